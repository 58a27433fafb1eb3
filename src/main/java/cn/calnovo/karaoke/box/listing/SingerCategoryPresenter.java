/*
 * Contract for a presenter that loads singer categories, with refresh and paging arguments, into a
 * view.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.mvp.Presenter;

public interface SingerCategoryPresenter<V extends SingerCategoryView> extends Presenter<V> {
    void loadSingerCategories(boolean refresh, String id, String page, String size);
}
