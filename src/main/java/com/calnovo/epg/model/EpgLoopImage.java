/*
 * Holds a carousel block: a RollStyleBean with a switch style name and a switch time, and an
 * ordered list of ImageGroupBean entries. Each entry pairs a name, an item id and a TargetBean
 * with a normal and a focused image name. Both top-level fields stay null until their setters run,
 * and the getters return the stored objects themselves, so changes made through them change this
 * object.
 */
package com.calnovo.epg.model;

import java.util.List;

/**
 * 轮播图
 */
public class EpgLoopImage {

    /**
     * rollStyle : {"switchStyle":"side","switchTime":0}
     */

    private RollStyleBean rollStyle;
    /**
     * Null or empty when no images were supplied, so check it before taking an entry.
     */
    private List<ImageGroupBean> imageGroup;

    public List<ImageGroupBean> getImageGroup() {
        return imageGroup;
    }

    public RollStyleBean getRollStyle() {
        return rollStyle;
    }

    public void setImageGroup(List<ImageGroupBean> imageGroup) {
        this.imageGroup = imageGroup;
    }

    public void setRollStyle(RollStyleBean rollStyle) {
        this.rollStyle = rollStyle;
    }

    @Override
    public String toString() {
        return "EpgLoopImage{" +
                "rollStyle=" + rollStyle +
                ", imageGroup=" + imageGroup +
                '}';
    }

    /**
     * The sample values are switchStyle "side" and switchTime 0; switchTime is an int that reads 0
     * when never set, so an unset time and an explicit 0 cannot be told apart.
     */
    public static class RollStyleBean {
        /**
         * switchStyle : side
         * switchTime : 0
         */

        private String switchStyle;
        private int switchTime;

        public String getSwitchStyle() {
            return switchStyle;
        }

        public int getSwitchTime() {
            return switchTime;
        }

        public void setSwitchStyle(String switchStyle) {
            this.switchStyle = switchStyle;
        }

        public void setSwitchTime(int switchTime) {
            this.switchTime = switchTime;
        }

        @Override
        public String toString() {
            return "RollStyleBean{" +
                    "switchStyle='" + switchStyle + '\'' +
                    ", switchTime=" + switchTime +
                    '}';
        }
    }

    /**
     * A carousel entry; target may be null, and so may either image name.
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

        /**
         * Builds a one-line summary of every field, with target rendered through its own toString,
         * or as "null" when it is unset.
         */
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
