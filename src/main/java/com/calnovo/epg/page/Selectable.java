/*
 * Lets an object report whether it can currently be selected.
 */
package com.calnovo.epg.page;

public interface Selectable {
	boolean isSelectable();
}
