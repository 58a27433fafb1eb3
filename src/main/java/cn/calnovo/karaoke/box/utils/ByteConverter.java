/*
 * Converts raw bytes into 16-bit shorts through one lazily created shared instance.
 * bytesToShortArray splits the input into two-byte pairs and hands each pair to bytesToShort.
 * bytesToShort calls bytesToShortOrdered with the device's native byte order.
 */
package cn.calnovo.karaoke.box.utils;

import java.nio.ByteOrder;

public class ByteConverter {
    private String TAG = "BytesTransUtil";
    private static ByteConverter instance = null;

    public static ByteConverter getInstance() {
        if (instance == null) {
            instance = new ByteConverter();
        }
        return instance;
    }

    private ByteConverter() {
    }

    public short[] bytesToShortArray(byte[] res) {

        // An odd trailing byte is dropped, so a 5-byte input yields 2 shorts built from bytes 0 to
        // 3.
        short[] targets = new short[res.length / 2];
        for (int i = 0; i < targets.length; i++) {
            byte[] bytes = new byte[2]; // 将要转换成short的两位byte
            for (int j = 0; j < 2; j++) {
                bytes[j] = res[i * 2 + j];
            }
            targets[i] = bytesToShort(bytes); // 放入存放short类型的数组
        }
        return targets;

    }

    /**
     * 按本机字节序将 byte[] 字节数组转换为 short
     *
     * @return short
     */
    public short bytesToShort(byte[] b) {
        return bytesToShortOrdered(b, isBigEndian());
    }


    /**
     * byte[] 转  short 是否进行大小端处理
     */
    public short bytesToShortOrdered(byte[] Bytes, boolean isBigEnding) {
        if (Bytes == null) throw new IllegalArgumentException("byte array is null!");
        if (Bytes.length > 2) throw new IllegalArgumentException("byte array size > 2 !");
        short re = 0;
        if (isBigEnding) {
            for (int t = 0; t < Bytes.length; t++) {
                // Masking with 0xff stops sign extension of negative bytes. Big-endian {0x12,
                // 0x34} gives 0x1234, while the reversed little-endian loop gives 0x3412.
                re = (short) ((re << 8) | ((short) Bytes[t] & 0xff));
            }
        } else {
            for (int t = Bytes.length - 1; t >= 0; t--) {
                re = (short) ((re << 8) | ((short) Bytes[t] & 0xff));
            }
        }
        return re;
    }

    public boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
