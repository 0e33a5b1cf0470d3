/*
 * Shows a home-loan repricing screen that lists the current rate and the variable and fixed
 * options for the account passed in the fragment arguments. On view creation it registers a
 * lifecycle-bound broadcast receiver. It then shows a cancelable loading dialog and dispatches
 * AllPricingOptionsRequest, unless restored state says a request is already pending. A successful,
 * non-null RateOptions response is stored in pricingOptions, every section is rebound from it, and
 * a page view is tracked. Tile taps log an interaction named after the current page, then open the
 * next step through BaseNavigator with the same account.
 */
package app.homeloan.fixedpricing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.nav.FinishAffinityAction
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ServiceErrorBroadcastReceiver
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.HomeLoanRepriceOptionsBinding
import app.ui.ext.putParcelableInto
import html.HtmlText
import app.loan2.RepriceType
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.offer.RateOptions
import app.loans.requests.AllPricingOptionsRequest
import accounts.SimpleNamed as HasServiceTag
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.ModalHeader
import java.util.LinkedHashMap

/**
 * Reads the Account and the optional "Ranch" finisher from arguments on demand and never caches
 * them, so both always reflect the current arguments Bundle.
 */
class AllPricingOptionsFragment : AppNavFragment(), HasServiceTag {

    companion object {
        /**
         * The same key reads the account from arguments and writes it into the Bundle handed to
         * the fixed and variable screens.
         */
        private const val EXTRA_SELECTED_ACCOUNT = "selectedAccount"
    }

    /**
     * True from dispatch until the response broadcast arrives. It is saved in onSaveInstanceState
     * so a recreated fragment does not send a second request, and onResume uses it to bring the
     * dialog back.
     */
    private var loadingInProgress = false
    /**
     * Kept so that showLoadingDialog can dismiss an earlier dialog before creating a new one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Null until the first successful response. Every bind method reads it through safe calls, so
     * missing parts yield null texts rather than a crash.
     */
    private var pricingOptions: RateOptions? = null
    /**
     * Assigned in onCreateView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HomeLoanRepriceOptionsBinding

    private fun fetchPricingOptions() {
        // Without an attached context nothing is shown or sent, and the loading flag stays as it
        // was.
        val ctx = context ?: return
        showLoadingDialog()
        // binding.optionsContainer stays hidden until a successful response makes it visible again.
        binding.optionsContainer.visibility = View.GONE

        val account =  selectedAccount
        // The reply arrives as a broadcast handled in registerReceivers. With no account in
        // arguments, the request carries a null GUID.
        RequestDispatcher.forTag(simpleNameOf()).send(ctx,
                AllPricingOptionsRequest(account?.accountGUID))
    }

    /**
     * Chosen by reprice type and by which offers exist. For example, a variable reprice with only
     * a headline fixed option gives the ..._variable_options_fixed string. Any other or null type
     * gives an empty string, so interaction names then consist of the interaction suffix alone.
     */
    private val analyticsPageName : String
        get() = when (pricingOptions?.repriceType) {
            RepriceType.VARIABLE_HOME_LOAN_REPRICE -> {
                val hasVariableOffer = pricingOptions?.variableRateOffer != null
                val hasFixedOffer = pricingOptions?.headlineFixedRateOption != null
                when {
                    hasVariableOffer && hasFixedOffer -> getString(R.string.analytics_hlr_all_options_pagename_variable_options_fixed_or_variable)
                    hasFixedOffer -> getString(R.string.analytics_hlr_all_options_pagename_variable_options_fixed)
                    hasVariableOffer -> getString(R.string.analytics_hlr_all_options_pagename_variable_options_variable)
                    else -> getString(R.string.analytics_hlr_all_options_pagename_variable_options_none)
                }
            }
            RepriceType.FIXED_HOME_LOAN_REPRICE -> {
                getString(R.string.analytics_hlr_all_options_pagename_fixed_options)
            }
            else -> ""
        }

    private fun bindRateBanner() {
        // The title goes to the ModalHeader instance for the hosting activity, not to this
        // fragment's layout.
        val modal = ModalHeader.getInstance(activity)
        val pageTitle = pricingOptions?.dynamicContent?.pageTitle
        modal.setTitle(pageTitle)
    }

    private fun bindPageHeader() {
        binding.pageHeader.pageHeaderText = pricingOptions?.dynamicContent?.pageHeader
        // Falls back to an empty string so HtmlText.fromHtml is never given null.
        val intro = pricingOptions?.dynamicContent?.intro ?: ""
        binding.pageHeader.pageSubheaderText = HtmlText.fromHtml(intro)
    }

    /**
     * When a headline fixed option exists, the full tile with rate, repayment and an open action
     * is shown. Otherwise fixedTileAlt is shown with a contact-us button. Only the chosen tile is
     * made visible here.
     */
    private fun bindOptionContent() {
        if (pricingOptions?.headlineFixedRateOption != null) {
            bindHomeLoanRepriceTile()
        }
        else {
            bindFixedOptionTile()
        }
    }

    private fun bindFixedOptionTile() {
        binding.fixedTileAltHeaderRow.heading = pricingOptions?.dynamicContent?.fixedTitle
        binding.fixedTileAltContentRow.title = pricingOptions?.dynamicContent?.fixedDescription
        binding.fixedTileAltContactUsButton.setOnClickListener(DebouncedClickListener { openContactUs() })
        binding.fixedTileAlt.visibility = View.VISIBLE
    }

    private fun bindHomeLoanRepriceTile() {
        binding.fixedOptionTile.title = pricingOptions?.dynamicContent?.fixedTitle
        binding.fixedOptionTile.description = pricingOptions?.dynamicContent?.fixedDescription
        binding.fixedOptionTile.rate = pricingOptions?.headlineFixedRateOption?.interestRate
        binding.fixedOptionTile.rateLabel = pricingOptions?.headlineFixedRateOption?.interestRateName
        // Repayment is looked up under the "Monthly" key; a missing key leaves the field null.
        binding.fixedOptionTile.estimatedMonthlyRepayment = pricingOptions?.headlineFixedRateOption?.periodicRepayments?.get("Monthly")
        binding.fixedOptionTile.disclaimer = pricingOptions?.dynamicContent?.fixedRateDisclaimer
        binding.fixedOptionTile.buttonAction = (DebouncedClickListener { openFixedOption() })
        binding.fixedOptionTile.visibility = View.VISIBLE
    }

    /**
     * Every optional row is hidden first, so only rows backed by this response appear. For
     * example, a fixed reprice with a rolloverRate but no rolloverDate shows the automatic-rate
     * row and not the end-of-term row.
     */
    private fun bindOptionTiles() {
        binding.accountRow.title = selectedAccount?.accountNickName
        binding.accountRow.subtitle = selectedAccount?.accountNumber


        binding.currentVariableRateRow.visibility = View.GONE
        binding.endOfFixedTermRow.visibility = View.GONE
            binding.automaticRateRow.visibility = View.GONE
            binding.currentRateDescriptionLayout.visibility = View.GONE

        binding.currentRateDescription.visibility = View.GONE

        if (pricingOptions?.repriceType == RepriceType.VARIABLE_HOME_LOAN_REPRICE ) {
            pricingOptions?.defaultRate?.currentRate?.apply {
                // The rate is formatted by FormatUtils and " p.a." is appended.
                binding.currentVariableRateRow.title = "${FormatUtils.formatter.formatRate(this)} p.a."
                binding.currentVariableRateRow.visibility = View.VISIBLE
        }
    } else if (pricingOptions?.repriceType == RepriceType.FIXED_HOME_LOAN_REPRICE) {
            if (pricingOptions?.defaultRate?.rolloverDate != null) {
                binding.endOfFixedTermRow.title = pricingOptions?.defaultRate?.rolloverDate
                binding.endOfFixedTermRow.visibility = View.VISIBLE
            }

            pricingOptions?.defaultRate?.rolloverRate?.apply {
                binding.automaticRateRow.title = "${FormatUtils.formatter.formatRate(this)} p.a."
                binding.automaticRateRow.visibility = View.VISIBLE
            }
        }

        // The current-rate disclaimer is shown for any reprice type whenever the content provides
        // it.
        pricingOptions?.dynamicContent?.apply {
            if (currentRateDisclaimer != null) {
                binding.currentRateDescription.text = currentRateDisclaimer
                binding.currentRateDescriptionLayout.visibility = View.VISIBLE
                binding.currentRateDescription.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A variable offer gets the full tile with an open action; without one, the fallback is tried.
     */
    private fun bindOptionTile() {
        if (pricingOptions?.variableRateOffer != null) {
            bindVariableTile()
        } else {
            bindVariableAlternativeTile()
        }
    }

    private fun bindVariableAlternativeTile() {
        // The alternative is filled only for a fixed reprice. Otherwise binding.variableOptionTile is left as it
        // was.
        if (pricingOptions?.repriceType == RepriceType.FIXED_HOME_LOAN_REPRICE) {
            binding.variableOptionTile.title = getString(R.string.hlr_all_options_variable_option_alternative_title)
            binding.variableOptionTile.description = getString(R.string.hlr_all_options_variable_option_alternative_subtitle)
            // The fallback shows the default rolloverRate and its monthly repayment. No
            // buttonAction is assigned on this path.
            binding.variableOptionTile.rate = pricingOptions?.defaultRate?.rolloverRate
            binding.variableOptionTile.rateLabel = getString(R.string.hlr_variable_rate)
            binding.variableOptionTile.estimatedMonthlyRepayment = pricingOptions?.defaultRate?.periodicRepayments?.get("Monthly")
            binding.variableOptionTile.disclaimer = pricingOptions?.dynamicContent?.currentRateDisclaimer
            binding.variableOptionTile.visibility = View.VISIBLE
        }
    }

    private fun bindVariableTile() {
        binding.variableOptionTile.title = pricingOptions?.dynamicContent?.variableTitle
        binding.variableOptionTile.description = pricingOptions?.dynamicContent?.variableDescription
        binding.variableOptionTile.rate = pricingOptions?.variableRateOffer?.offeredRate
        binding.variableOptionTile.rateLabel = getString(R.string.hlr_variable_rate)
        binding.variableOptionTile.estimatedMonthlyRepayment = pricingOptions?.variableRateOffer?.periodicRepayments?.get("Monthly")
        binding.variableOptionTile.disclaimer = pricingOptions?.dynamicContent?.variableRateDisclaimer
        binding.variableOptionTile.buttonAction = (DebouncedClickListener { openVariableOption() })
        binding.variableOptionTile.visibility = View.VISIBLE
    }

    /**
     * Runs on each successful response. The page view is tracked last so analyticsPageName sees
     * the freshly stored pricingOptions, and the container is revealed only after all sections are
     * bound.
     */
    private fun refreshAllOptions() {
        bindRateBanner()
        bindPageHeader()
        bindOptionTiles()
        bindOptionTile()
        bindOptionContent()
        binding.optionsContainer.visibility = View.VISIBLE
        trackOfferPresented()
    }

    private fun trackOfferPresented() {

        // Stays empty for a fixed reprice, so that page view carries no offer properties.
        val props = LinkedHashMap<String, String>()

        if (pricingOptions?.repriceType == RepriceType.VARIABLE_HOME_LOAN_REPRICE ){
            if ( pricingOptions?.variableRateOffer != null) {
                props["tracktask." + getString(R.string.analytics_offers_and_options_offerpresented_task)] = "1"
                props[getString(R.string.analytics_offername_tag)] = getString(R.string.analytics_hlr_all_options_offerName_variable_to_variable)
            }
            // Both checks write the same two keys. When both offers exist, the offer name ends as
            // variable_to_fixed, overwriting variable_to_variable.
            if (pricingOptions?.headlineFixedRateOption != null) {
                props["tracktask." + getString(R.string.analytics_offers_and_options_offerpresented_task)] = "1"
                props[getString(R.string.analytics_offername_tag)] = getString(R.string.analytics_hlr_all_options_offerName_variable_to_fixed)
            }
        }
        AnalyticsTracker.instance.trackPageView(analyticsPageName , props)
    }

    private fun registerReceivers() {
        // Registered before fetchPricingOptions runs in onViewCreated, so the response broadcast
        // has a listener. On an unsuccessful or null response only the flag is cleared, and the
        // options container stays hidden.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context,
                "au.com.brirenix.mobile.actions.AllPricingOptions", { ctx, responseIntent ->
            loadingInProgress = false
            val resultOrNull: ApiResponse<*>? = responseIntent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.AllPricingOptions")
            val success = resultOrNull?.response?.isSuccess ?: false
            if (success) {
                // data must be a RateOptions or null for this cast; any other type throws
                // ClassCastException.
                val response = resultOrNull?.data as RateOptions?
                if (response != null) {
                    pricingOptions = response
                    refreshAllOptions()
                }
            }
        })
    }

    /**
     * Re-read from arguments on every access; null when the key is absent.
     */
    private val selectedAccount : Account?
        get() = arguments?.getParcelable<Account>(EXTRA_SELECTED_ACCOUNT)

    /**
     * The interaction is logged before navigation, while pricingOptions still decides the page
     * name.
     */
    private fun openFixedOption() {
        trackFixedOptionTap()
        val args = Bundle().putParcelableInto(EXTRA_SELECTED_ACCOUNT, selectedAccount )
        BaseNavigator.factory.getOrCreateForFragment(this, args).openFixed()
    }

    private fun trackFixedOptionTap() {
        // Other or null reprice types log nothing, but navigation still proceeds.
        when (pricingOptions?.repriceType ) {
            RepriceType.VARIABLE_HOME_LOAN_REPRICE -> {
                    trackInteraction(R.string.analytics_hlr_all_options_interaction_variable_to_fixed)
            }
            RepriceType.FIXED_HOME_LOAN_REPRICE -> {
                    trackInteraction(R.string.analytics_hlr_all_options_interaction_fixed_to_fixed)
            }
            else -> {}
        }
    }
    private fun openContactUs() {
        trackContactUsInteraction()
        // No account is passed here, unlike the fixed and variable paths.
        BaseNavigator.factory.getOrCreateForFragment(this).openContactUs()
    }

    private fun trackContactUsInteraction() {
           trackInteraction(R.string.analytics_hlr_all_options_interaction_fixed_alternative_contact_us)
    }

    private fun openVariableOption() {
        trackVariableOptionTap()
        val args : Bundle= Bundle().putParcelableInto(EXTRA_SELECTED_ACCOUNT, selectedAccount )
        BaseNavigator.factory.getOrCreateForFragment(this, args).openVariable()
    }

    private fun trackVariableOptionTap() {
        trackInteraction(R.string.analytics_hlr_all_options_interaction_variable_option)
    }
    private fun trackInteraction(interactionId : Int) {
        // The name is the page name concatenated with the interaction string. For example, a fixed
        // reprice gives the fixed_options page name followed by fixed_to_fixed.
        AnalyticsTracker.instance.trackInteractionOnly(analyticsPageName + getString(interactionId))
    }

    private fun showLoadingDialog() {
        // Set before the context check, so even when no dialog can be built the fragment counts
        // the request as pending.
        loadingInProgress = true
        // Dismisses any earlier dialog so repeated calls never stack dialogs.
        loadingDialog?.dismiss()

        val ctx = context ?: return
        loadingDialog = ReceiverProgressDialogBuilder(ctx).apply {
            addAction(getString(R.string.generic_message_loading),
                    "au.com.brirenix.mobile.actions.AllPricingOptions")
            setCancelableFlag(true)
            // Cancelling the loading dialog closes the screen
            setOnCancelListener { activity?.finish() }
            create()
            show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = HomeLoanRepriceOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // After recreation the new instance has no dialog while the restored flag may be true, so
        // the pending request gets its dialog back. A normal resume with a live dialog creates
        // nothing.
        if (loadingInProgress && loadingDialog == null) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("allPricingOptionsInProgress", loadingInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the pending flag. When it is true, no new request is sent and the receiver
        // waits for the original reply.
        loadingInProgress = savedInstanceState?.getBoolean("allPricingOptionsInProgress") ?: false
        registerReceivers()

        if (!loadingInProgress) {
            fetchPricingOptions()
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // The service-error receiver is handed the finisher from getRanch.
        return ServiceErrorBroadcastReceiver(activity, getRanch() )
    }

    fun getRanch(): ActivityFinisher<*> {
        // Uses the "Ranch" argument when it is an ActivityFinisher; otherwise it falls back to a
        // new FinishAffinityAction.
        return (arguments?.getSerializable("Ranch") as? ActivityFinisher<*>) ?: FinishAffinityAction()
    }
}
