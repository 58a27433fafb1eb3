/*
 * Holds a horizontal image list: an EpgHorizontalImageStyle with item size, spacing, text and
 * list-type settings, and a list of ImageGroupBean entries. The style class inherits itemSpace and
 * listType from EpgListStyle, so one object supplies both the shared list settings and the ones
 * specific to this layout. Both fields are plain state with getters and setters and stay null
 * until set.
 */
package com.calnovo.epg.model;

import java.util.List;

/**
 * 横刷图
 */
public class EpgHorizontalImage {

    /**
     * horizontalListStyle : {"itemWidth":"100","itemHeight":"608","itemSpace":"10","stackingStyle":"兼容ae","imageRadius":"10","textSize":"18","textColor":"#4482D2","dateSize":"15","dateColor":"#ffffff","timeSize":"12","timeColor":"#ffffff","listType":"loop_horiz"}
     */

    private EpgHorizontalImageStyle horizontalListStyle;
    /**
     * Null until setImageGroup runs; the getter hands out this same list, so edits made through it
     * change this object.
     */
    private List<ImageGroupBean> imageGroup;

    /**
     * Returns null when no style was set; defaults such as 50x50 items apply only once an
     * EpgHorizontalImageStyle exists.
     */
    public EpgHorizontalImageStyle getHorizontalListStyle() {
        return horizontalListStyle;
    }

    public List<ImageGroupBean> getImageGroup() {
        return imageGroup;
    }

    public void setHorizontalListStyle(EpgHorizontalImageStyle horizontalListStyle) {
        this.horizontalListStyle = horizontalListStyle;
    }

    public void setImageGroup(List<ImageGroupBean> imageGroup) {
        this.imageGroup = imageGroup;
    }

    @Override
    public String toString() {
        return "EpgLoopImage{" +
                ", imageGroup=" + imageGroup +
                '}';
    }

    /**
     * Has the same shape as the banner and loop entries but is a separate class, so a change here
     * does not carry over to them.
     */
    public static class ImageGroupBean {
        /**
         * name : 标题
         * itemId : titleId
         * target : {"target_type":"title","name":"会话"}
         * image :
         * focusImage :
         */

        private String name;
        private String itemId;
        private TargetBean target;
        private String image;
        private String focusImage;

        public String getFocusImage() {
            return focusImage;
        }

        public String getImage() {
            return image;
        }

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public TargetBean getTarget() {
            return target;
        }

        public void setFocusImage(String focusImage) {
            this.focusImage = focusImage;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        @Override
        public String toString() {
            return "ImageGroupBean{" +
                    "name='" + name + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", target=" + target +
                    ", image='" + image + '\'' +
                    ", focusImage='" + focusImage + '\'' +
                    '}';
        }
    }

}
