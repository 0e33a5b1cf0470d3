/*
 * Runs the SMS step-up screen, where the customer asks for a one-time code to be texted to them.
 * Tapping send or resend dispatches a SendSmsCodeRequest that carries the claim token from the
 * fragment arguments. The reply is picked up by a receiver registered in onCreate for the send
 * action. That receiver clears sendInProgress and either moves on to code entry or resets the
 * button and reports the error. sendInProgress survives recreation through the saved state, so
 * onResume can put the button back into its waiting look while a send is still pending.
 */
package au.com.brirenix.mobile.components.stepup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.request.SendSmsCodeRequest
import app.response.StatusResult
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import com.google.android.material.button.MaterialButton

/**
 * Sends SMS message to the customer
 *
 */
open class RequestSmsFragment(var listener: SmsCodeListener? = null) : Fragment() {

    companion object {
        const val FIELD_COUNT = 8
    }

    lateinit var handler: Handler

    private var sendInProgress: Boolean = false
    private var verifyInProgress: Boolean = false

    private var progressBuilder: ReceiverProgressDialogBuilder? = null
    private var claimToken: String? = null

    open var resendRequest: NetworkRequestParams<*>? = null

    private val tracker = AnalyticsTracker.getInstance()

    /**
     * Produces the dialog title passed as the first argument of showDialog. The three GSMS codes
     * give null, and any other code, including a null one, gets the generic oops text.
     */
    private fun getErrorMessage(errorCode: String?): String? {
        return when (errorCode) {
            "GSMS007", "GSMS008", "GSMS009" -> null
            "VSMS000" -> getString(R.string.sms_code_invalid)
            "GSMS013" -> getString(R.string.generic_message_attention)
            else -> getString(R.string.generic_message_oops)
        }
    }

    /**
     * A null or blank message is replaced by the generic unsuccessful-status text. For example,
     * showFailureDialog(null, null) shows the oops title over that generic body.
     */
    private fun showFailureDialog(errorCode: String?, errorMessage: String?) {
        val userErrorString = if (errorMessage.isNullOrBlank()) {
            getString(R.string.generic_message_unsuccessfulhttpstatuscode)
        } else {
            errorMessage
        }

        // The frozen codes go only to the listener and show no dialog, so the screen leaves to the
        // listener what to do next.
        if ("GSMS004" == errorCode || "VSMS004" == errorCode) {
            listener?.onSmsFrozen()
        } else {
            // GSMS013 is the only case that reveals and enables the resend button, which
            // setupButtons hides at start.
            if ("GSMS013" == errorCode) {
                getResendButton()?.isEnabled = true
                getResendButton()?.visibility = View.VISIBLE
            }
            // With no context, because the fragment is detached, the error is silently dropped.
            context?.let {
                SystemHelper(it).showDialog(
                    getErrorMessage(errorCode),
                    userErrorString,
                    getString(R.string.generic_message_oktext),
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Handle the received result from an attempt to send SMS to the user
     */
    private fun dispatchSendResult(result: StatusResult) {

        val code = result.code
        val message = result.message

        // On success the same arguments are passed on when navigating, so the claim token reaches
        // the code submission destination.
        if (result.success) {
            UserContext.getInstance().recordSmsCodeSent()
            getSendButton()?.setStateSuccess(getString(R.string.sms_code_sent_button_title))
            findNavController().navigate(R.id.sendSms_to_submitCode, arguments, CampfireModalActivity.getNavOptions())
        } else {
            getSendButton()?.setStateInitial(getString(R.string.sms_code_get_button_title))
            showFailureDialog(code, message)
        }
    }

    protected fun requestSmsCode() {
        // The flag is set before the request goes out, so a recreation before the reply still
        // restores the waiting state in onResume.
        sendInProgress = true

        val request = createSmsRequest()
        // The claim token travels in the request's code field, and stays null when the arguments
        // lacked it.
        request.code = claimToken

        context?.let {
            RequestDispatcher.withTag("SmsStepUpFragment").send(it, request)
        }

    }

    /**
     * Resend the SMS
     */
    open fun resendSms() {
        // Records the same analytics event as the first send. Unlike the send button, it does not
        // switch any button into the waiting state.
        tracker.trackSms("trackSMS", getString(R.string.site_cat_get_sms_code))
        requestSmsCode()
    }

    /**
     * Setup buttons for Get SMS and Resend SMS
     */
    open fun setupButtons() {

        getSendButton()?.setOnClickListener(DebouncedClickListener {

            // The waiting state is shown before the request starts, and the receiver later
            // replaces it with the success or initial state.
            getSendButton()?.setStateWaiting(getString(R.string.sms_code_sending_button_title))
            tracker.trackSms("trackSMS", getString(R.string.site_cat_get_sms_code))
            requestSmsCode()
        })
        getSendButton()?.setStateInitial(getString(R.string.sms_code_get_button_title))
        getResendButton()?.setVisibility(android.view.View.GONE)
        getResendButton()?.setOnClickListener(DebouncedClickListener {
            resendSms()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
        resendRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")

        // A missing saved state means a fresh screen, so no send is treated as pending.
        sendInProgress = savedInstanceState?.getBoolean("KEY_SEND_IN_PROGRESS") ?: false

        registerSendReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sms_step_up, container, false)
    }

    override fun onPause() {
        super.onPause()

        progressBuilder?.dismiss()
        progressBuilder = null
    }

    override fun onResume() {
        super.onResume()

        if (sendInProgress) {
            getSendButton()?.setStateWaiting(getString(R.string.sms_code_sending_button_title))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("KEY_SEND_IN_PROGRESS", sendInProgress)
        outState.putBoolean("KEY_VERIFY_IN_PROGRESS", verifyInProgress)
        outState.putParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", resendRequest)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The main-thread handler is created here, so it exists only once a view has been made.
        handler = Handler(Looper.getMainLooper())

        super.onViewCreated(view, savedInstanceState)

        setupButtons()
        // Close modal button
        ModalHeader.getOrCreate(activity).setupModalToolbar(
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder(callback = { listener?.onCancel() })
        )

        listener?.trackCodeRequest()
    }


    /**
     * Left open so subclasses can supply a different request while reusing the send and receive
     * flow.
     */
    open fun createSmsRequest(): SendSmsCodeRequest {
        return SendSmsCodeRequest()
    }

    private fun getResendButton(): MaterialButton? = view?.findViewById(R.id.smsResendBtn)

    private fun getSendButton(): CampfirePrimaryNetworkButtonLarge? = view?.findViewById(R.id.smsStepUpBtn)

    /**
     * The receiver is bound to this fragment's lifecycle and listens on the send action. The reply
     * is read from the extra stored under that same key.
     */
    private fun registerSendReceiver() {
        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.send_sms_code") { _, intent ->
            sendInProgress = false
            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.send_sms_code")
            var result: StatusResult? = null
            var success = false
            if (response != null) {
                result = response.data as StatusResult?
            }
            // Both a success status and a non-null StatusResult are needed to reach
            // dispatchSendResult. A success status with no data falls to the failure path with a
            // null code and message.
            if (response != null && response.status?.isSuccess == true) {
                success = true
            }
            if (success && result != null) {
                dispatchSendResult(result)
            } else {
                getSendButton()?.setStateInitial(getString(R.string.sms_code_get_button_title))
                showFailureDialog(result?.code, result?.message)
            }
        }
    }
}
