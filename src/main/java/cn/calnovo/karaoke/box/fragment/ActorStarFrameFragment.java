/*
 * Embeds the favourite-singers grid inside AliMineMusicsFragment. It inflates its own frame layout
 * into frameBinding, which makes every inherited view getter use that layout, and hides the
 * sidebar's playlist button. Instead of showing the fill layer or grabbing focus, it reports
 * grid-or-empty state and title changes to the parent through listeners. After the inherited load
 * in onDelayedResume it links left and right focus between the parent's wheel list and the grid.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.databinding.FragmentActorStarFrameBinding;
import cn.calnovo.karaoke.box.databinding.FragmentMineMusicAliBinding;
import cn.calnovo.karaoke.box.view.WheelFocusListView;

public class ActorStarFrameFragment extends ActorStarFragment2 {

    private AliMineMusicsFragment.StateListener visibilityListener;
    private AliMineMusicsFragment.TitleListener titleListener;
    WheelFocusListView wheelList;

    /**
     * Empty body: superclass calls never hide the fill layer in this variant.
     */
    @Override
    public void clearFillLayer() {
    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void showGrid() {
        super.showGrid();
        if (visibilityListener!=null){
            visibilityListener.onStateChange(true, this.getClass().getSimpleName());
        }
    }

    @Override
    public void showEmptyState(){
        if (visibilityListener!=null){
            visibilityListener.onStateChange(false,this.getClass().getSimpleName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frameBinding must be set here, before later lifecycle calls, so the inherited getters
        // return the frame's views.
        frameBinding = FragmentActorStarFrameBinding.inflate(inflater, container, false);
        frameBinding.pageSidebar.hideBtnPlayList();
        return frameBinding.getRoot();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedBundleState) {
        super.onDelayedResume(savedBundleState);
        Fragment parentFragment = getParentFragment();
        if (parentFragment!=null&&parentFragment instanceof AliMineMusicsFragment){
            // Takes the parent's menu list so left from the grid moves into it.
            wheelList = ((FragmentMineMusicAliBinding)((AliMineMusicsFragment)parentFragment).getBinding()).menusList;
            getGridView().setNextFocusLeftId(wheelList.getId());
        }
        bindFocusRoute();
    }

    @Override
    protected void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        if (titleListener!=null&&getTopicBar()!=null){
            // Forwards the frame's current title and subtitle, e.g. after the count subtitle
            // changes.
            titleListener.onTitleChange(frameBinding.tbBar.getTitleText(),frameBinding.tbBar.getSubtitleText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the inherited getters fall back to getBinding().
        frameBinding = null;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        // Each time a view here gains focus it is stored in the parent's focusedView2.
        if (hasFocus){
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AliMineMusicsFragment){
                ((AliMineMusicsFragment)parentFragment).focusedView2 = getFocusedView();
            }
        }
    }

    public void setVisibilityListener(AliMineMusicsFragment.StateListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setTitleListener(AliMineMusicsFragment.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    private void bindFocusRoute() {
        // Right from the parent's wheel list leads back into this grid.
        frameBinding.fsmContent.setFocusable(true);
        frameBinding.fsmContent.setFocusableInTouchMode(true);

        wheelList.setNextFocusRightId(frameBinding.fsmContent.getId());

    }
}
