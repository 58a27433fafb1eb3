/*
 * Four field values, 0 to 3, which fit in two bits each; getValue gives the number that is packed
 * into the protocol bitmaps.
 */
package com.solvifen.swiss.sdk.core.type;

/**
 * 协议字段取值：按位打包成录音模式与麦克风激活位图（见 SdkUtils.packTwo / packFour）
 */
public enum ProtocolField {
    CLOSE(0),
    OPEN(1),
    THIRD(2),
    FOURTH(3);

    private int value;
    private ProtocolField(int value) {this.value = value;}

    public int getValue(){
        return this.value;
    }
}
