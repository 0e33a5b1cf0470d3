package au.com.brirenix.mobile.components.stepup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge
import accounts.UserContext
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.request.SendSmsCodeRequest
import app.request.VerifySmsCodeRequest
import app.response.StatusResult
import app.response.StepUpResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.util.SystemHelper
import app.util.SecurityHelper
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import com.google.android.material.button.MaterialButton
import payments.StepupDetails

/**
 * Fragment to allow the user to input an sms code.
 * The fragment works by initiating network related calls.
 */
open class SmsStepUpFragment(

    /**
     * Optional listener for some lifecycle events
     */
    var listener: SmsCodeListener? = null
) : Fragment() {

    /**
     * The token to send to the server
     */
    private var claimToken: String? = null

    /**
     * Optional heading to display before getting the sms, or default text
     * if null
     */
    private var heading: String? = null

    /**
     * True to indicate we are currently sending the SMS
     */
    private var sendInProgress = false

    /**
     * True to indicate we are currently verifying the sms
     */
    private var verifyInProgress = false

    /**
     * The dialog to show while we talk to the server
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Optional resend request.
     * If set to a volley request, when succesful the listener's smsVerified callback is
     * called with this resend request. Callers can then add it back to the volley queue
     * and resend after the user is verified by sms
     */
    open var resendRequest: NetworkRequestParams<*>? = null

    /**
     * True if we sent an SMS to the device. Useful to show the code entry
     * after font size change and such.
     */
    private var smsWasSent = false

    private val tracker = AnalyticsTracker.getInstance()
    private val securityHelper = SecurityHelper.getInstance()

    /**
     * Submits the SMS code the user has entered to the server
     */
    private fun submitCode() {
        verifyInProgress = true
        // The code is read before the field is cleared. Clearing it fires the text watcher, which
        // disables the confirm button again because the length drops to 0.
        val code = codeField?.text?.toString()
        codeField?.text = ""
        context?.let {
            val details = securityHelper.buildAccountAgeInfo(code)
            val request = createStepUpRequest(details)

            // The claim token travels as stepUpToken here, but as code on the send request.
            request.stepUpToken = claimToken
            RequestDispatcher.forTag("SmsStepUpFragment").send(it, request)
        }
    }

    /**
     * Implementation to map server error codes to display messages for this task
     * @param code
     */
    private fun getErrorMessage(code: String?): String? {
        return when (code) {
            "GSMS007", "GSMS008", "GSMS009" -> {
                null
            }
            "VSMS000" -> {
                getString(R.string.sms_code_invalid)
            }
            "GSMS013" -> {
                getString(R.string.generic_message_attention)
            }
            else -> {
                getString(R.string.generic_message_oops)
            }
        }
    }

    /**
     * Shows a general error message (dialog) on server failure, or resets the screen back if the
     * user can try again later
     * @param code the error code
     * @param message the error message
     */
    private fun showFailure(code: String?, message: String?) {
        setContentEnabled(true)
        // A null or blank server message falls back to the generic HTTP-status text.
        val displayMessage = if (message.isNullOrBlank()) {
            getString(R.string.generic_message_unsuccessfulhttpstatuscode)
        } else {
            message
        }
        when (code) {
            "GSMS004", "VSMS004" -> {
                // Lockout codes go to the listener with no dialog, so the host decides what
                // follows.
                listener?.onSmsFrozen()
            }
            else -> {
                // setContentEnabled(true) ran above, so this code is the only failure that leaves
                // the dimmable view disabled while its dialog shows.
                if (code == "GSMS013") { // Disable screen interaction
                    setContentEnabled(false)
                }
                context?.let {
                    SystemHelper(it).showDialog(getErrorMessage(code),
                            displayMessage, getString(R.string.generic_message_oktext),
                            null, null, null)
                }
            }
        }
    }

    /**
     * Handles server response after a SMS send request
     */
    private fun handleSendResult(result: StatusResult) {
        val code = result.code
        val message = result.message

        if (result.success) {
            smsWasSent = true
            // The send is recorded on the shared user context as well as in smsWasSent, which only
            // lives with this fragment's saved state.
            UserContext.getInstance().recordSmsCodeSent()
            confirmButton?.setStateSuccess(getString(R.string.sms_code_sent_button_title))
            showCodeEntry()
        } else {
            // On failure the button returns to its get-code text so the user can request again.
            confirmButton?.setStateInitial(getString(R.string.sms_code_get_button_title))
            showFailure(code, message)
        }

    }

    /**
     * Handles server response after a verify sms request
     */
    private fun handleVerifyResult(result: StepUpResponse) {
        val code = result.code
        val message = result.message

        if (result.isSuccess) {
            // The resend request, which may be null, is handed back so the caller can replay it
            // after verification.
            listener?.onStepUpSuccess(message, resendRequest)
        } else {
            // On failure the button returns to confirm text. The field was already cleared in
            // submitCode, so the button stays disabled until 6 new digits are entered.
            confirmButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))
            showFailure(code, message)
        }
    }

    /**
     * Each getter looks up the current view on every access, so it is null before onCreateView and
     * after the view is destroyed. Every caller therefore goes through ?.
     */
    private val codeField: CampfireOutlineTextField?
        get() = view?.findViewById(R.id.enterSmsCodeField)
    private val resendButton: MaterialButton?
        get() = view?.findViewById(R.id.smsResendBtn)
    private val confirmButton: CampfirePrimaryNetworkButtonLarge?
        get() = view?.findViewById(R.id.smsStepUpBtn)
    private val header: CampfireModalHeader?
        get() = view?.findViewById(R.id.smsStepUpHeading)

    /**
     * By default only the resend button is dimmed and disabled. Subclasses can return a larger
     * container instead.
     */
    protected open fun getDimmableView(): View? {
        return resendButton
    }

    /**
     * Subclasses can override to change the sent request
     */
    open fun createSmsRequest(): SendSmsCodeRequest {
        return SendSmsCodeRequest()
    }

    /**
     * Subclasses can override to change the sent request
     */
    open fun createStepUpRequest(details: StepupDetails): VerifySmsCodeRequest {
        return VerifySmsCodeRequest(details)
    }

    /**
     * Asks the server to send an SMS code.
     */
    protected fun requestSmsCode() {
        sendInProgress = true
        setContentEnabled(false)
        val request = createSmsRequest()
        // The claim token is sent in the request's code field. The fragment does not check it for
        // null.
        request.code = claimToken
        context?.let {
            RequestDispatcher.forTag("SmsStepUpFragment").send(it, request)
        }
    }

    /**
     * Called when the user clicked the resend code button
     */
    open fun onSendCodeClicked() {
        tracker.trackSms("trackSMS", getString(R.string.site_cat_get_sms_code))
        requestSmsCode()
    }

    /**
     * Registers lifecycle aware broadcast receivers to handle the result of SMS send and
     * verify operations
     */
    protected open fun registerReceivers() {
        val lifecycle: Lifecycle = lifecycle
        val context: Context? = context
        // Each in-progress flag is cleared as soon as any broadcast arrives. The handler runs only
        // when the transport status is successful and data is present; result.success then decides
        // between success and failure.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.send_sms_code") { context: Context?, intent: Intent? ->
            @Suppress("UNCHECKED_CAST")
            sendInProgress = false
            val response = intent?.getParcelableExtra<ApiResponse<StatusResult>>("au.com.brirenix.mobile.actions.send_sms_code")
            val isSuccess = response != null && response.status?.isSuccess == true
            val result: StatusResult? = response?.data
            if (isSuccess && result != null) {
                handleSendResult(result)
            } else {
                confirmButton?.setStateInitial(getString(R.string.sms_code_get_button_title))
                showFailure(null, null)
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.verify_sms_code") { context: Context?, intent: Intent? ->
            @Suppress("UNCHECKED_CAST")
            verifyInProgress = false
            val response = intent?.getParcelableExtra<ApiResponse<StepUpResponse>>("au.com.brirenix.mobile.actions.verify_sms_code")
            val isSuccess = response != null && response.status?.isSuccess == true
            val result: StepUpResponse? = response?.data
            if (isSuccess && result != null) {
                handleVerifyResult(result)
            } else {
                confirmButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))
                showFailure(null, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        heading = arguments?.getString("heading")
        resendRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")
        smsWasSent = savedInstanceState?.getBoolean(KEY_SMS_WAS_SENT) ?: false
        sendInProgress = savedInstanceState?.getBoolean(KEY_SEND_IN_PROGRESS) ?: false
        verifyInProgress = savedInstanceState?.getBoolean(KEY_VERIFY_IN_PROGRESS) ?: false
        // Receivers are bound to the fragment's lifecycle, not the view's. The handlers reach
        // views only through the nullable getters.
        registerReceivers()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause. onResume restores only the button's waiting text, not
        // the dialog.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (sendInProgress) {
            confirmButton?.setStateWaiting(getString(R.string.sms_code_sending_button_title))
        }
        // If both flags are set, the confirming text wins because it is applied last.
        if (verifyInProgress) {
            confirmButton?.setStateWaiting(getString(R.string.sms_code_button_confirming_text))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These flags are restored in onCreate, so they must be written under the same keys.
        outState.putBoolean(KEY_SMS_WAS_SENT, smsWasSent)
        outState.putBoolean(KEY_SEND_IN_PROGRESS, sendInProgress)
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress)
        outState.putParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", resendRequest)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sms_step_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        heading?.let {
            if (!it.isBlank()) {
                view.findViewById<CampfireModalHeader>(R.id.smsStepUpHeading).modalHeaderText = it
            }
        }

        setupButtons()

        listener?.trackCodeRequest()

        // When the view is recreated, this re-enables the dimmable view even if requestSmsCode
        // disabled it before the configuration change.
        if (savedInstanceState != null) {
            setContentEnabled(true)
        }

        // smsWasSent survives recreation, so the code-entry state is rebuilt rather than returning
        // to the get-code button.
        if (smsWasSent) {
            showCodeEntry()
        }
    }

    /**
     * Helper to setup the button for the confirm/get sms code depending on the state
     */
    open fun setupButtons() {
        confirmButton?.setOnClickListener(DebouncedClickListener {
            confirmButton?.setStateWaiting(getString(R.string.sms_code_sending_button_title))
            tracker.trackSms("trackSMS", getString(R.string.site_cat_get_sms_code))
            requestSmsCode()
        })
        confirmButton?.setStateInitial(getString(R.string.sms_code_get_button_title))
        resendButton?.setOnClickListener(DebouncedClickListener { onSendCodeClicked() })
    }

    /**
     * Helper to show the code entry ui
     */
    open fun showCodeEntry() {
        listener?.trackCodeConfirm()
        val maskedPhone = UserContext.getInstance().getUserSummary()
                .twoFaDetails
                ?.maskedMobileNumber


        header?.modalHeaderText = getString(R.string.sms_code_masked_mobile_message, maskedPhone)
        header?.modalSubheaderText = getString(R.string.sms_code_unauthenticated_body)
        // This replaces the get-code click listener from setupButtons, so the same button now
        // submits the code instead of requesting another SMS.
        confirmButton?.setOnClickListener(DebouncedClickListener {
            confirmButton?.setStateWaiting(getString(R.string.sms_code_button_confirming_text))
            confirmButton?.let {
                ViewUtils.hideKeyboard(it)
            }
            submitCode()
        })

        // The button stays disabled until the watcher sees exactly 6 characters.
        confirmButton?.isEnabled = false
        confirmButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))

        resendButton?.visibility = View.VISIBLE
        view?.findViewById<CampfireTile>(R.id.enterSmsCodeTile)?.visibility = View.VISIBLE
        codeField?.fieldInputType = InputType.TYPE_CLASS_NUMBER
        codeField?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // It is enabled only at length 6. 5 or 7 digits keep it disabled.
                confirmButton?.isEnabled = s != null && s.length == 6
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    protected fun showLoading(loadingMessage: String, identifier: String) {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            dialog.addAction(loadingMessage, identifier)
            dialog.setCancelableFlag(true)
            // Cancelling clears the send flag and cancels through the same tag that requestSmsCode
            // and submitCode dispatch under.
            dialog.setOnCancelListener {
                sendInProgress = false
                RequestDispatcher.forTag("SmsStepUpFragment").cancel(dialog.context)
            }
            dialog.create()
            dialog.show()
            loadingDialog = dialog
        }
    }

    protected fun showLoadingNonCancelable(loadingMessage: String, identifier: String) {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            dialog.addAction(loadingMessage, identifier)
            dialog.setCancelableFlag(false)
            // This listener clears the verify flag rather than the send flag, and uses the same
            // dispatcher tag.
            dialog.setOnCancelListener {
                verifyInProgress = false
                RequestDispatcher.forTag("SmsStepUpFragment").cancel(dialog.context)
            }
            dialog.create()
            dialog.show()
            loadingDialog = dialog
        }
    }

    /**
     * Replaces the loading dialog this screen keeps (null forgets it).
     */
    protected fun setResultReceiver(receiver: ReceiverProgressDialogBuilder?) {
        loadingDialog = receiver
    }

    /**
     * Sets the screen content views in an enabled or disabled state
     * @param enabled
     */
    protected fun setContentEnabled(enabled: Boolean) {
        getDimmableView()?.let {
            // A disabled view is drawn at half opacity as well as ignoring input.
            it.alpha = if (enabled) 1.0f else 0.5f
            it.isEnabled = enabled
        }
    }

    companion object {

        private const val KEY_VERIFY_IN_PROGRESS = "KEY_VERIFY_IN_PROGRESS"
        private const val KEY_SEND_IN_PROGRESS = "KEY_SEND_IN_PROGRESS"
        private const val KEY_SMS_WAS_SENT = "KEY_SMS_WAS_SENT"
    }
}
