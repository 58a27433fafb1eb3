// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder<Q> implements Query {
    private final StringBuilder query = new StringBuilder();

    public QueryBuilder<Q> append(Object object) {
        query.append(object);
        return this;
    }

    public QueryBuilder<Q> appendSpace() {
        query.append(' ');
        return this;
    }

    @Override
    public String getQuery() {
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public static String quoteIfNeeded(String name) {
        if (name == null || (name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name.replace(".", "`.`") + "`";
    }
}
