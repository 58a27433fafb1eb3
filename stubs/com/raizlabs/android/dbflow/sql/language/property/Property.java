// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.name = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The value as the database stores it; a type-converted column converts it first. */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    private Operator op(String operation, Object value) {
        return new Operator(name, operation, value instanceof IProperty || value instanceof ModelQueriable ? value : toDatabaseValue(value));
    }

    public Operator eq(T value) {
        return op("=", value);
    }

    public Operator is(T value) {
        return op("=", value);
    }

    public Operator is(IProperty property) {
        return op("=", property);
    }

    public Operator isNot(T value) {
        return op("!=", value);
    }

    public Operator isNot(ModelQueriable<?> subQuery) {
        return op("!=", subQuery);
    }

    public Operator notIn(ModelQueriable<?> subQuery) {
        return op(" NOT IN ", subQuery);
    }

    public Operator like(String value) {
        return op(" LIKE ", value);
    }

    public Operator lessThan(T value) {
        return op("<", value);
    }

    public Operator greaterThanOrEq(T value) {
        return op(">=", value);
    }

    public Operator isNull() {
        return new Operator(name, " IS NULL", Operator.NO_VALUE);
    }
}
