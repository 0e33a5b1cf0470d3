/*
 * Lists every term from a rate list passed in arguments as tappable rows, so the user can pick a
 * term other than the featured ones. The list arrives under BUNDLE_RATES, which
 * ConfirmFeaturedTermDepositTermAndRateFragment fills before navigating. Rows are built once in
 * onViewCreated, in the list's existing order, with no request and no sorting. Each row shows the
 * term, a rate and, for shorter terms, a frequency. A tap stores the choice in the fragment's
 * arguments and moves on, to frequency selection for terms of 12 months or more.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.view.View
import app.activity.BaseNavigator
import app.term.RateList
import app.ui.ext.setClickAction
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import java.math.BigDecimal

class ConfirmYourOwnTermDepositTermAndRateFragment : TermDepositManageFragment() {

    /**
     * Read from arguments in each onViewCreated; null leaves the tile empty.
     */
    private var rates: RateList? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rates = arguments?.getParcelable(BUNDLE_RATES)
        applyPageHeader()
        addRateRows()
    }

    private fun applyPageHeader() {
        // Only the heading is set; unlike the featured screen, there is no subheading.
        binding?.pageHeaderTermDepositTermAndRate?.pageHeaderText = getString(R.string.td_confirm_term_and_rate_header)
    }

    private fun addRateRows() {
        binding?.run {
            tileRates.let { tile ->
                rates?.rates?.forEach { termDepositInterestRate ->
                    var shownRate: Double? = null
                    // True for 12 months or more; a null term gives false, so only the first
                    // frequency's rate is shown.
                    val keepsHighestRate = termDepositInterestRate.termStartMonth?.let { it >= 12 } == true
                    termDepositInterestRate.frequencies?.forEachIndexed { index, it ->
                        // Terms under 12 months show the rate of the first frequency; longer
                        // terms show the highest rate across their frequencies.
                        val rate = it.interestRate
                        // E.g. rates [4.0, 4.3, 4.2] show 4.3 for a 12-month term and 4.0 for a
                        // 6-month term. If the first rate is null, a long term takes the next
                        // non-null one. shownRate needs !! because a local var changed inside a
                        // lambda cannot be smart-cast.
                        if (index == 0 || (keepsHighestRate && rate != null && (shownRate == null || rate > shownRate!!))) shownRate = rate
                    }
                    val row = CampfireTileRow(requireContext())
                    val isMultiMonth = termDepositInterestRate.termStartMonth?.let {
                        // Only terms above one month use the plural format; a 1-month or unknown
                        // term uses the singular one.
                        it > 1
                    } ?: false
                    val isLongTerm = termDepositInterestRate.termStartMonth?.let {
                        it >= 12
                    } ?: false
                    val monthOrMonths = if (isMultiMonth) String.format(getString(R.string.td_months), termDepositInterestRate.termStartMonth)
                    else String.format(getString(R.string.td_month), termDepositInterestRate.termStartMonth)
                    row.title = monthOrMonths
                    // The subtitle comes from the same first frequency that a tap on a short term
                    // selects below.
                    if (!isLongTerm) termDepositInterestRate.frequencies?.let { row.subtitle = it[0].frequencyText }
                    row.accessory = CampfireTileAccessoryType.CHEVRON
                    // With no rate at all, the chevron text is left unset rather than formatted.
                    shownRate?.let {
                        val perAnnum = if (isLongTerm) getString(R.string.td_upto_perannum_format) else getString(R.string.generic_perannum_format)
                        row.chevronText = (String.format(perAnnum, FormatUtils.formatter.formatPercent(BigDecimal(it))))
                    }
                    row.setClickAction({
                        // Inside binding?.run, this refers to the binding, so the fragment is
                        // named explicitly to reach its arguments and pass it to the navigator.
                        val fragment = this@ConfirmYourOwnTermDepositTermAndRateFragment
                        fragment.arguments?.putParcelable(BUNDLE_SELECTED_INTEREST_RATE, termDepositInterestRate)
                        if (isLongTerm)
                            // Long terms store only the rate and go on to interest frequency
                            // selection.
                            BaseNavigator.from(fragment, fragment.arguments).navigateToInterestFrequency()
                        else {
                            // Short terms store the first frequency as the selection and go
                            // straight to the next step.
                            termDepositInterestRate.frequencies?.let { fragment.arguments?.putParcelable(BUNDLE_SELECTED_INTEREST_FREQUENCY, it[0]) }
                            BaseNavigator.from(fragment, fragment.arguments).navigateToNextStep()
                        }
                    })
                    tile.addChildRow(row)
                }
            }
        }
    }

    companion object {

        private const val BUNDLE_RATES = "BUNDLE_RATES"
        /**
         * These values equal the keys in ConfirmFeaturedTermDepositTermAndRateFragment, which
         * writes BUNDLE_RATES for this screen.
         */
        private const val BUNDLE_SELECTED_INTEREST_RATE = "TD_SELECTED_INTEREST_RATE"
        private const val BUNDLE_SELECTED_INTEREST_FREQUENCY = "TD_SELECTED_INTEREST_FREQUENCY"

    }
}
