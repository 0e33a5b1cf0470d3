/*
 * Loads the accounts eligible for repeating payments, lists them for selection and passes the
 * chosen ones to the summary screen. onCreate registers a lifecycle-aware receiver for the
 * eligible-accounts action. It then either dispatches the request behind a cancellable progress
 * dialog or, after recreation, rebinds the list kept by onSaveInstanceState. handleAccountsResult
 * stores and binds a successful result, while the error receiver intercepts the kill-switch error
 * with a contact-us dialog. Adapter callbacks keep selectedAccounts and the summary button in
 * step, and a RESULT_OK from the summary closes this screen with the same result.
 */
package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.AccountSelectAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.RepeatingPaymentsBinding
import app.request.RepeatingPaymentEligibleAccountsRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.AccountInfo
import accounts.ErrorCode
import app.activity.BaseNavigator
import app.response.EligibleAccountsResponse
import app.config.ToolbarAction

/**
 * basic class to get eligible accounts for Repeating Payments page
 */

class RepeatingPaymentsActivity : BaseActivity() {

    /**
     * Holds accounts in the order they were selected; sent as the "selectedAccounts" extra to the
     * summary screen and returned by getSelectedAccounts.
     */
    private var selectedAccounts = arrayListOf<AccountInfo>()
    private var adapter: AccountSelectAdapter? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Set true by showLoadingDialog and cleared by a response or a cancel; onResume uses it to
     * restore a dialog that onPause dismissed.
     */
    private var isLoadingAccounts = false
    /**
     * Null means the accounts have not arrived yet, and onCreate loads them only in that case;
     * saved across recreation so the request is not repeated.
     */
    private var accounts: ArrayList<AccountInfo>? = null

    private lateinit var binding: RepeatingPaymentsBinding

    companion object {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // If the accounts never arrived this saves null, and the restore then yields null, which
        // triggers a fresh load.
        outState.putParcelableArrayList("BUNDLE_ACCOUNTS", accounts)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Page name and task tracking run before the shouldFinish check, so they are recorded even
        // when the screen closes at once.
        setPageName(getString(R.string.analytics_repeating_payments_page_name_commenced))
        analytics.trackTaskCommenced(getString(R.string.analytics_repeating_payments_feature_name))

        if (shouldFinish) return
        if (redirectIfNeeded()) return

        // Get previous values
        if (savedInstanceState != null) {
            accounts = savedInstanceState.getParcelableArrayList("BUNDLE_ACCOUNTS")
        }

        binding = RepeatingPaymentsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setupToolbar(ToolbarAction.UP)

        setTitle(R.string.repeatingPayments_title)

        // Hook up click listeners
        binding.btnRepeatingPaymentsSummary.setOnClickListener(DebouncedClickListener { openSummary() })

        // Tied to the activity lifecycle; each broadcast of the eligible-accounts action is routed
        // to handleAccountsResult.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            RepeatingPaymentEligibleAccountsRequest.actionName
        ) { _, intent ->
            handleAccountsResult(intent)
        }

        // Load accounts if required
        val restored = accounts
        // Copied to a local val so the smart cast to non-null holds for bindAccounts.
        if (restored == null) loadAccounts() else bindAccounts(restored)
    }

    /**
     * Reuses errorReceiver when one already exists; otherwise builds a receiver that handles only
     * the kill-switch case itself.
     */
    override fun createReceiver(): ErrorDialogReceiver =
        errorReceiver ?: object : ErrorDialogReceiver(this) {
            override fun onReceive(context: Context, intent: Intent) {
                if (RepeatingPaymentEligibleAccountsRequest.actionName == intent.action) {
                    val paymentResponse =
                        intent.getParcelableExtra<ApiResponse<*>>(intent.action)
                    // A missing response for this action does nothing: no dialog and no default
                    // handling.
                    if (paymentResponse != null) {
                        val activity = this@RepeatingPaymentsActivity
                        val response = paymentResponse.response
                        // Only a failed response carrying RP_KILL_SWITCH gets this dialog; cancel
                        // finishes the screen, and the other button calls openContactUs. Every
                        // other result falls through to ErrorDialogReceiver.
                        if (ErrorCode.RP_KILL_SWITCH.code == response.code &&
                            !response.isSuccess
                        ) {
                            // display a message to say that repeating payments has been turned off
                            SystemHelper(activity).showDialog(
                                activity.getString(R.string.generic_message_contact_us),
                                activity.getString(R.string.repeatingPayments_kill_switch_error_dialog_body),
                                activity.getString(R.string.generic_message_canceltext),
                                { _, _ ->
                                    activity.finish()
                                },
                                activity.getString(R.string.generic_message_contact_us),
                                { _, _ ->
                                    activity.openContactUs()
                                }
                            )
                        } else {
                            super.onReceive(context, intent)
                        }
                    }
                } else {
                    super.onReceive(context, intent)
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK is passed up and closes this screen too, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    // load accounts
    private fun loadAccounts() {
        showLoadingDialog()
        // The result comes back as a broadcast under the request's action name and is caught by
        // the receiver registered in onCreate.
        RequestDispatcher.forTag("RepeatingPaymentsActivity")
            .dispatch(this, RepeatingPaymentEligibleAccountsRequest())
    }

    // load accounts and sets them in the accounts list for displaying
    private fun handleAccountsResult(intent: Intent?) {
        isLoadingAccounts = false
        val response = intent?.getParcelableExtra<ApiResponse<*>>(RepeatingPaymentEligibleAccountsRequest.actionName)

        val paymentResponse = response?.response
        // A failed or missing response leaves both the list and the no-payments view untouched
        // here.
        if (response != null && paymentResponse != null && paymentResponse.isSuccess) {
            val eligibleAccountsResponse = response.data as EligibleAccountsResponse?
            eligibleAccountsResponse?.eligibleAccounts?.let {
                // Stored so onSaveInstanceState can keep it; return skips the no-payments fallback
                // below.
                accounts = it
                bindAccounts(it)
                return
            }
            // When in doubt, show the no payments found screen.
            binding.repeatingPaymentsNoPayments.visibility = View.VISIBLE
        }
    }

    // binds the given accounts to the list, or shows the no payments view when empty
    private fun bindAccounts(eligibleAccounts: ArrayList<AccountInfo>) {
        // With an empty list only the no-payments view appears: the scroll view stays hidden and
        // no adapter is created.
        if (eligibleAccounts.isEmpty()) {
            // no accounts to show
            binding.repeatingPaymentsNoPayments.visibility = View.VISIBLE
            return
        }
        binding.repeatingPaymentsScrollView.visibility = View.VISIBLE
        adapter = AccountSelectAdapter(this, eligibleAccounts)

        binding.repeatingAccountRecycler.layoutManager = LinearLayoutManager(this)
        binding.repeatingAccountRecycler.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        binding.repeatingAccountRecycler.adapter = adapter

        adapter?.listener = object :
            AccountSelectAdapter.AccountSelectListener {
            override fun onAccountSelected(account: AccountInfo) {
                // The summary button is enabled while the list has any entry and disabled once it
                // is empty.
                selectedAccounts.add(account)
                if (selectedAccounts.isEmpty()) {
                    binding.btnRepeatingPaymentsSummary.isEnabled = false
                } else {
                    binding.btnRepeatingPaymentsSummary.isEnabled = true
                }
            }

            override fun onAccountDeselected(account: AccountInfo) {
                // remove drops the first entry equal to the deselected account.
                selectedAccounts.remove(account)
                if (selectedAccounts.isEmpty()) {
                    binding.btnRepeatingPaymentsSummary.isEnabled = false
                } else {
                    binding.btnRepeatingPaymentsSummary.isEnabled = true
                }
            }
        }
        binding.repeatingAccountRecycler.adapter = adapter
    }

    private fun openSummary() {
        // Display RepeatingPaymentsSummaryActivity
        val summaryIntent = Intent(this, RepeatingPaymentsSummaryActivity::class.java)

        summaryIntent.putParcelableArrayListExtra("selectedAccounts", selectedAccounts)
        // The request code 9 is not checked in onActivityResult; only the result code matters
        // there.
        startActivityForResult(summaryIntent, 9)
    }

    private fun openContactUs() {
        // The contact-us action navigates back through BaseNavigator instead of opening another
        // screen.
        BaseNavigator.obtain(this).navigateBack()
    }

    private fun showLoadingDialog() {
        isLoadingAccounts = true
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            // The dialog is registered against the request's action name along with its message.
            addAction(
                getString(R.string.repeatingPayments_list_getting_accounts),
                RepeatingPaymentEligibleAccountsRequest.actionName
            )
            // Cancelling clears the loading flag before closing the screen, so onResume will not
            // bring the dialog back.
            setCancelableFlag(true)
            setOnCancelListener {
                isLoadingAccounts = false
                finish()
            }
            create()
            show()
        }
    }

    /**
     * Nulling the field lets onResume tell a dismissed dialog from one that is still showing.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.apply {
            dismiss()
            loadingDialog = null
        }
    }

    /**
     * The toolbar up arrow behaves as back; every other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * Shows the dialog again if a load is still pending after onPause dismissed it.
     */
    override fun onResume() {
        super.onResume()

        // Restore loading dialog if previously dismissed
        if (isLoadingAccounts && loadingDialog == null) showLoadingDialog()
    }

    override fun onPause() {
        super.onPause()

        dismissLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        adapter = null
    }

    /**
     * Returns the live list itself, so callers see later selection changes.
     */
    fun getSelectedAccounts(): ArrayList<AccountInfo> = selectedAccounts
}
