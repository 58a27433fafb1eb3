/*
 * Embeds the play-history list inside a parent AliMineMusicsFragment. It inflates its own frame
 * layout and, instead of drawing empty or list states itself, reports them to a StateListener.
 * Title and count text go to a TitleListener; the parent sets both listeners. Visibility and lock
 * decisions defer to the parent: the page counts as visible only while the parent shows it as its
 * current child. In onDelayedResume, left/right focus routes are wired between the parent's
 * menusList wheel and this list, after the base resume has run.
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
import cn.calnovo.karaoke.box.databinding.FragmentPlayHistoryFrameBinding;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.opera.R;

public class PlayHistoryFrameFragment extends PlayHistoryFragment {

    private AliMineMusicsFragment.StateListener visibilityListener;
    private AliMineMusicsFragment.TitleListener titleListener;
    WheelFocusListView wheelList;

    @Override
    protected View getDefaultFocusView() {
        // No default focus target; focus arrives through the right-hand route from the parent's
        // menu wheel set in bindFocusRoute.
        return null;
    }

    @Override
    public boolean shouldShowLock() {
        Fragment f = getParentFragment();
        // The lock shows unless the parent is AliMineMusicsFragment and its menusList currently
        // has focus, so outside that parent this always returns true.
        return !(f instanceof AliMineMusicsFragment) || !((FragmentMineMusicAliBinding) ((AliMineMusicsFragment) f).getBinding()).menusList.hasFocus();
    }

    /**
     * Empty body: no empty-state view is drawn here; the empty case is reported through
     * showFillLayer's listener call instead.
     */
    @Override
    public void showEmptyState() {
    }

    @Override
    public boolean isFragmentVisible() {
        Fragment f = getParentFragment();
        // Inside the parent, this is true only when the parent's currentFragment is a
        // PlayHistoryFrameFragment and the parent itself is visible; otherwise it falls back to
        // this fragment's own visibility.
        return f instanceof AliMineMusicsFragment ? ((AliMineMusicsFragment) f).currentFragment instanceof PlayHistoryFrameFragment && f.isVisible() : isVisible();
    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    public void showList() {
        super.showList();
        // The simple class name tells the shared listener which embedded child switched to showing
        // its list.
        if (visibilityListener != null) visibilityListener.onStateChange(true, getClass().getSimpleName());
    }

    @Override
    public void showFillLayer() {
        // Does not call super, so no fill layer is drawn; the parent is told the list is not
        // shown.
        if (visibilityListener != null) visibilityListener.onStateChange(false, getClass().getSimpleName());
    }

    @Override
    protected void setCountText(CharSequence text) {
        super.setCountText(text);
        // Runs after super has updated the topic bar, so the forwarded title and subtitle are the
        // new values.
        if (null != titleListener && null != frameBinding.topicBar) {
            titleListener.onTitleChange(frameBinding.topicBar.getTitleText(), frameBinding.topicBar.getSubtitleText());
        }
    }

    public View getLockView() {
        // Returns null whenever the list has at least one row. For an empty list it returns the
        // lockText view only when the config is locked and the root view exists, otherwise null.
        return null != getListView() && getListView().getCount() > 0 ? null : (ConfigManager.getInstance().isLocked() && null != getView() ? getView().findViewById(R.id.lockText) : null);
    }

    public void setVisibilityListener(AliMineMusicsFragment.StateListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setTitleListener(AliMineMusicsFragment.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the frame layout in the inherited frameBinding rather than using the base
        // binding.
        frameBinding = FragmentPlayHistoryFrameBinding.inflate(inflater, container, false);
        frameBinding.sidebar.hideBtnPlayList();

        return frameBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (historyController != null) {
            historyController.clearSubscriptions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so the binding is not kept past the view's lifetime.
        frameBinding = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Only a focus gain is recorded, so the parent's focusedView2 keeps the last focused view
        // inside this child.
        if (hasFocus) {
            Fragment f = getParentFragment();
            if (f instanceof AliMineMusicsFragment) {
                ((AliMineMusicsFragment) f).focusedView2 = getFocusedView();
            }
        }
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);

        Fragment f = getParentFragment();
        if (null != f && f instanceof AliMineMusicsFragment) {
            // The parent's menu wheel is kept in wheelList so bindFocusRoute can point it at this
            // list.
            wheelList = ((FragmentMineMusicAliBinding) ((AliMineMusicsFragment) f).getBinding()).menusList;
            getListView().setNextFocusLeftId(wheelList.getId());
        }
        // Must follow the wheelList assignment above, because bindFocusRoute reads wheelList.
        bindFocusRoute();
    }
    private void bindFocusRoute() {
        // The list is made focusable in both modes so a right press on the wheel can land on it.
        frameBinding.listView.setFocusable(true);
        frameBinding.listView.setFocusableInTouchMode(true);
        wheelList.setNextFocusRightId(frameBinding.listView.getId());

    }

}
