/*
 * Answers a request straight from an HttpUrlSource, with no caching. It writes headers built from
 * the source's mime type and length, then streams the source body from the request's range offset.
 * shutdown closes the source.
 */
package com.danikula.videocache.strategy.without;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.GetRequest;
import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;
import com.danikula.videocache.strategy.HttpProxyBasic;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

public class HttpProxyWithoutCache extends HttpProxyBasic {

    /**
     * The same source feeds the headers and the body streaming, and shutdown closes it.
     */
    private HttpUrlSource source;

    public HttpProxyWithoutCache(HttpUrlSource httpUrlSource) {
        this.source = httpUrlSource;
    }

    private String newResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {

        // Both values are asked from the source, so the headers follow whatever the source
        // reports.
        String mime = source.getMime();
        long length = source.length();
        return newResponseHeaders(request, mime, length);
    }

    @Override
    public void registerCacheListener(CacheListener listener) {

    }

    @Override
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String headers = newResponseHeaders(request);
        out.write(headers.getBytes("UTF-8"));
        // The body is streamed starting at rangeOffset, which matches the range the headers were
        // built for.
        long offset = request.rangeOffset;
        responseHttpUrlSourceWithoutCache(out, offset, source);
    }

    @Override
    public void shutdown() {

        // A failure while closing is printed rather than thrown, so shutdown does not throw it.
        if (source != null) {
            try {
                source.close();
            } catch (ProxyCacheException ex) {
                ex.printStackTrace();
            }
        }
    }
}
