/*
 * Binds each song row of the item_song layout for one of five list modes, fixed by the SongList
 * given to the constructor. The index, tag and button parts sit in ViewStubs that are inflated on
 * first bind. The button stub gets one layout for the play list and another for all other modes.
 * Checked states, icons and tag visibility come from shared singletons: the normal play list, the
 * player controller, the key event dispatcher, the config manager and the number limit manager.
 */
package cn.calnovo.karaoke.box.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KeyEventDispatcher;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.TouchAreaUtils;
import cn.calnovo.karaoke.box.view.multiview.FocusStateItemInnerImageTextView;
import cn.calnovo.karaoke.box.view.multiview.FocusStateItemInnerViewPoint;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnViewBaseAdapter;
import com.calnovo.sdk.view.multiview.IFocusStateItemInnerView;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperViewHolder;

public class MusicsAdapter extends FocusStateMultiColumnViewBaseAdapter<MusicListInfoBean.MusicInfo> {

    /**
     * HISTORY and STAR take the same path in every switch below; PLAY is the only mode that gets
     * the play button layout and the current-song handling.
     */
    public enum SongList {
        SEARCH, PLAY, HISTORY, STAR, LOCAL
    }

    /**
     * Set once in the constructor and read on every bind to choose the stub layout, button texts,
     * checked states and which tags are shown.
     */
    private SongList songList;

    public MusicsAdapter(Context context, List<MusicListInfoBean.MusicInfo> data, SongList songList) {
        super(context, data, R.layout.item_song);
        this.songList = songList;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        super.onBind(holder, viewType, layoutPosition, item);
        // Any exception from the steps below, a null songList included, ends this item's binding
        // where it was thrown and is discarded, so the later steps and the listener call are
        // skipped for that row.
        try {
            // Every branch runs the same four steps in the same order: index and new mark, title
            // and singer, tags, then buttons; the mode only matters inside those steps.
            switch (songList) {
                case SEARCH:
                    bindSearchItem(holder, layoutPosition, item);
                    break;
                case PLAY:
                    bindPlayItem(holder, layoutPosition, item);
                    break;
                case HISTORY:
                case STAR:
                    bindHistoryItem(holder, layoutPosition, item);
                    break;
                case LOCAL:
                    bindLocalItem(holder, layoutPosition, item);
                    break;
            }
            //innerView点击事件
            View itemRootView = holder.itemView;
            // The item's root view is passed for both view arguments, with the row position; this
            // call comes after all four bind steps, once the stub layouts are inflated.
            innerViewBindClickListener(itemRootView, itemRootView, layoutPosition);
        } catch (Exception e) {
        }

    }


    /**
     * 搜索列表
     */
    private void bindSearchItem(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        bindIndexAndNewMark(holder, layoutPosition, item);
        bindTitleAndSinger(holder, item);
        bindTags(holder, item);
        bindButtons(holder, item);
    }

    /**
     * 播放列表
     */
    private void bindPlayItem(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        bindIndexAndNewMark(holder, layoutPosition, item);
        bindTitleAndSinger(holder, item);
        bindTags(holder, item);
        bindButtons(holder, item);
    }

    /**
     * 我播放过的已唱我的收藏列表
     */
    private void bindHistoryItem(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        bindIndexAndNewMark(holder, layoutPosition, item);
        bindTitleAndSinger(holder, item);
        bindTags(holder, item);
        bindButtons(holder, item);
    }

    /**
     * 本地音源歌曲列表
     */
    private void bindLocalItem(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        bindIndexAndNewMark(holder, layoutPosition, item);
        bindTitleAndSinger(holder, item);
        bindTags(holder, item);
        bindButtons(holder, item);
    }

    /**
     * The song's serial number is stored as the tag of the name view; a null or empty singer name
     * is shown as the unkonwn string instead.
     */
    private void bindTitleAndSinger(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        holder.setTag(R.id.tv_song_name, item.getSerialNo());
        holder.setText(R.id.tv_song_name, item.getNameNorm());
        String singerInfo = item.getActorsName();
        holder.setText(R.id.tv_song_singer, TextUtils.isEmpty(singerInfo) ? getContext().getString(R.string.unkonwn) : singerInfo);
    }


    /**
     * Inflates the button stub for the mode, then sets icons, texts, checked states, visibility
     * and neighbour view ids. It ends by widening the touch areas of the six buttons inside
     * layout_songs_button_root, using two margins of 10 mm each, converted to pixels for the
     * current screen by AutoSizeUtils.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void bindButtons(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        // Calling setVisibility(VISIBLE) on a ViewStub inflates the layout resource set on it, so
        // the resource is chosen first; nothing is inflated when the stub is not found.
        ViewStub vsButtonStub = holder.getView(R.id.stub_button);
        if (vsButtonStub != null) {
            int vsTagId = 0;
            switch (songList) {
                case SEARCH:
                case HISTORY:
                case STAR:
                case LOCAL:
                    vsTagId = R.layout.item_song_element_button_history;
                    break;
                case PLAY:
                    vsTagId = R.layout.item_song_element_button_play;
                    break;
            }
            vsButtonStub.setLayoutResource(vsTagId);
            vsButtonStub.setVisibility(View.VISIBLE);
        }

        // For every mode but PLAY: when isTrackMusic reports the song, the track icon is used for
        // both checked and unchecked states, along with the track text, and add's unchecked text
        // becomes the notrack string. Otherwise the normal ones are set, which also resets a
        // reused row.
        switch (songList) {
            case SEARCH:
            case HISTORY:
            case STAR:
            case LOCAL:
                //根据歌曲状态切换立即演唱按钮的图标和文字
                boolean isBoughtTrack = KeyEventDispatcher.getInstance().isTrackMusic(item);

                FocusStateItemInnerImageTextView playTop = (FocusStateItemInnerImageTextView) holder.getView(R.id.fiv_song_playtop);
                if (playTop != null) {
                    playTop.setCheckedDrawable(getContext().getResources().getDrawable((isBoughtTrack ? R.drawable.icon_item_now_sing_track : R.drawable.icon_item_now_sing)));
                    playTop.setUnCheckedDrawable(getContext().getResources().getDrawable((isBoughtTrack ? R.drawable.icon_item_now_sing_track : R.drawable.icon_item_now_sing)));

                    playTop.setText(getContext().getString((isBoughtTrack ? R.string.fragment_music_sing_now_track : R.string.fragment_music_sing_now)));
                }

                //根据歌曲状态切换添加按钮的文字
                FocusStateItemInnerViewPoint addBt = (FocusStateItemInnerViewPoint) holder.getView(R.id.fiv_song_add);
                if (addBt != null) {
                    addBt.setUnCheckText(isBoughtTrack ? R.string.item_music_list_add_notrack : R.string.item_music_list_add);
                }

                break;
            default:
                break;
        }

        switch (songList) {
            // Add is checked when the play list holds this serial number, and star when the item
            // is collected; search rows also show star and play-top, and star's right view id is
            // set to -1.
            case SEARCH:
                //根据播放列表是否存在判定添加按钮
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_add)).setChecked(NormalPlayList.getInstance().containsSerialNo(item.getSerialNo()));

                //根据是否收藏判定收藏键
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_star)).setChecked(item.isCollected());
                holder.setVisibility(R.id.fiv_song_star, View.VISIBLE);
                holder.setVisibility(R.id.fiv_song_playtop, View.VISIBLE);
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_star)).setRightViewId(-1);
                break;
            case PLAY:
                //判定是否为当前播放歌曲
                boolean isCurrentMusic = PlayerController.getInstance().isCurrentMusic(item);
                //隐藏播放按钮
                holder.setVisibility(R.id.fiv_song_play, View.GONE);

                //当前歌曲显示播放状态图标，不可顶置和删除
                if (isCurrentMusic) {
                    holder.setVisibility(R.id.iv_player_state, View.VISIBLE);
                    holder.setVisibility(R.id.fiv_song_top, View.GONE);
                    holder.setVisibility(R.id.fiv_song_delete, View.GONE);
                } else { //其他歌曲可顶置和删除
                    holder.setVisibility(R.id.iv_player_state, View.GONE);
                    holder.setVisibility(R.id.fiv_song_top, View.VISIBLE);
                    holder.setVisibility(R.id.fiv_song_delete, View.VISIBLE);
                }
                break;
            case HISTORY:
            case STAR:
            // These lists set add and star the same way as search, and also show delete. Add's
            // right view id is set to delete, and delete's left view id to add, so each names the
            // other.
            case LOCAL:
                //根据播放列表是否存在判定添加按钮
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_add)).setChecked(NormalPlayList.getInstance().containsSerialNo(item.getSerialNo()));
                //根据是否收藏判定收藏键
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_star)).setChecked(item.isCollected());
                holder.setVisibility(R.id.fiv_song_playtop, View.VISIBLE);
                holder.setVisibility(R.id.fiv_song_delete, View.VISIBLE);
                //我播放过、已唱、我的收藏、本地歌曲列表中可删除
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_add)).setRightViewId(R.id.fiv_song_delete);
                ((IFocusStateItemInnerView) holder.getView(R.id.fiv_song_delete)).setLeftViewId(R.id.fiv_song_add);
                break;
            default:
                break;
        }

        //扩大按键之间的按键可操作间距
        TouchAreaUtils.expandTouchArea(
                holder.getView(R.id.layout_songs_button_root),
                -1,
                -1,
                        AutoSizeUtils.mm2px(getContext(), 10F),
                        AutoSizeUtils.mm2px(getContext(), 10F),
                holder.getView(R.id.fiv_song_add),
                holder.getView(R.id.fiv_song_play),
                holder.getView(R.id.fiv_song_playtop),
                holder.getView(R.id.fiv_song_top),
                holder.getView(R.id.fiv_song_delete),
                holder.getView(R.id.fiv_song_star)
        );
    }

    /**
     * The index shows layoutPosition + 1, so position 0 displays "1". The new icon shows only when
     * isNew is 1 and is hidden otherwise, which clears a reused row. Nothing is bound when the
     * mark stub is not found.
     */
    private void bindIndexAndNewMark(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        //绑定序号
        ViewStub vsMarkStub = holder.getView(R.id.stub_mark);
        if (vsMarkStub != null) {
            vsMarkStub.setVisibility(View.VISIBLE);
            holder.setText(R.id.item_fragment_index, (layoutPosition + 1) + "");
            //绑定最新标志
            if (item.isNew == 1) { //新歌的概念
                holder.setVisibility(R.id.iv_song_new, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_song_new, View.GONE);
            }
        }
    }

    /**
     * 绑定标签
     */
    private void bindTags(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        ViewStub tagStub = holder.getView(R.id.stub_tag);
        if (tagStub != null) {
            tagStub.setVisibility(View.VISIBLE);
            //绑定热度
            holder.setVisibility(R.id.tv_song_hot, item.is_hot == 1 ? View.VISIBLE : View.GONE);
            //绑定本地歌曲标识
            if (songList != SongList.LOCAL && songList != SongList.PLAY
                    && ConfigManager.getInstance().isClientMode()) {//如果不是服务端模式
                holder.setVisibility(R.id.tv_song_local, item.mDownState == 3
                        ? View.VISIBLE : View.GONE);
            }

            // With the number limit enabled, the free tag is always hidden. Otherwise it shows
            // only for a charge of exactly -1024; a charge of 0, for example, hides it.
            if (NumberLimitManager.getInstance().isEnabled()) {
                holder.setVisibility(R.id.tv_song_free, View.GONE);
            } else {
                //绑定免费标识
                holder.setVisibility(R.id.tv_song_free, item.getCharge() != -1024
                        ? View.GONE : View.VISIBLE);
            }
            // Flags the singer row to be measured and laid out again on the next layout pass,
            // after its tag visibility changed above.
            holder.getView(R.id.ll_layout_singer).forceLayout();
        }
    }


}
