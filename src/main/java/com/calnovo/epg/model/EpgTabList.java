/*
 * Groups a horizontal list style, a tab style and a list of name groups, exposed through plain
 * accessors.
 */
package com.calnovo.epg.model;

import java.util.ArrayList;
import java.util.List;

public class EpgTabList{
    //列表的style
    private EpgHorizontalImageStyle horizontalListStyle;
    private EpgTabStyle tabsStyle;
    private List<EpgNameGroup> nameGroup;

    public EpgHorizontalImageStyle getHorizontalListStyle() {
        return horizontalListStyle;
    }

    /**
     * When nothing has been set, returns a fresh empty list each time. Items added to that list
     * are not kept; otherwise the stored list itself is returned.
     */
    public List<EpgNameGroup> getNameGroup() {
        return nameGroup == null ? new ArrayList<>() : nameGroup;
    }

    public EpgTabStyle getTabsStyle() {
        return tabsStyle;
    }

    public void setHorizontalListStyle(EpgHorizontalImageStyle horizontalListStyle) {
        this.horizontalListStyle = horizontalListStyle;
    }

    public void setNameGroup(List<EpgNameGroup> nameGroup) {
        this.nameGroup = nameGroup;
    }

    public void setTabsStyle(EpgTabStyle tabsStyle) {
        this.tabsStyle = tabsStyle;
    }
}
