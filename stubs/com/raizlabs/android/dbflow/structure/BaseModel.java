// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/** A model stored through the adapter registered for its class. */
public class BaseModel {
    public enum Action { CHANGE, DELETE }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public long insert() {
        return adapter().insert(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }

    public AsyncModel async() {
        return new AsyncModel();
    }

    /** Runs the model's writes on the transaction queue. */
    public class AsyncModel {
        public void save() {
            Transaction.QUEUE.execute(new Runnable() {
                @Override
                public void run() {
                    BaseModel.this.save();
                }
            });
        }
    }
}
