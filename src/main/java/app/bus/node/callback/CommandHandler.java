package app.bus.node.callback;

/**
 * A handler to handle on CommandHandler
 */
public interface CommandHandler {

    /**
     *  在command回调中调用
     * @param command command命
     * @param data command的内容
     */
    void onCommand(String command, String data);
}
