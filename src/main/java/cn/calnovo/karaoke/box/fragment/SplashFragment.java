/*
 * Uses HardwareSplashFragment's splash behaviour unchanged under this class name.
 */
package cn.calnovo.karaoke.box.fragment;

public class SplashFragment extends HardwareSplashFragment {
}
