// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** "&lt;SELECT|DELETE&gt; FROM table [joins]": the start of every query on a table. */
public class From<TModel> extends BaseModelQueriable<TModel> {
    private final Query queryBase;
    private final Class<TModel> table;
    private final List<Join> joins = new ArrayList<>();
    private NameAlias tableAlias;

    public From(Query queryBase, Class<TModel> table) {
        this.queryBase = queryBase;
        this.table = table;
    }

    @Override
    public Class<TModel> getTable() {
        return table;
    }

    private NameAlias getTableAlias() {
        if (tableAlias == null) {
            tableAlias = new NameAlias.Builder(FlowManager.getTableName(table)).build();
        }
        return tableAlias;
    }

    public From<TModel> as(String alias) {
        tableAlias = getTableAlias().newBuilder().as(alias).build();
        return this;
    }

    public Set<Class<?>> getAssociatedTables() {
        Set<Class<?>> tables = new LinkedHashSet<>();
        tables.add(table);
        for (Join join : joins) {
            tables.add(join.getTable());
        }
        return tables;
    }

    public BaseModel.Action getPrimaryAction() {
        return queryBase instanceof Delete ? BaseModel.Action.DELETE : BaseModel.Action.CHANGE;
    }

    public Query getQueryBuilderBase() {
        return queryBase;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(queryBase.getQuery());
        if (!(queryBase instanceof Update)) {
            query.append("FROM ");
        }
        query.append(getTableAlias()).append(' ');
        // Joins are written after any query base here; DBFlow's From writes them only after a
        // SELECT.
        for (Join join : joins) {
            query.append(join.getQuery());
        }
        return query.toString();
    }

    public IndexedBy<TModel> indexedBy(IndexProperty<TModel> index) {
        return new IndexedBy<>(index, this);
    }

    public <TJoin> Join<TJoin, TModel> join(Class<TJoin> table, Join.JoinType type) {
        Join<TJoin, TModel> join = new Join<>(this, table, type);
        joins.add(join);
        return join;
    }

    public <TJoin> Join<TJoin, TModel> join(ModelQueriable<TJoin> queriable, Join.JoinType type) {
        Join<TJoin, TModel> join = new Join<>(this, type, queriable);
        joins.add(join);
        return join;
    }

    public <TJoin> Join<TJoin, TModel> crossJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.CROSS);
    }

    public <TJoin> Join<TJoin, TModel> crossJoin(ModelQueriable<TJoin> queriable) {
        return join(queriable, Join.JoinType.CROSS);
    }

    public <TJoin> Join<TJoin, TModel> innerJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.INNER);
    }

    public <TJoin> Join<TJoin, TModel> innerJoin(ModelQueriable<TJoin> queriable) {
        return join(queriable, Join.JoinType.INNER);
    }

    public <TJoin> Join<TJoin, TModel> leftOuterJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.LEFT_OUTER);
    }

    public <TJoin> Join<TJoin, TModel> leftOuterJoin(ModelQueriable<TJoin> queriable) {
        return join(queriable, Join.JoinType.LEFT_OUTER);
    }

    public <TJoin> Join<TJoin, TModel> naturalJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.NATURAL);
    }

    public <TJoin> Join<TJoin, TModel> naturalJoin(ModelQueriable<TJoin> queriable) {
        return join(queriable, Join.JoinType.NATURAL);
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this).and(conditions);
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return new Where<>(this).orderBy(property, ascending);
    }

    public Where<TModel> limit(int limit) {
        return new Where<>(this).limit(limit);
    }
}
