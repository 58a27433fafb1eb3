// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** Runs the query built by a subclass on its table's database and loads the rows through the table's adapter. */
public abstract class BaseModelQueriable<T> implements ModelQueriable<T> {

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(getTable()).getWritableDatabase();
    }

    @Override
    public List<T> queryList() {
        return load(Integer.MAX_VALUE);
    }

    @Override
    public T querySingle() {
        // Reads only the first row without adding LIMIT 1 to the SQL; DBFlow's Where sets limit 1
        // first.
        List<T> list = load(1);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> load(int max) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(getTable());
        List<T> list = new ArrayList<>();
        FlowCursor cursor = database().rawQuery(getQuery(), null);
        try {
            while (list.size() < max && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public long count() {
        return count(database());
    }

    private long count(DatabaseWrapper wrapper) {
        return wrapper.longForQuery(getQuery());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    @Override
    public void execute() {
        database().execSQL(getQuery());
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
