/*
 * Contract for controlling a player. It covers creating or restoring a session, play, pause, stop
 * and reset, reading restore data and status, and adjusting tempo, pitch, music and voice volume.
 * It also offers queries for effects and for playing or paused state.
 */
package cn.calnovo.karaoke.box.playback.control;

import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.player.core.PlayerEffect;

public interface PlayerControl {
    void createPlay(CreatePlayInfo mCreatePlayInfo);

    void restorePlay(RestorePlay restorePlay);

    void play();

    void pause2();

    void stop();

    void reset();

    RestorePlay getCurrentPlayRestoreData();

    PlayerStatus getPlayerListener();

    RestorePlay getRestorePlay();

    void setTempo(int tempo);

    void setPitch(int pitch);

    void setMusicVolume(float volume);

    void setVoiceVolume(float volume);

    int getPitch();

    int getTempo();

    PlayerEffect getPlayerEffect();

    boolean isPlaying();

    boolean isPaused();

}
