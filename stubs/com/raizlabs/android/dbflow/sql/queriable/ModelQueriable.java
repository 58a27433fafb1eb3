// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.Query;

import java.util.List;

/** A query whose rows load into models of its table. */
public interface ModelQueriable<T> extends Query {
    Class<T> getTable();

    List<T> queryList();

    T querySingle();

    void execute();
}
