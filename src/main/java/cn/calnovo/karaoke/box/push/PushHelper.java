/*
 * A lazy singleton whose holder class creates it on first use; both entry points pass the message
 * text unchanged to one shared PushMessageHandler.
 */
package cn.calnovo.karaoke.box.push;

import android.content.Context;

import cn.calnovo.karaoke.box.push2.PushMessageHandler;

/**
 * 推送消息入口：友盟、自建推送与局域网 UDP 收到的消息都交给 PushMessageHandler 处理。
 */
public class PushHelper {
    private final PushMessageHandler handler = new PushMessageHandler();

    private static class InstanceHolder {
        private static final PushHelper instance = new PushHelper();
    }

    public static PushHelper getInstance() {
        return InstanceHolder.instance;
    }

    /** 推送服务收到的消息 */
    public void handleMessage(Context context, String message) {
        handler.handleMessage(context, message);
    }

    /** 局域网 UDP 收到的消息 */
    public void handle(Context context, String data) {
        // Takes the same path as handleMessage, so LAN messages and push messages are handled
        // alike.
        handleMessage(context, data);
    }
}
