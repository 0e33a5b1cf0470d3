/*
 * Shows the lost or stolen contact steps for a card replacement, filling one step with the
 * replacement option passed in through arguments. newInstance stores the option in a Bundle under
 * OPTION_KEY, onCreateView sets up binding, and onViewCreated then reads the option back. If no
 * option was stored, the whole view is hidden instead.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import app.binding.DebitLostStolenContactUsBinding
import payments.CardIssueReason

/**
 * UI state for the eligibility fragment for replacing a card.
 * Shows the contact steps for the chosen replacement option, or hides itself when none is given.
 */
class CardReplacementLostStolenFragment : Fragment() {
    /**
     * Read from arguments in onViewCreated; a null value means the view is hidden rather than
     * filled.
     */
    private var replacementOption: CardIssueReason? = null
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so it is already set when the
     * option is written into it.
     */
    private lateinit var binding: DebitLostStolenContactUsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DebitLostStolenContactUsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must use the same key that newInstance wrote; a missing key yields null and hides the
        // view.
        replacementOption = arguments?.getParcelable(OPTION_KEY)
        if (replacementOption == null) {
            view.visibility = GONE_VISIBILITY
        } else {
            // The option's toString() result becomes the format argument of the second step's
            // text.
            binding.txtLostStolenTextPoint2.title = 
                getString(
                    R.string.card_replacement_lost_stolen_suspicious_contact_us_text_point_2,
                    replacementOption.toString()
                )
            
        }
    }

    companion object {
        private const val GONE_VISIBILITY = View.GONE

        /**
         * The one key shared by newInstance and onViewCreated, so writer and reader always agree.
         */
        private var OPTION_KEY = "replacement_request_option"

        /**
         * A null option is still stored, under the key, so the created fragment hides its view.
         */
        fun newInstance(replacementOption: CardIssueReason?): CardReplacementLostStolenFragment {
            return Bundle().apply {
                putParcelable(OPTION_KEY, replacementOption)
            }.let {
                CardReplacementLostStolenFragment().apply { arguments = it }
            }
        }
    }
}
