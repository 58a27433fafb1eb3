/*
 * Callback for showing a danmu message, clearing all of them, and setting a full-screen QR
 * background.
 */
package cn.calnovo.karaoke.box.presentation;

import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean;

import com.calnovo.sdk.view.danmu.DanmuBean;

public interface DanmuQrCallback {
    void showDanmu(DanmuBean danmuBean);
    void clearAll();
    void setQrBackground(FullScreenQrBgBean fullScreenQrBgBean);
}
