package app.base

import accounts.ErrorCode
import android.app.Activity
import android.content.Context
import android.content.Intent
import au.com.brirenix.mobile.R

open class AccountClosedErrorHandler(activity: Activity) : ErrorDialogReceiver(activity) {

    /**
     * Only the account-closed code gets the generic "please note" title. Every other code keeps
     * the base title.
     */
    override fun resolveNetworkErrorTitle(delivery: ApiResponse<*>): String {
        return when (ErrorCode.ACCOUNT_CLOSED_ERROR_CODE.code) {
            delivery.response.code -> windowHolder.getString(R.string.generic_message_please_note)
            else -> super.resolveNetworkErrorTitle(delivery)
        }
    }

    /**
     * Three broadcast actions and the invalid-address statement code end without any dialog. The
     * action checks run before the parcelable extra is read.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Don't show message to the user after updating product eligibility
        if ("QaoProductEligibilityRequest" == intent.action) {
            return
        }
        // Don't show message to the user after checking home loan reprice eligibility
        if ("au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility" == intent.action) {
            return
        }
        // Don't show message to the user after checking AccessMe eligibility
        if ("au.com.brirenix.mobile.actions.accessme!" == intent.action) {
            return
        }
        val result = intent.getParcelableExtra(intent.action) as ApiResponse<*>?
        val invalidAddressCode = ErrorCode.STATEMENT_INVALID_ADDRESS.code

        val isInvalidAddress = invalidAddressCode == result?.response?.code
        if (isInvalidAddress) {
            return
        }

        super.onReceive(context, intent)
    }

}
