/*
 * View that displays singer categories, on top of the request lifecycle callbacks inherited from
 * RequestView.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.model.net.SingerCategoryBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

import java.util.List;

public interface SingerCategoryView extends RequestView {
    void showSingerCategories(List<SingerCategoryBean.SingerCategoryData> categories);
}
