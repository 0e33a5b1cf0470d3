/*
 * Shows a modal page explaining how to update security information, with a dismiss action and a
 * hand-over to online banking. onViewCreated wires both buttons and the toolbar once the binding
 * from onCreateView exists. "Not now" records an analytics interaction and finishes the host
 * activity. The online banking button records analytics and asks for confirmation in a dialog.
 * Cancelling only records analytics, while continuing sends a local logout broadcast that carries
 * a launch action.
 */
package au.com.brirenix.mobile.appnav.cards

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import app.broadcast.LocalBroadcastHub
import app.config.LaunchAction
import app.ui.ext.setClickAction
import app.util.ModalHeader
import app.util.SystemHelper
import app.binding.FragmentUpdateSecurityHowToBinding

class UpdateSecurityHowToFragment : Fragment() {
    private lateinit var binding: FragmentUpdateSecurityHowToBinding
    /**
     * Nullable, so every tracking call uses ?. and is skipped when no tracker instance is
     * returned.
     */
    private var analytics: AnalyticsTracker? = AnalyticsTracker.getInstance()

    private fun setupToolbar() {
        ModalHeader.getInstance(activity).setupModalToolbar(
            getString(R.string.update_security_information_page_title)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        this.binding = FragmentUpdateSecurityHowToBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding is already inflated here, so the click handlers can reach both buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupOnlineBankingButton()
        setupNotNowButton()
        setupToolbar()
    }

    private fun setupNotNowButton() {
        binding.btnNotNow.setClickAction {
            analytics?.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_not_now))
            // Uses activity?. so a tap after the fragment is detached finishes nothing.
            activity?.finish()
        }
    }

    private fun setupOnlineBankingButton() {
        binding.btnOnlineBanking.setClickAction {
            analytics?.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_log_in))
            // Records the confirmation dialog as a page view, as well as the tap that opened it.
            analytics?.trackPage(getString(R.string.analytics_update_my_security_how_to_modal))
            // The "no" label is paired with a listener that only tracks a cancel, and the "yes"
            // label with the listener that logs out.
            SystemHelper(context).showDialog(
                getString(R.string.generic_open_in_browser),
                getString(R.string.generic_message_open_in_browser),
                getString(R.string.generic_message_notext),
                DialogInterface.OnClickListener { _, _ ->
                    analytics?.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_cancel))
                },
                getString(R.string.generic_message_yestext),
                DialogInterface.OnClickListener { _, _ ->
                    analytics?.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_continue))
                    // Log out and hand over to online banking
                    context?.let {
                        // The broadcast needs a context, so if the fragment is detached when "yes"
                        // is pressed, nothing is sent.
                        LocalBroadcastHub.getInstance(it).sendBroadcast(
                            LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.LAUNCHBOB)
                        )
                    }
                }
            )
        }
    }

    companion object
}
