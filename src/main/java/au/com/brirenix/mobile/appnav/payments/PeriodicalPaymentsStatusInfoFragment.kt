/*
 * Shows status information for one home loan account, whose guid comes from the route parameters
 * or the HL_ACCOUNT_GUID argument. onViewCreated records the page view, looks the account up among
 * the user summary's accounts, then sets up the modal header and two buttons. View my payments
 * opens the payments screen with that account, Message us opens messaging, and the close icon
 * finishes the host activity, each recording its own interaction when it acts.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.PeriodicalPaymentsStatusInfoBinding
import app.util.CallbackHolder
import app.util.ModalHeader
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator

class PeriodicalPaymentsStatusInfoFragment : BaseFragment() {
    lateinit var binding: PeriodicalPaymentsStatusInfoBinding

    private var accountGuid: String? = null
    /**
     * Stays null when no summary account has a GUID equal to accountGuid.
     */
    private var account: Account? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PeriodicalPaymentsStatusInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.getInstance().trackPage(
            getString(R.string.analytics_periodical_payments_status_info)
        )

        val routeMapperParams = arguments?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS") as? HashMap<*, *>
        accountGuid =
            routeMapperParams?.get("accountGuid") as? String
        ?: arguments?.getString("HL_ACCOUNT_GUID")

        // Must run after accountGuid is resolved above, since it matches on that value.
        loadAccount()
        showToolbar()
        setupViewPaymentsClick()
        setupMessageUsClick()
    }

    private fun loadAccount() {
        // Takes the first match, so a duplicate GUID resolves to the earlier account in the
        // summary list.
        account = UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountGUID == accountGuid }
    }

    private fun setupMessageUsClick() {
        binding.messageUsButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_status_info_message_us)
            )
            BaseNavigator.obtain(this@PeriodicalPaymentsStatusInfoFragment).openMessageUs()
        })
    }

    private fun setupViewPaymentsClick() {
        binding.viewMyPaymentsButton.setOnClickListener(DebouncedClickListener {
            // With no matching account the tap does nothing, not even analytics.
            account?.let { openViewMyPayments(it) }
        })
    }

    private fun showToolbar() {
        activity?.let { actvity ->
            val modal = ModalHeader.getInstance(actvity)
            modal.setupModalToolbar(
                getString(R.string.pp_setup_your_repayments),
                navIcon = R.drawable.action_ui_close_24,
                navAction = CallbackHolder {
                    onCloseIconClicked()
                }
            )
        }
    }

    private fun onCloseIconClicked() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_status_info_close_icon)
        )
        // Finishing the activity closes the whole modal flow, not just this fragment.
        activity?.finish()
    }

    private fun openViewMyPayments(account: Account) {
        val bundle = Bundle()
        // Passed under the key selectedAccount to the payments screen that BaseNavigator opens.
        bundle.putParcelable("selectedAccount", account)
        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_status_info_view_my_payments)
        )
        BaseNavigator.obtain(this, bundle).openMyPayments()
    }
}
