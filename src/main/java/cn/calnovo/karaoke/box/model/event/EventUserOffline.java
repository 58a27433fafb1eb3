package cn.calnovo.karaoke.box.model.event;

/**
 * 用户下线
 */
public class EventUserOffline {

}
