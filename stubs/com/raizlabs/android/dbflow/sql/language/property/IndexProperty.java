// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class IndexProperty<T> {
    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public void createIfNotExists() {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? ", " : "").append(property.getQuery());
        }
        FlowManager.getDatabaseForTable(table).getWritableDatabase().execSQL("CREATE " + (unique ? "UNIQUE " : "")
                + "INDEX IF NOT EXISTS " + getIndexName() + " ON " + FlowManager.getTableName(table) + "(" + columns + ")");
    }

    public String getIndexName() {
        return QueryBuilder.quoteIfNeeded(indexName);
    }
}
