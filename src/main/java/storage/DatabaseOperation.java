/*
 * Base for database operations. It holds the ContentValues and an optional RowIdListener, and each
 * subclass gives an integer type: insert 0, where 1, update 2. Here notifyRowId does nothing;
 * subclasses that report row ids override it.
 */
package storage;

import android.content.ContentValues;

public abstract class DatabaseOperation {

    public static interface RowIdListener {
        void onRowId(long rowId);
    }

    protected RowIdListener listener;
    private ContentValues values;

    DatabaseOperation(ContentValues values) {
        this.values = values;
    }

    public ContentValues getValues() {
        return values;
    }

    public void notifyRowId(long rowId) {

    }


    public void setListener(RowIdListener listener) {
        this.listener = listener;
    }

    public abstract int getOperationType();

}
