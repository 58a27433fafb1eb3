/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9";
    }

    /** The content type from the extension given, else from the address's last path segment. */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = TextUtils.isEmpty(overrideExtension) ? uri.getLastPathSegment() : "." + overrideExtension;
        name = name == null ? "" : name.toLowerCase();
        if (name.endsWith(".mpd")) return C.TYPE_DASH;
        if (name.endsWith(".m3u8")) return C.TYPE_HLS;
        if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
