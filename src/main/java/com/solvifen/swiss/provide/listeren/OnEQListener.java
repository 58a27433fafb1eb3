/*
 * Callback interface with separate methods for microphone and speaker equalizer preset changes.
 */
package com.solvifen.swiss.provide.listeren;

import com.solvifen.swiss.provide.enums.MicPresetEQ;
import com.solvifen.swiss.provide.enums.SpkPresetEQ;

public interface OnEQListener {
    void micEQChange(MicPresetEQ micPresetEQ);

    void spkEQChange(SpkPresetEQ spkPresetEQ);
}
