/*
 * Noise-suppression levels from OFF to HIGHT, whose ints 0 to 3 setAns sends as the parameter
 * value.
 */
package com.solvifen.swiss.provide.enums;

/**
 * 降噪等级：取值即降噪比例的十倍（NoiseSuppressionManager.setNsRatio）
 */
public enum ANSLevel {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGHT(3);

    private int value;
    private ANSLevel(int value) {this.value = value;}

    public int getValue(){
        return this.value;
    }
}
