// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/** Finds the database definitions and table adapters that the configured holders register. */
public class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databasesByClass = new HashMap<>();
    private static final Map<String, DatabaseDefinition> databasesByName = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> databasesByTable = new HashMap<>();

    public static synchronized void init(FlowConfig config) {
        context = config.context;
        databasesByClass.clear();
        databasesByName.clear();
        databasesByTable.clear();
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            DatabaseHolder holder;
            try {
                holder = holderClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass, e);
            }
            for (DatabaseDefinition definition : holder.databaseDefinitions) {
                databasesByClass.put(definition.getAssociatedDatabaseClassFile(), definition);
                databasesByName.put(definition.getDatabaseName(), definition);
                for (Class<?> table : definition.modelAdapters.keySet()) {
                    databasesByTable.put(table, definition);
                }
            }
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init() has not been called");
        }
        return context;
    }

    /**
     * Throws IllegalStateException where DBFlow throws its InvalidDBConfiguration for a class,
     * name or table with no registered database.
     */
    private static DatabaseDefinition found(DatabaseDefinition definition, Object key) {
        if (definition == null) {
            throw new IllegalStateException("No database is registered for " + key);
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return found(databasesByClass.get(databaseClass), databaseClass);
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        return found(databasesByName.get(databaseName), databaseName);
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return found(databasesByTable.get(table), table);
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).modelAdapters.get(table);
    }

    public static ModelAdapter getInstanceAdapter(Class<?> table) {
        return getDatabaseForTable(table).modelAdapters.get(table);
    }

    public static String getTableName(Class<?> table) {
        return getInstanceAdapter(table).getTableName();
    }
}
