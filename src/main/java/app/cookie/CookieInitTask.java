/*
 * Builds CookieManager's shared cookie store from its cookie source when that source is non-empty.
 * Any exception is logged and swallowed, leaving the store unchanged.
 */
package app.cookie;

import android.text.TextUtils;

import anet.channel.util.ALog;

final class CookieInitTask implements Runnable {
    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(CookieManager.getCookieSource())) {
                CookieManager.cookieStore = new CookieManager.CookieStore(CookieManager.getCookieSource());
            }
        } catch (Exception e) {
           ALog.e("anet.CookieManager", "", null, e, new Object[0]);
        }
    }
}
