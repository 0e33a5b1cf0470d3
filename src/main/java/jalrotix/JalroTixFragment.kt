/*
 * Shows a single linked digital card with an info icon in its header. The factory stores the card
 * in the fragment arguments under the DigitalCard canonical class name, and onViewCreated reads it
 * back under that key to fill the card row. Tapping the header icon logs an analytics interaction
 * and then opens either a Campfire dialog or a plain system dialog, chosen by the same feature
 * flag that decides whether the secondary icon and its tint are set.
 */
package jalrotix

import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.binding.JalroTixLinkedCardBinding
import app.features.FeatureFlag
import app.ui.ext.ViewUtils
import app.util.CustomTabsLauncher
import app.util.FeatureToggles
import app.util.SpeechFormatter
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import payments.DigitalCard

class JalroTixFragment : Fragment() {
  /**
   * Assigned in onCreateView, so reading it before that point throws.
   */
  private lateinit var binding: JalroTixLinkedCardBinding
  private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

  companion object {
    fun newInstance(card: DigitalCard?): JalroTixFragment {
      val fragment = JalroTixFragment()
      val args = Bundle()
      // A null card is still stored; onViewCreated then leaves the card row untouched.
      args.putParcelable(DigitalCard::class.java.canonicalName, card)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = JalroTixLinkedCardBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val card = arguments?.getParcelable<DigitalCard>(DigitalCard::class.java.canonicalName)
    // Setup info dialog
    if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_card_connections_linked_card_campfire_modal)) {
      binding.linkedCardsHeader.let {
        it.secondaryIconId =  R.drawable.ic_action_ui_info_24
        it.secondaryIconTint = 
            it.context?.let { context ->
              ContextCompat.getColorStateList(context,  R.color.campfire_digital_blue)
            }
        

      }
    }

    // The click action is bound whatever the flag state; only the dialog it opens differs.
    ViewUtils.setClickAction(binding.linkedCardsHeader.iconView) {
      val infoIconInteractionAnalytics = getString(R.string.analytics_card_connections_info_icon_interaction)

      analytics.trackInteractionOnly(infoIconInteractionAnalytics)


      if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_card_connections_linked_card_campfire_modal)) {
        showInfoModal()
      } else {
        // Plain alert when the Campfire modal flag is off
        SystemHelper(context).showDialog(
            getString(R.string.card_connections_list_title),
            getString(R.string.card_connections_list_info_modal_body),
            getString(R.string.generic_message_close),
            null,
            getString(R.string.generic_find_out_more),
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
              SystemHelper(context).openUrl(getString(R.string.card_connection_list_find_out_more_url))
            }
        )
      }
    }
    // Gives the icon-only button a spoken label for accessibility services.
    binding.linkedCardsHeader.iconView.contentDescription = getString(R.string.card_connections_linked_card_button_description)

    if (card != null) {
      card.cardName?.let { title ->
        binding.linkedCardRow.title = title
      }
    }
    if (card != null) {
      // Only the last four characters are shown; takeLast returns the whole number when it is
      // shorter, e.g. 123 gives Card ending in 123.
      card.cardNumber?.also { fullCardNumber ->
        val lastFourDigits = fullCardNumber.takeLast(4)
        binding.linkedCardRow.subtitle = "Card ending in $lastFourDigits"
        // The spoken text runs the digits through SpeechFormatter's normalizeSpaces, while the
        // visible subtitle keeps the raw digits.
        binding.linkedCardRow.subtitleTextView.contentDescription = "Card ending in " + with(SpeechFormatter) { lastFourDigits.normalizeSpaces() }
      }
    }
  }

  private fun showInfoModal() {
    val title = getString(R.string.card_connections_list_title)
    // The body string is parsed as legacy HTML here, whereas the fallback dialog passes the same
    // string unparsed.
    val description = HtmlCompat.fromHtml(getString(R.string.card_connections_list_info_modal_body), HtmlCompat.FROM_HTML_MODE_LEGACY);
    val okButtonLabel = getString(R.string.generic_button_ok_got_it);
    val cancelButtonLabel = getString(R.string.generic_find_out_more);
    // Attached to the button labelled by generic_find_out_more, and opens the help URL in a custom
    // tab only while the fragment has a context.
    val onCancelButtonOnClickListener = DialogInterface.OnClickListener { _, _ ->
      val uri = Uri.parse(getString(R.string.card_connection_list_find_out_more_url))
      context?.let { CustomTabsLauncher.forContext(it).openUrl(uri) }
    }
    val dialog = CampfireDialogFragment(
        title,
        description,
        okButtonLabel,
        cancelButtonLabel,
        null,
        onCancelButtonOnClickListener
    )
    // Shown through the child fragment manager so the dialog belongs to this fragment, tagged with
    // the class's simple name.
    dialog.show(childFragmentManager, JalroTixFragment::class.java.simpleName)
  }
}
