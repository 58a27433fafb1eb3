/*
 * Sound effects passed to setSoundEffect; ORIGINAL is the only constant, with value 0.
 */
package com.solvifen.swiss.provide.enums;

/**
 * 音效：取值随 SOUND_EFFECT 参数发给设备，设备回报的音效编号经 OnEffectListener 返回
 */
public enum SoundEffect {
    ORIGINAL(0);

    private int value;
    private SoundEffect(int value) {this.value = value;}

    public int getValue(){
        return this.value;
    }
}
