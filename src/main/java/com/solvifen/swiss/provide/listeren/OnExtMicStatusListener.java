/*
 * Callback interface reporting whether an external microphone is plugged in.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnExtMicStatusListener {

    void onMicStatus(boolean isPlugged);
}
