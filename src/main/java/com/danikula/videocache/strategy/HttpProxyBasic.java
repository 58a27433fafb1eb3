/*
 * Supplies shared pieces for proxy cache actions: building HTTP response headers and streaming a
 * source straight to a client without caching. The byte layout treats the first 512 bytes as a
 * header, followed by 32768-byte blocks. adjustSegmentPos and adjustOffset convert between a byte
 * offset and a block index. The streaming method probes the header with TDCrypto and, when it
 * reports encryption, aligns the start to a block boundary and decrypts each read.
 */
package com.danikula.videocache.strategy;

import android.text.TextUtils;

import com.danikula.videocache.GetRequest;
import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;
import com.pelmezo.crypto.TDCrypto;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public abstract class HttpProxyBasic implements ProxyCacheAction {

    public static final int DECODE_BUFFER_512 = 512;


    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * 视频缓存位置偏移算法
     */

    protected long adjustOffset(long adjustOffset) {
        // Byte position of block i. For example, i = 2 gives 512 + 65536 = 66048.
        return DECODE_BUFFER_512 + adjustOffset * 32768L;
    }

    /**
     * 视频读取文件缓存位置算法
     */
    protected long adjustSegmentPos(long adjustSegmentPos) {
        // Integer division floors, giving the block that holds the offset. For example, 70000
        // gives 69488 / 32768 = 2.
        return ( adjustSegmentPos - DECODE_BUFFER_512) / 32768L;
    }


    /**
     * 构造响应头
     */
    protected String newResponseHeaders(GetRequest request, String mime, long length) {
        boolean mime1 = !TextUtils.isEmpty(mime);
        boolean length1 = length >= 0;
        // For a partial request with length 1000 and rangeOffset 200, this gives Content-Length
        // 800 and Content-Range bytes 200-999/1000. A negative length omits both headers.
        long rangeLength = request.partial ? length - (request.rangeOffset) : length;
        boolean addRange = length1 && request.partial;
        return new StringBuilder()
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n")
                .append(length1 ? format("Content-Length: %d\n", rangeLength) : "")
                .append(addRange ? format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "")
                .append(mime1 ? format("Content-Type: %s\n", mime) : "")
                .append("\n") // headers end
                .toString();
    }



    protected void responseHttpUrlSourceWithoutCache(OutputStream out, long offset, HttpUrlSource source) throws ProxyCacheException, IOException {
        HttpUrlSource httpUrlSource = null;
        HttpUrlSource temp = null;
        TDCrypto crypto = null;

        boolean encryption = false;
        long cacheIndex = 0;
        long skip = 0;
        try {
            crypto = new TDCrypto();
            temp = new HttpUrlSource(source);
            byte[] dt = new byte[DECODE_BUFFER_512];

            // A separate source reads the first 512 bytes to initialise crypto. If fewer than 512
            // arrive, the method returns without writing anything.
            temp.open(0);
            if(temp.read(dt,DECODE_BUFFER_512) >= DECODE_BUFFER_512) {
                crypto.init(dt);
                encryption = crypto.isEncrypted();

                if (encryption) {

                    // Continuing the example, offset 70000 gives block 2, aligned start 66048 and
                    // skip 3952, so decryption starts on a block boundary. Any offset up to 512
                    // starts at 512 with block 0 and no skip. Unencrypted sources keep the
                    // requested offset and a skip of 0.
                    if (offset > DECODE_BUFFER_512) {
                        cacheIndex = adjustSegmentPos(offset);
                        long alignedOffset = adjustOffset(cacheIndex);
                        skip = offset - alignedOffset;
                        offset = alignedOffset;

                    } else {
                        offset = DECODE_BUFFER_512;
                    }

                }
            } else {
                return;
            }

            httpUrlSource = new HttpUrlSource(source);
            httpUrlSource.open((int) offset);

            byte[] buffer = new byte[32768];
            int readBytes;

            // cacheIndex advances once per read and is passed to decrypt as the block number.
            while ((readBytes = httpUrlSource.read(buffer, 32768)) != -1) {

                if (encryption) {
                    crypto.decrypt(buffer, readBytes, cacheIndex);
                }
                cacheIndex++;
                // The first skip bytes after decryption are dropped, across as many reads as
                // needed, so output begins at the requested offset.
                int start = (int) Math.min(skip, readBytes);
                skip -= start;
                out.write(buffer, start, readBytes - start);
            }


            out.flush();
        } finally {
            // Runs even on the early return or an exception, closing both sources and releasing
            // crypto.
            if(httpUrlSource != null){
                httpUrlSource.close();
            }
            if(temp != null){
                temp.close();
            }
            if(crypto != null){
                crypto.release();
            }
        }
    }


}
