/*
 * Lists recording modes, each carrying an int code. The first ten codes are built with
 * SdkUtils.packFour from four protocol fields, and REVERT uses a literal.
 */
package com.solvifen.swiss.provide.enums;

import com.solvifen.swiss.sdk.core.type.ProtocolField;
import com.solvifen.swiss.sdk.util.SdkUtils;

public enum  RecordMode {

    /**
     * Each CLOSE/OPEN pair differs only in the last field, which is CLOSE for the _CLOSE constant
     * and OPEN for the _OPEN one.
     */
    NORMAL_CLOSE(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.FOURTH,ProtocolField.CLOSE)),
    NORMAL_OPEN(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.FOURTH,ProtocolField.OPEN)),
    DRY_CLOSE(SdkUtils.packFour(ProtocolField.OPEN,ProtocolField.CLOSE,ProtocolField.THIRD,ProtocolField.CLOSE)),
    DRY_OPEN(SdkUtils.packFour(ProtocolField.OPEN,ProtocolField.CLOSE,ProtocolField.THIRD,ProtocolField.OPEN)),

    SING_ALONG_CLOSE(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.CLOSE)),
    SING_ALONG_OPEN(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.OPEN)),
    CANTATA_CLOSE(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.THIRD,ProtocolField.CLOSE)),
    CANTATA_OPEN(SdkUtils.packFour(ProtocolField.CLOSE,ProtocolField.CLOSE,ProtocolField.THIRD,ProtocolField.OPEN)),

    THIRD_MODE(SdkUtils.packFour(ProtocolField.OPEN,ProtocolField.OPEN,ProtocolField.THIRD,ProtocolField.OPEN)),
    DEVOCAL_OPEN(SdkUtils.packFour(ProtocolField.OPEN,ProtocolField.CLOSE,ProtocolField.OPEN,ProtocolField.OPEN)),
    REVERT(0x6b );

    /**
     * The zero default is always overwritten because every constant passes a code. There is no int
     * lookup here, so only getValue() or the name-based Enum.valueOf apply.
     */
    private int value = 0;

    private RecordMode(int value) {
        this.value =value;
    }
    public int getValue() {
        return value;
    }
}
