/* Replacement for MagicIndicator's IPagerIndicator (net.lucode.hackware...commonnavigator.abs): the mark under the current tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {
    /** The bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<RectF> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
