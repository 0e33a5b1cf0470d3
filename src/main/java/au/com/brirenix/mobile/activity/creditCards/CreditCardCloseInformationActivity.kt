/*
 * Shows the account being closed and its payout figure, then closes the credit card once the user
 * confirms. onCreate registers two receivers, one for the payout reply and one for the closure
 * reply, before it sends the payout request. The payout reply either fills the balance rows or
 * shows the invalid row. The continue button opens a confirm dialog, and only its positive choice
 * sends the closure request. A successful closure removes the account from the cached user summary
 * and opens CreditCardCloseSuccessActivity with the same account; a failure only records an
 * analytics page. Each request shows a progress dialog that the user cannot cancel, and the dialog
 * is kept in progressDialog.
 */
package au.com.brirenix.mobile.activity.creditCards

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.base.ApiResponse
import app.base.ContactUsErrorHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.CreditCardCloseInfoBinding
import app.config.ToolbarAction
import app.request.CreditCardClosureRequest
import app.request.CreditCardPayoutFigureRequest
import app.response.PayoutFigureResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account

class CreditCardCloseInformationActivity : BaseActivity() {

    private lateinit var binding: CreditCardCloseInfoBinding

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private var account: Account? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both checks return before the binding is inflated or the receivers are registered, so
        // nothing later in onCreate runs for a redirected launch.
        if (redirecting) return
        if (shouldRedirect()) return

        trackTaskEvent(getString(R.string.analytics_close_your_account_commenced))
        toolbarAction = ToolbarAction.UP

        binding = CreditCardCloseInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // May be null; the later requests then receive null keys and GUIDs instead of stopping.
        account = intent.getParcelableExtra("selectedAccount")

        // Registered before requestPayoutFigure sends its request, so the payout reply has a
        // listener when it arrives.
        registerReceivers()
        setupCloseButton()
        requestPayoutFigure()

        binding.closingAccountRow.title = account?.accountNickName
        binding.closingAccountRow.content = account?.accountNumber
    }

    override fun onDestroy() {
        super.onDestroy()

        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button behaves like back; the method returns false for every item.
            android.R.id.home -> { onBackPressed() }
        }
        return false
    }

    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, this,
            "CreditCardClosureRequest") { _, intent ->
            val creditCardClosureResponse: ApiResponse<*>? =
                intent?.getParcelableExtra("CreditCardClosureRequest")

            if (creditCardClosureResponse?.status?.isSuccess == true) {
                // The account is dropped from the cached summary before the success screen opens,
                // and that screen gets the same account extra.
                removeAccountFromSummary()
                val intent = Intent(this, CreditCardCloseSuccessActivity::class.java)
                intent.putExtra("selectedAccount", account)
                startActivity(intent)
            } else {
                analytics.trackPage(getString(R.string.analytics_close_your_account_contact_us))
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this,
            "CreditCardPayoutFigureRequest") { _, intent ->
            val payoutFigureResponse: ApiResponse<PayoutFigureResponse>? =
                intent?.getParcelableExtra(
                        "CreditCardPayoutFigureRequest")

            val status = payoutFigureResponse?.status
            val payoutFigure = payoutFigureResponse?.data

            // Needs both a success status and a figure marked valid; any other case, including a
            // null response, shows only the invalid row.
            if (status?.isSuccess == true && payoutFigure?.isValidPayoutFigure == true) {
                val formattedPayoutFigure = payoutFigure.displayPayoutFigure
                // A leading minus is dropped for display, so "-1,250.00" becomes "1,250.00" while
                // "0.00" stays as it is.
                val displayPayoutFigure = if (formattedPayoutFigure.startsWith('-')) {
                    formattedPayoutFigure.substring(1)
                } else {
                    formattedPayoutFigure
                }
                binding.payOffBalanceDetailRow.text = String.format(
                        getString(R.string.credit_card_close_information_payout_title),
                        displayPayoutFigure)
                binding.payOffBalanceDetailRow.visibility = View.VISIBLE
                binding.payOffBalanceDetailInfoRow.visibility = View.VISIBLE
            } else {
                binding.payOffBalanceInvalidDetailRow.visibility = View.VISIBLE
            }
        }

    }

    private fun setupCloseButton() {
        binding.btnContinue.setOnClickListener(DebouncedClickListener {
            analytics.trackTaskCommenced(
                    getString(R.string.analytics_close_your_account_feature_name))
            // The title changes before the dialog opens and stays changed even if the user goes
            // back.
            setToolbarTitle(getString(R.string.analytics_close_your_account_confirmed))

            SystemHelper(this).showDialog(
                    getString(R.string.generic_exit_title),
                    getString(R.string.credit_card_close_information_dialog_description),
                    getString(R.string.credit_card_close_information_dialog_cancel),
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        analytics.trackInteractionOnly(
                                getString(R.string.analytics_close_your_account_confirmed_no_go_back))
                        // Going back only cancels the dialog; no request is sent.
                        dialogInterface.cancel()
                    },
                    getString(R.string.credit_card_close_information_dialog_confirm),
                    DialogInterface.OnClickListener { _, _ ->
                        analytics.trackTaskConfirmed(
                                getString(R.string.analytics_close_your_account_feature_name))
                        analytics.trackInteractionOnly(
                                getString(R.string.analytics_close_your_account_confirmed_im_sure))
                        // This confirmed path is the only place the closure request is sent.
                        requestAccountClosure()
                    })
        })
    }

    /** Requests the payout figure for the selected credit card account. */
    private fun requestPayoutFigure() {
        val postPayoutFigureRequest = CreditCardPayoutFigureRequest(
            account?.accountKey)

        // The dialog is given the request's actionName and is made non-cancelable.
        val progressBuilder = ReceiverProgressDialogBuilder(this)
        progressBuilder.addAction(getString(R.string.credit_card_close_information_loading),
                postPayoutFigureRequest.actionName)
        progressBuilder.setCancelableFlag(false)
        progressBuilder.create()
        progressBuilder.show()
        // onDestroy dismisses whichever dialog was stored here last.
        progressDialog = progressBuilder

        // Sent with the application context rather than the activity.
        RequestDispatcher.getInstance("CreditCardCloseInformationActivity").sendRequest(BrirenixApplication.appContext,
            postPayoutFigureRequest)
    }

    override fun getErrorDialogReceiver(): ErrorDialogReceiver {
        // Uses errorReceiver when one is set, otherwise a new ContactUsErrorHandler for this
        // activity.
        return errorReceiver ?: ContactUsErrorHandler(this)
    }

    /** Requests closure of the selected credit card account. */
    private fun requestAccountClosure() {
        val accountClosureRequest =
            CreditCardClosureRequest(UserContext.getInstance().userSummary.customerGuid,
                    account?.accountGUID)

        val progressBuilder = ReceiverProgressDialogBuilder(this)
        progressBuilder.addAction(getString(R.string.credit_card_close_information_closure_loading),
                accountClosureRequest.actionName)
        progressBuilder.setCancelableFlag(false)
        progressBuilder.create()
        progressBuilder.show()
        progressDialog = progressBuilder

        RequestDispatcher.getInstance("CreditCardCloseInformationActivity").sendRequest(BrirenixApplication.appContext,
            accountClosureRequest)
    }

    /** Removes the selected credit card account from user summary. */
    private fun removeAccountFromSummary() {
        val accountsList = userContext.userSummary.accounts

        // Matches on accountKey and removes only the first match; if nothing matches, null is
        // passed to remove.
        val accountToRemove = accountsList.firstOrNull { account ->
            account.accountKey == this.account?.accountKey
        }

        accountsList.remove(accountToRemove)

        //Mark balances as now needing to be refreshed.
        UserContext.getInstance().clearBalancesRefreshed()
    }

    companion object

}
