/*
 * Operation of type 1 that carries ContentValues plus a where-clause selection and its arguments.
 * notifyRowId is inherited unchanged, so it reports nothing unless a subclass such as
 * UpdateOperation overrides it.
 */
package storage;

import android.content.ContentValues;

public class WhereOperation extends DatabaseOperation {

    private String selection;
    private String[] selectionArgs;

    public WhereOperation(ContentValues values, String selection, String selectionArgs[]) {
        super(values);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public int getOperationType() {
        return 1;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getSelection() {
        return selection;
    }

}
