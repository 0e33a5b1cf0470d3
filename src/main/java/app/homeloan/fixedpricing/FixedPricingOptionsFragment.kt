/*
 * Loads the fixed rate options for a home loan account and builds a selectable list of them.
 * fetchPricingOptions shows a cancelable progress dialog and dispatches a request. A
 * lifecycle-bound broadcast receiver, listening on a fixed action string, takes the result. On
 * success it stores the result, and renderContent binds every section from it before revealing the
 * options container. Tapping an option's header or detail rows records the choice, checks only
 * that radio and enables Next, which passes the account, the option and the whole response on. A
 * saved in-progress flag stops a recreated fragment from fetching again while a request is still
 * pending.
 */
package app.homeloan.fixedpricing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ServiceErrorBroadcastReceiver
import app.binding.HomeLoanRepriceFixedOptionsBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.putParcelableInto
import html.HtmlText
import app.loan2.FixedRateOption
import app.loan2.RepriceType
import app.activity.BaseNavigator
import app.activity.ActivityFinisher as Ranch
import app.offer.FixedRateOptionsResult
import app.nav.FinishAffinityAction as DefaultRanch
import app.loans.requests.FixedPricingOptionsRequest
import accounts.SimpleNamed
import app.util.AccountImageHelper
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.SystemHelper
import java.math.BigDecimal

/**
 * Screen that presents the fixed rate options for re-pricing a home loan.
 */
class FixedPricingOptionsFragment :
    AppNavFragment(),
    SimpleNamed {

    companion object {}

    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    lateinit var binding: HomeLoanRepriceFixedOptionsBinding
    /**
     * Null until a successful broadcast arrives; every bind method reads it null-safely, so
     * missing sections simply stay empty or hidden.
     */
    private var response: FixedRateOptionsResult? = null
    private var account: Account? = null
    /**
     * Reset to null whenever the option rows are rebuilt, which keeps Next disabled until the user
     * picks again.
     */
    private var selectedOption: FixedRateOption? = null
    /**
     * Set true by showLoadingDialog and cleared by any broadcast on the options action, whether or
     * not it succeeded; it survives recreation through the saved instance state.
     */
    private var loadingInProgress: Boolean = false
    /**
     * A freshly recreated fragment starts with this null, which is the case onResume looks for.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Tracks only the fee rows this class added to infoTile, so clearContentRows can remove them
     * without touching other content there.
     */
    private var contentRows: MutableList<CampfireTileContentRow> = mutableListOf()

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ServiceErrorBroadcastReceiver {
        return ServiceErrorBroadcastReceiver(activity, getRanch())
    }

    /**
     * The safe cast means a missing or wrongly typed "Ranch" argument falls back to a new
     * DefaultRanch rather than failing.
     */
    fun getRanch(): Ranch<*> {
        return (arguments?.getSerializable("Ranch") as? Ranch<*>) ?: DefaultRanch()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeLoanRepriceFixedOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // When a fetch was in flight before recreation, the new instance has no dialog, so one is
        // shown again; showLoadingDialog does not fetch, it only hides the options and shows
        // progress.
        if (loadingInProgress && loadingDialog == null) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one onViewCreated reads back.
        outState.putBoolean("FixedPricingOptionsInProgress", loadingInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page data
        account = arguments?.getParcelable("selectedAccount")

        // Setup progress
        loadingInProgress = savedInstanceState != null && savedInstanceState.getBoolean("FixedPricingOptionsInProgress")

        // The receiver is registered on every creation, including a restore mid-load, so a result
        // from the earlier request can still be rendered.
        registerReceivers()

        // Skipping the fetch here relies on the result of the request made before recreation.
        if (!loadingInProgress) {
            fetchPricingOptions()
        }
    }

    private fun bindToolbarTitle() {
        val header = ModalHeader.getInstance(activity)
        header.setTitle(response?.fixedRateContent?.allFixedOptions?.pageTitle)
    }

    private fun bindHeader() {
        binding.pageHeader.pageHeaderText = response?.fixedRateContent?.allFixedOptions?.pageHeader
    }

    /**
     * Hiding first means a re-render whose content has no infoHeader leaves the tile hidden
     * instead of showing stale text.
     */
    private fun bindNotice() {
        // initial state
        binding.tileHeader.visibility = View.GONE

        response?.fixedRateContent?.allFixedOptions?.infoHeader?.let {
            binding.tileHeader.heading = it
            binding.tileHeader.visibility = View.VISIBLE
        }
    }

    private fun bindIntro() {
        val intro = response?.fixedRateContent?.allFixedOptions?.intro ?: ""
        val introText = HtmlText.fromHtml(intro, HtmlCompat.FROM_HTML_MODE_COMPACT)

        // Variable-to-fixed reprices show the intro under the page header; every other type, null
        // included, shows it in descriptionRow. The unused slot is cleared so the intro appears
        // once. A missing intro becomes an empty string.
        if (response?.repriceType == RepriceType.VARIABLE_HOME_LOAN_REPRICE) {
            binding.pageHeader.pageSubheaderText = introText
            binding.descriptionRow.title = null
            binding.descriptionRow.visibility = View.GONE
        } else {
            binding.pageHeader.pageSubheaderText = null
            binding.descriptionRow.title = introText
            binding.descriptionRow.visibility = View.VISIBLE
        }
    }

    private fun bindFeeRows() {
        // Removing earlier rows first stops a second render from duplicating them.
        clearContentRows()

        val context = context
        val content = response?.fixedRateContent?.allFixedOptions?.infoContent

        if (context == null || content == null) {
            return
        }

        // Each info item is inserted at its own index in infoTile; an unresolvable icon falls back
        // to the fees pictogram.
        content.forEachIndexed { index, content ->
            val contentRow = CampfireTileContentRow(context)
            content.icon?.let {
                contentRow.iconId = AccountImageHelper.getInstance().resolveDrawableId(it, R.drawable.picto_ui_fees_32)
            }
            contentRow.title = content.title
            contentRow.content = content.content
            contentRows.add(contentRow)
            binding.infoTile.addContentView(contentRow, index)
        }
    }

    private fun bindRepriceLink() {
        val linkRow = binding.homeLoanRepriceFixedOptionsLink

        val title = response?.fixedRateContent?.allFixedOptions?.infoLinkTitle
        val url = response?.fixedRateContent?.allFixedOptions?.infoLinkUrl

        linkRow.visibility = View.GONE

        // The link needs both a title and a URL; otherwise it stays hidden.
        if (title == null || url == null) {
            return
        }

        linkRow.title = title
        linkRow.setOnClickListener(DebouncedClickListener { openUrl(url) })
        linkRow.visibility = View.VISIBLE
    }

    private fun bindExpandableRows() {
        binding.faqRow.clearContent()
        // The listener is set before the early return, so expand and collapse are tracked even
        // when there are no FAQs.
        setExpandListener()

        val context = context
        val content = response?.fixedRateContent?.allFixedOptions?.faqs

        if (context == null || content == null) {
            return
        }

        content.forEach {
            val contentRow = CampfireTileContentRow(context)
            contentRow.title = it.title
            // A null detail is rendered as empty HTML in the small body font size.
            contentRow.content = HtmlText.fromHtml(it.detail ?: "", 63, R.dimen.campfire_font_size_body_small)
            binding.faqRow.addRow(contentRow)
        }
    }

    private fun bindContinueButton() {
        // Called again from selectOption, so the button follows the current selection.
        binding.nextButton.isEnabled = (selectedOption != null)
        binding.nextButton.setOnClickListener(DebouncedClickListener { onNextClicked() })
    }

    private fun bindContactButton() {
        binding.contactButton.setOnClickListener(DebouncedClickListener { openContact() })
    }

    /**
     * For each option this adds a radio header row, then an optional monthly repayment row, then
     * an optional interest rate row. Options are skipped while no context is attached, because
     * return@forEach only moves on to the next item.
     */
    private fun bindFixedRateOptions() {
        binding.selectTile.clearContent()
        selectedOption = null

        binding.selectTileHeader.subheading = response?.fixedRateContent?.allFixedOptions?.fixedRateDisclaimer

        val options = response?.fixedRateOptions

        options?.forEach {

            val context = context

            if (context == null) {
                return@forEach
            }

            val titleRow = createFixedRateRow(context, it)

            binding.selectTile.addChildRow(titleRow)

            var requiresTopDivider = true

            // Only the "Monthly" entry of the repayment map is shown; other keys are ignored.
            it.periodicRepayments?.get("Monthly")?.let { repayment ->
                val repaymentRow = createRepaymentRow(context, titleRow, it, repayment)
                binding.selectTile.addChildRow(repaymentRow)
                // The repayment row already carries a full top divider, so the interest row needs
                // its own only when no repayment row came before it.
                requiresTopDivider = false
            }

            it.interestRate?.let { interestRate ->
                val interestRow = createInterestRateRow(context, titleRow, it, interestRate)
                if (requiresTopDivider) {
                    interestRow.rowTopDivider = DividerLayout.DividerStyle.FULL
                }

                binding.selectTile.addChildRow(interestRow)
            }

        }
    }

    private fun clearRadioSelections() {
        // Unchecks the radio of every option header row.
        val container = binding.selectTile.contentContainer
        container?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                val view = it.getChildAt(i)
                // Only header rows hold radios; the detail rows are passed over.
                if (view is CampfireTileScrollHeaderRow) {
                    view.accessoryView.radioAccessory?.isChecked = false
                }
            }
        }
    }

    private fun createFixedRateRow(context: Context, option: FixedRateOption): CampfireTileScrollHeaderRow {
        val row = CampfireTileScrollHeaderRow(context).apply {
            rowTopDivider = DividerLayout.DividerStyle.FULL
            headerText = option.interestRateName
            accessory = CampfireTileAccessoryType.RADIO
            setOnClickListener {
                // The row itself is passed so selectOption can check this row's radio.
                selectOption(this, option)
            }
        }
        return row
    }

    private fun createRepaymentRow(
        context: Context,
        titleRow: CampfireTileScrollHeaderRow,
        option: FixedRateOption,
        repayment: BigDecimal
    ): CampfireTileContentRow {
        return CampfireTileContentRow(context).apply {
            rowTopDivider = DividerLayout.DividerStyle.FULL
            iconId = R.drawable.picto_ui_payment_32
            // Rounded to whole units with grouping; for example, a repayment of 2345.6 shows as
            // "$2,346".
            title = String.format("\$%,.0f", repayment)
            content = getString(R.string.hlr_estimated_monthly_repayment)
            // Tapping a detail row selects its option through the header row it belongs to.
            setOnClickListener { selectOption(titleRow, option) }
        }
    }

    private fun createInterestRateRow(
        context: Context,
        titleRow: CampfireTileScrollHeaderRow,
        option: FixedRateOption,
        interestRate: BigDecimal
    ): CampfireTileContentRow {
        return CampfireTileContentRow(context).apply {
            iconId = R.drawable.picto_ui_percent_32
            title = FormatUtils.formatDecimal(interestRate) + " p.a."
            content = getString(R.string.hlr_interest_rate)
            setOnClickListener { selectOption(titleRow, option) }
        }
    }

    private fun fetchPricingOptions() {

        // With no context attached nothing happens: no dialog and no request. The account GUID is
        // null when no account argument was given.
        context?.let { context ->
            showLoadingDialog()

            val callSpec = FixedPricingOptionsRequest(account?.accountGUID)

            // The dispatcher is looked up by this class's simple name from SimpleNamed.
            RequestDispatcher.getInstanceForService(simpleNameOf())
                .dispatch(context, callSpec)
        }
    }

    private fun openContact() {
        trackContact()

        BaseNavigator.withFragment(this)
            .openContactUs()
    }

    private fun openUrl(url: String) = SystemHelper(context).openUrl(url)

    private fun onFaqClicked() {
        trackFaq()
    }

    private fun onNextClicked() {
        trackNext()

        val selectedAccount: Account? = account
        val selected: FixedRateOption? = selectedOption

        // The next step reads these three keys; a null selection or response is passed along as it
        // stands.
        val outState = Bundle()
            .putParcelableInto("selectedAccount", selectedAccount)
            .putParcelableInto("selectedOption", selected)
            .putParcelableInto("fixedPricingOptionsResponse", response)

        BaseNavigator.obtainFromFragment(this, outState)
            .openFixedPricingNextStep()
    }

    private fun clearContentRows() {
        for (row in contentRows) {
            binding.infoTile.contentContainer?.removeView(row)
        }

        // A new list replaces the old one after its rows are removed from the container.
        contentRows = mutableListOf()
    }

    private fun registerReceivers() {

        // Bound to the fragment lifecycle, it listens on the same action string that the progress
        // dialog is given in showLoadingDialog.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.FixedPricingOptions"
        ) { _, intent ->

            loadingInProgress = false

            val result = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.FixedPricingOptions")
            val success = result?.status?.isSuccess() == true

            // On failure, or with null data, the response and views stay unchanged, so the options
            // container stays hidden.
            if (success) {
                val data = result?.data as FixedRateOptionsResult?

                if (data != null) {
                    response = data
                    renderContent()
                }
            }
        }
    }

    /**
     * Steps run in order: store the option, uncheck every radio, check the tapped row, then
     * refresh Next.
     */
    private fun selectOption(selectedRow: CampfireTileScrollHeaderRow, option: FixedRateOption) {

        selectedOption = option

        clearRadioSelections()

        selectedRow.accessoryView.radioAccessory?.isChecked = true
        bindContinueButton()
    }

    private fun showLoadingDialog() {
        binding.optionsContainer.visibility = View.GONE

        loadingInProgress = true

        // Any earlier dialog is dismissed so only one shows at a time.
        loadingDialog?.dismiss()

        context?.let {
            val builder = ReceiverProgressDialogBuilder(it)
            builder.addAction(getString(R.string.generic_message_loading), "au.com.brirenix.mobile.actions.FixedPricingOptions")

            // Cancelling the dialog finishes the activity
            builder.setCancelableFlag(true)
            // Cancelling while loading closes the whole activity instead of leaving an empty
            // screen.
            builder.setOnCancelListener { activity?.finish() }

            builder.create()
            builder.show()

            loadingDialog = builder
        }
    }

    private fun renderContent() {
        bindToolbarTitle()
        bindHeader()
        bindIntro()
        bindNotice()
        bindFeeRows()
        bindRepriceLink()
        bindExpandableRows()
        // bindFixedRateOptions clears the selection before bindContinueButton runs, so after every
        // render Next starts disabled.
        bindFixedRateOptions()
        bindContinueButton()
        bindContactButton()

        // Only a completed render reveals the options that showLoadingDialog hid.
        binding.optionsContainer.visibility = View.VISIBLE

        trackOfferView()
    }

    private fun trackOfferView() {
        val analyticsTracker = AnalyticsTracker.getInstance()
        // The page view carries the offer-commenced task flag set to "1" and the offer name for
        // this reprice type.
        analyticsTracker.trackPageView(
            getAnalyticsPageName(),
            mapOf(
                "tracktask." + getString(R.string.analytics_offers_and_options_offercommenced_task) to "1",
                getString(R.string.analytics_offername_tag) to getOfferNameForAnalytics()
            )
        )
    }

    private fun trackInteraction(@StringRes interaction: Int) {
        val analyticsTracker = AnalyticsTracker.getInstance()
        // The interaction name is the page name followed by the interaction string; with an
        // unknown reprice type the page name is empty, so only the interaction string is sent.
        analyticsTracker.trackInteractionOnly(getAnalyticsPageName() + getString(interaction))
    }

    private fun trackContact() {
        trackInteraction(R.string.analytics_hlr_fixed_options_interaction_contact)
    }

    private fun trackNext() {
        trackInteraction(R.string.analytics_hlr_fixed_options_interaction_next)
    }

    private fun trackFaq() {
        trackInteraction(R.string.analytics_hlr_faq_interaction)
    }

    private fun getAnalyticsPageName(): String {
        // A null or unlisted reprice type gives an empty page name.
        return when (response?.repriceType) {
            RepriceType.VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_fixed_options_pagename_v2f)
            RepriceType.FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_fixed_options_pagename_f2f)
            else -> ""
        }
    }

    private fun getOfferNameForAnalytics(): String {
        return when (response?.repriceType) {
            RepriceType.VARIABLE_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_variable_to_fixed)
            RepriceType.FIXED_HOME_LOAN_REPRICE -> getString(R.string.analytics_hlr_offername_fixed_to_fixed)
            else -> ""
        }
    }

    private fun setExpandListener() {
        // Both expanding and collapsing the FAQ row count as one FAQ interaction.
        binding.faqRow.listener = (object : CampfireTileExpandableRowOld.ExpansionListener {
            override fun onCollapse() = onFaqClicked()

            override fun onExpand() = onFaqClicked()
        })
    }
}
