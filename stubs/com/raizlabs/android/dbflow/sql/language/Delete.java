// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class Delete implements Query {

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    /** Deletes every row of the table. */
    public static <T> void table(Class<T> table) {
        new Delete().from(table).execute();
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }

    @Override
    public String getQuery() {
        return "DELETE ";
    }
}
