/*
 * Holds one page of singer categories: page counters and a result list of SingerCategoryData, each
 * of which owns a nested TargetBean. All three types are plain mutable beans whose getters return
 * fields as stored, so an unset list or string comes back as null. The toString at each level
 * prints its own fields, and string concatenation calls the nested objects' toString, so one call
 * gives a single line for the whole page.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

public class SingerCategoryBean {

    private int nextPage;
    private int totalCount;
    private int pageSize;
    private boolean lastPage;
    private int currentPage;
    private boolean firstPage;
    /**
     * Stays null when unset; unlike the recorder beans, getResult has no empty-list default.
     */
    private List<SingerCategoryData> result;

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public List<SingerCategoryData> getResult() {
        return result;
    }

    public void setResult(List<SingerCategoryData> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Concatenation calls the list's toString, or writes null when result is null. For
        // example, nextPage 2, totalCount 40 and no result print as SingerCategoryBean{nextPage=2,
        // totalCount=40, ..., result=null}.
        return "SingerCategoryBean{" +
                "nextPage=" + nextPage +
                ", totalCount=" + totalCount +
                ", pageSize=" + pageSize +
                ", lastPage=" + lastPage +
                ", currentPage=" + currentPage +
                ", firstPage=" + firstPage +
                ", result=" + result +
                '}';
    }

    /**
     * One category entry. Its TargetBean is declared inside this class, so it is
     * SingerCategoryData.TargetBean and a different type from the TargetBean nested in
     * SingerDetailBean.SingerBean.
     */
    public static class SingerCategoryData {

        private String id;
        private String ns;
        private String bcolor;
        private String name;
        private TargetBean target;
         /**
          * seq is the only int here and defaults to 0; the other fields are Strings or a
          * TargetBean and default to null.
          */
         private int seq;
        private String type;
        private String ottPic;
        private String imgurl;
        private String wxPic;
        private String leikeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNs() {
            return ns;
        }

        public void setNs(String ns) {
            this.ns = ns;
        }

        public String getBcolor() {
            return bcolor;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public TargetBean getTarget() {
            return target;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOttPic() {
            return ottPic;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getWxPic() {
            return wxPic;
        }

        public void setWxPic(String wxPic) {
            this.wxPic = wxPic;
        }

        public String getLeikeName() {
            return leikeName;
        }

        public void setLeikeName(String leikeName) {
            this.leikeName = leikeName;
        }

        @Override
        public String toString() {
            // Prints every field except leikeName. id is printed without quotes while the other
            // strings are quoted, so an id of "5" and a name of "Pop" print as id=5 and
            // name='Pop'.
            return "SingerCategoryData{" +
                    "id=" + id +
                    ", ns='" + ns + '\'' +
                    ", bcolor='" + bcolor + '\'' +
                    ", name='" + name + '\'' +
                    ", target=" + target +
                    ", seq=" + seq +
                    ", type='" + type + '\'' +
                    ", ottPic='" + ottPic + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", wxPic='" + wxPic + '\'' +
                    '}';
        }
        
        /**
         * Holds a single display string; despite the indentation of its closing brace, it is
         * nested in SingerCategoryData.
         */
        public static class TargetBean {
            private String display;
            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            @Override
            public String toString() {
                // A null display prints as display='null'.
                return "TargetBean{" +
                        "display='" + display + '\'' +
                        '}';
            }
    }
    }

}
