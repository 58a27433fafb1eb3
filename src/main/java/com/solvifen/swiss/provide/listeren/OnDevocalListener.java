/*
 * Callback interface reporting through a boolean whether devocal is active.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnDevocalListener {
    void onDevocal(boolean isDevocal);
}
