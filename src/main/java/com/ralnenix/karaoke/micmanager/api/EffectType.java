/*
 * Enum of sound effects for the microphone service; its only constant, KTV, carries the int 1,
 * which getValue returns.
 */
package com.ralnenix.karaoke.micmanager.api;

/**
 * 麦克风服务的音效类型，取值随 setEffect 发给服务
 */
public enum EffectType {
    KTV(1);

    private final int value;

    EffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
