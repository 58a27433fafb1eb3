/*
 * Serves a local file to a proxy client socket. It first writes response headers built from a
 * fixed MP2T mime type and the file's length, then streams the body from the request's range
 * offset. The first 512 bytes of the file are a header passed to the crypto object. If that header
 * marks the content as encrypted, the start position is realigned past the header and each 32 KB
 * block is decrypted with a running segment index before it is written.
 */
package com.danikula.videocache.strategy.local;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.GetRequest;
import com.danikula.videocache.ProxyCacheException;
import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.strategy.HttpProxyBasic;
import com.pelmezo.crypto.TDCrypto;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.Charset;

public class HttpProxyLocal extends HttpProxyBasic {

    /**
     * The path is reopened for every header build and every body response, so no file handle is
     * kept between calls.
     */
    private String filePath;

    public HttpProxyLocal (String filePath){
        this.filePath = filePath;
    }

    //构建响应头
    private String newResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {
        // The file is opened only to read its length for the headers, then closed straight away.
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        long fileLength = file.length();
        ProxyCacheUtils.close(file);

        String mime = "video/MP2T";
        return newResponseHeaders(request, mime, fileLength);
    }



    private void responseAccessFile(OutputStream out, long offset) throws IOException {
        TDCrypto crypto = new TDCrypto();
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        boolean encrypted;
        try {
            byte[] header = new byte[512];
            // A file shorter than 512 bytes gets no body at all, only the headers already sent.
            if (read(file, header, 512) < 512) {
                return;
            }
            crypto.init(header);
            long segmentPos = 0;
            long skip = 0;
            encrypted = crypto.isEncrypted();
            // Encrypted reads must start at an aligned position. The bytes between alignedOffset
            // and the requested offset are read and decrypted, then dropped through skip. An
            // offset of 512 or less starts right after the header.
            if (encrypted) {
                if (offset > 512) {
                    segmentPos = adjustSegmentPos(offset);
                    long alignedOffset = adjustOffset(segmentPos);
                    skip = offset - alignedOffset;
                    offset = alignedOffset;
                } else {
                    offset = 512;
                }
            }
            file.seek(offset);
            byte[] buffer = new byte[32768];
            // Each pass handles one block of up to 32768 bytes, and the loop ends when read
            // returns -1 at end of file.
            for (int readCount = read(file, buffer, 32768); readCount != -1; readCount = read(file, buffer, 32768)) {
                if (encrypted) {
                    crypto.decrypt(buffer, readCount, segmentPos);
                }
                // segmentPos advances once per block, so the block boundaries after the seek must
                // line up with what decrypt expects.
                segmentPos++;
                // For example, skip 40 and readCount 32768 give start 40 and leave skip at 0, so
                // only the first block is trimmed. A skip larger than a block drops whole blocks.
                int start = (int) Math.min(skip, readCount);
                skip -= start;
                out.write(buffer, start, readCount - start);
            }
            out.flush();
        } catch (Exception e) {
            // Any failure, including one from the crypto object, reaches the caller as an
            // IOException, and the finally block still releases the crypto object and closes the
            // file.
            throw new IOException(e);
        } finally {
            crypto.release();
            ProxyCacheUtils.close(file);
        }
    }

    @Override
    public void registerCacheListener(CacheListener listener) {

    }

    @Override
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String headers = newResponseHeaders(request);
        out.write(headers.getBytes(Charset.forName("UTF-8")));
        long offset = request.rangeOffset;
        responseAccessFile(out, offset);
    }

    @Override
    public void shutdown() {

    }

    /**
     * Fills buffer with up to length bytes, looping because a single RandomAccessFile.read may
     * return fewer. It returns the count, which is less than length only at end of file, or -1 if
     * the first read was already at the end.
     */
    public int read(RandomAccessFile raf, byte[] buffer, int length) throws ProxyCacheException {
        int count = 0;
        boolean success = false;
        int n;
        byte[] copybuffer;
        int ret;
        try {
            copybuffer = new byte[length];
            n = length;
            // 这里看起来有些复杂，其实这里的 while 要处理的问题就是不能单次的读取 buffer 使循环不要退出，读到足够需要大小的 buffer 再结束
            while ((ret = raf.read(copybuffer, 0, n)) != -1) {
                success = true;
                count += ret;
                if (count <= length) {
                    System.arraycopy(copybuffer, 0, buffer, count - ret, ret);
                }
                if (count >= length) {
                    break;
                }
                // n shrinks to the space that is left, so count never passes length and arraycopy
                // stays in bounds.
                n = length - count;
            }

            return success ? count : -1;
        } catch (Exception e) {
            throw new ProxyCacheException("Reading source " + filePath + " is interrupted", e);
        }
    }
}
