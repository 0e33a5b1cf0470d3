/*
 * Lists the user's accounts for e-statements and offers setup, configure and help links.
 * onCreateView registers a lifecycle-bound broadcast receiver, and onResume sends an
 * EStatementAccountListRequest through a dispatcher tagged with this class's simple name while a
 * cancellable loading dialog is shown. When a successful response arrives, the receiver passes it
 * to applyState. applyState picks one of three panels (the account tiles, the eligible-accounts
 * layout or the ineligible-accounts layout) and shows or hides the toolbar configure button.
 * requestInProgress is shared by loadFenteTix and the receiver, so a resume while a request is
 * pending only brings the dialog back and does not send the request again.
 */
package au.com.brirenix.mobile.appnav.more

import accounts.SimpleNamed
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.FenteTixBinding
import app.request.EStatementAccountListRequest
import app.response.EStatementAccountsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.createParcelableBundle
import app.ui.ext.getFragmentPadding
import app.util.AccountImageHelper
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import fentetix.AccountTileRow
import payments.AccountFenteTixDetail

class FenteTixFragment : AppNavFragment(), SimpleNamed {

    companion object {}
    private lateinit var binding: FenteTixBinding
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Set before sending and cleared by the receiver on every reply, whether it succeeded or not;
     * it is also written to the saved instance state.
     */
    private var requestInProgress = false

    /**
     * The button goes into the activity's custom toolbar, not this fragment's layout; if that
     * toolbar isn't found, nothing is added.
     */
    private fun addConfigureButton() {
        if (activity != null) {
            val toolbar = activity?.findViewById<LinearLayout>(R.id.vToolbarCustom)
            toolbar?.let {
                LayoutInflater.from(context).inflate(R.layout.button_configure, it, false)
                        .also { button -> it.addView(button) }
                        .setOnClickListener(DebouncedClickListener {
                            BaseNavigator.Factory.getOrCreateForFragment(this).navigate()
                        })
            }
        }
    }

    private fun applyState(response: EStatementAccountsResponse) {
        val closedAccounts = response.closedAccounts
        val openAccounts = response.openAccounts
        val eligibleAccounts = response.eligibleAccounts

        // The configure button is hidden only when both the open and eligible lists are empty. For
        // example, with open=0, closed=2 and eligible=0, the button is hidden but the closed tiles
        // are still listed.
        if (openAccounts.isEmpty() && eligibleAccounts.isEmpty()) {
            hideConfigureButton()
        } else {
            showConfigureButton()
        }

        // With open=0, closed=0 and eligible=3, the eligible-accounts layout is shown. With all
        // three lists empty, the ineligible-accounts layout is shown instead.
        if (openAccounts.isEmpty() && closedAccounts.isEmpty()) {
            if (eligibleAccounts.isNotEmpty()) {
                showNoAccountsMessage()
            } else {
                showEmptyState()
            }
        } else {
            populateAccountTiles(openAccounts, closedAccounts)
            showAccountsList()
        }
    }

    /**
     * Sets all four panels to GONE so each show method can turn on only its own.
     */
    private fun hideAccountViews() {
        binding.accountsListTile.run {
            visibility = View.GONE
        }

        binding.accountsListAlert.run {
            visibility = View.GONE
        }

        binding.eligibleAccountsLayout.run {
            visibility = View.GONE
        }

        binding.ineligibleAccountsLayout.run {
            visibility = View.GONE
        }
    }

    /**
     * Every field is read through the detail's nullable account, so a detail with no account gives
     * a tile with null nickname, number and category.
     */
    private fun createAccountTile(context: Context, accountDetail: AccountFenteTixDetail): AccountTileRow {
        return AccountTileRow(context).apply {
            attachAccessory()
            nickNameText = accountDetail.account?.accountNickName
            accountNumberText = accountDetail.account?.accountNumber
            categoryIconId = AccountImageHelper.getInstance().getDrawableForCategory(accountDetail.account?.accountCategory)
            optedIn = accountDetail.isOptedIn
            unreadCount = accountDetail.unreadCount
            setOnClickListener(DebouncedClickListener {
                // Uses the same key FenteTixAccountFragment reads its account from.
                val params = createParcelableBundle("BUNDLE_SELECTED_ACCOUNT",
                        accountDetail.account)
                BaseNavigator.Factory.getOrCreateForFragment(this@FenteTixFragment, params).navigateToAccount()
            })
        }
    }

    /**
     * Searched in the activity's view tree because the button is added to the toolbar.
     */
    private fun findConfigureButton(): View? = activity?.findViewById(R.id.btnFenteTixConfigure)

    private fun getAnalytics(): AnalyticsTracker = AnalyticsTracker.getInstance()

    /**
     * The same tag is used to send and to cancel, so cancelling the dialog targets the request
     * this fragment sent.
     */
    fun getRequestAction(): String {
        return simpleNameOf()
    }

    override val title: String get() {
        return resources.getString(R.string.more_statements)
    }

    override val viewToPadId: Int get() = binding.paddedScrollView.id

    private fun hideConfigureButton() {
        findConfigureButton()?.apply {
            visibility = View.GONE
        }
    }

    /**
     * The first call sends the request and opens the dialog. A later call while a request is
     * pending only reopens the dialog, and only if onPause has cleared it.
     */
    private fun loadFenteTix() {
        if (!requestInProgress) {
            requestInProgress = true
            context?.let { context ->
                RequestDispatcher.forTag(getRequestAction()).send(context, EStatementAccountListRequest(false))
                showLoadingDialog()
            }
        } else if (loadingDialog == null) {
            showLoadingDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = FenteTixBinding.inflate(inflater, container, false)
        binding.root.applyPadding(getFragmentPadding())

        // Registering here, with the fragment's lifecycle, means the receiver exists before
        // onResume sends the request.
        registerReceivers()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Starts an asynchronous delete of the folder that getFenteTixFolder returns.
        SystemHelper(context).run {
            deleteFolderAsync(getFenteTixFolder())
        }
        loadingDialog = null
    }

    override fun onPause() {
        super.onPause()
        // A request still pending here has its dialog shown again by loadFenteTix in onResume.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        getAnalytics().trackPage(getString(R.string.analytics_fentetix_accounts_page))
        loadFenteTix()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
    }

    private fun onLoadingCancelled(activity: FragmentActivity, di: DialogInterface) {
        // Cancels through the dispatcher using the same tag that loadFenteTix sent with.
        RequestDispatcher.forTag(getRequestAction()).cancel(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupNotEligibleLink()
        setupClickListeners()
    }

    private fun populateAccountTiles(openAccounts: Collection<AccountFenteTixDetail>,
                                           closedAccounts: Collection<AccountFenteTixDetail>) {
        context?.let { context ->
            binding.accountsListTile.run {
                visibility = View.VISIBLE

                // Clears the old rows first, because applyState runs again each time a response
                // arrives.
                clearContent()

                openAccounts.forEach { account ->
                    addChildRow(createAccountTile(context, account))
                }

                // Closed accounts go into one expandable row placed after the open tiles; the more
                // and less labels use the same string.
                val expandableChildren = CampfireTileExpandableRow(context).run {

                    showMoreText = getString(R.string.fentetix_adapter_closed_accounts)
                    showLessText = getString(R.string.fentetix_adapter_closed_accounts)

                    for (accountTile in closedAccounts) {
                        addRow(createAccountTile(context, accountTile))
                    }

                    // The row is built in code rather than inflated, so onFinishInflate is called
                    // directly before expand may run.
                    onFinishInflate()

                    // With no open accounts and, say, two closed ones, the row starts expanded so
                    // the closed tiles show without a tap.
                    if (openAccounts.isEmpty() && !closedAccounts.isEmpty()) {
                        expand()
                    }

                    this
                }

                addChildRow(expandableChildren)
            }
        }
    }

    private fun registerReceivers() {
        // This action string matches the one the loading dialog is given in showLoadingDialog, so
        // the dialog and this receiver react to the same broadcast.
        FragmentLifecycleAwareBroadcastReceiver(this.lifecycle,
                this.context, "au.com.brirenix.mobile.actions.AccountFenteTixListRequest",
                { context, intent ->
                    intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.AccountFenteTixListRequest")?.let {
                        // A failed response, or one whose data is null, leaves the views as they
                        // are.
                        if (it.response?.isSuccess == true) {
                            (it.data as EStatementAccountsResponse?)?.let { resp ->
                                applyState(resp)
                            }
                        }
                    }
                    // Cleared on every broadcast so that the next onResume sends a fresh request.
                    requestInProgress = false
                })
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
            serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)

    private fun setupClickListeners() {
        binding.setUpButton.setOnClickListener(DebouncedClickListener {
            BaseNavigator.Factory.getOrCreateForFragment(this).navigate()
        })
        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openBrowser(getString(R.string.fentetix_info_url))
        })
    }

    private fun setupNotEligibleLink() {
        binding.ineligibleButton.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openBrowser(getString(R.string.fentetix_why_accounts_not_eligible_url))
        })
    }

    private fun showConfigureButton() {
        // Adds the button the first time it is needed; the second lookup then finds the new view
        // and makes it visible.
        findConfigureButton() ?: addConfigureButton()
        findConfigureButton()?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun showLoadingDialog() {
        // Any earlier dialog is dismissed first, so at most one is open.
        loadingDialog?.dismiss()

        activity?.let { activity ->
            ReceiverProgressDialogBuilder(activity).apply {
                addAction(
                        getString(R.string.generic_message_loading),
                        "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
                )
                setCancelableFlag(true)
                setOnCancelListener { onLoadingCancelled(activity, it) }
                show()
            }.run {
                // Kept so that onPause can dismiss it and loadFenteTix can tell whether the dialog
                // needs showing again.
                loadingDialog = this
            }
        }
    }

    private fun showNoAccountsMessage() {
        hideAccountViews()
        binding.eligibleAccountsLayout.run {
            visibility = View.VISIBLE
        }
    }

    private fun showEmptyState() {
        hideAccountViews()
        binding.ineligibleAccountsLayout.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * The account list is the only state that shows the alert together with the tiles.
     */
    private fun showAccountsList() {
        hideAccountViews()
        binding.accountsListTile.run {
            visibility = View.VISIBLE
        }

        binding.accountsListAlert.run {
            visibility = View.VISIBLE
        }
    }
}
