/*
 * Shows the repayment setup error page: it logs a page view, sets a title-only modal header and
 * sets up two buttons that each log an interaction. Try again closes the hosting activity, and
 * contact us asks BaseNavigator to show the message screen.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.binding.PeriodicalPaymentsErrorBinding
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

class PeriodicalPaymentsErrorScreenFragment : BaseFragment() {

    private lateinit var binding: PeriodicalPaymentsErrorBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PeriodicalPaymentsErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_periodical_payments_error_page))

        setupHeader()
        setupTryAgainButton()
        setupContactUsButton()
    }

    private fun setupHeader() {
        // Only a title is passed; icons and actions are left to the defaults of setupModalToolbar.
        ModalHeader.getInstance(activity).setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments)
        )
    }

    private fun setupTryAgainButton() {
        binding.periodicalPaymentsErrorScreenTryAgainButton.setOnClickListener(DebouncedClickListener{
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_error_page_try_again_button_clicked)
            )
            // Finishing the host activity ends the setup flow rather than repeating a request from
            // this page.
            activity?.finish()
        })
    }

    private fun setupContactUsButton() {
        binding.periodicalPaymentsErrorScreenContactUsButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_error_page_message_us_button_clicked)
            )
            // Unlike the frequency page, this page obtains the navigator without passing the
            // arguments bundle.
            BaseNavigator.obtainFromFragment(this).showMessageUs()
        })
    }
}
