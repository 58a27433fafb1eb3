/*
 * Contract for a proxy action: processRequest serves one GetRequest over a client Socket,
 * registerCacheListener accepts a CacheListener, and shutdown ends the action.
 */
package com.danikula.videocache.strategy;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.GetRequest;
import com.danikula.videocache.ProxyCacheException;

import java.io.IOException;
import java.net.Socket;

public interface ProxyCacheAction {
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException;
    public void registerCacheListener(CacheListener cacheListener);
    public void shutdown();
}
