package dispatch;

/**
 * Each client owns one Dispatcher for its whole life, so all its calls share one concurrency
 * limit.
 */
public class Client implements Cloneable {
    private Dispatcher dispatcher;

    public Client() {
        dispatcher = new Dispatcher();
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Prepares the {@code task} to be executed at some point in the future.
     */
    public Call2 newCall(Task<?> task) {
        return new Call2(this, task);
    }

}
