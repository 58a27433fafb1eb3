/*
 * String key-value store on the TablePreference table, reached through a lazily created singleton.
 * Each Preference overload hands the enum's key field to the string version. Each string method
 * catches any exception, logs it and falls back: reads return the default value and writes or
 * removals do nothing.
 */
package cn.calnovo.karaoke.box.config;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.dao.TablePreference;
import cn.calnovo.karaoke.box.model.dao.TablePreference_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public class PreferenceStore {
    /**
     * volatile so a thread that skips the lock never sees a half-built instance during
     * double-checked locking.
     */
    private static volatile PreferenceStore instance;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        if (null == instance) {
            synchronized (PreferenceStore.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (null == instance) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public String getString(Preference options, String defaultValue) {
        return getString(options.key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        try {
            TablePreference tablePreference = SQLite.select().from(TablePreference.class).where(TablePreference_Table.key.eq(key)).querySingle();
            // The default is used only when no row exists; a stored row with a null value returns
            // null.
            return tablePreference != null ? tablePreference.value : defaultValue;
        } catch (Exception e) {
            Logger.d(e.toString());
            return defaultValue;
        }
    }


    public void remove(Preference options) {
        remove(options.key);
    }

    public void remove(String key) {
        try {
            TablePreference tablePreference = SQLite.select().from(TablePreference.class).where(TablePreference_Table.key.eq(key)).querySingle();
            if (tablePreference != null) {
                tablePreference.delete();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void put(Preference options, String value) {
        put(options.key, value);
    }

    public void put(String key, String value) {
        try {
            TablePreference tablePreference = new TablePreference();
            tablePreference.key = key;
            tablePreference.value = value;
            // DBFlow's save() inserts or updates depending on whether the row already exists, so
            // put needs no read first.
            tablePreference.save();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }
}
