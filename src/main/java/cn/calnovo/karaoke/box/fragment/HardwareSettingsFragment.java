/*
 * Filters the settings list so that, on certain device channels, two extra items are hidden before
 * the parent edition's hiding rules apply.
 */
package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.opera.R;

public class HardwareSettingsFragment extends SettingsFragmentEdition {

    @Override
    protected boolean isHiddenItem(String text) {
        // Only non-general editions on the listed channels hide the decoder and surface-mode
        // items; all other text falls through to the parent's rule.
        if(!APPUtils.isGeneralEdition()) {
            switch (DeviceIdProvider.getInstance().getChannel()) {
                case "online_huiwei_official":
                case "online_tpa40i_jhz":
                case "online_tianpu_bdk70":
                case "online_tianpu_mk50":
                case "online_zxst_common":
                    if (getString(R.string.activity_set_text_decoder).equals(text)
                    || getString(R.string.activity_set_text_surface_mode).equals(text)) {
                        return true;
                    }
                    break;
            }
        }
        return super.isHiddenItem(text);
    }
}
