/*
 * Shows a card replacement contact-us screen, using one of two layouts chosen by the issue reason.
 * newInstance stores the reason and an optional message in the arguments. onCreateView reads them
 * and inflates the lost/stolen layout for LOST or STOLEN, or the damaged layout for any other
 * reason. onViewCreated then fills the first point row with the message, or with a default string
 * when there is no message. Only the binding that matches the reason is ever set.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CreditDamagedReplacementContactUsBinding
import app.binding.CreditLostStolenContactUsBinding
import au.com.brirenix.mobile.R
import html.StringUtils
import payments.CardIssueReason

/**
 * A basic wrapper around different contact us binding layouts for Card replacement.
 */
class CardReplacementErrorFragment : Fragment() {
  private var replacementOption: CardIssueReason? = null
  private var errorMessage: String? = null
  private var damagedBinding: CreditDamagedReplacementContactUsBinding? = null
  private var lostStolenBinding: CreditLostStolenContactUsBinding? = null

  companion object {
    private var requestOptionKey = "replacement_request_option"
    private var errorKey = "eligibility_card_replacement_error"

    fun getRequestOptionKey(): String {
      return requestOptionKey
    }

    fun getErrorKey(): String {
      return errorKey
    }

    const val DEFAULT_ROW_LIMIT = 8

    /**
     * Both values may be null. A null reason leads to the damaged layout.
     */
    fun newInstance(replacementOption: CardIssueReason?, errorMessage: String?): CardReplacementErrorFragment {
      val bundle = Bundle().apply {
        putParcelable(getRequestOptionKey(), replacementOption)
        putString(getErrorKey(), errorMessage)
      }
      return CardReplacementErrorFragment().apply {
        arguments = bundle
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The arguments must be read before the when below, because the layout choice depends on
    // replacementOption.
    readArguments(arguments)
    return when (replacementOption) {
      CardIssueReason.LOST, CardIssueReason.STOLEN -> {
        lostStolenBinding = CreditLostStolenContactUsBinding.inflate(layoutInflater, container, false)
        lostStolenBinding?.root
      }
      else -> {
        damagedBinding = CreditDamagedReplacementContactUsBinding.inflate(layoutInflater, container, false)
        damagedBinding?.root
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This is true when the message is null or empty, and in that case the default text below is
    // used.
    val hasErrorCode = (errorMessage == null || StringUtils.isEmpty(errorMessage))
    // This must pick the same branch as onCreateView, so it reads the row from the binding that
    // was actually inflated.
    val textPointBinding = when (replacementOption) {
      CardIssueReason.LOST, CardIssueReason.STOLEN -> lostStolenBinding?.textPoint1Row
      else -> damagedBinding?.textPoint1
    }

    // Determine the appropriate text
    if (hasErrorCode.not()) {
      textPointBinding?.title = errorMessage
    } else {
      when (replacementOption) {
        // The lost/stolen default text is formatted with the reason's toString.
        CardIssueReason.LOST, CardIssueReason.STOLEN -> textPointBinding?.title = this
          .getString(R.string.credit_card_replacement_contact_us_lost_stolen_default_text, replacementOption.toString())
        else -> textPointBinding?.title = this
          .getString(R.string.credit_card_replacement_contact_us_damaged_default_text)
      }
    }
  }

  private fun readArguments(arguments: Bundle?) {
    replacementOption = arguments?.getParcelable(getRequestOptionKey())
    errorMessage = arguments?.getString(getErrorKey())
  }
}
