/*
 * Holds only click-listener interfaces; the private constructor keeps the class from being
 * instantiated.
 */
package com.calnovo.epg.view.bannerview;

/**
 * 轮播图的点击回调
 */
public final class Banner {

    private Banner() {
    }

    public interface OnBannerClickListener {
        void onItemClick(int position);
    }

    public interface OnBannerItemClickListener extends OnBannerClickListener {
    }
}
