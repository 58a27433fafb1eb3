// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method {
    public static IProperty count(IProperty... properties) {
        StringBuilder args = new StringBuilder();
        for (IProperty property : properties) {
            args.append(args.length() > 0 ? ", " : "").append(property.getQuery());
        }
        final String query = "COUNT(" + (properties.length == 0 ? "*" : args) + ")";
        return new IProperty() {
            @Override
            public String getQuery() {
                return query;
            }

            @Override
            public String toString() {
                return query;
            }
        };
    }
}
