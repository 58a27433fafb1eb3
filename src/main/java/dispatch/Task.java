/*
 * Base class for dispatched work: subclasses implement execute, and the dispatcher reads the tag
 * and cancelled state from here. Cancelling marks this task and each parent up the chain.
 */
package dispatch;

/**
 * the parent class of  DownloadWorker
 */
public abstract class Task<T> {
    public Task parent;
    private Object tag; // Dispatcher通过tag管理任务
    private volatile boolean canceled; // 是否Cancel掉了

    public abstract T execute();

    public void cancel() {
        canceled = true;
        if (parent != null) {
            parent.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Task<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag == null ? this : tag;
    }
}
