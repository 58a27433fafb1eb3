/*
 * Declares the operations DelayMeasurer and other callers use on an attached audio device. They
 * cover streamed recording through an OnReadListener, mixer and effect settings, listener
 * registration, connection state, firmware upgrade, direct PCM reads and delay measurement.
 */
package com.solvifen.swiss.api;

import android.app.Activity;

import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.provide.enums.ANSLevel;
import com.solvifen.swiss.provide.enums.LightState;
import com.solvifen.swiss.provide.enums.MicActiveBitmap;
import com.solvifen.swiss.provide.enums.MicPresetEQ;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.SoundEffect;
import com.solvifen.swiss.provide.enums.SpkPresetEQ;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.provide.listeren.OnBatteryListener;
import com.solvifen.swiss.provide.listeren.OnButtonEventListener;
import com.solvifen.swiss.provide.listeren.OnDelayListener;
import com.solvifen.swiss.provide.listeren.OnDevocalListener;
import com.solvifen.swiss.provide.listeren.OnEQListener;
import com.solvifen.swiss.provide.listeren.OnEffectListener;
import com.solvifen.swiss.provide.listeren.OnExtMicStatusListener;
import com.solvifen.swiss.provide.listeren.OnJackStatusListener;
import com.solvifen.swiss.provide.listeren.OnReadListener;
import com.solvifen.swiss.provide.listeren.OnReverberListener;
import com.solvifen.swiss.provide.listeren.OnSwissListener;
import com.solvifen.swiss.provide.listeren.OnUpgradeListener;

public interface SwissDevice {

    /**
     * DelayMeasurer passes false for both flags and expects onRead calls carrying PCM bytes until
     * stopAutoRecord is called.
     */
    void startAutoRecord(OnReadListener listener, boolean primaryFlag, boolean secondaryFlag);

    void stopAutoRecord();

    void startRecord();

    void stopRecord();

    void setOnSwissListener(OnSwissListener listener);

    void setOnReverberListener(OnReverberListener listener);

    void setOnEffectListener(OnEffectListener listener);

    void setOnEQListener(OnEQListener listener);

    void setOnDevocalListener(OnDevocalListener listener);

    void setOnBatteryListener(OnBatteryListener listener);

    void setLightState(LightState lightState);

    void setOnJaceStatusListener(OnJackStatusListener listener);

    void setMicActiveBitmap(MicActiveBitmap bitmap);

    /**
     * DelayMeasurer selects DEVOCAL_OPEN while measuring and REVERT when restoring.
     */
    void setRecordMode(RecordMode mode);

    void setOnExtMicStatusListener(OnExtMicStatusListener listener);

    void setAgc(State state);

    void setMicEffect(int effect);

    void setMusicMix(State state);

    void setMicEQ(MicPresetEQ eq);

    /**
     * DelayMeasurer sets 0 while measuring and 90 when restoring.
     */
    void setMonitor(int level);

    void setReverber(int level);

    void setSnapDevocal(State state);

    void setAns(ANSLevel level);

    void setSoundEffect(SoundEffect effect);

    void setSpkEQ(SpkPresetEQ eq);

    void startUpgrade(String path, OnUpgradeListener listener);

    boolean isConnected();

    void connect();

    void disconnect();

    boolean isSabineDevice();

    long getPcmTimestamp();

    byte[] readPcm();

    DeviceInfo getDeviceInfo();

    /**
     * Reports through OnDelayListener, the same listener type that DelayMeasurer reports to.
     */
    void obtainDelay(Activity activity, OnDelayListener listener);

    void setOnButtonEventListener(OnButtonEventListener listener);
}
