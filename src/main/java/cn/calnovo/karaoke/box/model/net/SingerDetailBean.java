/*
 * Holds one page of singers: paging counters, a unit string and two lists of SingerBean, result
 * and recommend, which share the same element type. Each SingerBean carries string identifiers and
 * image fields, a float hot value, an int songNo and its own nested TargetBean. The getters and
 * setters only copy fields. Nothing derives one paging value from another, so pageCount,
 * totalCount, pageSize, startIndex and endIndex are kept as received and never checked against
 * each other. toString builds a one-line text at each level by concatenating the nested toString
 * results.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

public class SingerDetailBean {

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
    /**
     * A second SingerBean list kept apart from result; both stay null until set, and neither
     * getter supplies an empty default.
     */
    private List<SingerBean> recommend;
    private int previousPage;
    private List<SingerBean> result;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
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

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<SingerBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<SingerBean> recommend) {
        this.recommend = recommend;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public List<SingerBean> getResult() {
        return result;
    }

    public void setResult(List<SingerBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints every field except recommend, so the recommended singers never appear in this
        // text; result prints through its own toString, or as null.
        return "SingerDetailBean{" +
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
     * One singer entry. actorNo is stored as a String and songNo as an int, so numeric operations
     * are possible only on songNo.
     */
    public static class SingerBean {

        private String id;
        private String actorNo;
        private String ottPic;
        private String nameNorm;
        private String abbrNorm;
        private String bcolor;
        private String ns;
        private String actorTypeNorm;
        private TargetBean target;
        /**
         * A float, so it keeps only about seven significant decimal digits; fractional or very
         * large values can lose precision.
         */
        private float hot;
        private String image;
        private String type;

        private int songNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActorNo() {
            return actorNo;
        }

        public void setActorNo(String actorNo) {
            this.actorNo = actorNo;
        }

        public String getOttPic() {
            return ottPic;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
        }

        public String getNameNorm() {
            return nameNorm;
        }

        public void setNameNorm(String nameNorm) {
            this.nameNorm = nameNorm;
        }

        public String getAbbrNorm() {
            return abbrNorm;
        }

        public void setAbbrNorm(String abbrNorm) {
            this.abbrNorm = abbrNorm;
        }

        public String getBcolor() {
            return bcolor;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public String getNs() {
            return ns;
        }

        public void setNs(String ns) {
            this.ns = ns;
        }

        public String getActorTypeNorm() {
            return actorTypeNorm;
        }

        public void setActorTypeNorm(String actorTypeNorm) {
            this.actorTypeNorm = actorTypeNorm;
        }

        public TargetBean getTarget() {
            return target;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public float getHot() {
            return hot;
        }

        public void setHot(float hot) {
            this.hot = hot;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSongNo() {
            return songNo;
        }

        public void setSongNo(int songNo) {
            this.songNo = songNo;
        }

        @Override
        public String toString() {
            // Omits ottPic and songNo and prints id and actorNo without quotes. For example, id
            // "12", actorNo "A1" and a null nameNorm give SingerBean{id=12, actorNo=A1,
            // nameNorm='null', ...}.
            return "SingerBean{" +
                    "id=" + id +
                    ", actorNo=" + actorNo +
                    ", nameNorm='" + nameNorm + '\'' +
                    ", ns='" + ns + '\'' +
                    ", actorTypeNorm='" + actorTypeNorm + '\'' +
                    ", abbrNorm='" + abbrNorm + '\'' +
                    ", bcolor='" + bcolor + '\'' +
                    ", target=" + target +
                    ", hot=" + hot +
                    ", image='" + image + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        /**
         * Shaped like SingerCategoryBean's TargetBean but a distinct type, so an instance of one
         * cannot be assigned to the other.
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
