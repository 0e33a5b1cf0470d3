/*
 * Runs a step-up screen that asks the server to send a one-time code by SMS, or by email when the
 * arguments select the email identifier type, then sends the code the user enters for
 * verification. Button clicks build requests and hand them to RequestDispatcher. Results come back
 * as broadcasts caught by the receivers in registerReceivers, which clear the matching in-progress
 * flag and pass the response to handleSendResponse or handleConfirmResponse. The two in-progress
 * flags let onResume show the loading dialog again while a request is still pending. A successful
 * verification is reported to the listener together with the stored resend request; frozen-code
 * errors also go to the listener, and other errors show a dialog.
 */
package au.com.brirenix.mobile.components.stepup

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import accounts.UserContext
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.StepUpWithIconBinding
import app.request.SendNetcodeRequest
import app.request.VerifyNetcodeRequest
import app.response.JalroTixNetcodeResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.SecurityHelper
import app.util.SystemHelper
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import payments.IdentifierType
import payments.StepupDetails

/**
 * Step-up screen that requests a one-time code and then verifies the code entered by the user.
 */
class SmsCodeStepUpFragment(smsCodeListener: SmsCodeListener): SmsStepUpFragment(smsCodeListener) {
    companion object {
        const val MAX_SIZE = 8
    }

    private lateinit var binding: StepUpWithIconBinding

    /**
     * Read from the arguments in onCreate and handed back unchanged to the listener after a
     * successful verification; it may be null.
     */
    override var resendRequest: NetworkRequestParams<*>? = null
    /**
     * Sent as netcodeToken with every send request and as verificationToken with every verify
     * request; it is null when the arguments lack it.
     */
    private var claimToken: String? = null
    /**
     * EMAL switches the texts and icon to the email variant; any other value, including null, uses
     * the masked-mobile SMS heading.
     */
    private var stepUpType: IdentifierType? = null
    /**
     * Set when a send request starts and cleared only by the send receiver, so onResume can tell
     * that a response is still outstanding.
     */
    private var codeRequestInProgress = false
    private var codeConfirmInProgress = false

    private var pendingCallback: ReceiverProgressDialogBuilder? = null
    private val securityHelper = SecurityHelper.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        // The safe cast turns a missing or differently typed argument into null, which leads to
        // the SMS branch in onViewCreated.
        stepUpType = (arguments?.getSerializable("stepUpType")) as? IdentifierType
        resendRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StepUpWithIconBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        pendingCallback = null
    }

    override fun onPause() {
        super.onPause()

        pendingCallback?.dismiss()
        pendingCallback = null
    }

    override fun onResume() {
        super.onResume()

        val intentFilter = IntentFilter(SendNetcodeRequest.ACTION_NAME)
        intentFilter.addAction(VerifyNetcodeRequest.ACTION_NAME)

        // Shows the cancelable loading dialog again if no send response has arrived yet, because
        // the receiver has not cleared the flag.
        if (codeRequestInProgress) {
            showLoading(
                getString(R.string.sms_code_getting_message),
                SendNetcodeRequest.ACTION_NAME)
        }

        // Verification uses the non-cancelable dialog, matching how confirmSmsCode first showed
        // it.
        if (codeConfirmInProgress) {
            showLoadingNonCancelable(
                getString(R.string.sms_code_confirming_code),
                VerifyNetcodeRequest.ACTION_NAME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when (stepUpType) {
            IdentifierType.EMAL -> {
                binding.getCodeSubtitle.text = getString(R.string.email_step_up_get_code_identity_subtitle)
                binding.getStepUpCodeButton.text = getString(R.string.email_stepup_get_code_button_title)
                binding.getCodeIcon.setImageResource(R.drawable.ic_icon_envelope)
            }
            else -> {
                showMaskedMobile()
            }
        }

        // Restore the state after the view was recreated.
        if (savedInstanceState != null) {
            // After recreation the controls are enabled, even if a send had disabled them before.
            setContentEnabled(true)

            // The empty message shows the enter-code layout but skips the email-address branch of
            // showSentState.
            if (savedInstanceState.getBoolean("KEY_SMS_WAS_SENT")) {
                showSentState("")
            }
        }
    }

    override fun setupButtons() {
        binding.verifyCodeInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Confirm is enabled only at exactly six characters; for example, five or seven
                // characters leave it disabled.
                binding.confirmButton.isEnabled = s.length == 6
            }
        })

        binding.getStepUpCodeButton.setOnClickListener(DebouncedClickListener { requestNetcode() })
        binding.resendCodeText.setOnClickListener(DebouncedClickListener { resendSmsCode() })
        binding.confirmButton.setOnClickListener(DebouncedClickListener { confirmSmsCode() })
    }

    override fun getDimmableView(): View {
        return binding.resendCodeText
    }

    private fun requestNetcode() {
        codeRequestInProgress = true

        // Clearing the field fires the watcher with length 0, which disables confirm until a new
        // code is typed.
        binding.verifyCodeInput.setText("")

        // Disable off the control while the servies are being called.
        setContentEnabled(false)

        // A fresh request object is built for every send, including resends.
        val sendNetcodeRequest = createRequest()
        sendNetcodeRequest.netcodeToken = claimToken
        showLoading(getString(R.string.sms_code_getting_message), SendNetcodeRequest.ACTION_NAME)
        context?.let { RequestDispatcher.withTag("NetcodeStepUpFragmentOld").send(it, sendNetcodeRequest) }
    }

    fun createRequest() = SendNetcodeRequest()

    private fun confirmSmsCode() {
        codeConfirmInProgress = true

        binding.confirmButton.isEnabled = false
        // The code is read before the field is cleared, because the clear would otherwise empty
        // it.
        val code = binding.verifyCodeInput.text.toString()
        binding.verifyCodeInput.setText("")

        // The entered code goes into the StepupDetails built by securityHelper, and those details
        // form the body of the verify request.
        val accountAddInfo = securityHelper.buildAccountAgeInfo(code)
        val verifyNetCodeRequest = createConfirmRequest(accountAddInfo)

        verifyNetCodeRequest.verificationToken = claimToken
        showLoadingNonCancelable(getString(R.string.sms_code_confirming_code), VerifyNetcodeRequest.ACTION_NAME)
        context?.let { RequestDispatcher.withTag("NetcodeStepUpFragmentOld").send(it, verifyNetCodeRequest) }
    }

    fun createConfirmRequest(details: StepupDetails) = VerifyNetcodeRequest(details)

    private fun showErrorDialog(code: String?, message: String?, title: String?) {
        setContentEnabled(true)

        // For these three codes no dialog appears; the controls are still re-enabled by the
        // previous line.
        if (code == "GSMS004" || code == "VSMS004" || code == "OTPFrozen") {
            // These error codes are passed on to the listener instead of showing a dialog.
            listener?.onSmsFrozen()
        } else {
            // Code GSMS013 leaves the controls disabled behind the dialog; every other code
            // re-enables them.
            setContentEnabled(code != "GSMS013")
            SystemHelper(context).showDialog(
                title ?: getString(R.string.generic_message_oops),
                message,
                getString(R.string.generic_message_oktext),
                null,
                null,
                null
            )
        }
    }

    private fun handleSendResponse(response: ApiResponse<JalroTixNetcodeResponse>?) {
        val body = response?.getStatus()

        val errorCode = body?.getCode()
        val errorMessage = body?.getMessage()
        val title = body?.getTitle()
        // A null response or status counts as failure, so it reaches showErrorDialog with a null
        // code and the generic title.
        val success = body?.isSuccess() ?: false

        if (success) {
            // Recorded on every successful send, resends included.
            UserContext.getInstance().recordSmsCodeSent()
            // Only handle if not previously sent state.
            if (binding.enterStepUpCodeLayout.visibility != View.VISIBLE) {
                // The netcode field of the response data is passed as the message; in the email
                // case showSentState displays it as the address the code went to.
                showSentState(response?.getData()?.netcode)
            }

            // Re-enable the controls after 15 seconds.
            binding.verifyCodeInput.postDelayed(
                { setContentEnabled(true) }, 15000)

        } else {
            // Failure keeps the current layout and only re-enables the controls or raises the
            // frozen or error handling.
            showErrorDialog(errorCode, errorMessage, title)
        }
    }

    private fun handleConfirmResponse(response: ApiResponse<*>?) {
        val body = response?.getStatus()

        val errorCode = body?.getCode()
        val messageToShow = body?.getMessage()
        val title = body?.getTitle()
        val success =  body?.isSuccess() ?: false

        if (success) {
            // The server message and resendRequest go to the listener so the caller can carry on
            // with the request that needed step-up.
            listener?.onStepUpSuccess(messageToShow, resendRequest)
        } else {
            showErrorDialog(errorCode, messageToShow, title)
        }
    }

    private fun resendSmsCode() {
        // A resend follows the same path as the first request: it clears the input, disables the
        // controls and shows the loading dialog.
        requestNetcode()
    }

    private fun showMaskedMobile() {
        val maskedStepUpMobileNumber =
            if (UserContext.getInstance().getUserSummary().getTwoFaDetails() != null) {
                UserContext.getInstance().getUserSummary().getTwoFaDetails().getMaskedMobileNumber()
            } else {
                ""
            }

        if (TextUtils.isEmpty(maskedStepUpMobileNumber)) {
            binding.stepUpHeading.visibility = View.GONE
            return
        }

        // Replace the X placeholders of the formatted number with asterisks.
        val formattedNumber: String = FormatUtils.formatMobileNumber(maskedStepUpMobileNumber)
        // Each uppercase X becomes an asterisk; for example, "XX12" becomes "**12".
        val mask = Regex("X").replace(formattedNumber, "*")

        binding.stepUpHeading.text = getString(R.string.sms_step_up_verify_code_heading, mask)
    }

    private fun showSentState(message: String?) {
        // The listener is notified every time the sent state is shown, including after a view
        // restore.
        listener?.trackCodeConfirm()

        // The email details are shown only for EMAL with a non-blank message; otherwise only the
        // layouts switch.
        if (stepUpType == IdentifierType.EMAL && message != null && !message.isBlank()) {
            // Show the address the code was sent to and switch the texts to the email variant
            binding.emailText.text = message

            binding.stepUpEmailText.visibility = View.VISIBLE
            binding.stepUpHeading.text = getString(R.string.email_step_up_verify_code_heading)
            binding.stepUpCodeSentHeader.text = getString(R.string.email_step_up_resend_code)
            binding.stepUpIcon.setImageResource(R.drawable.ic_icon_envelope)
        }

        // Switch from the "get code" state to the "enter code" state
        binding.getCodeLayout.visibility = View.GONE
        binding.enterStepUpCodeLayout.visibility = View.VISIBLE
    }

    override fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, context, SendNetcodeRequest.ACTION_NAME) { _, intent ->
            codeRequestInProgress = false
            // The response is stored under the same key as the action name; if that extra is
            // missing, nothing is handled and the controls stay as they were.
            intent?.getParcelableExtra<ApiResponse<JalroTixNetcodeResponse>>(SendNetcodeRequest.ACTION_NAME)?.let {
                handleSendResponse(it)
            }
        }
        LifecycleAwareBroadcastReceiver(lifecycle, context, VerifyNetcodeRequest.ACTION_NAME) { _, intent ->
            codeConfirmInProgress = false
            intent?.getParcelableExtra<ApiResponse<*>>(VerifyNetcodeRequest.ACTION_NAME)?.let {
                handleConfirmResponse(it)
            }
        }
    }
}
