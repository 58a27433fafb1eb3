/*
 * Operations a text danmu layer offers; DanmuView pushes each text item through addItemToHead.
 */
package com.calnovo.sdk.view.danmu;

import java.util.List;

/**
 * description: action
 */
public interface DanmuViewAction {

    void show();

    void hide();

    void addItemToHead(DanmuItem item);

    void addItem(DanmuItem item);

    void addItem(List<DanmuItem> items, boolean animation);

    boolean isPaused();

    void clear();
}
