// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

public @interface Database {
    String name();

    int version();
}
