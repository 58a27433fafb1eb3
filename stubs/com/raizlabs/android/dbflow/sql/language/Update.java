// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;

/** UPDATE of a table; From leaves out "FROM" after it. */
public class Update<T> implements Query {
    private final Class<T> table;

    public Update(Class<T> table) {
        this.table = table;
    }

    @Override
    public String getQuery() {
        return "UPDATE " + FlowManager.getTableName(table) + " ";
    }
}
