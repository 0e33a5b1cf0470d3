/*
 * Shows the final screen of the periodical payments setup. On view creation it reads the chosen
 * repayment frequency from the arguments, records a completed-task page view that carries it, and
 * sets up the orange modal header. The header's navigation action and the close button each record
 * their own interaction and then finish the host activity, so both end the whole flow.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.PeriodicalPaymentsSetupDoneBinding
import app.ui.modal.ModalTheme
import app.util.CallbackHolder
import app.util.ModalHeader
import analytics.AnalyticsTracker

class PeriodicalPaymentsSetupDoneFragment : BaseFragment() {

    private lateinit var binding: PeriodicalPaymentsSetupDoneBinding

    private lateinit var selectedRepaymentFrequency: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PeriodicalPaymentsSetupDoneBinding.inflate(inflater, container, false) // Inflate layout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or key gives an empty string, so the lateinit field is always set
        // before trackSetupDone reads it; swapping these two steps would throw.
        selectedRepaymentFrequency = arguments?.getString("HL_SELECTED_REPAY_FREQUENCY").orEmpty()

        trackSetupDone()
        showSetupSuccessDialog()

        binding.closeButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_setup_done_close_button)
            )
            // When the fragment is detached, activity is null and the tap records analytics but
            // closes nothing.
            activity?.finish()
        })
    }

    private fun trackSetupDone() {
        // The frequency is sent lowercased, so "MONTHLY" and "Monthly" both report as "monthly".
        val data = mapOf(
            Pair(getString(R.string.analytics_completed_task), "1"),
            Pair(getString(R.string.analytics_feature_name),
            getString(R.string.analytics_feature_periodical_payments)),
            Pair(getString(R.string.analytics_payment_frequency),
            selectedRepaymentFrequency.lowercase())
        )
        val pageName = getString(R.string.analytics_periodical_payments_setup_done)
        AnalyticsTracker.getInstance().trackPageView(pageName, data)
    }

    private fun showSetupSuccessDialog() {
        val modal = ModalHeader.getInstance(activity)
        modal.setupModalToolbar(
            getString(R.string.pp_setup_your_repayments),
            navAction = CallbackHolder {
                closeScreen()
            },
            campfireModalHeaderTheme = ModalTheme.ORANGE
        )
    }

    private fun closeScreen() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_setup_done_close_icon)
        )
        activity?.finish()
    }
}
