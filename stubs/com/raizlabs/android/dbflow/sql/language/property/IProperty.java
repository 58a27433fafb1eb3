// Replacement for DBFlow 4 (not served): only the members the app calls, over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;

/** A column or expression that a query selects, orders by or compares with. */
public interface IProperty extends Query {
}
