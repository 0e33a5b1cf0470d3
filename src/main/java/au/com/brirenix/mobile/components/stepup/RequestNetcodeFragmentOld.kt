/*
 * Runs the step-up screen where the user asks for a one-time code by SMS or email inside a modal.
 * onCreate reads the claim token, resend request and step-up type from the fragment arguments, and
 * onViewCreated sets the text and icon for email or shows the masked mobile number. Either button
 * calls requestNewCode, which dispatches a SendNetcodeRequest carrying the claim token and shows a
 * loading dialog. The receiver registered for that request's action passes the reply to
 * handleResponse, which moves to the submit-code screen on success or calls showError otherwise.
 * The awaitingCode flag links requestNewCode, the receiver and onResume so the loading dialog can
 * be shown again after a pause.
 */
package au.com.brirenix.mobile.components.stepup

import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.StepUpWithIconBinding
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import app.ui.ReceiverProgressDialogBuilder
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import payments.IdentifierType
import app.request.SendNetcodeRequest
import app.request.VerifyNetcodeRequest
import app.response.JalroTixNetcodeResponse
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.SystemHelper

/**
 * Step up fragment netcode is requested and then code is entered.
 */
class RequestNetcodeFragmentOld(
    smsCodeListener: SmsCodeListener
) : SmsStepUpFragment(smsCodeListener) {
    /**
     * Read from the arguments in onCreate and set on every send request, so it stays null when the
     * argument is missing.
     */
    private var claimToken: String? = null
    /**
     * Only EMAL changes the screen to email wording; any other value gets the masked mobile
     * heading.
     */
    private var stepUpType: IdentifierType? = null
    private lateinit var binding: StepUpWithIconBinding

    /**
     * Set to null in both onPause and onDestroy, so the fragment keeps no dialog across a pause.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var volleyRequest: NetworkRequestParams<*>? = null

    /**
     * Set to true in requestNewCode and back to false only when the send reply arrives, so it
     * covers the wait while the fragment is paused.
     */
    private var awaitingCode = false

    /**
     * Backed by volleyRequest, which onCreate fills from the parcelable argument.
     */
    override var resendRequest: NetworkRequestParams<*>?
        get() = volleyRequest
        set(request) {
            volleyRequest = request
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        resendRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")
        // When the stepUpType key is absent, the default MOBL name is parsed, so the SMS layout is
        // the fallback.
        stepUpType = IdentifierType.parse(arguments?.getString("stepUpType", IdentifierType.MOBL.name))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StepUpWithIconBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        loadingDialog = null
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed here, and onResume shows it again if a code is still awaited.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(SendNetcodeRequest.ACTION_NAME).apply {
            addAction(VerifyNetcodeRequest.ACTION_NAME)
        }

        if (awaitingCode) {
            showLoading(getString(R.string.sms_code_getting_message), SendNetcodeRequest.ACTION_NAME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var modalTitle = getString(R.string.sms_code_title)

        if (stepUpType == IdentifierType.EMAL) {
            binding.getCodeSubtitle.text = getString(R.string.email_step_up_get_code_identity_subtitle)
            binding.getStepUpCodeButton.text = getString(R.string.email_stepup_get_code_button_title)
            binding.getCodeIcon.setImageResource(R.drawable.ic_icon_envelope)
            modalTitle = getString(R.string.email_step_up_page_title)
        } else {
            updateMaskedNumber()
        }

        ModalHeader.getOrCreate(activity).setupModalToolbar(
            title = modalTitle,
            navIcon = R.drawable.action_ui_close_24,
            navAction = CallbackHolder({ listener?.onCancel() })
        )

        // A non-null state means the view is being recreated, so the content is enabled again.
        if (savedInstanceState != null) {
            setContentEnabled(true)
        }
    }

    override fun setupButtons() {
        binding.getStepUpCodeButton.setOnClickListener(DebouncedClickListener {
            requestNewCode()
        })
        binding.resendCodeText.setOnClickListener(DebouncedClickListener {
            resendCode()
        })
    }

    fun newNetcodeRequest(): SendNetcodeRequest {
        return SendNetcodeRequest()
    }

    private fun updateMaskedNumber() {
        // When twoFaDetails is null the value is empty, and the heading is then hidden.
        val maskedStepUpMobileNumber = if (UserContext.getInstance().userSummary.twoFaDetails != null) {
            UserContext.getInstance().userSummary.twoFaDetails.maskedMobileNumber
        } else {
            ""
        }
        if (TextUtils.isEmpty(maskedStepUpMobileNumber)) {
            binding.stepUpHeading.visibility = View.GONE
            return
        }
        // Every uppercase X in the formatted number becomes an asterisk, so X1X2 would show as
        // *1*2.
        val formattedNumber = FormatUtils.formatMobileNumber(maskedStepUpMobileNumber ?: "")
        // Masking digits are shown as asterisks
        binding.stepUpHeading.text = getString(
            R.string.sms_step_up_verify_code_heading,
            Regex("X").replace(formattedNumber, "*")
        )
    }

    /**
     * Request a new code to be sent.
     */
    private fun requestNewCode() {
        awaitingCode = true
        // Clears any earlier entry and keeps the content disabled until a reply or an error
        // re-enables it.
        binding.verifyCodeInput.setText("")
        setContentEnabled(false)

        val request = newNetcodeRequest()
        request.setNetcodeToken(claimToken)
        showLoading(getString(R.string.sms_code_getting_message), SendNetcodeRequest.ACTION_NAME)

        // With no context the request is not sent, even though awaitingCode and the loading dialog
        // are already set.
        context?.let {
            RequestDispatcher.withTag("NetcodeStepUpFragmentOld").dispatch(it, request)
        }
    }

    override fun registerReceivers() {
        // Bound to the fragment lifecycle, and it clears awaitingCode before reading the reply. A
        // reply missing from the intent is ignored.
        LifecycleAwareBroadcastReceiver(lifecycle, context, SendNetcodeRequest.ACTION_NAME) { _, intent ->
            awaitingCode = false
            val response = intent?.getParcelableExtra<ApiResponse<JalroTixNetcodeResponse>>(SendNetcodeRequest.ACTION_NAME)
            if (response != null) {
                handleResponse(response)
            }
        }
    }

    /**
     * Handle response to requesting NetCode from Card Connections.
     */
    private fun handleResponse(response: ApiResponse<JalroTixNetcodeResponse>?) {
        val action = response?.status?.code
        val message = response?.status?.message
        val title = response?.status?.title
        // The returned netcode is written into the arguments before navigate, so the same bundle
        // carries it to the submit screen.
        arguments?.putString("au.com.brirenix.mobile.whatsmyemail?", response?.data?.netcode)
        // A missing status or response counts as failure.
        val success = response?.status?.isSuccess ?: false
        if (success) {
            UserContext.getInstance().recordSmsCodeSent()
            findNavController().navigate(
                R.id.sendNetcode_to_submitNetcode,
                arguments,
                CampfireModalActivity.getNavOptions()
            )
        } else {
            showError(action, message, title)
        }
    }

    /**
     * Show modal dialog with error
     */
    private fun showError(code: String?, message: String?, title: String?) {
        setContentEnabled(true)
        // These three codes go to the listener's frozen handling, and no dialog is shown.
        if ("GSMS004" == code || "VSMS004" == code || "OTPFrozen" == code) {
            listener?.onSmsFrozen()
        } else {
            if ("GSMS013" == code) {
                // Undoes the enable above, so for this code the content stays disabled behind the
                // dialog.
                setContentEnabled(false)
            }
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

    /** Resend a code */
    private fun resendCode() {
        // Resend takes the same path as a first request, so it sends a new SendNetcodeRequest and
        // not resendRequest.
        requestNewCode()
    }

    companion object
}
