// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

public class Join<TModel, TFromModel> implements Query {
    public enum JoinType { LEFT_OUTER, INNER, CROSS, NATURAL }

    private final From<TFromModel> from;
    private final JoinType type;
    private final Class<TModel> table;
    private final String source;
    private OperatorGroup on;

    public Join(From<TFromModel> from, JoinType type, ModelQueriable<TModel> queriable) {
        this.from = from;
        this.type = type;
        this.table = queriable.getTable();
        this.source = "(" + queriable.getQuery().trim() + ")";
    }

    public Join(From<TFromModel> from, Class<TModel> table, JoinType type) {
        this.from = from;
        this.type = type;
        this.table = table;
        this.source = FlowManager.getTableName(table);
    }

    public From<TFromModel> on(SQLOperator... operators) {
        on = OperatorGroup.nonGroupingClause();
        for (SQLOperator operator : operators) {
            on.and(operator);
        }
        return from;
    }

    public Class<TModel> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return type.name().replace('_', ' ') + " JOIN " + source + " "
                + (on != null && type != JoinType.NATURAL ? "ON " + on.getQuery() + " " : "");
    }
}
