/*
 * Carries a title and the target object for opening a song list page; the constructor takes the
 * target first.
 */
package cn.calnovo.karaoke.box.model.event;

import com.calnovo.epg.model.target.TargetUrlOpen;

public class EventOpenSongListPage {

    public String title;
    public TargetUrlOpen target;

    public EventOpenSongListPage(TargetUrlOpen target, String title) {
        this.target = target;
        this.title = title;
    }

}
