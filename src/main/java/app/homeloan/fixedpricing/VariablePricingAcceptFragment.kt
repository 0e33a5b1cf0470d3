/*
 * Shows the confirmation screen after a variable home loan rate offer is accepted for the account
 * passed in the arguments. On first view creation it sends an accept request and shows a
 * non-cancelable progress dialog. A lifecycle-bound broadcast receiver takes the result, keeps the
 * returned ProductDetails in pricingOffer, binds the header, tiles and next steps, reveals the
 * content and records a page view. The acceptInProgress flag is saved with the instance state, so
 * after recreation the request is not sent again and onResume reshows the dialog. Back press,
 * toolbar close and continue all leave through navigateToRanch.
 */
package app.homeloan.fixedpricing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.ServiceErrorBroadcastReceiver
import app.binding.HomeLoanRepriceVariableDoneBinding
import app.loan2.RepriceType.FIXED_HOME_LOAN_REPRICE
import app.loan2.RepriceType.VARIABLE_HOME_LOAN_REPRICE
import app.loans.requests.VariablePricingAcceptRequest
import app.nav.FinishAffinityAction
import app.activity.ActivityFinisher
import app.offer.ProductDetails
import app.offer.RateOffer
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import accounts.SimpleNamed
import html.HtmlText
import analytics.AnalyticsTracker
import java.util.Locale

class VariablePricingAcceptFragment : AppNavFragment(), SimpleNamed {

    companion object {}

    // True while the accept request is outstanding; kept across recreation.
    private var acceptInProgress = false

    /**
     * Null until a successful accept response arrives; every bind and analytics method reads it,
     * so they are only called after it is set.
     */
    private var pricingOffer: ProductDetails? = null
    private lateinit var binding : HomeLoanRepriceVariableDoneBinding
    /**
     * Kept so showLoadingDialog can dismiss an earlier dialog before building a new one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Enabled from construction, so back press always leaves the screen the same way continue
     * does, with no analytics event.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToRanch()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeLoanRepriceVariableDoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registered with the fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        // onViewCreated runs before this, so after recreation with a request still outstanding the
        // dialog is shown again. On first creation the flag is already true here, and the dialog
        // built in loadAcceptance is replaced.
        if (acceptInProgress) {
            showLoadingDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh start the bundle is null, the flag is false and the request below is sent.
        acceptInProgress = savedInstanceState != null &&
                savedInstanceState.getBoolean("variablePricingAcceptInProgress")
        val modalHeader = ModalHeader.getInstance(activity)
        modalHeader.setupModalClose(navIcon = R.drawable.ic_toolbar_close, action = CallbackHolder { handleToolbarClose() })
        // Registered before the request is dispatched, so the result broadcast already has a
        // listener.
        registerReceiver()
        if (!acceptInProgress) {
            loadAcceptance()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("variablePricingAcceptInProgress", acceptInProgress)
    }

    private fun getSelectedAccount(): Account? = arguments?.getParcelable("selectedAccount")

    private fun getPricingOptions(): RateOffer? = arguments?.getParcelable("variablePricingOptions")

    private fun registerReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.VariablePricingAccept") { _, intent ->
            acceptInProgress = false
            val wrapper = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.VariablePricingAccept")
            val success = wrapper?.response?.isSuccess ?: false
            if (success) {
                (wrapper?.data as ProductDetails?)?.let {
                    pricingOffer = it
                    refreshUi()
                }
            }
        }
    }

    /**
     * The tiles are bound before the container is made visible. Page tracking comes last so it
     * reads the same offer the screen shows.
     */
    private fun refreshUi() {
        setToolbarTitle()
        bindHeader()
        bindAllTiles()
        bindNextSteps()
        bindContinueClick()
        binding.doneContainer.visibility = VISIBLE
        trackPageView()
    }

    private fun bindHeader() {
        // Reprice types other than these two leave the subheader null.
        binding.header.pageSubheaderText = (when(pricingOffer?.repriceType) {
            FIXED_HOME_LOAN_REPRICE -> getString(R.string.hlr_variable_accepted_heading_f2v)
            VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.hlr_variable_accepted_heading_v2v)
            else -> null
        })
    }

    private fun setToolbarTitle() {
        val title = when(pricingOffer?.repriceType) {
            FIXED_HOME_LOAN_REPRICE -> getString(R.string.hlr_f2v_title)
            VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.hlr_v2v_title)
            else -> ""
        }
        ModalHeader.getInstance(activity).setTitle(title)
    }

    private fun bindAccountTile() {
        binding.detailsAccountRow.apply {
            title = getSelectedAccount()?.accountNickName
            subtitle = getSelectedAccount()?.accountNumber
            visibility = VISIBLE
        }
    }

    private fun bindPricingTile() {
        binding.detailsProductRow.apply {
            title = pricingOffer?.productName
        }
    }

    private fun bindNextSteps() {
        binding.nextStepsContent.apply {
            // With no next steps, an empty string is converted to HTML.
            title = HtmlText.fromHtml(pricingOffer?.nextStepsContent?.nextSteps ?: "")
        }
    }

    private fun bindFixedRepriceTile() {
        pricingOffer?.apply {
            // The effective date row is shown only for a fixed-to-variable reprice.
            if (repriceType == FIXED_HOME_LOAN_REPRICE) {
                binding.detailsEffectiveDateRow.apply {
                    title = effectiveDate
                    visibility = VISIBLE
                }
            }
        }
    }

    private fun bindMonthlyTile() {
        pricingOffer?.apply {
            val map = periodicRepayments
            map?.let {
                // Only the "Monthly" entry is used. Without it, the repayment row and its alert
                // keep their layout visibility.
                val monthly = map["Monthly"]
                if (monthly != null) {
                    binding.detailsRepaymentRow.apply {
                        // Grouped and rounded to whole dollars in the default locale, e.g. 2345.6
                        // becomes "$2,346" in an English locale.
                        title = String.format("$%,.0f", monthly)
                        visibility = VISIBLE
                        // The alert becomes visible only together with the repayment row.
                        binding.repaymentAlert.visibility = VISIBLE
                    }
                }
            }
        }
    }

    private fun bindAllTiles() {
        // Only the account row is made visible here; the product and rate rows get titles without
        // a visibility change.
        bindAccountTile()
        bindPricingTile()
        bindPerAnnumTile()
        bindFixedRepriceTile()
        bindMonthlyTile()
    }

    private fun bindPerAnnumTile() {
        val offerRateStr = FormatUtils.formatPercent(pricingOffer?.interestRate)
        binding.detailsRateRow.title = getString(R.string.generic_perannum_format, offerRateStr)
    }

    private fun bindContinueClick() {
        binding.continueButton.setOnClickListener(DebouncedClickListener { handleContinue() })
    }

    /**
     * Does nothing when detached, so no dialog is shown and acceptInProgress stays false.
     */
    private fun loadAcceptance() {
        context?.let {
            // Also sets acceptInProgress to true before the request goes out.
            showLoadingDialog()
            // The account GUID may be null if the argument is missing.
            val req = VariablePricingAcceptRequest(getSelectedAccount()?.accountGUID)
            RequestDispatcher.forPageTag(simpleNameOf()).dispatch(it, req)
        }
    }

    private fun getAutomaticRateText(): String {
        val autoRate = when(pricingOffer?.repriceType) {
            // A variable-to-variable offer reports the current default rate; a fixed-to-variable
            // offer reports the rollover rate. Both come from the options argument, not from the
            // response.
            VARIABLE_HOME_LOAN_REPRICE -> getPricingOptions()?.defaultRate?.currentRate
            FIXED_HOME_LOAN_REPRICE -> getPricingOptions()?.defaultRate?.rolloverRate
            else -> null
        }
        return FormatUtils.formatDecimalString(autoRate)
    }

    private fun getLowerRateText(): String {
        return FormatUtils.formatDecimalString(pricingOffer?.interestRate)
    }

    private fun getOfferNameText(): String {
        return when(pricingOffer?.repriceType) {
            FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_fixed_to_variable)
            VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_variable_to_variable)
            else -> ""
        }
    }

    private fun getProductText(): String {
        // Lower-cased with the device locale for the analytics product value.
        return pricingOffer?.productName.toString().toLowerCase(Locale.getDefault())
    }

    private fun getAnalyticsPageName(): String {
        return when(pricingOffer?.repriceType) {
            FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_fixed_to_variable_accepted_pagename)
            VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_variable_to_variable_accepted_pagename)
            else -> ""
        }
    }

    /**
     * Falls back to FinishAffinityAction when the "Ranch" argument is absent or is not an
     * ActivityFinisher.
     */
    fun getRanchArgument(): ActivityFinisher<*> = arguments?.getSerializable("Ranch") as? ActivityFinisher<*>
            ?: FinishAffinityAction()

    private fun navigateToRanch() {
        activity?.let {
            ActivityFinisher.finish(getRanchArgument(), it)
        }
    }

    private fun handleContinue() {
        trackContinueBanking()
        navigateToRanch()
    }

    private fun handleToolbarClose() {
        trackToolbarInteraction()
        navigateToRanch()
    }

    private fun trackToolbarInteraction() {
        trackInteraction(R.string.analytics_hlr_variable_accepted_toolbar_interaction)
    }

    private fun trackContinueBanking() {
        trackInteraction(R.string.analytics_hlr_variable_accepted_continuebanking_interaction)
    }

    private fun trackPageView() {
        val analytics = AnalyticsTracker.getInstance()
        // Each key is built from string resources, some prefixed with "tracktask." or "app.", and
        // "1" marks the offer task as completed.
        analytics.trackPageView(getAnalyticsPageName(), mapOf(
                "tracktask.${getString(R.string.analytics_offers_and_options_offercompleted_task)}" to "1",
                getString(R.string.analytics_offername_tag) to getOfferNameText(),
                "app.${getString(R.string.analytics_hlrautomatic_tag)}" to getAutomaticRateText(),
                "app.${getString(R.string.analytics_hlrlowerrate_tag)}" to getLowerRateText(),
                "app.${getString(R.string.analytics_hlrproduct_tag)}" to getProductText()
        ))
    }

    private fun trackInteraction(@StringRes stringRes : Int) {
        val analytics = AnalyticsTracker.getInstance()
        // The event name is the page name followed directly by the interaction suffix; for an
        // unknown reprice type only the suffix remains.
        analytics.trackInteractionOnly("${getAnalyticsPageName()}${getString(stringRes)}")
    }

    private fun showLoadingDialog() {
        context?.let {
            acceptInProgress = true
            // Dismissing first stops dialogs from stacking when onResume calls this right after
            // loadAcceptance.
            loadingDialog?.dismiss()
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                // Tied to the same action string the receiver in registerReceiver listens for.
                addAction(getString(R.string.hlr_variable_accepted_loading_message), "au.com.brirenix.mobile.actions.VariablePricingAccept")
                // Non-cancelable, so the user cannot dismiss it while the request is outstanding.
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Given the same finisher navigateToRanch uses, so service errors are handled with the same
     * exit target.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
            ServiceErrorBroadcastReceiver(activity, getRanchArgument())

}
