package app.bus.node.callback;

/**
 * A handler to handle on event
 */
public interface NativeHandler {

    /**
     * 处理event回调
     * @param event 命令
     * @param data 命令内容
     */
    void onNative(String event,String data);
}
