/*
 * Callback interface that receives a delay value as a long.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnDelayListener {
    void onDelay(long delay);
}
