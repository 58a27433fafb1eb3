// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** A quoted name with an optional alias ("`name` AS `alias`"). */
public class NameAlias {
    private final String name;
    private final String alias;

    private NameAlias(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public Builder newBuilder() {
        return new Builder(name);
    }

    @Override
    public String toString() {
        return QueryBuilder.quoteIfNeeded(name) + (alias == null ? "" : " AS " + QueryBuilder.quoteIfNeeded(alias));
    }

    public static class Builder {
        private final String name;
        private String alias;

        public Builder(String name) {
            this.name = name;
        }

        public Builder as(String alias) {
            this.alias = alias;
            return this;
        }

        public NameAlias build() {
            return new NameAlias(name, alias);
        }
    }
}
