/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A request the player sent to the proxy: the address asked for, its range and its headers. */
public class GetRequest {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-");
    private static final Pattern URL = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final long rangeOffset;
    public final boolean partial;
    /** Header names in lower case. */
    public final Map<String, String> headers;

    GetRequest(String uri, long rangeOffset, boolean partial, Map<String, String> headers) {
        this.uri = uri;
        this.rangeOffset = rangeOffset;
        this.partial = partial;
        this.headers = headers;
    }

    static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String requestLine = reader.readLine();
        Matcher url = URL.matcher(requestLine == null ? "" : requestLine);
        if (!url.find()) {
            throw new IllegalArgumentException("Invalid request: " + requestLine);
        }
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        long offset = -1;
        String range = headers.get("range");
        if (range != null) {
            Matcher matcher = RANGE.matcher(range);
            if (matcher.find() && !matcher.group(1).isEmpty()) {
                offset = Long.parseLong(matcher.group(1));
            }
        }
        return new GetRequest(ProxyCacheUtils.decode(url.group(1)), Math.max(0, offset), offset >= 0, headers);
    }
}
