/*
 * Routes the main screen's lifecycle and remote-control keys to one microphone audio player,
 * picked fresh in onCreate. The player is also the only entry in the handler list, so key dispatch
 * and the lifecycle calls all reach the same object. Lifecycle calls are expected in Activity
 * order. onCreate replaces the player, and onDestroy exits it and empties the handler list.
 */
package cn.calnovo.karaoke.box.service2;

import android.app.Activity;
import android.view.KeyEvent;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import com.ralnenix.karaoke.micmanager.KaraokeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的遥控按键与生命周期分发：按当前状态选出麦克风播放器（支持 KTV 麦克风时为
 * {@link KtvAudioPlayer}，否则为 {@link MicAudioPlayer}），再把按键依次交给登记的 KeyEventHandler
 */
public class KeyEventDispatcher {
    private static volatile KeyEventDispatcher instance;

    /**
     * onKeyDown asks handlers in list order.
     */
    private final List<KeyEventHandler> handlers = new ArrayList<>();
    /**
     * Starts as a plain MicAudioPlayer, so lifecycle calls that arrive before onCreate still have
     * a target.
     */
    private MicAudioPlayer audioPlayer = new MicAudioPlayer();

    public static KeyEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (KeyEventDispatcher.class) {
                if (instance == null) {
                    instance = new KeyEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        // Clearing first keeps a re-created activity from leaving an earlier player in the list.
        handlers.clear();
        // The KTV player is chosen only when the channel allows the microphone and the device
        // supports karaoke; failing either check falls back to MicAudioPlayer.
        audioPlayer = ConfigManager.getInstance().canUseMicrophone() && KaraokeManager.getInstance().isKaraokeSupport(activity)
                ? new KtvAudioPlayer() : new MicAudioPlayer();
        handlers.add(audioPlayer);
        audioPlayer.onEnter(activity);
    }

    public void onStart(Activity activity) {
        audioPlayer.onPageStart(activity);
    }

    public void onRestart(Activity activity) {
        // A restart is treated the same as a start.
        audioPlayer.onPageStart(activity);
    }

    public void onResume(Activity activity) {
        audioPlayer.onResume(activity);
    }

    public void onPause(Activity activity) {
        audioPlayer.onPause(activity);
    }

    public void onStop(Activity activity) {
        audioPlayer.onPageEnd(activity);
    }

    public void onDestroy(Activity activity) {
        audioPlayer.onExit(activity);
        handlers.clear();
    }

    /**
     * @return true 表示按键已被某个处理者拦截
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The loop walks a copy so a handler can change the list during dispatch. The first
        // handler returning true stops the loop, and the others are not asked.
        for (KeyEventHandler handler : new ArrayList<>(handlers)) {
            if (handler.handleKeyEvent(activity, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 只有伴唱轨、没有原唱的 KTV 歌曲
     */
    public boolean isSingleTrack(MusicListInfoBean.MusicInfo info) {
        // Answered by the current player's canPlayWithMic, so the result can change after onCreate
        // swaps players.
        return audioPlayer.canPlayWithMic(info);
    }

    public boolean isTrackMusic(MusicListInfoBean.MusicInfo info) {
        return isSingleTrack(info);
    }

    /**
     * 单轨歌曲无法切换原唱/伴唱
     */
    public boolean lacksAccompaniment(MusicListInfoBean.MusicInfo info) {
        return isSingleTrack(info);
    }
}
