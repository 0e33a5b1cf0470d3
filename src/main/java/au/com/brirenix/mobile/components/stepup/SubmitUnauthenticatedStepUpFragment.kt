/*
 * Verifies a step-up code before the user has logged in. It supplies the request builders, texts
 * and receivers that the parent code fragment asks for. View setup sets the header and button
 * texts, wires the help button and registers receivers. A receiver built on demand through
 * sendSmsReceiverFactory reacts to a successful code send by disabling resend and resetting the
 * submit label. Service errors go to a nested receiver that reopens resend and shows the trouble
 * controls.
 */
package au.com.brirenix.mobile.components.stepup

import android.app.Activity
import android.os.Bundle
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import app.activity.BaseNavigator
import app.base.ErrorDialogReceiver
import app.base.ApiResponse
import app.request.BankRequest
import request.ResendSmsCodeRequest
import app.request.StepUpVerifySmsRequest
import app.request.VerifySmsCodeRequest
import app.response.StatusResult
import app.util.CallbackHolder
import app.util.ModalHeader
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import payments.StepupDetails

/**
 * Fragment for capturing security code before user is logged in.
 */
class SubmitUnauthenticatedStepUpFragment(smsCodeListener: SmsCodeListener? = null) : SubmitStepupCodeFragment(smsCodeListener) {

  /**
   * Builds a new receiver on each call, listening for the send_sms_code action; only a status
   * whose success is true changes the buttons, and anything else is ignored.
   */
  private val lifecycleReceiver: () -> FragmentLifecycleAwareBroadcastReceiver = {
    FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.send_sms_code") { _, intent ->
      if (intent != null) {
        val response = intent.getParcelableExtra<ApiResponse<StatusResult>?>("au.com.brirenix.mobile.actions.send_sms_code")
        if (response != null) {
          val status = response.data
          if (status != null && status.success) {
            // Resend stays off once a code has gone out; ServiceErrorReceiver turns it back on
            // after an error.
            resendButton?.isEnabled = false
            submitButton?.setStateInitial(getString(R.string.otn_button_submit))
          }
        }
      }
    }
  }

  override fun setupToolbar() {

    ModalHeader.getOrCreate(activity).apply {
      // The close icon cancels the whole step-up through the listener.
      setupModalToolbar(navIcon = R.drawable.action_ui_close_24, navAction = CallbackHolder {
        listener?.onCancel()
      })
      resetToolbar()
    }
  }

  override fun createResendRequest(code: String?): BankRequest {
    val request = ResendSmsCodeRequest()
    // The code passed in, which may be null, is set on the request as given.
    request.code = code
    return request
  }
  /**
   * Set labels.
   */

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    super.onViewCreated(view, savedInstanceState)

    modalHeader?.modalHeaderText = getString(R.string.sms_code_unauthenticated_verify_title)
    modalHeader?.modalSubheaderText = getString(R.string.sms_code_unauthenticated_body)
    // Submit starts with the waiting-for-SMS text, and a successful send broadcast later replaces
    // it with the submit label.
    submitButton?.setStateInitial(getString(R.string.sms_code_getting_sms_message))
    troubleButton?.setOnClickListener(DebouncedClickListener {
      context?.let { BaseNavigator.obtain(it).openHelp() }
    })

    // Runs on every view creation, so a recreated view registers again.
    registerReceivers()
  }

  override val sendSmsReceiverFactory: () -> FragmentLifecycleAwareBroadcastReceiver
    get() = lifecycleReceiver

  override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
    // An existing receiver is reused when one is set, so repeated calls do not build a second one.
    return serviceErrorBroadcastReceiver ?: ServiceErrorReceiver(activity, this)
  }

  override fun createSubmitRequest(details: StepupDetails): VerifySmsCodeRequest {
    return StepUpVerifySmsRequest(details)
  }

  private class ServiceErrorReceiver internal constructor(activity: Activity, private val fragment: SubmitUnauthenticatedStepUpFragment): ErrorDialogReceiver(activity) {
    /**
     * Does not call the base showErrorDialog; instead it reopens resend, shows the trouble text
     * and button, and marks submit as failed.
     */
    override fun showErrorDialog() {
      fragment.resendButton?.isEnabled = true
      fragment.troubleTextView?.visibility = View.VISIBLE
      fragment.troubleButton?.visibility = View.VISIBLE
      fragment.submitButton?.setStateFailure(fragment.getString(R.string.sms_code_did_not_sms_appnav))

    }
  }
}
