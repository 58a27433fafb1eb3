// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

/** The query whose results a list callback receives. */
public class QueryTransaction {
    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, java.util.List<T> tResult);
    }

    private final ModelQueriable<?> queriable;

    public QueryTransaction(ModelQueriable<?> queriable) {
        this.queriable = queriable;
    }

    public ModelQueriable<?> getQueriable() {
        return queriable;
    }
}
