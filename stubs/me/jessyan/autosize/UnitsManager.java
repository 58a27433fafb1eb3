/* Replacement for AndroidAutoSize's UnitsManager (me.jessyan.autosize): which units the adaptation rewrites. */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.Subunits;

public class UnitsManager {
    private boolean supportDP = true;
    private boolean supportSP = true;
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }

    boolean isSupportDP() {
        return supportDP;
    }

    boolean isSupportSP() {
        return supportSP;
    }

    Subunits getSupportSubunits() {
        return supportSubunits;
    }
}
