/*
 * Error dialog whose positive button cancels and whose negative button retries by dispatching the
 * failed request again.
 */
package app.permissions;

import android.app.Activity;
import android.content.DialogInterface;

import au.com.brirenix.mobile.R;

import app.base.ErrorDialogReceiver;
import app.base.RequestDispatcher;

public class RetryDialog extends ErrorDialogReceiver {
    public RetryDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getPositiveText() {
        return this.activity.getString(R.string.generic_message_canceltext);
    }

    /**
     * The negative slot carries the retry label, matching the listener below.
     */
    @Override
    protected String getNegativeText() {
        return this.activity.getString(R.string.generic_message_retry);
    }

    @Override
    protected DialogInterface.OnClickListener getNegativeListener() {
        return new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // Re-sends the request held in the inherited result, using the dialog's activity
                // as context.
                RequestDispatcher.withTag(getClass().getSimpleName()).dispatch(RetryDialog.this.activity, RetryDialog.this.result.getRequest());
            }
        };
    }
}
