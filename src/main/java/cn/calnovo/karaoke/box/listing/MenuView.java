/*
 * View that receives the accumulated menu items along with the request lifecycle callbacks.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

import java.util.List;

public interface MenuView extends RequestView {
    void showMenu(List<MenuBean.MenuItemBean> items);
}
