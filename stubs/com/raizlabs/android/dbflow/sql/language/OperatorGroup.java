// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by AND / OR; as an operand of another clause it is put in parentheses. */
public class OperatorGroup implements SQLOperator {
    private final List<String> separators = new ArrayList<>();
    private final List<SQLOperator> operators = new ArrayList<>();
    private final boolean parenthesis;

    OperatorGroup(boolean parenthesis) {
        this.parenthesis = parenthesis;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    public OperatorGroup and(SQLOperator operator) {
        separators.add(" AND ");
        operators.add(operator);
        return this;
    }

    public OperatorGroup or(SQLOperator operator) {
        separators.add(" OR ");
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < operators.size(); i++) {
            query.append(i > 0 ? separators.get(i) : "").append(operators.get(i).getQuery());
        }
        return parenthesis && !operators.isEmpty() ? "(" + query + ")" : query.toString();
    }
}
