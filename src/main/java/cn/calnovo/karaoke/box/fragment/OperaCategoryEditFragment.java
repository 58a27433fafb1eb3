/*
 * Shows the user's liked opera categories in a grid, followed by an edit tile with id -1 that
 * opens a multi-select dialog over all categories, and that dialog needs a login. Confirmed
 * choices are saved through the API. On success the grid is replaced with the chosen categories
 * plus the edit tile, and an EventRefreshTabs is posted. Loading retries after errors, up to three
 * attempts in total. Without a title listener the fragment runs standalone, sets its own title,
 * uses 5 columns and takes focus itself; with one, the host gets the title.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.adapter.OperaCategoryAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentOperaEditBinding;
import cn.calnovo.karaoke.box.dialog.SelectDialog;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventRefreshTabs;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.OperaCategoryBean;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.opera.R;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperaCategoryEditFragment extends BaseFragment<FragmentOperaEditBinding> {
    private OperaCategoryAdapter categoryAdapter;
    private SelectDialog<OperaCategoryBean> categoryDialog;
    /**
     * Full list from the last successful load, used as the data for the selection dialog.
     */
    private List<OperaCategoryBean> allCategories;

    /**
     * Rows shown in the grid, with the edit tile as the last row. This list is given to the
     * adapter when it is first created.
     */
    private List<OperaCategoryBean> categories;

    /**
     * The ticked categories from the last confirmed dialog selection.
     */
    private List<OperaCategoryBean> selectedCategories;

    private AliMineMusicsFragment.TitleListener titleListener;
    private AliMineMusicsFragment.StateListener visibilityListener;
    //dialog 信号
    private boolean reuseDialog = true;

    /**
     * Only ever incremented. The first and second errors each retry, the third stops, and after
     * that any later load makes one attempt only.
     */
    private int loadFailCount = 0;

    private void focusGrid() {
        if (!getBinding().categoryGrid.hasFocus())
            postFocus(getBinding().categoryGrid);
    }

    /**
     * Returns a new list of the liked items in their original order; the input is not changed.
     */
    private List<OperaCategoryBean> filterLiked(List<OperaCategoryBean> data) {
        List<OperaCategoryBean> result = new ArrayList<>();
        for (OperaCategoryBean categoryBean : data) {
            if (categoryBean.isLiked()) {
                result.add(categoryBean);
            }
        }
        return result;
    }

    private void setupView() {
        if (titleListener == null) {
            getBinding().titleBar.setTitleResId(R.string.fragment_edit_opera_title);
            getBinding().categoryGrid.setNumColumns(5);
        } else titleListener.onTitleChange(getString(R.string.fragment_edit_opera_title), null);
        if (visibilityListener != null)
            visibilityListener.onStateChange(true, getClass().getSimpleName());
        getBinding().categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 0 - 1 is -1, the id addEditItem gives the edit tile.
                if (categories.get(position).getId() == 0 - 1) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        showNeedLogin();
                    } else {
                        if (reuseDialog) categoryDialog = null;
                        showCategoryDialog();
                    }
                } else {
                    openCategory(position);
                }
            }
        });
    }

    /**
     * Appends the edit tile to the list passed in, so callers must add it last. A null argument
     * produces a local list that the caller never sees.
     */
    private void addEditItem(List<OperaCategoryBean> categories) {
        if (categories == null) categories = new ArrayList<>();
        OperaCategoryBean mCategory = new OperaCategoryBean();
        mCategory.setName(getString(R.string.op_edit));
        mCategory.setId(-1L);
        categories.add(mCategory);
    }

    private void openCategory(int pos) {
        // Ignores positions past the end of the current rows.
        if (categories.size() <= pos) return;
        TargetOpenHelper.openUrlFromFragment(this, categories.get(pos).getJumpRoute(), categories.get(pos).getName());
    }

    private void loadCategories() {
        disposables.add(ApiManager.getInstance().getOperaGenres(new ApiCallback<CacheResult<List<OperaCategoryBean>>>() {
            @Override
            public void onSuccess(CacheResult<List<OperaCategoryBean>> data) {
                allCategories = data.data;
                // On the first load the filtered list becomes categories. On later loads the same
                // list object is refilled, so the reference passed to the adapter stays the same.
                if (categories == null) {
                    categories = filterLiked(data.data);
                } else {
                    categories.clear();
                    categories.addAll(filterLiked(data.data));
                }
                addEditItem(categories);
                // The adapter is created only once; later reloads replace its contents.
                if (getBinding().categoryGrid.getAdapter() == null) {
                    categoryAdapter = new OperaCategoryAdapter(getContext(), categories, R.layout.item_selected_big_layout);
                    getBinding().categoryGrid.setAdapter(categoryAdapter);
                } else {
                    categoryAdapter.replaceAll(categories);
                }
                getBinding().categoryGrid.setSelection(0);
                if (titleListener == null) {
                    postFocus(getBinding().categoryGrid);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                postEvent(getString(R.string.network_lose_play_notify));
                loadFailCount++;
                // Each retry calls loadCategories again and registers a new request.
                if (loadFailCount < 3) loadCategories();
                else postEvent(getString(R.string.search_category_no_network));
            }
        }));
    }

    private void showCategoryDialog() {
        if (categoryDialog == null) {
            // The dialog is built once per null categoryDialog, from allCategories at that moment.
            // setStandalone is true when there is no host title listener.
            categoryDialog = new SelectDialog.Builder<OperaCategoryBean>(getActivity()).setData(allCategories).setTitle(getString(R.string.op_select_op)).setSubTitle("(" + getString(R.string.op_select_max) + ")").setStandalone(titleListener == null).setSelectListener(new SelectDialog.SelectListener<OperaCategoryBean>() {
                @Override
                public void onSelected(List<OperaCategoryBean> selected) {
                    List<Long> ids = new ArrayList<>();
                    if (selectedCategories == null) selectedCategories = new ArrayList<>();
                    else selectedCategories.clear();
                    for (OperaCategoryBean select : selected) {
                        // The dialog may return unticked items too, so only those with isSelected
                        // are saved and kept.
                        if (select.isSelected()) {
                            ids.add(select.getId());
                            selectedCategories.add(select);
                        }
                    }
                    saveSelectedCategories(ids);
                    reuseDialog = false;
                }
            }).build();
        }
        categoryDialog.show();
        reuseDialog = true;
    }

    private void saveSelectedCategories(List<Long> ids) {
        disposables.add(ApiManager.getInstance().getKaraokeDataByIds(ids, new ApiCallback<KaraokeData>() {
            @Override
            public void onSuccess(KaraokeData karaokeData) {
                // A status of 4006 is answered with the login notice only, and the grid and tabs
                // are left as they are.
                if (karaokeData.getStatus() == 4006) {
                    postEvent(getString(R.string.dialog_wechat_login_notice));
                } else {
                    postEvent(getString(R.string.activity_set_text_save_channel_suc));
                    EventBus.getDefault().post(new EventRefreshTabs());
                    // The grid is rebuilt only when at least one category was chosen. addEditItem
                    // puts the tile at the end of selectedCategories, so it also ends up last in
                    // categories.
                    if (categories != null && selectedCategories != null && !selectedCategories.isEmpty()) {
                        categories.clear();
                        addEditItem(selectedCategories);
                        categories.addAll(selectedCategories);
                        categoryAdapter.replaceAll(categories);
                        // Selects the last row, which is the edit tile.
                        getBinding().categoryGrid.setSelection(categories.size() - 1);
                    }
                    focusGrid();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                postEvent(getString(R.string.search_category_no_network));
            }
        }));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected FragmentOperaEditBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentOperaEditBinding.inflate(inflater, container, false);
    }

    public void setVisibilityListener(AliMineMusicsFragment.StateListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setTitleListener(AliMineMusicsFragment.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        loadCategories();
        setupView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo message) {
        // Only event type 21 reloads the categories.
        if (message.mEventType == 21) {
            loadCategories();
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().categoryGrid;
    }
}
