/*
 * Holds one page of entries as ResultBean objects, with the same paging fields as
 * MusicListInfoBean but only a result list and no recommend list. Each ResultBean holds ids,
 * names, image strings, integer size and position values, and its own nested TargetBean with a
 * single display string. All accessors are plain get/set pairs with no defaults or checks, so a
 * field that is never set stays null for strings and 0 or false for primitives. Unlike
 * MusicListInfoBean, none of these classes implement Serializable.
 */
package cn.calnovo.karaoke.box.model.response;

import java.util.List;

public class MusicTypeQueryBean {

    /**
     * bcolor :
     * currentType : type
     * group :
     * high : 0
     * id : 0102
     * imgurl :
     * leikeName : Hot
     * name : 热门
     * ns :
     * ottPic :
     * rankId :
     * search : 2
     * target : {"display":"type-0102"}
     * type : type
     * width : 0
     * x : 0
     * y : 0
     */

    private int pageCount;
    private String unit;
    private boolean lastPage;
    private int nextPage;
    private int startIndex;
    private int totalCount;
    private int pageSize;
    private boolean firstPage;
    private int endIndex;
    private int currentPage;
    private int previousPage;
    /**
     * Stored by reference as setResult receives it, with no copy, and may be null.
     */
    private List<ResultBean> result;

    public int getPageCount() {
        return pageCount;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The sample in the outer class comment lists these fields with example values, all except
     * wxPic.
     */
    public static class ResultBean {
        private String bcolor;
        private String currentType;
        private String group;
        /**
         * high, width, x and y are plain ints that default to 0, the value each has in the sample.
         */
        private int high;
        private String id;
        private String imgurl;
        private String leikeName;
        private String name;
        private String ns;
        private String ottPic;
        private String rankId;
        private int search;
        /**
         * Typed as ResultBean.TargetBean, which differs from both the top-level TargetBean and
         * MusicInfo.TargetBean.
         */
        private TargetBean target;
        private String type;
        private int width;
        private int x;
        private int y;

        /**
         * Missing from the sample in the class comment; its accessors come after the other
         * setters.
         */
        private String wxPic;

        public String getBcolor() {
            return bcolor;
        }

        public String getCurrentType() {
            return currentType;
        }

        public String getGroup() {
            return group;
        }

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

        public String getRankId() {
            return rankId;
        }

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

        public void setNs(String ns) {
            this.ns = ns;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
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

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWxPic(String wxPic) {
            this.wxPic = wxPic;
        }

        public String getWxPic() {
            return wxPic;
        }

        /**
         * Carries only display, with no jump data like the top-level TargetBean and no
         * Serializable like MusicInfo.TargetBean.
         */
        public static class TargetBean {
            /**
             * display : type-0102
             */

            private String display;

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }
        }
    }
}
