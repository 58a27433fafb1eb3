/*
 * Holds a flipping image block: a FlipStyleBean with a switch style name and a switch time, and a
 * list of ImageGroupBean entries shaped like the sample in the comments. All fields are public
 * with no getters or setters, so callers read and write them directly, and they stay null
 * (switchTime stays 0) until assigned.
 */
package com.calnovo.epg.model;

import java.util.List;

public class EpgFlipImage {

    /**
     * imageGroup : [{"name":"啥阿萨","itemId":"d","target":{"target_type":"title","name":"测试"},"image":"","focusImage":""},{"name":"asdas","itemId":"asdas","target":{"target_type":"second","name":"测试","second_id":"1231231231"},"image":"","focusImage":""}]
     * flipStyle : {"switchStyle":"flip","switchTime":5}
     */

    public FlipStyleBean flipStyle;
    public List<ImageGroupBean> imageGroup;

    public static class FlipStyleBean {
        /**
         * switchStyle : flip
         * switchTime : 5
         */

        public String switchStyle;
        public int switchTime;

        @Override
        public String toString() {
            return "FlipStyleBean{" +
                    "switchStyle='" + switchStyle + '\'' +
                    ", switchTime=" + switchTime +
                    '}';
        }
    }

    /**
     * An entry holds a name, an item id, a TargetBean and two image names; the sample shows that
     * image and focusImage can arrive as empty strings.
     */
    public static class ImageGroupBean {
        /**
         * name : 啥阿萨
         * itemId : d
         * target : {"target_type":"title","name":"测试"}
         * image :
         * focusImage :
         */

        public String name;
        public String itemId;
        public TargetBean target;
        public String image;
        public String focusImage;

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
