// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/** A From with its WHERE conditions, ORDER BY, LIMIT and OFFSET. */
public class Where<TModel> extends BaseModelQueriable<TModel> {
    private final From<TModel> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<TModel> from) {
        this.from = from;
    }

    @Override
    public Class<TModel> getTable() {
        return from.getTable();
    }

    Where<TModel> and(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public Where<TModel> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBys.add(new OrderBy(property.getQuery(), ascending));
        return this;
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<TModel> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<TModel> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(from.getQuery().trim());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ").append(conditions.getQuery());
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit > -1) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset > -1) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }
}
