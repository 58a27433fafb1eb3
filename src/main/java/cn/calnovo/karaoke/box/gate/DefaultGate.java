package cn.calnovo.karaoke.box.gate;

import cn.calnovo.karaoke.box.gate.check.DefaultChecker;

public class DefaultGate extends DefaultChecker {
    private static DefaultGate sInstance;

    public static DefaultGate instance() {
        if (sInstance == null) {
            synchronized (DefaultGate.class) {
                if (sInstance == null) {
                    sInstance = new DefaultGate();
                }
            }
        }
        return sInstance;
    }
}
