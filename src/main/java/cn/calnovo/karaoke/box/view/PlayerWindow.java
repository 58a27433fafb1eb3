/*
 * Hosts the small player view and a row of player controls, and forwards user actions as key
 * events on the EventBus. Construction inflates the layout, loads the control list from
 * ConfigManager, and registers this window with ConfigManager. The same control list is the grid's
 * adapter data and is indexed by click position, so it has to be reloaded through loadControls
 * whenever the grid changes. Player state (track, play mode, pause, favourite) comes in through
 * the public refresh and set methods, which find the matching control by its title string resource
 * id.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.adapter.PlayerControlAdapter;
import cn.calnovo.karaoke.box.service2.KaraokeBaseController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.fragment.PlayerFragment;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

public class PlayerWindow extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FocusStateMultiColumnView controlGrid;
    private View mediaView;
    /**
     * The ConfigManager singleton, seen through its KaraokeBaseController type; it gets the first
     * chance to handle every control click.
     */
    private KaraokeBaseController handler;

    private LinearLayout rootLayout;
    /**
     * Control beans in grid order; a click position indexes this list directly.
     */
    private List<PlayerControlBean> controls;

    public PlayerWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews must run first because loadControls uses controlGrid and registerListener
        // hands this window out.
        initViews();
        loadControls();
        registerListener();
    }

    private void registerListener() {
        handler = ConfigManager.getInstance();
        handler.setPlayerWindow(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_window, this);

        mediaView = findViewById(R.id.activity_main_player_media);
        controlGrid = (FocusStateMultiColumnView) findViewById(R.id.activity_main_player_media_control);
        rootLayout = (LinearLayout) findViewById(R.id.view_player_window_root);

        mediaView.setOnClickListener(this);
        controlGrid.setOnItemClickListener(this);
    }

    /**
     * Centres the control row by setting equal left and right margins. Example: 6 controls of
     * width 100 with a gap of 20 give 600 + 100 + 100 = 800, which is raised to the floor of 1200.
     * With a design width of 1920, each margin becomes mm2px(720) / 2. The width is never allowed
     * past the design width, so the margins never go below zero.
     */
    private void adjustLayoutWidth() {
        LayoutParams params = (LayoutParams) rootLayout.getLayoutParams();
        int width = getResources().getDimensionPixelSize(R.dimen.fragment_videoplay_contorlicon_width);
        int gap = getResources().getDimensionPixelSize(R.dimen.fragment_videoplay_contorlicon_item_spacing);
        int min_width = width * controls.size() + gap * (controls.size() - 1) + width;
        if (min_width < 1200) {
            min_width = 1200;
        }

        int max_width = AutoSizeConfig.getInstance().getDesignWidthInDp();
        if (min_width > max_width) min_width = max_width;

        int gap_width = AutoSizeUtils.mm2px(getContext(), AutoSizeConfig.getInstance().getDesignWidthInDp() - min_width) / 2;
        params.leftMargin = params.rightMargin = gap_width;

        rootLayout.setLayoutParams(params);
    }

    public void loadControls() {
        this.controls = ConfigManager.getInstance().getPlayerControls(getContext());
        PlayerControlAdapter adapter = new PlayerControlAdapter(getContext(), controls);

        // Puts every control in a single row, with one column per bean.
        controlGrid.setNumColumns(controls.size());
        controlGrid.setAdapter(adapter);

        // The star control needs its selected state again because the grid views were just
        // rebuilt.
        refreshStarState();

        adjustLayoutWidth();
    }

    protected void setControlState(int titleResId, boolean selected) {
        updateControlView(titleResId, selected, -1, null);
    }

    /**
     * Finds the grid child whose content_tag holds titleResId and updates its button. The icon
     * changes only when iconResId is not -1, and the title only when it is non-empty, in the
     * selected or normal variant that matches selected. Only the first match is updated.
     */
    protected void updateControlView(int titleResId, boolean selected, int iconResId, String title) {
        for (int i = 0; i < controlGrid.getChildCount(); i++) {
            View contentView = controlGrid.getChildAt(i);

            Object tag = contentView.findViewById(R.id.content_tag).getTag();
            // A child without a tag stops the whole search, so no later child is updated either.
            if (tag == null) return;

            int textId = (int) tag;
            if (titleResId != textId) continue;

            PlayerControlButton view = (PlayerControlButton) contentView.findViewById(R.id.player_layout_item);
            if (view != null) {
                if (iconResId != -1) {
                    if (selected) {
                        view.setIconSelected(iconResId);
                    } else {
                        view.setIcon(iconResId);
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    if (selected) {
                        view.setTitleSelected(title);
                    } else {
                        view.setTitle(title);
                    }
                }
                view.setCurrentState(selected);
            }
            break;
        }
    }

    /**
     * The play-mode control is always keyed on the playcicle title id, even though it shows a
     * different icon and title for each mode. Only SINGLE shows it as selected.
     */
    public void refreshPlayModeIcon() {
        PlayModel model = PlayerController.getInstance().getCurrentModel();
        if (model == null) return;
        switch (model) {
            case ORDER:
                updateControlView(R.string.videoplay_controllay_playcicle, false, R.drawable.selecter_videoplay_row
                        , getResources().getString(R.string.videoplay_controllay_playcicle));
                break;
            case SINGLE:
                updateControlView(R.string.videoplay_controllay_playcicle, true, R.drawable.selecter_videoplay_onlyone
                        , getResources().getString(R.string.videoplay_controllay_playonlyone));
                break;
            case RECYCLE:
                updateControlView(R.string.videoplay_controllay_playcicle, false, R.drawable.selecter_videoplay_recycle
                        , getResources().getString(R.string.videoplay_controllay_play_recycle));
                break;
        }
    }

    /**
     * Screen position of the media view's content area, inside its padding. Pair it with
     * getMediaWindowSize to get the full rectangle.
     */
    public int[] getMediaWindowLocation() {
        int[] location = new int[2];
        mediaView.getLocationOnScreen(location);
        location[0] += mediaView.getPaddingLeft();
        location[1] += mediaView.getPaddingTop();
        return location;
    }

    public int[] getMediaWindowSize() {
        int[] size = new int[2];
        size[0] = mediaView.getWidth() - mediaView.getPaddingLeft() - mediaView.getPaddingRight();
        size[1] = mediaView.getHeight() - mediaView.getPaddingTop() - mediaView.getPaddingBottom();
        return size;
    }

    public boolean getShowStatus() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The yc control is selected for ACCOMPANY and cleared for ORIGINAL. A null track is ignored.
     */
    public void setTrackState(PlayTrack trackState) {
        if (trackState == null) return;
        switch (trackState) {
            case ACCOMPANY:
                setControlState(R.string.videoplay_controllay_yc, true);
                break;
            case ORIGINAL:
                setControlState(R.string.videoplay_controllay_yc, false);
                break;
        }
    }

    public void refreshStarState() {
        MusicListInfoBean.MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
        // With no current song the star shows as not collected.
        setControlState(R.string.videoplay_controllay_star, info != null ? info.isCollected() : false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_player_media:
                try {
                    // Only a MainActivity context can open the full player. The order is: open
                    // PlayerFragment, hide this window, then give focus to the player. Any
                    // exception is logged and does not stop the app.
                    if (getContext() instanceof MainActivity) {
                        ((MainActivity) getContext()).startPage(PlayerFragment.class);
                        setShowStatus(false);
                        ((MainActivity) getContext()).setPlayerFocus(true);
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A true result means ConfigManager consumed the click, so no key event is posted.
        if (handler.handleControlClick(getContext(), controls.get(position).getTitle(), null)) {
            return;
        }

        // Each control title maps to one key-function code. Paired titles share a code, so for
        // example play and pause post the same one.
        switch (controls.get(position).getTitle()) {
            case R.string.videoplay_controllay_yc:
            case R.string.videoplay_controllay_bc:
                EventBus.getDefault().post(new EventKeyFunction(2));
                break;
            case R.string.videoplay_controllay_pause:
            case R.string.videoplay_controllay_play:
                EventBus.getDefault().post(new EventKeyFunction(5));
                break;
            case R.string.videoplay_controllay_star:
                MusicListInfoBean.MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                // The star posts one of two codes depending on whether the song is already
                // collected. With no current song nothing is posted.
                if (info != null) {
                    if (info.isCollected()) {
                        EventBus.getDefault().post(new EventKeyFunction(41));
                    } else {
                        EventBus.getDefault().post(new EventKeyFunction(40));
                    }
                } else {
                    return;
                }
                break;
            case R.string.videoplay_controllay_nextone:
                EventBus.getDefault().post(new EventKeyFunction(1));
                break;
            case R.string.videoplay_controllay_playcicle:
            case R.string.videoplay_controllay_playonlyone:
                EventBus.getDefault().post(new EventKeyFunction(8));
                break;
            case R.string.videoplay_controllay_replay:
                EventBus.getDefault().post(new EventKeyFunction(10));
                break;
        }
    }

    /**
     * While playing, the play control is shown unselected, and it is selected when paused.
     */
    public void setPlayerStauts(boolean play) {
        setControlState(R.string.videoplay_controllay_play, !play);
    }

    public void setShowStatus(boolean show) {
        // bringToFront keeps the window above its siblings before it turns visible. The grid takes
        // focus and its selection is reset to the first control, and then focus ends on the media
        // view. The star state is refreshed because the current song may differ from when the
        // window was last shown.
        if (show) {
            bringToFront();
            setVisibility(View.VISIBLE);
            controlGrid.requestFocus();
            controlGrid.setSelection(0);
            mediaView.requestFocus();
            refreshStarState();
        } else {
            setVisibility(View.GONE);
        }
    }
}
