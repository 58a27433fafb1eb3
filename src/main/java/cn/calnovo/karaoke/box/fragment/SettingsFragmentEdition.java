/*
 * Settings page that adds nothing to the base settings screen.
 */
package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.BaseSettingsFragment;

public class SettingsFragmentEdition extends BaseSettingsFragment {

}
