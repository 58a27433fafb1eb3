/*
 * Holds a list of image groups, each with a name, item id, target and image strings. All fields
 * are public and unchecked, and imageGroup stays null until assigned.
 */
package com.calnovo.epg.model;

import java.util.List;

public class EpgRandomImage {
    public List<ImageGroupBean> imageGroup;

    public static class ImageGroupBean{
        public String name;
        public String itemId;
        public TargetBean target;
        public String image;
        public String focusImage;
        public String focusFullBackground;

        /**
         * Leaves out focusFullBackground.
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
