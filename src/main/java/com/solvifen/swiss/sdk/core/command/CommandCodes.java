/*
 * Numbering shared by the device protocol. Command gives the frame command codes 0 to 23. The
 * nested enums give the sub-command or value codes used inside each command's payload. Received
 * numbers are looked up through the static fromCode methods: Command, MicParam and SpkParam return
 * null for an unknown number, while ButtonEvent maps it to NONE. The remaining enums only expose
 * getCode for sending.
 */
package com.solvifen.swiss.sdk.core.command;

/**
 * 设备通信命令码：帧命令（消息头第 7 字节）及各命令的子命令（负载前两字节）
 * <p>
 * DFU 三条命令的取值 0/1/2 即 OtaPacketEncoder 所判断的消息类型；设备信息（CUR_VERSION）为初始化帧中的 5；
 * 参数子命令中的系统预设 EQ 为 3（Mic/SpkParamHandler 所判断的编号）。
 */
public class CommandCodes {

    public enum Command {
        DFU_BEGIN(0),
        DFU_DATA(1),
        DFU_END(2),
        AUDIO_BEGIN(3),
        AUDIO_END(4),
        CUR_VERSION(5),
        STATUS_INFO(6),
        BUTTON_PRESSED(7),
        MIC_PARAM(8),
        SPK_PARAM(9),
        MONITOR(10),
        AGC_PARAM(11),
        ANS_PARAM(12),
        EFFECT_PARAM(13),
        EXTEND_PARAMTERS(14),
        AUDIO_STREAM(15),
        AUDIO_STREAM_VER(16),
        NTP_SYNC(17),
        NTP_DELAY_REQ(18),
        NTP_DELAY_RESP(19),
        NTP_DELAY_RESP_FINAL(20),
        SN_AUTH_CHALLENGE(21),
        SN_AUTH_RESPONSE(22),
        SN_AUTH_REPORT(23);

        private final int code;
        Command(int code) {this.code = code;}

        public int getCode() {
            return code;
        }

        /** 收到的帧命令码对应的命令，未知时为 null */
        public static Command fromCode(int code) {
            for (Command command : values()) {
                if (command.code == code) return command;
            }
            return null;
        }

        /** 待发送消息类型对应的命令，未知时为 null */
        public static Command fromValue(int value) {
            // Delegates to fromCode, so a message type and its frame command always use the same
            // number.
            return fromCode(value);
        }
    }

    public enum CodecPlugin {
        CODEC_PLUGIN_CO_SBC(0),
        CODEC_PLUGIN_CO_QCELT(1);

        private final int code;
        CodecPlugin(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum MicParam {
        MIC_BOTH_CHANNEL_G(0),
        MIC_LEFT_CHANNEL_G(1),
        MIC_RIGHT_CHANNEL_G(2),
        SYS_PRESET_EQ(3),
        MIC_SPK_ACTIVEBITMAP(4);

        private final int code;
        MicParam(int code) {this.code = code;}
        public int getCode() {return code;}

        /**
         * Returns null for an unknown code such as 5, since only 0 to 4 are defined.
         */
        public static MicParam fromCode(int code) {
            for (MicParam param : values()) {
                if (param.code == code) return param;
            }
            return null;
        }
    }

    public enum SpkParam {
        SPK_VOLUME_BOTH_CHANNEL(0),
        SPK_VOLUME_LEFT_CHANNEL(1),
        SPK_VOLUME_RIGHT_CHANNEL(2),
        SYS_PRESET_EQ(3);

        private final int code;
        SpkParam(int code) {this.code = code;}
        public int getCode() {return code;}

        /**
         * Defines only 0 to 3, so 4 gives null here even though 4 is a valid MicParam code.
         */
        public static SpkParam fromCode(int code) {
            for (SpkParam param : values()) {
                if (param.code == code) return param;
            }
            return null;
        }
    }

    public enum MonitorSetting {
        MONITOR_BOTH_CHANNEL(0),
        MONITOR_LEFT_CHANNEL(1),
        MONITOR_RIGHT_CHANNEL(2);

        private final int code;
        MonitorSetting(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum AgcSetting {
        AGC_ON_OFF(0);

        private final int code;
        AgcSetting(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum AnsSetting {
        ANS_ON_OFF(0);

        private final int code;
        AnsSetting(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum EffectParam {
        REVB_RATIO(0),
        MUSIC_MIXER(1),
        SOUND_EFFECT(2),
        MUSIC_DEVOCAL(3),
        DSP_SIGFLOW_BITMAP(4);

        private final int code;
        EffectParam(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum ExtendParam {
        LED_PATTERN(0);

        private final int code;
        ExtendParam(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    /**
     * INVALID takes 0, so none of the real patterns is coded as 0.
     */
    public enum LedPattern {
        INVALID(0),
        CLOSE(1),
        TWINKLE(2),
        BREATHING(3);

        private final int code;
        LedPattern(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    public enum OtaType {
        CS_DSP_OTA(1),
        BLUETOOTH_OTA(2);

        private final int code;
        OtaType(int code) {this.code = code;}
        public int getCode() {return code;}
    }

    /**
     * 按键事件，ButtonHandler 按序号分派：1 录音键，7/10 耳机拔出，8/9 耳机插入，11/12 外接麦克风插入/拔出
     */
    public enum ButtonEvent {
        NONE,
        RECORD_PRESSED,
        VOLUME_UP,
        VOLUME_DOWN,
        EFFECT_NEXT,
        EFFECT_PREV,
        EQ_NEXT,
        JACK_OUT,
        JACK_IN,
        HEADPHONE_IN,
        HEADPHONE_OUT,
        EXT_MIC_IN,
        EXT_MIC_OUT;

        /** 子命令即事件序号，未知事件为 NONE */
        public static ButtonEvent fromCode(int code) {
            // The bounds check turns negative or too-large codes into NONE. For example, 11 gives
            // EXT_MIC_IN, 13 gives NONE, and 0 also gives NONE because NONE comes first.
            return code >= 0 && code < values().length ? values()[code] : NONE;
        }
    }
}
