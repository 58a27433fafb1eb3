/*
 * Runs mic monitoring through KaraokeManager. onEnter and onResume attach the mic. startPlayback
 * opens output at 44100 Hz, 16 bit, 2 channels on an io thread. On code 0 it sets the KTV effect
 * and starts a loop writing 1024-byte buffers while writing is true. A callback registered once
 * restarts playback on mic mount and clears writing on unmount. onExit and onLeave clear
 * micAttached, stop, flush and release the manager, and end the loop.
 */
package cn.calnovo.karaoke.box.service2;

import android.content.Context;
import android.util.Log;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.observer.BaseObserver;

import com.ralnenix.karaoke.micmanager.KaraokeManager;
import com.ralnenix.karaoke.micmanager.api.EffectType;
import com.ralnenix.karaoke.micmanager.api.IKaraokeCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MicAudioPlayer extends KeyEventHandler {


    private Disposable playDisposable;
    private Disposable writeDisposable;

    /**
     * Condition of the write loop; setting it false ends the loop after the current write.
     */
    private boolean writing = false;

    private IKaraokeCallback micCallback;
    private Context micContext;
    /**
     * Cleared on exit or leave so that a later mic mount does not restart playback.
     */
    private boolean micAttached = false;

    /**
     * Base answer is false for every track; subclasses decide which tracks qualify.
     */
    public boolean canPlayWithMic(MusicListInfoBean.MusicInfo info) {
        return false;
    }


    private void attachMic(final Context context) {

        micContext = context;
        micAttached = true;
        startPlayback(context);

        // The callback is built and registered only once per instance; later attaches reuse it and
        // only restart playback.
        if (micCallback != null) {
            return;
        }
        micCallback = new IKaraokeCallback() {
            @Override
            public void onMicMount() {
                Log.e("xxstest", "麦克风连接上来了");

                if (!micAttached) {
                    return;
                }
                writing = true;
                startPlayback(micContext);
            }

            @Override
            public void onMicUnMount() {

                writing = false;
                Log.e("xxstest", "麦克风断开连接了");

            }
        };
        KaraokeManager.getInstance().addCallBack(micCallback);

    }

    private void startPlayback(final Context context) {
        // Disposing the previous task keeps only the newest playback subscription alive.
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        playDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                int code = KaraokeManager.getInstance().startPlay(44100, 16, 2);
                // Any non-zero code emits nothing, so no effect is set and no write loop starts.
                if (code == 0) {
                    emitter.onNext(Boolean.TRUE);
                }

            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean hasPlay) {

                if(hasPlay) {
                    applyEffect(EffectType.KTV);
                    startRecordingLoop(context);
                }

            }
        });
    }

    private void startRecordingLoop(final Context context) {

        // Set before the old task is disposed. The old loop ends through the interrupt from
        // dispose, not through this flag.
        writing = true;

        if (writeDisposable != null) {
            writeDisposable.dispose();
        }
        int readLen = 1024;
        writeDisposable = Observable.just(Boolean.TRUE).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

                // 持续写入空数据，直到停止写入
                byte []buffer = new byte[readLen];
                while (writing && !Thread.currentThread().isInterrupted()){ // 被新的写入取代（dispose）时结束

                    // The buffer is never filled, so each call writes 1024 zero bytes, in line
                    // with the "空数据" comment above.
                    KaraokeManager.getInstance().write(buffer,1024);

                }


            }
        });
    }

    public void onPageStart(Context context) {

    }

    public void onPageEnd(Context context) {

    }

    public void onEnter(Context context) {
        attachMic(context);
    }

    public void onExit(Context context) {
        // micAttached is cleared before stopping so that a mount callback arriving meanwhile
        // returns early.
        micAttached = false;
        stopMic();
        writing = false;
    }

    public void onPause(Context context) {

    }

    public void onResume(Context context) {
        attachMic(context);
    }

    public void onLeave(Context context) {
        micAttached = false;
        stopMic();
        writing = false;
    }

    public void stopMic() {

        KaraokeManager.getInstance().stop();
        KaraokeManager.getInstance().flush();
        KaraokeManager.getInstance().release();
    }

    public void applyEffect(EffectType type) {
        KaraokeManager.getInstance().setEffect(type);
    }

}
