// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;

/** A From that names the index SQLite must use. */
public class IndexedBy<T> extends BaseModelQueriable<T> {
    private final IndexProperty<T> index;
    private final From<T> from;

    public IndexedBy(IndexProperty<T> index, From<T> from) {
        this.index = index;
        this.from = from;
    }

    @Override
    public Class<T> getTable() {
        return from.getTable();
    }

    @Override
    public String getQuery() {
        return from.getQuery().trim() + " INDEXED BY " + index.getIndexName() + " ";
    }
}
