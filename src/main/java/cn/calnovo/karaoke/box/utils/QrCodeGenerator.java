/*
 * Renders a barcode, mostly QR, into an Android Bitmap with ZXing. encode fills a default UTF-8
 * character set into the hints, asks MultiFormatWriter for a BitMatrix and hands it to toBitmap.
 * toBitmap paints black and white pixels and trims the blank border down to a 10-pixel margin.
 */
package cn.calnovo.karaoke.box.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成器
 */

public class QrCodeGenerator {
    private static QrCodeGenerator instance;

    public static QrCodeGenerator getInstance(){
        if(instance == null){
            synchronized (QrCodeGenerator.class){
                if(instance == null){
                    instance = new QrCodeGenerator();
                }
            }
        }

        return instance;
    }

    private static String TAG = "v";

    private Bitmap toBitmap(BitMatrix matrix) {
        int padding = 10;
        int left = 0, top = 0;
        boolean flag = false;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            // The first black pixel in row-major order gives top and left, which are used as the
            // width of the blank border on each side.
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                if(!flag && matrix.get(x, y)){
                    flag = true;
                    top = y;
                    left = x;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Cropping assumes equal margins on opposite sides. Example: 300x300 with the first black
        // pixel at (40, 40) crops a 240x240 image from (30, 30), leaving 10 pixels of white. A
        // border of 10 or less, or top under 10, returns the full bitmap.
        if(left > padding) {
            if(left - padding < 0 || top - padding < 0) {
                return bitmap;
            }
            Bitmap tmp = Bitmap.createBitmap(bitmap, left - padding, top - padding, width - (left - padding) * 2, height - (top - padding) * 2);
            if (!bitmap.isRecycled()) {
                // The uncropped bitmap is recycled once the crop exists, so only the returned one
                // stays in memory.
                bitmap.recycle();
            }
            return tmp;
        }else{
            return bitmap;
        }
    }

    public  Bitmap encode(String contents, BarcodeFormat format, String charset, int width, int height,
                            Map<EncodeHintType, Object> hints) {
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Object> hint = hints;
            if (null == hint) {
                hint = new EnumMap<>(EncodeHintType.class);
            }
            // A caller's own CHARACTER_SET is kept; otherwise a blank or null charset becomes
            // UTF-8. A map passed in by the caller gets this entry added.
            if (!hint.containsKey(EncodeHintType.CHARACTER_SET)) {
                hint.put(EncodeHintType.CHARACTER_SET, charset == null || "".equals(charset.trim()) ? "UTF-8" : charset);
            }
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = multiFormatWriter.encode(contents, format, width, height, hint);
            bitmap = toBitmap(bitMatrix);
        } catch (Exception e) {
            Log.e(TAG, "encode() Exception e = " + e.toString());
        }
        // null is returned when encoding or bitmap creation throws.
        return bitmap;
    }
}
