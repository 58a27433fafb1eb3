/*
 * Embeds the song list page inside AliMineMusicsFragment. It inflates its own frame layout, so the
 * base class getters read from frameBinding until onDestroyView clears it. It tells the parent
 * whether the grid or the empty state is showing through StateListener, sends title changes
 * through TitleListener, and links focus between the parent's menu list and the grid. wheelList is
 * set only in onDelayedResume when the parent is AliMineMusicsFragment, and both setupFocus and
 * showEmptyState read it.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.databinding.FragmentMineMusicAliBinding;
import cn.calnovo.karaoke.box.databinding.FragmentSongListStarFrameBinding;
import cn.calnovo.karaoke.box.view.WheelFocusListView;

/**
 * Song list page embedded in {@link AliMineMusicsFragment}.
 */
public class SongListStarFrameFragment extends SongListStarFragment {
    WheelFocusListView wheelList;
    private AliMineMusicsFragment.StateListener listener;
    private AliMineMusicsFragment.TitleListener callback;

    /**
     * Makes the grid focusable in both modes and sends right moves from the parent's menu list
     * into the grid.
     */
    private void setupFocus() {
        frameBinding.contentGrid.setFocusable(true);
        frameBinding.contentGrid.setFocusableInTouchMode(true);
        wheelList.setNextFocusRightId(frameBinding.contentGrid.getId());
    }

    @Override
    public void hideEmptyState() {
        getEmptyButton().setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void showGrid() {
        super.showGrid();
        if (listener != null)
            listener.onStateChange(true, getClass().getSimpleName());
    }

    @Override
    public void showEmptyState() {
        if (listener != null)
            listener.onStateChange(false, getClass().getSimpleName());
        getEmptyButton().setVisibility(View.VISIBLE);
        wheelList.setNextFocusRightId(getEmptyButton().getId());
    }

    @Override
    protected void setTitleText(CharSequence subtitle) {
        super.setTitleText(subtitle);
        if (callback != null && getTopicBar() != null) {
            callback.onTitleChange(frameBinding.topicBar.getTitleText(),
                    frameBinding.topicBar.getSubtitleText());
        }
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        // The base resume runs first, wiring views and starting the load, before the parent's menu
        // list is looked up; left from the grid then goes to that list.
        super.onDelayedResume(savedInstanceState);
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof AliMineMusicsFragment) {
            FragmentMineMusicAliBinding aliBinding = (FragmentMineMusicAliBinding) ((AliMineMusicsFragment) fragment).getBinding();
            wheelList = aliBinding.menusList;
            getGridView().setNextFocusLeftId(wheelList.getId());
        }
        setupFocus();
    }

    public void setListener(AliMineMusicsFragment.StateListener listener) {
        this.listener = listener;
    }

    public void setCallback(AliMineMusicsFragment.TitleListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup group, Bundle savedInstanceState) {
        frameBinding = FragmentSongListStarFrameBinding.inflate(layoutInflater, group, false);
        frameBinding.pageSidebar.hideBtnPlayList();
        return frameBinding.getRoot();
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown so that the getters fall back to getBinding().
        frameBinding = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When a watched view gains focus, the currently focused view is stored in the parent's
        // focusedView2.
        super.onFocusChange(v, hasFocus);
        // 记录获取焦点版块
        if (hasFocus) {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof AliMineMusicsFragment) {
                ((AliMineMusicsFragment) fragment).focusedView2 = getFocusedView();
            }
        }

    }
}
