/*
 * Obtains a travel insurance single sign-on launch URL and hands it to subclasses. requestSsoUrl
 * sends the request, and a receiver registered in onCreate listens on the matching action name. On
 * a successful reply the receiver stores ssoUrl and calls onSsoUrlReady. The awaitingResponse flag
 * is shared by the request, the receiver and the progress dialog, so a dialog dropped in onPause
 * is rebuilt in onResume while a reply is still pending.
 */
package au.com.brirenix.mobile.activity.creditCardTravelInsurance

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.request.CreditCardTravelInsuranceSsoRequest
import app.request.ServiceAction
import app.response.CreditCardTravelInsuranceOverseasResponse
import app.response.LaunchUrlResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import html.StringUtils

@SuppressLint("Registered")
open class BaseTravelInsuranceSsoUrlActivity : BaseActivity() {

    companion object

    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from requestSsoUrl or showProgressDialog until a reply arrives or dismissProgressDialog
     * runs; onResume reads it to decide whether to show the dialog again.
     */
    private var awaitingResponse = false

    /**
     * Your SSO URL. (valid after the request returns)
     */
    var ssoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerResponseReceiver()
    }

    override fun onPause() {
        super.onPause()

        // The dialog goes on every pause, but awaitingResponse is left as it is so onResume can
        // restore it.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        if (awaitingResponse && progressDialog == null) {
            showProgressDialog()
        }
    }

    /**
     * Subclasses override this callback to act on the received SSO URL
     */
    open fun onSsoUrlReady() {
    }

    fun registerResponseReceiver() {
        LifecycleAwareBroadcastReceiver(lifecycle, this,
            "CreditCardTravelInsuranceSSOUrlRequest") { _, intent ->
            val ssoUrlResponse: ApiResponse<LaunchUrlResponse>? =
                intent?.getParcelableExtra("CreditCardTravelInsuranceSSOUrlRequest")

            // Cleared on any reply, successful or not.
            awaitingResponse = false
            if (ssoUrlResponse?.status?.isSuccess == true) {
                // A missing launchUrl becomes an empty string; a failed status leaves ssoUrl
                // untouched and skips onSsoUrlReady.
                ssoUrl = ssoUrlResponse.data?.launchUrl.orEmpty()
                onSsoUrlReady()
            }
        }
    }

    fun showProgressDialog() {
        awaitingResponse = true
        // Any earlier dialog is dismissed first, so repeated calls leave only one shown.
        progressDialog?.dismiss()
        val progressBuilder = ReceiverProgressDialogBuilder(this)
        progressBuilder.addAction(getString(R.string.webview_message_loading),
                "CreditCardTravelInsuranceSSOUrlRequest")
        progressBuilder.setCancelableFlag(false)
        progressBuilder.create()
        progressBuilder.show()
        progressDialog = progressBuilder
    }

    fun dismissProgressDialog() {
        awaitingResponse = false
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun createClickableSpan(response: CreditCardTravelInsuranceOverseasResponse): SpannableString {
        val links = HashMap<String, View.OnClickListener>()
        val replacements = response.legalDisclaimerLinkReplacements
        // Keys are the link phrases, so two replacements with the same text keep only the later
        // listener.
        replacements.forEachIndexed { index, linkText ->
            links[linkText.linkText] = DebouncedClickListener {
                // Launch link
                val url = replacements[index].link
                val systemHelper = SystemHelper(this)
                systemHelper.openLink(url)
            }
        }

        return StringUtils.linkifyAll(response.legalDisclaimerTextContent, links)
    }

    fun requestSsoUrl(customerGuid: String,
                      accountGuid: String,
                      actionType: ServiceAction) {
        // Set before sending so that a pause and resume before the reply brings up the dialog;
        // this method does not show one itself.
        awaitingResponse = true
        val request = CreditCardTravelInsuranceSsoRequest(customerGuid, accountGuid, actionType)
        RequestDispatcher.getInstance("BaseTravelInsuranceSSOUrlActivity").sendRequest(this, request)
    }
}
