/*
 * Holds an EPG page frame: background colors and images plus two lists of EpgPage.
 */
package cn.calnovo.karaoke.box.model.net;

import com.calnovo.epg.model.BackColorStyle;
import com.calnovo.epg.model.EpgPage;

import java.util.ArrayList;
import java.util.List;

public final class EpgFrame {
    private ArrayList<BackColorStyle> bgColorGroup;
    private String[] bgImgGroup;
    private List<? extends EpgPage> tabNavs;
    private List<? extends EpgPage> tabs;

    public final ArrayList<BackColorStyle> getBgColorGroup() {
        return bgColorGroup;
    }

    public final String[] getBgImgGroup() {
        return bgImgGroup;
    }

    /**
     * Returns the stored list itself through an unchecked cast; adding an EpgPage of a different
     * subtype than the list was built with is not caught here.
     */
    public final List<EpgPage> getTabNavs() {
        return (List<EpgPage>) tabNavs;
    }

    public final List<EpgPage> getTabs() {
        return (List<EpgPage>) tabs;
    }

    public final void setBgColorGroup(ArrayList<BackColorStyle> arrayList) {
        bgColorGroup = arrayList;
    }

    public final void setBgImgGroup(String[] strArr) {
        bgImgGroup = strArr;
    }

    /**
     * Accepts a list of any EpgPage subtype, which the getters later expose as List<EpgPage>.
     */
    public final void setTabNavs(List<? extends EpgPage> tabNavs) {
        this.tabNavs = tabNavs;
    }

    public final void setTabs(List<? extends EpgPage> tabs) {
        this.tabs = tabs;
    }
}
