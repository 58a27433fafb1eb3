/*
 * Base for a selectable item: a source string and a selected flag, which starts false while source
 * starts null.
 */
package cn.calnovo.karaoke.box.model.lang;

public class ItemChooseBean {
    private boolean selected;
    private String source;

    public boolean getSelected() {
        return selected;
    }

    public String getSource() {
        return source;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
