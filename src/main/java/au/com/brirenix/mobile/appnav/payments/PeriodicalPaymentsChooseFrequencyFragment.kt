/*
 * Lets the user pick weekly, fortnightly or monthly home loan repayments. Each option shows the
 * amount taken from the repayment details in the fragment arguments. onViewCreated reads the
 * arguments, then builds the header and the three option rows. Each row's click logs an analytics
 * interaction, writes the chosen frequency code into that same arguments bundle and hands the
 * bundle to BaseNavigator; weekly and fortnightly both lead to the fortnightly setup page, monthly
 * to the monthly one. The frequency must be stored before the navigator is obtained, or the next
 * page will not see it.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.binding.PeriodicalPaymentsChooseFrequencyBinding
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import loans.RepaymentFrequency
import java.math.BigDecimal

class PeriodicalPaymentsChooseFrequencyFragment : BaseFragment() {

    companion object {
        /**
         * Key under which the chosen RepaymentFrequency code is stored in this fragment's
         * arguments, which are then passed on to the next page.
         */
        private const val HL_SELECTED_REPAY_FREQUENCY = "HL_SELECTED_REPAY_FREQUENCY"
    }

    lateinit var binding: PeriodicalPaymentsChooseFrequencyBinding

    /**
     * These fields are filled from the fragment arguments in onViewCreated; each stays null if the
     * arguments are missing or lack its key.
     */
    private var accountDetails: HomeLoanAccountDetail? = null
    private var repayDetails: ArrayList<RepaymentDetail>? = null
    private var accountBsb: String? = null
    private var accountNumber: String? = null
    private var accountNickName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PeriodicalPaymentsChooseFrequencyBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Bundle.getParcelable(String) and getParcelableArrayList(String) are deprecated from Android
     * API 33, and this annotation silences that warning.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_periodical_payments_choose_repayment_frequency))

        accountDetails = arguments?.getParcelable("HL_ACCOUNT_DETAILS")
        repayDetails = arguments?.getParcelableArrayList("HL_REPAY_DETAILS")
        accountBsb = arguments?.getString("BUNDLE_ACCOUNT_BSB")
        accountNumber = arguments?.getString("BUNDLE_ACCOUNT_NUMBER")
        accountNickName = arguments?.getString("BUNDLE_ACCOUNT_NICK_NAME")

        setupHeader()
        setupWeeklyOption()
        setupFortnightlyOption()
        setupMonthlyOption()
    }

    /**
     * Returns the amount of the first detail whose repaymentFrequency equals the given code, so
     * later duplicates are ignored. It returns null when the list is null or nothing matches: with
     * details for WEEKLY and MONTHLY only, asking for FORTNIGHTLY gives null.
     */
    private fun findAmountForFrequency(
        repayDetails: List<RepaymentDetail>?,
        frequency: Int
    ): Double? {
        return repayDetails?.find { it.repaymentFrequency == frequency }?.repaymentAmount
    }

    private fun setupWeeklyOption() {
        // BigDecimal's double constructor keeps the exact binary value of the Double, so 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625. A missing amount
        // stays null.
        val amount: BigDecimal? =
            findAmountForFrequency(repayDetails, RepaymentFrequency.WEEKLY.code)?.let { BigDecimal(it) }

        // A null amount is passed on as is, so the text shown for a frequency with no matching
        // detail depends on formatMoneyPlain.
        binding.periodicalPaymentsWeeklyFrequencyTileRow.chevronText = FormatUtils.formatter.formatMoneyPlain(amount)
        binding.periodicalPaymentsWeeklyFrequencyTileRow.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_choose_repayment_frequency_weekly_frequency)
            )
            // Writes into the fragment's own arguments, overwriting any earlier choice. If
            // arguments is null, nothing is stored and the navigator below also receives null.
            arguments?.putInt(HL_SELECTED_REPAY_FREQUENCY, RepaymentFrequency.WEEKLY.code)
            // Weekly repayments continue on the same page as fortnightly ones.
            openFortnightlyPage()
        })
    }

    private fun setupFortnightlyOption() {
        val amount: BigDecimal? =
            findAmountForFrequency(repayDetails, RepaymentFrequency.FORTNIGHTLY.code)?.let { BigDecimal(it) }

        binding.periodicalPaymentsFortnightlyFrequencyTileRow.chevronText = FormatUtils.formatter.formatMoneyPlain(amount)
        binding.periodicalPaymentsFortnightlyFrequencyTileRow.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_choose_repayment_frequency_fortnightly_frequency)
            )
            arguments?.putInt(HL_SELECTED_REPAY_FREQUENCY, RepaymentFrequency.FORTNIGHTLY.code)
            openFortnightlyPage()
        })
    }

    private fun setupMonthlyOption() {
        val amount: BigDecimal? =
            findAmountForFrequency(repayDetails, RepaymentFrequency.MONTHLY.code)?.let { BigDecimal(it) }

        binding.periodicalPaymentsMonthlyFrequencyTileRow.chevronText = FormatUtils.formatter.formatMoneyPlain(amount)
        binding.periodicalPaymentsMonthlyFrequencyTileRow.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_choose_repayment_frequency_monthly_frequency)
            )
            arguments?.putInt(HL_SELECTED_REPAY_FREQUENCY, RepaymentFrequency.MONTHLY.code)
            openMonthlyPage()
        })
    }

    /**
     * The navigator is obtained with the current arguments, so the selected frequency and the loan
     * details travel with it to the setup page.
     */
    private fun openFortnightlyPage() {
        val navigator = BaseNavigator.obtainFromFragment(this, arguments)
        navigator.showFortnightlyRepaymentSetup()
    }

    private fun openMonthlyPage() {
        val navigator = BaseNavigator.obtainFromFragment(this, arguments)
        navigator.showMonthlyRepaymentSetup()
    }

    private fun setupHeader() {
        // The back and close callbacks given here only record analytics events and take no
        // navigation step themselves.
        ModalHeader.getInstance(activity).setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder { trackBackClicked() },
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder { trackCloseClicked() }
        )
    }

    private fun trackBackClicked() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_choose_frequency_back_icon_clicked, "<")
        )
    }

    private fun trackCloseClicked() {
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(getString(R.string.analytics_periodical_payments_choose_frequency_close_icon_clicked))
    }
}
