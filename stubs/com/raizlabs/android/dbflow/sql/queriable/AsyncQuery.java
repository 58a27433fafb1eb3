// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

/** Runs a query on the transaction queue; the list callback is delivered on the main thread. */
public class AsyncQuery<T> {
    private final ModelQueriable<T> queriable;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private volatile boolean canceled;

    public AsyncQuery(ModelQueriable<T> queriable) {
        this.queriable = queriable;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        this.listCallback = callback;
        return this;
    }

    public void execute() {
        canceled = false;
        final QueryTransaction.QueryResultListCallback<T> callback = listCallback;
        Transaction.QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                if (callback == null) {
                    queriable.execute();
                    return;
                }
                final List<T> result = queriable.queryList();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canceled) {
                            callback.onListQueryResult(new QueryTransaction(queriable), result);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        canceled = true;
    }
}
