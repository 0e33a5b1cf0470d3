package app.base

import accounts.ErrorCode
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.activity.ActivityFinisher
import app.util.SystemHelper
import au.com.brirenix.mobile.R

/**
 * Use the InvalidTokenHandler when you need to explicitly handle the Invalid Token error
 * for the user and prompt to re-enter their details.
 *
 * @param activity is used to show the invalid token dialog
 * @param closer is used to close the current flow
 */
open class InvalidTokenHandler(activity: Activity, private var closer: ActivityFinisher<*>) : ErrorDialogReceiver(activity) {

    private var owner = activity

    /**
     * Show invalid token error dialog
     *
     */
    private fun showInvalidTokenDialog() {
        // Only an OK button is shown, because the null neutral text and listener leave no second
        // option.
        SystemHelper(owner).showDialog(
            owner.getString(R.string.generic_message_oops),
            owner.getString(R.string.contact_details_invalid_token),
            owner.getString(R.string.generic_button_ok),
            DialogInterface.OnClickListener { dialog, which -> onOkClicked(dialog, which) },
            null,
            null
        )
    }

    /**
     * Checks if the received delivery was invalid token.
     *
     * @param intent contains the delivery set-up upon receiving the broadcast response
     * @return true if the delivery matches the invalid token error code
     */
    open fun isInvalidTokenDelivery(intent: Intent?): Boolean {
        val result = intent?.getParcelableExtra(intent.action) as ApiResponse<*>?
        return result?.response?.code == ErrorCode.ADDRESS_MANAGEMENT_INVALID_TOKEN.code
    }

    /**
     * This method is overridden so that the invalid token handler can handle responses that
     * has the invalid token error for the  address request.
     * Any other error deliveries are passed along to [ErrorDialogReceiver]
     *
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (isInvalidTokenDelivery(intent)) {
            // Track this page with the AnalyticsTracker
            context?.let {
                AnalyticsTracker.getInstance().trackPage(it.getString(R.string.analytics_my_details_timeout))
            }
            showInvalidTokenDialog()
            return
        }

        super.onReceive(context, intent)
    }

    /**
     * Close use case
     *
     */
    private fun closeSession() {
        closer.finishWith(owner, null)
    }

    /**
     * Close the flow when OK is clicked
     *
     */
    private fun onOkClicked(dialog: DialogInterface?, which: Int) {
        closeSession()
    }

}
