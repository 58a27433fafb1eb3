/*
 * Callbacks for focus, selection and click on an item view, each given a page number.
 */
package com.calnovo.epg.page;

import android.view.View;

public interface ItemEventListener {
	void onItemFocused(int pageNo, View view);
	void onItemSelected(int pageNo, View view);
	void onItemClicked(int pageNo, View view);
}
