/*
 * Lists upgrade outcomes, each with a fixed int code from 0 for SUCCESS to 6 for TIME_OUT.
 */
package com.solvifen.swiss.provide.enums;

public enum  UpgradeState {

    SUCCESS(0),
    NO_FILE(1),
    IO_ERROR(2),
    FAIL(3),
    STATE_ERROR(4),
    NO_SUPPORT(5),
    TIME_OUT(6);

    private int value;
    private UpgradeState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
