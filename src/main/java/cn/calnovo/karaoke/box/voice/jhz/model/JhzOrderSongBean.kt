/*
 * Holds a singer name and a song name, both defaulting to empty strings.
 */
package cn.calnovo.karaoke.box.voice.jhz.model

class JhzOrderSongBean{
    var singer_name:String=""
    var song_name:String=""
}
