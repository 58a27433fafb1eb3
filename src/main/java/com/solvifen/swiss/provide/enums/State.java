/*
 * On/off switch for device settings: CLOSE sends 0 and OPEN sends 1.
 */
package com.solvifen.swiss.provide.enums;

public enum State {
    CLOSE(0),
    OPEN(1);

    private int value;
    private State(int value) {this.value = value;}

    public int getValue(){
        return this.value;
    }
}
