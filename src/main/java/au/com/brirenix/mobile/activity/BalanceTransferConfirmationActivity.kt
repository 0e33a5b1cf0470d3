/*
 * Shows a balance transfer read from the intent's "balanceTransfer" parcelable and, on confirm,
 * sends it as a submit request while a progress dialog watches the same broadcast action. Results
 * come back as broadcasts on that action. The lifecycle-aware receiver sends a success with a
 * payload to the success screen, stamped with the transaction date. The receiver from
 * displayErrorTo shows a dialog for failures that need no step-up. isSubmitting is set after the
 * request is sent and cleared when any result arrives, so onResume can rebuild the dialog that
 * onPause dismissed.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import java.math.BigDecimal
import java.util.Date
import app.activity.BaseNavigator
import payments.PaymentDetails
import app.request.BalanceTransferSubmitRequest
import app.response.TransactionResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.SystemHelper

class BalanceTransferConfirmationActivity : BaseActivity() {

  companion object

  /**
   * True from the moment the request is sent until a result broadcast arrives; onResume relies on
   * it to restore the progress dialog.
   */
  private var isSubmitting = false
  private var transferDetails: PaymentDetails? = null
  private var progressDialogBuilder: ReceiverProgressDialogBuilder? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When the base class is redirecting, nothing below runs: no layout, no receiver and no
    // confirm button.
    if (isRedirecting) {
      return
    }
    setProgressMessage(getString(R.string.balance_transfer_confirmation_submitting))
    setAnalyticsScreenName(getString(R.string.site_cat_balance_transfer_confirmation))
    setContentView(R.layout.activity_balance_transfer_confirmation)

    val toolBarTitle =
        findViewById<TextView>(R.id.txtToolbarTitle)
    toolBarTitle.text = resources.getText(R.string.balance_transfer_confirmation_activity_title)

    // Stays null when there are no extras or no parcelable under "balanceTransfer"; the whole
    // view-binding block below is then skipped, so the confirm button never gets a listener.
    transferDetails = intent.extras?.let {
      intent.extras!!.getParcelable<PaymentDetails>("balanceTransfer")
    }

    // Listens on the same action string used by the progress dialog and the error receiver, and
    // sends every broadcast, success or failure, to handleSubmitResult.
    LifecycleAwareBroadcastReceiver(
        lifecycle,
        this,
        "au.com.brirenix.mobile.balancetransfersubmitrequest"
    ) { _, intent ->
      handleSubmitResult(intent)
    }

    transferDetails?.let {
      findViewById<TextView>(R.id.txtBalanceTransferLabel).let { view ->
        view.text = getString(R.string.balance_transfer_success_label)
      }
      findViewById<TextView>(R.id.txtCardFrom).let { view ->
        view.text = FormatUtils.formatCardNumberGrouped(it.otherBankCardNumber)
      }
      findViewById<TextView>(R.id.txtAmount).let { view ->
        view.text = FormatUtils.formatMoneyPlain(it.amount)

      }
      findViewById<TextView>(R.id.txtFees).let { view ->
        view.text = FormatUtils.formatMoneyPlain(it.secondaryAmount)
      }
      // A missing offer or rate is shown as a zero rate, and a missing term passes an empty string
      // into the term text.
      findViewById<TextView>(R.id.txtRate).let { view ->
        view.text = getString(
            R.string.balance_transfer_rate_text,
            FormatUtils.formatRatePlain(
                it.offer?.promoRate ?: BigDecimal.ZERO
            )
        )
      }
      findViewById<TextView>(R.id.txtTerm).let { view ->
        view.text = getString(
            R.string.balance_transfer_term_text,
            it.offer?.termInMonths?.toString() ?: ""
        )
      }
      findViewById<TextView>(R.id.txtCardTo).let { view ->
        view.text = it.offer?.account?.accountNickName
      }
      findViewById<TextView>(R.id.txtCardToDesc).let { view ->
        view.text = FormatUtils.formatCardNumberGrouped(
            it.offer?.account?.accountNumber
        )
      }
      findViewById<Button>(R.id.btnConfirm).let { view ->
        view.setOnClickListener(DebouncedClickListener{
          submitTransfer()
        })
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    transferDetails = null
  }

  override fun onPause() {
    super.onPause()
    // The dialog is dropped here and rebuilt in onResume only while a submit is still outstanding.
    progressDialogBuilder?.dismiss()
  }

  override fun onResume() {
    super.onResume()
    if (isSubmitting) {
      showProgress(
          getString(R.string.balance_transfer_confirmation_submitting)
      )
    }
  }

  /**
   * Reads the same extra as handleSubmitResult but acts only on failures that don't require
   * step-up. A payload flagged softError sends the user back, and any other failure leaves for
   * home.
   */
  override fun displayErrorTo(): ErrorDialogReceiver {
    return object : ErrorDialogReceiver(this) {
      override fun onReceive(context: Context, intent: Intent) {
        val response =
          intent.getParcelableExtra<ApiResponse<TransactionResponse>>("au.com.brirenix.mobile.balancetransfersubmitrequest")
        if (response != null && !response.status.isStepUpRequired && !response.status.isSuccess) {
          val errorMessage = response.status.message
          val isSoftError = response.payload != null && response.payload?.softError == true
          showErrorDialog(errorMessage, isSoftError)
        }
      }
    }
  }

  override fun onExitRequested() {
    exitToHome()
  }

  private fun handleSubmitResult(intent: Intent?) {
    // Cleared before the response is checked, so even a failed or unreadable result stops onResume
    // from re-showing progress. Non-success results do nothing more here because the error
    // receiver handles them.
    isSubmitting = false
    val response = intent?.getParcelableExtra<ApiResponse<TransactionResponse>>(
        "au.com.brirenix.mobile.balancetransfersubmitrequest"
    )

    if (response?.status?.isSuccess == true) {
      if (response.payload != null) {
        //this would be a TransactionResponse
        openSuccessScreen(response.payload.transactionDate)
      }
    }
  }

  private fun showProgress(message: String) {
    // A new builder replaces the stored one on each call. Cancelling the dialog cancels this
    // activity's requests through the dispatcher tag and closes the screen.
    progressDialogBuilder = ReceiverProgressDialogBuilder(this)
        .addAction(
            message,
            "au.com.brirenix.mobile.balancetransfersubmitrequest"
        )
        .setOnCancelListener {
          RequestDispatcher.forTag("BalanceTransferConfirmationActivity").cancel(this)
          finish()
        }
    val progressDialog = progressDialogBuilder!!.create()
    progressDialog!!.show()
  }

  /**
   * Writes the date onto the same details object and forwards it under the same "balanceTransfer"
   * key. The activity then finishes, so back navigation doesn't return to this confirmation.
   */
  private fun openSuccessScreen(transactionDate: Date) {
    val detailsIntent = Intent(this, BalanceTransferSuccessActivity::class.java)
    detailsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    transferDetails?.date = transactionDate
    detailsIntent.putExtra("balanceTransfer",transferDetails)
    startActivity(detailsIntent)
    finish()
  }

  private fun submitTransfer() {
    // A missing account GUID or promo code is sent as an empty string. Progress is shown before
    // the request goes out, and the flag is set only after submit returns.
    transferDetails?.let {
      val accountRequest = BalanceTransferSubmitRequest(
          it.offer.account?.accountGUID ?: "",
          it.otherBankCardNumber,
          it.offer.promoCode ?: "",
          it.amount
      )
      showProgress(getString(R.string.balance_transfer_confirmation_submitting))
      RequestDispatcher.forTag("BalanceTransferConfirmationActivity").submit(
          this,
          accountRequest
      )
      isSubmitting = true
    }
  }

  private fun showErrorDialog(errorMessage: String, isSoftError: Boolean) {
    // A soft error returns to the previous screen on OK; any other error abandons the flow via
    // exitToHome.
    if (isSoftError) {
      SystemHelper(this).showDialog(
          getString(R.string.generic_message_oops),
          errorMessage,
          getString(R.string.generic_message_oktext),
          { _, _ ->
            onBackPressed()
          },
          null,
          null
      )
    } else {
      SystemHelper(this).showDialog(
          getString(R.string.generic_message_oops),
          errorMessage,
          getString(R.string.generic_message_oktext),
          { _, _ ->
            exitToHome()
          },
          null,
          null
      )
    }
  }

  private fun exitToHome() {
    // Closes this screen, sends the task to the back, resets the navigator stack and then asks for
    // the home destination.
    finish()
    moveTaskToBack(true)
    navigator.reset()
    BaseNavigator.from(this).navigateHome()
  }

}
