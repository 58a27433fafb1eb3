// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Inserts without the id column unless the model already has one, then writes the new id back. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        return insert(model, wrapper, hasId ? getModelAdapter().getCompiledStatementQuery() : getModelAdapter().getInsertStatementQuery(), hasId);
    }
}
