/*
 * Runs the first step of a code step-up. When the user taps the button, the stored claim token is
 * sent to the server to request a one-time code by SMS or email, and the reply comes back as a
 * broadcast. onCreate reads the token, the resend request and the channel from the arguments, and
 * onViewCreated sets the texts for that channel. A click sets sendingCode, disables the content
 * and dispatches a SendNetcodeRequest. The receiver clears the flag and passes the response to
 * handleNetcodeResponse, which either navigates to the submit screen with the arguments or sends
 * the status to showError.
 */
package au.com.brirenix.mobile.components.stepup

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.RequestStepUpWithIconBinding
import app.request.SendNetcodeRequest
import app.request.VerifyNetcodeRequest
import app.response.JalroTixNetcodeResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper
import accounts.UserContext
import payments.IdentifierType
import androidx.navigation.fragment.findNavController
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener

class RequestNetcodeFragment(smsCodeListener: SmsCodeListener) : SmsStepUpFragment(smsCodeListener) {
    /**
     * Token taken from the arguments, or null when it is absent; it is set on every send request
     * unchanged.
     */
    private var claimToken: String? = null

    /**
     * Only EMAL selects the email texts; every other value, including null, gets the SMS texts.
     */
    private var stepUpType: IdentifierType? = null

    private lateinit var binding: RequestStepUpWithIconBinding

    /**
     * Set on click and cleared when the send broadcast arrives, so onResume can put the button
     * back into its waiting state after a pause.
     */
    private var sendingCode = false

    private var pendingSubscription: ReceiverProgressDialogBuilder? = null

    /**
     * Request to be used to resend a failed code.
     */
    override var resendRequest: NetworkRequestParams<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        resendRequest =
            arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")

        // If the arguments exist but lack "stepUpType", the MOBL name is parsed.
        stepUpType = IdentifierType.parse(
            arguments?.getString(
                "stepUpType",
                IdentifierType.MOBL.name
            )
        )
    }

    /*
     Inflate the Request Netcode layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            RequestStepUpWithIconBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        setResultReceiver(null)

        pendingSubscription = null
    }

    override fun onPause() {
        super.onPause()

        pendingSubscription?.dismiss()
        pendingSubscription = null
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(SendNetcodeRequest.ACTION_NAME)
        filter.addAction(VerifyNetcodeRequest.ACTION_NAME)

        // Check whether we were in the middle of sending a code before being paused
        if (sendingCode) {
            binding.getCodeButton.setStateWaiting(getString(R.string.sending_code_message))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both branches below overwrite this initial value.
        var networkRequestLeftTitle = getString(R.string.sms_code_title)
        if (stepUpType == IdentifierType.EMAL) {
            binding.getCodeHeader.modalSubheaderText = getString(R.string.email_step_up_get_code_identity_subtitle)
            binding.getCodeButton.setStateInitial(getString(R.string.email_stepup_get_code_button_title))
            networkRequestLeftTitle = getString(R.string.email_step_up_page_title)
        } else {
            binding.getCodeHeader.modalSubheaderText = getString(R.string.sms_step_up_get_code_identity_subtitle)
            binding.getCodeButton.setStateInitial(getString(R.string.sms_code_get_button_title))
            networkRequestLeftTitle = getString(R.string.sms_code_title)
        }
        ModalHeader.getOrCreate(activity).setupModalToolbar(
            networkRequestLeftTitle,
            navIcon = R.drawable.action_ui_close_24,
            navAction =  CallbackHolder { listener?.onCancel() })

        if (savedInstanceState != null) {
            // If there is a saved instance state, assume this is a resumption/replace.
            // In this case, enable the content by default.
            setContentEnabled(true)
        }
    }

    /**
     * Create a new Netcode Request.
     *
     * @return The generated [SendNetcodeRequest].
     */
    fun newNetcodeRequest(): SendNetcodeRequest {
        return SendNetcodeRequest()
    }

    /**
     * Register BroadcastReceiver for [SendNetcodeRequest.ACTION_NAME].
     */
    override fun registerReceivers() {
        // The receiver is tied to the fragment lifecycle. The flag is cleared before the null
        // check, so an intent without a parsable response only ends the sending state and changes
        // nothing else.
        LifecycleAwareBroadcastReceiver(lifecycle, context, SendNetcodeRequest.ACTION_NAME) { _, intent ->
            sendingCode = false
            val apiResponse = intent?.getParcelableExtra<ApiResponse<JalroTixNetcodeResponse>>(SendNetcodeRequest.ACTION_NAME)
            
            if (apiResponse != null) {
                handleNetcodeResponse(apiResponse)
            }

        }
    }

    /**
     * Setup the buttons for this fragment.
     */
    override fun setupButtons() {
        // Debounced so that rapid taps do not dispatch several send requests.
        binding.getCodeButton.setOnClickListener(DebouncedClickListener {
            sendNetcode()
        })
    }

    /**
     * Build and send the request to our server for a new netcode
     */
    private fun sendNetcode() {
        // The flag and the disabled content are set before dispatch, so a pause and resume during
        // the request still shows the waiting state.
        sendingCode = true
        setContentEnabled(false)

        val requestIntent = newNetcodeRequest()
        requestIntent.setNetcodeToken(claimToken)

        binding.getCodeButton.setStateWaiting(getString(R.string.sending_code_message))

        // The request is dispatched only while a context is available.
        context?.let { RequestDispatcher.withTag("NetcodeStepUpFragment").dispatch(it, requestIntent) }
    }

    /**
     * Handle the returned response from our request.
     *
     * @param stepUpResponse The response from the request.
     */
    private fun handleNetcodeResponse(stepUpResponse: ApiResponse<JalroTixNetcodeResponse>?) {
        val errorCode = stepUpResponse?.status?.code
        val errorTitle = stepUpResponse?.status?.title
        val errorMessage = stepUpResponse?.status?.message

        // The returned code is written into the arguments on every response, as null when data is
        // missing. Navigation passes these arguments on, so the next screen can read the code.
        arguments?.putString(
            "au.com.brirenix.mobile.whatsmyemail?",
            stepUpResponse?.data?.netcode
        )
        // A null response, a null status or a false flag all count as failure.
        val success = stepUpResponse?.status?.isSuccess == true

        if (success) {
            UserContext.getInstance().recordSmsCodeSent()
            binding.getCodeButton.setStateSuccess(
                getString(
                    when (stepUpType) {
                        IdentifierType.EMAL -> R.string.email_code_sent_button_title
                        else -> R.string.sms_code_sent_button_title
                    }
                ),
            )
            // The same arguments bundle is passed on, so the claim token, the resend request,
            // stepUpType and the stored code all reach the submit screen.
            findNavController()
                .navigate(
                    R.id.sendNetcode_to_submitNetcode,
                    arguments,
                    CampfireModalActivity.getNavOptions()
                )
        } else {
            showError(
                title = errorTitle,
                code = errorCode,
                message = errorMessage
            )

        }
    }

    private fun showError(title: String?, code: String?, message: String?) {
        // Content is re-enabled first so the user can retry. The GSMS013 branch disables it again.
        setContentEnabled(true)
        when {
            // These frozen-state codes go to the listener instead of showing a dialog here; a null
            // listener means nothing is shown.
            code == "GSMS004" || code == "VSMS004" || code == "OTPFrozen" -> listener?.onSmsFrozen()
            // Shows the same dialog as the default branch, but the content stays disabled, so the
            // button cannot send again from this screen.
            code == "GSMS013" -> {
                setContentEnabled(false)

                SystemHelper(context).showDialog(
                    message ?: getString(R.string.generic_message_oops), title,
                    getString(R.string.generic_message_oktext), null, null, null
                )
            }
            else -> {
                SystemHelper(context).showDialog(
                    message ?: getString(R.string.generic_message_oops), title,
                    getString(R.string.generic_message_oktext), null, null, null
                )
            }
        }
    }

    companion object
}
