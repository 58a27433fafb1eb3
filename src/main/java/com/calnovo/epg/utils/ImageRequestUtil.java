/*
 * Builds Glide request options that transform the loaded bitmap so the chosen corners are rounded
 * with the given pixel radius.
 */
package com.calnovo.epg.utils;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 请求参数
 */
public class ImageRequestUtil {

    /**
     * 圆角图片的请求参数
     * @param radius 圆角半径(px)
     */
    public static RequestOptions roundedCornerOptions(Context context, int radius, RoundedCornersTransformation.CornerType cornerType) {
        // The 0 is the margin argument, so the rounding starts right at the bitmap edge.
        return RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0, cornerType));
    }
}
