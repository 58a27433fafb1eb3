/*
 * Holds a dialog's content with its repeat interval, display time and priority, all through final
 * accessors.
 */
package cn.calnovo.karaoke.box.model.net;

public final class DyDialogBean {
    private String content;//弹窗提示内容
    /**
     * A boxed Integer that stays null when unset; unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer popTimed;//间隔多久弹一次窗,单位分钟
    private int showTime = 30;//弹窗提示时间,单位秒// service默认
    private int priority = 1;//弹窗优先级: 数字越大，优先级越高

    public final String getContent() {
        return content;
    }

    /**
     * Returns the boxed value as is, so callers must handle null.
     */
    public final Integer getPopTimed() {
        return popTimed;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getShowTime() {
        return showTime;
    }

    public final void setContent(String str) {
        content = str;
    }

    public final void setPopTimed(Integer num) {
        popTimed = num;
    }

    public final void setPriority(int i) {
        priority = i;
    }

    public final void setShowTime(int i) {
        showTime = i;
    }
}
