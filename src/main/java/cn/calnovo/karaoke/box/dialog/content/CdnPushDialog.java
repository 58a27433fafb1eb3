/*
 * Loads CDN push entries into a choose dialog from a JSON string kept in preferences, and reports
 * the source of the entry the user selected.
 */
package cn.calnovo.karaoke.box.dialog.content;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.dialog.choose.BaseChooseDialog;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CdnPushDialog extends BaseChooseDialog<ConfigCDNPushBean.PushBean> {

	public CdnPushDialog(String title) {
		super(title);
	}

	@Override
	protected List<ConfigCDNPushBean.PushBean> loadItems() {
		ConfigCDNPushBean cdnPushInfo = JSON.parseObject(
				PreferenceStore.getInstance().getString(Preference.CDN_PUSH_INFO, ""), ConfigCDNPushBean.class);
		if (cdnPushInfo == null) {
			return new ArrayList<>();
		}
		return cdnPushInfo.getPush();
	}

	/**
	 * Returns null while no row is selected, meaning the adapter position is below zero; otherwise
	 * returns the source of the selected push entry.
	 */
	public String getSelectedSource() {
		int selected = getAdapter().getSelectedPosition();
		if (selected < 0) {
			return null;
		} else {
			return ((ConfigCDNPushBean.PushBean) getAdapter().getItem(selected)).getSource();
		}
	}
}
