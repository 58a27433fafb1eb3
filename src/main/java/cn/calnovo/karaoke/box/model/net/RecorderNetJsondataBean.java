/*
 * Holds one page of recordings: the paging counters are public fields, alongside the result list
 * and a single nextPageData item. getResult and getUnit replace a null with an empty list or "".
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.ArrayList;
import java.util.List;

public class RecorderNetJsondataBean {
    public int currentPage;//当前页数
    public int endIndex;//当前结束数
    public boolean firstPage;//是否第一页
    public boolean lastPage;//当前是否最后一页
    public int nextPage;//下个页码
    public RecorderNetBean nextPageData;
    public int pageCount;//总页数
    public int pageSize;//每页录音数量
    public int previousPage;//上一页
    /**
     * A null result gives a new empty list on every call, so anything added to it is lost; the
     * field is declared just below, which Java allows.
     */
    public List<RecorderNetBean> getResult() {
        return result == null ? new ArrayList<>() : result;
    }
    public List<RecorderNetBean> result;//录音列表
    public int startIndex;//开始数
    public int totalCount;//录音总数
    public String unit;//单位

    public String getUnit() {
        return unit == null ? "" : unit;
    }
}
