/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache.strategy.with;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.GetRequest;
import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;
import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.strategy.HttpProxyBasic;
import com.danikula.videocache.strategy.local.HttpProxyLocal;
import com.danikula.videocache.strategy.without.HttpProxyWithoutCache;
import com.pelmezo.crypto.TDCrypto;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Streams the song from its source to the player (decrypted as HttpProxyBasic does) while writing
 * the source's bytes to the cache file; once the whole song is written, the file takes its final
 * name and the listener hears 100 percent. A request from an offset is passed through uncached.
 */
public class HttpProxyWithCache extends HttpProxyBasic {
    private final HttpUrlSource source;
    private final File cacheFile;
    private CacheListener cacheListener;

    public HttpProxyWithCache(HttpUrlSource source, File cacheFile) {
        this.source = source;
        this.cacheFile = cacheFile;
    }

    @Override
    public void registerCacheListener(CacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    @Override
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        if (cacheFile.isFile()) {
            new HttpProxyLocal(cacheFile.getAbsolutePath()).processRequest(request, socket);
            return;
        }
        if (request.rangeOffset > 0) {
            new HttpProxyWithoutCache(source).processRequest(request, socket);
            return;
        }
        File parent = cacheFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        File partFile = new File(cacheFile.getPath() + ".download");
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        HttpUrlSource download = new HttpUrlSource(source);
        TDCrypto crypto = new TDCrypto();
        FileOutputStream cache = null;
        boolean whole = false;
        try {
            download.open(0);
            out.write(newResponseHeaders(request, download.getMime(), download.length()).getBytes("UTF-8"));
            cache = new FileOutputStream(partFile);
            byte[] header = new byte[DECODE_BUFFER_512];
            int read = download.read(header, DECODE_BUFFER_512);
            boolean encrypted = false;
            if (read > 0) {
                cache.write(header, 0, read);
                if (read == DECODE_BUFFER_512) {
                    crypto.init(header);
                    encrypted = crypto.isEncrypted();
                }
                if (!encrypted) out.write(header, 0, read);
                byte[] buffer = new byte[32768];
                long index = 0;
                while ((read = download.read(buffer, buffer.length)) != -1) {
                    cache.write(buffer, 0, read);
                    if (encrypted) crypto.decrypt(buffer, read, index);
                    index++;
                    out.write(buffer, 0, read);
                }
            }
            out.flush();
            long length = download.length();
            whole = length < 0 || partFile.length() == length;
        } finally {
            ProxyCacheUtils.close(cache);
            download.close();
            crypto.release();
            if (whole && partFile.renameTo(cacheFile)) {
                if (cacheListener != null) cacheListener.onCacheAvailable(cacheFile, source.getUrl(), 100);
            } else {
                partFile.delete();
            }
        }
    }

    @Override
    public void shutdown() {
    }
}
