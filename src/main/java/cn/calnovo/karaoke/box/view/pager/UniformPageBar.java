/*
 * Pager bar with previous and next buttons and a "current/total" label that shows data in pages of
 * pageSize rows. Moving forward within rows already loaded just advances the page. Moving past
 * them advances right away, asks the listener for the next request page, and records in
 * turningFrom the page to return to. The caller must then call setPageInfo with the new counts, or
 * rollbackPage on failure; until then both buttons are ignored.
 */
package cn.calnovo.karaoke.box.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 分页栏：上一页/下一页两个按钮和页码。列表按 pageSize 分页显示已加载的数据，
 * 已加载的数据不够下一页时按请求页(requestPageSize 条一页)向服务端要下一页
 */
public class UniformPageBar extends LinearLayout {

    private final Button lastPageBtn;
    private final Button nextPageBtn;
    private final TextView pageText;

    private PageListener pageListener;
    /**
     * Receives focus changes from both buttons; may be null.
     */
    private OnFocusChangeListener agentFocusChangeListener;

    private int pageSize = 1;
    private int currentPage = 1;
    private int loadedCount = 0;
    private int totalCount = 0;
    /**
     * Page shown before a pending request started; 0 means no request is pending.
     */
    private int turningFrom = 0;

    public UniformPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        lastPageBtn = new Button(context);
        lastPageBtn.setId(View.generateViewId());
        lastPageBtn.setText("上一页");
        nextPageBtn = new Button(context);
        nextPageBtn.setId(View.generateViewId());
        nextPageBtn.setText("下一页");
        pageText = new TextView(context);
        addView(lastPageBtn);
        addView(pageText);
        addView(nextPageBtn);
        lastPageBtn.setOnClickListener(v -> previousPage());
        nextPageBtn.setOnClickListener(v -> nextPage());
        OnFocusChangeListener agent = (v, hasFocus) -> {
            if (agentFocusChangeListener != null) agentFocusChangeListener.onFocusChange(v, hasFocus);
        };
        lastPageBtn.setOnFocusChangeListener(agent);
        nextPageBtn.setOnFocusChangeListener(agent);
        updateText();
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setAgentFocusChangeListener(OnFocusChangeListener listener) {
        this.agentFocusChangeListener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        updateText();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the same value as getPageSize, so one request page equals one display page.
     */
    public int getRequestPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 从第 page 个请求页开始重新加载
     */
    public void setRequestCurrentPage(int page) {
        // Does not redraw the label; the next setPageInfo or page move does.
        currentPage = page;
        turningFrom = 0;
    }

    /**
     * 请求结果：已加载 loadedCount 条，共 totalCount 条
     */
    public void setPageInfo(int loadedCount, int totalCount) {
        this.loadedCount = loadedCount;
        this.totalCount = totalCount;
        // An empty load returns to page 1.
        if (loadedCount == 0) currentPage = 1;
        turningFrom = 0;
        updateText();
    }

    public boolean isTurningPage() {
        return turningFrom > 0;
    }

    /**
     * 请求下一页失败：回到翻页前的一页
     */
    public void rollbackPage() {
        // Acts only while a request is pending, so a late failure cannot move the page.
        if (turningFrom > 0) {
            currentPage = turningFrom;
            turningFrom = 0;
            updateText();
        }
    }

    public Button getLastPageBtn() {
        return lastPageBtn;
    }

    public Button getNextPageBtn() {
        return nextPageBtn;
    }

    public void showBar() {
        setVisibility(VISIBLE);
    }

    public void hideBar() {
        setVisibility(GONE);
    }

    private int getPageCount() {
        // Ceiling division: 25 rows with pageSize 10 give (25 + 9) / 10 = 3 pages. A non-positive
        // size gives no pages.
        return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
    }

    private void previousPage() {
        if (currentPage <= 1 || isTurningPage()) return;
        currentPage--;
        updateText();
        if (pageListener == null) return;
        if (currentPage == 1) pageListener.onFirstPage(currentPage, false);
        else pageListener.onPreviousPage(currentPage, false);
    }

    private void nextPage() {
        if (currentPage >= getPageCount() || isTurningPage()) return;
        // Example: page 1, size 10, 15 rows loaded: 10 < 15, so page 2 is shown from loaded data.
        if (currentPage * pageSize < loadedCount) {
            currentPage++;
            updateText();
            if (pageListener != null) pageListener.onPreviousPage(currentPage, false);
        } else {
            // Example: page 2, size 10, 20 loaded, 30 total: 20 is not below 20. turningFrom
            // becomes 2, the label shows 3, and request page 20 / 10 + 1 = 3 of size 10 is asked
            // for.
            turningFrom = currentPage;
            currentPage++;
            updateText();
            if (pageListener != null) pageListener.onRequestPage(loadedCount / getRequestPageSize() + 1, getRequestPageSize());
        }
    }

    private void updateText() {
        int count = getPageCount();
        // With no pages the current page is shown as 0, giving "0/0".
        pageText.setText(String.format(Locale.ROOT, "%d/%d", count == 0 ? 0 : currentPage, count));
        lastPageBtn.setEnabled(currentPage > 1);
        nextPageBtn.setEnabled(currentPage < count);
    }
}
