/* Stand-in for Alibaba anet's ALog (anet.channel.util), an outside network SDK: writes its errors to the Android log. */
package anet.channel.util;

import android.util.Log;

public final class ALog {
    private ALog() {
    }

    public static void e(String tag, String msg, String seq, Throwable e, Object... args) {
        Log.e(tag, msg, e);
    }
}
