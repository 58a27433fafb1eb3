/*
 * Names four microphone activity states, each holding an int packed from two protocol fields by
 * SdkUtils.packTwo, and converts small integer codes back to constants.
 */
package com.solvifen.swiss.provide.enums;

import com.solvifen.swiss.sdk.core.type.ProtocolField;
import com.solvifen.swiss.sdk.util.SdkUtils;

public enum MicActiveBitmap {

    BITMAP_MIKE_ACTIVE(SdkUtils.packTwo(ProtocolField.OPEN, ProtocolField.CLOSE)),
    BITMAP_HEADSET_ACTIVE(SdkUtils.packTwo(ProtocolField.CLOSE, ProtocolField.THIRD)),
    BITMAP_BOTH_ACTIVE(SdkUtils.packTwo(ProtocolField.OPEN, ProtocolField.THIRD)),
    BITMAP_BOTH_INACTIVE(SdkUtils.packTwo(ProtocolField.CLOSE, ProtocolField.CLOSE));

    private int value;
    private MicActiveBitmap(int value) {this.value = value;}
    /**
     * Matches the fixed codes 1 to 4 to the constants in declaration order instead of comparing
     * with getValue(). Any other code, including 0, returns null, so callers must check the
     * result.
     */
    public static MicActiveBitmap valueOf(int value){
        MicActiveBitmap micActiveBitmap;
        switch (value){
            case 0x01:
                micActiveBitmap = MicActiveBitmap.BITMAP_MIKE_ACTIVE;
                break;
            case 0x02:
                micActiveBitmap = MicActiveBitmap.BITMAP_HEADSET_ACTIVE;
                break;
            case 0x03:
                micActiveBitmap = MicActiveBitmap.BITMAP_BOTH_ACTIVE;
                break;
            case 0x04:
                micActiveBitmap = MicActiveBitmap.BITMAP_BOTH_INACTIVE;
                break;
            default:
                micActiveBitmap = null;
        }
        return micActiveBitmap;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * Changes the value of the constant for the whole process, since each enum constant is a
     * single shared instance.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
