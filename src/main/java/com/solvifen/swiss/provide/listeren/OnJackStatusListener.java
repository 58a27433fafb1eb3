/*
 * Callback interface reporting through a boolean whether a jack is inserted.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnJackStatusListener {

    void OnJackStatus(boolean isInsert);
}
