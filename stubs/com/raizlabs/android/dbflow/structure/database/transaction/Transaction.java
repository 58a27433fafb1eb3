// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** A transaction run on the single background queue; success is reported on the main thread. */
public class Transaction {
    public static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Success success;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        success = builder.success;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database.executeTransaction(transaction);
                } catch (RuntimeException e) {
                    // A failed transaction is only logged here and success is skipped, unlike
                    // DBFlow 4, which rethrows it when no error callback is set.
                    Log.e("DBFlow", "transaction failed", e);
                    return;
                }
                if (success != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            success.onSuccess(Transaction.this);
                        }
                    });
                }
            }
        });
    }

    public static class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition database;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }

        public void execute() {
            build().execute();
        }
    }
}
