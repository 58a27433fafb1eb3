/*
 * Callback interface that receives a reverber position as an int.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnReverberListener {
    void onReverber(int position);
}
