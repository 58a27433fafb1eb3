/*
 * Broadcast receiver that turns each delivered broadcast into one call on a settable callback,
 * ignoring the context and the intent. If no callback is set, the broadcast does nothing.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventReceiver extends BroadcastReceiver {

    private EventReceiver.Callback callback;

    public EventReceiver() {

    }

    public void setCallback(final EventReceiver.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (null != this.callback) {
            this.callback.call();
        }
    }

    public static interface Callback {
        public void call();
    }
}
