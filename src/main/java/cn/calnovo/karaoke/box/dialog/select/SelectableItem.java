/*
 * Contract for SelectDialog items: an id that keys selection, a name, and a selected flag.
 */
package cn.calnovo.karaoke.box.dialog.select;

/**
 * 可在多选列表里选择的一项
 */
public interface SelectableItem {

    String getItemId();

    String getItemName();

    boolean isSelected();

    void setSelected(boolean selected);
}
