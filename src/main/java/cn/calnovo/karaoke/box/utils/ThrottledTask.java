/*
 * DelayTimer subclass whose constructor fixes the delay at 1000 milliseconds.
 */
package cn.calnovo.karaoke.box.utils;

import com.calnovo.sdk.util.DelayTimer;

/**
 * 节流任务：频繁触发时只在最后一次触发后 1 秒执行一次
 */
public class ThrottledTask extends DelayTimer {

    public ThrottledTask() {
        super(1000L);
    }

    @Override
    public void run() {
    }
}
