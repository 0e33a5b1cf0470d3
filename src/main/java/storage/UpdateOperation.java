/*
 * Update operation of type 2 that keeps both the values from before the change and the combined
 * values, plus the inherited selection. It reports the row id to the listener when one is set.
 */
package storage;

import android.content.ContentValues;

public class UpdateOperation extends WhereOperation {

    private ContentValues initialValues;

    public UpdateOperation(ContentValues initialValues, ContentValues combinedValues, String selection, String[] selectionArgs) {
        super(combinedValues, selection, selectionArgs);
        this.initialValues = initialValues;
    }

    @Override
    public void notifyRowId(long rowId) {
        if (listener != null) {
            listener.onRowId(rowId);
        }
    }

    @Override
    public int getOperationType() {
        return 2;
    }


    public ContentValues getInitialValues() {
        return initialValues;
    }

    /**
     * The combined values are the ones stored in the base class, so this and getValues return the
     * same object.
     */
    public ContentValues getCombinedValues() {
        return getValues();
    }
}
