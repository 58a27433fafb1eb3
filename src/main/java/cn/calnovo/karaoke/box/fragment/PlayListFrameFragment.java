/*
 * Embeds the play queue inside a parent AliMineMusicsFragment. It inflates the frame layout into
 * frameBinding, so every inherited view getter reads from it. The list/empty state goes to a
 * StateListener instead of drawing a fill layer, and title changes go to a TitleListener. Focus is
 * routed left and right between the parent's menusList wheel and this list. Focus is not pushed
 * here while that wheel holds it.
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
import cn.calnovo.karaoke.box.databinding.FragmentPlayListFrameBinding;
import cn.calnovo.karaoke.box.view.WheelFocusListView;

public class PlayListFrameFragment extends PlayListFragment {

    private AliMineMusicsFragment.StateListener visibilityListener;
    private AliMineMusicsFragment.TitleListener titleListener;
    WheelFocusListView wheelList;

    @Override
    public void resetFillLayer() {}

    @Override
    public boolean isPageVisible() {
        Fragment f = getParentFragment();
        // Visible only when the parent's currentFragment is a PlayListFrameFragment and the parent
        // is visible; without that parent, this fragment's own visibility is used.
        return f instanceof AliMineMusicsFragment ? ((AliMineMusicsFragment) f).currentFragment instanceof PlayListFrameFragment && f.isVisible() : isVisible();
    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void showList() {
        super.showList();
        if (visibilityListener != null) {
            // The class name lets the shared parent listener tell which child now shows its list.
            visibilityListener.onStateChange(true, getClass().getSimpleName());
        }
    }

    @Override
    public void applyFillLayer() {
        // Replaces the fill layer entirely; the parent is told the list is hidden.
        if (visibilityListener != null) {
            visibilityListener.onStateChange(false, getClass().getSimpleName());
        }
    }

    @Override
    protected void setTitleText(CharSequence text) {
        super.setTitleText(text);
        // Runs after super set the subtitle, so the forwarded title and subtitle are current.
        if (titleListener != null && frameBinding.tbBar != null) {
            titleListener.onTitleChange(frameBinding.tbBar.getTitleText(), frameBinding.tbBar.getSubtitleText());
        }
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
        Fragment f = getParentFragment();
        if (null != f && f instanceof AliMineMusicsFragment) {
            // Kept in wheelList so the base updateFocus can target the wheel when the queue is
            // empty.
            wheelList = ((FragmentMineMusicAliBinding) ((AliMineMusicsFragment) f).getBinding()).menusList;
            // Right from the wheel enters this list, and left from the list returns to the wheel.
            wheelList.setNextFocusRightId(frameBinding.fsmContent.getId());
            getListView().setNextFocusLeftId(wheelList.getId());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameBinding = FragmentPlayListFrameBinding.inflate(inflater, container, false);
        frameBinding.pageSidebar.hideBtnPlayList();

        return frameBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; the base getters fall back to getBinding() once frameBinding is
        // null.
        frameBinding = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Only focus gains update the parent's focusedView2, so it holds the last focused view in
        // this child.
        if (hasFocus) {
            Fragment f = getParentFragment();
            if (f instanceof AliMineMusicsFragment) {
                ((AliMineMusicsFragment) f).focusedView2 = getFocusedView();
            }
        }
    }

    @Override
    protected View getDefaultFocusView() {
        // No default focus target; entry is through the wheel's right route.
        return null;
    }


    @Override
    public boolean canShowFocus() {
        Fragment f = getParentFragment();
        // False only while the parent's menusList has focus, which keeps updateFocus from pulling
        // focus off the wheel.
        return !(f instanceof AliMineMusicsFragment) || !((FragmentMineMusicAliBinding) ((AliMineMusicsFragment) f).getBinding()).menusList.hasFocus();
    }
}
