/*
 * Maps between light state constants and their integer codes 18 to 21.
 */
package com.solvifen.swiss.provide.enums;

public enum  LightState {
    INVALID(18),
    CLOSE(19),
    TWINKLE(20),
    BREATHING(21);

    private int value;
    private LightState(int value) {this.value = value;}
    /**
     * Matches the hex codes 0x12 to 0x15, which equal each constant's value, so valueOf(0x14)
     * gives TWINKLE and TWINKLE.getValue() gives 20 back. Any other code falls back to INVALID
     * rather than null.
     */
    public static LightState valueOf(int value){
        LightState lightStateMode;
        switch (value){
            case 0x12:
                lightStateMode = LightState.INVALID;
                break;
            case 0x13:
                lightStateMode = LightState.CLOSE;
                break;
            case 0x14:
                lightStateMode = LightState.TWINKLE;
                break;
            case 0x15:
                lightStateMode = LightState.BREATHING;
                break;
            default:
                lightStateMode = LightState.INVALID;
        }
        return lightStateMode;
    }

    public int getValue(){
        return this.value;
    }
}
