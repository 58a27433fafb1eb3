/*
 * Supplies the rows of a selection dialog from the CDN push settings stored as JSON in the
 * preference store, and reports the source of the row the user picked.
 */
package cn.calnovo.karaoke.box.dialog.content;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.dialog.choose.BaseChooseDialog;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CdnPushDialog2 extends BaseChooseDialog<ConfigCDNPushBean.CdnBean> {

    public CdnPushDialog2(String text) {
        super(text);
    }

    @Override
    protected List<ConfigCDNPushBean.CdnBean> loadItems() {
        // The stored JSON is parsed again on every load; when parsing yields null, the dialog gets
        // a new empty list rather than null.
        String rawData = PreferenceStore.getInstance().getString(Preference.CDN_PUSH_INFO, "");
        ConfigCDNPushBean cdnPushBean = JSON.parseObject(rawData, ConfigCDNPushBean.class);
        return cdnPushBean == null ? new ArrayList<ConfigCDNPushBean.CdnBean>() : cdnPushBean.getCdn();
    }

    public String getSelectedSource() {
        int pos = getAdapter().getSelectedPosition();
        // A negative position means nothing is selected, so the caller gets null instead of an
        // item.
        if (pos < 0) return null;
        return ((ConfigCDNPushBean.CdnBean) getAdapter().getItem(pos)).getSource();
    }
}
