/*
 * Lists the event names for app open and close and for each playback stage passed to
 * TrackManager.trackDot.
 */
package cn.calnovo.karaoke.box.track;

/**
 * 播放与应用生命周期的打点名
 */
public enum TrackDot {
    action_app_open,
    action_app_close,
    play_create,
    play_vod_prepare,
    play_start,
    play_pause_start,
    play_pause_end,
    play_buffering_start,
    play_buffering_end,
    play_error,
    play_end
}
