/*
 * Enum with exactly two constants, With and WithOut.
 */
package com.danikula.videocache.strategy;

public enum Strategy {

    With,

    WithOut

}
