/*
 * One message with its title, content, time and target; fields are public, and the two getters
 * just return the title and content.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.model.response.TargetBean;

/**
 * 消息.
 */
public class MessageBean {
    public String id;
    public String ns;
    public String type;
    public String msgTitle;
    public String msgContent;
    public long msgTime;
    public TargetBean target;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
