/*
 * Lets the user ask for a one-time code ahead of step-up verification. A debounced button click
 * sends a SendNetcodeRequest that carries the claim token from the fragment arguments, and a
 * lifecycle-bound broadcast receiver takes the reply. A successful reply is recorded in the user
 * context. A failed one either reports a frozen state to the listener or shows an error dialog.
 * The sendInProgress flag is set when a send starts and cleared when the reply arrives, which lets
 * onResume restore the button's waiting state.
 */
package au.com.brirenix.mobile.components.stepup

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.RequestDispatcher
import app.base.NetworkRequestParams
import app.base.ApiResponse
import app.binding.RequestStepUpWithIconBinding
import app.request.SendNetcodeRequest
import app.request.VerifyNetcodeRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import accounts.UserContext
import app.response.JalroTixNetcodeResponse
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import payments.IdentifierType

/**
 * Fragment for requesting a step-up code to be sent.
 */
class StepUpCodeFragment(smsCodeListener: SmsCodeListener) : SmsStepUpFragment(smsCodeListener) {

  private lateinit var binding: RequestStepUpWithIconBinding

  /**
   * Read from the fragment arguments in onCreate and attached to every send request; stays null if
   * the argument is absent.
   */
  private var claimToken: String? = null
  /**
   * Picks the labels in onViewCreated; null or any value other than EMAL falls back to the SMS
   * wording.
   */
  private var stepUpType: IdentifierType? = null
  /**
   * Backing field for resendRequest.
   */
  private var volleyRequest: NetworkRequestParams<*>? = null
  /**
   * True from the start of a send until its reply broadcast arrives, and kept across pause and
   * resume.
   */
  private var sendInProgress = false
  private var receiverRegistration: ReceiverProgressDialogBuilder? = null

  /**
   * Handle error cases
   */
  private fun showSendError(code: String?, message: String?, title: String?) {
    // Content is re-enabled first, so each failure path leaves the form usable unless a later step
    // turns it off again.
    setContentEnabled(true)

    // These three codes mean no further codes can be sent for now, so the listener handles them
    // and no dialog is shown.
    if ("GSMS004" == code || "VSMS004" == code || "OTPFrozen" == code) {
      listener?.onSmsFrozen()
    } else {
      // For example, code GSMS013 disables the content again while the dialog still shows; any
      // other code leaves it enabled.
      setContentEnabled("GSMS013" != code)
      val systemHelper = SystemHelper(context)
      systemHelper.showDialog(title
          ?: getString(R.string.generic_message_oops), message, getString(R.string.generic_message_oktext), null, null, null)
    }
  }

  /**
   * Handle the send response.
   */
  private fun handleSendResponse(response: ApiResponse<JalroTixNetcodeResponse>?) {
    val code = response?.error?.code
    val message = response?.error?.message
    val title = response?.error?.title
    // A response without an error object counts as a failure, so it reaches showSendError with a
    // null code, message and title and shows the generic oops dialog.
    val success = response?.error?.isSuccess ?: false
    if (!success) {
      showSendError(code, message, title)
    } else {
      UserContext.getInstance().recordSmsCodeSent()
    }
  }

  /**
   * Send a code.
   */
  private fun sendCode() {
    sendInProgress = true
    // Stays disabled until the reply arrives; showSendError re-enables it on failure.
    setContentEnabled(false)
    val request = createSmsRequest()
    request.setNetcodeToken(claimToken)
    binding.getCodeButton.setStateWaiting(getString(R.string.sending_code_message))
    context?.let { RequestDispatcher.withTag("NetcodeStepUpFragment").send(it, request) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    claimToken = arguments?.getString("PROPERTY_CLAIM_TOKEN")
    stepUpType = (arguments?.getSerializable("stepUpType") as? IdentifierType)
    // Goes through the resendRequest setter, which stores the value in volleyRequest.
    resendRequest = arguments?.getParcelable<NetworkRequestParams<*>>("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = RequestStepUpWithIconBinding.inflate(inflater,container, false)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    listener = null
    receiverRegistration = null
  }

  override fun onPause() {
    super.onPause()
    receiverRegistration?.dismiss()
    receiverRegistration = null
  }

  override fun onResume() {
    super.onResume()

    val filterSms = IntentFilter(SendNetcodeRequest.ACTION_NAME)
    filterSms.addAction(VerifyNetcodeRequest.ACTION_NAME)

    // A send started before the pause may still be waiting for its reply, so the waiting label is
    // shown again.
    if (sendInProgress)
      binding.getCodeButton.setStateWaiting(getString(R.string.sending_code_message))
  }

  /**
   * Set the labels.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    when (stepUpType) {
      IdentifierType.EMAL -> {
        binding.getCodeHeader.modalSubheaderText = getString(R.string.email_step_up_get_code_identity_subtitle)
        binding.getCodeButton.setStateInitial(getString(R.string.email_stepup_get_code_button_title))
      }

      else -> {
        binding.getCodeHeader.modalSubheaderText = getString(R.string.sms_step_up_get_code_identity_subtitle)
        binding.getCodeButton.setStateInitial(getString(R.string.sms_code_get_button_title))
      }
    }

    // After recreation the content is re-enabled whatever the earlier sending state was.
    if (savedInstanceState != null)
      setContentEnabled(true)
  }

  /**
   * Create an [SendNetcodeRequest]
   *
   * @return an [SendNetcodeRequest]
   */
  override fun createSmsRequest(): SendNetcodeRequest {
    return SendNetcodeRequest()
  }

  override var resendRequest: NetworkRequestParams<*>?
    get() = volleyRequest
    set(req) {
      volleyRequest = req
    }

  /**
   * Register receivers.
   */
  override fun registerReceivers() {
    // Listens only for the send action and is bound to the fragment lifecycle.
    LifecycleAwareBroadcastReceiver(lifecycle, context, SendNetcodeRequest.ACTION_NAME)
    { _, intent ->
      sendInProgress = false
      val response = intent?.getParcelableExtra<ApiResponse<JalroTixNetcodeResponse>>(SendNetcodeRequest.ACTION_NAME)

      // A null payload only clears the flag, and no error is shown.
      if (response != null) handleSendResponse(response)
    }

  }

  public override fun setupButtons() {
    binding.getCodeButton.setOnClickListener(DebouncedClickListener {
      sendCode()
    })
  }

  companion object
}
