/*
 * A selectable opera genre: it carries an id, a name, an image, a liked flag and a route to open,
 * and implements SelectableItem so selection lists can show it and track it by id and name.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.dialog.select.SelectableItem;

import com.calnovo.epg.model.target.TargetUrlOpen;

/**
 * 剧种.
 */
public class OperaCategoryBean implements SelectableItem {
    private long id;
    private String name;
    private String horizontalImg;
    private boolean liked;
    /**
     * Held only in this object; setSelected changes it, and nothing here keeps it in step with any
     * list.
     */
    private boolean selected;
    /** 点击剧种后打开的歌曲列表 */
    private TargetUrlOpen jumpRoute;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHorizontalImg() {
        return horizontalImg;
    }

    public void setHorizontalImg(String horizontalImg) {
        this.horizontalImg = horizontalImg;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TargetUrlOpen getJumpRoute() {
        return jumpRoute;
    }

    public void setJumpRoute(TargetUrlOpen jumpRoute) {
        this.jumpRoute = jumpRoute;
    }

    /**
     * The numeric id as text for SelectableItem; for example, id 42 becomes "42", and an unset id
     * gives "0".
     */
    @Override
    public String getItemId() {
        return String.valueOf(id);
    }

    /**
     * The display name for SelectableItem; it is null if no name was set.
     */
    @Override
    public String getItemName() {
        return name;
    }
}
