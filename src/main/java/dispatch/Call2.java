/*
 * Wraps one Task so it can be queued once on the client's Dispatcher. enqueue builds an AsyncCall
 * around the task, and the dispatcher later runs it; the AsyncCall reports back through finished.
 * Cancelling sets the flag on the shared Task.
 */
package dispatch;

/**
 * Call2
 * 1.对Task task的cancel进行封装
 * 2.将Task task封装在 AsyncCall里 然后enqueue 至 dispatcher的队列里
 */

public class Call2 {

    private final Client client;
    private Task<?> task;
    /**
     * Set under the lock in enqueue, so a second enqueue on the same Call2 fails even if the first
     * one was cancelled.
     */
    private boolean executed; // 是否执行

    protected Call2(Client client, Task<?> task) {
        this.client = client;
        this.task = task;
    }

    public void cancel() {
        task.cancel();
    }

    // 放入 dispatcher 队列
    public void enqueue() {
        try {
            synchronized (this) {
                if (executed) throw new IllegalStateException("Already Executed");
                executed = true;
                // Already unscheduled? 已经取消规划?
                if (isCanceled()) throw new IllegalStateException("Already Canceled");
            }

            client.getDispatcher().enqueue(new AsyncCall(task));
        } catch (Exception e) {
            // Both IllegalStateExceptions end up here, so a repeated or cancelled enqueue is only
            // printed and never reaches the caller.
            e.printStackTrace();
        }
    }

    public boolean isCanceled() {
        return task.isCanceled();
    }

    public class AsyncCall implements Runnable {
        private final Task<?> task;

        private AsyncCall(Task<?> task) {
            this.task = task;
        }

        public void cancel() {
            task.cancel();
        }

        public Call2 getCall() {
            return Call2.this;
        }

        public Task<?> getTask() {
            return task;
        }

        public boolean isCanceled() {
            return task.isCanceled();
        }

        public Object getTag() {
            return task.getTag();
        }

        @Override
        public void run() {
            try {
                if (!isCanceled()) task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the task was cancelled or threw, so the running slot is always
                // released and a waiting call can be promoted.
                client.getDispatcher().finished(this);
            }
        }
    }
}
