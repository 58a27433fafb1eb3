/*
 * Base for pages opened from outside, holding a pageCode and title as protected fields that
 * OpenBrowser and OpenPage inherit and read directly in their toString.
 */
package cn.calnovo.karaoke.box.model.outsideopen;

public class BaseOpenPage {
    /**
     * The PAGE_ constants are the known pageCode strings; setPageCode does not check against them,
     * so any string is accepted.
     */
    public static final String PAGE_VIDEO = "openVideo";
    public static final String PAGE_COMMON = "openPage";
    public static final String PAGE_BROWSER = "openBrowser";
    public static final String PAGE_CAMPAIGN = "openCampaign";
    public static final String PAGE_EPG = "openEpg";
    public final static String PAGE_MUSIC = "musicAdd";
    /**
     * 跳转的code
     */
    protected String pageCode;
    /**
     * 标题
     */
    protected String title;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BaseOpenPage{" +
                "title='" + title + '\'' +
                ", pageCode='" + pageCode + '\'' +
                '}';
    }
}
