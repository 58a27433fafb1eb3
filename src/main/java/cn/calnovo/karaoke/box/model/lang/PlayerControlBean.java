/*
 * Holds resource ids for a player control: a background and a title, each in a normal and a
 * selected form.
 */
package cn.calnovo.karaoke.box.model.lang;

public class PlayerControlBean {

    private int mBgRes;
    private int mBgResSelected;
    private int title;
    private int titleSelected;

    public PlayerControlBean(int bgRes, int bgResSelected, int title, int titleSelected) {
        mBgRes = bgRes;
        mBgResSelected = bgResSelected;
        this.title = title;
        this.titleSelected = titleSelected;
    }

    public int getBgRes() {
        return mBgRes;
    }

    public int getBgResSelected() {
        return mBgResSelected;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleSelected() {
        return titleSelected;
    }

    /**
     * Only the title can change after construction; both background ids and the selected title
     * stay fixed.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PlayerControlBean{" +
                "mBgRes=" + mBgRes +
                ", title='" + title + '\'' +
                ", titleSelected='" + titleSelected + '\'' +
                '}';
    }
}
