/*
 * Sends a fixed-rate pricing acceptance for the account and option passed in the arguments, then
 * shows the confirmation page the server returns. On first creation, onViewCreated registers a
 * lifecycle-bound broadcast receiver and then dispatches the request behind a non-cancelable
 * progress dialog. A successful broadcast stores the returned ProductRepriceInfo and runs
 * populateViews, which fills the header, toolbar and next steps, reveals the container and sends a
 * page-view event. The in-progress flag and the offer are saved across recreation. Back, the close
 * icon and Continue all leave through the ActivityFinisher read from the arguments.
 */
package app.homeloan.fixedpricing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import app.activity.ActivityFinisher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ServiceErrorBroadcastReceiver
import app.binding.HomeLoanRepriceFixedDoneBinding
import app.loan2.FixedRateOption
import app.loan2.RepriceType
import app.loans.requests.FixedPricingAcceptRequest
import app.nav.FinishAffinityAction
import app.offer.ProductRepriceInfo
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import html.HtmlText
import java.util.Locale

class FixedPricingAcceptFragment : AppNavFragment(), SimpleNamed {
    /**
     * Enabled from creation, so every back press leaves through the same finisher as Close and
     * Continue instead of popping the fragment.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishWithRanch()
        }
    }

    /**
     * Read from the arguments on each access, falling back to a new FinishAffinityAction when the
     * "Ranch" entry is missing or not an ActivityFinisher.
     */
    val ranch: ActivityFinisher<*>
        get() = arguments?.getSerializable("Ranch") as? ActivityFinisher<*>
            ?: FinishAffinityAction()

    private lateinit var binding: HomeLoanRepriceFixedDoneBinding

    /**
     * Null until a successful response or a restored bundle supplies it; the bind methods read it
     * through safe calls, so null yields null or empty texts.
     */
    private var pricingOffer: ProductRepriceInfo? = null

    private var account: Account? = null
    private var selectedOption: FixedRateOption? = null

    /**
     * Set when the dialog is shown and cleared when the response broadcast arrives; it is saved so
     * a recreated fragment can show the dialog again in onResume.
     */
    private var acceptInProgress = false
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ServiceErrorBroadcastReceiver =
        ServiceErrorBroadcastReceiver(activity, ranch)

    private fun onContinueClicked() {
        trackContinue()
        finishWithRanch()
    }

    private fun bindContinueButton() {
        binding.continueButton.setOnClickListener(DebouncedClickListener {
            this.onContinueClicked()
        })
    }

    /**
     * The container was hidden by showLoadingDialog and becomes visible only here, after every
     * bind step has run.
     */
    private fun populateViews() {
        bindToolbar()
        bindPageHeader()
        bindNextSteps()
        bindContinueButton()

        binding.homeLoanContainer.visibility = View.VISIBLE

        sendAnalytics()
    }

    private fun bindPageHeader() {
        binding.header.pageHeaderText = pricingOffer?.dynamicContent?.pageHeader
        binding.header.pageSubheaderText = pricingOffer?.dynamicContent?.intro
    }

    private fun bindNextSteps() {
        // A null nextSteps is parsed as an empty string, which leaves the row title empty.
        binding.nextStepsContentRow.title = (
            HtmlText.fromHtml(
                pricingOffer?.dynamicContent?.nextSteps ?: "",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        )
    }

    private fun bindToolbar() {
        ModalHeader.getInstance(activity).setTitle(pricingOffer?.dynamicContent?.pageTitle)
    }

    /**
     * Hides the content and marks the request as in progress before any dialog exists, so the flag
     * is set even when context is null and no dialog is built.
     */
    private fun showLoadingDialog() {
        binding.homeLoanContainer.visibility = View.GONE
        acceptInProgress = true
        // Dismisses an earlier dialog so that repeated calls leave only one dialog open.
        loadingDialog?.dismiss()
        context?.apply {
            loadingDialog = ReceiverProgressDialogBuilder(this).apply {
                // Uses the same action string as the receiver in registerReceivers.
                addAction(
                    getString(R.string.hlr_fixed_accepted_loading_message),
                    "au.com.brirenix.mobile.actions.FixedPricingAccept"
                )
                // Not cancelable, so the user cannot dismiss the dialog while the acceptance is
                // pending.
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun requestAcceptance() {
        // Without a context, nothing is sent and no dialog is shown.
        context?.apply {
            showLoadingDialog()

            // Account GUID, product key and rate are sent as nullable values; any of them is null
            // when its argument was absent.
            RequestDispatcher
                .forService(simpleNameOf())
                .send(this, FixedPricingAcceptRequest(
                        account?.accountGUID,
                        selectedOption?.productKey,
                        selectedOption?.interestRate
                    ))
        }
    }

    private fun registerReceivers() {
        // Bound to the fragment lifecycle, so it receives nothing once that lifecycle ends.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.FixedPricingAccept"
        ) { _, intent ->
            acceptInProgress = false
            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.FixedPricingAccept")
            val success = response?.response?.isSuccess == true

            if (success) {
                (response?.payload as ProductRepriceInfo?)?.let {
                    pricingOffer = it
                    populateViews()
                }
            }
        }

    }

    /**
     * For example, a product name of "Fixed Plus" gives "fixed plus"; a missing option or name
     * gives "".
     */
    private fun getProductTag(): String = selectedOption?.productName?.lowercase(Locale.getDefault()) ?: ""

    /**
     * Returns an empty page name for a null or unlisted reprice type; the offer name below follows
     * the same rule.
     */
    private fun getAnalyticsPageName() = when (pricingOffer?.repriceType) {
        RepriceType.VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_fixed_accepted_pagename_v2f)
        RepriceType.FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_fixed_accepted_pagename_f2f)
        else -> ""
    }

    private fun getOfferName() = when (pricingOffer?.repriceType) {
        RepriceType.VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_variable_to_fixed)
        RepriceType.FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_fixed_to_fixed)
        else -> ""
    }

    private fun getRateText(): String = FormatUtils.formatDecimalString(selectedOption?.interestRate)

    /**
     * Calling toString on the nullable term gives the text "null" when the option or term is
     * missing.
     */
    private fun getTermText(): String = selectedOption?.fixedRateTerm.toString()

    private fun sendAnalytics() {
        val analyticsPairs = mutableMapOf<String, String>()
        // The task key takes the prefix "tracktask." with the value "1". The rate, term and
        // product keys take the prefix "app.".
        analyticsPairs["tracktask.${getString(R.string.analytics_offers_and_options_offercompleted_task)}"] =
            "1"
        analyticsPairs[getString(R.string.analytics_offername_tag)] = getOfferName()
        analyticsPairs["app.${getString(R.string.analytics_hlrfixedrate_tag)}"] = getRateText()
        analyticsPairs["app.${getString(R.string.analytics_hlrfixedterm_tag)}"] = getTermText()
        analyticsPairs["app.${getString(R.string.analytics_hlrproduct_tag)}"] = getProductTag()
        AnalyticsTracker.getInstance()
            .trackPageView(getAnalyticsPageName(), analyticsPairs)
    }

    private fun trackInteraction(resId: Int) {
        // The event name is the page name followed by the suffix string, so an empty page name
        // leaves just the suffix.
        AnalyticsTracker.getInstance().trackInteractionOnly(getAnalyticsPageName() + getString(resId))
    }

    private fun trackContinue() {
        trackInteraction(R.string.analytics_hlr_fixed_accepted_interaction_continue)
    }

    private fun finishWithRanch() {
        // Does nothing once the fragment is detached from its activity.
        activity?.let {
            ActivityFinisher.finish(ranch, it)
        }
    }

    companion object {
        private const val KEY_IN_PROGRESS = "FixedPricingAcceptInProgress"
        private const val KEY_PRICING_OFFER = "FixedPricingAcceptOffer"
    }

    override fun onResume() {
        super.onResume()
        // Added with this fragment as the lifecycle owner, so the dispatcher removes the callback
        // when that lifecycle is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            backPressedCallback
        )
        // loadingDialog is never saved, so after recreation it is null; a restored in-progress
        // flag then brings the dialog back.
        if (acceptInProgress && loadingDialog == null) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IN_PROGRESS, acceptInProgress)
        // Account and option are not saved because they are read from the arguments again.
        outState.putParcelable(KEY_PRICING_OFFER, pricingOffer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeLoanRepriceFixedDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ModalHeader.getInstance(activity).setLeftOption(null,
            R.drawable.ic_toolbar_close,
            CallbackHolder {
                finishWithRanch()
            })

        // Both values come from the fragment arguments and stay null if their entries are absent.
        account = arguments?.getParcelable("selectedAccount")
        selectedOption = arguments?.getParcelable("selectedOption")

        // On first creation there is no bundle, so the flag starts false and the offer null.
        acceptInProgress = savedInstanceState?.getBoolean(KEY_IN_PROGRESS) ?: false
        pricingOffer = savedInstanceState?.getParcelable(KEY_PRICING_OFFER)

        // Registered before the request is dispatched, so the receiver is in place before the
        // response broadcast can arrive.
        registerReceivers()
        // Send the request only on first creation, so recreating the fragment
        // never sends a second acceptance. A restored accepted offer is shown again.
        if (savedInstanceState == null) requestAcceptance() else pricingOffer?.let { populateViews() }
    }
}
