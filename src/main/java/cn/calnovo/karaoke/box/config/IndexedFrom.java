/*
 * Extends DBFlow's From so that a SELECT can carry an SQLite INDEXED BY clause naming an index
 * fixed at construction. Every join helper goes through the two join overloads, which record each
 * Join in an ordered list. getQuery later writes the base statement, FROM, the table alias, the
 * INDEXED BY clause and the recorded joins, in the order they were added. The alias is built
 * lazily from the table name, and as() replaces it. Calls that change the alias or add joins must
 * therefore happen before getQuery renders the statement.
 */
package cn.calnovo.karaoke.box.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.IndexedBy;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IndexedFrom<TModel> extends From<TModel> {
    /**
     * Joins in the order they were created; getQuery emits them in this order and
     * getAssociatedTables reads their tables.
     */
    @NonNull
    private final List<Join> joins;
    /**
     * The enclosing statement (Select, Update or Delete); its type decides whether FROM, INDEXED
     * BY and joins are written.
     */
    @NonNull
    private Query query;
    /**
     * May be null, in which case no INDEXED BY clause is written.
     */
    private IndexProperty<TModel> index;
    /**
     * Built on first use by getTableAlias, so it stays null until the alias is first needed.
     */
    @Nullable
    private NameAlias tableAlias;

    public IndexedFrom(@NonNull Query query, @NonNull Class<TModel> table, IndexProperty<TModel> index) {
        super(query, table);
        this.joins = new ArrayList();
        this.query = query;
        this.index = index;
    }

    private NameAlias getTableAlias() {
        if (tableAlias == null) {
            // The default alias is just the table's name, with no AS part.
            tableAlias = new NameAlias.Builder(FlowManager.getTableName(this.getTable())).build();
        }
        return tableAlias;
    }

    @Override
    @NonNull
    public From<TModel> as(String name) {
        // Starts from the current alias so the table name is kept and only the AS name changes.
        tableAlias = getTableAlias().newBuilder().as(name).build();
        return this;
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> crossJoin(ModelQueriable<TJoin> table) {
        return join(table, Join.JoinType.CROSS);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> crossJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.CROSS);
    }

    @Override
    @NonNull
    public Set<Class<?>> getAssociatedTables() {
        // A LinkedHashSet drops a table joined more than once and keeps the main table first, then
        // the joined tables in join order.
        Set<Class<?>> set = new LinkedHashSet();
        set.add(getTable());

        for (Join join : joins) {
            set.add(join.getTable());
        }

        return set;
    }

    @Override
    @NonNull
    public BaseModel.Action getPrimaryAction() {
        // Only a Delete counts as DELETE; selects and updates both report CHANGE.
        return query instanceof Delete?BaseModel.Action.DELETE:BaseModel.Action.CHANGE;
    }

    // Same as From.getQuery(), but adds an INDEXED BY clause for selects.
    @Override
    public String getQuery() {
        QueryBuilder query = new QueryBuilder<>().append(this.query.getQuery());
        // An UPDATE statement names its table directly, so "FROM " is left out only there.
        if (!(this.query instanceof Update)) {
            query.append("FROM ");
        }

        query.append(getTableAlias());
        // INDEXED BY and joins are written only for a Select; a Delete or Update gets just the
        // table and a trailing space, and recorded joins are ignored.
        if (this.query instanceof Select) {
            if (index != null) {
                query.appendSpace();
                // The index name is quoted only when quoteIfNeeded finds that it needs quoting.
                query.append(" INDEXED BY ").append(QueryBuilder.quoteIfNeeded(index.getIndexName()));
            }
            if (!joins.isEmpty()) {
                query.appendSpace();
            }

            for (Join join : joins) {
                query.append(join.getQuery());
            }
        } else {
            query.appendSpace();
        }

        return query.getQuery();
    }

    @Override
    @NonNull
    public Query getQueryBuilderBase() {
        return query;
    }

    @Override
    @NonNull
    public IndexedBy<TModel> indexedBy(IndexProperty<TModel> index) {
        // Returns DBFlow's own IndexedBy wrapper around this From; it does not change the index
        // passed to the constructor.
        return new IndexedBy<>(index, this);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> innerJoin(ModelQueriable<TJoin> queriable) {
        return join(queriable, Join.JoinType.INNER);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> innerJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.INNER);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> join(ModelQueriable<TJoin> table, @NonNull Join.JoinType joinType) {
        // The Join is given this From as its parent, and adding it to joins is what makes it
        // appear in getQuery.
        Join<TJoin, TModel> join = new Join<>(this, joinType, table);
        joins.add(join);
        return join;
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> join(Class<TJoin> table, @NonNull Join.JoinType joinType) {
        Join<TJoin, TModel> join = new Join<>(this, table, joinType);
        joins.add(join);
        return join;
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> leftOuterJoin(ModelQueriable<TJoin> table) {
        return join(table, Join.JoinType.LEFT_OUTER);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> leftOuterJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.LEFT_OUTER);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> naturalJoin(ModelQueriable<TJoin> table) {
        return join(table, Join.JoinType.NATURAL);
    }

    @Override
    @NonNull
    public <TJoin> Join<TJoin, TModel> naturalJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.NATURAL);
    }
}
