/* Replacement for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator.abs): the view a MagicIndicator shows and feeds the pager's changes to. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
