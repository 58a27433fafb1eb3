/*
 * Holds what is needed to resume playback (position, serial number, path, track and whether it was
 * playing) and carries it through Android Parcels. Writing and reading go field by field in one
 * fixed order, and the position handed out is never negative.
 */
package cn.calnovo.karaoke.box.player.advise;

import android.os.Parcel;
import android.os.Parcelable;

public class RestorePlay implements Parcelable {
    private int current;//播放进度
    private String id;//序列号
    private String path;//播放地址
    private int trackId;//轨道
    private boolean playing;//正在播放

    public RestorePlay(int current, String id, String path, int trackId, boolean playing) {
        this.current = current;
        this.id = id;
        this.path = path;
        this.trackId = trackId;
        this.playing = playing;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, string, int, byte. Changing
     * one side without the other misreads every later field.
     */
    protected RestorePlay(Parcel in) {
        current = in.readInt();
        id = in.readString();
        path = in.readString();
        trackId = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        playing = in.readByte() != 0;
    }

    public static final Creator<RestorePlay> CREATOR = new Creator<RestorePlay>() {
        @Override
        public RestorePlay createFromParcel(Parcel in) {
            return new RestorePlay(in);
        }

        @Override
        public RestorePlay[] newArray(int size) {
            return new RestorePlay[size];
        }
    };

    public int getCurrent() {
        // Clamps and stores the result: a saved -500 becomes 0 and stays 0 on later calls.
        if(current<0)current=0;
        return current;
    }

    public String getId() {
        return id;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RestorePlay{" +
                "current=" + current +
                ", id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", trackId=" + trackId +
                ", isPlaying=" + playing +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeString(id);
        dest.writeString(path);
        dest.writeInt(trackId);
        dest.writeByte((byte) (playing ? 1 : 0));
    }
}
