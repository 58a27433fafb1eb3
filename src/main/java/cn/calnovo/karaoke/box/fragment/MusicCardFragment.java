/*
 * Shows a music list as horizontally paged cards, loading songs in batches through
 * MusicListPresenter and posting EventOrderSong events on EventBus when a card action is clicked.
 * onCreate creates the presenter and reads the title and query values from the arguments.
 * onDelayedResume wires the banner, attaches the presenter and requests the first batch. The
 * presenter answers through the MusicListView callbacks, which fill or extend the banner, set the
 * title count and background, and switch between the list and an empty or no-network layer. Each
 * page selection can request the next batch and moves focus, with currentPage holding the highest
 * batch number requested so far.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.MusicCardHolder;
import cn.calnovo.karaoke.box.databinding.FragmentMusicsCardBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.musicview.MusicListPresenter;
import cn.calnovo.karaoke.box.musicview.MusicListView;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.mzbanner.ViewFactory;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.calnovo.sdk.util.NetworkUtils;

import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

public class MusicCardFragment extends BaseFragment<FragmentMusicsCardBinding>
        implements MusicListView, ViewPager.OnPageChangeListener {
    private MusicListPresenter<MusicListView> presenter;
    private String title;
    private String messageNs;
    private String messageType;
    private String messageId;
    /**
     * One-based number of the highest batch requested so far; loadNextPageIfNeeded raises it and
     * onRequestFailed recomputes it from what is actually loaded.
     */
    private int currentPage = 1;
    /**
     * Each request asks for calcItemCount(pagesPerRequest) items, which is 6 * 3 = 18.
     */
    private int pagesPerRequest = 3;
    private int itemsPerPage = 6;
    private MusicCardHolder.OnItemClickListener itemClickListener = new MusicCardHolder.OnItemClickListener() {
        @Override
        public void onItemClick(int action, View view, MusicListInfoBean.MusicInfo info) {
            // Action 0 posts a plain order event, action 1 posts a TOP_PLAY order, and any other
            // action is ignored.
            switch (action){
                case 0:
                    EventBus.getDefault()
                            .post(new EventOrderSong(info));
                    break;
                case 1:
                    EventBus.getDefault()
                            .post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY,info));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Only the suffix range gets the absolute size of 26 mm converted to pixels; the prefix keeps
     * the TextView's own size.
     */
    private Spanned buildSuffixSpan(String prefix, String suffix) {
        int size = AutoSizeUtils.mm2px(this.requireContext(), 26.0F);
        String text = prefix + suffix;
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(size), prefix.length(), text.length(), 33);
        return span;
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().banner;
    }

    public void hideList() {
        if (getBinding().banner.getVisibility() != View.INVISIBLE) {
            getBinding().banner.setVisibility(View.INVISIBLE);
        }
    }

    public void hideLoading() {
        getBinding().fillLayer.hide();
    }

    private void initPresenter() {
        this.presenter = new MusicListPresenter<>();
    }

    private void initViews() {
        // A negative page margin lets neighbouring cards overlap the current one.
        getBinding().banner.getViewPager().setPageMargin(AutoSizeUtils.mm2px(this.getContext(), -180.0F));
        this.getBinding().banner.setOnFocusChangeListener(this);
        this.getBinding().banner.addPageChangeListener(this);
        this.presenter.attachView(this);
        // The first request is flagged as the first page, so onRequestPrepared clears the banner
        // and shows the progress dialog.
        this.presenter.loadMusicListPage(true, this.messageNs, this.messageType, this.messageId, 1, this.calcItemCount(this.pagesPerRequest));
        this.getBinding().title.setText(this.title);
        this.getBinding().title.setSelected(true);
    }

    private void loadNextPageIfNeeded(int position) {
        // The local currentPage is the batch holding the selected position: position 5 gives 5 /
        // 18 + 1 = 1.
        int currentPage = position / this.calcItemCount(this.pagesPerRequest) + 1;
        // A request happens only once the user reaches the newest requested batch. With 18 items
        // loaded and currentPage 1, selecting position 5 gives nextPage 18 / 18 + 1 = 2 > 1, so
        // page 2 is requested and currentPage becomes 2. Until that batch arrives the count stays
        // 18, nextPage stays 2, and no duplicate request is sent.
        if (this.currentPage <= currentPage) {
            MusicListInfoBean musicInfoList = this.presenter.getMusicListInfo();
            int itemCount = this.getBinding().banner.getCount() / this.calcItemCount(this.pagesPerRequest);
            int nextPage = itemCount + 1;
            if (musicInfoList != null && !musicInfoList.isLastPage() && nextPage > this.currentPage) {
                this.currentPage = nextPage;
                this.presenter.loadMusicListPage(false, this.messageNs, this.messageType, this.messageId, nextPage, this.calcItemCount(this.pagesPerRequest));
            }

        }
    }

    private void focusFirstItem() {
        // The currentPage == 1 check limits this to the first batch, so appended batches never
        // pull focus back to the start.
        if (getBinding().banner.getDatas() != null && this.currentPage == 1) {
            this.postFocus(this.getBinding().banner);
            // The jump to card 0 is not animated; focus then goes to the first child's add button
            // if that child is laid out.
            this.getBinding().banner.getViewPager().setCurrentItem(0, false);
            View childAt = this.getBinding().banner.getViewPager().getChildAt(0);
            if (childAt != null) {
                this.postFocus(childAt.findViewById(R.id.item_add_layout));
            }
        }

    }

    private void updateContentState() {
        this.dismissProgressDialog();
        // Null and empty data are treated alike: the banner is hidden and the fill layer shows
        // either the empty or the no-network notice.
        if (this.getBinding().banner.getDatas() == null || this.getBinding().banner.getDatas().isEmpty()) {
            this.hideList();
            this.showEmptyOrError();
        } else {
            this.hideLoading();
            this.showList();
        }
    }

    /**
     * Each value is read only when its key is present; a missing key leaves the field null, and it
     * is passed to the presenter unchanged.
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("TITLE")) {
                this.title = arguments.getString("TITLE");
            }

            if (arguments.containsKey("MESSAGE_NS")) {
                this.messageNs = arguments.getString("MESSAGE_NS");
            }

            if (arguments.containsKey("MESSAGE_TYPE")) {
                this.messageType = arguments.getString("MESSAGE_TYPE");
            }

            if (arguments.containsKey("MESSAGE_ID")) {
                this.messageId = arguments.getString("MESSAGE_ID");
            }
        }

        Logger.i("title=%s,ns=%s,type=%s,id=%s", this.title, this.messageNs, this.messageType, this.messageId);
    }

    private void showCount(long count) {
        this.setTitleSuffix(count > 0L ? String.format(Locale.getDefault(), "(%d)", count) : "");
    }

    private void setTitleSuffix(CharSequence s) {
        String currentTitle = this.getBinding().title.getText().toString();
        // With no title the suffix stands alone; "Pop" and "(42)" become "Pop(42)" with only
        // "(42)" resized.
        if (TextUtils.isEmpty(currentTitle)) {
            this.getBinding().title.setText(this.buildSuffixSpan("", s.toString()));
        } else if (!currentTitle.endsWith(")")) {
            this.getBinding().title.setText(this.buildSuffixSpan(currentTitle, s.toString()));
        }

    }

    /**
     * Finds the laid-out card for a position by the item's id tag, searching each ViewPager child;
     * returns null when the data is not a MusicInfo or no child carries that tag.
     */
    private View findItemView(int position) {
        View itemView = null;
        if (this.getBinding().banner.getDatas() != null && this.getBinding().banner.getDatas().get(position) instanceof MusicInfo) {
            MusicInfo info = (MusicInfo) this.getBinding().banner.getDatas().get(position);

            for (int childIndex = 0; childIndex < this.getBinding().banner.getViewPager().getChildCount(); ++childIndex) {
                itemView = this.getBinding().banner.getViewPager().getChildAt(childIndex).findViewWithTag(info.getId());
                if (itemView != null) {
                    break;
                }
            }
        }

        return itemView;
    }

    /**
     * Turns a page count into an item count; calcItemCount(3) is 18.
     */
    public int calcItemCount(int page) {
        return this.itemsPerPage * page;
    }

    @Override
    protected FragmentMusicsCardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMusicsCardBinding.inflate(inflater, container, false);
    }

    public void showList() {
        if (this.getBinding().banner.getVisibility() != View.VISIBLE) {
            this.getBinding().banner.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyOrError() {
        // The empty-list notice shows only when the network is available; otherwise the no-network
        // notice is shown.
        if (NetworkUtils.isNetworkAvailable(this.getContext())) {
            this.getBinding().fillLayer.showLayerWithNotice(LayerType.NO_DATA, this.getString(R.string.empty_nomusic));
        } else {
            this.getBinding().fillLayer.showLayerWithNotice(LayerType.NO_NET, this.getString(R.string.network_lose));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initPresenter();
        this.readArguments();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // The first data request starts here, so no loading happens before this callback.
        this.initViews();
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in initViews.
        this.presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The next batch is checked before focus moves, and focus moves only if the selected card
        // is currently laid out.
        this.loadNextPageIfNeeded(position);
        View itemView = this.findItemView(position);
        if (itemView != null) {
            this.postFocus(itemView);
        }

    }

    @Override
    public void onRequestFailed(int code, String message) {
        int page;
        // Rolls currentPage back to the batch count actually loaded so the failed batch is asked
        // for again on a later selection. 40 items give 40 % 18 = 4 > 0, so page 40 / 18 + 1 = 3;
        // 36 items give page 2; 0 items give page 1.
        if (this.getBinding().banner.getCount() % this.calcItemCount(this.pagesPerRequest) > 0) {
            page = this.getBinding().banner.getCount() / this.calcItemCount(this.pagesPerRequest) + 1;
        } else if (this.getBinding().banner.getCount() / this.calcItemCount(this.pagesPerRequest) == 0) {
            page = 1;
        } else {
            page = this.getBinding().banner.getCount() / this.calcItemCount(this.pagesPerRequest);
        }

        this.currentPage = page;
        this.updateContentState();
        // The toast is added on top of the fill layer only when the network is down.
        if (!NetworkUtils.isNetworkAvailable(this.getContext())) {
            ToastUtil.getInstance()
                    .showBottomText(this.getContext(), this.getString(R.string.nonetwork_connect));
        }

    }

    @Override
    public void onRequestPrepared(boolean firstPage) {
        // Only a first-page request clears the old cards and shows the progress dialog;
        // updateContentState later dismisses it.
        if (firstPage) {
            this.getBinding().banner.clear();
            this.showProgressDialog();
        }

        this.hideLoading();
    }

    @Override
    public void onRequestSuccess() {
        this.updateContentState();
    }

    @Override
    public void setTotalCount(int count) {
        this.showCount((long) count);
    }

    @Override
    public void showMusicList(List<MusicInfo> data) {
        // The first batch creates the pages with a factory that gives each holder the shared click
        // listener; later batches are appended.
        if (this.getBinding().banner.getDatas() == null) {
            this.getBinding().banner.setPages(data, new ViewFactory<MusicCardHolder>() {
                @Override
                public MusicCardHolder create() {
                    MusicCardHolder holder = new MusicCardHolder();
                    holder.setOnItemClickListener(MusicCardFragment.this.itemClickListener);
                    return holder;
                }
            });
        } else {
            this.getBinding().banner.addPages(data);
        }

        // Runs after every batch, but focusFirstItem acts only while currentPage is 1.
        this.focusFirstItem();
    }

    @Override
    public void showPicture(OttPicBean bean) {
        if (bean != null) {
            // The background is loaded only for a non-empty URL; otherwise the current image
            // stays.
            if (!TextUtils.isEmpty(bean.background)) {
                Glide.with(this)
                        .load(bean.background)
                        .into(this.getBinding().background);
            }

            // Alpha 0 hides the title but keeps its space in the layout.
            this.getBinding().title.setAlpha(bean.hideName ? 0.0F : 1.0F);
        }

    }
}
