package cn.calnovo.karaoke.box.view.pager;

/**
 * UniformPageBar 的翻页通知
 */
public interface PageListener {

    /**
     * 回到第一页(已加载的数据)
     */
    void onFirstPage(int currentPage, boolean requestChange);

    /**
     * 翻到已加载的另一页(上一页，或已加载过的下一页)
     */
    void onPreviousPage(int currentPage, boolean requestChange);

    /**
     * 下一页还没有加载：请求第 currentPage 个请求页，每页 rowSize 条
     */
    void onRequestPage(int currentPage, int rowSize);
}
