// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class OrderBy implements Query {
    private final String expression;
    private Boolean ascending;

    OrderBy(String expression, Boolean ascending) {
        this.expression = expression;
        this.ascending = ascending;
    }

    public static OrderBy fromString(String expression) {
        return new OrderBy(expression, null);
    }

    public OrderBy ascending() {
        ascending = true;
        return this;
    }

    @Override
    public String getQuery() {
        return expression + (ascending == null ? "" : ascending ? " ASC" : " DESC");
    }
}
