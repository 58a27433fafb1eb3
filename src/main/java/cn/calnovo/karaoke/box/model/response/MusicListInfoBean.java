/*
 * Models one page of a song list: page numbers, index bounds and counts, plus two lists of
 * MusicInfo called result and recommend. MusicInfo holds the song's own fields alongside state the
 * client sets itself, such as play count, download progress and selection flags. Its actor text
 * comes either from joined strings or, when those are empty, from a list of ActorInfo. compareTo
 * sorts songs by the time toggleRandomPlayTimes last stamped them. MusicInfo and ActorInfo extend
 * DBFlow's BaseModel, and each nested AlterTableMigration adds one column to MusicInfo's table.
 */
package cn.calnovo.karaoke.box.model.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.model.lang.ICompare;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.sql.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serializing this bean also serializes the result and recommend lists, so the List instances
 * passed to the setters must themselves be serializable.
 */
public class MusicListInfoBean implements Serializable {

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
     * Both lists are stored by reference as the setters receive them, not copied, and either may
     * be null; check before iterating.
     */
    private List<MusicInfo> result;
    private List<MusicInfo> recommend;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public List<MusicInfo> getRecommend() {
        return recommend;
    }

    public List<MusicInfo> getResult() {
        return result;
    }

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

    public void setRecommend(List<MusicInfo> recommend) {
        this.recommend = recommend;
    }

    public void setResult(List<MusicInfo> result) {
        this.result = result;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints every paging field and the result list, but not the recommend list.
     */
    @Override
    public String toString() {
        return "MusicListInfoBean{" +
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
     * Sorting with compareTo looks only at randomPlayTime, while equals and hashCode are not
     * overridden. Two songs with the same serial number are therefore still distinct objects
     * unless serialNoEquals or compareKey is used.
     */
    public static class MusicInfo extends BaseModel implements ICompare, Comparable<MusicInfo>, Serializable {

        /**
         * IS_HOT is the value to compare with the is_hot field; COLLECTED is the value isCollected
         * looks for in mediaIsFavorite.
         */
        public final static int IS_HOT = 1;
        public static final int COLLECTED = 1;
        public static final int CHARGE_FREE = -1024;
        /**
         * CHARGE_VIP and CHARGE_NOT_VIP match the 1 and 0 described on the charge field;
         * CHARGE_FREE is a separate value outside that pair.
         */
        public static final int CHARGE_VIP = 1;
        public static final int CHARGE_NOT_VIP = 0;

        /**
         * Starts at 0 and only goes up through playTimesAdd.
         */
        public int playTimes = 0;

        /**
         * cryptType and mediaSrc are 1 on a freshly built object until set. Their table columns
         * are added by MigrationEncryptType and MigrationMediaSrc.
         */
        public int cryptType = 1;
        public int mediaSrc = 1;
        /**
         * Only the value COLLECTED (1) makes isCollected true; the default 0 and any other number
         * read as not collected.
         */
        private int mediaIsFavorite = 0;


        public boolean useAbsolutePath = false;
        public String videoAbsolutePath; // 视频绝对路径

        public boolean inPlayList = false;//标识音乐是否在播放列表内
        public boolean isCurrentPlay = false;// 标识当前是否在播放
        public boolean isSelected = false;// 标识是否格选中
        /**
         * Starts at -1 rather than 0, so a new object can be told apart from one whose progress
         * has reached zero.
         */
        public int downPercent = -1;//下载的百分比

        public int playing;

        /**
         * Stays 0 until toggleRandomPlayTimes stamps it; it is the only value compareTo reads, so
         * never-stamped songs sort ahead of stamped ones.
         */
        private long randomPlayTime; // 随机播放时间
        private String id;
        private String ns;
        private String image;//封面
        private String ottPic;
        private String type;//类型
        private String bcolor;
        private int search;
        private String name;
        private String rankId;
        private String types;
        private String group;
        private TargetBean target;
        private int hd;
        private int org;
        private int acc;
        private String serialNo;
        private String nameNorm;
        private String fileMark; //文件标识
        private String languageNorm;//语言
        private int volume;
        private float hot;
        private int version;
        private String actorsName;
        private String actorsAbbr;
        private String actorsType;
        private String actorsNo;

        public int getMediaIsFavorite() {
            return mediaIsFavorite;
        }

        public void setMediaIsFavorite(int mediaIsFavorite) {
            this.mediaIsFavorite = mediaIsFavorite;
        }

        /**
         * Turns a null picture into an empty string so callers can use the result without a null
         * check; an empty value passes through unchanged.
         */
        public String getOttActorPic() {
            return ottActorPic == null ? "" : ottActorPic;
        }

        public void setOttActorPic(String ottActorPic) {
            this.ottActorPic = ottActorPic;
        }

        public String getPosterImg() {
            return posterImg == null ? "" : posterImg;
        }

        public void setPosterImg(String posterImg) {
            this.posterImg = posterImg;
        }

        private String posterImg;
        private String ottActorPic;

        /**
         * 下载状态
         */
        public int mDownState = 0;


        private String abbrNorm;//歌手拼音
        private int charge;//0，普通单曲，1，vip单曲

        public TargetBean getTarget() {
            return target;
        }

        /**
         * This is java.sql.Date, a subclass of java.util.Date, and it stays null until assigned.
         */
        public Date mDownloadTime; // 下载时间

        /**
         * Public and also reachable through getIs_hot and setIs_hot; compare it with IS_HOT.
         */
        public int is_hot;
        private List<ActorInfo> actor;

        // 标识歌曲是否新歌
        public int isNew;

        public String getLanguageNorm() {
            return languageNorm;
        }

        public void setLanguageNorm(String languageNorm) {
            this.languageNorm = languageNorm;
        }

        public String getAbbrNorm() {
            return abbrNorm;
        }

        public void setAbbrNorm(String abbrNorm) {
            this.abbrNorm = abbrNorm;
        }

        public int getAcc() {
            return acc;
        }

        public void setAcc(int acc) {
            this.acc = acc;
        }

        public List<ActorInfo> getActor() {
            return actor;
        }

        /**
         * Joins one property of every ActorInfo with slashes, picking the property from the key
         * "actors", "abbr", "type" or "no". For example, two actors whose nameNorm values are "A"
         * and "B" give "A/B" for the key "actors". A null or empty actor list returns null. A null
         * property is appended as the text "null", because StringBuilder.append writes null
         * strings that way.
         */
        private String dealActorInfo(String type) {
            StringBuilder sb = new StringBuilder();
            if (actor == null) {
                return null;
            }
            if (actor.size() > 0) {
                for (ActorInfo actorInfo : actor) {
                    switch (type) {
                        case "actors":
                            sb.append(actorInfo.getNameNorm());
                            break;
                        case "abbr":
                            sb.append(actorInfo.getAbbrNorm());
                            break;
                        case "type":
                            sb.append(actorInfo.getActorTypeNorm());
                            break;
                        case "no":
                            sb.append(actorInfo.getActorNo());
                            break;
                        default:
                            // An unknown key skips both the value and its separator. Every actor
                            // is passed over, so the result is an empty string rather than null.
                            continue;
                    }
                    // Every appended value gets a trailing separator, which leaves one extra slash
                    // after the last actor.
                    sb.append("/");
                }
                String actors = sb.toString();
                // Removes that final slash, so "A/B/" becomes "A/B"; the emptiness check guards
                // deleteCharAt when nothing was appended.
                if (!TextUtils.isEmpty(actors) && actors.endsWith("/")) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
            // Reached only when the list exists but holds no actors, and it gives the same null as
            // a missing list.
            return null;
        }

        /**
         * A non-empty stored actorsName always wins; only a null or empty one falls back to
         * joining the actor list, which may still return null. The next three getters follow the
         * same rule with their own field and key.
         */
        public String getActorsName() {
            if (!TextUtils.isEmpty(actorsName)) {
                return actorsName;
            }
            return dealActorInfo("actors");
        }

        public String getActorsAbbr() {
            if (!TextUtils.isEmpty(actorsAbbr)) {
                return actorsAbbr;
            }
            return dealActorInfo("abbr");
        }

        public String getActorsType() {
            if (!TextUtils.isEmpty(actorsType)) {
                return actorsType;
            }
            return dealActorInfo("type");
        }

        public String getActorsNo() {
            if (!TextUtils.isEmpty(actorsNo)) {
                return actorsNo;
            }
            return dealActorInfo("no");
        }

        public void setActor(List<ActorInfo> actor) {
            this.actor = actor;
        }

        /**
         * Adds one with no upper bound; past Integer.MAX_VALUE the int wraps to a negative number.
         */
        public void playTimesAdd() {
            playTimes++;
        }

        public int getPreludeTime() {
            return preludeTime;
        }

        public void setPreludeTime(int preludeTime) {
            this.preludeTime = preludeTime;
        }

        private int preludeTime;

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        private String mark; //备注

        /**
         * Orders songs by ascending randomPlayTime. A song stamped at 1000 ms sorts before one
         * stamped at 2000 ms, and two stamped in the same millisecond compare equal. Explicit
         * comparisons are used instead of subtraction, so the long values cannot overflow an int
         * result.
         */
        @Override
        public int compareTo(@NonNull MusicInfo o) {
            if (randomPlayTime < o.getRandomPlayTime()) {
                return -1;
            } else if (randomPlayTime == o.getRandomPlayTime()) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Package-private, so only code in this package, such as compareTo, reads the stamp.
         */
        long getRandomPlayTime() {
            return randomPlayTime;
        }

        /**
         * Stamps the current wall-clock time, which moves this song to the end of the next
         * ascending sort among songs stamped earlier.
         */
        public void toggleRandomPlayTimes() {
            randomPlayTime = System.currentTimeMillis();
        }

        public String getId() {
            return id;
        }

        public String getNs() {
            return ns;
        }

        public String getImage() {
            return image;
        }

        public String getOttPic() {
            return ottPic;
        }

        public String getType() {
            return type;
        }

        public String getBcolor() {
            return bcolor;
        }

        /**
         * A null or empty serial number comes back as an empty string, so this getter never
         * returns null.
         */
        public String getSerialNo() {
            return TextUtils.isEmpty(serialNo) ? "" : serialNo;
        }

        public String getName() {
            return name;
        }

        public String getRankId() {
            return rankId;
        }

        public String getTypes() {
            return types;
        }

        public String getGroup() {
            return group;
        }

        public String getNameNorm() {
            return nameNorm;
        }

        public String getFileMark() {
            return TextUtils.isEmpty(fileMark) ? "" : fileMark;
        }

        public int getVolume() {
            return volume;
        }

        public float getHot() {
            return hot;
        }

        public int getVersion() {
            return version;
        }

        public int getHd() {
            return hd;
        }

        public int getOrg() {
            return org;
        }

        public int getSearch() {
            return search;
        }

        /**
         * Calls equals on the non-null value from getSerialNo, so a null argument returns false
         * instead of throwing.
         */
        public boolean serialNoEquals(String serialNo) {
            return getSerialNo().equals(serialNo);
        }

        /**
         * Supplies the serial number, never null thanks to getSerialNo, as this song's key for
         * ICompare.
         */
        @Override
        public String compareKey() {
            return getSerialNo();
        }

        @Override
        public Object compareValue() {
            return "";
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNs(String ns) {
            this.ns = ns;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public void setSearch(int search) {
            this.search = search;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public void setTypes(String types) {
            this.types = types;
        }


        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setHd(int hd) {
            this.hd = hd;
        }

        public void setOrg(int org) {
            this.org = org;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setNameNorm(String nameNorm) {
            this.nameNorm = nameNorm;
        }

        public void setFileMark(String fileMark) {
            this.fileMark = fileMark;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public void setHot(float hot) {
            this.hot = hot;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setActorsName(String actorsName) {
            this.actorsName = actorsName;
        }

        public void setActorsAbbr(String actorsAbbr) {
            this.actorsAbbr = actorsAbbr;
        }

        public void setActorsType(String actorsType) {
            this.actorsType = actorsType;
        }

        public void setActorsNo(String actorsNo) {
            this.actorsNo = actorsNo;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        @Override
        public String toString() {
            return "MusicInfo{" +
                    "playTimes=" + playTimes +
                    ", useAbsolutePath=" + useAbsolutePath +
                    ", videoAbsolutePath='" + videoAbsolutePath + '\'' +
                    ", inPlayList=" + inPlayList +
                    ", isCurrentPlay=" + isCurrentPlay +
                    ", downPercent=" + downPercent +
                    ", randomPlayTime=" + randomPlayTime +
                    ", id='" + id + '\'' +
                    ", ns='" + ns + '\'' +
                    ", image='" + image + '\'' +
                    ", ottPic='" + ottPic + '\'' +
                    ", type='" + type + '\'' +
                    ", bcolor='" + bcolor + '\'' +
                    ", search=" + search +
                    ", name='" + name + '\'' +
                    ", rankId='" + rankId + '\'' +
                    ", types='" + types + '\'' +
                    ", group='" + group + '\'' +
                    ", target=" + target +
                    ", hd=" + hd +
                    ", org=" + org +
                    ", acc=" + acc +
                    ", serialNo='" + serialNo + '\'' +
                    ", nameNorm='" + nameNorm + '\'' +
                    ", fileMark='" + fileMark + '\'' +
                    ", languageNorm='" + languageNorm + '\'' +
                    ", volume=" + volume +
                    ", hot=" + hot +
                    ", version=" + version +
                    ", actorsName='" + actorsName + '\'' +
                    ", actorsAbbr='" + actorsAbbr + '\'' +
                    ", actorsType='" + actorsType + '\'' +
                    ", actorsNo='" + actorsNo + '\'' +
                    ", mDownState=" + mDownState +
                    ", abbrNorm='" + abbrNorm + '\'' +
                    ", charge=" + charge +
                    ", mDownloadTime=" + mDownloadTime +
                    ", is_hot=" + is_hot +
                    ", actor=" + actor +
                    ", isNew=" + isNew +
                    ", mediaIsFavorite=" + mediaIsFavorite +
                    '}';
        }

        public boolean isCollected() {
            return mediaIsFavorite == COLLECTED;
        }

        /**
         * Supplies the four values that dealActorInfo joins, one getter for each of its keys. It
         * extends BaseModel so it can also be handled as a DBFlow model.
         */
        public static class ActorInfo extends BaseModel implements Serializable {
            private String actorNo;
            private String nameNorm;
            private String actorTypeNorm;
            private String abbrNorm;

            public String getAbbrNorm() {
                return abbrNorm;
            }

            public void setAbbrNorm(String abbrNorm) {
                this.abbrNorm = abbrNorm;
            }

            public String getActorTypeNorm() {
                return actorTypeNorm;
            }

            public void setActorTypeNorm(String actorTypeNorm) {
                this.actorTypeNorm = actorTypeNorm;
            }

            public String getNameNorm() {
                return nameNorm;
            }

            public void setNameNorm(String nameNorm) {
                this.nameNorm = nameNorm;
            }

            public String getActorNo() {
                return actorNo;
            }

            public void setActorNo(String actorNo) {
                this.actorNo = actorNo;
            }

            @Override
            public String toString() {
                return "ActorInfo{" +
                        "actorNo='" + actorNo + '\'' +
                        ", nameNorm='" + nameNorm + '\'' +
                        ", actorTypeNorm='" + actorTypeNorm + '\'' +
                        ", abbrNorm='" + abbrNorm + '\'' +
                        '}';
            }
        }

        /**
         * This nested TargetBean is separate from the top-level TargetBean in the same package: it
         * holds only display and is Serializable, so it can travel inside a serialized MusicInfo.
         */
        public static class TargetBean implements Serializable {
            private String display;

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            @Override
            public String toString() {
                return "TargetBean{" +
                        "display='" + display + '\'' +
                        '}';
            }
        }

        /**
         * Each migration's onPreMigrate queues one addColumn, and DBFlow's AlterTableMigration
         * then issues an ALTER TABLE ADD COLUMN statement for it on MusicInfo's table. The column
         * name must match the existing column exactly.
         */
        public static class MigrationEncryptType extends AlterTableMigration<MusicInfo> {

            public MigrationEncryptType(Class<MusicInfo> table) {
                super(table);
            }

            @Override
            public void onPreMigrate() {
                addColumn(SQLiteType.INTEGER, "cryptType");
            }
        }

        public static class MigrationMediaSrc extends AlterTableMigration<MusicInfo> {

            public MigrationMediaSrc(Class<MusicInfo> table) {
                super(table);
            }

            @Override
            public void onPreMigrate() {
                addColumn(SQLiteType.INTEGER, "mediaSrc");
            }
        }

        public static class MigrationMediaIsFavorite extends AlterTableMigration<MusicInfo> {

            public MigrationMediaIsFavorite(Class<MusicInfo> table) {
                super(table);
            }

            @Override
            public void onPreMigrate() {
                addColumn(SQLiteType.INTEGER, "mediaIsFavorite");
            }
        }

        public static class MigrationOttPic extends AlterTableMigration<MusicInfo> {

            public MigrationOttPic(Class<MusicInfo> table) {
                super(table);
            }

            @Override
            public void onPreMigrate() {
                addColumn(SQLiteType.TEXT, "ottPic");
            }
        }

        public static class MigrationPreludeTime extends AlterTableMigration<MusicInfo> {

            public MigrationPreludeTime(Class<MusicInfo> table) {
                super(table);
            }

            @Override
            public void onPreMigrate() {
                // The column is named prelude_time with an underscore, unlike the preludeTime
                // field, so keep the two consistent when changing either name.
                addColumn(SQLiteType.INTEGER, "prelude_time");
            }
        }

    }
}
