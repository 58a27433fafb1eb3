/* Replacement for AndroidAutoSize's Subunits (me.jessyan.autosize.unit): the sub-unit layouts are written in. */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
