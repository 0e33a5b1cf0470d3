/*
 * Shows the PIN setup terms with a link inside the text and a continue button, and passes both
 * taps to a listener that the host assigns. The listener is read when a tap happens, so it can be
 * set after the view is built. If it is null, taps do nothing.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PinSetupTermsBinding
import au.com.brirenix.mobile.R
import html.StringUtils

class PinSetupTermsFragment : Fragment() {

    var listener: TermsListener? = null

    private lateinit var binding: PinSetupTermsBinding

    interface TermsListener {
        fun onTermsLinkClicked()
        fun onContinue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PinSetupTermsBinding.inflate(inflater, container, false)
        binding.apply {
            // The clickable span that linkify builds gets taps only when the TextView uses
            // LinkMovementMethod.
            termsOfUseText.movementMethod = LinkMovementMethod.getInstance()
            val termsText = getString(R.string.pin_setup_tc_text)
            val hyperlinkText = getString(R.string.pin_setup_tc_text_link)
            termsOfUseText.text = StringUtils.linkify(
                termsText,
                hyperlinkText,
                DebouncedClickListener { listener?.onTermsLinkClicked() }
            )
            okButton.setOnClickListener { listener?.onContinue() }
        }
        return binding.root
    }
}
