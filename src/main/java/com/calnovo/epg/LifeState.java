/*
 * Enumerates two lifecycle values, STOP and RESUME, with no further behaviour.
 */
package com.calnovo.epg;

public enum LifeState {
	STOP,
	RESUME
}
