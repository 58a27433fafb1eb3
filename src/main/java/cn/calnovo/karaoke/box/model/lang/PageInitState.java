/*
 * Records whether a page is attached and a function string.
 */
package cn.calnovo.karaoke.box.model.lang;

public class PageInitState {
    public boolean isAttach;
    public String function;
}
