/*
 * Renders text as a black-on-white QR code bitmap of an exact pixel size, using ZXing's
 * QRCodeWriter.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 返回生成的二维码 bitmap, 内容为空时返回null
     */

    public static Bitmap createQrBitmap(String url, int w, int h) {


        try {
            if (url != null && !"".equals(url) && url.length() >= 1) {
                Bitmap bitmap;
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // The character-set hint makes ZXing encode non-ASCII text as UTF-8.
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
                BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hst);
                // 二维矩阵转为一维像素数据,也就是一直横着排了
                int[] pixels = new int[w * h];
                // Row-major fill: pixel (x, y) goes to index y*w + x, so with w = 300 the point
                // (5, 2) lands at 605. Set modules become opaque black and all others opaque
                // white.
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }
                    }
                }
                // RGB_565 stores no alpha, which is enough because every pixel is opaque black or
                // white.
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                // 通过像素数组生成bitmap
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            // Only WriterException is caught here; other runtime exceptions from the encoder reach
            // the caller.
            return null;
        }
        return null;
    }
}
