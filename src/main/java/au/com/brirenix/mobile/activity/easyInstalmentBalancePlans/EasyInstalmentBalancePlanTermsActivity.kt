/*
 * Shows the terms for an instalment balance plan, fills the bullet texts from string resources and
 * the loan passed in the launching intent, and submits the plan as a dispatched request. onCreate
 * inflates the binding before populateTexts and the extras block because both write into its
 * views, then wires the buttons and registers the result receiver. Tapping apply builds a submit
 * request from the loan, shows a non-cancelable progress dialog registered with the request's
 * action name, and sends the request. A broadcast named by the request's REQUEST_NAME carrying a
 * successful ApiResponse opens the success screen, and onPause dismisses and drops the dialog.
 */
package au.com.brirenix.mobile.activity.easyInstalmentBalancePlans

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import accounts.EasyInstalmentBalancePlanLoan
import accounts.Offer
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.EasyInstalmentBalancePlanTermsBinding
import app.config.ToolbarAction
import app.request.EasyInstalmentBalancePlanSubmitRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import app.util.FormatUtils
import html.StringUtils.bulletize
import java.math.BigDecimal

/**
 * Presents Easy Instalment Balance Plan terms and conditions and handles user submission
 */
class EasyInstalmentBalancePlanTermsActivity : BaseActivity() {

    /**
     * Read from the "easyInstalmentBalancePlanLoan" extra; stays null when the extra or extras are
     * absent, and then the apply button only records analytics.
     */
    private var instalmentLoan: EasyInstalmentBalancePlanLoan? = null
    /**
     * Offer of the loan; supplies the term and rate for the first bullet and the account GUID and
     * promo code for the submit request.
     */
    private var plan: Offer? = null
    /**
     * Built fresh on each apply tap and cleared in onPause.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private lateinit var binding: EasyInstalmentBalancePlanTermsBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves binding uninitialised and registers no receiver or click
        // listeners.
        if (shouldSkipCreate) return

        setAnalyticsPageName(getString(R.string.analytics_easy_instalment_balance_terms_and_conditions))
        setToolbarAction(ToolbarAction.UP)

        binding = EasyInstalmentBalancePlanTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarStep(R.string.offers_step_4)

        populateTexts()

        // With no extras the first bullet keeps whatever text the layout gives it.
        intent.extras?.run {
            instalmentLoan = getParcelable("easyInstalmentBalancePlanLoan")
            plan = instalmentLoan?.offer
            val term = plan?.termInMonths?.toString()
            val rate = plan?.promoRate
            val formattedRate = if (rate != null) FormatUtils.formatRatePlain(rate) else null

            // The first bullet is replaced only when both values exist; an offer with a term of 12
            // but no promo rate leaves it unchanged.
            if (term != null && formattedRate != null) {
                binding.txtInstalmentTermsTextPoint1.text = bulletize(getString(
                    R.string.balance_instalment_loans_terms_1,
                    formattedRate,
                    term
                ))
            }
        }

        setupButtons()
        registerSuccessReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle toolbar up button
        return when (item.itemId) {
            // The toolbar up arrow behaves exactly like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the dialog from being leaked past the visible lifetime; a later
        // tap creates a new one.
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * this method handles the populating of the terms and conditions texts and the respective bullets
     */
    private fun populateTexts() {
        with(binding) {
            this.txtInstalmentTermsTextPoint2.text =
                bulletize(getString(R.string.instalment_loans_terms_3))
            this.txtInstalmentTermsTextPoint3.text =
                bulletize(getString(R.string.instalment_loans_terms_4))
            this.txtInstalmentTermsTextPoint4.text =
                bulletize(getString(R.string.instalment_loans_terms_5))
            this.txtInstalmentTermsTextPoint5.text =
                bulletize(getString(R.string.instalment_loans_terms_6))
            // Points 6 and 12 are set as plain text without bulletize, unlike the rest.
            this.txtInstalmentTermsTextPoint6.text =
                getString(R.string.instalment_loans_terms_7)
            this.txtInstalmentTermsTextPoint7.text =
                bulletize(getString(R.string.instalment_loans_terms_8))
            this.txtInstalmentTermsTextPoint8.text =
                bulletize(getString(R.string.instalment_loans_terms_9))
            this.txtInstalmentTermsTextPoint9.text =
                bulletize(getString(R.string.balance_instalment_loans_terms_2))
            this.txtInstalmentTermsTextPoint10.text =
                bulletize(getString(R.string.balance_instalment_loans_terms_3))
            this.txtInstalmentTermsTextPoint11.text =
                bulletize(getString(R.string.instalment_loans_terms_11))
            this.txtInstalmentTermsTextPoint12.text =
                getString(R.string.instalment_loans_terms_12)
        }
    }

    /**
     * this method handles the buttons' functions in this activity - submit or go to web page to see full terms
     */
    private fun setupButtons() {
        binding.btnEasyInstalmentBalancePlanTerms.setOnClickListener(
            DebouncedClickListener {
                analytics.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_terms_and_conditions_apply_for_plan))

                // Runs with the loan as receiver, so planNickname, estimatedReductionInBalance and
                // monthlyInstalment are read from it.
                instalmentLoan?.run {
                    // Missing text fields are sent as empty strings and missing amounts as zero
                    // rather than aborting the submission.
                    val request = EasyInstalmentBalancePlanSubmitRequest(
                        plan?.account?.accountGUID.orEmpty(),
                        plan?.promoCode.orEmpty(),
                        planNickname.orEmpty(),
                        estimatedReductionInBalance ?: BigDecimal.ZERO,
                        monthlyInstalment ?: BigDecimal.ZERO
                    )

                    progressDialog =
                        ReceiverProgressDialogBuilder(this@EasyInstalmentBalancePlanTermsActivity).apply {
                            addAction(getString(R.string.balance_instalment_terms_submitting), request.actionName)
                            // The user cannot dismiss the dialog while the request runs; it stays
                            // up until onPause.
                            setCancelableFlag(false)
                            create()
                            show()
                        }

                    RequestDispatcher.withTag("EasyInstalmentBalancePlanTermsActivity")
                        .send(
                            this@EasyInstalmentBalancePlanTermsActivity,
                            request
                        )
                }
            }
        )

        // Opens a confirmation dialog first; OK opens the full terms URL in a browser and cancel
        // just closes the dialog.
        binding.easyInstalmentBalancePlanOfferTermsFull.setOnClickListener(
            DebouncedClickListener {
                SystemHelper(this@EasyInstalmentBalancePlanTermsActivity).showDialog(
                    getString(R.string.generic_message_dialog_header),
                    getString(R.string.generic_message_open_in_browser),
                    getString(R.string.generic_message_canceltext),
                    DialogInterface.OnClickListener { d, _ -> d.cancel() },
                    getString(R.string.generic_message_oktext),
                    DialogInterface.OnClickListener { _, _ ->
                        SystemHelper(this@EasyInstalmentBalancePlanTermsActivity)
                            .openBrowser(getString(R.string.instalment_loans_terms_url))
                    }
                )
            }
        )
    }

    /**
     * Register a listener for the result of
     * [EasyInstalmentBalancePlanSubmitRequest]
     */
    private fun registerSuccessReceiver() {
        // Bound to this activity's lifecycle and filtered on the submit request's REQUEST_NAME,
        // which is also the key of the response extra.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this@EasyInstalmentBalancePlanTermsActivity,
            EasyInstalmentBalancePlanSubmitRequest.REQUEST_NAME
        ) { _, i ->
            i?.getParcelableExtra<ApiResponse<*>>(EasyInstalmentBalancePlanSubmitRequest.REQUEST_NAME)?.let { response ->
                if (response.status.isSuccess) {
                    // A failed or missing response is ignored, leaving the progress dialog
                    // showing; the success screen is started without extras, so its resource
                    // defaults apply.
                    startActivity(Intent(this, EasyInstalmentPlanSuccessActivity::class.java))
                }
            }
        }
    }
}
