package au.com.brirenix.mobile.activity.offers;

import android.content.DialogInterface;

/**
 * Listener for cancel open in browser confirmation dialog
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final OfferTermsActivity activity;

    /**
     * Instantiate the listener
     */
    CancelDialogListener(OfferTermsActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel the dialog
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; no navigation follows.
        dialog.cancel();
    }
}
