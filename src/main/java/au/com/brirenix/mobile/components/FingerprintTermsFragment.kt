/*
 * Shows the fingerprint login terms with a tappable terms-of-use link, a learn-more link that
 * opens a browser, and a register button. The host supplies the register action through
 * setOnConfirmClickListener. The button reads that listener at tap time, so it may be set before
 * or after the view exists.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FingerprintTermsBinding
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import html.StringUtils

class FingerprintTermsFragment : Fragment() {
  private lateinit var binding: FingerprintTermsBinding
  private var confirmClickListener: View.OnClickListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FingerprintTermsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.termsOfUseText.text = buildTermsSpannable()
    // Without LinkMovementMethod, the clickable span built by buildTermsSpannable would not react
    // to taps.
    binding.termsOfUseText.movementMethod = LinkMovementMethod.getInstance()
    binding.learnMoreLayout.setOnClickListener { SystemHelper(context).openBrowser(getString(R.string.fingerprint_terms_learn_more_url)) }
    // If no listener has been set, tapping register does nothing.
    binding.registerButton.setOnClickListener { confirmClickListener?.onClick(binding.registerButton) }
  }

  /**
   * This combines the two string resources through StringUtils.linkify. The lambda opens the terms
   * of use in SystemHelper.
   */
  private fun buildTermsSpannable(): SpannableString {
    return StringUtils.linkify(
        getString(R.string.fingerprint_terms_of_use_appnav),
        getString(R.string.fingerprint_terms_of_use_link)
    ) { SystemHelper(context).showTermsOfUse() }
  }

  /**
   * Passing null removes the register action.
   */
  fun setOnConfirmClickListener(listener: View.OnClickListener?) {
    confirmClickListener = listener
  }
}
