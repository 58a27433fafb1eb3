/*
 * Computes an ETag-style file hash. The input is split into 4 MiB blocks, and each block is hashed
 * with SHA-1. One block gives a prefix byte followed by its digest. Several blocks give a
 * different prefix byte followed by the SHA-1 of all block digests joined together. The result is
 * encoded as URL-safe Base64. Downloader compares it against an expected ETag.
 */
package download.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash function for big file (larger than 4M).
 */

public final class FileHasher {

    //这张方式是分块进行操作，不然对于比较大的问题，数据的内存就会处理不过来
    public static String computeHash(File file) throws IOException {
        InputStream inputStream = null;
        String hash = null;
        try {
            inputStream = new FileInputStream(file);
            // The stream is always closed in finally; a failure while closing is printed, not
            // thrown.
            hash = computeEtag(inputStream, file.length());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return hash;
    }

    /**
     * 看结果这个函数的作用就是返回一个给定的文件以及读取的部分的hash值
     */
    private static byte[] sha1Block(byte[] buffer,
                                    InputStream inputStream,
                                    int byteReadCount) throws IOException {
        // Returns null if SHA-1 is unavailable.
        String shaStamp="sha-1";
        MessageDigest sha1 =null;
        try {
            sha1=MessageDigest.getInstance(shaStamp);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        int chunkSize = buffer.length;
        // Reads exactly byteReadCount bytes in pieces no larger than the buffer. A short read just
        // loops again, and an early end of stream throws.
        while(byteReadCount != 0){
            int toProcessSize =chunkSize;
            if(chunkSize > byteReadCount){
                toProcessSize = byteReadCount;
            }
            int readSize = inputStream.read(buffer, 0, toProcessSize);
            if (readSize < 0) {
                throw new IOException("Unexpected end of stream");
            }
            sha1.update(buffer, 0, readSize);
            byteReadCount-=readSize;
        }
        return sha1.digest();
    }

    /**
     * 实现传递过来字节流的拼接
     */
    private static String combineHashes(byte[][] blockHashBlock) {
        // The output is one prefix byte plus a 20-byte SHA-1 digest, 21 bytes in all. The block
        // count only decides which prefix is used and whether the digests are hashed again.
        byte[] blockHash= blockHashBlock[0];
        int size = blockHashBlock[0].length+1;
        byte[] blob = new byte[size];
        int prefix;

        if (blockHashBlock.length != 1) {
            //如果是多块数据的话,那么就需要值的单独处理啊
            prefix = (byte) 0x96;
            String shaStamp="sha-1";
            MessageDigest sha1 = null;
            try {
                sha1 = MessageDigest.getInstance(shaStamp);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }

            for (byte[] bs : blockHashBlock) {
                sha1.update(bs);
            }

            blockHash = sha1.digest();
        } else {
            prefix = (byte) 0x16;
        }

        blob[0] = (byte)prefix;
        System.arraycopy(blockHash, 0, blob, 1, blockHash.length);
        //主要是根据android api提供的相关信息进行平台特性的编码啊
        return Base64Util.encode(blob);
    }


    public static String computeEtag(InputStream inputStream, long fileSize) throws IOException {
        // An empty file gets a fixed result without reading the stream.
        if (fileSize == 0) {
            // 空文件直接返回固定的结果
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }


        // 按4M大小进行分块计算
        final long BLOCK_SIZE = 4 * 1024 * 1024;
        byte[] buffer = new byte[64 * 1024];
        byte[] blob;

        // For example, 10 MiB gives 2 full blocks plus a 2 MiB remainder, so 3 blocks; exactly 8
        // MiB gives 2 blocks.
        long divSize = fileSize / BLOCK_SIZE;
        long modSize = fileSize % BLOCK_SIZE;
        // 计算一共文件需要切分的块数
        int blockCnt = (int) (divSize + ((modSize == 0) ? 0 : 1));

        /**
         * 这里是实现对于某块文件的hash计算，整块计算，block之间也会进行相关的计算哈
         */
        int offset;
        final byte[][] sha1Buff = new byte[blockCnt][];
        for (offset = 0; offset < blockCnt; offset++) {
            // BLOCK_SIZE is a long, so this product is computed in long arithmetic and cannot
            // overflow int. Only the last block is shorter than 4 MiB.
            long remain = fileSize - offset * BLOCK_SIZE;
            if (remain > BLOCK_SIZE) {
                remain = BLOCK_SIZE;
            }

            blob = sha1Block(buffer, inputStream, (int) remain);
            sha1Buff[offset] = blob;
        }

        return combineHashes(sha1Buff);
    }
}
