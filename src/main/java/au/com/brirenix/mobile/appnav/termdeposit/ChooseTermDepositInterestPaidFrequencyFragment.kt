/*
 * Lists the interest payment frequencies of a term deposit rate chosen on an earlier step and
 * passes the user's pick forward. onViewCreated reads the term details and the selected rate from
 * the arguments, then fills the header and a tile with one row per frequency. Choosing a row
 * writes the rate and the frequency into the arguments and hands that bundle to BaseNavigator to
 * proceed.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import java.math.BigDecimal
import app.termdeposit.model.TermDepositInterestRate
import app.activity.BaseNavigator
import app.term.TermDepositAccount
import app.util.FormatUtils

/**
 * Represents a fragment for choosing how often interest on a term deposit is paid.
 */
class ChooseTermDepositInterestPaidFrequencyFragment : TermDepositManageFragment() {

    private var termDetails: TermDepositAccount? = null
    private var selectedRate: TermDepositInterestRate? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values come from the bundle the earlier step passed on, and a missing entry leaves
        // the field null.
        termDetails = arguments?.getParcelable("BUNDLE_TERM_DETAILS")
        selectedRate = arguments?.getParcelable("TD_SELECTED_INTEREST_RATE")

        bindHeader()
        bindRates()
    }

    /**
     * Binds the header text.
     */
    private fun bindHeader() {
        // binding is nullable here, so nothing is set when it is absent.
        binding?.pageHeaderTermDepositTermAndRate?.apply {
            pageHeaderText = (context.getString(R.string.td_choose_your_term_paid_frequency_header))
            pageSubheaderText = (
                context.getString(R.string
                    .td_choose_your_term_paid_frequency_header_subheading)
            )
        }
    }

    /**
     * Binds the rate frequency options.
     */
    private fun bindRates() {
        binding?.tileRates?.apply {

            // The header row is added first so it sits above the frequency rows.
            addChildRow(CampfireTileHeaderRow(requireContext()).apply {
                heading = (
                    context.getString(
                        R.string
                            .td_choose_your_term_paid_frequency_rates_header
                    )
                )
            })

            // A null rate or a null frequency list adds no rows, which leaves only the header.
            selectedRate?.frequencies?.forEach { frequency ->
                val rate = frequency.interestRate
                val title = frequency.frequencyText

                addChildRow(CampfireTileRow(requireContext()).apply {
                    this.title = title
                    accessory = CampfireTileAccessoryType.CHEVRON
                    // The rate is wrapped in a BigDecimal for formatPercent and the result is
                    // placed into the per-annum format string; a null rate passes null.
                    chevronText = (
                        getString(R.string.generic_perannum_format).format(
                            FormatUtils.formatPercent(
                                rate?.let { BigDecimal(it) }
                            )
                        )
                    )
                    setOnClickListener(
                        DebouncedClickListener {
                            // The chosen frequency is stored next to the rate in the same
                            // arguments bundle that is handed to the navigator.
                            arguments?.putParcelable("TD_SELECTED_INTEREST_RATE", selectedRate)
                            arguments?.putParcelable("TD_SELECTED_INTEREST_FREQUENCY", frequency)
                            BaseNavigator.getOrCreateForFragment(this@ChooseTermDepositInterestPaidFrequencyFragment, arguments).proceedNext()
                        }
                    )
                })
            }
        }
    }
}
