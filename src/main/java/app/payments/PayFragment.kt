/*
 * Shows the payments screen and keeps the user's cached account balances current. When resumed, it
 * sends a balance-list request if the user context says accounts need refreshing and no request is
 * already outstanding. A receiver built in onCreate takes the response, copies matching balances
 * onto the cached accounts, records the refresh and clears the flag. The make-a-payment button
 * clears the current payment and opens the navigator.
 */
package app.payments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.SilentDeliveryHandler
import app.binding.PayBinding
import app.request.AccountBalanceListRequest
import app.response.AccountBalanceListResponse
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver

class PayFragment : AppNavFragment(), SimpleNamed {

    private lateinit var binding: PayBinding
    /**
     * True from the moment a balance request is sent until the receiver or setLoaded clears it; it
     * stops repeated resumes from sending duplicate requests.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate, before onResume can send a request, so the response always has a
        // listener tied to this fragment's lifecycle.
        setupReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PayBinding.inflate(inflater, container, false)
        binding.fragmentPayScrollView.applyPadding(getFragmentPadding())

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_payments))
        val userContext = UserContext.getInstance()
        // Both conditions must hold. For example, if a refresh is due but loaded is still true
        // from an earlier resume, nothing is sent.
        if (userContext.shouldRefreshAccounts() && !loaded) {
            subscribeToUpdates()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        binding.apply {
            makeAPaymentButton.setOnClickListener(DebouncedClickListener {
                context?.let {
                    // Clears any payment held in the user context before opening, so the new flow
                    // does not start with an earlier payment.
                    UserContext.getInstance().setCurrentPayment(null)

                    BaseNavigator.getOrCreateForFragment(this@PayFragment).open()
                    AnalyticsTracker.getInstance().trackInteractionOnly(resources.getString(R.string.analytics_make_a_payment))
                }
            })
        }
    }

    private fun subscribeToUpdates() {
        // The flag is set before dispatching, so a resume that happens before the response arrives
        // does not send the request again.
        loaded = true

        // The request is tagged with this fragment's simple name.
        context?.let { RequestDispatcher.forTag(simpleNameOf()).execute(it, AccountBalanceListRequest()) }
    }

    private fun setupReceivers() {
        // Updates the cached account balances once the balance list response arrives
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, AccountBalanceListRequest.actionName) { _, intent ->
            val accountListResponse = intent?.getParcelableExtra<ApiResponse<*>>(AccountBalanceListRequest.actionName)
            // A missing response skips the update entirely, but loaded is still reset below.
            accountListResponse?.response?.let { response ->
                if (response.isSuccess) {
                    // For each cached account, the first balance with the same accountKey updates
                    // it. Accounts with no match are left unchanged.
                    UserContext.getInstance().userSummary.accounts.forEach { account ->
                        (accountListResponse.data as AccountBalanceListResponse?)?.balances
                                ?.firstOrNull { balance -> balance.accountKey == account.accountKey }
                                ?.let { matchedAccount -> account.updateAccount(matchedAccount) }
                    }
                    UserContext.getInstance().recordBalancesRefresh()
                }
            }
            // Reset on success and on failure alike, so a later resume can request again if a
            // refresh is still due.
            setLoaded(false)
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the existing receiver if there is one; otherwise it uses a SilentDeliveryHandler
        // for this activity.
        return serviceErrorBroadcastReceiver ?: SilentDeliveryHandler(activity)
    }

    /**
     * Public so that code outside this fragment can clear or set the outstanding-request flag.
     */
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }


}
