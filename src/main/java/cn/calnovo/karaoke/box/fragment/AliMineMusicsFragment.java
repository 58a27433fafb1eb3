/*
 * Builds a side menu of "my music" sections from the config manager's menu map and shows the
 * matching child fragment in a container as the selection settles. onAttach fills the menu items
 * and the fragment cache, onActivityCreated builds the adapter and a 350 ms delay timer, and
 * onDelayedResume binds the list and switches to the first item. Moving the selection restarts the
 * timer, whose run switches to whatever item is then selected. Children report back through
 * StateListener (empty-list overlay) and TitleListener (top bar text), while key, focus, playback,
 * visibility and user events are passed on to the current child.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.adapter.MenuAdapter;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentMineMusicAliBinding;
import cn.calnovo.karaoke.box.databinding.SubViewQrcodeSmallBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.playlist.PlayListPresenter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyMusicListContent;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.StringUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliMineMusicsFragment extends BaseFragment<FragmentMineMusicAliBinding>
		implements AdapterView.OnItemClickListener, MediaViewFragmentBase.PlaybackListener {
	/**
	 * Keyed by menu id, which is a fully qualified class name; filled in onAttach, and
	 * switchToMenu looks fragments up here instead of recreating them.
	 */
	private Map<String, BaseFragment> fragmentCache;
	/**
	 * Stays null until the first showFragment call; the key, focus, visibility and playback
	 * forwarding methods all check for that.
	 */
	public BaseFragment currentFragment;
	private DelayTimer delayedTask;
	private MenuAdapter menuAdapter;
	private List<MenuBean.MenuItemBean> menuItems;
	/**
	 * The first key met while iterating the config menu map, so which section counts as the
	 * default follows that map's iteration order.
	 */
	private String defaultMenuId;
	/**
	 * Set only in switchToMenu; isCurrentMenu compares against it by name so reselecting the shown
	 * section does nothing.
	 */
	private MenuBean.MenuItemBean currentMenu;
	private String title;//默认tab选中标题
	/**
	 * Filled from the fragment arguments in readArguments; in this class they are only logged.
	 */
	private String messageNs,messageType,messageId;
	private Disposable disposable;
	TopicBar tbBar;
	WheelFocusListView fslMenus;
	UniformFillLayer ufNotice;
	public interface StateListener {
        void onStateChange(boolean playAll, String id);
    }
	public interface TitleListener {
        //刷新头部
        void onTitleChange(CharSequence newTitle, CharSequence newSubTitle);
    }
	/**
	 * Children call this with whether they have content: if the id is part of the current menu id,
	 * the empty overlay is hidden, or shown with focus sent back to the menu list unless the list
	 * already has it or the activity's control panel is up.
	 */
	private StateListener stateListener=new StateListener(){
        @Override
        public void onStateChange(boolean playAll, String id) {
            if(currentMenu.getId().contains(id)){
                if(playAll){
                    getBinding().uniformFillLayer.hide();
                }else{
                    if(!getBinding().fslMenus.isFocused() && getActivity() instanceof MainActivity && !((MainActivity)getActivity()).isControlPanelShowing())
                        postFocus(getBinding().fslMenus);
                    getBinding().uniformFillLayer.show(new EmptyMusicListContent());
                }
            }

        }
    };
	/**
	 * Updates the top bar only when the reported title equals the current menu name; any
	 * exception, such as currentMenu still being null, falls back to the default title string.
	 */
	private TitleListener titleListener=new TitleListener() {
        @Override
        public void onTitleChange(CharSequence newTh, CharSequence newSubTh) {
                        //加载异常会使标题栏的标题丢失可以在这进行补偿
                        try {
                            if (currentMenu.getName().equals(newTh)) {
                                setTitle(newTh.toString());
                                setSubTitle(newSubTh);
                            }
                        } catch (Exception ignored) {
                            setTitle(getString(R.string.fragment_mine_music_ali_title));
                        }
                    }
    };
    /**
     * Last view that gained focus here, recorded in onFocusChange and restored by
     * hasBlockingState.
     */
    public View focusedView2;
	private SubViewQrcodeSmallBinding qrBinding;

	/**
	 * The first call adds into the container and pushes a back stack entry; later calls replace.
	 * Committing while allowing state loss keeps a switch fired by the delayed timer from throwing
	 * after state has been saved.
	 */
	private <T extends BaseFragment> void showFragment(BaseFragment targetFragment) {
		BaseFragment oldFragment = currentFragment;
		currentFragment = targetFragment;
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		transaction = (oldFragment == null) ?
				transaction.add(R.id.fragment_mine_music_ali_fl, currentFragment).addToBackStack(null) :
				transaction.replace(R.id.fragment_mine_music_ali_fl, currentFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Only the listed class names produce a fragment; other ids return early and leave no cache
	 * entry. Every created child gets both listeners, though the song list class takes them
	 * through differently named setters.
	 */
	private void createFragment(String id) {
		BaseFragment fragment;
		//已点
		if (id.equals(PlayListFrameFragment.class.getName())) {
			fragment = new PlayListFrameFragment();
			((PlayListFrameFragment) fragment).setVisibilityListener(stateListener);
			((PlayListFrameFragment) fragment).setTitleListener(titleListener);
		//历史记录
		} else if (id.equals(PlayHistoryFrameFragment.class.getName())) {
			fragment = new PlayHistoryFrameFragment();
			((PlayHistoryFrameFragment) fragment).setVisibilityListener(stateListener);
			((PlayHistoryFrameFragment) fragment).setTitleListener(titleListener);
		//收藏歌曲
		} else if (id.equals(MusicStarFrameFragment.class.getName())) {
			fragment = new MusicStarFrameFragment();
			((MusicStarFrameFragment) fragment).setVisibilityListener(stateListener);
			((MusicStarFrameFragment) fragment).setTitleListener(titleListener);
		//收藏剧目
		} else if (id.equals(OperaCategoryEditFragment.class.getName())) {
			fragment = new OperaCategoryEditFragment();
			((OperaCategoryEditFragment) fragment).setVisibilityListener(stateListener);
			((OperaCategoryEditFragment) fragment).setTitleListener(titleListener);
		//收藏演员
		} else if (id.equals(ActorStarFrameFragment.class.getName())) {
			fragment = new ActorStarFrameFragment();
			((ActorStarFrameFragment) fragment).setVisibilityListener(stateListener);
			((ActorStarFrameFragment) fragment).setTitleListener(titleListener);
		//收藏歌单
		} else if (id.equals(SongListStarFrameFragment.class.getName())) {
			fragment = new SongListStarFrameFragment();
			((SongListStarFrameFragment) fragment).setListener(stateListener);
			((SongListStarFrameFragment) fragment).setCallback(titleListener);
		}else{
			return;
		}
		fragmentCache.put(id, fragment);
	}
	@Override
	public boolean hasBlockingState() {
		// Puts focus back on the last recorded view before the base class decides.
		setFocusedView(focusedView2);
		return super.hasBlockingState();
	}

	private void initMenu() {
		// Runs 350 ms after a restart and switches to the item selected at that moment, so
		// scrolling through several items switches once; exceptions (for example a destroyed
		// binding) are swallowed.
		delayedTask = new DelayTimer(350L) {
			@Override
			public void run() {
				try {
					selectMenuItem(getBinding().fslMenus.getSelectedItemPosition());
				} catch (Exception ignored) {
				}
			}
		};

		// Built from menuItems, which onAttach has already filled, so the adapter holds every
		// configured section.
		menuAdapter = new MenuAdapter(getContext(), new CopyOnWriteArrayList(), R.layout.item_menu);
		menuAdapter.addAll(menuItems);
	}

	private void configureFocus() {
		// Right moves into the child container; pointing down at the list itself keeps focus from
		// leaving downward past the last item.
		getBinding().fslMenus.setNextFocusRightId(R.id.fragment_mine_music_ali_fl);
		getBinding().fslMenus.setNextFocusDownId(getBinding().fslMenus.getId());
	}

	@Override
	protected FragmentMineMusicAliBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		FragmentMineMusicAliBinding result = FragmentMineMusicAliBinding.inflate(inflater, container, false);
		// The small QR views live inside this fragment's own layout, so they are bound from the
		// same root.
		qrBinding = SubViewQrcodeSmallBinding.bind(result.getRoot());
		return result;
	}

	/**
	 * Called from onActivityCreated; the adapter and timer made here must exist before
	 * onDelayedResume binds the list.
	 */
	protected void initLogic() {
        initMenu();
        readArguments();
		getBinding().fslMenus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AliMineMusicsFragment.this.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
    }

	/**
	 * Only keys present in the arguments overwrite the fields; missing keys leave earlier values
	 * in place.
	 */
	private void readArguments(){
	    Bundle arguments = getArguments();
        if(arguments != null){
            if(arguments.containsKey("TITLE")){
                title=arguments.getString("TITLE");
            }
            if(arguments.containsKey("MESSAGE_NS")){
                messageNs=arguments.getString("MESSAGE_NS");
            }
            if(arguments.containsKey("MESSAGE_TYPE")){
                messageType=arguments.getString("MESSAGE_TYPE");
            }
            if(arguments.containsKey("MESSAGE_ID")){
                messageId=arguments.getString("MESSAGE_ID");
            }
        }
        com.orhanobut.logger.Logger.i("title=%s,ns=%s,type=%s,id=%s",title,messageNs,messageType,messageId);
    }

	@Override
	public boolean isEventBusEnabled() {
		return true;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Once a child is shown it receives every key event and its answer is returned as is.
		if (currentFragment != null)
			return currentFragment.handleKeyEvent(event);
		return super.handleKeyEvent(event);
	}

	@Override
	public void onPlayInfoChanged() {
		if (currentFragment != null)
			currentFragment.onPlayInfoChanged();
	}
	protected void setTitle(String title){
		this.title=title;
		getBinding().topicBar.setTitleText(this.title);
	}
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back pressed while the small QR block is focused returns focus to the menu and consumes
		// the event instead of leaving the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && qrBinding != null && qrBinding.qrLayoutSmall.hasFocus()) {
				getBinding().fslMenus.requestFocus();
				return true;
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void onDelayedResume(@Nullable Bundle savedInstanceState) {
		super.onDelayedResume(savedInstanceState);
		setupMenuView();
		// The returned disposable is kept so onDestroyView can stop the QR loading.
		if(qrBinding != null) disposable = ConfigManager.getInstance().loadMusicWxQr(qrBinding.qrSmallView,qrBinding.qrBigView);
	}

	private void setupMenuView() {
		getBinding().fslMenus.setAdapter(menuAdapter);
		getBinding().fslMenus.setOnItemClickListener(this);
		getBinding().fslMenus.setOnFocusChangeListener(this);
		// Both QR blocks start hidden; the big one is made visible only while the small one holds
		// focus (see onFocusChange).
		if(qrBinding != null) {
			qrBinding.qrLayoutSmall.setOnFocusChangeListener(this);
			qrBinding.qrLayoutSmall.setVisibility(View.GONE);
			qrBinding.qrLayoutBig.setVisibility(View.GONE);
		}
		configureFocus();
		initSelection();
	}

	@Override
	public boolean requestPageFocus() {
		if (currentFragment != null) {
			return currentFragment.requestPageFocus();
		}
		return super.requestPageFocus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void eventUserUpdate(EventUserInfo e) {
		// Only these two event types are forwarded, and only to the favourite songs or history
		// child; other children ignore them.
		switch (e.mEventType) {
			case 19:
			case 20:
				if (currentFragment instanceof MusicStarFrameFragment) {
					((MusicStarFrameFragment) currentFragment).eventUserUpdate(e);
				} else if (currentFragment instanceof PlayHistoryFrameFragment) {
					((PlayHistoryFrameFragment) currentFragment).eventUserUpdate(e);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		if (currentFragment != null) {
			currentFragment.onVisible();
		}
		// When the page reappears showing the default section and that section is the play list,
		// its queue is reloaded, but only if its list view is visible and the presenter exists.
		if(currentMenu != null && currentMenu.getId().equals(defaultMenuId) && fragmentCache.get(defaultMenuId) != null && fragmentCache.get(defaultMenuId) instanceof PlayListFrameFragment){
            PlayListPresenter listController = ((PlayListFrameFragment) fragmentCache.get(defaultMenuId)).listController;
            PlayListFrameFragment listFragment = ((PlayListFrameFragment) fragmentCache.get(defaultMenuId));
            if(listFragment.getListView().getVisibility() == View.VISIBLE && listController != null) {
                listController.reloadQueue();
            }
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLogic();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Runs before any view exists, so menu items and child fragments are ready when initMenu
		// and setupMenuView need them.
		fragmentCache = new HashMap<>();
		menuItems = new ArrayList<>();
		// Each map key becomes a menu item whose name comes from the string resource id stored as
		// the value; the first key also becomes defaultMenuId.
		if (ConfigManager.getInstance().getMineMusicMenus().size() > 0) {
			for (String key : ConfigManager.getInstance().getMineMusicMenus().keySet()) {
				MenuBean.MenuItemBean menuItem = new MenuBean.MenuItemBean();
				menuItem.setName(getResources().getString(ConfigManager.getInstance().getMineMusicMenus().get(key)));
				menuItem.setId(key);
				menuItems.add(menuItem);
				if (TextUtils.isEmpty(defaultMenuId))
					defaultMenuId = key;
				createFragment(key);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (delayedTask != null) {
			// The timer is cancelled in both onDestroy and onDetach so a pending run cannot switch
			// fragments after teardown.
			delayedTask.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		if(disposable!=null){
			// Stops the QR load started in onDelayedResume before the views go away.
			disposable.dispose();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (delayedTask != null) {
			delayedTask.cancel();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
		if (hasFocus) {
		    focusedView2=v;
        }
		switch (v.getId()) {
			case R.id.qrLayoutSmall:
				if (hasFocus) {
					TrackManager.getInstance().trackEvent(TrackType.button_click, ConstPage.classToPageCode(getClass()), "left_side_qr");
					qrBinding.qrLayoutBig.setVisibility(View.VISIBLE);
				}else {
					qrBinding.qrLayoutBig.setVisibility(View.GONE);
				}
				break;
			case R.id.fsl_menus:
				if (hasFocus) {
					// Gaining focus restarts the timer; losing it hands focus to the favourite
					// songs or history child's lock view when one exists. Either way the highlight
					// is reposted with the new focus state.
					delayedTask.restart(true);
				} else{
					View lockTextView=null;
					if(currentFragment instanceof MusicStarFrameFragment){
						lockTextView= ((MusicStarFrameFragment)currentFragment).getLockTextView();
						if( lockTextView != null)lockTextView.requestFocus();
					} else if(currentFragment instanceof PlayHistoryFrameFragment){
						lockTextView= ((PlayHistoryFrameFragment)currentFragment).getLockView();
						if( lockTextView != null)lockTextView.requestFocus();
					}
				}
				postCurrentSelection(hasFocus);
				break;
		}
	}

	/**
	 * Matches by display name, not by id, so two items with the same name would count as the same
	 * section.
	 */
	private boolean isCurrentMenu(MenuBean.MenuItemBean menuItem) {
		if (currentMenu == null) {
			return false;
		}
		return TextUtils.equals(currentMenu.getName(), menuItem.getName());
	}

	private void updateSelection(int position, boolean isEnabled) {
		try {
			// Adapter failures are ignored so a stale position cannot crash a posted runnable.
			menuAdapter.setSelection(position, isEnabled);
		} catch (Exception ignored) {
		}
	}

	private void selectMenuItem(int location) {
		// Out-of-range positions are dropped; with three items, location 3 fails the count check
		// and nothing switches.
		if (menuAdapter.isEmpty() || location < 0) {
			return;
		}
		if (!(menuAdapter.getCount() > location)) {
			return;
		}
		try {
			switchToMenu((MenuBean.MenuItemBean) menuAdapter.getItem(location));
		} catch (ClassNotFoundException e) {
			// Thrown by Class.forName in switchToMenu when a menu id is not a loadable class name.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click takes focus, highlights and selects the row, then switches immediately without
		// waiting for the timer.
		if (!parent.hasFocus()) {
			parent.requestFocus();
		}
		if (parent.getId() == R.id.fsl_menus) {
			postSelection(position, true);
			getBinding().fslMenus.setSelection(position);
			selectMenuItem(position);
		}
	}


	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if (parent == null) {
			return;
		}
		// The highlight is drawn as enabled when either the list or the row view has focus.
		postSelection(position, parent.hasFocus() || v.hasFocus());
		delayedTask.restart(true);
	}

	private void switchToMenu(MenuBean.MenuItemBean menuItem) throws ClassNotFoundException {
		if (menuItem == null) {
			return;
		}
		if (isCurrentMenu(menuItem)) {
			return;
		}
		currentMenu = menuItem;
		// Tracking uses the page code of the target's superclass, falling back to the class's own
		// code when that one is empty.
		Class targetClass = Class.forName(menuItem.getId());
		String id=ConstPage.classToPageCode(targetClass.getSuperclass());
		if(TextUtils.isEmpty(id))id=ConstPage.classToPageCode(targetClass);
		// Selecting the default section also posts focus to the menu list if it is not focused.
		if (menuItem.getId().equals(defaultMenuId) && !getBinding().fslMenus.isFocused())
			postFocus(getBinding().fslMenus);
		showFragment(fragmentCache.get(menuItem.getId()));

		// The tracking event is sent only when page parameters exist and a page code was found.
		if (pageParams != null && StringUtil.isNotEmpty(id)) {
			pageParams.put("id", id);
			TrackManager.getInstance().updatePageParams(pageParams.toJSONString());
			TrackManager.getInstance().trackEvent(TrackType.my_music_menu_selected, id);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPlaybackStateChanged(boolean b) {
		if (currentFragment != null) {
			// Playback changes toggle the child's sidebar; the play list child also gets the raw
			// state.
			currentFragment.setSidebarVisible(b);
			if (currentFragment instanceof PlayListFrameFragment) {
				((PlayListFrameFragment) currentFragment).onPlaybackStateChanged(b);
			}
		}
	}

	private void postSelection(int position, boolean isEnabled) {
		// Posted to the list so the highlight is applied after the list has processed the current
		// selection or layout pass.
		getBinding().fslMenus.post(() -> updateSelection(position, isEnabled));
	}

	private void postCurrentSelection(boolean isEnabled) {
		postSelection(getBinding().fslMenus.getSelectedItemPosition(), isEnabled);
	}

	private void initSelection() {
		// Highlights the first row, takes focus and switches to the first section right away, so
		// the page never waits on the timer when it opens.
		postSelection(0, true);
		if (!getBinding().fslMenus.hasFocus()) {
			getBinding().fslMenus.requestFocus();
		}
		selectMenuItem(0);
		menuAdapter.notifyDataSetHasChanged();
	}

	@Override
	public void dismissProgressDialog() {
	}

	@Override
	protected View getDefaultFocusView() {
		// The menu list is where focus lands by default.
		return getBinding().fslMenus;
	}

	private void setSubTitle(CharSequence newSubTitle) {
        getBinding().topicBar.setSubtitleText(newSubTitle);
    }
}
