/*
 * Runs the favorites list inside an AliMineMusicsFragment parent, using its own frame layout and
 * reporting state upward. onCreateView fills frameBinding, which switches every view getter of
 * MusicStarFragment to the frame layout. onDelayedResume then links left and right focus between
 * the parent's menu list and the song list. List and empty states go to the visibility listener,
 * subtitle changes go to the title listener, and focus gains are stored in the parent's
 * focusedView2.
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
import cn.calnovo.karaoke.box.databinding.FragmentMusicStarFrameBinding;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.opera.R;

public class MusicStarFrameFragment extends MusicStarFragment {


    @Override
    public void showList() {
        // Besides showing the list, reports a visible state tagged with this class's simple name.
        super.showList();
        if (visibilityListener != null)
            visibilityListener.onStateChange(true, getClass().getSimpleName());
    }

    @Override
    public void showEmptyHint() {
        if (visibilityListener != null)
            visibilityListener.onStateChange(false, getClass().getSimpleName());
    }

    @Override
    protected void updateSubtitle(CharSequence subtitle) {
        // After the subtitle changes, the title listener receives both the title and the new
        // subtitle.
        super.updateSubtitle(subtitle);
        if (titleListener != null && frameBinding.topicBar != null) {
            titleListener.onTitleChange(frameBinding.topicBar.getTitleText(), frameBinding.topicBar.getSubtitleText());
        }
    }

    WheelFocusListView wheelListView;

    public View getLockTextView() {
        // Returns the lock text only when the list is empty, the app is locked and the view
        // exists; otherwise returns null.
        return getListView() == null || getListView().getCount() == 0 ? (ConfigManager.getInstance().isLocked()&&getView()!=null?getView().findViewById(R.id.lockText) : null) : null;
    }

    private AliMineMusicsFragment.StateListener visibilityListener;
    private AliMineMusicsFragment.TitleListener titleListener;

    public void setVisibilityListener(AliMineMusicsFragment.StateListener listener) {
        this.visibilityListener = listener;
    }

    public void setTitleListener(AliMineMusicsFragment.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    protected PageSidebar getSidebar() {
        return frameBinding.pageSidebar;
    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    public boolean isActive() {
        // Inside that parent, this counts as active only while the parent is visible and this is
        // its current child; elsewhere its own visibility decides.
        Fragment fragment = getParentFragment();
        if (fragment instanceof AliMineMusicsFragment) {
            return ((AliMineMusicsFragment) fragment).isVisible() && ((AliMineMusicsFragment) fragment).currentFragment instanceof MusicStarFrameFragment;
        }
        return isVisible();
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        Fragment fragment = getParentFragment();
        // Right from the parent's menu list enters the song list, and left from the song list goes
        // back, so focus can cross between the two.
        if (fragment != null && fragment instanceof AliMineMusicsFragment) {
            wheelListView = ((FragmentMineMusicAliBinding)((AliMineMusicsFragment) fragment).getBinding()).menusList;
            wheelListView.setNextFocusRightId(frameBinding.songList.getId());
            getSongList().setNextFocusLeftId(wheelListView.getId());
        }
    }


    @Override
    public boolean isFocusAllowed() {
        Fragment fragment = getParentFragment();
        // Refuses focus while the parent's menu list holds it.
        return !(fragment instanceof AliMineMusicsFragment) || !((FragmentMineMusicAliBinding)((AliMineMusicsFragment) fragment).getBinding()).menusList.hasFocus();
    }
    @Override
    public void hideLoading() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setting frameBinding here makes every view getter of the base class use the frame
        // layout; the sidebar's play-list button is hidden.
        frameBinding = FragmentMusicStarFrameBinding.inflate(inflater, container, false);
        frameBinding.pageSidebar.hideBtnPlayList();
        return frameBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown, so any later getter call falls back to getBinding().
        frameBinding = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Each focus gain inside this fragment is stored in the parent's focusedView2.
        if (hasFocus) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof AliMineMusicsFragment) {
                ((AliMineMusicsFragment) fragment).focusedView2 = getFocusedView();
            }
        }
    }
}
