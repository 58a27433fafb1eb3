/*
 * Resizes images by a ratio. scale works on a Bitmap, while scaleDrawable first renders the
 * Drawable into an ARGB_8888 bitmap at its intrinsic size and then passes that bitmap through
 * scale.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

    /**
     * 按比例缩放图片
     */
    public static Bitmap scale(Bitmap bitmap, float ratio) {
        // Each side rounds to the nearest pixel and is kept at 1 or more, because
        // createScaledBitmap rejects zero sizes: a 100-pixel side at ratio 0.004 rounds to 0 and
        // becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        // The filter flag smooths the resampled result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按比例缩放 Drawable，返回新的 BitmapDrawable
     */
    public static Drawable scaleDrawable(Drawable drawable, Resources resources, float ratio) {
        // A drawable with no intrinsic size reports -1, which is raised to 1, giving a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap before drawing, or the drawable paints at whatever
        // bounds it had before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(resources, scale(bitmap, ratio));
    }
}
