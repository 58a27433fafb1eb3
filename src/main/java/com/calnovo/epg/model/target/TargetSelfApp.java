/*
 * Holds one public selfAppID string, which is read and written directly.
 */
package com.calnovo.epg.model.target;

public class TargetSelfApp {
    public String selfAppID;
}
