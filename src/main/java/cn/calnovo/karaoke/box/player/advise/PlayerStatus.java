/*
 * A set of public, mutable fields describing the player's state. The defaults mean not prepared,
 * track 0 and an INVALID function until a caller fills them in.
 */
package cn.calnovo.karaoke.box.player.advise;

/**
 * 播放内核状态
 */
public class PlayerStatus implements Cloneable {
    public boolean playerIsNull = false;
    public boolean restoring;
    public PlayerPrepare playerPrepare = PlayerPrepare.NO_PREPARE;
    public int trackId = 0;
    public float progress;
    public int current;
    public int duration;
    public boolean playing;
    public String serialNo;
    public String videoPath;
    public PlayerFunction playerFunction = PlayerFunction.INVALID;

    @Override
    public String toString() {
        // Builds a one-line text of every field except progress.
        return "PlayerStatus{" +
                "playerIsNull=" + playerIsNull +
                ", isRestoring=" + restoring +
                ", videoPath='" + videoPath + '\'' +
                ", playerPrepare=" + playerPrepare +
                ", serialNo='" + serialNo + '\'' +
                ", trackId=" + trackId +
                ", isPlaying=" + playing +
                ", current=" + current +
                ", duration=" + duration +
                ", playerFunction=" + playerFunction +
                '}';
    }

}
