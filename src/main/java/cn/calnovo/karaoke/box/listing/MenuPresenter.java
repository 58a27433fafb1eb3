/*
 * Contract for a presenter that loads a paged menu list into a MenuView.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.mvp.Presenter;

public interface MenuPresenter<V extends MenuView> extends Presenter<V> {
    void loadMenu(boolean refresh, String id, String page, String size);
}
