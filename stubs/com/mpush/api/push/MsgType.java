/* Stand-in for MPush's MsgType (com.mpush.api.push), an outside push service: the msgType of a pushed message. */
package com.mpush.api.push;

public enum MsgType {
    NOTIFICATION(1), MESSAGE(2);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
