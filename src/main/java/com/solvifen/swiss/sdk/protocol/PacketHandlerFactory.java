/*
 * Singleton that builds a new PacketHandler per command, wiring in the DeviceInfo, AudioCallback,
 * Handler and DFU listener it holds. Handlers capture those references when built, so init and
 * setDfuCallback must run before createHandler. A later init does not reach handlers already
 * created. Commands without a case return null, so the caller must check the result.
 */
package com.solvifen.swiss.sdk.protocol;

import android.os.Handler;

import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.sdk.core.timing.AudioCallback;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.b.battery.AudioStreamHandler;
import com.solvifen.swiss.sdk.b.battery.BatteryHandler;
import com.solvifen.swiss.sdk.b.battery.ButtonHandler;
import com.solvifen.swiss.sdk.b.battery.DeviceInfoHandler;
import com.solvifen.swiss.sdk.b.battery.DfuDataHandler;
import com.solvifen.swiss.sdk.b.battery.EffectParamHandler;
import com.solvifen.swiss.sdk.b.battery.MicParamHandler;
import com.solvifen.swiss.sdk.b.battery.NtpDelayHandler;
import com.solvifen.swiss.sdk.b.battery.SnAuthHandler;
import com.solvifen.swiss.sdk.b.battery.SpkParamHandler;
import com.solvifen.swiss.sdk.module.decoding.TimestampListener;

public class PacketHandlerFactory {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static PacketHandlerFactory instance = new PacketHandlerFactory();
    private AudioCallback audioListener;
    private DeviceInfo deviceInfo;
    private Handler handler;
    private  TimestampListener dfuCallback;
    public static int counter = 0;

    private PacketHandlerFactory() {
    }

    public static PacketHandlerFactory getInstance() {
        return instance;
    }

    /**
     * A fresh handler is built on every call. The three SN_AUTH commands share SnAuthHandler,
     * which tells them apart by command, and both audio commands share AudioStreamHandler.
     */
    public PacketHandler createHandler(CommandCodes.Command command) {
        switch (command) {
            case DFU_DATA:
                return new DfuDataHandler(dfuCallback);
            case AUDIO_STREAM_VER:
            case AUDIO_STREAM:
                return new AudioStreamHandler(audioListener);
            case CUR_VERSION:
                // Before init these fields are null and are passed on as null.
                return new DeviceInfoHandler(deviceInfo,handler);
            case STATUS_INFO:
                return new BatteryHandler(handler);
            case BUTTON_PRESSED:
                return new ButtonHandler(handler);
            case EFFECT_PARAM:
                return new EffectParamHandler(handler);
            case SN_AUTH_CHALLENGE:
            case SN_AUTH_RESPONSE:
            case SN_AUTH_REPORT:
                return new SnAuthHandler(handler);
            case NTP_DELAY_REQ:
                return new NtpDelayHandler(handler);
            case MIC_PARAM:
                return new MicParamHandler(handler);
            case SPK_PARAM:
                return new SpkParamHandler(handler);
            default:
                return null;
        }
    }

    /**
     * Replaces the three references for handlers created afterwards and leaves the DFU listener
     * unchanged.
     */
    public void init(DeviceInfo deviceInfo, AudioCallback audioListener, Handler handler) {
        this.deviceInfo = deviceInfo;
        this.audioListener = audioListener;
        this.handler = handler;
    }
    public void setDfuCallback(TimestampListener callback) {
        this.dfuCallback = callback;
    }
}
