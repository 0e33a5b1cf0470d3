package analytics.util;

import android.database.sqlite.SQLiteDatabase;

/** Used to define a predicate on a database. */
@FunctionalInterface
public interface DatabasePredicate {
    /**
     * Returns true when db meets this predicate.
     */
    boolean matches(SQLiteDatabase db);
}
