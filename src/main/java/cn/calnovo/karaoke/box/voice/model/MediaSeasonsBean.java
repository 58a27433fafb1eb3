/*
 * Plain holder for a voice song-pick request, with public fields and no logic.
 */
package cn.calnovo.karaoke.box.voice.model;

public class MediaSeasonsBean {
    
    public int position;//点第几首歌曲
    public boolean topPlay;//点置顶播放歌曲
}
