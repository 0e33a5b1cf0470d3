/*
 * Shows an eligibility error screen for a card replacement, set up entirely from arguments.
 * newInstance packs the replacement option and the error text into a Bundle. onViewCreated calls
 * readArguments to copy them into fields. It then swaps the header for lost or stolen options and
 * puts the message into the error row when the message has visible text. Anything not set keeps
 * the layout's own header and text.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import app.binding.DebitDamagedReplacementContactUsBinding
import payments.CardIssueReason

/**
 * UI state for the eligibility fragment for replacing a card.
 * Shows the eligibility error for the chosen replacement option.
 */
class CardReplacementOptionFragment : Fragment() {
    /**
     * Null when arguments are missing or hold no option; only LOST and STOLEN change the header.
     */
    private var replacementOption: CardIssueReason? = null
    /**
     * Null or blank means the error row keeps its layout text.
     */
    private var errorMessage: String? = null
    private lateinit var binding: DebitDamagedReplacementContactUsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebitDamagedReplacementContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the checks below, which read only the fields it sets; with no arguments
        // both fields stay null and nothing changes.
        readArguments(arguments)
        // Any other option, including null, keeps the default header.
        if (
            replacementOption == CardIssueReason.LOST ||
            replacementOption == CardIssueReason.STOLEN
        ) {
            binding.errorTitleHeader.pageHeaderText = getString(R.string.card_replacement_need_to_get_in_touch_title)
        }

        // A message such as "   " is blank and is skipped, as is null.
        errorMessage?.let {
            if (!it.isBlank()) {
                binding.errorTextRow.title = it
            }
        }
    }

    /**
     * Reads both values under the keys newInstance used.
     */
    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            replacementOption = it.getParcelable(OPTION_KEY)
            errorMessage = it.getString(ERROR_KEY)
        }
    }

    companion object {
        private var OPTION_KEY = "replacement_request_option"
        private var ERROR_KEY = "eligibility_card_replacement_error"

        /**
         * Either value may be null; the fragment then falls back to its layout defaults for that
         * part.
         */
        fun newInstance(replacementOption: CardIssueReason?, errorMessage: String?): CardReplacementOptionFragment {
            return Bundle().apply {
                putParcelable(OPTION_KEY, replacementOption)
                putString(ERROR_KEY, errorMessage)
            }.let {
                CardReplacementOptionFragment().apply { arguments = it }
            }
        }
    }
}
