/*
 * Callback interface that receives an effect change as an int.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnEffectListener {
    void effectChange(int effect);
}
