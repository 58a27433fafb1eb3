// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor whose getters give a default for a missing column or a NULL value. */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(int index) {
        return has(index) ? getString(index) : null;
    }

    public String getStringOrDefault(String column) {
        return getStringOrDefault(getColumnIndex(column));
    }

    public String getStringOrDefault(String column, String defValue) {
        int index = getColumnIndex(column);
        return has(index) ? getString(index) : defValue;
    }

    public int getIntOrDefault(int index) {
        return has(index) ? getInt(index) : 0;
    }

    public int getIntOrDefault(String column) {
        return getIntOrDefault(getColumnIndex(column));
    }

    public int getIntOrDefault(String column, int defValue) {
        int index = getColumnIndex(column);
        return has(index) ? getInt(index) : defValue;
    }

    public long getLongOrDefault(String column) {
        return getLongOrDefault(column, 0);
    }

    public long getLongOrDefault(String column, long defValue) {
        int index = getColumnIndex(column);
        return has(index) ? getLong(index) : defValue;
    }

    public float getFloatOrDefault(String column) {
        int index = getColumnIndex(column);
        return has(index) ? getFloat(index) : 0;
    }
}
