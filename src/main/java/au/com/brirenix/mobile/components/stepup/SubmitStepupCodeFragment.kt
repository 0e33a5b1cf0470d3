/*
 * Lets the user type a six-digit SMS code to finish a step-up check. It sends verify and resend
 * requests through RequestDispatcher and reacts to results that arrive as broadcasts. onCreate
 * reads the claim token and pending request from the arguments, restores the in-progress flags and
 * registers two lifecycle-aware receivers. onViewCreated then wires the toolbar, the input field
 * and a delayed enable for the resend button. The sendInProgress and verifyInProgress flags are
 * shared by the senders, the receivers, onResume and onSaveInstanceState, so the waiting button
 * label survives recreation. Views are looked up by id on each access, so every one of them is
 * null while no view exists.
 */
package au.com.brirenix.mobile.components.stepup

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.request.BankRequest
import app.request.SendSmsCodeRequest
import app.request.VerifySmsCodeRequest
import app.response.StatusResult
import app.response.StepUpResponse
import app.ui.ext.ViewUtils
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SecurityHelper
import app.util.SystemHelper
import accounts.UserContext
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge
import payments.StepupDetails
import payments.TwoFaDetails

/**
 * enableDelayMillis is how long the resend button stays disabled after the view is created; the
 * default of 15000 ms is 15 seconds. The listener is cleared in onDestroy.
 */
open class SubmitStepupCodeFragment(
    var listener: SmsCodeListener? = null,
    protected val enableDelayMillis: Long = 15000,
    protected val initialDelayMillis: Long = 1000
) : BaseFragment() {

    /**
     * Read from the arguments in onCreate. It is sent as stepUpToken on verify and as code on
     * resend.
     */
    protected var claimToken: String? = null
    /**
     * Passed unchanged to listener.onStepUpSuccess once the code is accepted.
     */
    open var pendingRequest: NetworkRequestParams<*>? = null
    private val securityHelper: SecurityHelper = SecurityHelper.getInstance()
    /**
     * Set by startSendingSms and cleared by the send receiver. It is persisted across recreation.
     */
    protected var sendInProgress: Boolean = false
    protected var verifyInProgress: Boolean = false

    /* Private functions */
    private fun submitCode() {

        val smsCode = codeField?.text?.toString()
        val deviceSecurity = securityHelper.buildAccountAgeInfo(smsCode)
        val request = createSubmitRequest(deviceSecurity)
        request.stepUpToken = claimToken
        // Set before sending, so that onResume can show the confirming label again if the fragment
        // is recreated before the answer arrives.
        verifyInProgress = true

        // Clearing the field fires the text watcher, which disables submit because the length is
        // now 0.
        codeField?.text = ""
        submitButton?.setStateWaiting(getString(R.string.sms_code_button_confirming_text))

        context?.let {
            RequestDispatcher.getInstance(this::class.java.name).send(it, request)
        }
    }

    private fun toErrorMessage(errorCode: String?): String? {

        // Picks the dialog title. For example, "VSMS000" gives the invalid-code text, while any
        // unlisted or null code gives the generic oops text. The three GSMS codes pass a null
        // title.
        return when (errorCode) {
            "VSMS000" -> getString(R.string.sms_code_invalid)
            "GSMS007" -> null
            "GSMS008" -> null
            "GSMS009" -> null
            "GSMS013" -> getString(R.string.generic_message_attention)
            else -> getString(R.string.generic_message_oops)
        }
    }

    private fun showError(code: String?, errorMessage: String?) {

        // A null or blank server message, such as "  ", falls back to the generic
        // unsuccessful-status text.
        val message = if (errorMessage != null && !errorMessage.isBlank()) {
                errorMessage
            } else {
                getString(R.string.generic_message_unsuccessfulhttpstatuscode)
            }
        // Lets the user ask for a fresh code after any failed send or verify.
        resendButton?.isEnabled = true
        context?.let { context ->
            SystemHelper(context).showDialog(toErrorMessage(code),
                message,
                getString(R.string.generic_message_oktext),
                null, null, null)
        }
    }

    private fun setupViews() {

        // maskedMobileNumber may be null, and it is formatted into the header text as is.
        val twoFaDetails: TwoFaDetails? = UserContext.getInstance().userSummary.twoFaDetails
        val maskedMobileNumber: String? = twoFaDetails?.maskedMobileNumber

        listener?.trackCodeConfirm()
        modalHeader?.modalHeaderText = getString(R.string.sms_code_masked_mobile_message, maskedMobileNumber);
        modalHeader?.modalSubheaderText = getString(R.string.sms_code_unauthenticated_body)

        submitButton?.setOnClickListener(DebouncedClickListener(action = { _ ->
            submitButton?.setStateWaiting(getString(R.string.sms_code_button_confirming_text))

            submitButton?.let { ViewUtils.hideKeyboard(it) }
            submitCode()
        }))

        submitButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))
        // The button stays off until the watcher below sees exactly six characters.
        submitButton?.isEnabled = false

        val enterSmsCodeTile: CampfireTile? = view?.findViewById(R.id.enterSmsCodeTile)
        enterSmsCodeTile?.visibility = View.VISIBLE

        codeField?.fieldInputType = InputType.TYPE_CLASS_NUMBER

        // Submit is only possible once a full six-digit code has been entered
        codeField?.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any other length disables the button, including 5, 7 and the empty field left
                // after submitCode.
                submitButton?.isEnabled = s != null && s.length == 6
            }
        })
    }

    protected open fun setupToolbar() {
        // The close icon only calls listener.onCancel; leaving the screen is up to the listener.
        val modalHeader = ModalHeader.getOrCreate(activity)
        modalHeader.setupModalToolbar(
            navIcon = R.drawable.action_ui_close_24,
            navAction = CallbackHolder({
                listener?.onCancel()
            }))
    }

    /**
     * Called once from registerReceivers. The broadcast action and the extra key are the same
     * string.
     */
    protected open val sendSmsReceiverFactory : () -> FragmentLifecycleAwareBroadcastReceiver = {

        FragmentLifecycleAwareBroadcastReceiver(lifecycle,
            context, "au.com.brirenix.mobile.actions.send_sms_code") {
                _, intent ->
                sendInProgress = false
                intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.send_sms_code")?.let { apiResponse ->
                    if ((apiResponse.data as StatusResult?)?.success == true) {
                        resendButton?.isEnabled = false
                        submitButton?.setStateInitial(getString(R.string.otn_button_submit))
                    } else {
                        showError((apiResponse.data as StatusResult?)?.code, (apiResponse.data as StatusResult?)?.message)
                    }
                }
            }
        }

    /**
     * Unlike requestResend, this marks the send as in progress and disables submit. It is open so
     * subclasses can change how the SMS is requested.
     */
    protected open fun startSendingSms() {

        sendInProgress = true
        submitButton?.isEnabled = false
        submitButton?.setStateWaiting(getString(R.string.sms_code_getting_sms_message))

        context?.let { context ->
            resendButton?.isEnabled = false
            val request = createResendRequest(claimToken)
            RequestDispatcher.getInstance(this::class.java.name).send(context, request)
        }
    }

    /**
     * The claim token travels in the code field of the resend request.
     */
    open fun createResendRequest(token: String?) : BankRequest = SendSmsCodeRequest().apply {
        code = token
    }

    protected open val verifySmsReceiverFactory: () -> FragmentLifecycleAwareBroadcastReceiver = {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle, context,
            "au.com.brirenix.mobile.actions.verify_sms_code") {
                _, intent ->

            verifyInProgress = false
            val base = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.verify_sms_code")

            val response = base?.data as StepUpResponse?
            val apiResponse = base?.status
            // Only a successful status with a StepUpResponse body goes on to handleVerifyResponse.
            // Otherwise the receiver just clears the flag and leaves the button as it is.
            if (apiResponse != null && apiResponse.isSuccess && response != null) {
                resendButton?.isEnabled = false

                handleVerifyResponse(response)
            }
        }
    }

    protected fun handleVerifyResponse(response: StepUpResponse) {
        val messageCode = response.code
        val message = response.message
        // The business result is separate from the transport status. For example, a delivered
        // response for a wrong code reports isSuccess false and shows the error dialog.
        if (response.isSuccess) {
            listener?.onStepUpSuccess(message, pendingRequest)
        } else {
            submitButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))
            submitButton?.setStateInitial(getString(R.string.sms_code_button_confirmtext))
            showError(messageCode, message)
        }
    }

    /**
     * Sends the same request as startSendingSms, but sets no flag and changes no button.
     */
    protected fun requestResend() {
        context?.let { context ->
            val request = createResendRequest(claimToken)
            RequestDispatcher.getInstance(this::class.java.name).send(context, request)
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses an existing serviceErrorBroadcastReceiver when one is set. Otherwise the override
        // only re-enables resend in place of showing a dialog.
        return serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(activity) {
            override fun showErrorDialog() {
                resendButton?.isEnabled = true
            }
        }
    }

    protected open fun registerReceivers() {
        // Runs from onCreate, before any view exists, so the receivers reach views only through
        // the nullable getters.
        sendSmsReceiverFactory()
        verifySmsReceiverFactory()
    }

    /* Fragment lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        pendingRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")

        // Both flags default to false on first creation, when there is no saved state.
        sendInProgress = savedInstanceState?.getBoolean("KEY_SEND_IN_PROGRESS") ?: false
        verifyInProgress = savedInstanceState?.getBoolean("KEY_VERIFY_IN_PROGRESS") ?: false

        registerReceivers()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // If both flags are true, the confirming label wins because it is applied last.
        if (sendInProgress) {
            submitButton?.setStateWaiting(getString(R.string.sending_code_message))
        }
        if (verifyInProgress) {
            submitButton?.setStateWaiting(getString(R.string.sms_code_button_confirming_text))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("KEY_SEND_IN_PROGRESS", sendInProgress)
        outState.putBoolean("KEY_VERIFY_IN_PROGRESS", verifyInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupViews()

        // The resend button only becomes available after the delay has passed
        resendButton?.postDelayed({
            resendButton?.isEnabled = true
        }, enableDelayMillis)

        // The resend click goes through requestResend, so sendInProgress is not set on this path.
        resendButton?.setOnClickListener(DebouncedClickListener(action = { _ ->
            submitButton?.setStateWaiting(getString(R.string.sms_code_getting_sms_message))
            requestResend()
        }))

    }

    /* Properties */

    open fun createSubmitRequest(deviceSecurity: StepupDetails): VerifySmsCodeRequest {
        return VerifySmsCodeRequest(deviceSecurity)
    }

    /**
     * Each access runs findViewById, so callers must handle null before onCreateView and after the
     * view is destroyed.
     */
    private val codeField: CampfireOutlineTextField?
        get() =
            view?.findViewById(R.id.enterSmsCodeField)

    protected val troubleButton: Button?
        get() =
            view?.findViewById(R.id.btnUnauthenticatedTrouble)
    protected val resendButton: Button?
        get() =
            view?.findViewById(R.id.smsResendBtn)
    protected val submitButton: CampfirePrimaryNetworkButtonLarge?
        get() =
            view?.findViewById(R.id.smsStepUpBtn)
    protected val modalHeader: CampfireModalHeader?
        get() =
            view?.findViewById(R.id.smsStepUpHeading)
    protected val troubleTextView: TextView?
        get() =
            view?.findViewById(R.id.txtUnauthenticatedTrouble)

    /* Create view */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_sms_step_up, container, false)
    }

}
