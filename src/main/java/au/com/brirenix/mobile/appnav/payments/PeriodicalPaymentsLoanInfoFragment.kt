/*
 * Shows a home loan's estimated monthly repayment and interest rate before the user sets up
 * periodic repayments, with two expandable help rows and a next button. `onViewCreated` records
 * the page view, sets up the modal toolbar, reads the loan detail and repayment list from the
 * arguments, binds them, and wires the button. The button repacks the same two values under the
 * same keys and hands them to the navigator. Each analytics helper sends a single fixed event
 * string.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.PeriodicalPaymentsInfoBinding
import accounts.SimpleNamed
import loans.RepaymentFrequency
import analytics.AnalyticsTracker
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import app.activity.BaseNavigator
import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail
import java.math.BigDecimal

class PeriodicalPaymentsLoanInfoFragment : BaseFragment(), SimpleNamed {
  lateinit var binding: PeriodicalPaymentsInfoBinding
  private var accountDetails: HomeLoanAccountDetail? = null
  private var repayDetails: List<RepaymentDetail>? = null
  /**
   * Placeholders formatted from zero; `bindMonthlyRepayment` and `bindInterestRate` overwrite both
   * during `bindContent`.
   */
  private var monthlyRepaymentText = FormatUtils.formatter.formatMoneyPlain(BigDecimal("0.0"))
  private var interestRateText = FormatUtils.formatter.formatPercent(BigDecimal("0.0"))

  /**
   * Takes the first entry whose frequency code equals the MONTHLY code; a null list, an empty list
   * or a list without a monthly entry gives null.
   */
  private fun findMonthlyAmount(repayments: List<RepaymentDetail>?) =
      repayments?.firstOrNull { it.repaymentFrequency == RepaymentFrequency.MONTHLY.code }
          ?.repaymentAmount

  /**
   * A missing monthly amount becomes 0.0, so the row shows a formatted zero rather than staying
   * blank; only `first` of the pair is read by callers.
   */
  private fun getMonthlyRepaymentPair(
      repayDetails: List<RepaymentDetail>?
  ): Pair<Double, RepaymentFrequency> {
    val amount = findMonthlyAmount(repayDetails) ?: 0.0
    return Pair(amount, RepaymentFrequency.fromCode(RepaymentFrequency.MONTHLY.code))
  }

  private fun updateSubheader() {
    // Sets the subheader only when the loan is known to be not interest-only; null details and
    // interest-only loans keep the layout's default.
    if (accountDetails?.isInterestOnly == false) {
      binding.repaymentInfoHeader.pageSubheaderText = getString(R.string.pp_loan_repayment_info_sub_header)
    }
  }

  private fun showSetupRepaymentsDialog() {
    ModalHeader.getInstance(activity)
        .setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder { trackBackIconClick() },
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder { trackCloseIconClick() })
  }

  private fun bindMonthlyRepayment() {
    // Null details fall to the standard title here, unlike `updateSubheader`, which leaves null
    // details alone.
    binding.monthlyRepaymentEstimationRow.label = if (accountDetails?.isInterestOnly == true) getString(
            R.string.pp_monthly_estimated_repayment_interest_only_title)
        else getString(R.string.pp_monthly_estimated_repayment_title)
    val repaymentPair = getMonthlyRepaymentPair(repayDetails)
    monthlyRepaymentText = FormatUtils.formatter.formatMoneyPlain(BigDecimal(repaymentPair.first))
    binding.monthlyRepaymentEstimationRow.title = monthlyRepaymentText
  }

  private fun bindInterestRate() {
    binding.estimatedInterestRateRow.label = if (accountDetails?.isFixedRateProduct == true)
            getString(R.string.pp_estimated_fixed_rate_title)
        else getString(R.string.pp_estimated_variable_rate_title)
    // A null detail or null rate is shown as zero percent instead of failing the `BigDecimal`
    // conversion.
    interestRateText =
        FormatUtils.formatter.formatPercent(accountDetails?.interestRate?.let { BigDecimal(it) }
            ?: BigDecimal.ZERO)
    // The formatted percentage is inserted into the resource pattern with `String.format`, which
    // uses the device's default locale.
    val title =
        String.format(getString(R.string.pp_interest_rate), interestRateText)
    binding.estimatedInterestRateRow.title = title
  }

  private fun bindExpandableRows() {
    // Expanding and collapsing send the same event, so the event counts toggles of the row without
    // telling the two directions apart.
    binding.repayDurationExpandableRow.listener = object : CampfireTileExpandableRow.ExpansionListener {
          override fun onExpand() {
            trackRepaymentDurationFaq()
          }

          override fun onCollapse() {
            trackRepaymentDurationFaq()
          }
        }
    binding.repayFrequencyExpandableRow.listener = object : CampfireTileExpandableRow.ExpansionListener {
          override fun onExpand() {
            trackRepayFrequencyFaq()
          }

          override fun onCollapse() {
            trackRepayFrequencyFaq()
          }
        }
  }

  private fun bindContent() {
    updateSubheader()
    bindMonthlyRepayment()
    bindInterestRate()
    bindExpandableRows()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = PeriodicalPaymentsInfoBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    AnalyticsTracker.getInstance()
        .trackPage(getString(R.string.analytics_periodical_payments_loan_info))
    showSetupRepaymentsDialog()
    // Both reads must happen before `bindContent`, which reads these fields and falls back to zero
    // values when either is null.
    this.accountDetails = arguments?.getParcelable("HL_ACCOUNT_DETAILS")
    this.repayDetails = arguments?.getParcelableArrayList("HL_REPAY_DETAILS")
    bindContent()
    binding.nextButton.setOnClickListener(DebouncedClickListener {
      AnalyticsTracker.getInstance()
          .trackInteractionOnly(
              getString(R.string.analytics_periodical_payments_loan_info_next_button))
      val args = Bundle()
      args.putParcelable("HL_ACCOUNT_DETAILS", accountDetails)
      // `getParcelableArrayList` returns an `ArrayList`, so the cast holds when the list came from
      // the arguments; a null list is passed on as null.
      args.putParcelableArrayList("HL_REPAY_DETAILS", repayDetails as? ArrayList<RepaymentDetail>)
      BaseNavigator.obtainFromFragment(this, args).continueFromLoanInfo()
    })
  }

  private fun trackRepayFrequencyFaq() {
    AnalyticsTracker.getInstance()
        .trackInteractionOnly(
            getString(
                R.string.analytics_periodical_payments_loan_info_repay_frequency_faq_click))
  }

  private fun trackRepaymentDurationFaq() {
    AnalyticsTracker.getInstance()
        .trackInteractionOnly(
            getString(
                R.string.analytics_periodical_payments_loan_info_repayment_duration_faq_click))
  }

  /**
   * The string resource takes a format argument, filled here with "<".
   */
  private fun trackBackIconClick() {
    AnalyticsTracker.getInstance()
        .trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_loan_info_back_icon_clicked, "<"))
  }

  private fun trackCloseIconClick() {
    AnalyticsTracker.getInstance()
        .trackInteractionOnly(getString(R.string.analytics_periodical_payments_loan_info_close_icon_clicked))
  }
}
