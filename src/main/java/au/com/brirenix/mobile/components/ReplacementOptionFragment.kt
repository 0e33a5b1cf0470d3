/*
 * Shows a contact-us page for card replacement that depends on the issue reason stored in its
 * arguments. Lost or stolen cards get a plain inflated layout. Damaged, null and any other reason
 * get a bound layout, and only the damaged case then overrides its header and first text point.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.CreditDamagedReplacementContactUsBinding
import au.com.brirenix.mobile.R
import payments.CardIssueReason

class ReplacementOptionFragment : Fragment() {
    companion object {
        /**
         * The key shared by newInstance and readArguments.
         */
        private var requestOptionKey = "replacement_request_option"

        fun newInstance(requestOption: CardIssueReason?): ReplacementOptionFragment {
            val bundle = Bundle().apply {
                putParcelable(requestOptionKey, requestOption)
            }

            return ReplacementOptionFragment().apply {
                arguments = bundle
            }
        }
    }

    private var requestOption: CardIssueReason? = null
    private lateinit var binding: CreditDamagedReplacementContactUsBinding

    private fun readArguments(savedInstanceState: Bundle?) {
        // A null bundle or a missing key leaves the option null.
        requestOption = savedInstanceState?.getParcelable(requestOptionKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        readArguments(arguments)
        // The lost and stolen branch does not assign binding, so binding stays uninitialised for
        // those reasons.
        return when (requestOption) {
            CardIssueReason.LOST, CardIssueReason.STOLEN ->
                inflater.inflate(R.layout.fragment_credit_lost_stolen_ach_replacement_contact_us, container, false)
            // A null reason gets the same bound layout as damaged and other reasons.
            CardIssueReason.DAMAGED, null -> {
                binding = CreditDamagedReplacementContactUsBinding.inflate(inflater, container, false)
                binding.root
            }
            else -> {
                binding = CreditDamagedReplacementContactUsBinding.inflate(inflater, container, false)
                binding.root
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Damaged always takes the binding branch in onCreateView, so binding is initialised when
        // this runs. Other reasons keep the layout's own texts.
        if(requestOption ==  CardIssueReason.DAMAGED) {
            binding.header.pageHeaderText = getString(R.string.credit_card_replacement_contact_us_ach_header)
            binding.textPoint1.title = getString(R.string.credit_card_replacement_contact_us_ach_text_point_1)
        }
    }
}
