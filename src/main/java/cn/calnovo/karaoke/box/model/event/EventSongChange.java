package cn.calnovo.karaoke.box.model.event;

/**
 * 切歌Event
 */
public class EventSongChange {
}
