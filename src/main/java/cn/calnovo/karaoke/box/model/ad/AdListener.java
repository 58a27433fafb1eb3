/*
 * Base class for ad loading and display callbacks; each method has an empty body, so a subclass
 * overrides only the events it needs.
 */
package cn.calnovo.karaoke.box.model.ad;

import android.view.View;

/**
 * desc   : 广告加载监听
 */
public class AdListener {

    /**
     * 广告加载完成回调
     */
    public void onLoadAd(Object tag) {

    }

    public void onStart(View view) {
    }

    /**
     * 广告主动跳过时执行方法
     */
    public void onSkip() {

    }
    /**
     * 广告倒计时结束后执行方法
     */
    public void onTimeout() {

    }

    /**
     * 接口失败
     */
    public void onError(int code, String message) {

    }

    /**
     * 开屏广告加载完成
     */
    public void onComplete(View view) {

    }

    /**
     * Takes three integer values whose meaning is set by the caller; does nothing unless
     * overridden.
     */
    public void onUpdate(int what, int p, int extra) {

    }

    /**
     * 广告点击
     */
    public void onAdClicked(View view) {

    }
}
