/*
 * Holds one banner block: an EpgBannerStyle for sizing and looping, plus an ordered list of
 * ImageGroupBean entries. Each entry carries a display name, an item id, a TargetBean and a normal
 * and a focused image file name, as in the sample in the comments. Values are only stored and
 * returned by getters and setters, and nothing is validated, so every field, including the list,
 * stays null until it is set.
 */
package com.calnovo.epg.model;

import java.util.List;

public class EpgBannerImage {

    /**
     * imageGroup : [{"name":"第三方","itemId":"jmnopgefail","target":{"target_type":"status","name":"jmfail"},"image":"secondKfBg.png","focusImage":"secondJoinPartBg.png"}]
     */

    private EpgBannerStyle bannerStyle;

    /**
     * Null until setImageGroup is called; the getter hands out this same list object, so changes
     * made through it change this banner.
     */
    private List<ImageGroupBean> imageGroup;

    public EpgBannerStyle getBannerStyle() {
        return bannerStyle;
    }

    public List<ImageGroupBean> getImageGroup() {
        return imageGroup;
    }

    public void setBannerStyle(EpgBannerStyle bannerStyle) {
        this.bannerStyle = bannerStyle;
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
     * One banner entry; target is a nested TargetBean object rather than a string, so an entry's
     * action is held apart from its image names.
     */
    public static class ImageGroupBean {
        /**
         * name : 第三方
         * itemId : jmnopgefail
         * target : {"target_type":"status","name":"jmfail"}
         * image : secondKfBg.png
         * focusImage : secondJoinPartBg.png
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
