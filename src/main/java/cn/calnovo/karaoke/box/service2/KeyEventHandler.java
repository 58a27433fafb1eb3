package cn.calnovo.karaoke.box.service2;

import android.content.Context;
import android.view.KeyEvent;

public abstract class KeyEventHandler {
    /**
     * 处理按键事件
     *
     * @param context 上下文应用环境
     * @param KeyCode 按键码
     * @return true 表示事件已被拦截，false表示事件未被拦截，将继续派发
     */
    public boolean handleKeyEvent(Context context, int KeyCode, KeyEvent event) {
        // By default every key is passed on; subclasses return true to consume it.
        return false;
    }

}
