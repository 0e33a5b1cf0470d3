/*
 * Shows one demand deposit account, chosen by the "accountGuid" argument, as a set of tiles:
 * account details, tiered interest rates, PayID, currency conversion, card locks and account
 * closure. When the view is created it registers broadcast receivers and then sends two requests,
 * one for account information and one for card access. Each receiver clears its own fetching flag,
 * and refreshIfVisible redraws every tile only once both flags are clear and no error is showing.
 * Card lock switches send add or remove lock requests and record the step in holdActionStatus and
 * pendingHoldState; the lock receiver then either refetches everything or puts the switch back.
 * The close-account row sends an eligibility request, and its receiver opens either a contact
 * dialog or the closure flow.
 */
package au.com.brirenix.mobile.components.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdsActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.NavigationHost
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import account.closure.CloseAccountModel
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.binding.DemandDepositAccountInfoBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.ViewUtils
import app.features.FeatureFlag
import list.FabScrollListener
import payments.AccountInfo as AccountAccess
import payments.InterestDetails
import payments.InterestRateInfo
import app.activity.BaseNavigator
import app.base.RequestDispatcher
import app.base.ApiResponse as ResultWrapper
import app.request.AccountInformationRequest
import app.request.AddTempLockRequest
import app.request.CardAccessRequest
import app.request.ClosureEligibilityRequest
import app.request.BankRequest
import html.StringUtils
import app.request.RemoveTempLockRequest
import app.response.AccountAccessResult
import app.response.AccountBalanceResponse
import app.response.AccountInfo
import accounts.SimpleNamed
import accounts.UserContext
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.longDatePattern
import app.util.PreferencesHelper
import java.math.BigDecimal
import java.math.RoundingMode

class DemandDepositAccountInfoFragment : Fragment(), NavigationHost, SimpleNamed {

    /**
     * Assigned in onCreateView; the setter is private, and reading it before inflation throws
     * because it is lateinit.
     */
    lateinit var binding: DemandDepositAccountInfoBinding
        private set

    /**
     * Last account information from a successful response, or null until one arrives. The account
     * details, interest and intro date code all read it.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * Last successful card access result; populateCardLockTile builds one switch row per access in
     * it.
     */
    private var cardAccesses: AccountAccessResult? = null
    /**
     * Which lock request is in flight. It is saved in onSaveInstanceState and restored in
     * onCreateView so that onResume can show the progress dialog again after the fragment is
     * recreated.
     */
    private var holdActionStatus: HoldActionStatus = HoldActionStatus.NONE
    /**
     * Set when the account information request is sent and cleared by its receiver, or by the card
     * access receiver when that request fails.
     */
    var isFetchingInterestRates = false
    /**
     * Same role as isFetchingInterestRates, but for the card access request.
     */
    var isFetchingCardAccess = false
    /**
     * The one progress dialog currently shown, whether for a lock change, for eligibility or after
     * a resume. Opening a new one replaces the reference.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * The value the lock switch in holdRow is set back to at the next onResume. requestHoldChange
     * sets it to the opposite of the requested state, and a successful lock response clears it.
     */
    private var pendingHoldState: Boolean? = null
    /**
     * The card lock row whose switch started the last lock request, so the receiver and onResume
     * can reset that switch.
     */
    private var holdRow: CampfireTileLabelRow? = null
    /**
     * Kept so that onDestroyView can unregister the listener and drop the reference.
     */
    private var fabScrollListener: FabScrollListener? = null
    private val analytics: AnalyticsTracker = AnalyticsTracker.getSharedInstance()
    /**
     * Every activity result, whatever its result code, redraws all tiles with the data already
     * held.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DemandDepositAccountInfoBinding.inflate(inflater, container, false)
        if (savedInstanceState != null) {
            // Restores the lock step saved by onSaveInstanceState under the same key.
            holdActionStatus = savedInstanceState.getSerializable(STATE_HOLD_ACTION_IN_PROGRESS) as HoldActionStatus
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Drops the progress dialog while paused. onResume shows a generic one again if a lock
        // request is still running.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // A lock change did not finish before the pause, so the switch goes back to the stored
        // state and can be used again.
        if (null != pendingHoldState) {
            holdRow?.switchAccessory?.setCheckedIgnoringListener(pendingHoldState ?: false)
            holdRow?.switchAccessory?.isEnabled = true
            pendingHoldState = null
        }

        //Show progress if we are in a transient 'hold modification' state
        if (holdActionStatus != HoldActionStatus.NONE) {
            // A lock change is still in flight, for example after recreation, so the blocking
            // dialog is shown again with a generic message.
            showUpdatingHoldDialog()
        }

        //Reload the currency conversion toggle field in case the on/off state has changed
        getSelectedAccount()?.let { selectedAccount ->
            if (PreferencesHelper.getPreference("CurrencyConversion-${selectedAccount.accountGUID}").isNotEmpty()) {
                binding.currencyConversionRow.chevronText = getString(R.string.generic_message_ontext)
            } else {
                binding.currencyConversionRow.chevronText = getString(R.string.generic_message_offtext)
            }
        }

        //Reload account details
        populateAccountDetails(binding.demandDepositAccountInfoAccountDetailsTile)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a lock request sent before recreation still blocks the screen afterwards.
        outState.putSerializable(STATE_HOLD_ACTION_IN_PROGRESS, holdActionStatus)
    }

    override fun onDestroyView() {
        // Unregisters the scroll listener before the view goes away and clears the reference.
        fabScrollListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        fabScrollListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Setup functional UI components
        setupClickListeners()
        // The receivers must exist before showLoadingAndRefetch sends requests, or an early
        // response would have nobody listening for it.
        setupReceivers()
        setupScrollListener()

        // Show the spinner and fetch the page's data as soon as the page loads
        showLoadingAndRefetch()
    }

    override fun canGoBack() = false

    override fun getCurrentFragment(): Fragment = this

    override fun clearBackStack() {
        // Clearing the back stack here only records the manage-account page state with analytics;
        // nothing is popped.
        AnalyticsTracker.getSharedInstance().trackPageState(BrirenixApplication.getContext().getString(R.string.site_cat_custom_account_manage))
    }

    private fun showLoadingAndRefetch() {
        // Returns early when the view is gone. Otherwise shows the spinner straight away and refetches
        // both sources; the receivers redraw when the results arrive.
        if (null == view) return
        // Switches to the loading child and hides any earlier error, so a retry starts from a
        // clean state.
        showLoading()
        hideError()
        fetchInterestRates()
        fetchCardAccess()
    }

    private fun refreshIfVisible() {
        // Draws only when both fetches have finished and no error is showing. Example: account
        // information arrives first while isFetchingCardAccess is still true, so nothing happens;
        // when the card access response arrives both flags are false and all tiles are drawn.
        // After a failure the error stays visible and nothing is drawn.
        if (!isFetchingInterestRates && !isFetchingCardAccess && View.VISIBLE != binding.demandDepositAccountInfoError.visibility) {
            showLoadedContent()
            updateView()
        }
    }

    private fun updateView() {
        // Redraws every tile from the stored accountInfo, cardAccesses and selected account; none
        // of these calls fetch data.
        populateAccountDetails(binding.demandDepositAccountInfoAccountDetailsTile)
        populateInterestRateTile(binding.demandDepositAccountInfoInterestTile)
        // The PayID tile is only set up, and made visible, when isPayIdEligible returns true.
        // Otherwise it keeps its current visibility.
        if (isPayIdEligible()) {
            setupPayIdsTile(binding.demandDepositAccountInfoPayIdsTile)
        }
        setupMultiCurrencyTile()
        populateCardLockTile(binding.demandDepositAccountInfoCardLockTile)
        setupCloseAccountTile(binding.demandDepositAccountInfoCloseAccountTile)
    }

    private fun fetchInterestRates() {
        context?.let {
            isFetchingInterestRates = true
            // Skipped when the fragment has no context. The response comes back as a broadcast
            // handled in setupReceivers.
            RequestDispatcher.get(logTag()).send(it, AccountInformationRequest(getSelectedAccount()?.accountKey.toString(), AccountInformationRequest.AccountType.DEMAND_DEPOSIT))
        }
    }

    private fun fetchCardAccess() {
        context?.let {
            isFetchingCardAccess = true
            // Requests card access for the selected account's GUID; the second argument is passed
            // as null.
            RequestDispatcher.get(logTag()).send(it, CardAccessRequest(getSelectedAccount()?.accountGUID, null))
        }
    }

    private fun setupReceivers() {
        // The receivers are tied to viewLifecycleOwner, which only exists while there is a view.
        if (null == view) return
        //Account information (interest rate) receiver
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "AccountInformationRequest_DD") { _, intent ->
            isFetchingInterestRates = false

            // Each receiver is tied to the view lifecycle, so it stops with the view and is
            // registered again when setupReceivers next runs.
            val result = intent?.getParcelableExtra<ResultWrapper<AccountInfo>>("AccountInformationRequest_DD")
            if (result?.status?.isSuccess == true) {
                result.data?.let { accountInfo = it }
            } else {
                // On failure the other fetch flag is cleared as well, so the screen stops waiting
                // for it; the content child is shown with the retry error visible.
                isFetchingCardAccess = false
                showLoadedContent()
                showHoldError()
            }

            // On success this only draws if the card access response has already arrived; on
            // failure the visible error stops the draw.
            refreshIfVisible()
        }

        // Card access receiver
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.accessme!") { _, intent ->
            isFetchingCardAccess = false

            // Mirrors the account information receiver: store on success, otherwise clear both
            // flags and show the retry error.
            val result = intent?.getParcelableExtra<ResultWrapper<AccountAccessResult>>("au.com.brirenix.mobile.actions.accessme!")
            if (result?.status?.isSuccess == true) {
                result.data?.let { cardAccesses = it }
            } else {
                isFetchingInterestRates = false
                showLoadedContent()
                showHoldError()
            }

            // Draws only if account information is already in and no error is showing.
            refreshIfVisible()
        }

        //Hold receiver
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.temp_lock") { _, intent ->
            dismissDialog()
            val result = intent?.getParcelableExtra<ResultWrapper<*>>("au.com.brirenix.mobile.actions.temp_lock")
            if (result?.status?.isSuccess == true) {
                // After a successful lock change both sources are fetched again, so the switches
                // are redrawn from the server's new state.
                showLoadingAndRefetch()
                if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS)
                    analytics.trackFeatureActivated(getString(R.string.site_cat_lock_card_feature))

                if (holdActionStatus == HoldActionStatus.HOLD_REMOVE_IN_PROGRESS)
                    analytics.trackFeatureDeactivated(getString(R.string.site_cat_lock_card_feature))

                // The change is confirmed, so onResume must not put the switch back.
                pendingHoldState = null
            } else if (result?.status?.isStepUpRequired == false) {
                // Revert the switch to its previous state
                holdRow?.switchAccessory?.isEnabled = true
                // The switch goes back to its state before the tap: unchecked after a failed add,
                // checked after a failed remove, and the opposite of its current value if no
                // request was recorded. When step-up is required or there is no result, nothing is
                // reverted here, and pendingHoldState is left for onResume.
                holdRow?.switchAccessory?.isChecked?.let {
                    holdRow?.switchAccessory?.setCheckedIgnoringListener(when (holdActionStatus) {
                        HoldActionStatus.HOLD_ADD_IN_PROGRESS -> false
                        HoldActionStatus.HOLD_REMOVE_IN_PROGRESS -> true
                        HoldActionStatus.NONE -> !(it)
                    })
                }
            }
            // Cleared after every lock response, so onResume stops showing the updating dialog.
            holdActionStatus = HoldActionStatus.NONE
        }

        //Account eligibility receiver
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "QacCheckClosureEligibilityRequest") { _, intent ->
            intent?.getParcelableExtra<ResultWrapper<AccountBalanceResponse>>("QacCheckClosureEligibilityRequest")?.let {
                // Broadcasts without a parcelable result are ignored.
                handleCloseAccountEligibility(it)
            }
        }
    }

    /**
     * Each row is hidden first and shown only when its value exists. The tile is made visible if
     * any row is shown, but this method never hides it.
     */
    private fun populateAccountDetails(tile: CampfireTile) {
        //Populate account name title
        with(binding.accountDetailsAccountName) {
            visibility = View.GONE

            // Set the account name
            getSelectedAccount()?.accountNickName?.let {
                title = it
                visibility = View.VISIBLE
                tile.visibility = View.VISIBLE
            }
        }

        //Populate account details (method of operation) title
        with(binding.accountDetailsMethodOfOperation) {
            visibility = View.GONE

            // Set the method of operation
            accountInfo?.numberOfSignaturesRequired?.let {
                // The signature count is converted to an Int before formatting, so a value of 2.0
                // shows as "2".
                title = getString(R.string.term_loan_account_info_account_details_method_of_operation_to_sign, it.toInt().toString())
                visibility = View.VISIBLE
                tile.visibility = View.VISIBLE
            }
        }

        //Populate account details (limit) title
        with(binding.accountDetailsLimit) {
            visibility = View.GONE

            // Set the limit
            accountInfo?.limit?.let {
                // The limit is shown as a currency amount through FormatUtils.
                title = FormatUtils.formatCurrency(it)
                visibility = View.VISIBLE
                tile.visibility = View.VISIBLE
            }
        }

    }

    private fun launchAccountSettings() {
        val bundle = Bundle()
        // The account settings screen gets the number and nickname; either is null if the selected
        // account cannot be found.
        bundle.putString("accountNumber", getSelectedAccount()?.accountNumber)
        bundle.putString("accountName", getSelectedAccount()?.accountNickName)
        BaseNavigator.getOrCreate(requireContext(), bundle).openAccountSettings()
    }

    /**
     * Adds a click action on the PayIDs row that opens PayIdsActivity with the selected Account
     * object as an extra, then shows the tile.
     */
    private fun setupPayIdsTile(tile: CampfireTile) {
        ViewUtils.setClickAction(binding.demandDepositAccountInfoPayIdsRow) {
            analytics.trackActionOnly(getString(R.string.payid_manage_account_selected))
            startActivity(Intent(context, PayIdsActivity::class.java).putExtra("Neptune", getSelectedAccount()))
        }
        tile.visibility = View.VISIBLE
    }

    private fun setupMultiCurrencyTile() {
        // When the remote flag is off or conversion has not been accepted, the method returns and
        // the tile keeps the visibility set by its layout.
        if (!FeatureToggles.getSharedInstance().isRemotelyEnabled(FeatureFlag.feature_currency_conversion.name) || !UserContext.getInstance().isCurrencyConversionAccepted()) return

        // Displaying toggle field on page
        binding.currencyConversionTile.visibility = View.VISIBLE

        val row = binding.currencyConversionRow
        // Stays null when the selected account cannot be found; otherwise it uses the same on/off
        // rule as onResume.
        row.chevronText = getSelectedAccount()?.let {
            if (PreferencesHelper.getPreference("CurrencyConversion-${it.accountGUID}").isNotEmpty()) {
                getString(R.string.generic_message_ontext)
            } else {
                getString(R.string.generic_message_offtext)
            }
        }

        ViewUtils.setClickAction(row) {
            // The fragment's own arguments, which hold the account GUID, are passed to the
            // navigator.
            BaseNavigator.getOrCreate(row.context, arguments).openCurrencyConversion()
        }
    }

    private fun setupClickListeners() {
        //Account details
        binding.accountDetailsAccountName.buttonAccessory?.let {
            // The button accessory may be missing, and then the account name row has no settings
            // action.
            ViewUtils.setClickAction(it) { launchAccountSettings() }
        }
        //Error retry text (link)
        ViewUtils.setClickAction(binding.demandDepositAccountInfoError) { showLoadingAndRefetch() }
    }

    /**
     * Skipped without a context. CR is collected before BONUS into one shared list, so BONUS rates
     * join any group CR already made for the same range. Each group adds a header, one row per
     * rate type, and a combined row when one applies.
     */
    private fun populateInterestRateTile(tile: CampfireTile) {
        context?.let { context ->
            tile.clearContent()

            // Group the tiered interest rates of the CR and BONUS types by tier range
            val groupedInterestRates = mutableListOf<GroupedInterestRate>()
            collectInterestRates(groupedInterestRates, "CR")
            collectInterestRates(groupedInterestRates, "BONUS")

            if (groupedInterestRates.isNotEmpty()) {
                // Groups are sorted by lower bound and then by upper bound. Example:
                // [1000.00–5000.00] and [0.00–999.99] end up as 0.00–999.99 first.
                val sortedGroupedInterestRates = groupedInterestRates.sortedWith(compareBy({ it.tier.lowerAmount }, { it.tier.upperAmount }))

                sortedGroupedInterestRates.forEach { groupedInterestRate ->
                    /**
                     * Add the header row for the interest tier scroller
                     */
                    tile.addChildRow(CampfireTileScrollHeaderRow(context).apply {
                        headerText = formatTierRange(groupedInterestRate.tier)
                    })

                    groupedInterestRate.interestRatesByType.forEach { interestRateByType ->
                        // Create a row for each rate type
                        val row = createInterestRateRow(
                            title = when(interestRateByType.interestTypeCode) {
                                "CR" -> getString(R.string.demand_deposit_account_info_standard_variable_rate_title)
                                "INTRO" -> getString(R.string.demand_deposit_account_info_variable_introductory_rate_title)
                                "BONUS" -> getString(R.string.demand_deposit_account_info_variable_bonus_rate_title)
                                else -> ""
                            },
                            rate = interestRateByType.interestRate,
                            infoText= if (interestRateByType.interestTypeCode=="INTRO") getString(R.string.demand_deposit_account_info_variable_introductory_rate_tooltip) else null,
                            isIntro = interestRateByType.interestTypeCode=="INTRO"
                        )
                        if (row != null) {
                            tile.addChildRow(row)
                        }
                    }

                    // Then add a row for the combined total
                    buildCombinedRateRow(groupedInterestRate.interestRatesByType)?.let { row ->
                        tile.addChildRow(row)

                    }
                }
                // The tile is shown only when at least one group exists; with no rates it keeps
                // whatever visibility it had.
                tile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null when detached from a context. Intro rows get the expiry date suffix, and the
     * rate is shown as the formatted value followed by "% p.a.".
     */
    private fun createInterestRateRow(title: String, rate: BigDecimal, infoText: String?, isIntro: Boolean = false): CampfireTileLabelRow? =
        context?.let { context ->
            CampfireTileLabelRow(context).apply {
                label = if (isIntro) {
                    title + buildIntroDateSuffix()
                } else {
                    title
                }
                this.title = "${FormatUtils.formatRate(rate)}% p.a."
                infoText?.let { tooltip ->
                    accessory = CampfireTileAccessoryType.INFO
                    ViewUtils.setClickAction(this) {
                        analytics.trackActionOnly(getString(R.string.analytics_demand_deposit_interest_rate_info_clicked))
                        CampfireDialogFragment(title, tooltip, getString(R.string.generic_button_ok_got_it)).show(childFragmentManager, logTag())
                    }
                }
            }
        }

    private fun buildIntroDateSuffix(): String {
        // Empty when there is no pricing group expiry date; otherwise a space followed by the
        // formatted date text.
        return accountInfo?.pricingGroupExpiryDate?.let { " ${getString(R.string.demand_deposit_account_info_variable_introductory_rate_title_date, FormatUtils.formatDate(it, longDatePattern))}" } ?: ""
    }

    /**
     * The combined row is the plain sum of every rate in the group, including INTRO. Example:
     * INTRO 1.50, CR 0.50 and BONUS 2.00 give 4.00. A row is made only for the two listed product
     * codes; any other code gives null.
     */
    private fun buildCombinedRateRow(rates: List<InterestRateByType>): CampfireTileLabelRow? {
        // If there are not at least two interest rates then show nothing
        if (rates.size < 2) return null

        val combinedRate = rates.fold(BigDecimal.valueOf(0)) { acc, r -> acc.add(r.interestRate) }

        return context?.let {
            when (getSelectedAccount()?.productCode) {
                "BWASAVER" -> createInterestRateRow(
                    title = getString(R.string.demand_deposit_account_info_variable_hero_rate_title),
                    rate = combinedRate,
                    infoText = getString(R.string.demand_deposit_account_info_variable_hero_rate_tooltip)
                )
                "SMRTESAV" -> createInterestRateRow(
                    title = getString(R.string.demand_deposit_account_info_variable_smart_rate_title),
                    rate = combinedRate,
                    infoText = getString(R.string.demand_deposit_account_info_variable_smart_rate_tooltip)
                )
                else -> null
            }

        }
    }

    /**
     * Uses compareTo, so a lower bound of 0 or 0.00 both produce the "up to" text with only the
     * upper amount. Any other lower bound produces the range text.
     */
    private fun formatTierRange(tier: InterestDetails): String = when {
        tier.lowerAmount.compareTo(BigDecimal.ZERO)== 0 -> getString(R.string.demand_deposit_account_info_interest_rate_tier_up_to_text, FormatUtils.formatCurrency(tier.upperAmount))
        else -> getString(R.string.demand_deposit_account_info_interest_rate_tier_range_text, FormatUtils.formatCurrency(tier.lowerAmount), FormatUtils.formatCurrency(tier.upperAmount))
    }

    /*
        Shim the tiered interest rate structure, which has separate tiers for each rate type, onto a
        layout with a single set of tiers that holds the rates of every type for each tier.

        The CR tiers are split at the boundaries of the BONUS tiers, so that each resulting CR range is
        either fully inside or fully outside a BONUS range. The tiers of the given rate type are then
        grouped by range, and the rates of each tier are added to the group of its range.
     */
    private fun collectInterestRates(rates: MutableList<GroupedInterestRate>, rateType: String) {
        // Gather the BONUS tiers to determine where the CR tiers have to be split
        val introTiers = accountInfo?.interestRates?.filter {
            // Only BONUS tiers set split points. CR tiers are compared against all of them
            // together, whichever BONUS rate they belong to.
            it.interestTypeCode == "BONUS"
        }?.flatMap { it.tiers }

        // Split the CR tiers at the BONUS tier boundaries, other rate types are kept as they are
        val transformedInterestRates = accountInfo?.interestRates?.flatMap { rate ->
            if (rate.interestTypeCode == "CR") {
                // Each CR tier becomes its own InterestRateInfo("CR", …) holding one to three
                // pieces. The bound checks use BigDecimal ==, which also compares scale, so 1000.0
                // and 1000.00 do not match. Only the first matching BONUS tier is used. Examples
                // for CR 0–50000: BONUS 0–10000 gives 0–10000 and 10000.01–50000; BONUS
                // 10000–50000 gives 0–9999.99 and 10000–50000; BONUS 10000–20000 gives 0–9999.99,
                // 10000–20000 and 20000.01–50000.
                rate.tiers.mapNotNull { tier ->
                    when {
                        // Is tier below an intro tier step
                        introTiers?.any { introTier -> introTier.lowerAmount == tier.lowerAmount && introTier.upperAmount < tier.upperAmount } ?: false -> {
                            // Find the intro tier then split the current tier in to 2
                            introTiers?.firstOrNull { introTier -> introTier.lowerAmount == tier.lowerAmount && introTier.upperAmount < tier.upperAmount }?.let { introInterestDetails ->
                                listOf(
                                    // Intro tier at the bottom of the range
                                    InterestDetails(introInterestDetails.lowerAmount, introInterestDetails.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin),
                                    // Then the rest
                                    InterestDetails(introInterestDetails.upperAmount.add(BigDecimal(0.01)).setScale(2, RoundingMode.HALF_DOWN), tier.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin)
                                )
                            }
                        }
                        // Is tier above an intro tier step
                        introTiers?.any { introTier -> introTier.lowerAmount > tier.lowerAmount && introTier.upperAmount == tier.upperAmount } ?: false -> {
                            // Find the intro tier then split the current tier in to 2
                            introTiers?.firstOrNull { introTier -> introTier.lowerAmount > tier.lowerAmount && introTier.upperAmount == tier.upperAmount }?.let { introInterestDetails ->
                                listOf(
                                    // The bottom of the range below the intro
                                    InterestDetails(tier.lowerAmount, introInterestDetails.lowerAmount.subtract(BigDecimal(0.01)).setScale(2, RoundingMode.HALF_DOWN), tier.interestRate, tier.baseInterestRate, tier.margin),
                                    // Then the intro range
                                    InterestDetails(introInterestDetails.lowerAmount, introInterestDetails.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin)
                                )
                            }
                        }
                        // Tier is between an intro rate tier step
                        introTiers?.any { introTier -> introTier.lowerAmount > tier.lowerAmount && introTier.upperAmount < tier.upperAmount } ?: false -> {
                            // Find the intro tier then split the current tier in to 3
                            introTiers?.firstOrNull { introTier -> introTier.lowerAmount > tier.lowerAmount && introTier.upperAmount < tier.upperAmount }?.let { introInterestDetails ->
                                listOf(
                                    // The bottom of the range below the intro
                                    InterestDetails(tier.lowerAmount, introInterestDetails.lowerAmount.subtract(BigDecimal(0.01)).setScale(2, RoundingMode.HALF_DOWN), tier.interestRate, tier.baseInterestRate, tier.margin),
                                    // Intro in the middle
                                    InterestDetails(introInterestDetails.lowerAmount, introInterestDetails.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin),
                                    // The top of the range above the intro
                                    InterestDetails(introInterestDetails.upperAmount.add(BigDecimal(0.01)).setScale(2, RoundingMode.HALF_DOWN), tier.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin)
                                )
                            }
                        }
                        // Current tier is not involved in an intro rate tier range so just copy the tier
                        else -> listOf(InterestDetails(tier.lowerAmount, tier.upperAmount, tier.interestRate, tier.baseInterestRate, tier.margin))
                    }?.let { InterestRateInfo("CR", it) }
                }
            } else {
                // BONUS and all other rate types pass through unchanged.
                listOf(rate)
            }
        } ?: listOf()

        // Keeps the requested type, flattens its tiers, and drops tiers whose rate compares equal
        // to zero, so 0.00 is also dropped.
        transformedInterestRates.filter {
            it.interestTypeCode == rateType
        }.flatMap {
            it.tiers
        }.filter {
            it.interestRate.compareTo(BigDecimal.ZERO) != 0
        }.forEach { tier ->
            // Create a new tier total map if it does not exist for the current tier
            if (rates.none { groupedRate -> groupedRate.tier.lowerAmount == tier.lowerAmount && groupedRate.tier.upperAmount == tier.upperAmount }) {
                // The first tier seen for a range supplies that group's bounds. Later tiers with
                // equal bounds, by BigDecimal ==, are added to the same group.
                rates.add(GroupedInterestRate(tier, mutableListOf<InterestRateByType>()))
            }

            // Add the fetched interest rate value for this rate type to the list of interest rates for this range
            rates.firstOrNull { groupedRate -> groupedRate.tier.lowerAmount == tier.lowerAmount && groupedRate.tier.upperAmount == tier.upperAmount }?.interestRatesByType?.apply {
                // Check for intro type flag
                if (tier.margin.compareTo(BigDecimal.ZERO) != 0 && accountInfo?.pricingGroupNo != 0) {
                    // A tier with a non-zero margin, where pricingGroupNo is not 0, adds two
                    // entries. Example: rate 1.50, base 0.50, margin 1.00 gives INTRO 1.50 and
                    // then CR 0.50. Otherwise a single entry with the tier's rate is added.
                    add(InterestRateByType("INTRO", tier.interestRate))
                    add(InterestRateByType(rateType, tier.baseInterestRate))
                } else {
                    // If intro does not apply to this tier just add the regular rate to the list
                    add(InterestRateByType(rateType, tier.interestRate))
                }
            }
        }
    }

    /**
     * A failed response or missing data is ignored. Not eligible, or a balance that compares
     * unequal to zero, opens the contact dialog; otherwise the closure flow opens. Example:
     * eligible with 5.00 gets the dialog, and eligible with 0.00 gets the closure flow.
     */
    private fun handleCloseAccountEligibility(result: ResultWrapper<AccountBalanceResponse>) {
        context?.let {
            if (!result.status.isSuccess) return
            val data = result.data ?: return

            if (!data.isEligible || data.currentBalance.compareTo(BigDecimal.ZERO) != 0) {
                analytics.trackActionOnly(getString(R.string.analytics_close_account_contact_us))
                // Without a host activity the dialog cannot be shown, so the method returns after
                // recording the analytics action.
                val fragmentManager = activity?.supportFragmentManager ?: return
                val title = getString(R.string.qac_not_eligible_alert_header)
                val message = getString(R.string.qac_not_eligible_alert_content)
                val positiveText = getString(R.string.generic_message_contactus)
                val negativeText = getString(R.string.generic_button_back)
                val positiveClick = this::onCloseAccountContactUs
                val negativeClick = this::onCloseAccountBack
                CampfireDialogFragment(title, message, positiveText, negativeText, positiveClick, negativeClick).show(
                        fragmentManager,
                        "account_information_fragment_campfire_dialog"
                )
            } else {
                // The model for the closure flow. The available balance defaults to zero when the
                // account is missing.
                val closeAccountModel = CloseAccountModel(
                        getSelectedAccount()?.accountGUID,
                        getSelectedAccount()?.accountNickName,
                        getSelectedAccount()?.accountNumber,
                        UserContext.getInstance().userSummary.accounts
                                .find { acc -> acc.accountNumber == getSelectedAccount()?.accountNumber }?.productDescription,
                        getSelectedAccount()?.accountAvailableBalance ?: BigDecimal.ZERO
                )

                // The model is passed under "BUNDLE_CLOSE_ACCOUNT" to the close-account
                // navigation.
                val args = createParcelableBundle("BUNDLE_CLOSE_ACCOUNT", closeAccountModel)
                BaseNavigator.getOrCreate(it, args).openCloseAccount()
            }
        }
    }

    /**
     * Positive button of the not-eligible dialog: records the action and opens Contact Us.
     */
    private fun onCloseAccountContactUs(dialog: DialogInterface?, id: Int) {
        analytics.trackActionOnly(getString(R.string.analytics_close_account_contacts_us_action))
        BaseNavigator.forFragment(this).openContactUs()
    }

    /**
     * Negative button: only records the action, and the dialog closes.
     */
    private fun onCloseAccountBack(dialog: DialogInterface?, id: Int) {
        analytics.trackActionOnly(getString(R.string.analytics_close_account_back_action))
    }

    private fun showLoadedContent() {
        // The switcher's child 0 holds the tiles.
        binding.switcher.displayedChild = 0
    }

    private fun showLoading() {
        // The switcher's child 1 holds the loading spinner.
        binding.switcher.displayedChild = 1
    }

    private fun hideError() {
        binding.demandDepositAccountInfoError.visibility = View.GONE
    }

    private fun showHoldError() {
        // A visible error also stops refreshIfVisible from drawing until showLoadingAndRefetch
        // hides it again.
        binding.demandDepositAccountInfoError.visibility = View.VISIBLE
    }

    private fun getSelectedAccount(): Account? {
        // Looked up again on every call from the "accountGuid" argument. It returns null when the
        // argument is missing or no account in the user summary matches.
        return UserContext.getInstance().userSummary.findAccountByGuid(arguments?.getString("accountGuid"))
    }

    /**
     * Rows and tile visibility are only set when at least one access exists; with none the tile is
     * cleared but keeps its visibility.
     */
    private fun populateCardLockTile(tile: CampfireTile) {
        context?.let { context ->
            binding.demandDepositAccountInfoCardLockTile.clearContent()

            cardAccesses?.accountAccesses?.takeIf { it.isNotEmpty() }?.let {
                cardAccesses?.accountAccesses?.forEach { access ->
                    binding.demandDepositAccountInfoCardLockTile.addChildRow(CampfireTileLabelRow(context).apply {
                        // Icon order: payment ring first, then a credit card that has an access
                        // key, then the default card icon.
                        iconId = if (access.isPaymentRing) R.drawable.picto_ui_haloring_32 else if (null != access.accessKey && access.isCreditCard) R.drawable.picto_ui_ringcard_32 else R.drawable.picto_ui_card_32
                        label = StringUtils.toTitleCase(access.accessTypeDescription)
                        title = access.identificationNumber
                        accessDescription(access)?.let {
                            content = it
                        }
                        accessory = CampfireTileAccessoryType.SWITCH
                        // The switch can only be used when the hold can be changed. Its checked
                        // state is set without firing the listener, so drawing it sends no
                        // request.
                        switchAccessory?.isEnabled = access.isHoldModifiable
                        switchAccessory?.setCheckedIgnoringListener(access.isConsolidated)
                        // The switch is disabled at once so it cannot be toggled again until a
                        // dialog answer, a lock response or onResume enables it.
                        switchAccessory?.setOnCheckedChangeListener { _, isChecked ->
                            switchAccessory?.isEnabled = false

                            if (isChecked) {
                                // Message order: credit card that already has a hold, then credit
                                // card held by a non-primary holder, then any other credit card,
                                // then debit.
                                val message = if (access.isCreditCard && access.isHasHold) {
                                    getString(R.string.account_information_consolidated_cc_add_hold_message)
                                } else if (access.isCreditCard && !access.isPrimaryCardholder) {
                                    getString(R.string.account_information_cc_add_hold_message_ach)
                                } else if (access.isCreditCard) {
                                    getString(R.string.account_information_cc_add_hold_message)
                                } else {
                                    getString(R.string.account_information_debit_add_hold_message)
                                }

                                // Confirming sends the add-lock request for this access.
                                val positiveClick = DialogInterface.OnClickListener { _, _ ->
                                    requestHoldChange(this, access.accessKey, true)
                                }

                                // Cancelling enables the switch again and unchecks it without
                                // firing the listener, so no request is sent.
                                val negativeClick = DialogInterface.OnClickListener { _, _ ->
                                    switchAccessory?.isEnabled = true
                                    switchAccessory?.setCheckedIgnoringListener(false)
                                }

                                CampfireDialogFragment(getString(R.string.account_information_add_hold_title), message, getString(R.string.account_information_hold_alert_lock_button), getString(R.string.generic_message_canceltext), positiveClick, negativeClick)
                                    .show(childFragmentManager, CampfireTileLabelRow::class.java.simpleName)
                            } else {
                                // Turning a lock off sends the remove request straight away,
                                // without a confirmation dialog.
                                requestHoldChange(this, access.accessKey, false)
                            }
                        }
                    })
                }
                tile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores the row first so the receiver and onResume can reset its switch. With a null card
     * number no request is sent and no state changes.
     */
    private fun requestHoldChange(row: CampfireTileLabelRow, cardNumber: String?, add: Boolean) {
        context?.let { ctx ->
            holdRow = row
            cardNumber?.let {
                // The pending hold state is what the switch returns to when the screen resumes
                val data: BankRequest = if (add) {
                    // Adding a lock: if the screen resumes before the response, the switch goes
                    // back to unchecked.
                    pendingHoldState = false
                    holdActionStatus = HoldActionStatus.HOLD_ADD_IN_PROGRESS
                    AddTempLockRequest(it)
                } else {
                    // Removing a lock: the switch returns to checked on resume.
                    pendingHoldState = true
                    holdActionStatus = HoldActionStatus.HOLD_REMOVE_IN_PROGRESS
                    RemoveTempLockRequest(it)
                }
                val dispatcher = RequestDispatcher.get(logTag())
                dispatcher.send(ctx, data)

                val progressSpinnerMessage = if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS)
                    getString(R.string.account_information_adding_hold)
                else
                    getString(R.string.account_information_removing_hold)

                context?.let {
                    progressDialog = ReceiverProgressDialogBuilder(it).apply {
                        // The spinner message is tied to the request's deliverable identifier; the
                        // lock receiver or onPause dismisses the dialog.
                        addAction(progressSpinnerMessage, data.deliverableIdentifier)
                        setCancelableFlag(false)
                        create()
                        show()
                    }
                }
            }
        }
    }

    /**
     * Example: a credit card with an access key and a hold blurb gives both texts joined by a
     * blank line. With neither, null is returned and the row content is left unset.
     */
    private fun accessDescription(access: AccountAccess): String? {
        val descr = mutableListOf<String>()

        if (null != access.accessKey && access.isCreditCard)
            descr.add(getString(R.string.wearable_linked_account_blurb))

        access.holdBlurb?.takeIf { it.isNotBlank() }?.let {
            descr.add(it)
        }

        return if (descr.isNotEmpty()) descr.joinToString("\n\n") else null
    }

    /**
     * Used after a resume, when only the in-flight status is known, so a generic updating message
     * is shown.
     */
    private fun showUpdatingHoldDialog() {
        context?.let {
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addMessage(getString(R.string.account_information_updating_hold))
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun dismissDialog() {
        progressDialog?.dismiss()
        // Clearing the reference lets the next dialog replace it cleanly and makes a second
        // dismiss do nothing.
        progressDialog = null
    }

    private fun setupScrollListener() {
        // The FAB lives in the host activity. If it is not found, no scroll listener is added.
        val extendedFloatingActionButton = activity?.findViewById<ExtendedFloatingActionButton>(R.id.btnAccountDetailsPayFab) ?: return
        val scrollView = binding.scrollView

        val listener = FabScrollListener(extendedFloatingActionButton, scrollView)
        fabScrollListener = listener
        scrollView.viewTreeObserver?.addOnScrollChangedListener(listener)
    }

    /**
     * Tapping the row sends the eligibility request, with empty strings for a missing GUID or
     * product code, and shows a loading dialog; the eligibility receiver handles the response.
     */
    private fun setupCloseAccountTile(tile: CampfireTile) {
        binding.closeAccountRow.apply {
            title = getSelectedAccount()?.accountNickName
            subtitle = getSelectedAccount()?.accountNumber
            ViewUtils.setClickAction(this) {
                val request = ClosureEligibilityRequest(getSelectedAccount()?.accountGUID
                        ?: "", getSelectedAccount()?.productCode ?: "")
                this@DemandDepositAccountInfoFragment.context?.let { ctx ->
                    val dispatcher = RequestDispatcher.get(logTag())
                    dispatcher.send(ctx, request)
                    progressDialog = ReceiverProgressDialogBuilder(ctx).apply {
                        addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                        setCancelableFlag(false)
                        create()
                        show()
                    }
                }
            }
        }
        tile.visibility = View.VISIBLE
    }

    private fun isPayIdEligible(): Boolean {
        // Requires that the user is not tablet restricted and that the account flag is true; a
        // missing account counts as not eligible.
        return !UserContext.getInstance().isTabletRestricted() && getSelectedAccount()?.isPayIdRegistrationEligible ?: false
    }

    companion object {

        /**
         * Bundle key for holdActionStatus in the saved state.
         */
        private const val STATE_HOLD_ACTION_IN_PROGRESS = "HoldActionInProgress"

        /**
         * The GUID is stored under "accountGuid", the key getSelectedAccount reads.
         */
        fun newInstance(accountGuid: String?): DemandDepositAccountInfoFragment {
            val args = Bundle().apply {
                putString("accountGuid", accountGuid)
            }
            return DemandDepositAccountInfoFragment().apply {
                arguments = args
            }
        }

        /**
         * One tier range with the rates of every type for it. The list is mutable so
         * collectInterestRates can add to it in both passes.
         */
        data class GroupedInterestRate(val tier: InterestDetails, val interestRatesByType: MutableList<InterestRateByType>)

        /**
         * NONE means no lock request is in flight; the other two values record which request is
         * waiting for a response.
         */
        enum class HoldActionStatus {
            NONE, HOLD_ADD_IN_PROGRESS, HOLD_REMOVE_IN_PROGRESS
        }

        /**
         * A single rate for one type code (CR, BONUS or INTRO) inside a tier group.
         */
        data class InterestRateByType(val interestTypeCode: String, val interestRate: BigDecimal)

    }
}
