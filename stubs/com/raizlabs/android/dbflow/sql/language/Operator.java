// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.Query;

/** One comparison: column, operation and value (a literal, a column or a sub-query). */
public class Operator implements SQLOperator {
    public static final Object NO_VALUE = new Object();

    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    static String toSql(Object value) {
        if (value == null) {
            return "NULL";
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof Query) {
            return value instanceof SQLOperator || value instanceof com.raizlabs.android.dbflow.sql.language.property.IProperty
                    ? ((Query) value).getQuery() : "(" + ((Query) value).getQuery().trim() + ")";
        }
        // Others become escaped toString(); DBFlow first applies any registered TypeConverter,
        // unlike this stub.
        return DatabaseUtils.sqlEscapeString(value.toString());
    }

    @Override
    public String getQuery() {
        return column + operation + (value == NO_VALUE ? "" : toSql(value));
    }
}
