/*
 * Listens for local broadcasts carrying API responses and, when a response says step-up is
 * required and the user is eligible, starts one of three step-up paths: PIN authentication, a
 * rolling-key step-up request, or the step-up modal screen. A rolling-key step-up reply arrives
 * under its own action. On success the new secret is stored, the saved pending request gets the
 * reply's message as its bearer token, and it is resent. On failure an error dialog is chosen by
 * error code. The receiver registers itself on construction, and release() must be called to
 * unregister it, dismiss the authenticating dialog and drop the activity. pendingRequest is the
 * shared state linking the outgoing step-up to the later retry.
 */
package au.com.brirenix.mobile.receivers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AuthenticateWithPinActivity
import au.com.brirenix.mobile.activity.StepUpModalActivity
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity
import au.com.brirenix.mobile.domain.BrirenixApplication
import accounts.ErrorCode
import accounts.UserContext
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.broadcast.LocalBroadcastHub
import app.config.LaunchAction
import app.features.FeatureFlag
import app.permissions.ActionReceiver
import app.request.RollingKeyStepUpRequest
import app.response.ResponseStatus
import app.security.RollingKeyGenerator
import app.ui.ReceiverProgressDialogBuilder
import app.util.AppLogger
import app.util.FeatureToggles
import app.util.SecurityHelper
import app.util.SystemHelper

open class RollingKeyStepUpReceiver : ActionReceiver {
    /**
     * When set, step-up screens are started from this fragment instead of the activity, so the
     * fragment receives the result.
     */
    var fragment: Fragment? = null
    /**
     * Text for showProgressDialog; a null value is shown as an empty string.
     */
    private var progressMessage: String? = null
    /**
     * Holds only the builder created by showAuthenticatingDialog; the one built in
     * showProgressDialog is not kept here.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Cleared by release(); after that, the methods that guard with activity?. do nothing.
     */
    protected var activity: Activity?
        private set
    /**
     * Receives the new rolling-key secret from a successful step-up reply.
     */
    private val rollingKeyRepository = SecurityHelper.getInstance()
    /**
     * The request to resend after a successful rolling-key step-up; if it is still null when the
     * reply arrives, the user is sent to log in again instead.
     */
    var pendingRequest: NetworkRequestParams<*>? = null
        private set
    /**
     * Passed to the step-up modal as its starting screen; subclasses can override it to start
     * elsewhere.
     */
    open val requestStepUpCode: Int
        get() = R.id.requestStepUpCode

    /**
     * The fingerprint paths are used only when the user is both registered for rolling key and has
     * a matched primary PAN.
     */
    open val isFingerprintAuthEnabled: Boolean
        get() = (UserContext.getInstance().isRegisteredForRollingKey
                && UserContext.getInstance().isPrimaryPanMatched)

    /**
     * Registers at once with the filter from createIntentFilter(); with a null activity nothing is
     * registered, so release() has nothing to unregister.
     */
    internal constructor(activity: Activity?) {
        this.activity = activity
        activity?.apply {
            LocalBroadcastHub.getInstance(this).registerReceiver(this@RollingKeyStepUpReceiver, createIntentFilter())
        }
    }

    /**
     * Used when the request to retry is already known, so a rolling-key reply can resend it
     * without startRollingKeyStepUp being called first.
     */
    internal constructor(activity: Activity?, request: NetworkRequestParams<*>?) : this(activity) {
        pendingRequest = request
    }

    fun setProgressMessage(progressMessage: String?) {
        this.progressMessage = progressMessage
    }

    /**
     * The receiver is unregistered before activity is cleared, because the hub lookup needs the
     * activity as its context.
     */
    fun release() {
        activity?.apply {
            LocalBroadcastHub.getInstance(this).unregisterReceiver(this@RollingKeyStepUpReceiver)
        }

        progressDialog?.dismiss()
        progressDialog = null
        activity = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The rolling-key reply is read from the extra named after its own action.
        val rollingKeyResponse = intent.getParcelableExtra<ApiResponse<ResponseStatus>>(
                "au.com.brirenix.mobile.actions.rolling_key_stepup")
        // Both the extra and the action must match; a broadcast with another action falls to the
        // generic step-up branch even if it carries this extra.
        if (rollingKeyResponse != null
                && intent.action == "au.com.brirenix.mobile.actions.rolling_key_stepup") {
            // Validate the response
            if (rollingKeyResponse.payload?.success != true) {
                // A null payload or a success flag that is not true is treated as a failure.
                handleRollingKeyError(context, rollingKeyResponse)
            } else {
                handleStepUpResponse(context, rollingKeyResponse)
            }
        } else {
            // Any other response is looked up under its own action; only a valid payload is considered
            val response = intent.getParcelableExtra<ApiResponse<ResponseStatus>>(intent.action)
            // A broadcast with no response extra under its action is ignored.
            if (response != null) {
                // Validate the response intent
                if (response.status.isStepUpRequired && isEligibleForStepup()) {
                    // Deliver the fingerprint flow if the user opted in
                    if (isFingerprintAuthEnabled) {
                        // If the user's session is currently active, we can do unauth step-up via PIN
                        if (UserContext.getInstance().isUserActive) {
                            // The PIN screen reports back with request code 143, which is separate
                            // from the modal's 14.
                            startPinAuthentication(response.request, response.claimToken)
                        } else {// Session is not active, we must do unauth step-up
                            startRollingKeyStepUp(response.request, response.claimToken)
                        }
                    } else {// Otherwise show the step-up modal
                        // The modal path runs whenever fingerprint auth is off, whatever the
                        // session state.
                        startStepUpModal(response.request, response.claimToken)
                    }
                }
            }
        }
    }

    /**
     * Returns true only with a non-null activity and none of three blocking cases, checked in this
     * order: SMS-code exemption, mismatched service type, then a refreshing service. Each blocking
     * case shows a dialog or starts the upgrade screen. The dialogs' OK button calls
     * onStepUpDismissed().
     */
    open fun isEligibleForStepup(activity: Activity? = this.activity): Boolean {
        if (activity != null) {
            val systemHelper = SystemHelper(activity)
            val twoFactorDetails = UserContext.getInstance().userSummary.twoFaDetails
            if (twoFactorDetails != null && twoFactorDetails.isSmsCodeExempt) {
                // User is ineligible to complete 2FA step-up, show the message and do not offer step-up
                systemHelper.showDialog(activity.getString(R.string.generic_message_attention),
                        activity.getString(R.string.two_fa_exempt),
                        activity.getString(R.string.generic_message_oktext),
                        DialogInterface.OnClickListener { dialog, which -> onStepUpDismissed() }, null, null)
            } else if (!UserContext.getInstance().hasMatchingServiceType()) {
                // User has not upgraded their security, send them to the upgrade screen
                startActivityForResultCompat(Intent(activity, UpgradeSecurityInformationActivity::class.java), 14)
            } else if (UserContext.getInstance().isServiceRefreshing) {
                // trimIndent drops the blank first and last lines and the shared 20-space indent,
                // so the message becomes the frozen label and the unfreeze label on two separate
                // lines.
                systemHelper.showDialog(
                        activity.getString(R.string.frozen_title),
                        ("\n"
                                + "                    " + activity.getString(R.string.frozen_label_message) + "\n"
                                + "                    " + activity.getString(R.string.frozen_unfreeze_label_message) + "\n"
                                + "                    ").trimIndent(),
                        activity.getString(R.string.generic_message_oktext),
                        DialogInterface.OnClickListener { dialog, which -> onStepUpDismissed() }, null, null)
            } else {
                return true
            }
        }
        // A null activity also lands here, with no dialog shown.
        return false
    }

    /**
     * The fragment takes precedence; with neither a fragment nor an activity, nothing is started.
     */
    fun startActivityForResultCompat(intent: Intent, requestCode: Int) {
        if (fragment != null) {
            fragment?.startActivityForResult(intent, requestCode)
        } else {
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The request and claim token travel as extras, so the modal can resend the original request
     * after step-up; its result uses request code 14, the same code as the upgrade screen.
     */
    protected open fun startStepUpModal(request: NetworkRequestParams<*>, claimToken: String?) {
        val intent = Intent(activity, StepUpModalActivity::class.java)
        intent.putExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", request)
        intent.putExtra("PROPERTY_CLAIM_TOKEN", claimToken)
        intent.putExtra("PROPERTY_IS_VOLLEY_REQUEST", true)

        // The flag is read on every call, so a change to the toggle picks the navigation graph at
        // the next step-up.
        val navResId =
                if (isSmsEmailSetupEnabled) {
                    R.navigation.navigation_stepup
                } else {
                    R.navigation.navigation_stepup_old
                }
        intent.putExtra("InjectYourNavGraphWithThisIntentExtra", navResId)
        intent.putExtra("SetAnOptionalStartingScreenHere", requestStepUpCode)

        AppLogger.logInfo(RollingKeyStepUpReceiver.TAG, "**** Request being stepped up: $request")
        startActivityForResultCompat(intent, 14)
    }

    /**
     * Hook run when the user accepts an eligibility or error dialog; subclasses override it to
     * react.
     */
    protected open fun onStepUpDismissed() {
        // do nothing
    }

    private fun startPinAuthentication(request: NetworkRequestParams<*>?, claimToken: String?) {
        val intent = Intent(activity, AuthenticateWithPinActivity::class.java)
        intent.putExtra("PROPERTY_CLAIM_TOKEN", claimToken)
        intent.putExtra("PROPERTY_FINGERPRINT_STEP_UP", true)
        intent.putExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", request)
        startActivityForResultCompat(intent, 143)
    }

    /**
     * Builds a request holding a freshly generated rolling key and the device id. Only with a
     * non-null activity does it save the original request, attach the claim token, show the
     * authenticating dialog and dispatch. Saving the request before dispatch lets
     * handleStepUpResponse resend it.
     */
    open fun startRollingKeyStepUp(request: NetworkRequestParams<*>?, claimToken: String?) {
        val generator = RollingKeyGenerator()
        // Creating new request
        val rollingKeyRequest = RollingKeyStepUpRequest(generator.generateRollingKey(),
                UserContext.getInstance().uniqueDeviceId)
        activity?.apply {
            pendingRequest = request
            rollingKeyRequest.stepUpToken = claimToken
            showAuthenticatingDialog(rollingKeyRequest.deliverableIdentifier)

            val dispatcher = RequestDispatcher.forClass(TAG)
            dispatcher.dispatch(this, rollingKeyRequest)
        }
    }

    /**
     * The three rolling-key CAAS codes lead to a forced logout on OK. An account on hold gets its
     * own message. Every other code gets the generic failure dialog, and those last two call
     * onStepUpDismissed() on OK.
     */
    fun handleRollingKeyError(context: Context, delivery: ApiResponse<ResponseStatus>) {
        val systemHelper = SystemHelper(activity)
        when (ErrorCode.fromCode(delivery.payload?.code)) {
            ErrorCode.RKSTU_CAAS_DISABLED,
            ErrorCode.RKSTU_CAAS_LOCKED,
            ErrorCode.RKSTU_CAAS_UNREGISTERED ->
                systemHelper.showDialog(context.getString(R.string.generic_message_oops),
                        context.getString(R.string.generic_message_login_again),
                        context.getString(R.string.generic_button_ok),
                        DialogInterface.OnClickListener { dialog, which ->
                            sendLogoutBroadcast()
                        }, null, null)
            ErrorCode.ACCOUNT_ON_HOLD_ERROR_CODE -> {
                val title = context.getString(R.string.add_a_pay_id_account_on_hold_message_label)
                val detail = context.getString(R.string.add_a_pay_id_account_on_hold_message_description)
                val buttonText = context.getString(R.string.generic_button_ok)

                systemHelper.showDialog(title, detail, buttonText,
                        DialogInterface.OnClickListener { dialog, which -> onStepUpDismissed() }, null, null)
            }
            else ->
                systemHelper.showDialog(
                        context.getString(R.string.generic_message_oops),
                        context.getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                        context.getString(R.string.generic_button_ok), DialogInterface.OnClickListener { dialog, which -> onStepUpDismissed() }, null, null)
        }
    }

    /**
     * The dialog is keyed by the pending request's intentKey, or by an empty string when there is
     * none. It is not stored, so release() does not dismiss it.
     */
    open fun showProgressDialog() {
        activity?.apply {
            // Showing a dialog on a finishing activity can throw, so it is skipped then.
            if (!this.isFinishing) {
                val dialogBuilder = ReceiverProgressDialogBuilder(this)
                        .setCancelableFlag(false)
                dialogBuilder.addAction(progressMessage ?: "", pendingRequest?.intentKey ?: "")
                        .create()
                        ?.show()
            }
        }
    }

    /**
     * Stored in progressDialog so that release() can dismiss it.
     */
    open fun showAuthenticatingDialog(intentKey: String) {
        activity?.apply {
            if(!this.isFinishing) {
                progressDialog = ReceiverProgressDialogBuilder(this)
                        .addAction(BrirenixApplication.getContext().getString(R.string.login_message_authenticating), intentKey)
                        .setCancelableFlag(false)
                progressDialog?.create()?.show()
            }
        }
    }

    /**
     * Sends a logout that is not marked as a timeout and carries no launch action.
     */
    private fun sendLogoutBroadcast() {
        activity?.apply {
            LocalBroadcastHub.getInstance(this).sendBroadcast(
                    LogoutBroadcastReceiver.createLogoutIntent(hasTimedOut = false, action = LaunchAction.NOACTION))
        }
    }

    private val isSmsEmailSetupEnabled: Boolean
        get() = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_sms_email_setup_campfire)


    /**
     * Without a pending request there is nothing to retry, so the user gets a dialog that logs
     * them out on OK. Otherwise the reply's vector is stored as the new secret, a progress dialog
     * is shown, the reply's message replaces the request's bearer token, and the request is
     * resent.
     */
    fun handleStepUpResponse(context: Context, delivery: ApiResponse<ResponseStatus>) {
        if (pendingRequest == null) {
            // We have no saved request to retry, need to shut down the session
            val systemHelper = SystemHelper(activity)
            systemHelper.showDialog(
                    context.getString(R.string.generic_message_oops),
                    context.getString(R.string.generic_message_login_again),
                    context.getString(R.string.generic_button_ok),
                    DialogInterface.OnClickListener { dialog, which -> sendLogoutBroadcast() },
                    null, null)

            return
        }
        // The step-up response carries what is needed to retry the original request
        val responsePayload = delivery.payload
        // With a null payload nothing happens at all, and no dialog is shown.
        if (responsePayload != null) {
            // Need to store new rolling key, so its valid going forward
            rollingKeyRepository.storeSecret(responsePayload.vector)

            showProgressDialog()
            // The saved request's bearer token is overwritten with the response message. Because the
            // same object is kept, any later resend also uses this bearer token.
            pendingRequest?.bearerToken = responsePayload.message

            // Now resend the original request
            val controller = RequestDispatcher.forClass(activity?.componentName?.className)
            // The dispatcher is looked up by the activity's class name; after release() that name
            // is null.
            controller.resend(context, pendingRequest)
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the key for the dispatcher that sends the rolling-key
         * request.
         */
        private val TAG = RollingKeyStepUpReceiver::class.java.canonicalName
    }
}
