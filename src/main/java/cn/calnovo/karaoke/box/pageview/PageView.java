/*
 * Screen contract for showing one or several EPG pages, a title, progress, and a background URL
 * with colour style.
 */
package cn.calnovo.karaoke.box.pageview;

import com.calnovo.epg.model.BackColorStyle;
import com.calnovo.epg.model.EpgPage;

import java.util.List;

public interface PageView {
    void showProgress();

    void showPage(EpgPage epgPage);

    void showPages(List<? extends EpgPage> pages);

    void showTitle(String title);

    void hideProgress();

    void setBackground(String url, BackColorStyle colorStyle);
}
