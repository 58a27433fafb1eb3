/*
 * Replacement for AndroidVideoCache (com.danikula.videocache, the app's modified fork; not served):
 * a local HTTP proxy on 127.0.0.1 whose strategies (in the tree) serve a song from a local file,
 * straight from its source, or from its source while writing the cache file.
 */
package com.danikula.videocache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The song's address: opened at an offset and read in whole blocks. */
public class HttpUrlSource {
    private final String url;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private long length = -1;
    private String mime;
    private boolean infoKnown;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    public HttpUrlSource(HttpUrlSource source) {
        this.url = source.url;
        this.length = source.length;
        this.mime = source.mime;
        this.infoKnown = source.infoKnown;
    }

    public String getUrl() {
        return url;
    }

    public void open(long offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            long contentLength = connection.getContentLengthLong();
            length = code == HttpURLConnection.HTTP_OK ? contentLength
                    : code == HttpURLConnection.HTTP_PARTIAL && contentLength >= 0 ? contentLength + offset : length;
            mime = connection.getContentType();
            infoKnown = true;
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    /** Reads until the buffer holds length bytes or the source ends; -1 when nothing is left. */
    public int read(byte[] buffer, int length) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            int count = 0;
            while (count < length) {
                int read = inputStream.read(buffer, count, length - count);
                if (read == -1) break;
                count += read;
            }
            return count == 0 ? -1 : count;
        } catch (IOException e) {
            throw new ProxyCacheException("Reading source " + url + " is interrupted", e);
        }
    }

    public void close() throws ProxyCacheException {
        if (connection != null) {
            ProxyCacheUtils.close(inputStream);
            connection.disconnect();
            connection = null;
            inputStream = null;
        }
    }

    public synchronized long length() throws ProxyCacheException {
        if (!infoKnown) fetchInfo();
        return length;
    }

    public synchronized String getMime() throws ProxyCacheException {
        if (!infoKnown) fetchInfo();
        return mime;
    }

    private void fetchInfo() throws ProxyCacheException {
        HttpUrlSource probe = new HttpUrlSource(url);
        try {
            probe.open(0);
            length = probe.length;
            mime = probe.mime;
            infoKnown = true;
        } finally {
            probe.close();
        }
    }
}
