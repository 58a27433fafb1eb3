/*
 * Holds device configuration grouped into nested beans: launch screen settings, EPG server
 * details, update packages for the ROM, sound, two earphone parts and the app, a list of
 * switchable functions, and several flags and limits. Each nested class groups one part.
 * UpdateBean is the only one that implements Parcelable, so an update entry can be passed through
 * an Android Parcel on its own. Field initializers set defaults that stay in place unless a value
 * is assigned later.
 */
package cn.calnovo.karaoke.box.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigBean {

    /**
     * currentTime        : 当前时间
     * launch_page        : 开屏参数
     * server_epg_info    : epg信息
     * rom_update         : ota更新
     * sound_update       : 音效更新
     * app_update         : apk更新
     * functions          : 功能
     * h265: true         : 视频是否支持 h265
     * gray: false        : 中国地图显示为灰色
     * channelState: 1    : 多路视频是否开启
     */

    public long deviceStatus = 1;
    public long currentTime;
    public LaunchPageBean launch_page;
    public ServerEpgInfoBean server_epg_info;
    public UpdateBean rom_update;
    public UpdateBean sound_update;
    /**
     * The two earphone update entries use the same UpdateBean shape as the ROM, sound and app
     * updates.
     */
    public UpdateBean earphone_emit_update;
    public UpdateBean earphone_receive_update;
    public UpdateBean app_update;
    /**
     * Null until assigned; the class builds no empty list of its own.
     */
    public List<FunctionBean> functions;
    public boolean h265 = false;
    public boolean gray = false;
    /**
     * Defaults in this block are 1 for channelState and localMusicEnabled, as for deviceStatus
     * above, 20480 for cacheSize and "0" for advState.
     */
    public int channelState = 1;
    public NumberLimit number_limit;//气泡提醒
    public int localMusicEnabled = 1;//是否能用优盘
    public int cacheSize = 20480;//音频缓存大小
    /**
     * Kept as a String, so checks must compare text such as "1", not a number.
     */
    public String advState = "0";//"广告的开关 0:否 1:是",

    public static class LaunchPageBean {
        /**
         * pictureAddress     : 图片地址
         * showTime           : 图片展示时间（单位毫秒）
         * durationText       : 字幕
         * videoAddress       : 视频地址
         * videoFileSize      : 视频文件大小
         * videoFileMD5       : 视频MD5
         */

        public String pictureAddress;
        /**
         * A String defaulting to "0", so callers must parse it before using it as a duration.
         */
        public String showTime = "0";
        public String durationText;
        public String videoAddress;
        public long videoFileSize;
        public String videoFileMD5;
        public String action;
        public String actionTarget;
        public String remark;
    }

    public static class ServerEpgInfoBean {
        /**
         * isRun              : epg服务是否在运行
         * 0:否 1:是
         * version            : epg版本号
         * remark             : 升级说明
         * createDate         : 创建时间
         * serverDomain       : epg服务域名
         */

        public int isRun;
        public String version;
        public String remark;
        public String createDate;
        public String serverDomain;
    }

    /**
     * Carries one downloadable update; its field order must match the order used by both the
     * Parcel constructor and writeToParcel.
     */
    public static class UpdateBean implements Parcelable {
        /**
         * forceUpdate :
         * fileName :
         * fileSize :
         * fileMd5 :
         * downloadAddress :
         * remark :
         * version : v1.0
         * isAppUpdate
         */

        public String fileName;
        public long fileSize;
        public String fileMd5;
        public String downloadAddress;
        public String remark;
        public String forceUpdate;
        public String version;
        public boolean isAppUpdate;

        public UpdateBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the
         * same type would silently mix values, and a type mismatch would misread the rest of the
         * stream.
         */
        protected UpdateBean(Parcel in) {
            fileName = in.readString();
            fileSize = in.readLong();
            fileMd5 = in.readString();
            downloadAddress = in.readString();
            remark = in.readString();
            forceUpdate = in.readString();
            version = in.readString();
            isAppUpdate = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeLong(fileSize);
            dest.writeString(fileMd5);
            dest.writeString(downloadAddress);
            dest.writeString(remark);
            dest.writeString(forceUpdate);
            dest.writeString(version);
            // The boolean is stored as one byte, 1 for true and 0 for false, and the constructor
            // treats any nonzero byte as true.
            dest.writeByte((byte) (isAppUpdate ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild UpdateBean objects and arrays from
         * a Parcel.
         */
        public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
            @Override
            public UpdateBean createFromParcel(Parcel in) {
                return new UpdateBean(in);
            }

            @Override
            public UpdateBean[] newArray(int size) {
                return new UpdateBean[size];
            }
        };

        @Override
        public String toString() {
            return "UpdateBean{" +
                    "fileName='" + fileName + '\'' +
                    ", fileSize=" + fileSize +
                    ", fileMd5='" + fileMd5 + '\'' +
                    ", downloadAddress='" + downloadAddress + '\'' +
                    ", remark='" + remark + '\'' +
                    ", forceUpdate='" + forceUpdate + '\'' +
                    ", version='" + version + '\'' +
                    ", isAppUpdate=" + isAppUpdate +
                    '}';
        }
    }

    /**
     * Each entry pairs a function code and name with its enabled state.
     */
    public static class FunctionBean {
        /**
         * functionCode       : 功能编码
         * state              : 功能状态（0 禁用；1 启用）
         * name               : 功能名称
         */

        public String functionCode;
        public int state;
        public String name;
    }

    /**
     * Settings for a reminder bubble, with a frequency, a type and the current device and
     * location.
     */
    public static class NumberLimit {
        public boolean isOpen;//是否显示气泡
        public int total;//频率
        public int type;
        public String currentSerialNo;//当前设备id
        public int current;//当前店内还是店外 //1店内 0店外
    }
}
