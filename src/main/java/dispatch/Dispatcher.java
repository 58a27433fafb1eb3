/*
 * Limits how many AsyncCalls run at once. Calls beyond maxRequests wait in readyCalls. Each
 * finished, cancel or threshold change moves waiting calls, oldest first, into runningCalls and
 * onto a thread pool. Every public method that touches the two lists is synchronized, and the
 * private promoteCalls is only called from such methods. Lookups and cancels match calls by tag; a
 * Task without its own tag uses itself as the tag.
 */
package dispatch;

import com.calnovo.sdk.util.CopyUtil;

import download.core.Downloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {

    /**
     * Only a String tag1 that starts with "com" and ends with ":" acts as a prefix. For example,
     * "com.app:" matches "com.app:file1". A non-String tag, or one without the trailing colon,
     * gives false.
     */
    public static boolean isTagPrefixMatch(Object tag1, Object tag2) {
        if (tag1 instanceof String) {
            final String tagStr = (String) tag1;
            if (tagStr.startsWith("com") && tagStr.endsWith(":")) {
                if (tag2 instanceof String) {
                    return ((String) tag2).startsWith(tagStr);
                }
            }
        }
        return false;
    }

    //同时执行请求网络的阈值
    private int maxRequests = 3;
    private ExecutorService executor;
    //等待队列
    private final List<Call2.AsyncCall> readyCalls = new ArrayList<>();
    //执行队列
    private final List<Call2.AsyncCall> runningCalls = new ArrayList<>();

    private boolean saved; // 是否保存
    private List<Call2.AsyncCall> savedReadyCalls;
    private List<Call2.AsyncCall> savedRunningCalls;

    /**
     * 如果可以，将一个异步 调用 {@code call} 放入执行队列，否则放入等待队列
     */
    public synchronized void enqueue(Call2.AsyncCall call) {
        // With the default threshold of 3 and three calls running, a fourth call waits in
        // readyCalls until a running one finishes.
        if (runningCalls.size() < maxRequests) {
            runningCalls.add(call);
            executorService().execute(call);
        } else {
            readyCalls.add(call);
        }
    }

    /**
     * 判断两个对象是否相等
     */
    public boolean equalTags(Object t1, Object t2) {
        // Two nulls count as equal; otherwise t1's equals decides the result.
        return t1 == t2 || (t1 != null && t1.equals(t2));
    }

    /**
     * 结束AsyncCall
     *
     * @param call the {@code finished} 请求任务
     */
    public synchronized void finished(Call2.AsyncCall call) {
        // Removing a call that is no longer listed, such as one already dropped by cancel, does
        // nothing but still triggers promotion.
        runningCalls.remove(call);
        promoteCalls();
    }

    /**
     * 请求阈值范围内，将等待任务 {@link #readyCalls}
     * 推送到 runningCalls 里 且移出 readyCalls的一个异步任务
     */
    private void promoteCalls() {
        if (runningCalls.size() >= maxRequests) return; // 超过阈值
        if (readyCalls.isEmpty()) return; // 没有准备的请求任务

        for (Iterator<Call2.AsyncCall> i = readyCalls.iterator(); i.hasNext(); ) {
            Call2.AsyncCall call = i.next();

            if (runningCalls.size() < maxRequests) {
                i.remove();
                runningCalls.add(call);
                executorService().execute(call);
            }

            if (runningCalls.size() >= maxRequests) return; // 请求队列满啦～
        }
    }

    /**
     * @return Returns a cached thread pool for executing async tasks.
     */
    public synchronized ExecutorService executorService() {
        if (executor == null) {
            // Zero core threads and a SynchronousQueue mean each execute hands the call to an idle
            // thread or starts a new one. Idle threads exit after 60 seconds. The real limit on
            // concurrency is maxRequests, not the pool.
            executor = new ThreadPoolExecutor(/*核心线程数*/0, /*最大线程池*/Integer.MAX_VALUE,
                    /*Keep alive*/60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    threadFactory("Dispatcher", false));
        }
        return executor;
    }

    public ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * 查找DownloadWorker
     *
     * @param tag tag
     * @return DownloadWorker
     */
    public synchronized Downloader.DownloadWorker findByTag(String tag) {
        // Waiting calls are searched before running ones. Only an exact tag match whose task is a
        // DownloadWorker is returned; otherwise the result is null.
        for (Call2.AsyncCall call : readyCalls) {
            if (equalTags(tag, call.getTag())) {
                if (call.getTask() instanceof Downloader.DownloadWorker) {
                    return (Downloader.DownloadWorker) call.getTask();
                }
            }
        }
        for (Call2.AsyncCall call : runningCalls) {
            if (equalTags(tag, call.getTag())) {
                if (call.getTask() instanceof Downloader.DownloadWorker) {
                    return (Downloader.DownloadWorker) call.getTask();
                }
            }
        }
        return null;
    }

    /**
     * @return 返回当前队列的总数
     */
    public synchronized int runningCallsCount() {
        return runningCalls.size() + readyCalls.size();
    }

    /**
     * Cancel所有(正在运行+等待)的 Task.
     */
    public synchronized void cancelAll() {
        for (Call2.AsyncCall call : readyCalls) {
            call.cancel();
        }

        for (Call2.AsyncCall call : runningCalls) {
            call.getCall().cancel();
        }

        runningCalls.clear();
        readyCalls.clear();
    }

    /**
     * Cancel 指定 tag的Task
     */
    public synchronized void cancel(Object tag) {
        // Passing a Task cancels by that task's tag, which is the task itself when it has no tag.
        if (tag instanceof Task) tag = ((Task) tag).getTag();

        for (int i = 0; i < readyCalls.size(); i++) {
            Call2.AsyncCall call = readyCalls.get(i);
            if (equalTags(tag, call.getTag()) || isTagPrefixMatch(tag, call.getTag())) {
                call.cancel();
                readyCalls.remove(i);
                // Steps back after a removal so the element that shifted into index i is still
                // checked. For example, with matching calls at 0 and 1, the second moves to 0 and
                // is visited next.
                i--;
            }
        }
        for (int i = 0; i < runningCalls.size(); i++) {
            Call2.AsyncCall call = runningCalls.get(i);
            if (equalTags(tag, call.getTag()) || isTagPrefixMatch(tag, call.getTag())) {
                call.cancel();
                runningCalls.remove(i);
                i--;
            }
        }
        // Matching running calls were already removed above, so their slots are free and waiting
        // calls can start now.
        promoteCalls();
    }

    /**
     * 判断请求集合中是否含Tag为tag的成员
     */
    public synchronized boolean isTagged(Object tag) {
        if (tag instanceof Task) tag = ((Task) tag).getTag();
        for (Call2.AsyncCall call : readyCalls) {
            if (!equalTags(tag, call.getTag())) continue;
            return true;
        }
        for (Call2.AsyncCall call : runningCalls) {
            if (!equalTags(tag, call.getTag())) continue;
            return true;
        }
        return false;
    }

    /**
     * 保存现场并 copy 当前队列
     */
    public synchronized void snapshot() {
        try {
            // The flag is set before copying, so it stays true even if a copy throws; the
            // exception is only printed.
            saved = true;
            savedReadyCalls = (List) CopyUtil.copy(readyCalls);
            savedRunningCalls = (List) CopyUtil.copy(runningCalls);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置请求阈值
     */
    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        // Raising the threshold starts waiting calls at once; lowering it leaves calls that are
        // already running alone.
        promoteCalls();
    }
}
