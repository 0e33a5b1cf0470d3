/*
 * Shows the details screen for one loan account: it finds the account from the GUID argument,
 * sends requests through RequestDispatcher and fills tiles when the matching broadcast receivers
 * fire. Receivers are registered in onCreate, so they are already listening when onViewCreated
 * sends the requests. Several receivers and requests are added only when a feature toggle is on
 * and the account is a mortgage, and the same checks gate both. The details response is kept in
 * termLoanDetails, and refreshUi rebinds every tile from it. A view switcher flips between a
 * loading child and the content child around the requests.
 */
package app.termloan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.FragmentTermLoanAccountInfoBinding
import app.ralsavio.model.LinkedOffsetAccount
import app.ralsavio.model.TermLoanDetail
import app.features.FeatureFlag
import app.internaltransfer.request.ViewPeriodicalPaymentsRequest
import app.adapters.LinkedAccountListAdapter
import app.loan.PeriodicalPaymentsResponse
import app.loans.requests.HomeLoanRepriceEntryEligibilityRequest
import app.offer.EligibilityResult
import app.request.ProductEligibilityRequest
import app.request.ProductsRequest
import app.request.TermLoanDetailsRequest
import app.response.AccountCategories
import app.response.TermDepositEligibilityResponse
import app.response.TermLoanDetailResponse
import app.ui.ext.putParcelableInto
import app.util.DateUtils
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.DisplayFormatter
import app.util.SystemHelper
import accounts.UserContext
import accounts2.PeriodicalPaymentDetail
import accounts2.PeriodicalPaymentStatus
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.NotificationType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.NavigationHost
import au.com.brirenix.mobile.components.qao.QaoUserSelectionAccess
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.domain.objects.AccountCategory
import list.FabScrollListener
import payments.AmountType
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.util.Date

/**
 * Acts as its own navigation host: getCurrentFragment returns itself and canGoBack is always
 * false.
 */
class TermLoanAccountInfoFragment : BaseFragment(), NavigationHost, QaoUserSelectionAccess {

    /**
     * Singleton fetched once; the account list, the customer GUID and the KYC initialisation all
     * go through it.
     */
    private val userContext = UserContext.getInstance()

    /**
     * Null until a successful details broadcast stores it; every bind method treats null as
     * nothing to show.
     */
    private var termLoanDetails: TermLoanDetail? = null
    /**
     * Resolved once in onCreate; null when the GUID argument is missing or no summary account
     * matches, which makes isMortgage false.
     */
    private var account: Account? = null
    /**
     * Set only from an eligible eligibility response and forwarded to the product eligibility
     * screen; stays null otherwise.
     */
    private var qaoEligibility: TermDepositEligibilityResponse? = null

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: FragmentTermLoanAccountInfoBinding

    /**
     * Extremely ugly flag used to let us know if our tile is still being shown
     * so we can refresh data on returning to the Fragment
     */
    private var hasVisibleTiles = false

    /**
     * Kept so onDestroyView can unregister it; stays null when the host activity has no pay FAB.
     */
    private var fabScrollListener: FabScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accountGuid = arguments?.getString(ACCOUNT_GUID_KEY)

        // firstOrNull gives null both when the GUID is absent and when no account matches it.
        account = userAccounts().firstOrNull { it.accountGUID == accountGuid }

        // Registering here, before onViewCreated, means each receiver is listening when its
        // request goes out.
        setupReceivers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called here rather than in onCreate because loadLoanDetails sends only when the view
        // exists.
        loadLoanDetails()

        if (isMakeMostEnabled() && isMortgage()) {
            // The eligibility response is handled only by a receiver registered under this same
            // toggle-and-mortgage check in setupReceivers, so the two conditions must change
            // together.
            requestGenosetStatus()
        }

        // Sent for every account type; a positive answer only adds a view-options button to the
        // interest type tile.
        requestRepriceEntryEligibility()

        if (
            FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_periodical_payments) &&
            isMortgage()
        ) {
            // Pairs with the periodical payments receiver, which setupReceivers registers under
            // the same two conditions.
            requestPeriodicalPaymentDetails()
        }

        setupClickListeners()
        // Runs after the view exists because the listener observes the binding's scroll view.
        addScrollListener()
    }

    override fun onResume() {
        super.onResume()

        // Refresh the account details when returning to this screen if we're currently
        // showing at least one of them
        if (hasVisibleTiles) {
            bindLoanDetails()
        }
    }

    override fun onDestroyView() {
        fabScrollListener?.let {
            // The listener holds the FAB and the scroll view, so it is removed here before the
            // view is torn down.
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        fabScrollListener = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTermLoanAccountInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Adds a scroll listener to the account info ScrollView so the pay FAB follows the scrolling.
     */
    private fun addScrollListener() {
        // The FAB belongs to the host activity's layout, so it is found through activity; if it is
        // absent, no listener is added.
        val fab = activity?.findViewById<ExtendedFloatingActionButton>(R.id.btnAccountDetailsPayFab)
        fab?.let {
            val listener = FabScrollListener(fab = it, scrollView = binding.termLoanAccountInfoScrollView)
            fabScrollListener = listener
            binding.termLoanAccountInfoScrollView.viewTreeObserver?.addOnScrollChangedListener(
                listener
            )
        }
    }

    private fun setupClickListeners() {
        // buttonAccessory is nullable; a tile without an accessory button gets no click handler.
        binding.termLoanAccountInfoAccountDetailsAccountName.buttonAccessory?.setOnClickListener(
            DebouncedClickListener {
                openAccountAnalytics()
            }
        )

        binding.termLoanAccountInfoError.setOnClickListener(
            DebouncedClickListener {
                loadLoanDetails()
            }
        )
    }

    /**
     * Registers at most five receivers. The details and reprice eligibility receivers are always
     * added. The products and status receivers are added only for the make-the-most tile on
     * mortgages, and the periodical payments receiver only under its toggle for mortgages.
     */
    private fun setupReceivers() {
        // Each receiver reads the ApiResponse parcelled under its own action name; a payload of
        // another type would throw at the cast.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "TermLoanDetailsRequest"
        ) { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("TermLoanDetailsRequest")
            // A success with a null payload neither rebinds nor shows the error view, but
            // showContent below still runs.
            if (apiResponse?.status?.isSuccess == true) {
                val responsePayload = apiResponse.payload as TermLoanDetailResponse?
                responsePayload?.let {
                    termLoanDetails = it.loanDetail
                    refreshUi()
                }
            } else {
                // Stays visible until the user taps it; loadLoanDetails hides it again and
                // retries.
                binding.termLoanAccountInfoError.isVisible = true
            }
            // Runs on success and failure alike, so each details broadcast clears the spinner
            // started by loadLoanDetails.
            showContent()
        }

        // Registered only under the same check onViewCreated uses before requesting status; the
        // products receiver answers loadProducts, which starts from the tile tap.
        if (isMakeMostEnabled() && isMortgage()) {
            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                ProductsRequest.ACTION_NAME
            ) { _, intent ->
                val apiResponse =
                    intent?.getParcelableExtra<ApiResponse<*>>(ProductsRequest.ACTION_NAME)
                if (apiResponse?.status?.isSuccess == true) {
                    // fetchGenosetAccount picks the product and opens the eligibility screen; a
                    // failure only clears the spinner.
                    fetchGenosetAccount(apiResponse.payload as AccountCategories?)
                }
                // Pairs with showLoading() in loadProducts. It runs even when the products call
                // fails, so the spinner is cleared.
                showContent()
            }

            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "QaoProductEligibilityRequest"
            ) { _, intent ->
                val apiResponse =
                    intent?.getParcelableExtra<ApiResponse<*>>("QaoProductEligibilityRequest")
                // The status is not checked here: any payload of this type with isEligible true
                // reveals the tile.
                val eligibilityResult =
                    apiResponse?.payload as TermDepositEligibilityResponse?

                if (eligibilityResult?.isEligible == true) {
                    // bindMakeMostOfLoanTiles can also show this tile, so this is one of two paths
                    // that make it visible.
                    binding.termLoanAccountInfoMakeTheMostOfYourHomeLoanTile.isVisible = true
                    this@TermLoanAccountInfoFragment.qaoEligibility = eligibilityResult
                    // A missing KYC flag counts as false.
                    userContext.setInitialised(qaoEligibility?.isKycVerified ?: false)
                }
            }
        }

        // Registered for every account, matching the unconditional request in onViewCreated;
        // ErrorReceiver leaves its service errors out of the error dialog.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility"
        ) { _, intent ->
            val apiResponse =
                intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility")
            val eligibilityResult =
                apiResponse?.payload as EligibilityResult?

            if (eligibilityResult?.eligible == true) {
                // Only an eligible result turns the interest type tile's accessory into a button
                // that opens view options; otherwise the tile is left unchanged.
                binding.termLoanAccountInfoAccountDetailsInterestType.accessory = CampfireTileAccessoryType.SECONDARYBUTTON
                binding.termLoanAccountInfoAccountDetailsInterestType.buttonAccessoryText =
                    getString(R.string.term_loan_account_info_account_details_interest_rate_view_options_btn)
                // Attached only when eligible; a repeated eligible broadcast replaces the
                // listener.
                binding.termLoanAccountInfoAccountDetailsInterestType.buttonAccessory?.setOnClickListener(
                    DebouncedClickListener {
                        openViewOptions()
                    }
                )
            }
        }

        if (
            FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_periodical_payments) &&
            isMortgage()
        ) {
            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "ViewPeriodicalPaymentsRequest"
            ) { _, intent ->
                val apiResponse =
                    intent?.getParcelableExtra<ApiResponse<*>>("ViewPeriodicalPaymentsRequest")

                // Failures are ignored, leaving the recurring payments tile as the layout sets it.
                if (apiResponse?.status?.isSuccess == true) {
                    (apiResponse.payload as PeriodicalPaymentsResponse?)?.let {
                        bindPeriodicalPayments(it)
                    }
                }
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // An existing receiver is reused; otherwise an ErrorReceiver is created for this activity,
        // which shows no dialog for the reprice entry eligibility check.
        return serviceErrorBroadcastReceiver ?: ErrorReceiver(activity)
    }

    override fun getCurrentFragment(): TermLoanAccountInfoFragment = this

    /**
     * The fragment has no back stack of its own, so back navigation is never handled here.
     */
    override fun canGoBack() = false

    /**
     * Resetting this host only records the account manage page view.
     */
    override fun clearBackStack() {
        AnalyticsTracker.getInstance().trackPage(
            BrirenixApplication.getAppContext().getString(R.string.site_cat_custom_account_manage)
        )
    }

    /**
     * Registered as a property initialiser because the Activity Result API requires registration
     * before the fragment is created; any returned result, whatever its code, rebinds the tiles.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshUi()
        }

    private fun openViewOptions() {
        val analytics = AnalyticsTracker.getInstance()
        // Tracks the tap before navigating and passes the selected account in the extras.
        analytics.trackInteractionOnly(
            getString(R.string.analytics_term_loan_info_view_options)
        )

        val extras = Bundle().apply {
            // account may be null here if no account matched the GUID in onCreate.
            putParcelableInto("selectedAccount", account)
        }
        BaseNavigator.getOrCreateForFragment(this, extras)
            .navigate()
    }

    private fun openProductEligibility(userSelection: QaoUserSelection) {
        val extras = Bundle().apply {
            // qaoEligibility is whatever the eligibility receiver last stored, and it may be null
            // if no eligible response arrived.
            putUserSelection(this, userSelection)
            putParcelable(
                "qaoProductEligibilityResponseBundleKey",
                qaoEligibility
            )
        }
        // Uses the eligibility-specific navigation with the selection and response bundled above.
        BaseNavigator.getOrCreateForFragment(this, extras)
            .navigateWithEligibility()
    }

    private fun openAccountAnalytics() {
        val extras = Bundle().apply {
            putString("accountNumber", account?.accountNumber)
            putString("accountName", account?.accountNickName)
        }
        // Built from a context, not from the fragment, unlike the other navigations here.
        BaseNavigator.getOrCreateForContext(requireContext(), extras)
            .navigateToAccountName()
    }

    private fun userAccounts(): List<Account> =
        userContext.getUserSummary().accounts

    /**
     * A null account counts as not a mortgage, which switches off every mortgage-only request and
     * tile.
     */
    private fun isMortgage() = account?.accountCategory == AccountCategory.MORTGAGE

    private fun isMakeMostEnabled() = FeatureToggles.getInstance()
        .isEnabled(FeatureFlag.feature_enable_make_the_most_of_your_home_loan_tile)

    private fun isFeeTileEnabled() = FeatureToggles.getInstance()
        .isEnabled(FeatureFlag.feature_termloan_complete_package_fee_tile_enabled)

    private fun showLoading() {
        // These child indices must match the switcher's layout order: content at 0, loading at 1.
        binding.switcher.displayedChild = VIEW_LOADING
    }

    private fun showContent() {
        binding.switcher.displayedChild = VIEW_CONTENT
    }

    private fun loadProducts() {
        // showContent in the products receiver clears the spinner shown here, even when the call
        // fails.
        showLoading()

        context?.let {
            RequestDispatcher.forTag(TAG).send(it, ProductsRequest())
        }
    }

    private fun requestRepriceEntryEligibility() {
        context?.let {
            // Tagged by the request's simple class name, like the details and status requests.
            RequestDispatcher.forTag(HomeLoanRepriceEntryEligibilityRequest::class.simpleName)
                .send(it, HomeLoanRepriceEntryEligibilityRequest(account?.accountGUID))
        }
    }

    private fun requestGenosetStatus() {
        // Uses the view only for its context; nothing is sent when there is no view.
        view?.let { view ->
            RequestDispatcher
                .forTag(ProductEligibilityRequest::class.simpleName)
                .send(
                    view.context,
                    ProductEligibilityRequest(
                        userContext.getUserSummary().customerGuid, "GENOSET", ""
                    )
                )
        }
    }

    private fun loadLoanDetails() {
        // A non-null view also means binding is set before showLoading touches it.
        view?.let { v ->
            showLoading()
            // Hides any earlier error before retrying, so the error view reflects only this
            // attempt.
            binding.termLoanAccountInfoError.isGone = true
            RequestDispatcher
                .forTag(TermLoanDetailsRequest::class.simpleName)
                .send(v.context, TermLoanDetailsRequest(account?.accountKey.toString()))
        }
    }

    /**
     * Does nothing when the fragment is detached, since the request needs a context.
     */
    private fun requestPeriodicalPaymentDetails() {
        context?.let {
            // The periodical payments receiver does not clear this spinner; showContent from the
            // details receiver flips the switcher back.
            showLoading()
            RequestDispatcher.forTag(TAG).send(
                it, account?.accountGUID?.let { accountGUID ->
                    ViewPeriodicalPaymentsRequest(accountGUID)
                }
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindLoanDetails() {
        with(binding) {
            // This is intended to be hidden until we have valid data.
            termLoanAccountInfoAccountDetailsLimit.isGone = true
            // Reset at the start of each pass so the flag reflects only the tiles this pass shows;
            // onResume reads it to decide whether to rebind.
            hasVisibleTiles = false

            termLoanDetails?.let { loanDetails ->
                // Setup Header
                loanDetails.limit?.let { limit ->
                    termLoanAccountInfoAccountDetailsLimit.title = FormatUtils.formatMoneyPlain(limit)
                    termLoanAccountInfoAccountDetailsLimit.isVisible = true
                    hasVisibleTiles = true
                }
            }

            termLoanAccountInfoAccountDetailsInterest.isGone = true
            // The rate is formatted as a percent and placed in the per-annum string resource.
            termLoanDetails?.interestRate?.let { interestRate ->
                termLoanAccountInfoAccountDetailsInterest.title = getString(
                        R.string.generic_perannum_format,
                        FormatUtils.formatPercent(interestRate)
                    )
                termLoanAccountInfoAccountDetailsInterest.isVisible = true
                hasVisibleTiles = true
            }

            termLoanAccountInfoAccountDetailsInterestType.isGone = true
            termLoanDetails?.interestRateType?.let { interestRateType ->
                if (interestRateType != AmountType.UNKNOWN) {
                    termLoanAccountInfoAccountDetailsInterestType.title = interestRateType.label
                    termLoanAccountInfoAccountDetailsInterestType.isVisible = true
                    hasVisibleTiles = true
                }
            }

            termLoanAccountInfoAccountDetailsRemainingLoanTerm.isGone = true
            termLoanDetails?.let {
                // The remaining-term tile needs both a repayment amount and a non-empty term name.
                // A term name of "Month(s)" goes through formatRemainingTerm; any other prints the
                // number and the lowercased name, so 3 and "Years" give "3 years".
                if (it.repaymentAmount != null && it.termName.isNotEmpty()) {
                    termLoanAccountInfoAccountDetailsRemainingLoanTerm.title = if (it.termName == "Month(s)") {
                            formatRemainingTerm(it.term)
                        } else {
                            "${it.term} ${it.termName.lowercase()}"
                        }
                    termLoanAccountInfoAccountDetailsRemainingLoanTerm.isVisible = true
                    hasVisibleTiles = true
                }
            }

            termLoanAccountInfoAccountDetailsAccountName.isGone = true
            // The account name row comes from the account's nickname, so it can appear even when
            // loan details failed to load.
            account?.accountNickName?.let { name ->
                termLoanAccountInfoAccountDetailsAccountName.title = name
                termLoanAccountInfoAccountDetailsAccountName.isVisible = true
                hasVisibleTiles = true
            }

            termLoanAccountInfoAccountDetailsMethodOfOperation.isGone = true
            // Shown whenever details exist; the signature count is inserted as text into the sign
            // resource.
            termLoanDetails?.let {
                termLoanAccountInfoAccountDetailsMethodOfOperation.title = getString(
                        R.string.term_loan_account_info_account_details_method_of_operation_to_sign,
                        it.numberOfSignaturesRequired.toString())
                termLoanAccountInfoAccountDetailsMethodOfOperation.isVisible = true
                hasVisibleTiles = true
            }

            termLoanAccountInfoAccountDetailsAccountOpened.isGone = true
            // Uses the long date pattern from DisplayFormatter.
            termLoanDetails?.accountOpenDate?.let { openDate ->
                termLoanAccountInfoAccountDetailsAccountOpened.title = FormatUtils.formatDate(openDate, DisplayFormatter.longDatePatternValue)
                termLoanAccountInfoAccountDetailsAccountOpened.isVisible = true
                hasVisibleTiles = true
            }

            // The outer details tile hides when no row in this pass was shown.
            termLoanAccountInfoAccountDetailsTile.isGone = !hasVisibleTiles
        }
    }

    private fun formatRemainingTerm(months: Int): String {
        // Zero months has its own resource instead of an empty string.
        if (months == 0) {
            return getString(R.string.term_loan_account_info_account_details_remaining_loan_term_0_months)
        }
        // Integer division: 14 months gives 1 year with a remainder of 2.
        val years = months / 12
        var monthsText = ""
        // One year takes the singular resource word; more than one is appended below with the
        // plural, onto the empty string.
        var yearsText = if (years == 1) {
            "$years ${resources.getString(R.string.generic_year)}"
        } else {
            ""
        }
        if (years > 1) {
            yearsText = "$yearsText$years ${resources.getString(R.string.generic_years)}"
        }
        val remainingMonths = months % 12
        if (remainingMonths == 1) {
            monthsText = "$remainingMonths ${resources.getString(R.string.generic_month)}"
        }
        // The space after yearsText is trimmed away when either part is empty: 14 gives "1 <year>
        // 2 <months>", 25 gives "2 <years> 1 <month>", 12 gives "1 <year>" and 5 gives "5
        // <months>".
        return (
            "$yearsText " + if (remainingMonths > 1) {
                "$monthsText$remainingMonths ${resources.getString(R.string.generic_months)}"
            } else {
                monthsText
            }
            ).trim()
    }

    private fun bindInterestTiles() {
        termLoanDetails?.let {
            // The offset savings tile appears only when the details carry a year-to-date interest
            // and tax total; each text field may be null.
            it.interestAndTaxRaised?.let { interestAndTaxRaised ->
                interestAndTaxRaised.totalInterestAndTaxRaisedYtd?.let { interestTaxRaised ->
                    binding.termLoanAccountInfoOffsetSavingsTile.isVisible = true

                    val offsetTileTextContent = termLoanDetails?.offsetTileTextContent

                    binding.termLoanAccountInfoOffsetSavingsTileRowHeader.heading = offsetTileTextContent?.offsetSavingsTileHeaderTitle
                    binding.termLoanAccountInfoOffsetSavingsTileRowHeader.iconView.setOnClickListener(
                        DebouncedClickListener {
                            showOffsetSavingsInfo()
                        }
                    )

                    // The amount is the year-to-date interest and tax total, set directly without
                    // formatting here.
                    binding.termLoanAccountInfoOffsetSavingsTileRow.amount = interestTaxRaised

                    binding.termLoanAccountInfoOffsetSavingsTileRow.title = offsetTileTextContent?.offsetSavingsTileRowTitle

                    binding.termLoanAccountInfoOffsetSavingsTileRow.subtitle = offsetTileTextContent?.offsetSavingsTileRowSubtitle

                    // The same content serves as both the show-more and the show-less text.
                    binding.termLoanAccountInfoOffsetSavingsExpandableRow.showMoreText = offsetTileTextContent?.offsetSavingsMoreInformationRowContent
                    binding.termLoanAccountInfoOffsetSavingsExpandableRow.showLessText = offsetTileTextContent?.offsetSavingsMoreInformationRowContent

                    binding.termLoanAccountInfoOffsetSavingsFigureShowTitle.headerText = offsetTileTextContent?.whatDoesSavingsFigureShowTitle

                    binding.termLoanAccountInfoOffsetSavingsFigureShowSubtitle.title = offsetTileTextContent?.whatDoesSavingsFigureShowSubtitle

                    binding.termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle.headerText = offsetTileTextContent?.howDoWeCalculateTitle

                    binding.termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle.title = offsetTileTextContent?.howDoWeCalculateSubtitle

                    binding.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle.headerText = offsetTileTextContent?.whereCanISeeSavingsBreakDownTitle

                    binding.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle.title = offsetTileTextContent?.whereCanISeeSavingsBreakDownSubtitle

                    binding.termLoanAccountInfoOffsetSavingsExpandableRow.applyDivider()

                    binding.termLoanAccountInfoOffsetSavingsExpandableRow.also { row ->
                        bindExpansionListener(row)
                    }
                }
            }
        }
    }

    private fun bindExpansionListener(
        offsetSavingsRow: CampfireTileExpandableRowOld
    ) {
        // Assigning the property replaces any earlier listener, so repeated refreshUi calls don't
        // stack analytics events.
        offsetSavingsRow.listener = object : CampfireTileExpandableRowOld.ExpansionListener {
            override fun onExpand() {
                val analytics = AnalyticsTracker.getInstance()
                analytics.trackInteractionOnly(
                    resources.getString(R.string.analytics_term_loan_info_offset_savings_how_are_offset_savings_calculated_clicked)
                )
            }
            override fun onCollapse() {}
        }
    }

    private fun bindRepayments() {
        // Hidden first, so a rebind without both values leaves the row hidden.
        binding.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment.isGone = true

        termLoanDetails?.let {
            if (
                it.repaymentAmount != null &&
                it.nextRepaymentDate != null
            ) {
                // The date becomes relative due text through formatRepaymentDue, and the amount
                // becomes plain money text.
                binding.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment.subtitle = formatRepaymentDue(it.nextRepaymentDate!!)
                binding.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment.valueAccessoryText = FormatUtils.formatMoneyPlain(it.repaymentAmount!!)
                binding.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment.isVisible = true
                binding.termLoanAccountInfoRepaymentsTile.isVisible = true
            }
        }
    }

    /**
     * Called only from the periodical payments receiver, with a non-null response.
     */
    private fun bindPeriodicalPayments(periodicalPaymentsResponse: PeriodicalPaymentsResponse) {
        // The alert tile shows only for mortgages; its contents depend on the status computed
        // below.
        binding.recurringPaymentsStatusAlertTile.isVisible = isMortgage()

        // A null payment list makes the subject null and falls into else, showing no alert,
        // whereas an empty list gives NotSetup.
        when (
            periodicalPaymentsResponse.getPayments()?.let { computeRecurringStatus(it) }
        ) {
            PeriodicalPaymentStatus.NotSetup -> showAlert(
                NotificationType.INFO,
                getString(R.string.term_loan_account_info_recurring_payments_status_not_setup_alert_title),
                getString(R.string.term_loan_account_info_recurring_payments_status_not_setup_alert_content)
            )

            PeriodicalPaymentStatus.Pending -> showAlert(
                NotificationType.SUCCESS,
                getString(R.string.term_loan_account_info_recurring_payments_status_pending_alert_title),
                getString(R.string.term_loan_account_info_recurring_payments_status_pending_alert_content)
            )

            PeriodicalPaymentStatus.Active -> bindRecurringPayments(periodicalPaymentsResponse)

            else -> {}
        }

        // The message-us button is wired whatever the status, though showPeriodicalPaymentsList
        // hides it.
        binding.recurringPaymentsStatusAlertMessageusTertiaryButton.setOnClickListener(
            DebouncedClickListener {
                AnalyticsTracker.getInstance()
                    .trackInteractionOnly(
                        getString(R.string.analytics_term_loan_info_recurring_payments_tile_message_us_clicked)
                    )
                BaseNavigator.getOrCreateForFragment(this)
                    .navigateToMessageUs()
            }
        )
    }

    // The first payment that is not active decides the status; all active payments mean Active
    private fun computeRecurringStatus(paymentDetails: List<PeriodicalPaymentDetail>?): PeriodicalPaymentStatus {
        // Null and empty lists both count as NotSetup.
        if (paymentDetails.isNullOrEmpty()) {
            return PeriodicalPaymentStatus.NotSetup
        }
        // Example: [Active, Pending] gives Pending and [Active, Active] gives Active. A first
        // non-active status other than Pending, such as X in [X, Pending], gives NotSetup.
        for (paymentDetail in paymentDetails) {
            when (paymentDetail.periodicalPaymentStatus) {
                PeriodicalPaymentStatus.Pending -> return PeriodicalPaymentStatus.Pending
                PeriodicalPaymentStatus.Active -> continue
                else -> return PeriodicalPaymentStatus.NotSetup
            }
        }
        return PeriodicalPaymentStatus.Active
    }

    /**
     * Reached only when every payment is Active.
     */
    private fun bindRecurringPayments(periodicalPaymentsResponse: PeriodicalPaymentsResponse) {
        // With this toggle on, an all-active list shows two navigation rows; with it off, a
        // success alert shows.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_home_loan_periodical_payment)) {
            periodicalPaymentsResponse.getPayments()?.let {
                showPeriodicalPaymentsList(it)
            }
        } else {
            showAlert(
                NotificationType.SUCCESS,
                getString(R.string.term_loan_account_info_recurring_payments_status_active_alert_title),
                getString(R.string.term_loan_account_info_recurring_payments_status_active_alert_content)
            )
        }
    }

    /**
     * A tap on the first row passes the whole payments list to the list screen; the second row
     * opens the scheduled payments screen without extras.
     */
    private fun showPeriodicalPaymentsList(paymentsList: List<PeriodicalPaymentDetail>) {
        with(binding) {
            // Hides the alert and the message-us button so only the two navigation rows show.
            recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer.isVisible = false
            recurringPaymentsStatusAlertMessageusTertiaryButton.isVisible = false
            recurringPaymentsStatusAlert.isGone = true
            recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow.apply {
                isVisible = true
                setOnClickListener(DebouncedClickListener {
                        val extras = Bundle().apply {
                            // putParcelableArrayList needs an ArrayList, so the list is copied
                            // into one.
                            putParcelableArrayList(
                                "PeriodicalPaymentDetailsList",
                                ArrayList(paymentsList)
                            )
                        }
                        BaseNavigator.getOrCreateForFragment(this@TermLoanAccountInfoFragment, extras)
                            .navigatePeriodicalPaymentList()
                    })
            }
            recurringPaymentsStatusAlertScheduledPaymentsRow.apply {
                isVisible = true
                setOnClickListener(DebouncedClickListener {
                        BaseNavigator.getOrCreateForFragment(this@TermLoanAccountInfoFragment)
                            .navigatePeriodicalPayments()
                    })
            }
        }
    }

    /**
     * All three status alerts reuse one alert view, so each call overwrites the previous type,
     * title and content.
     */
    private fun showAlert(
        alertRowType: NotificationType,
        title: String,
        content: String
    ) {
        binding.recurringPaymentsStatusAlert.setAlertRowType(alertRowType)
        binding.recurringPaymentsStatusAlert.setTitle(title)
        binding.recurringPaymentsStatusAlert.setContent(content)
    }

    private fun formatRepaymentDue(dueDate: Date): String {
        // days == 1 picks the tomorrow text and days > 1 the in-x-days text, so 5 fills in "5" and
        // the day-month date; 0 or negative days fall through to the plain due-date text.
        val days = DateUtils.daysUntil(dueDate)
        val dateText = FormatUtils.formatDate(dueDate, DisplayFormatter.dayMonthPatternValue)

        return when {
            days == 1 -> String.format(
                getString(R.string.term_loan_account_info_repayments_minimum_monthly_repayment_due_tomorrow),
                dateText
            )
            days > 1 -> String.format(
                getString(R.string.term_loan_account_info_repayments_minimum_monthly_repayment_due_in_x_days),
                days.toString(),
                dateText
            )
            else -> String.format(
                getString(R.string.term_loan_account_info_repayments_minimum_monthly_repayment_due_date),
                dateText
            )
        }
    }

    private fun refreshUi() {
        // bindLoanDetails recomputes hasVisibleTiles, which onResume checks later.
        bindLoanDetails()
        bindRepayments()
        bindInterestTiles()
        bindOffsetAccounts()
        // The fee tile and the make-the-most tiles are bound only when their toggles allow, and
        // the make-the-most tiles only for mortgages.
        if (isFeeTileEnabled()) bindFeeTile()

        if (isMakeMostEnabled() && isMortgage()) {
            bindMakeMostOfLoanTiles()
        }
    }

    /**
     * Shown only for a non-empty offset list; an empty or null list leaves the tile as it was.
     */
    private fun bindOffsetAccounts() {
        termLoanDetails?.let {
            if (
                it.offsetAccounts != null && // offsetAccounts list is not null and
                it.offsetAccounts.count() > 0 // not empty
            ) {
                binding.termLoanAccountInfoLinkedOffsetTile.isVisible = true

                val offsetTileTextContent = termLoanDetails?.offsetTileTextContent

                binding.termLoanAccountInfoLinkedOffsetHeader.heading = offsetTileTextContent?.linkedOffsetTileHeaderTitle
                binding.termLoanAccountInfoLinkedOffsetHeader.subheading = termLoanDetails?.offsetTileTextContent?.linkedOffsetTileHeaderSubtitle
                binding.termLoanAccountInfoLinkedOffsetHeader.iconView.setOnClickListener(
                    DebouncedClickListener {
                        showOffsetAccountInfo()
                    }
                )

                // The adapter gets the user's full account list alongside the offset accounts; a
                // row tap opens that account's transactions.
                val accountList = userContext.getUserSummary().accounts

                // Each bind creates a new adapter that replaces the old one.
                val adapter = LinkedAccountListAdapter(
                    it.offsetAccounts,
                    accountList
                ) { offsetAccount ->
                    openAccountTransactions(offsetAccount)
                }
                binding.linkedOffsetAccountList.adapter = adapter
                binding.linkedOffsetAccountList.layoutManager =
                    LinearLayoutManager(this@TermLoanAccountInfoFragment.context)

                binding.termLoanAccountInfoOffsetSavingsLearnMoreButton.setText(
                    termLoanDetails?.offsetTileTextContent?.linkedOffsetLearnMoreLinkText
                )
                binding.termLoanAccountInfoOffsetSavingsLearnMoreButton.setOnClickListener(
                    DebouncedClickListener {
                        showLearnMoreAboutOffsets()
                    }
                )
            }
        }
    }

    private fun showLearnMoreAboutOffsets() {
        val analytics = AnalyticsTracker.getInstance()
        // Both a page view and an interaction are recorded before the dialog shows.
        analytics.trackPage(
            resources.getString(R.string.analytics_term_loan_info_learn_more_about_offsets)
        )
        analytics.trackInteractionOnly(
            resources.getString(R.string.analytics_term_loan_info_learn_more_about_offsets_clicked)
        )

        val title = context?.getString(R.string.generic_open_in_browser)
        // toString gives contentText a non-null String even when context is null.
        val message = context?.getString(R.string.generic_message_open_in_browser).toString()
        val positive = context?.getString(R.string.generic_message_continue)
        val negative = context?.getString(R.string.generic_message_canceltext)

        // Shown on the child fragment manager, unlike the info dialogs, which use the activity's
        // manager. Continue opens the offset information URL only if one is present; Cancel only
        // records analytics.
        CampfireDialogFragment(
            title = title,
            contentText = message,
            positiveText = positive,
            negativeText = negative,
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                termLoanDetails?.offsetTileTextContent?.offsetAccountInformationUrl?.let { url ->
                    openUrl(url)
                }
            },
            negativeListener = DialogInterface.OnClickListener { _, _ ->
                val analytics = AnalyticsTracker.getInstance()
                analytics.trackInteractionOnly(
                    resources.getString(
                        R.string.analytics_term_loan_info_learn_more_about_offsets_cancel
                    )
                )
            }
        ).show(childFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
    }

    private fun openAccountTransactions(offsetAccount: LinkedOffsetAccount?) {
        val analytics = AnalyticsTracker.getInstance()
        // Tracks the chevron tap before looking up the account, so it is recorded even when no
        // account matches.
        analytics.trackInteractionOnly(
            resources.getString(R.string.analytics_term_loan_info_offset_account_chevron_clicked)
        )

        // The user's Account.accountNumber must equal the BSB and the number joined with a space;
        // with no match, nothing happens.
        val accountNumber = FormatUtils.joinWithSpace(
            offsetAccount?.bsb,
            offsetAccount?.accountNumber
        )

        // firstOrNull takes the first match when several accounts share the number.
        userAccounts()
            .firstOrNull {
                it.accountNumber == accountNumber
            }
            ?.let { foundAccount ->
                val intent = Intent(context, AccountDetailActivity::class.java).apply {
                    // Opens account details on the transaction tab for the matched account.
                    putExtra(
                        "KEY_BUNDLE_TAB_TYPE",
                        AccountDetailActivity.AccountTab.TRANSACTION_TAB
                    )
                    putExtra("selectedAccount", foundAccount)
                }

                startActivity(intent)
            }
    }

    private fun showOffsetAccountInfo() {
        // Records the page and the interaction before checking for a tooltip, so they fire even if
        // no dialog shows.
        val analytics = AnalyticsTracker.getInstance()
        analytics.trackPage(
            resources.getString(R.string.analytics_term_loan_info_offset_account_info)
        )
        analytics.trackInteractionOnly(
            resources.getString(R.string.analytics_term_loan_info_offset_account_info_clicked)
        )

        // Nothing is shown when the fragment is detached or the details carry no tooltip.
        activity?.let { a ->
            termLoanDetails?.let {
                it.offsetTileTextContent?.linkedOffsetTileHeaderTooltip?.let { tooltip ->
                    CampfireDialogFragment(
                        contentText = tooltip,
                        positiveText = getString(R.string.generic_message_close),
                        positiveListener = DialogInterface.OnClickListener { _, _ ->
                            val analytics = AnalyticsTracker.getInstance()
                            analytics.trackInteractionOnly(
                                resources.getString(R.string.analytics_term_loan_info_offset_account_info_closed)
                            )
                        }
                    ).show(a.supportFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
                }
            }
        }
    }

    private fun showCompletePackageMoreAboutDialog() {

        // The same browser-confirmation dialog as the offset one, but Continue opens the complete
        // package link and Cancel does nothing further.
        val title = context?.getString(R.string.generic_open_in_browser)
        val message = context?.getString(R.string.generic_message_open_in_browser).toString()
        val positive = context?.getString(R.string.generic_message_continue)
        val negative = context?.getString(R.string.generic_message_canceltext)

        CampfireDialogFragment(
            title = title,
            contentText = message,
            positiveText = positive,
            negativeText = negative,
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                termLoanDetails?.completePackageDetails?.completePackageTileTextContent
                    ?.completePackageMoreAboutLinkUrl?.let { url ->
                        openUrl(url)
                    }
            }
        ).show(childFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
    }

    /**
     * Browser confirmation for the home loan calculator; Continue opens the link through
     * SystemHelper with the current context.
     */
    private fun showHomeLoanCalculatorDialog() {

        // The link comes from a string resource, not from the loan details.
        CampfireDialogFragment(
            title = getString(R.string.generic_open_in_browser),
            contentText = getString(R.string.generic_message_open_in_browser),
            positiveText = context?.getString(R.string.generic_message_continue),
            negativeText = context?.getString(R.string.generic_message_canceltext),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                SystemHelper(context).openBrowser(
                    getString(R.string.term_loan_account_info_make_the_most_of_home_loan_homeloancalculator_link)
                )
            }
        ).show(childFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
    }

    /**
     * Opens the pay-off-faster link and is wired to the pay-off-faster row. The calculator link is
     * opened by showHomeLoanCalculatorDialog.
     */
    private fun showPayOffLoanFasterDialog() {
        // Like the calculator dialog, its link comes from a string resource and Cancel has no
        // listener.
        CampfireDialogFragment(
            title = getString(R.string.generic_open_in_browser),
            contentText = getString(R.string.generic_message_open_in_browser),
            positiveText = context?.getString(R.string.generic_message_continue),
            negativeText = context?.getString(R.string.generic_message_canceltext),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                SystemHelper(context).openBrowser(
                    getString(R.string.term_loan_account_info_make_the_most_of_home_loan_payoffloanfaster_link)
                )
            }
        ).show(childFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
    }

    /**
     * Every URL opened through here records the offset learn-more continue event, including the
     * complete package link.
     */
    private fun openUrl(url: String) {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_term_loan_info_learn_more_about_offsets_continue)
        )
        SystemHelper(context).openBrowser(url)
    }

    private fun showNoticeDialog() {
        // Shows the complete package notice from the details texts and needs an attached activity.
        activity?.let { a ->
            termLoanDetails?.completePackageDetails?.completePackageTileTextContent?.let { textContent ->
                CampfireDialogFragment(
                    title = textContent.completePackageDialogHeader,
                    contentText = textContent.completePackageDialogContent,
                    positiveText = getString(R.string.generic_message_close)
                ).show(a.supportFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
            }
        }
    }

    /**
     * The dialog title and content both come from the offset text content; Close records a closing
     * event.
     */
    private fun showOffsetSavingsInfo() {
        val analytics = AnalyticsTracker.getInstance()
        analytics.trackPage(
            resources.getString(R.string.analytics_term_loan_info_offset_savings_info)
        )
        analytics.trackInteractionOnly(
            resources.getString(R.string.analytics_term_loan_info_offset_savings_info_clicked)
        )

        activity?.let { a ->
            val offsetTileTextContent = termLoanDetails?.offsetTileTextContent

            // Without offset text content, no dialog is shown, though the analytics above are
            // already recorded.
            if (offsetTileTextContent != null) {
                CampfireDialogFragment(
                    title = offsetTileTextContent.offsetInterestSavingsDialogHeader,
                    contentText = offsetTileTextContent.offsetInterestSavingsDialogContent,
                    positiveText = getString(R.string.generic_message_close),
                    positiveListener = DialogInterface.OnClickListener { _, _ ->
                        val analytics = AnalyticsTracker.getInstance()
                        analytics.trackInteractionOnly(
                            resources.getString(R.string.analytics_term_loan_info_offset_savings_info_closed)
                        )
                    }
                ).show(a.supportFragmentManager, TermLoanAccountInfoFragment::class.java.simpleName)
            }
        }
    }

    private fun computeCompletePackageFees() {
        termLoanDetails?.let {
            it.completePackageDetails?.let { completePackageDetails ->
                with(binding) {
                    // The tile becomes visible as soon as package details exist, even if every
                    // text field is null.
                    termLoanAccountInfoCompletePackageFeesTile.isVisible = true
                    termLoanAccountInfoCompletePackageFeesTileHeader.heading = completePackageDetails.completePackageTileTextContent?.completePackageTileHeaderTitle
                    termLoanAccountInfoCompletePackageFeesTileFeeRow.label = completePackageDetails.completePackageTileTextContent?.completePackageTileRow1Subtitle
                    termLoanAccountInfoCompletePackageFeesTileFeeRow.title = completePackageDetails.completePackageTileTextContent?.completePackageTileRow1Title
                    // The fee arrives as text and is formatted as currency.
                    termLoanAccountInfoCompletePackageFeesTileFeeRow.valueAccessoryText = FormatUtils.formatCurrencyFromText(
                            completePackageDetails.annualFeeAmount
                        )

                    // The debit account row takes its title from the account's display name and
                    // its label from the second row title.
                    termLoanAccountInfoCompletePackageFeesTileDebitAccountRow.title = completePackageDetails.annualFeeDebitingAccount?.displayName
                    termLoanAccountInfoCompletePackageFeesTileDebitAccountRow.label = completePackageDetails.completePackageTileTextContent?.completePackageTileRow2Title
                    termLoanAccountInfoCompletePackageFeesTileLearnMoreButton.text =
                        completePackageDetails.completePackageTileTextContent?.completePackageMoreAboutLinkText

                    // Row content is set only when a debiting account exists; otherwise the row
                    // keeps its previous content.
                    if (completePackageDetails.annualFeeDebitingAccount != null) {
                        termLoanAccountInfoCompletePackageFeesTileDebitAccountRow.content = "${completePackageDetails.annualFeeDebitingAccount?.bsb} " +
                                "${completePackageDetails.annualFeeDebitingAccount?.accountNumber}"
                    }
                }
            }
        }
    }

    private fun bindFeeTile() {
        termLoanDetails?.let {
            it.completePackageDetails?.let {
                with(binding) {
                    // computeCompletePackageFees repeats the null checks made here and fills the
                    // rows; the two listeners are attached afterwards.
                    computeCompletePackageFees()
                    termLoanAccountInfoCompletePackageFeesTileLearnMoreButton.setOnClickListener(
                        DebouncedClickListener {
                            showCompletePackageMoreAboutDialog()
                        }
                    )
                    // The header icon opens the notice dialog built from the same package texts.
                    termLoanAccountInfoCompletePackageFeesTileHeader.iconView.setOnClickListener(
                        DebouncedClickListener {
                            showNoticeDialog()
                        }
                    )
                }
            }
        }
    }

    private fun bindMakeMostOfLoanTiles() {
        // Shown whenever refreshUi runs with the toggle on for a mortgage; the eligibility
        // receiver can also show it.
        binding.termLoanAccountInfoMakeTheMostOfYourHomeLoanTile.isVisible = true
        binding.termLoanAccountInfoMakeTheMostOfYourHomeLoanTile.setOnClickListener(
            DebouncedClickListener {
                // A tap starts the chain loadProducts, then the products receiver, then
                // fetchGenosetAccount, then openProductEligibility.
                loadProducts()
            }
        )
        binding.termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow.setOnClickListener(
            DebouncedClickListener {
                showHomeLoanCalculatorDialog()
            }
        )
        binding.termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow.setOnClickListener(
            DebouncedClickListener {
                showPayOffLoanFasterDialog()
            }
        )
    }

    private fun fetchGenosetAccount(productCategories: AccountCategories?) {
        // Looks only at the category at index 2. getOrNull and firstOrNull give null when that
        // category or the code is missing, and the eligibility screen still opens with a null
        // product.
        val genosetAccount =
            productCategories?.categories?.getOrNull(2)?.accounts?.firstOrNull { accountType ->
                accountType.code == "GENOSET"
            }
        openProductEligibility(userSelection = QaoUserSelection(product = genosetAccount))
    }

    /**
     * Function-object wrappers; being nested, they can call the fragment's private methods.
     */
    class DetailsClick(private val fragment: TermLoanAccountInfoFragment) : (View) -> Unit {
        fun onClick(view: View) = fragment.loadLoanDetails()

        override fun invoke(view: View) = onClick(view)
    }

    class LinkedOffsetClick(private val receiver: TermLoanAccountInfoFragment) : (LinkedOffsetAccount) -> Unit {
        /**
         * Routes a tapped offset account to openAccountTransactions.
         */
        fun onLinkedOffsetAccountClicked(linkedOffsetAccount: LinkedOffsetAccount) = receiver.openAccountTransactions(linkedOffsetAccount)

        override fun invoke(linkedOffsetAccount: LinkedOffsetAccount) = onLinkedOffsetAccountClicked(linkedOffsetAccount)
    }

    /**
     * Expects every notification of the base receiver except the home loan reprice entry eligibility one.
     */
    class ErrorReceiver(activity: Activity) : ErrorDialogReceiver(activity) {
        /**
         * Copies the base actions into a mutable list before removing, leaving the base list
         * untouched.
         */
        override fun getActions(): List<String> = super.getActions().toMutableList().apply { remove("au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility") }
    }

    companion object {
        private const val TAG = "TermLoanAccountInfoFragment"

        /**
         * Switcher child indices, visible to tests.
         */
        @VisibleForTesting
        internal const val VIEW_CONTENT = 0

        @VisibleForTesting
        internal const val VIEW_LOADING = 1

        /**
         * Key shared by newInstance and onCreate; both must use this constant.
         */
        const val ACCOUNT_GUID_KEY = "accountGuid"

        /**
         * The GUID goes into the arguments bundle and is read back in onCreate to find the
         * account.
         */
        fun newInstance(accountGuid: String?): TermLoanAccountInfoFragment {
            val args = Bundle().apply {
                putString(ACCOUNT_GUID_KEY, accountGuid)
            }

            return TermLoanAccountInfoFragment().apply {
                arguments = args
            }
        }
    }
}
