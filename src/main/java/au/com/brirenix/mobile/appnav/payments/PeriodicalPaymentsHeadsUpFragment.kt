/*
 * Shows an explanatory screen for a weekly or fortnightly repayment choice, filling its text from
 * copy attached to the chosen `RepayFrequency` and recording analytics per frequency.
 * `onViewCreated` drives everything in order: it reads the frequency code from the arguments, sets
 * up the modal toolbar, resolves and binds the content, then wires the confirm button. The
 * resolved `repayFrequency` is the shared state that the binding, page tracking, toolbar callbacks
 * and button handler all read. The button records an event and acknowledges the heads-up through
 * the navigator, passing the original arguments on.
 */
package au.com.brirenix.mobile.appnav.payments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.PeriodicalPaymentsHeadsUpBinding
import loans.RepaymentFrequency as RepayFrequency
import analytics.AnalyticsTracker
import app.util.CallbackHolder
import app.util.ModalHeader
import app.activity.BaseNavigator

class PeriodicalPaymentsHeadsUpFragment : BaseFragment() {

  lateinit var binding: PeriodicalPaymentsHeadsUpBinding
  /**
   * Raw frequency code from the arguments; `Bundle.getInt` gives 0 when the key is absent, so this
   * is null only when there are no arguments at all.
   */
  private var selectedFrequency: Int? = null
  /**
   * Set only by `bindContent`; while null, every copy field binds as null and no analytics branch
   * matches.
   */
  private var repayFrequency: RepayFrequency? = null

  /**
   * Builds the bold heading followed by the frequency's example text, e.g. a 13-character heading
   * gets bold over 0..13 and the appended example stays regular; a null example appends nothing.
   */
  private fun buildExampleHeading(): SpannableStringBuilder {
    val fullText = getString(R.string.pp_for_example_heading)
    val fraction = repayFrequency?.frequencyCopy?.exampleCalculationContent
    val span = SpannableStringBuilder()
    span.append(fullText)
    span.append(fraction?.toString() ?: "")
    // `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text later inserted at either edge of the heading from
    // turning bold.
    span.setSpan(
        StyleSpan(Typeface.BOLD), 0, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return span
  }

  /**
   * Only WEEKLY and FORTNIGHTLY record an event; any other frequency, or null, is silently
   * ignored, as in the other tracking methods here.
   */
  private fun trackBackIconClick() {
    when (repayFrequency) {
      RepayFrequency.WEEKLY ->
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(
                getString(
                    R.string.analytics_periodical_payments_head_up_screen_weekly_back_icon_clicked,
                    "<"))
      RepayFrequency.FORTNIGHTLY ->
          AnalyticsTracker.getInstance()
              .trackInteractionOnly(
                  getString(
                      R.string.analytics_periodical_payments_head_up_screen_fortnightly_back_icon_clicked,
                      "<"))
      else -> {}
    }
  }

  private fun trackCloseIconClick() {
    when (repayFrequency) {
      RepayFrequency.WEEKLY ->
          AnalyticsTracker.getInstance()
              .trackInteractionOnly(
                  getString(
                      R.string.analytics_periodical_payments_head_up_screen_weekly_close_icon_clicked))
      RepayFrequency.FORTNIGHTLY ->
          AnalyticsTracker.getInstance()
              .trackInteractionOnly(
                  getString(
                      R.string.analytics_periodical_payments_head_up_screen_fortnightly_close_icon_clicked))
      else -> {}
    }
  }

  /**
   * The toolbar's back and close callbacks only record analytics here; they read `repayFrequency`
   * when clicked, so the value resolved later in `bindContent` is the one used.
   */
  private fun showSetupRepaymentsDialog() {
    ModalHeader.getInstance(activity)
        .setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder { trackBackIconClick() },
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder { trackCloseIconClick() })
  }

  private fun trackPageView() {
    when (repayFrequency) {
      RepayFrequency.WEEKLY ->
          AnalyticsTracker.getInstance()
              .trackPage(getString(R.string.analytics_periodical_payments_weekly_head_up_page))
      RepayFrequency.FORTNIGHTLY ->
          AnalyticsTracker.getInstance()
              .trackPage(getString(R.string.analytics_periodical_payments_fortnightly_head_up_page))
      else -> {}
    }
  }

  private fun bindContent() {
    // The `return` inside this inline `let` leaves `bindContent` itself, skipping binding and page
    // tracking. The inner `it` is the enum value, shadowing the bundle.
    arguments?.let {
      // Nothing is bound when the selected frequency matches no known frequency
      val frequency =
          RepayFrequency.values().firstOrNull { it.code == selectedFrequency } ?: return
      repayFrequency = frequency
    }
    // With no arguments, `repayFrequency` stays null, so the rows bind with null titles and
    // `trackPageView` records nothing.
    val exampleText = buildExampleHeading()
    val frequencyContent = repayFrequency?.frequencyCopy
    binding.headsUpHeaders.pageHeaderText = frequencyContent?.headsUpHeader
    binding.repaymentContentRow.title = frequencyContent?.repaymentContent
    binding.extraRepaymentContentRow.title = frequencyContent?.extraRepaymentContent
    binding.chatToBrokerContentRow.title = frequencyContent?.chatToBrokerContent
    binding.calculationContentRow.title = frequencyContent?.calculationTileContent
    binding.exampleCalculationContentRow.title = exampleText
    binding.infoAlert.setContent(frequencyContent?.calculationInfoAlertContent)
    trackPageView()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = PeriodicalPaymentsHeadsUpBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before `bindContent`, which matches this code against each `RepayFrequency.code`.
    this.selectedFrequency = arguments?.getInt("HL_SELECTED_REPAY_FREQUENCY")
    showSetupRepaymentsDialog()
    bindContent()
    wireUnderstandButton()
  }

  private fun navigateBack() {
    BaseNavigator.obtainFromFragment(this, arguments).acknowledgeHeadsUp()
  }

  private fun wireUnderstandButton() {
    // Records the frequency-specific event before navigating, so the event is sent even though the
    // screen is being left.
    binding.understandButton.setOnClickListener(DebouncedClickListener {
      when (repayFrequency) {
        RepayFrequency.WEEKLY ->
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(
                    getString(
                        R.string.analytics_periodical_payments_weekly_head_up_i_understand_clicked))
        RepayFrequency.FORTNIGHTLY ->
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(
                    getString(
                        R.string.analytics_periodical_payments_fortnightly_head_up_i_understand_clicked))
        else -> {}
      }
      navigateBack()
    })
  }
}
