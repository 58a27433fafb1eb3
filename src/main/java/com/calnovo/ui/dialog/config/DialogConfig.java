package com.calnovo.ui.dialog.config;

/**
 * 对话框配置：优先级(DialogManager 按它决定能否显示、关闭哪些)，以及是否使用窗口动画 styleRes
 */
public class DialogConfig {

    private final int priority;
    private final boolean animated;
    private final int styleRes;

    /**
     * Priority only: not animated, styleRes 0.
     */
    public DialogConfig(int priority) {
        this(priority, false, 0);
    }

    /**
     * Animation only: priority 0.
     */
    public DialogConfig(boolean animated, int styleRes) {
        this(0, animated, styleRes);
    }

    /**
     * Both public constructors end here. Every field is final, so a config never changes once
     * built.
     */
    private DialogConfig(int priority, boolean animated, int styleRes) {
        this.priority = priority;
        this.animated = animated;
        this.styleRes = styleRes;
    }

    public int priority() {
        return priority;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getStyleRes() {
        return styleRes;
    }
}
