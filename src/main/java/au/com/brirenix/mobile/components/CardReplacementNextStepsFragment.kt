/*
 * Shows the next steps after a card replacement, changing rows by issue reason and by flags on the
 * digital card. The reason is stored under requestOptionKey, and the card under the DigitalCard
 * canonical class name. onViewCreated hides the whole view when there is no reason, and otherwise
 * fills point 2. For a consolidated card it then replaces point 3, and for a consolidated ACH card
 * it also changes the header and points 1 and 2. For any other card it shows point 4.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CreditLostStolenSuspiciousContactUsBinding
import au.com.brirenix.mobile.R
import payments.CardIssueReason
import payments.DigitalCard

/**
 * Shows the next steps for a card replacement.
 */
class CardReplacementNextStepsFragment : Fragment() {
  private var replacementOption: CardIssueReason? = null
  private var nextStepsOption: DigitalCard? = null
  private lateinit var binding: CreditLostStolenSuspiciousContactUsBinding

  companion object {
    private var requestOptionKey = "replacement_request_option"

    fun getRequestOptionKey(): String {
      return requestOptionKey
    }

    const val DEFAULT_ROW_LIMIT = 8
    fun newInstance(
      replacementOption: CardIssueReason?,
      nextStepsOption: DigitalCard?
    ): CardReplacementNextStepsFragment {
      val bundle = Bundle().apply {
        putParcelable(getRequestOptionKey(), replacementOption)
        // The card's key is its class's canonical name, so the read in onCreateView must use the
        // same expression.
        putParcelable(DigitalCard::class.java.canonicalName, nextStepsOption)
      }
      return CardReplacementNextStepsFragment().apply {
        arguments = bundle
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    replacementOption = arguments?.getParcelable(getRequestOptionKey())
    nextStepsOption = arguments?.getParcelable(DigitalCard::class.java.canonicalName)
    binding = CreditLostStolenSuspiciousContactUsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A null reason hides the view, but the card checks below still run on the hidden view.
    if (replacementOption == null) {
      view.visibility = View.GONE
    } else {
      binding.pointRow2.title = this
        .getString(R.string.card_replacement_lost_stolen_suspicious_contact_us_text_point_2, replacementOption.toString())
    }
    // Because of the == true comparison, a null card counts as not consolidated and takes the else
    // branch.
    if (nextStepsOption?.isConsolidated() == true) {
      // Configure the point
      binding.pointRow3.title = this.getString(R.string.card_replacement_next_steps_consolidated_point_3)
      if (nextStepsOption?.isAch() == true) {
        // Make some other adjustments
        // Set the correct string for the title
        binding.pageHeader.pageHeaderText = this.getString(R.string.card_replacement_next_steps_consolidated_ach_title)
        // Set the other two points
        binding.pointRow1.title = this.getString(R.string.card_replacement_next_steps_consolidated_point_1)
        // This overwrites the reason-based point 2 text set above, and again formats in the
        // reason's toString.
        binding.pointRow2.title = this
          .getString(R.string.card_replacement_next_steps_consolidated_point_2, replacementOption.toString())
      }
    } else {
      // This is the only place point 4 is made visible, and it happens only for non-consolidated
      // or missing cards.
      binding.pointRow4.visibility = View.VISIBLE
    }
  }
}
