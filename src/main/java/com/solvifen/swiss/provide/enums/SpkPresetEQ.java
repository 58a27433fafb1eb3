/*
 * Lists speaker equalizer presets with codes 0 to 3 and converts codes back to constants.
 */
package com.solvifen.swiss.provide.enums;

public enum SpkPresetEQ {

    NORMAL(0),
    VOCAL(1),
    POPULAR(2),
    SUBWOOFER(3);

    private int value;
    private SpkPresetEQ(int value) {this.value = value;}
    /**
     * Codes 0 to 3 map to the constant with that value. Any other code, such as -1 or 7, falls
     * back to NORMAL rather than null.
     */
    public static SpkPresetEQ valueOf(int value){
        SpkPresetEQ eqMode;
        switch (value){
            case 0:
                eqMode = SpkPresetEQ.NORMAL;
                break;
            case 1:
                eqMode = SpkPresetEQ.VOCAL;
                break;
            case 2:
                eqMode = SpkPresetEQ.POPULAR;
                break;
            case 3:
                eqMode = SpkPresetEQ.SUBWOOFER;
                break;
            default:
                eqMode = SpkPresetEQ.NORMAL;
        }
        return eqMode;
    }

    public int getValue(){
        return this.value;
    }

}
