/*
 * Routes payment error deliveries by response code. Crypto and policy declines get a dialog that
 * offers a help page in the browser, and fraud and gambling declines get a single OK dialog. Any
 * other code, including a missing one, goes to the inherited fragment dialog. Every button on
 * these special dialogs clears the biller recipient cache and then finishes the activity.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import accounts.ErrorCode
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import app.util.SystemHelper
import payments.ApiResponse
import payments.BillerRecipientCache

class PaymentDeclineHandler(windowHolder: Activity, private val fragmentManager: FragmentManager, private val bundle: Bundle?) : ErrorDialogHandler(windowHolder, fragmentManager) {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The cast names app.base.ApiResponse in full because the unqualified ApiResponse here is
        // the imported payments type, which is what the response field and showBrowserDialog use.
        delivery = intent?.getParcelableExtra(intent.action) as app.base.ApiResponse<*>?
        val code = delivery?.response?.code

        // Each category matches two or three codes. A null code, from a missing delivery or
        // response, matches none of them and takes the else branch.
        val isCryptoPayment = code == ErrorCode.PAYMENT_CONFIRM_CRYPTOCURRENCY_DECLINE.code || code == ErrorCode.PAYMENT_CONFIRM_CRYPTOCURRENCY_DECLINE_PRIME1.code

        val isPolicyDecline = code == ErrorCode.PAYMENT_CONFIRM_POLICY_DECLINE.code || code == ErrorCode.PAYMENT_CONFIRM_POLICY_DECLINE_PRIME1.code

        val isFraudOrGamblingDecline = code == ErrorCode.PAYMENT_DECLINED_FOR_FRAUD.code || code == ErrorCode.PAYMENT_CONFIRM_FRAUD_DECLINE_PRIME1.code || code == ErrorCode.PAYMENT_CONFIRM_GAMBLING_BLOCK.code

        // Branches are tried in order, so crypto is checked before policy, and policy before fraud
        // or gambling.
        when {
            isCryptoPayment -> {
                val url: String = windowHolder.getString(R.string.make_a_payment_confirm_crypto_payments_information_url)
                showBrowserDialog(delivery?.response, url)
            }
            isPolicyDecline -> {
                val url: String = windowHolder.getString(R.string.make_a_payment_confirm_policy_help_page_url)
                showBrowserDialog(delivery?.response, url)
            }
            isFraudOrGamblingDecline -> { // Show Decline Dialog
                val title = delivery?.response?.title
                // The title may stay null, while a missing message becomes an empty string.
                val msg = delivery?.response?.message ?: ""

                val declineDialog = CampfireDialogFragment(
                        title,
                        msg,
                        windowHolder.getString(R.string.generic_message_oktext),
                        positiveListener = DialogInterface.OnClickListener { dialog, which ->
                            onOkClicked(dialog, which)
                        }
                )
                declineDialog.showDialog(fragmentManager, windowHolder.javaClass.simpleName)
            }
            else -> {
                super.onReceive(context, intent)
            }
        }
    }

    private fun showBrowserDialog(response: ApiResponse?, url: String) {
        val title = response?.title
        // Joins the server message and the open-in-browser prompt with one space. If the message
        // is missing, the text starts with that space.
        val message = java.lang.String.format(
                "%s %s",
                response?.message ?: "",
                windowHolder.getString(R.string.make_a_payment_confirm_open_in_browser_message))
        val positiveText = windowHolder.getString(R.string.generic_message_open)
        val neutralText = windowHolder.getString(R.string.generic_message_canceltext)

        CampfireDialogFragment(
                title,
                message,
                positiveText,
                neutralText,
                DialogInterface.OnClickListener { dialog, which ->
                    openUrlInBrowser(url, dialog, which)
                },
                DialogInterface.OnClickListener { dialog, which ->
                    onCancelClicked(dialog, which)
                }
        ).showDialog(fragmentManager, windowHolder.javaClass.simpleName)
    }

    /**
     * Opens the help URL and then finishes the activity, so the user leaves this screen whichever
     * button is pressed.
     */
    private fun openUrlInBrowser(url: String, dialog: DialogInterface?, which: Int) {
        SystemHelper(windowHolder).openBrowser(url)
        finishActivity()
    }

    private fun onOkClicked(dialog: DialogInterface?, which: Int) {
        finishActivity()
    }

    private fun onCancelClicked(dialog: DialogInterface?, which: Int) {
        finishActivity()
    }

    /**
     * Shared by every button on the three special dialogs, so the cache is reset on each exit path
     * before the activity finishes.
     */
    private fun finishActivity() {
        BillerRecipientCache.reset()
        windowHolder.finish()
    }

}
