/*
 * Runs background work on a fixed pool of three threads, which is created once when the eager
 * singleton is built; DanmuItem.setContext submits each item here so its avatar loads off the
 * drawing thread.
 */
package com.calnovo.sdk.view.danmu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DanmuExecutor {

    private static final DanmuExecutor ourInstance = new DanmuExecutor();
    private static ExecutorService sExecutorService;

    private DanmuExecutor() {
        sExecutorService = Executors.newFixedThreadPool(3);
    }

    public static void execute(Runnable runnable) {
        if (sExecutorService != null) {
            if(runnable == null){
                return;
            }
            sExecutorService.execute(runnable);
        }
    }

    public static DanmuExecutor getInstance() {
        return ourInstance;
    }
}
