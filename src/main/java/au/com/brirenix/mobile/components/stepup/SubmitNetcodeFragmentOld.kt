/*
 * Drives a step-up screen where the user receives a one-time code, by SMS or by email, and submits
 * it for verification. In onCreate the fragment arguments supply the contact, the claim token, the
 * pending request and the mode (mobile or email). onViewCreated then fills in the headings and
 * wires the buttons. Code entry sends a verify request through a RequestDispatcher named after
 * this class while a progress dialog is shown. Results come back as broadcasts whose receivers
 * clear the in-progress flags and hand off to the result handlers, and onResume uses those flags
 * to re-show a dialog that onPause dismissed.
 */
package au.com.brirenix.mobile.components.stepup

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher

import app.request.BankRequest
import app.request.SendNetcodeRequest
import app.request.VerifyNetcodeRequest

import accounts.UserContext

import app.response.JalroTixNetcodeResponse

import app.ui.ReceiverProgressDialogBuilder

import app.ui.ext.applyModalHeader
import app.ui.ext.hideKeyboard

import app.util.FormatUtils
import app.util.SecurityHelper
import app.util.SystemHelper

import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher

import au.com.brirenix.mobile.stepupcallback.SmsCodeListener

import payments.IdentifierType
import payments.StepupDetails

open class SubmitNetcodeFragmentOld : SubmitStepupCodeFragment {
    private var email: String? = null
    private var dialog: ReceiverProgressDialogBuilder? = null
    /**
     * Selects the email or mobile layout in updateStepUpView; when the argument is missing it
     * falls back to MOBL.
     */
    protected var stepUpType: IdentifierType? = null

    /**
     * enableDelayMillis is how long after onViewCreated the resend link becomes enabled; it
     * defaults to 15000 ms.
     */
    constructor(smsCodeListener: SmsCodeListener, enableDelayMillis: Long = 15000L) : super(smsCodeListener, enableDelayMillis)

    private val securityHelper: SecurityHelper = SecurityHelper.getInstance()

    /**
     * Backed by volleyRequest, which comes from the arguments. It is handed to onStepUpSuccess
     * once verification succeeds.
     */
    override var pendingRequest: NetworkRequestParams<*>?
        get() = volleyRequest
        set(value) {
            volleyRequest = value
        }

    fun createConfirmRequest(details: StepupDetails): VerifyNetcodeRequest {
        return VerifyNetcodeRequest(details)
    }

    /**
     * The token is passed through as the netcode token unchanged, including when it is null.
     */
    override fun createResendRequest(token: String?): BankRequest {
        val requestResend = SendNetcodeRequest()
        requestResend.setNetcodeToken(token)
        return requestResend

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_stepup_with_icon, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys are read exactly as written; any argument that is absent leaves its field null.
        email = this.arguments?.getString("au.com.brirenix.mobile.whatsmyemail?")
        claimToken = this.arguments?.getString("PROPERTY_CLAIM_TOKEN")
        volleyRequest = arguments?.getParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")
        // The default MOBL name applies only when the stepUpType key is absent or maps to null.
        stepUpType = IdentifierType.parse(arguments?.getString("stepUpType",
            IdentifierType.MOBL.name))
    }

    override fun onPause() {
        super.onPause()
        // Only the most recently shown dialog is dismissed here; onResume builds a new one if a
        // request is still outstanding.
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The flags stay true until a receiver or onProgressCancel clears them, so a request still
        // running when the user returns gets its dialog back.
        if (sendInProgress) {
            showProgressDialog(getString(R.string.sms_code_getting_message), SendNetcodeRequest.ACTION_NAME)
        }
        if (verifyInProgress) {
            showProgressDialog(getString(R.string.sms_code_confirming_code), VerifyNetcodeRequest.ACTION_NAME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStepUpView(email)
        setupListeners()
        // After a restore the resend link is enabled at once; the delayed call below enables it
        // again later either way.
        if (savedInstanceState != null) {
            getResendCodeView()?.isEnabled = true
        }
        // If the code view is null, nothing is scheduled.
        getVerifyCodeView()?.postDelayed({
            enableResendNow()
        }, enableDelayMillis)
    }

    override fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            SendNetcodeRequest.ACTION_NAME
        ) { context, intent ->
            run {
                sendInProgress = false
                // The result of a send-code request goes to handleSubmitResult. If the extra is
                // missing, only the flag is cleared and the screen stays as it is.
                val response = intent?.getParcelableExtra<ApiResponse<JalroTixNetcodeResponse>>(
                    SendNetcodeRequest.ACTION_NAME
                )
                response?.let {
                    handleSubmitResult(response)
                }
            }
        }
        LifecycleAwareBroadcastReceiver(lifecycle, context, VerifyNetcodeRequest.ACTION_NAME) { context, intent ->
            run {
                verifyInProgress = false
                // The result of the verify request is routed to handleResendResult.
                val response = intent?.getParcelableExtra<ApiResponse<*>>(VerifyNetcodeRequest.ACTION_NAME)
                response?.let {
                    handleResendResult(response)
                }
            }
        }
    }

    private fun submitCode() {
        verifyInProgress = true
        getConfirmButton()?.isEnabled = false
        val code = getVerifyCodeView()?.text.toString()
        // Clearing the field fires the text watcher, which disables confirm again because the
        // length 0 is not 6.
        getVerifyCodeView()?.text = ""
        // The entered code is wrapped by securityHelper into the StepupDetails that the verify
        // request carries.
        val accountAgeInfo: StepupDetails = securityHelper.buildAccountAgeInfo(code)
        val request = createConfirmRequest(accountAgeInfo)
        // The claim token read from the arguments authorises this verification.
        request.setVerificationToken(claimToken)
        showProgressDialog(getString(R.string.sms_code_confirming_code),VerifyNetcodeRequest.ACTION_NAME)
        context?.let {
            // This dispatcher name is the same one onProgressCancel cancels through. With a null
            // context nothing is sent, but verifyInProgress stays set.
            RequestDispatcher.forName(
                SubmitNetcodeFragmentOld::class.java.name
            ).dispatch(
                it, request
            )
        }
    }

    /**
     * Sends through the superclass's requestResend and then shows the progress dialog; the
     * get-code button calls requestResend directly without a dialog.
     */
    private fun requestCode() {
        requestResend()
        showProgressDialog(getString(R.string.sms_code_getting_message), SendNetcodeRequest.ACTION_NAME)
    }


    private fun handleResendResult(response: ApiResponse<*>?) {
        val code = response?.response?.code
        val message = response?.response?.message
        val title = response?.response?.title
        // A null response, or a null isSuccess, counts as failure. showError then receives null
        // fields and shows the generic dialog.
        val success = response?.response?.isSuccess ?: false
        when {
            success -> {
                // On success the listener receives the server message together with the pending
                // request taken from the arguments.
                listener?.onStepUpSuccess(message, pendingRequest)
            }
            else -> showError(code, message, title)
        }
    }

    private fun handleSubmitResult(response: ApiResponse<JalroTixNetcodeResponse>?) {
        val code = response?.response?.code
        val message = response?.response?.message
        val title = response?.response?.title
        val success = response?.response?.isSuccess ?: false
        when {
            success -> {
                UserContext.getInstance().recordSmsCodeSent()
                // The netcode from the body is passed as the contact. In email mode a non-blank
                // value replaces the shown email; in mobile mode it is ignored because
                // showMaskedMobile reads UserContext instead.
                updateStepUpView(response?.body?.netcode)
                // Resend is locked for a fixed 15000 ms after each successful send, independent of
                // enableDelayMillis.
                getResendCodeView()?.isEnabled = false
                getVerifyCodeView()?.postDelayed({
                    enableResendLater()
                }, 15000L)
            }
            else -> showError(code, message, title)
        }
    }

    private fun enableResendLater() {
        getResendCodeView()?.isEnabled = true
    }

    private fun enableResendNow() {
        getResendCodeView()?.isEnabled = true
    }

    private fun showError(code: String?, message: String?, title: String?) {
        // Resend is re-enabled first so the user can try again; only GSMS013 turns it back off.
        resendButton?.isEnabled = true
        when (code) {
            "GSMS004", "VSMS004", "OTPFrozen" -> {
               // The frozen codes hand off to the listener and show no dialog.
               listener?.onSmsFrozen()
            }
            "GSMS013" -> {
                resendButton?.isEnabled = false
                showErrorToUser(title, message)
            }
            else -> {
                showErrorToUser(title, message)
            }
        }
    }

    private fun showErrorToUser(title: String?, message: String?) {
        SystemHelper(context)
            .showDialog(
                title ?: getString(R.string.generic_message_oops),
                message, getString(R.string.generic_message_oktext),
                null, null, null
            )
    }

    private fun showMaskedMobile() {
        // When there are no twoFaDetails the contact becomes empty, so the heading is hidden
        // below.
        val mobileContact = if (UserContext.getInstance().userSummary.twoFaDetails != null) {
            UserContext.getInstance().userSummary.twoFaDetails.maskedMobileNumber
        } else {
            ""
        }
        if (TextUtils.isEmpty(mobileContact)) {
            getHeadingView()?.visibility = View.GONE
            return
        }
        val formattedMobile = FormatUtils.formatter.formatMobileNumber(mobileContact)
        // every X of the formatted number is shown as *
        val maskedMobile = Regex("X").replace(formattedMobile, "*")
        getHeadingView()?.text = getString(R.string.sms_step_up_verify_code_heading, maskedMobile)
    }

    /**
     * Each call builds a new dialog and stores it in dialog, which is what lets onPause dismiss
     * the latest one. With a null context nothing is shown and dialog keeps its previous value.
     */
    private fun showProgressDialog(message: String, action: String) {
        context?.let {
            val dialogBuilder = ReceiverProgressDialogBuilder(it)
            dialogBuilder.addAction(message, action)
            // Cancelling clears both in-progress flags and cancels through the dispatchers named
            // after the builder's class and after this fragment's class.
            dialogBuilder.setCancelableFlag(true)
            dialogBuilder.setOnCancelListener { i -> onProgressCancel(dialogBuilder, i) }
            dialogBuilder.create()
            dialogBuilder.show()
            dialog = dialogBuilder
        }
    }

    /**
     * Both flags are cleared whichever request was running, so onResume will not re-show the
     * dialog.
     */
    private fun onProgressCancel(progress: ReceiverProgressDialogBuilder, dialog: DialogInterface) {
        sendInProgress = false
        verifyInProgress = false
        RequestDispatcher.forName(progress.javaClass.name).cancel(progress.context)
        RequestDispatcher.forName(SubmitNetcodeFragmentOld::class.java.name).cancel(progress.context)
    }

    /**
     * Called from onViewCreated with the argument email and again after each successful send, so
     * trackCodeConfirm fires each time.
     */
    private fun updateStepUpView(contact: String?) {
        listener?.trackCodeConfirm()
        // EMAL with a blank contact matches neither branch, which leaves the headings as the
        // layout inflated them.
        if (stepUpType == IdentifierType.EMAL && contact != null && !contact.isBlank()
        ) {
            getEmailText()?.text = contact
            getStepUpEmailLayout()?.visibility = View.VISIBLE
               getHeadingView()?.text = getString(R.string.email_step_up_verify_code_heading)
               getCodeSentHeader()?.text = getString(R.string.email_step_up_resend_code)
                getStepUpIcon()?.setImageResource(R.drawable.ic_icon_envelope)
                activity?.findViewById<Toolbar>(R.id.toolbar_parent)?.applyModalHeader(text = this.getString(
                    R.string.email_step_up_page_title
                    ))

        } else if (stepUpType == IdentifierType.MOBL) {
            showMaskedMobile()
        }
        // Both modes end by hiding the get-code section and showing code entry.
        getGetCodeLayout()?.visibility = View.GONE
        getEnterCodeLayout()?.visibility = View.VISIBLE
    }

    fun setupListeners() {
        getVerifyCodeView()?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // Confirm is enabled only at exactly six characters; five or seven keep it
                // disabled.
                getConfirmButton()?.isEnabled = editable.length == 6
            }
        })

        getGetCodeButton()?.setOnClickListener(DebouncedClickListener{
            requestResend()
        })

        // The resend link goes through requestCode, so unlike the get-code button it shows the
        // progress dialog.
        getResendCodeView()?.setOnClickListener(DebouncedClickListener {
            requestCode()
        })

        getConfirmButton()?.setOnClickListener(DebouncedClickListener {
            getVerifyCodeView()?.let {
                it.hideKeyboard()
            }
            submitCode()
        })

    }

    /**
     * Set in onCreate from the arguments and read and written through pendingRequest.
     */
    private var volleyRequest: NetworkRequestParams<*>? = null


    /* Views of this fragment's layout, looked up by id */
    private fun getStepUpIcon(): ImageView? {
        // Each getter performs a fresh lookup and returns null when there is no view, before
        // onCreateView or after it is destroyed, so callers' safe calls do nothing then.
        return view?.findViewById(R.id.iconStepUpIcon)
    }
    private fun getStepUpEmailLayout(): ViewGroup? {
        return view?.findViewById(R.id.stepUpEmailText)
    }
    private fun getEmailText(): TextView? {
        return view?.findViewById(R.id.txtEmail)
    }

    private fun getCodeSentHeader(): TextView? {
        return view?.findViewById(R.id.txtStepUpCodeSentHeader)
    }

    private fun getGetCodeButton(): Button? {
        return view?.findViewById(R.id.btnGetStepUpCode)
    }

    private fun getResendCodeView(): TextView? {
        return view?.findViewById(R.id.txtResendCode)
    }

    private fun getConfirmButton(): Button? {
        return view?.findViewById(R.id.btnConfirm)
    }

    private fun getHeadingView(): TextView? {
        return view?.findViewById(R.id.txtStepUpHeading)
    }

    private fun getVerifyCodeView(): TextView? {
        return view?.findViewById(R.id.txtVerifyCode)
    }

    private fun getEnterCodeLayout(): ViewGroup? {
        return view?.findViewById(R.id.enterStepUpCodeLayout)
    }

    private fun getGetCodeLayout(): ViewGroup? {
        return view?.findViewById(R.id.getCodeLayout)
    }

}
