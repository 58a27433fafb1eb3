/*
 * Serializable holder for one outgoing message: a type code, a channel or sub-parameter code, an
 * integer value and an optional byte payload. The numeric fields start at 0, so a message
 * MessageBuilder does not fill keeps type, channel and value 0.
 */
package com.solvifen.swiss.sdk.module.packet;

import java.io.Serializable;

public class Message2 implements Serializable {
    private int type = 0;
    private int channel = 0;
    private int value = 0;
    private byte[] data;

    public Message2() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public byte[] getData() {
        return this.data;
    }
}
