/*
 * Lists the field names used as keys in the maps passed with TrackDot playback events.
 */
package cn.calnovo.karaoke.box.track;

/**
 * 播放打点（TrackDot）携带的字段名
 */
public enum TrackConst {
    seriesID,
    programID,
    programName,
    programUrl,
    playID,
    location,
    chargeType,
    resolution,
    movieLength,
    endType,
    bufferTime,
    playErrorCode,
    playErrorMsg,
    version
}
