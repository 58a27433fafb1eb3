/*
 * Carries a login polling type, 0 by default, and an optional Bitmap that stays null with the
 * one-argument constructor.
 */
package cn.calnovo.karaoke.box.model.event;

import android.graphics.Bitmap;

public class EventLoginPolling {

    public int eventType = 0;

    public Bitmap bitmap;

    public EventLoginPolling(int eventType) {
        this.eventType = eventType;
    }

    public EventLoginPolling(int eventType, Bitmap bitmap) {
        this.eventType = eventType;
        this.bitmap = bitmap;
    }
}
