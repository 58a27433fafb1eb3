/*
 * One page of messages with its total count and a last-page flag.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

/**
 * 消息分页.
 */
public class MessageJsonDataBean {
    public int totalCount;
    public boolean lastPage;
    public List<MessageBean> result;
}
