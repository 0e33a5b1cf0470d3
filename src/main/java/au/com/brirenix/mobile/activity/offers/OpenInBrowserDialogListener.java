/*
 * Runs when the user confirms the open in browser dialog: parses the stored url and starts an
 * ACTION_VIEW intent from the activity, ignoring which button index was pressed.
 */
package au.com.brirenix.mobile.activity.offers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenInBrowserDialogListener implements DialogInterface.OnClickListener {

    final OfferTermsActivity activity;
    final String url;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri baseUrl = Uri.parse(url);
        Intent openExternalBrowserIntent =
                new Intent(Intent.ACTION_VIEW, baseUrl);
        activity.startActivity(openExternalBrowserIntent);
    }

    /**
     * Instantiates the listener
     */
    OpenInBrowserDialogListener(OfferTermsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
