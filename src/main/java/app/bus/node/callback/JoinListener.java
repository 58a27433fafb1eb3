package app.bus.node.callback;

/**
 * A listener to join bus client
 */
public interface JoinListener {

    /**
     * 加入bus client是回调
     */
    void onJoin();
}
