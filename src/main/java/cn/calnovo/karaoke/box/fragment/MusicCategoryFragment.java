/*
 * Shows a two-pane category browser: a menu list on the left and a content grid of the selected
 * menu's items on the right, with a page sidebar and an optional small QR code. onDelayedResume
 * wires listeners, reads the namespace, type and id from the arguments, sets the focus routes,
 * builds a CategoryPresenter and both adapters, and asks the presenter for the menus. The
 * LoadingView callbacks then drive the screen: hideLoading selects the first menu, and a 350 ms
 * DelayTimer turns the settled selection into a selectMenu item load. showEmpty, showError and
 * showFailure all end in updateEmptyState, which picks the list, the empty notice or the
 * no-network notice, and then sets the focus.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.adapter.MusicCategoryAdapter;
import cn.calnovo.karaoke.box.adapter.MusicCategoryMenuAdapter;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentMusicCategoryBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeSmallBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.net.MusicCategoryBean;
import cn.calnovo.karaoke.box.model.net.MusicCategoryItemBean;
import cn.calnovo.karaoke.box.mvp.LoadingView;
import cn.calnovo.karaoke.box.listing.CategoryPresenter;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.NetworkUtils;

import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌曲分类
 */
public class MusicCategoryFragment extends BaseFragment<FragmentMusicCategoryBinding> implements LoadingView {
    /**
     * The down-page button is shown only when the grid holds more than this many items: 16 items
     * show it, 15 hide it.
     */
    private final int pageSize = 15;
    private SubViewQrcodeSmallBinding qrCodeBinding;
    private CategoryPresenter<LoadingView> presenter;
    private MusicCategoryMenuAdapter menuAdapter;
    private MusicCategoryAdapter contentAdapter;
    private Disposable disposable;
    private String messageNs;
    private String messageType;
    private String messageId;


    private DelayTimer timer;
    /**
     * The value -1 means no menu has been chosen yet, so the first setMenuSelection(0) differs
     * from it and starts a load.
     */
    private int selectedPosition = -1;

    @Override
    protected FragmentMusicCategoryBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FragmentMusicCategoryBinding binding = FragmentMusicCategoryBinding.inflate(inflater, container, false);
        // The small QR views live inside the same root layout, so they are bound from the
        // fragment's own root view.
        qrCodeBinding = SubViewQrcodeSmallBinding.bind(binding.getRoot());
        return binding;
    }

    // 设置焦点转移路由
    private void setupFocusRoutes() {

        // Pressing right on the menus moves to the grid, and pressing up moves to the QR code when
        // it is bound.
        getBinding().fslMenus.setNextFocusRightId(getBinding().fsmContent.getId());

        if (qrCodeBinding != null) {
            getBinding().fslMenus.setNextFocusUpId(qrCodeBinding.qrLayoutSmall.getId());
        }
        getBinding().pageSidebar.setChildFocusRoute(getBinding().fsmContent.getId());

        // Up and down in the grid point to the grid itself, so focus cannot leave it vertically.
        // Left returns to the menus and right goes to the sidebar's default view.
        getBinding().fsmContent.setNextFocusUpId(getBinding().fsmContent.getId());
        getBinding().fsmContent.setNextFocusDownId(getBinding().fsmContent.getId());
        getBinding().fsmContent.setNextFocusLeftId(getBinding().fslMenus.getId());
        getBinding().fsmContent.setNextFocusRightId(getBinding().pageSidebar.getDefaultFocusView().getId());
        // The grid asks this callback which position to use when it computes column moves.
        getBinding().fsmContent.setColumnEnquire(() -> {
            return getSelectedOrFirstPosition();
        });
    }

    @Override
    public void setLoadingVisible(boolean show) {
        // The flag is not read; the notice layer is hidden and the spinner is shown.
        hideFillLayer();
        showProgressDialog();
    }

    public void hideContentList() {
        if (getBinding().fsmContent.getVisibility() != View.INVISIBLE)
            getBinding().fsmContent.setVisibility(View.INVISIBLE);
    }

    public void hideFillLayer() {
        getBinding().ufNotice.hide();
    }

    @Override
    public void setEmptyVisible(boolean show) {
        hideFillLayer();
        showProgressDialog();
    }

    private void setupListeners() {
        getBinding().fslMenus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MusicCategoryFragment.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getBinding().fslMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicCategoryFragment.this.onItemClicked(parent, view, position, id);
            }
        });
        getBinding().fsmContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicCategoryFragment.this.onItemClicked(parent, view, position, id);
            }
        });
        getBinding().fragmentDownPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicCategoryFragment.this.onScrollButtonClick();
            }
        });
    }

    /**
     * The QR views start hidden, and refreshQrCodeLayout fills them later. All focus listeners go
     * to this fragment's onFocusChange.
     */
    private void initArgumentsAndFocus() {
        if (qrCodeBinding != null) {
            qrCodeBinding.qrLayoutSmall.setOnFocusChangeListener(this);
            qrCodeBinding.qrLayoutSmall.setVisibility(View.GONE);
            qrCodeBinding.qrExpanded.setVisibility(View.GONE);
        }
        getBinding().fslMenus.setOnFocusChangeListener(this);
        getBinding().fsmContent.setOnFocusChangeListener(this);
        getBinding().pageSidebar.setChildOnFocusChangeListener(this);

        Bundle arguments = getArguments();
        // With no arguments the screen defaults to the "cat"/"album"/"home" category. A bundle
        // that lacks a key yields "", and initAdaptersAndLoad then skips the menu load.
        if (arguments == null) {
            messageNs = "cat";
            messageType = "album";
            messageId = "home";
        } else {
            messageNs = arguments.getString("MESSAGE_NS", "");
            messageType = arguments.getString("MESSAGE_TYPE", "");
            messageId = arguments.getString("MESSAGE_ID", "");
        }
        // The focus routes must be set before the adapters exist, and initAdaptersAndLoad must run
        // after the message fields are filled, because it reads them.
        setupFocusRoutes();
        initAdaptersAndLoad();
    }

    private int getSelectedOrFirstPosition() {
        // Returns the grid selection only while a view has focus and the selection lies on screen;
        // otherwise it returns the first visible cell. Example: with rows 10 to 24 visible and
        // item 30 selected, it returns 10.
        if (getFocusedView() == null || getBinding().fsmContent.getSelectedItemPosition() < getBinding().fsmContent.getFirstVisiblePosition() || getBinding().fsmContent.getSelectedItemPosition() > getBinding().fsmContent.getLastVisiblePosition()) {
            return getBinding().fsmContent.getFirstVisiblePosition();
        } else {
            return getBinding().fsmContent.getSelectedItemPosition();
        }
    }


    private void selectMenu(int selectedPosition) {
        try {
            // An index outside the menu list throws here, and the outer catch then shows the empty
            // or no-network state instead of loading.
            MusicCategoryBean.MusicCategoryMenu menu = this.presenter.getMenus().get(selectedPosition);

            getBinding().tbBar.setTitleText(menu.name);

            // Tracking runs in its own try, so a failure in the page parameters or the event does
            // not stop the item load below.
            try {
                JSONObject pageParams = this.pageParams;
                if (pageParams != null) {
                    pageParams.put("ns", menu.ns);
                    pageParams.put("type", menu.type);
                    pageParams.put("id", menu.id);
                    pageParams.put("title", menu.leikeName);
                    TrackManager.getInstance().updatePageParams(pageParams.toJSONString());
                }
                TrackManager.getInstance().trackEvent(TrackType.filter_media_type, menu.leikeName, menu.id);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e.toString());
            }
            this.presenter.loadCategoryItems(true, menu.ns, menu.type, menu.id);
        } catch (Exception e) {
            updateEmptyState();
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }

    private void requestDefaultFocus() {
        // The focus is moved only when none of the three areas holds it. The menus are preferred,
        // then the grid, then the sidebar's default view.
        if (!getBinding().pageSidebar.hasFocus()
                && !getBinding().fslMenus.hasFocus()
                && !getBinding().fsmContent.hasFocus()) {
            View defaultFocus = !menuAdapter.isEmpty() ? getBinding().fslMenus :
                    !contentAdapter.isEmpty() ? getBinding().fsmContent :
                            getBinding().pageSidebar.getDefaultFocusView();
            postFocus(defaultFocus);
        }
    }

    private void setMenuSelection(int selectedPosition) {
        // The value -1 maps to the first menu.
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        // The adapter highlight is refreshed on every call, even for the same position. Its second
        // argument is true only in key mode while the menu list has focus.
        menuAdapter.setSelection(selectedPosition, !getBinding().fslMenus.isInTouchMode() && getBinding().fslMenus.hasFocus());
        // Repeated calls for the current menu stop here, so focus changes and item-selected events
        // do not reload the items.
        if (this.selectedPosition == selectedPosition) return;
        this.selectedPosition = selectedPosition;
        getBinding().fslMenus.setSelection(selectedPosition);
        // Each move restarts the 350 ms delay, so quick scrolling through menus loads only the
        // menu where the selection stops.
        timer.restart(true);
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // The listeners are attached before the adapters and the menu load are set up in
        // initArgumentsAndFocus.
        setupListeners();
        initArgumentsAndFocus();
        refreshQrCodeLayout();
        if (qrCodeBinding != null) {
            // The returned Disposable is released in onDestroyView.
            disposable = ConfigManager.getInstance().loadMusicWxQr(qrCodeBinding.qrImage, qrCodeBinding.qrHint);
        }
    }

    private void refreshQrCodeLayout() {
        // Nothing is requested when canUseMicrophone is false. A logged-in user gets the music QR
        // event and a guest gets the login QR, both at 210 mm converted to pixels.
        if (!ConfigManager.getInstance().canUseMicrophone()) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            ConfigManager.getInstance().sendMusicWxQrEvent(AutoSizeUtils.mm2px(getContext(), 210.f), AutoSizeUtils.mm2px(getContext(), 210.f));
        } else {
            ConfigManager.getInstance().loadLoginQr(AutoSizeUtils.mm2px(getContext(), 210.f), AutoSizeUtils.mm2px(getContext(), 210.f), 1);
        }
    }

    private void initAdaptersAndLoad() {
        presenter = new CategoryPresenter<>();
        presenter.attachView(this);
        // Both adapters get the presenter's menu and item lists. hideLoading and showEmpty refresh
        // them with notifyDataSetHasChanged instead of passing new data.
        menuAdapter = new MusicCategoryMenuAdapter(getContext(), presenter.getMenus(), R.layout.item_menu);
        getBinding().fslMenus.setAdapter(menuAdapter);
        contentAdapter = new MusicCategoryAdapter(getContext(), presenter.getItems(), R.layout.item_fragment_mucis_category);
        getBinding().fsmContent.setAdapter(contentAdapter);

        timer = new DelayTimer(350L) {
            @Override
            public void run() {
                try {
                    // The field is read when the timer fires, not when it is scheduled, so the
                    // most recent selection is the one loaded.
                    selectMenu(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The menus are requested only when all three message fields are non-empty.
        if (!TextUtils.isEmpty(messageNs) && !TextUtils.isEmpty(messageType) && !TextUtils.isEmpty(messageId)) {
            presenter.loadCategoryMenus(true, messageNs, messageType, messageId);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the small QR code has focus returns focus to the menus and consumes the
            // key; otherwise the base class handles it.
            if (qrCodeBinding != null && qrCodeBinding.qrLayoutSmall.hasFocus()) {
                getBinding().fslMenus.requestFocus();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventQrCodeUpdate(EventLoginPolling polling) {
        // Event type 2 rebuilds the QR request, types 1 and 3 put the event's bitmap on the
        // sidebar, and any other type is ignored.
        switch (polling.eventType) {
            case 2:
                refreshQrCodeLayout();
                break;
            case 1:
            case 3:
                getBinding().pageSidebar.setAlbumBitmap(polling.bitmap);
                break;
            default:
                break;
        }
    }


    /**
     * Shared end point of every load result: it hides the spinner, then shows either the grid or
     * the notice layer, and finally makes sure some area holds focus.
     */
    public void updateEmptyState() {
        dismissProgressDialog();
        if (contentAdapter.getCount() > 0) {
            hideFillLayer();
            showContentList();
            getBinding().fragmentDownPageIv.setVisibility(contentAdapter.getCount() > pageSize ? View.VISIBLE : View.INVISIBLE);
        } else {
            hideContentList();
            showEmptyState();
            getBinding().fragmentDownPageIv.setVisibility(View.INVISIBLE);
        }
        requestDefaultFocus();
    }


    public void showContentList() {
        if (getBinding().fsmContent.getVisibility() != View.VISIBLE)
            getBinding().fsmContent.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {
        // Without a network the no-network layer is shown with no text instead of the empty-list
        // message.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            getBinding().ufNotice.showLayerWithNotice(LayerType.NO_DATA, getString(R.string.page_empty_order_song));
        } else {
            getBinding().ufNotice.showLayerWithNotice(LayerType.NO_NET, null);
        }
    }

    @Override
    public void hideLoading() {
        // The menu data is in place, so the list is redrawn, focused and set to the first menu. On
        // the first load this differs from -1 and starts the delayed item load for menu 0.
        menuAdapter.notifyDataSetHasChanged();
        postFocus(getBinding().fslMenus);
        setMenuSelection(0);

    }

    @Override
    public void showProgressDialog() {
        getBinding().pvLoading.setDescription("").show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageSidebar(getBinding().pageSidebar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from calling selectMenu after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected View getDefaultFocusView() {
        // Returns null; initial focus is chosen through requestDefaultFocus and postFocus instead.
        return null;
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // When the menu list gains or loses focus, the current selection is applied again so the
        // adapter redraws the highlight for the new focus state. The equality check keeps this
        // from reloading.
        if (v.getId() == R.id.fsl_menus) {
            setMenuSelection(selectedPosition);

        } else if (v.getId() == R.id.qrLayoutSmall) {
            // Gaining focus on the small QR code records a click event and shows the large QR;
            // losing focus hides it.
            if (hasFocus) {
                TrackManager.getInstance().trackEvent(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
                qrCodeBinding.qrExpanded.setVisibility(View.VISIBLE);
            } else {
                qrCodeBinding.qrExpanded.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showFailure(int id, String name) {

        updateEmptyState();
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setMenuSelection(position);
    }

    public void onScrollButtonClick() {
        // The down-page button scrolls the grid forward by 2.
        scrollListForwardAsync(getBinding().fsmContent, 2);
    }

    @Override
    public void scrollListForwardAsync(AbsListView listView, int count) {
        // The arguments are ignored; the grid is always scrolled by 2.
        super.scrollListForwardAsync(getBinding().fsmContent, 2);
    }

    @Override
    public void scrollListBackwardAsync(AbsListView listView, int count) {
        super.scrollListBackwardAsync(getBinding().fsmContent, 2);
    }

    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list takes focus first, so a touch click on the grid also moves key focus
        // there.
        if (!parent.hasFocus()) parent.requestFocus();
        switch (parent.getId()) {
            case R.id.fsl_menus:
                setMenuSelection(position);
                break;
            case R.id.fsm_content:
                // A content click opens the music card screen. Its namespace, type, id and title
                // are passed as the same MESSAGE_* keys this fragment reads in
                // initArgumentsAndFocus.
                MusicCategoryItemBean.ResultDTO menu = (MusicCategoryItemBean.ResultDTO) contentAdapter.getItem(position);
                if (menu == null) return;
                TrackManager.getInstance().trackEvent(TrackType.filter_media_type, menu.leikeName, menu.id);

                Bundle args = new Bundle();
                args.putString("MESSAGE_NS", menu.ns);
                args.putString("MESSAGE_TYPE", menu.type);
                args.putString("MESSAGE_ID", menu.id);
                args.putString("TITLE", menu.name);

                navigateWithArgs(TargetOpenHelper.getMusicCardFragmentClass(), args);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolledPage(@NonNull AbsListView view, int firstVisibleItem, int visibleItemCount) {
        super.onScrolledPage(view, firstVisibleItem, visibleItemCount);
    }

    @Override
    public void showError(int i, String msg) {
        updateEmptyState();
    }

    @Override
    public void showEmpty() {
        // The grid is refreshed and moved back to its first item before the state is chosen, so a
        // new menu's items start at the top.
        contentAdapter.notifyDataSetHasChanged();
        getBinding().fsmContent.setSelection(0);
        updateEmptyState();
    }

    @Override
    public void dismissProgressDialog() {
        getBinding().pvLoading.hide();
    }

}
