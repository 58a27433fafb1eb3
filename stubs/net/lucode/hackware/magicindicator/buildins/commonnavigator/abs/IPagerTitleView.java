/* Replacement for MagicIndicator's IPagerTitleView (net.lucode.hackware...commonnavigator.abs): a tab title that shows whether it is selected. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
