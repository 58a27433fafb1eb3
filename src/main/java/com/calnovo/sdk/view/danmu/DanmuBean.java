package com.calnovo.sdk.view.danmu;

/**
 * 一条弹幕：type 为 "txt"(文字) 或 "img"(图片)，data 为发送者头像与内容
 */
public class DanmuBean {
    /**
     * The class comment names "txt" and "img", but the setter takes any string, null included,
     * without a check.
     */
    private String type;
    private Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The sender's avatar and the item's content. Both fields hold whatever is set, null included.
     */
    public static class Data {
        private String avatar;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
