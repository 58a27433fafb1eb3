/*
 * Maps an application command number and its argument onto the type, channel and value codes of a
 * Message2, taking the codes from CommandCodes and logging each handled command. buildMessage is
 * the entry point: it creates the message, attaches a byte array payload when given one, and calls
 * fillMessage with the Integer argument, or with -1 for any other argument. fillMessage picks type
 * and channel for each command and sometimes rewrites value. Unknown commands and command 23
 * return before setFields, so their messages keep the zero defaults.
 */
package com.solvifen.swiss.sdk.module.packet;

import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.core.command.CommandCodes;

public class MessageBuilder {

    /**
     * Every handled case sets both type and channel before setFields runs; value starts as the
     * caller's argument and is replaced only in some cases.
     */
    private final void fillMessage(int command, int value, Message2 message2) {
        int type = 0;
        int channel = 0;

        switch (command) {
            // DFU begin and end send the caller's value unchanged, with the channel fixed at -1.
            case 0:
                SWLog.i("DFU_BEGIN：" + value);
                type = CommandCodes.Command.DFU_BEGIN.getCode();
                channel = -0x1;
                break;

            case 1:
                SWLog.i("DFU_DATA：" + value);
                type = CommandCodes.Command.DFU_DATA.getCode();
                channel = -0x1;
                // The argument is replaced here, so send(1, bytes) gives type DFU_DATA, channel
                // -1, value -1, with the bytes held as data.
                value = -1;
                break;

            case 2:
                SWLog.i("DFU_END：" + value);
                type = CommandCodes.Command.DFU_END.getCode();
                channel = -0x1;
                break;

            case 3:
                SWLog.i("AUDIO_BEGIN：" + value);
                type = CommandCodes.Command.AUDIO_BEGIN.getCode();
                // Any non-zero argument selects the QCELT plugin and is sent as given, so value 3
                // gives the QCELT code as channel and value 3. A non-Integer argument arrives as
                // -1 and also selects QCELT.
                channel = (value == 0 ?
                        CommandCodes.CodecPlugin.CODEC_PLUGIN_CO_SBC : CommandCodes.CodecPlugin.CODEC_PLUGIN_CO_QCELT).getCode();
                // value 0 selects the SBC plugin and is sent as 55
                value = (value == 0 ? 55 : value);
                break;

            case 4:
                SWLog.i("AUDIO_END：" + value);
                type = CommandCodes.Command.AUDIO_END.getCode();
                // Uses the same plugin choice and the same 0-to-55 rewrite as AUDIO_BEGIN, so
                // passing the same argument to both commands gives matching channels.
                channel = (value == 0 ?
                        CommandCodes.CodecPlugin.CODEC_PLUGIN_CO_SBC : CommandCodes.CodecPlugin.CODEC_PLUGIN_CO_QCELT).getCode();
                value = (value == 0 ? 55 : value);
                break;

            case 5:
                SWLog.i("MIC_PARAM：" + value);
                type = CommandCodes.Command.MIC_PARAM.getCode();
                // Commands 5 to 7 share the MIC_PARAM type and differ only in channel (both, left
                // or right); value passes through.
                channel = CommandCodes.MicParam.MIC_BOTH_CHANNEL_G.getCode();
                break;

            case 6:
                SWLog.i("MIC_PARAM_LEFT：" + value);
                type = CommandCodes.Command.MIC_PARAM.getCode();
                channel = CommandCodes.MicParam.MIC_LEFT_CHANNEL_G.getCode();
                break;

            case 7:
                SWLog.i("MIC_PARAM_RIGHT：" + value);
                type = CommandCodes.Command.MIC_PARAM.getCode();
                channel = CommandCodes.MicParam.MIC_RIGHT_CHANNEL_G.getCode();
                break;

            case 8:
                SWLog.i("SPK_PARAM：" + value);
                type = CommandCodes.Command.SPK_PARAM.getCode();
                // Commands 8 to 10 do the same for speaker volume under SPK_PARAM: both, left or
                // right channel, with value passed through.
                channel = CommandCodes.SpkParam.SPK_VOLUME_BOTH_CHANNEL.getCode();
                break;

            case 9:
                SWLog.i("SPK_PARAM_LEFT：" + value);
                type = CommandCodes.Command.SPK_PARAM.getCode();
                channel = CommandCodes.SpkParam.SPK_VOLUME_LEFT_CHANNEL.getCode();
                break;

            case 10:
                SWLog.i("SPK_PARAM_RIGHT：" + value);
                type = CommandCodes.Command.SPK_PARAM.getCode();
                channel = CommandCodes.SpkParam.SPK_VOLUME_RIGHT_CHANNEL.getCode();
                break;

            case 11:
                SWLog.i("MONITOR：" + value);
                type = CommandCodes.Command.MONITOR.getCode();
                // Commands 11 to 13 select both, left or right under MONITOR; value passes
                // through.
                channel = CommandCodes.MonitorSetting.MONITOR_BOTH_CHANNEL.getCode();
                break;

            case 12:
                SWLog.i("MONITOR_LEFT：" + value);
                type = CommandCodes.Command.MONITOR.getCode();
                channel = CommandCodes.MonitorSetting.MONITOR_LEFT_CHANNEL.getCode();
                break;

            case 13:
                SWLog.i("MONITOR：" + value);
                type = CommandCodes.Command.MONITOR.getCode();
                channel = CommandCodes.MonitorSetting.MONITOR_RIGHT_CHANNEL.getCode();
                break;

            case 14:
                SWLog.i("AGC_PARAM：" + value);
                type = CommandCodes.Command.AGC_PARAM.getCode();
                // AGC, like ANS below, uses a single on/off sub-code as channel and passes the
                // argument through as value.
                channel = CommandCodes.AgcSetting.AGC_ON_OFF.getCode();
                break;

            case 15:
                SWLog.i("ANS_PARAM：" + value);
                type = CommandCodes.Command.ANS_PARAM.getCode();
                channel = CommandCodes.AnsSetting.ANS_ON_OFF.getCode();
                break;

            case 16:
                SWLog.i("REVB_RATIO：" + value);
                type = CommandCodes.Command.EFFECT_PARAM.getCode();
                // Effect settings (commands 16, 17, 26, 100 and 101) share the EFFECT_PARAM type
                // and are told apart only by channel.
                channel = CommandCodes.EffectParam.REVB_RATIO.getCode();
                break;

            case 17:
                SWLog.i("MUSIC_MIXER：" + value);
                type = CommandCodes.Command.EFFECT_PARAM.getCode();
                channel = CommandCodes.EffectParam.MUSIC_MIXER.getCode();
                break;

            case 18:
                SWLog.i("LED_PATTERN_INVALID：" + value);
                // LED commands 18 to 21 ignore the argument: the command number picks the pattern
                // code written into value, so command 20 sends TWINKLE whatever was passed.
                type = CommandCodes.Command.EXTEND_PARAMTERS.getCode();
                channel = CommandCodes.ExtendParam.LED_PATTERN.getCode();
                value = CommandCodes.LedPattern.INVALID.getCode();
                break;

            case 19:
                SWLog.i("LED_PATTERN_CLOSE：" + value);
                type = CommandCodes.Command.EXTEND_PARAMTERS.getCode();
                channel = CommandCodes.ExtendParam.LED_PATTERN.getCode();
                value = CommandCodes.LedPattern.CLOSE.getCode();
                break;

            case 20:
                SWLog.i("LED_PATTERN_TWINKLE：" + value);
                type = CommandCodes.Command.EXTEND_PARAMTERS.getCode();
                channel = CommandCodes.ExtendParam.LED_PATTERN.getCode();
                value = CommandCodes.LedPattern.TWINKLE.getCode();
                break;

            case 21:
                SWLog.i("LED_PATTERN_BREATHING：" + value);
                type = CommandCodes.Command.EXTEND_PARAMTERS.getCode();
                channel = CommandCodes.ExtendParam.LED_PATTERN.getCode();
                value = CommandCodes.LedPattern.BREATHING.getCode();
                break;

            case 22:
                SWLog.i("NTP_SYNC：" + value);
                type = CommandCodes.Command.NTP_SYNC.getCode();
                // NTP commands put the argument in channel, and because value is not overwritten
                // it carries the same number, so send(22, 7) gives channel 7 and value 7.
                channel = value;
                break;

            case 23:
                SWLog.i("NTP_DELAY_REQ：" + value);
                // Returns before setFields, so this command yields a message with type, channel
                // and value all 0.
                return;

            case 24:
                SWLog.i("NTP_DELAY_RESP：" + value);
                type = CommandCodes.Command.NTP_DELAY_RESP.getCode();
                channel = value;
                break;

            case 25:
                SWLog.i("NTP_DELAY_RESP_FINAL：" + value);
                type = CommandCodes.Command.NTP_DELAY_RESP_FINAL.getCode();
                channel = value;
                break;

            case 26:
                SWLog.i("SOUND_EFFECT：" + value);
                type = CommandCodes.Command.EFFECT_PARAM.getCode();
                channel = CommandCodes.EffectParam.SOUND_EFFECT.getCode();
                break;

            case 100:
                SWLog.i("DEVOCAL_AUTO：" + value);
                type = CommandCodes.Command.EFFECT_PARAM.getCode();
                channel = CommandCodes.EffectParam.MUSIC_DEVOCAL.getCode();
                break;

            case 50:
                SWLog.i("MIC_PRESET_EQ：" + value);
                // Preset EQ commands 50 and 51 reuse the MIC and SPK types with a SYS_PRESET_EQ
                // channel; value passes through.
                type = CommandCodes.Command.MIC_PARAM.getCode();
                channel = CommandCodes.MicParam.SYS_PRESET_EQ.getCode();
                break;

            case 51:
                SWLog.i("SPK_PRESET_EQ：" + value);
                type = CommandCodes.Command.SPK_PARAM.getCode();
                channel = CommandCodes.SpkParam.SYS_PRESET_EQ.getCode();
                break;

            case 101:
                SWLog.i("DSP_PARAM：" + value);
                type = CommandCodes.Command.EFFECT_PARAM.getCode();
                channel = CommandCodes.EffectParam.DSP_SIGFLOW_BITMAP.getCode();
                break;

            case 27:
                SWLog.i("SN_CHECK: " + (value));
                type = CommandCodes.Command.SN_AUTH_RESPONSE.getCode();
                // Answers with SN_AUTH_RESPONSE and channel -1, the same fixed channel the DFU
                // commands use.
                channel = -0x1;
                break;

            case 99:
                SWLog.i("MIC_ACTIVE: " + (value));
                type = CommandCodes.Command.MIC_PARAM.getCode();
                // Uses MIC_PARAM with the active-bitmap channel; value passes through.
                channel = CommandCodes.MicParam.MIC_SPK_ACTIVEBITMAP.getCode();
                break;

            default:
                // Unrecognised commands log nothing and skip setFields, so the returned Message2
                // has type, channel and value 0, plus any data already attached.
                return;
        }
        this.setFields(message2, type, channel, value);
    }

    private final void setFields(Message2 message, int type, int channel, int value) {
        message.setType(type);
        message.setChannel(channel);
        message.setValue(value);

    }

    /**
     * Protected, so it can be reached from DefaultMessageSender in the same package; it always
     * returns a new Message2, never null.
     */
    protected <T> Message2 buildMessage(int command, T value) {
        Message2 message2 = new Message2();

        // A non-null Integer is unboxed and used as value; null fails every instanceof test and
        // falls to the last branch.
        if (value instanceof Integer) {
            this.fillMessage(command, (Integer) value, message2);
        } else if (value instanceof byte[]) {
            // The payload is attached before fillMessage runs, and the integer argument becomes
            // -1, so the payload is kept even for commands fillMessage does not handle.
            message2.setData((byte[]) value);
            this.fillMessage(command, -1, message2);
        } else {
            // Any other argument type, including null, is dropped and treated as -1; with command
            // 3 this selects QCELT and sends value -1.
            this.fillMessage(command, -1, message2);
        }
        return message2;
    }


}
