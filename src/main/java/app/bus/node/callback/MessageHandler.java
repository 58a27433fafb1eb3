package app.bus.node.callback;

/**
 * A handler to handle on message
 */
public interface MessageHandler {

    /**
     * 在message回调中调用
     * @param message message命令
     * @param data message命令内容
     */
    void onMessage(String message,String data);
}
