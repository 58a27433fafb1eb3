/*
 * Microphone preset EQs, numbered 0 to 3, that setMicEQ sends.
 */
package com.solvifen.swiss.provide.enums;

public enum MicPresetEQ {

    NORMAL(0),
    VOCAL(1),
    POPULAR(2),
    SUBWOOFER(3);

    private int value;
    private MicPresetEQ(int value) {this.value = value;}
    /**
     * Overloads the generated valueOf(String); an unknown number, for example 7, falls back to
     * NORMAL rather than null.
     */
    public static MicPresetEQ valueOf(int value){
        for (MicPresetEQ eq : values()) {
            if (eq.value == value) return eq;
        }
        return MicPresetEQ.NORMAL;
    }

    public int getValue(){
        return this.value;
    }

}
