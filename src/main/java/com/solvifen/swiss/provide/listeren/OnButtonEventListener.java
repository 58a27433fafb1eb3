/*
 * Callback interface told of a button press through a boolean flag.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnButtonEventListener {

    void onButtonPressed(boolean flag);
}
