/*
 * Settings page that adds nothing to the hardware settings screen.
 */
package cn.calnovo.karaoke.box.fragment;

public class SettingsFragment extends HardwareSettingsFragment {
}
