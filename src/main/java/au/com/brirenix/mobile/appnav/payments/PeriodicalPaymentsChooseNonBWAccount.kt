/*
 * Shows a dead end in the repayment setup flow. On view creation it logs a page view, reads the
 * loan account GUID from the arguments, and sets up the header, an exit button and a web info row.
 * Exit ends the whole hosting activity rather than returning to an earlier page, and the web row
 * opens a link from string resources in the browser. The header's back and close callbacks only
 * log analytics.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import app.binding.PeriodicalPaymentsChooseNonBwAccountBinding
import app.util.CallbackHolder
import app.util.SystemHelper
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * Shown when repayments would come from a non-Brirenix account. The only ways forward are to leave
 * the flow or open the web info link.
 */
class PeriodicalPaymentsChooseNonBWAccount : BaseFragment() {
    private var accountGuid: String = ""

    lateinit var binding: PeriodicalPaymentsChooseNonBwAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            PeriodicalPaymentsChooseNonBwAccountBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_periodical_payments_choose_non_brirenix_account))

        // Falls back to an empty string when the arguments or the key are missing, so the field is
        // never null.
        accountGuid = arguments?.getString("HOME_LOAN_ACCOUNT_GUID") ?: ""

        setupHeader()
        setupExitButton()
        setupVisitWebLink()
    }

    private fun setupHeader() {
        ModalHeader.getInstance(activity).setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder { trackBackClicked() },
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder { trackCloseClicked() }
        )
    }

    private fun trackBackClicked() {
        // The "<" fills the format argument of the back-click analytics string.
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(
                R.string.analytics_periodical_payments_choose_non_bw_account_back_icon_clicked,
                "<"
            )
        )
    }

    private fun trackCloseClicked() {
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(getString(R.string.analytics_periodical_payments_choose_non_bw_account_close_icon_clicked))
    }

    private fun setupExitButton() {
        binding.exitSetupButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_choose_non_brirenix_account_exit_setup_button)
            )
            // Finishes the host activity instead of popping this fragment, so the user leaves the
            // flow.
            activity?.finish()
        })
    }

    private fun setupVisitWebLink() {
        binding.visitWebTileRow.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(getString(R.string.analytics_periodical_payments_choose_non_brirenix_account_visit_our_web))
            // Does nothing when the fragment has no context, for example once it is detached. A
            // new SystemHelper is built from the context on each tap.
            context?.let { SystemHelper(it).openBrowser(getString(R.string.pp_non_bw_repayments_info_link)) }
        })
    }
}
