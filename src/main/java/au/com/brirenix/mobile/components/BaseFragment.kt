/*
 * Wires step-up and service-error receivers into fragments and handles the results that step-up
 * screens return. On resume it builds an ErrorDialogReceiver and a RollingKeyStepUpReceiver
 * through overridable factory methods. On pause it unregisters and releases them, keeping the
 * step-up receiver's pending request for the next one. onActivityResult resends a stored request
 * with the returned claim token for request code 14, or hands request and token to the step-up
 * receiver for 143. A cancel or exit result on either code calls the onReturnFromFailedStepUp
 * hook.
 */
package au.com.brirenix.mobile.components

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.ui.ReceiverProgressDialogBuilder

abstract class BaseFragment : Fragment() {

    /**
     * Non-null only between onResume and onPause; code 143 handling recreates it if a result
     * arrives while it is null.
     */
    var stepUpBroadcastReceiver: RollingKeyStepUpReceiver? = null

    /**
     * Carries the step-up receiver's pending request across a pause, so the receiver built on the
     * next resume starts with the same request.
     */
    private var initialRequestForRollingKey: NetworkRequestParams<*>? = null

    protected var serviceErrorBroadcastReceiver: ErrorDialogReceiver? = null

    /**
     * The null checks make this create each receiver only when none is held, so a repeated call
     * does not replace a live receiver.
     */
    private fun registerBaseReceivers(activity: Activity) {

        if (serviceErrorBroadcastReceiver == null) {
            serviceErrorBroadcastReceiver =
                createServiceErrorBroadcastReceiver(activity)
        }

        if (stepUpBroadcastReceiver == null) {
            registerStepUpReceiver(activity)
        }
    }

    private fun registerStepUpReceiver(activity: Activity) {
        stepUpBroadcastReceiver = createStepUpBroadcastReceiver(
            activity, initialRequestForRollingKey
        )
        // The back-reference is set after construction, so the receiver never sees a null fragment
        // once registration returns.
        stepUpBroadcastReceiver?.fragment = this
    }

    private fun unregisterBaseReceivers() {

        serviceErrorBroadcastReceiver?.unregister()
        serviceErrorBroadcastReceiver = null

        // Read before release so the pending request outlives the receiver and reaches
        // createStepUpBroadcastReceiver on the next resume.
        initialRequestForRollingKey = stepUpBroadcastReceiver?.pendingRequest

        stepUpBroadcastReceiver?.release()

        stepUpBroadcastReceiver = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 14: SMS step-up
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {

            // Check if it is a network request that has to be sent again.

            if (data != null &&
                !data.hasExtra("PROPERTY_SMS_EXIT") && data.getBooleanExtra(
                    "PROPERTY_IS_VOLLEY_REQUEST", false
                )
            ) {

                // A missing or absent parcel casts to null, in which case nothing is resent but
                // the method still returns below.
                val request: NetworkRequestParams<*>? = data.getParcelableExtra<Parcelable>(
                    "PROPERTY_VOLLEY_REQUEST_FOR_RESENDING"
                ) as NetworkRequestParams<*>?

                if (request != null) {

                    // The old token is cleared and the bearer token is replaced with the claim token
                    // from the result before resending. A missing claim extra gives null here.
                    request.token = null
                    request.setBearerToken(
                        data.getStringExtra(
                            "PROPERTY_CLAIM_TOKEN"
                        )
                    )

                    // The loading dialog is registered under this key through
                    // ReceiverProgressDialogBuilder.addAction.
                    val key = request.getIntentKey()

                    showPostSmsStepUpLoadingDialog(key)

                    // The dispatcher is chosen by the request's class name and resends with the
                    // application context, not this fragment's context.
                    RequestDispatcher.forTag(request.javaClass.name).resend(
                        BrirenixApplication.getContext(),
                        request
                    )
                }

                // Returning here skips the failed-step-up check, which could not match anyway:
                // this branch needs RESULT_OK and no PROPERTY_SMS_EXIT extra.
                return
            }
        }

        // Request code 143: rolling key step-up
        if (requestCode == 143 && resultCode == Activity.RESULT_OK) {

            // Both the request and claim token extras are required; otherwise code 143 only
            // reaches the failed-step-up check below.
            if (data != null) {

                if (data.hasExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")) {
                    if (data.hasExtra("PROPERTY_CLAIM_TOKEN")) {

                        // Re-register the step-up receiver if it was released

                        if (stepUpBroadcastReceiver == null) {
                            // With no attached activity no receiver is created, and the safe call
                            // below drops the step-up.
                            activity?.let {
                                registerStepUpReceiver(it)
                            }
                        }

                        stepUpBroadcastReceiver?.startRollingKeyStepUp(
                            data.getParcelableExtra<Parcelable>(
                                "PROPERTY_VOLLEY_REQUEST_FOR_RESENDING"
                            ) as NetworkRequestParams<*>?,
                            data.getStringExtra(
                                "PROPERTY_CLAIM_TOKEN"
                            )
                        )
                    }
                }
            }

        }

        // Signal a failed stepup

        if ((requestCode == 14 || requestCode == 143) &&
            ((data != null && data.getBooleanExtra(
                "PROPERTY_SMS_EXIT", false
            )) ||
            resultCode == Activity.RESULT_CANCELED)
        ) {
            // Example: code 14 with RESULT_OK and PROPERTY_SMS_EXIT true skips the resend branch,
            // falls through, and lands here; RESULT_CANCELED on 14 or 143 also does.
            onReturnFromFailedStepUp()
        }
    }

    /**
     * Default does nothing; subclasses override to react to a cancelled or exited step-up.
     */
    open fun onReturnFromFailedStepUp(
    ) {

    }

    /**
     * Subclasses override this to change the message shown by showPostSmsStepUpLoadingDialog.
     */
    open fun getPostStepUpLoadingText(): String {
        return BrirenixApplication.getContext().getString(
            R.string.generic_message_loading
        )
    }

    /**
     * Shows nothing when the fragment has no context; the dialog cannot be cancelled by the user.
     */
    open fun showPostSmsStepUpLoadingDialog(intentKey: String) {
        context?.let {
            val loadingDialog = ReceiverProgressDialogBuilder(it)
            loadingDialog.addAction(
                getPostStepUpLoadingText(),
                intentKey
            )
            loadingDialog.setCancelableFlag(false)
            loadingDialog.create()
            loadingDialog.show()
        }
    }

    /**
     * Called from onResume only while no error receiver is held.
     */
    open fun createServiceErrorBroadcastReceiver(
        activity: Activity
    ): ErrorDialogReceiver {
        return ErrorDialogReceiver(
            activity
        )
    }

    /**
     * Receives the request saved in onPause, or null on first resume.
     */
    open fun createStepUpBroadcastReceiver(
        activity: Activity,
        pendingRequest: NetworkRequestParams<*>?
    ): RollingKeyStepUpReceiver {

        return RollingKeyStepUpReceiver(activity, pendingRequest)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so receivers exist only while the fragment is resumed.
        unregisterBaseReceivers()
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            registerBaseReceivers(it)
        }
    }
}
