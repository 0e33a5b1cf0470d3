package app.homeloan.fixedpricing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonTertiaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import analytics.AnalyticsTracker
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.binding.HomeLoanRepriceFixedConfirmationBinding
import app.loan2.FixedRateOption
import app.loan2.InfoContent
import app.loan2.RepriceType
import app.nav.FinishAffinityAction
import app.offer.FixedRateOptionsResult
import app.ui.ext.ViewUtils
import app.ui.ext.putParcelableInto
import app.util.AccountImageHelper
import app.util.FormatUtils
import app.util.ModalHeader
import html.HtmlText

class HlrFixedConfirmationFragment : AppNavFragment() {
    /**
     * These three fields are set only in onViewCreated from the arguments and stay null when
     * arguments are absent; every binder reads them with safe calls, so null data leaves views
     * blank rather than failing.
     */
    private var account: Account? = null
    private var selectedOption: FixedRateOption? = null
    private var pricingOptionsResponse: FixedRateOptionsResult? = null

    private lateinit var binding: HomeLoanRepriceFixedConfirmationBinding
    /**
     * Assigned only in showConfirmationSheet; the sheet's two button listeners dismiss it, which
     * is safe because those buttons exist only after this assignment.
     */
    private lateinit var campfireBottomSheet: CampfireBottomSheet

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = HomeLoanRepriceFixedConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            account = it.getParcelable<Account>("selectedAccount")
            selectedOption =
                it.getParcelable<FixedRateOption>("selectedOption")
            pricingOptionsResponse =
                it.getParcelable<FixedRateOptionsResult>("fixedPricingOptionsResponse")
        }
        // Must run after the fields above are read, since every binder depends on them.
        bindAll()
    }

    /**
     * The modal header title is set first, and the confirm page view is tracked last, once all
     * views and the button listener are in place.
     */
    private fun bindAll() {
        trackProductView()
        bindSubheader()
        bindAccountNumber()
        bindOptionName()
        setToolbarTitle()
        bindMonthlyRepayment()
        bindButtons()
        trackConfirmPage()
    }

    private fun bindAccountNumber() {
        binding.account.title = account?.accountNumber
    }

    private fun bindOptionName() {
        binding.product.title = selectedOption?.productName
    }

    private fun setToolbarTitle() {
        // Appends " p.a." to whatever formatDecimal returns, so a null rate still yields a title
        // ending in " p.a.".
        binding.rate.title =
            FormatUtils.formatDecimal(selectedOption?.interestRate) + " p.a."
    }

    private fun bindMonthlyRepayment() {
        // Only the "Monthly" entry is used; if it is missing, the amount and alert views keep the
        // visibility set in the layout.
        selectedOption?.periodicRepayments?.get("Monthly")?.let {
            // Rounds to whole dollars with grouping, e.g. 2345.6 becomes "$2,346" in an English
            // locale.
            binding.repaymentAmount.title = String.format("$%,.0f", it)
            binding.repaymentAmount.visibility = View.VISIBLE
            binding.repaymentAlert.visibility = View.VISIBLE
        }
    }

    private fun bindSubheader() {
        val intro =
            pricingOptionsResponse?.fixedRateContent?.selectedFixedOption?.intro ?: ""
        binding.header.pageSubheaderText = HtmlText.fromHtml(intro)
    }

    private fun trackProductView() {
        // Sets the shared modal header title from the all-options page title; no analytics call is
        // made here.
        ModalHeader.getInstance(activity).setTitle(
            pricingOptionsResponse?.fixedRateContent?.allFixedOptions?.pageTitle)
    }

    private fun bindButtons() {
        // The variable-to-fixed reprice needs an extra acknowledgement sheet; every other type,
        // including a null response, goes straight to the next screen. Both paths record the
        // request interaction first.
        if (pricingOptionsResponse?.repriceType === RepriceType.VARIABLE_HOME_LOAN_REPRICE) {
            binding.requestButton.setOnClickListener(DebouncedClickListener {
                trackConfirmRequest()
                showConfirmationSheet()
            })
        } else {
            binding.requestButton.setOnClickListener(DebouncedClickListener {
                trackConfirmRequest()
                navigateToNext()
            })
        }
    }

    private fun showConfirmationSheet() {
        // Without an attached context no rows can be built, so the sheet is skipped and no page is
        // tracked.
        val thisContext = context ?: return

        // Rows start empty when the selected option has no infoContent or an empty one, so the
        // sheet holds just the two button rows.
        val rows: MutableList<View> = pricingOptionsResponse?.fixedRateContent?.selectedFixedOption?.infoContent
            ?.map<InfoContent, View> { info ->
                createFeeRow(thisContext, info)
            }
            ?.toMutableList() ?: mutableListOf()

        // Buttons are appended after the fee rows so they always appear at the bottom of the
        // sheet.
        rows.add(createUnderstandRow(thisContext))
        rows.add(createGoBackRow(thisContext))

        campfireBottomSheet = CampfireBottomSheet(
            getString(R.string.hlr_fixed_confirmation_before_you_continue),
            rows
        )
        // With no activity the sheet is created but not shown, yet the before-you-continue page is
        // still tracked below.
        activity?.supportFragmentManager?.let {
            campfireBottomSheet.show(
                it,
                "hlr_fixed_confirmation_bottom_sheet"
            )
        }

        trackBeforeContinuePage()
    }

    private fun createUnderstandRow(context: Context): TileRowLayout {
        val tileRowLayout = TileRowLayout(context)
        tileRowLayout.rowTopDivider = DividerLayout.DividerStyle.NONE
        val button = CampfireButtonPrimaryLarge(context)
        button.text = getString(R.string.generic_i_understand)

        // The bottom margin is zero so this button sits close to the go-back row beneath it, which
        // supplies the final bottom spacing.
        ViewUtils.setMargins(
            button,
            R.dimen.campfire_spacing_2x,
            R.dimen.campfire_spacing_1x,
            R.dimen.campfire_spacing_2x,
            R.dimen.zero
        )

        button.setOnClickListener(DebouncedClickListener {
            trackUnderstandInteraction()

            // The sheet is dismissed before navigating so it is not left showing over the next
            // screen.
            campfireBottomSheet.dismiss()
            navigateToNext()
        })

        tileRowLayout.addView(button)
        return tileRowLayout
    }

    private fun createGoBackRow(context: Context): TileRowLayout {
        val tileRowLayout = TileRowLayout(context)
        tileRowLayout.rowTopDivider = DividerLayout.DividerStyle.NONE
        val button = CampfireButtonTertiaryLarge(context)
        button.text = getString(R.string.generic_go_back)

        ViewUtils.setMargins(
            button,
            R.dimen.campfire_spacing_2x,
            R.dimen.campfire_spacing_1x,
            R.dimen.campfire_spacing_2x,
            R.dimen.campfire_spacing_2x
        )

        // Go back only records the interaction and closes the sheet, leaving the user on this
        // confirmation screen.
        button.setOnClickListener(DebouncedClickListener {
            trackGoBackInteraction()
            campfireBottomSheet.dismiss()
        })

        tileRowLayout.addView(button)
        return tileRowLayout
    }

    private fun createFeeRow(
        context: Context,
        info: InfoContent,
    ): CampfireTileContentRow {
        val tr = CampfireTileContentRow(context)
        // The icon name is resolved to a drawable with a fees pictogram as fallback; when no icon
        // name is given, the row keeps its default icon.
        info.icon?.let {
            tr.iconId =
                AccountImageHelper.getInstance()
                    .resolveDrawableId(it, R.drawable.picto_ui_fees_32)
        }
        tr.title = info.title
        tr.content = info.content
        return tr
    }

    private fun navigateToNext() {
        // Passes the account and option under the same keys this fragment reads them from.
        val args = Bundle().putParcelableInto("selectedAccount", account).putParcelableInto(
            "selectedOption",
            selectedOption
        )

        // Navigation is started before the current activity is finished through the route.
        BaseNavigator.obtainFromFragment(this, args).navigate()
        openRoute()
    }

    private fun openRoute() {
        // If the fragment is detached there is no activity to finish, so nothing happens.
        activity?.let { context ->
            val finisher: ActivityFinisher<*> = getRoute()
            ActivityFinisher.finish(finisher, context)
        }
    }

    /**
     * Reads the "Ranch" argument and uses it only when it is an ActivityFinisher; anything else,
     * or a missing value, gives FinishAffinityAction.
     */
    fun getRoute(): ActivityFinisher<*> {
        var route: ActivityFinisher<*>? = null
        val r = arguments?.getSerializable("Ranch")
        if (r is ActivityFinisher<*>) {
            route = r
        }
        // fall back to finishing the task when no route was passed in
        return route ?: FinishAffinityAction()
    }

    // region analytics
    private fun getAnalyticsPageName(): String {
        // Picks a page name per reprice type; any other or null type gives an empty name, so
        // interactions then report only their suffix string.
        return when (pricingOptionsResponse?.repriceType) {
            RepriceType.VARIABLE_HOME_LOAN_REPRICE -> getString(
                R.string.analytics_hlr_fixed_options_confirm_pagename_v2f
            )
            RepriceType.FIXED_HOME_LOAN_REPRICE -> getString(
                R.string.analytics_hlr_fixed_options_confirm_pagename_f2f
            )
            else -> ""
        }
    }

    private fun getBeforeContinuePageName(): String {
        return getString(R.string.analytics_hlr_fixed_options_before_you_continue_pagename)
    }

    private fun trackBeforeContinuePage() {
        AnalyticsTracker.getInstance().trackPage(getBeforeContinuePageName())
    }

    /**
     * The interaction name is the page name with the suffix string appended directly, with no
     * separator between them.
     */
    private fun trackBeforeContinueInteraction(stringRes: Int) {
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(getBeforeContinuePageName() + getString(stringRes))
    }

    private fun trackGoBackInteraction() {
        trackBeforeContinueInteraction(
            R.string.analytics_hlr_fixed_options_before_you_continue_go_back_interaction
        )
    }

    private fun trackUnderstandInteraction() {
        trackBeforeContinueInteraction(
            R.string.analytics_hlr_fixed_options_before_you_continue_understand_interaction
        )
    }

    private fun trackConfirmPage() {
        AnalyticsTracker.getInstance().trackPage(getAnalyticsPageName())
    }

    private fun trackConfirmInteraction(stringRes: Int) {
        AnalyticsTracker.getInstance().trackInteractionOnly(getAnalyticsPageName() + getString(stringRes))
    }

    private fun trackConfirmRequest() {
        trackConfirmInteraction(
            R.string.analytics_hlr_fixed_options_confirm_interaction_request
        )
    }
    // endregion

    companion object {
        const val FIXED_SPACING = 8
    }
}
