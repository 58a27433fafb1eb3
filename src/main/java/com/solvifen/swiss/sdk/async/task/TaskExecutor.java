/*
 * Process-wide singleton, created when the class loads, around a scheduled pool of three threads;
 * execute runs a task when a thread is free, and schedule runs it once after a delay.
 */
package com.solvifen.swiss.sdk.async.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private ScheduledExecutorService executor;
    private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private TaskExecutor() {
        executor = Executors.newScheduledThreadPool(3);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        if (this.executor == null) {
            return;
        }
        this.executor.execute(task);
    }

    /**
     * The delay is in milliseconds from this call; zero or a negative value runs the task as soon
     * as possible.
     */
    public void schedule(Runnable task, long millis) {
        if (this.executor == null) {
            return;
        }
        this.executor.schedule(task, millis, timeUnit);

    }
}
