/*
 * Lazily created singleton that remembers the last accompaniment volume and pushes each new value
 * to PlayerController.
 */
package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.player.core.PlayerController;

/**
 * 伴奏（播放器）音量，0-100
 */
public class VolumeController {
    private static volatile VolumeController instance;
    /**
     * Held in memory only, starting at 100 until a value is set.
     */
    private int volume = 100;

    public static VolumeController getInstance() {
        if (instance == null) {
            synchronized (VolumeController.class) {
                if (instance == null) {
                    instance = new VolumeController();
                }
            }
        }
        return instance;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        // Same as setMusicVolume.
        setMusicVolume(volume);
    }

    public void setMusicVolume(int volume) {
        // Stored before forwarding and not clamped to 0-100 here, so getVolume returns whatever
        // was last passed.
        this.volume = volume;
        PlayerController.getInstance().setMusicVolume(volume);
    }
}
