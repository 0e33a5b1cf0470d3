/*
 * Shows an easy instalment balance offer passed in by the launching intent, with a collapsible FAQ
 * and a contact link, then chains two requests before opening the set-up screen. Pressing continue
 * shows a loading dialog and sends an offer details request. That request's success broadcast
 * stores the response and sends a monthly repayment calculation built from the offer and those
 * details. The calculation's success broadcast starts the set-up activity with the offer and both
 * responses as extras. A failed status or a missing account GUID or promo code dismisses the
 * dialog instead, and onPause dismisses it too.
 */
package au.com.brirenix.mobile.activity.easyInstalmentBalancePlans

import accounts.Offer
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.EasyInstalmentBalancePlanDetailsBinding
import app.config.ToolbarAction
import app.request.MonthlyRepaymentCalcRequest
import app.request.OfferDetailsRequest
import app.response.EasyInstalmentBalancePlanCalcRepaymentResponse
import app.response.OfferDetailsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import html.StringUtils
import java.math.BigDecimal

class EasyInstalmentBalancePlanDetailsActivity: BaseActivity() {

    /**
     * Rebuilt on each showLoadingDialog call and null until the first one, so every dismiss uses a
     * safe call.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Stays null when the extra is absent, which leaves the header unset and makes continue only
     * dismiss the dialog.
     */
    private var selectedOffer: Offer? = null
    /**
     * Held from the details step so it can be forwarded alongside the calculation result.
     */
    private var offerDetailsResponse: OfferDetailsResponse? = null

    private lateinit var binding: EasyInstalmentBalancePlanDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips all setup, so binding stays uninitialised and neither receiver is
        // registered.
        if (isRedirecting) return

        this.binding = EasyInstalmentBalancePlanDetailsBinding.inflate(layoutInflater)

        setToolbarTitle(getString(R.string.analytics_easy_instalment_balance_detail))
        analyticsTracker.trackTaskCommenced(getString(R.string.analytics_easy_instalment_balance_feature_name))

        setNavigationAction(ToolbarAction.UP)

        setContentView(binding.root)

        setToolbarTitleRes(R.string.offers_step_1)

        // The same key is written back out when starting the set-up screen.
        selectedOffer = intent.extras?.getParcelable<Offer>(EasyInstalmentBalancePlanDetailsActivity.SELECTED_OFFER)
        // The header is set only when both the offer and its promo rate exist; the rate and the
        // term in months fill the format's two arguments in that order.
        selectedOffer?.let { offer ->
            offer.promoRate?.let { promoRate ->
                binding.txtOfferHeader.text = String.format(getString(R.string.balance_instalment_details_info_header) ,  FormatUtils.formatRatePlain(promoRate), offer.termInMonths.toString())
            }
        }

        binding.btnFAQLayout.setOnClickListener(
                DebouncedClickListener {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_detail_faq))
                    // Any state other than VISIBLE, including INVISIBLE, counts as collapsed and
                    // is expanded with the up chevron.
                    if (binding.txtFAQLayout.visibility == View.VISIBLE) {
                        binding.txtFAQLayout.visibility = View.GONE
                        binding.arrowShowFAQ.setImageResource(R.drawable.ic_chevron_down)
                    } else {
                        binding.txtFAQLayout.visibility = View.VISIBLE
                        binding.arrowShowFAQ.setImageResource(R.drawable.ic_chevron_up)
                    }
                }
        )

        // linkify FAQ item 6 to Contact Us
        binding.txtOfferFAQBody6.movementMethod = LinkMovementMethod.getInstance()
        binding.txtOfferFAQBody6.text =
                StringUtils.linkify(
                        getString(R.string.balance_instalment_details_FAQ_body_6),
                        getString(R.string.balance_instalment_details_FAQ_body_6_contact_us),
                        DebouncedClickListener {
                            BaseNavigator.obtain(this).navigateToContactUs()
                        }
                )

        // Both receivers are bound to this lifecycle, and their action names are the same ones the
        // loading dialog registers.
        LifecycleAwareBroadcastReceiver(
                lifecycle,
                this,
                OfferDetailsRequest.ACTION,
                callback = { _, intent -> onOfferDetailsBroadcast(intent) }
        )

        LifecycleAwareBroadcastReceiver(
                lifecycle,
                this,
                MonthlyRepaymentCalcRequest.actionName,
                callback = { _, intent -> onCalcRepaymentBroadcast(intent) }
        )

        binding.btnEasyInstalmentBalancePlanDetails.setOnClickListener(
                DebouncedClickListener {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_detail_continue))
                    // A null GUID or promo code stays null through the safe calls, which sends
                    // loadOfferDetails down its else branch.
                    loadOfferDetails(selectedOffer?.account?.accountGUID?.toString(), selectedOffer?.promoCode?.toString())
                }
        )
    }

    private fun loadOfferDetails(accountGUID: String?, promoCode: String?) {
        // Both identifiers are needed for the request, so the dialog is shown only when a request
        // is actually sent.
        if (accountGUID != null && promoCode != null) {
            showLoadingDialog()
            RequestDispatcher.forTag("EasyInstalmentBalancePlanDetailsActivity").send(this, OfferDetailsRequest(accountGUID, promoCode))
        } else {
            loadingDialog?.dismiss()
        }
    }

    private fun onOfferDetailsBroadcast(intent: Intent?) {
        // A broadcast without the extra is ignored, leaving any open dialog in place.
        intent?.getParcelableExtra<ApiResponse<*>>(OfferDetailsRequest.ACTION)?.run {
            if (status.isSuccess) {
                (payload as OfferDetailsResponse?)?.run {
                    offerDetailsResponse = this
                    sendCalcRepaymentRequest(this)
                }
            } else {
                loadingDialog?.dismiss()
            }
        }
    }

    private fun onCalcRepaymentBroadcast(intent: Intent?) {
        intent?.getParcelableExtra<ApiResponse<*>>(MonthlyRepaymentCalcRequest.actionName)?.run {
            if (status.isSuccess) {
                (payload as EasyInstalmentBalancePlanCalcRepaymentResponse?)?.run {
                    // The loading dialog is not dismissed here and is closed by onPause when the
                    // new activity covers this one.
                    startActivity(
                            Intent(this@EasyInstalmentBalancePlanDetailsActivity, EasyInstalmentBalancePlanSetUpActivity::class.java)
                                    .putExtra(SELECTED_OFFER, selectedOffer)
                                    .putExtra(CALC_REPAYMENT_RESPONSE, this)
                                    .putExtra(OFFER_DETAILS_RESPONSE, offerDetailsResponse)
                    )
                }
            } else {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Sent with the application context, not the activity.
     */
    private fun sendCalcRepaymentRequest(offerDetailsResponse: OfferDetailsResponse) {
        RequestDispatcher.forTag("EasyInstalmentBalancePlanDetailsActivity").send(
                BrirenixApplication.appContext,
                MonthlyRepaymentCalcRequest(
                        selectedOffer?.minimumAmount ?: BigDecimal.ZERO,
                        selectedOffer?.promoRate ?: BigDecimal.ZERO,
                        selectedOffer?.termInMonths ?: 0,
                        offerDetailsResponse.interestFreeMonths,
                        offerDetailsResponse.statementDueDays,
                        offerDetailsResponse.purchaseBalance ?: BigDecimal.ZERO)
        )
    }

    override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        loadingDialog = ReceiverProgressDialogBuilder(
                context = this@EasyInstalmentBalancePlanDetailsActivity
        ).apply {
            // The same loading text is registered for both request actions, so one dialog covers
            // the whole chain.
            addAction(getString(R.string.credit_card_close_information_loading), OfferDetailsRequest.ACTION)
            addAction(getString(R.string.credit_card_close_information_loading), MonthlyRepaymentCalcRequest.actionName)
            setCancelableFlag(true)
            // Cancelling the dialog closes this screen rather than just stopping the wait.
            setOnCancelListener { finish() }
            create()
            show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow behaves the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {
        /**
         * Extra keys for the set-up activity, and also the key used to read the offer in onCreate.
         */
        private const val SELECTED_OFFER = "selectedOffer"
        private const val CALC_REPAYMENT_RESPONSE = "calcRepaymentResponse"
        private const val OFFER_DETAILS_RESPONSE = "offerDetailsResponse"
    }

}
