/*
 * Models one page of a menu response: paging counters and flags plus a list of MenuItemBean
 * entries, each describing a button with its kind, images, screen position and size, and an
 * optional TargetBean whose display string names where the button leads. Every field is only
 * stored and returned; nothing here computes pages or checks that startIndex, endIndex,
 * currentPage and totalCount agree with each other.
 */
package cn.calnovo.karaoke.box.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单实体类
 */
public class MenuBean {

    /**
     * 页数尺寸
     */
    private int pageCount;
    /**
     * 单位
     */
    private String unit;
    /**
     * 是否是最后一页
     */
    private boolean lastPage;
    /**
     * 跳转到下一页
     */
    private int nextPage;
    /**
     * 开始索引位置
     */
    private int startIndex;
    /**
     * 总的个数有少个
     */
    private int totalCount;
    /**
     * 每页页面多少个
     */
    private int pageSize;
    /**
     * 是否是第一页
     */
    private boolean firstPage;
    /**
     * 结束的位置
     */
    private int endIndex;
    /**
     * 当前页数
     */
    private int currentPage;
    /**
     * 上一页
     */
    private int previousPage;
    /**
     * 菜单项列表
     */
    private List<MenuItemBean> result;

    /**
     * Returned as stored; previousPage and nextPage are separate fields and are not derived from
     * it.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getNextPage() {
        return nextPage;
    }

    /**
     * Returned as stored and not recomputed from totalCount and pageSize, so for 25 items at 10
     * per page it reads 3 only if it was set to 3.
     */
    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    /**
     * Never returns null: with no list set it returns a new empty ArrayList on each call, and
     * items added to that list are not kept because result stays null. With a list set, the same
     * list is returned, so changes made through it change this bean.
     */
    public List<MenuItemBean> getResult() {
        return result == null ? new ArrayList<cn.calnovo.karaoke.box.model.response.MenuBean.MenuItemBean>() : result;
    }

    /**
     * Stored as received; nothing here ties it to endIndex, pageSize or currentPage.
     */
    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Does not update firstPage, lastPage, previousPage or nextPage; each has its own setter and
     * is set separately.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    /**
     * Keeps the caller's list itself, including null; only getResult hides the null case.
     */
    public void setResult(List<MenuItemBean> result) {
        this.result = result;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Only stores the count: with pageSize 10, setting 25 leaves pageCount at whatever it held
     * before.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints result directly, so a missing list shows as null here even though getResult returns
     * an empty list.
     */
    @Override
    public String toString() {
        return "MenuBean{" +
                "pageCount=" + pageCount +
                ", unit='" + unit + '\'' +
                ", lastPage=" + lastPage +
                ", nextPage=" + nextPage +
                ", startIndex=" + startIndex +
                ", totalCount=" + totalCount +
                ", pageSize=" + pageSize +
                ", firstPage=" + firstPage +
                ", endIndex=" + endIndex +
                ", currentPage=" + currentPage +
                ", previousPage=" + previousPage +
                ", result=" + result +
                '}';
    }

    /**
     * Describes one menu button. Most fields are private with accessors, while x, y, width, high
     * and background are public, so the first four can be read or written either way; background
     * has no accessor and is only reachable as a field.
     */
    public static class MenuItemBean {
        private String id;//唯一标识 string
        private String ns;//类型 (group:播放组,online:在线点歌,riceadd:米粒,http:默认,pages:播放器,localData,custom:自定义) string
        private int search;//是否可搜索 0:不可搜索,1:可搜索 int
        private String bcolor;//底色 string
        private String name;//名字 string
        /**
         * Null unless set; getTarget returns it as is, so reading its display string needs a null
         * check first.
         */
        private TargetBean target;//newUrl跳转
        private String rankId;// 榜单id
        private String group;//播放组 播放组才有group string
        private String type;//播放形式 (video:视频,audio:音频) string
        private String currentType;//榜单类型 (activity:活动榜单,realtime:实时榜单) string
        private String ottPic;//图标 string
        private String imgurl;// string
        private String wxPic;// string
        private String leikeName;//雷克化图标 string
        /**
         * Position and size are plain ints with no unit or range check here, and 0 is also the
         * value when nothing sets them.
         */
        public int x; // int 按钮横坐标
        public int y; // int 按钮纵坐标
        public int width; //宽 int
        public int high; //高 int
        public String background; // string 页面底图
        private String ottPic1;//默认
        private String ottPic2;//选中
        private String description;//描述
        private String ottPic3;


        /**
         * ottPic3 has no comment of its own and is left out of toString, unlike ottPic1 and
         * ottPic2.
         */
        public String getOttPic3() {
            return ottPic3;
        }

        public void setOttPic3(String ottPic3) {
            this.ottPic3 = ottPic3;
        }

        public String getBcolor() {
            return bcolor;
        }

        public String getCurrentType() {
            return currentType;
        }

        public String getDescription() {
            return description;
        }

        public String getGroup() {
            return group;
        }

        /**
         * Returns the height; the field is spelled high, and the public field and this getter read
         * the same value.
         */
        public int getHigh() {
            return high;
        }

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLeikeName() {
            return leikeName;
        }

        public String getName() {
            return name;
        }

        public String getNs() {
            return ns;
        }

        public String getOttPic() {
            return ottPic;
        }

        public String getOttPic1() {
            return ottPic1;
        }

        public String getOttPic2() {
            return ottPic2;
        }

        public String getRankId() {
            return rankId;
        }

        /**
         * Returns the raw int; the field comment names 0 and 1, but any value that was set comes
         * back unchanged.
         */
        public int getSearch() {
            return search;
        }

        public TargetBean getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public String getWxPic() {
            return wxPic;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public void setCurrentType(String currentType) {
            this.currentType = currentType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLeikeName(String leikeName) {
            this.leikeName = leikeName;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Stores any string; the field comment lists the kinds in use, but nothing here restricts
         * ns to them.
         */
        public void setNs(String ns) {
            this.ns = ns;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
        }

        public void setOttPic1(String ottPic1) {
            this.ottPic1 = ottPic1;
        }

        public void setOttPic2(String ottPic2) {
            this.ottPic2 = ottPic2;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public void setSearch(int search) {
            this.search = search;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setWxPic(String wxPic) {
            this.wxPic = wxPic;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * Includes target through TargetBean.toString, which prints its display string; background
         * and ottPic3 are not printed.
         */
        @Override
        public String toString() {
            return "MenuItemBean{" +
                    "id='" + id + '\'' +
                    ", ns='" + ns + '\'' +
                    ", search=" + search +
                    ", bcolor='" + bcolor + '\'' +
                    ", name='" + name + '\'' +
                    ", target=" + target +
                    ", rankId='" + rankId + '\'' +
                    ", group='" + group + '\'' +
                    ", type='" + type + '\'' +
                    ", currentType='" + currentType + '\'' +
                    ", ottPic='" + ottPic + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", wxPic='" + wxPic + '\'' +
                    ", leikeName='" + leikeName + '\'' +
                    ", x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", high=" + high +
                    ", ottPic1='" + ottPic1 + '\'' +
                    ", ottPic2='" + ottPic2 + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }

        /**
         * Wraps a single display string naming where the button leads; nothing here parses or
         * checks it.
         */
        public static class TargetBean {

            /**
             * display : epg://statement/index
             */
            private String display;

            public String getDisplay() {
                return display;
            }

            /**
             * Stores the string as given, including null or empty.
             */
            public void setDisplay(String display) {
                this.display = display;
            }

            @Override
            public String toString() {
                // Quotes display, so a null value prints as display='null'.
                return "TargetBean{" +
                        "display='" + display + '\'' +
                        '}';
            }
        }
    }
}
