/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.strategy.ProxyCacheAction;
import com.danikula.videocache.strategy.local.HttpProxyLocal;
import com.danikula.videocache.strategy.with.HttpProxyWithCache;
import com.danikula.videocache.strategy.without.HttpProxyWithoutCache;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves http://127.0.0.1:port/<encoded address>. The player's request headers choose the strategy:
 * CACHE_STRATEGY=CACHE with FILE_NAME and DISK_USAGE (FILE_COUNT&limit&folder) streams the song while
 * writing it to folder/FILE_NAME and tells the listeners once it is whole; an address that is a
 * local path, or a song already cached there, is served from the file; anything else is passed
 * through from its source.
 */
public class HttpProxyCacheServer {
    private static final String PROXY_HOST = "127.0.0.1";

    private final ServerSocket serverSocket;
    private final int port;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final Thread waitConnectionThread;
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        port = serverSocket.getLocalPort();
        waitConnectionThread = new Thread(this::waitForRequest, "proxy-cache-server");
        waitConnectionThread.setDaemon(true);
        waitConnectionThread.start();
    }

    public boolean isAlive() {
        return !serverSocket.isClosed() && waitConnectionThread.isAlive();
    }

    /**
     * allowCachedFileUri is ignored and a proxy URL is always returned. The public
     * AndroidVideoCache instead returns a file URI for an already cached address when the flag is
     * true.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return String.format("http://%s:%d/%s", PROXY_HOST, port, ProxyCacheUtils.encode(url));
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
    }

    public void shutdownClients() {
        for (Socket socket : clients) {
            ProxyCacheUtils.close(socket);
        }
        clients.clear();
    }

    public void shutdown() {
        shutdownClients();
        listeners.clear();
        waitConnectionThread.interrupt();
        ProxyCacheUtils.close(serverSocket);
        socketProcessor.shutdownNow();
    }

    private void waitForRequest() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                socketProcessor.submit(() -> processSocket(socket));
            }
        } catch (IOException e) {
            LOG.warn("proxy server stopped", e);
        }
    }

    private void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            ProxyCacheAction action = chooseAction(request);
            action.registerCacheListener((file, url, percents) -> {
                List<CacheListener> list = listeners.get(url);
                if (list != null) {
                    for (CacheListener listener : list) listener.onCacheAvailable(file, url, percents);
                }
            });
            action.processRequest(request, socket);
            action.shutdown();
        } catch (Exception e) {
            LOG.warn("Error processing request", e);
        } finally {
            clients.remove(socket);
            ProxyCacheUtils.close(socket);
        }
    }

    private ProxyCacheAction chooseAction(GetRequest request) {
        String url = request.uri;
        if (url.startsWith(File.separator)) {
            return new HttpProxyLocal(url);
        }
        String strategy = request.headers.get("cache_strategy");
        String fileName = request.headers.get("file_name");
        String diskUsage = request.headers.get("disk_usage");
        if ("CACHE".equals(strategy) && fileName != null && diskUsage != null) {
            String[] usage = diskUsage.split("&");
            File folder = new File(usage[usage.length - 1]);
            File cacheFile = new File(folder, fileName);
            if (cacheFile.isFile()) {
                return new HttpProxyLocal(cacheFile.getAbsolutePath());
            }
            if (hasRoom(folder, usage.length == 3 ? Integer.parseInt(usage[1]) : maxCacheFilesCount)) {
                return new HttpProxyWithCache(new HttpUrlSource(url), cacheFile);
            }
        }
        return new HttpProxyWithoutCache(new HttpUrlSource(url));
    }

    private boolean hasRoom(File folder, int filesLimit) {
        File[] files = folder.listFiles();
        if (files == null) {
            return true;
        }
        long size = 0;
        for (File file : files) size += file.length();
        return files.length < Math.min(filesLimit, maxCacheFilesCount) && size < maxCacheSize;
    }

    public static final class Builder {
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        /**
         * The context is ignored. The public AndroidVideoCache Builder uses it to pick the default
         * cache directory.
         */
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
