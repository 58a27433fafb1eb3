/*
 * Keeps two static volatile references, a cookie text and a CookieStore, that any thread reads at
 * their latest values; CookieStore splits "name=value; name2=value2" text into an ordered
 * name-to-value map.
 */
package app.cookie;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络层的 Cookie：保存下来的 Cookie 文本(cookieSource)由 CookieInitTask 载入为 cookieStore
 */
final class CookieManager {
    static volatile CookieStore cookieStore;
    private static volatile String cookieSource;

    static String getCookieSource() {
        return cookieSource;
    }

    /**
     * "name=value; name2=value2" 形式的 Cookie 文本按名字存放
     */
    static final class CookieStore {
        final Map<String, String> cookies = new LinkedHashMap<>();

        CookieStore(String source) {
            for (String pair : source.split(";")) {
                int eq = pair.indexOf('=');
                // Only the first '=' splits a pair, so "t=a=b" stores t as "a=b"; a pair with no
                // '=' or an empty name ("c", "=x") is dropped, and a repeated name keeps its first
                // position but takes the later value.
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }
}
