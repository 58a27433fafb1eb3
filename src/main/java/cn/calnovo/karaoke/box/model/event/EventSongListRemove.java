/*
 * Names, by id, the song list that was removed.
 */
package cn.calnovo.karaoke.box.model.event;

/**
 * 删除歌单Event
 */
public class EventSongListRemove {

    public String songListId;

    public EventSongListRemove(String songListId) {
        this.songListId = songListId;
    }
}
