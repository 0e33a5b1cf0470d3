/*
 * Insert operation of type 0 that passes a row id on to the listener, but only when one is set.
 */
package storage;

import android.content.ContentValues;

public class InsertOperation extends DatabaseOperation {

    public InsertOperation(ContentValues values) {
        super(values);
    }

    @Override
    public void notifyRowId(long rowId) {
        // The listener is optional, so a null listener means the row id is dropped.
        if (listener != null) {
            listener.onRowId(rowId);
        }
    }

    @Override
    public int getOperationType() {
        return 0;
    }
}
