/*
 * Holds the microphone receiver effect settings in memory for a lazily created singleton: monitor
 * volume, reverb, output mode and the receiver index. init turns the settings on when it is given
 * a context, and release turns them off. reset puts the three effect values back to their defaults
 * without touching the enabled flag or the context. The setters store values as given, with no
 * range checks.
 */
package cn.calnovo.karaoke.box.utils.audio;

import android.content.Context;

/**
 * 麦克风接收器（dongle）的音效设置：监听音量、混响、输出方式（1 本机，2 外接），
 * 以及当前接收器序号，各设置按序号分别保存（"..._DONGLE" + 序号）
 */
public class AudioConfig {
    public static final int DEFAULT_MONITOR = 8;
    public static final int DEFAULT_REVERB = 2;
    public static final int OUTPUT_LOCAL = 1;

    private static volatile AudioConfig instance;

    /**
     * Holds the application context, so the singleton never keeps an Activity alive.
     */
    private Context context;
    private boolean enabled;
    private int dongleIndex;
    private int monitor = DEFAULT_MONITOR;
    private int reverb = DEFAULT_REVERB;
    private int outputModel = OUTPUT_LOCAL;

    public static AudioConfig getInstance() {
        if (instance == null) {
            synchronized (AudioConfig.class) {
                if (instance == null) {
                    instance = new AudioConfig();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, and a null argument leaves the
        // settings disabled.
        this.context = context == null ? null : context.getApplicationContext();
        this.enabled = this.context != null;
    }

    public void release() {
        enabled = false;
        context = null;
    }

    /**
     * 回到默认音效
     */
    public void reset() {
        monitor = DEFAULT_MONITOR;
        reverb = DEFAULT_REVERB;
        outputModel = OUTPUT_LOCAL;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 声音从接收器本机输出
     */
    public boolean isDongleMode() {
        // True only when the output mode equals OUTPUT_LOCAL.
        return outputModel == OUTPUT_LOCAL;
    }

    public int getDongleIndex() {
        return dongleIndex;
    }

    public String getDeviceKey() {
        // The index as text; for example, 0 gives "0". getKeySuffix returns the same string.
        return String.valueOf(dongleIndex);
    }

    public String getKeySuffix() {
        return getDeviceKey();
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setMonitorVolume(int monitor) {
        setMonitor(monitor);
    }

    public void setReverb(int reverb) {
        this.reverb = reverb;
    }

    public void setReverbLevel(int reverb) {
        setReverb(reverb);
    }

    public void setOutputModel(int outputModel) {
        this.outputModel = outputModel;
    }

}
