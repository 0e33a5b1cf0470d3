/*
 * Loads intro term deposit rates for an existing deposit and lists the featured ones as tappable
 * rows, plus a row for choosing another term. Creating the view sends a RatesRequest built from
 * the deposit passed in arguments and shows a blocking progress dialog. A lifecycle-bound
 * broadcast receiver registered in onCreate takes the response, sorts and filters it, and builds
 * the rows. The requestInProgress flag is shared by the receiver, the dialog code, the lifecycle
 * callbacks and saved state, so the dialog can be rebuilt after a pause and the request resent
 * after recreation. Tapping a row writes the choice into the fragment's own arguments before
 * navigating.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.RequestDispatcher
import app.term.RateList
import app.term.TermDepositAccount
import app.termdeposit.model.TermDepositInterestRate
import app.termdeposit.model.TermDepositProduct
import app.termdeposit.request.RatesRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import java.math.BigDecimal

class ConfirmFeaturedTermDepositTermAndRateFragment : TermDepositManageFragment() {

    /**
     * Rates from the last successful response. showFeaturedRates sorts them in place, and the
     * choose-your-own-term row later hands on the whole list, featured or not.
     */
    private var rates: RateList? = null
    /**
     * Deposit read from arguments in onViewCreated; its balance and maturity date parameterise the
     * rates request.
     */
    private var termDetails: TermDepositAccount? = null

    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from when the loading dialog is shown until any RatesRequest broadcast arrives, success
     * or not. It is saved in onSaveInstanceState so a recreated fragment knows a request was
     * pending.
     */
    var requestInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
    }

    private fun registerReceivers() {
        // Registered in onCreate with the fragment lifecycle, so it exists before onViewCreated
        // sends the request; the action string is the same one the loading dialog is keyed to.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "RatesRequest") { _, intent ->
            requestInProgress = false
            val standardResponse: ApiResponse<*>? = intent?.getParcelableExtra("RatesRequest")
            if (standardResponse?.response?.isSuccess == true) {
                // A null body leaves rates null, and showFeaturedRates then adds only the
                // choose-your-own-term row.
                rates = standardResponse.getBody() as RateList?
                showFeaturedRates()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the dialog that onPause dismissed while the request is still pending; the null
        // check avoids stacking a second dialog.
        if (requestInProgress && loadingDialog == null) {
            showLoadingDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissed on every pause and rebuilt in onResume only if the request is still pending.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoadingDialog() {
        // Every caller marks the request as pending here, including the onResume rebuild where the
        // flag is already true.
        requestInProgress = true
        // Dismissing any existing dialog first keeps at most one on screen.
        loadingDialog?.dismiss()
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            // Keyed to the same action the receiver above handles.
            dialog.addAction(getString(R.string.generic_message_loading), "RatesRequest")
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            loadingDialog = dialog
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pending flag is saved, not the rates, so a recreated fragment must fetch them
        // again, which onViewCreated does.
        outState.putBoolean(STATE_REQUEST_IN_PROGRESS, requestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyPageHeader()
        // Read before the request below, which takes its balance and maturity date.
        termDetails = arguments?.getParcelable(BUNDLE_TERM_DETAILS)
        restoreRequestState(savedInstanceState)
        // A request restored from saved state is resent, since its response may have been
        // delivered while no receiver was registered.
        if (!requestInProgress || savedInstanceState != null)
            // Skipped only when a request is pending and there is no saved state, e.g. a view
            // rebuilt on the same instance while its request is still outstanding and its receiver
            // is still registered.
            trackTermDepositIntro()
    }

    private fun restoreRequestState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            requestInProgress = it.getBoolean(STATE_REQUEST_IN_PROGRESS, false)
        }
    }

    private fun trackTermDepositIntro() {
        showLoadingDialog()
        context?.let {
            // Tagged with the class's simple name. The balance is truncated by toInt, e.g. 1050.75
            // becomes 1050, and a missing deposit or balance sends null.
            RequestDispatcher.forTag(ConfirmFeaturedTermDepositTermAndRateFragment::class.simpleName)
                .send(it, RatesRequest(TermDepositProduct.TDINTRO, termDetails?.currentBalance?.toInt(), termDetails?.maturityDate))
        }
    }

    private fun applyPageHeader() {
        binding?.pageHeaderTermDepositTermAndRate?.run {
            pageHeaderText = (getString(R.string.td_confirm_term_and_rate_header))
            pageSubheaderText = (getString(R.string.td_confirm_term_and_rate_header_subheading))
        }
    }

    private fun showFeaturedRates() {
        // Sorting in place changes the stored list, so this order also carries into the rates
        // later put in arguments; sortBy places a null termStartMonth first.
        rates?.rates?.sortBy { it.termStartMonth }
        rates?.rates?.forEach {
            // Ordering by the frequency type's enum ordinal decides which frequency is element 0
            // for subtitles and short-term selection, and which featured rate wins in addTermRows.
            it.frequencies?.sortBy { frequency -> frequency.termDepositInterestFrequencyType?.ordinal }
        }
        // Keeps only terms with at least one featured frequency; a null frequency list counts as
        // not featured.
        val featuredRates = rates?.rates?.filter { termInterestRate ->
            termInterestRate.frequencies?.any { InterestRateFrequency -> InterestRateFrequency.isFeatured == true }?:false
        }
        addTermRows(featuredRates)
        addChooseOwnTermRow()
    }

    private fun addChooseOwnTermRow() {
        val row = CampfireTileRow(requireContext())
        row.title = getString(R.string.td_rate_choose_your_own_term_text)
        row.accessory = CampfireTileAccessoryType.CHEVRON
        row.iconId = R.drawable.picto_ui_calendar_32
        // Puts the full rate list into arguments under BUNDLE_RATES, the key
        // ConfirmYourOwnTermDepositTermAndRateFragment reads.
        row.setOnClickListener(DebouncedClickListener { _ ->
            arguments?.putParcelable(BUNDLE_RATES, rates)
            BaseNavigator.from(this, arguments).navigateToChooseOwnTerm()
        })
        // This row goes into its own new tile in campfireTilesRateContainer, apart from tileRates,
        // which holds the featured rows.
        CampfireTile.createTile(requireContext()).also { it.addChildRow(row) }
                .also { binding?.campfireTilesRateContainer?.addView(it) }
    }

    /**
     * Adds one row per rate in the given order; nothing is added if tileRates is missing or list
     * is null.
     */
    fun addTermRows(list: List<TermDepositInterestRate>?) {
        binding?.tileRates?.let { ratesTile ->
            list?.forEach { termDepositInterestRate ->
                val isLongTerm = termDepositInterestRate.termStartMonth?.let {
                    // Twelve months or more counts as long term, e.g. 12 gives true and 6 gives
                    // false; an unknown term counts as short.
                    it >= 12
                }?:false
                var featuredRate: Double? = null
                termDepositInterestRate.frequencies?.forEach {
                    // The last featured frequency in list order wins, e.g. [A 4.5 featured, B 4.6
                    // featured] gives 4.6; with none featured, featuredRate stays null.
                    if (it.isFeatured == true) featuredRate = it.interestRate
                }
                val row = CampfireTileRow(requireContext())
                row.title = String.format(getString(R.string.td_months), termDepositInterestRate.termStartMonth)
                // Long terms get no subtitle, since a tap takes them to interest frequency
                // selection instead of fixing the first frequency.
                if (!isLongTerm) termDepositInterestRate.frequencies?.let { row.subtitle = it[0].frequencyText }
                row.accessory = CampfireTileAccessoryType.CHEVRON
                val perAnnum = if (isLongTerm) getString(R.string.td_upto_perannum_format) else getString(R.string.generic_perannum_format)
                row.chevronText = (String.format(perAnnum, FormatUtils.formatter.formatPercent(featuredRate?.let {
                    BigDecimal(it)
                } )))
                row.setOnClickListener(DebouncedClickListener {
                    // Written into the fragment's own arguments, which go to the navigator, so the
                    // next screen gets the deposit details together with the selection.
                    arguments?.putParcelable(BUNDLE_SELECTED_INTEREST_RATE, termDepositInterestRate)
                    if (isLongTerm)
                        BaseNavigator.from(this, arguments).navigateToInterestFrequency()
                    else {
                        // Short terms store the first frequency, after the ordinal sort, as the
                        // chosen one.
                        termDepositInterestRate.frequencies?.let { rates ->
                            arguments?.putParcelable(BUNDLE_SELECTED_INTEREST_FREQUENCY, rates[0])
                        }
                        BaseNavigator.from(this, arguments).navigateToNextStep()
                    }
                })
                .also { ratesTile.addChildRow(row) }
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Service errors on this screen go to a FinishActivityHandler for the host activity
        // instead of the base class's receiver.
        return FinishActivityHandler(activity)
    }

    companion object {

        private const val BUNDLE_RATES = "BUNDLE_RATES"
        private const val BUNDLE_TERM_DETAILS = "BUNDLE_TERM_DETAILS"
        /**
         * The stored values differ from the constant names; they equal the keys in
         * ConfirmYourOwnTermDepositTermAndRateFragment and must stay equal to them.
         */
        private const val BUNDLE_SELECTED_INTEREST_RATE = "TD_SELECTED_INTEREST_RATE"
        private const val BUNDLE_SELECTED_INTEREST_FREQUENCY = "TD_SELECTED_INTEREST_FREQUENCY"
        private const val STATE_REQUEST_IN_PROGRESS = "StandardRequestInProgress"
    }
}
