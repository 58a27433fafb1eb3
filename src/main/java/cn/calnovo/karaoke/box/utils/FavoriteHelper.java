/*
 * Toggles a song's favorite (collect) flag and keeps local storage, the server, the player and the
 * UI in step. starSong and starSongFromView call toggleCollect, which checks network and login,
 * flips and saves the flag locally, and only after a successful save sends the change to the
 * server and shows a toast. When the flag changed, the caller copies it onto the player's current
 * song if the serial numbers match, posts EventStarChanged and records a tracking event.
 * syncDownloadState separately marks list items by whether MusicDao knows their serial number.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.model.event.EventLogin;
import cn.calnovo.karaoke.box.model.event.EventStarChanged;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.net.post.PostMusicCollect;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.view.multiview.IFocusStateItemInnerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteHelper {

    public static void syncDownloadState(List<MusicListInfoBean.MusicInfo> dataList) {
        // Leaves every mDownState untouched when downloads are disabled.
        if (!ConfigManager.getInstance().isDownloadEnabled()) return;
        for (MusicListInfoBean.MusicInfo item : dataList) {
            // A song known to MusicDao gets its own record inserted if missing and state 3; any
            // other song gets 0.
            if (MusicDao.hasMusicId(item.getSerialNo())) {
                if (!item.exists()) {
                    item.insert();
                }
                item.mDownState = 3;
            } else {
                item.mDownState = 0;
            }
        }
    }

    public static void onMusicListLoaded(List<MusicListInfoBean.MusicInfo> dataList) {
    }

    private static void syncCollectToServer(MusicListInfoBean.MusicInfo musicInfo, int op) {
        final UserBean currentUser = UserManager.getInstance().getCurrentUser();
        // Without a user, or with an empty uuid, the change stays local only. The request is
        // fire-and-forget: both callbacks are empty, so a server failure is neither retried nor
        // reported.
        if (currentUser ==null || TextUtils.isEmpty(currentUser.uuid)) return;
        ApiManager.getInstance().addMusicCollect(new PostMusicCollect.MusicCollect(musicInfo.getSerialNo()), op,
                currentUser.uuid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    /**
     * @return true 收藏状态已被改过
     */
    private static boolean toggleCollect(Context context, MusicListInfoBean.MusicInfo favItem) {
        // 是否有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without network nothing is changed and false is returned, so callers skip their
            // follow-up steps.
            ToastUtil.getInstance().showBottomText(context, R.string.network_lose);
            return false;
        }
        // 是否登录
        if (!UserManager.getInstance().isLoggedIn()) {
            // When not logged in, an EventLogin is posted for a subscriber to handle and the flag
            // stays as it was.
            EventBus.getDefault().post(new EventLogin());
            return false;
        }

        boolean isFavorite = favItem.isCollected();
        if (isFavorite) {
            favItem.setMediaIsFavorite(0);
            // On a failed save the in-memory flag is set back to 1 so the object matches what is
            // stored, and the server is not called.
            boolean succeed = favItem.save();
            ToastUtil toastUtil;
            if (!succeed) {
                favItem.setMediaIsFavorite(1);
                toastUtil = ToastUtil.getInstance();
                toastUtil.showAtGravity(context, Gravity.CENTER, context.getText(R.string.pointed_unstar_failed).toString());
                return false;
            }
            // Op 2 is sent for removing a favorite and op 1 for adding one.
            syncCollectToServer(favItem, 2);
            toastUtil = ToastUtil.getInstance();
            toastUtil.showAtGravity(context, Gravity.CENTER, context.getText(R.string.pointed_unstar_succeed).toString());
            return true;
        } else {
            favItem.setMediaIsFavorite(1);
            boolean succeed = favItem.save();
            ToastUtil toastUtil;
            if (!succeed) {
                favItem.setMediaIsFavorite(0);
                toastUtil = ToastUtil.getInstance();
                toastUtil.showAtGravity(context, Gravity.CENTER, context.getText(R.string.pointed_star_failed).toString());
                return false;
            }
            syncCollectToServer(favItem, 1);
            toastUtil = ToastUtil.getInstance();
            toastUtil.showAtGravity(context, Gravity.CENTER, context.getText(R.string.pointed_star_succeed).toString());
            return true;
        }
    }

    /**
     * @return true 收藏状态已被改过
     */
    private static boolean toggleCollectFromView(View view, MusicListInfoBean.MusicInfo favItem) {
        if (toggleCollect(view.getContext(), favItem)) {
            // Only views implementing IFocusStateItemInnerView get their checked state refreshed
            // from the new flag; other views are left to the caller.
            if (view instanceof IFocusStateItemInnerView) {
                ((IFocusStateItemInnerView) view).setChecked(favItem.isCollected());
            }
            return true;
        }
        return false;
    }

    public static void starSong(Context context, MusicListInfoBean.MusicInfo favItem) {
        if (toggleCollect(context, favItem)) {
            final MusicListInfoBean.MusicInfo playing = PlayerController.getInstance().getCurrentMusicInfo();
            // The player may hold a different object for the same song, so the flag is copied by
            // serial number; favItem's serial number must not be null here.
            if (playing != null && favItem.getSerialNo().equals(playing.getSerialNo())) {
                playing.setMediaIsFavorite(favItem.getMediaIsFavorite());
            }

            ToastUtils.postEvent(new EventStarChanged(favItem, favItem.isCollected()));
            // isCollected is read after the toggle, so a song that was just added logs
            // song_collect and one just removed logs song_collect_cancel.
            TrackManager.getInstance().trackEvent(favItem.isCollected() ? TrackType.song_collect : TrackType.song_collect_cancel, favItem.getSerialNo());
        }
    }

    public static void starSongFromView(View view, MusicListInfoBean.MusicInfo favItem) {
        // Same follow-up as starSong, run after the view's checked state has been updated.
        if (toggleCollectFromView(view, favItem)) {
            final MusicListInfoBean.MusicInfo playing = PlayerController.getInstance().getCurrentMusicInfo();
            if (playing != null && favItem.getSerialNo().equals(playing.getSerialNo())) {
                playing.setMediaIsFavorite(favItem.getMediaIsFavorite());
            }

            ToastUtils.postEvent(new EventStarChanged(favItem, favItem.isCollected()));
            TrackManager.getInstance().trackEvent(favItem.isCollected() ? TrackType.song_collect : TrackType.song_collect_cancel, favItem.getSerialNo());
        }
    }
}
