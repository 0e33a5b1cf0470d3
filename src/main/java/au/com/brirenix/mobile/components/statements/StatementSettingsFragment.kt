/*
 * A screen listing the accounts whose statement delivery can be changed. loadAccounts dispatches a
 * request, and the broadcast receiver passes the result to handleAccountsResult. That method drops
 * closed accounts, sorts the rest and hands copies to the adapter. Changing the selection enables
 * Save. Save opens the terms activity with the selected accounts, and a RESULT_OK reply finishes
 * the hosting activity. requestInProgress and unsavedChanges are kept in the saved state. The
 * loading dialog is dismissed in onPause and shown again in onResume while a request is still
 * pending.
 */
package au.com.brirenix.mobile.components.statements

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import app.activity.ActivityFinisher
import app.adapters.StatementOptionsAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.StatementSettingsBinding
import app.nav.FinishActivityAction
import app.request.EStatementAccountListRequest
import app.response.EStatementAccountsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.ModalHeader
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.statements.StatementTermsActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import payments.AccountFenteTixDetail

/**
 * Lists the accounts whose statement delivery can be changed. The unsaved flag survives
 * recreation, so the Save button comes back, and the account request is sent again.
 */
class StatementSettingsFragment : BaseFragment(), SimpleNamed {

    /**
     * True from dispatch until the broadcast arrives or the dialog is cancelled. It blocks a
     * duplicate dispatch in loadAccounts and decides whether onResume shows the loading dialog
     * again.
     */
    private var requestInProgress = false
    /**
     * Follows the Save button's enabled state and changes only through setSaveEnabled. When true,
     * closing the modal asks for confirmation first.
     */
    private var unsavedChanges = false
    /**
     * Non-null only while a dialog is showing. onPause clears it so that onResume can build a new
     * one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var accountsAdapter: StatementOptionsAdapter? = null

    private lateinit var binding: StatementSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bundle = savedInstanceState
        super.onCreateView(inflater, container, bundle)
        if (bundle != null) {
            // These keys must match the ones written in onSaveInstanceState.
            requestInProgress = bundle.getBoolean("BUNDLE_REQUEST_IN_PROGRESS")
            unsavedChanges = bundle.getBoolean("BUNDLE_UNSAVED_CHANGES")
        }
        binding = StatementSettingsBinding.inflate(inflater, container, false)
        // The receiver is registered here, before onViewCreated calls loadAccounts, so it exists
        // before the request goes out.
        registerReceiver()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_fentetix_settings_page))
        // A request pending before recreation may be lost, so it is sent again.
        requestInProgress = false
        loadAccounts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 is the one used when Save starts the terms activity. Any other result leaves this
        // screen open with its selection intact.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            exitScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // The null check stops a second dialog from being stacked on one that is already showing.
        if (requestInProgress && loadingDialog == null) {
            showLoading()
        }
        // setupViews always disables Save, so a restored unsaved flag must turn it back on.
        if (unsavedChanges) {
            setSaveEnabled(true)
        }
    }

    override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
        outState.putBoolean("BUNDLE_UNSAVED_CHANGES", unsavedChanges)
    }

    fun handleModalClose() {
        // Only the positive button exits. The negative button has no listener, so the user stays
        // on the screen.
        if (unsavedChanges) {
            CampfireDialogFragment(
                getString(R.string.statement_options_unsaved_changes_alert_heading),
                getString(R.string.statement_options_unsaved_changes_alert_sub_heading),
                getString(R.string.statement_options_unsaved_changes_alert_yes_text),
                getString(R.string.statement_options_unsaved_changes_alert_no_text),
                DialogInterface.OnClickListener { _, _ ->
                    exitScreen()
                },
                null
            ).show(childFragmentManager, simpleNameOf())
        } else {
            exitScreen()
        }
    }

    private fun exitScreen() {
        // The flag is cleared before finishing, so no later check sees stale unsaved changes.
        setSaveEnabled(false)
        activity?.let {
            ActivityFinisher.finish(getNavigator(), it)
        }
    }

    private fun getNavigator(): ActivityFinisher<*> {
        // A "Ranch" argument that is an ActivityFinisher decides how the screen closes. If it is
        // missing or of another type, FinishActivityAction is used.
        val serializable = arguments?.getSerializable("Ranch")
        return if (serializable is ActivityFinisher<*>) {
            serializable
        } else {
            FinishActivityAction()
        }
    }

    private fun setupViews() {
        ModalHeader.getInstance(activity).setupModalClose(
            getString(R.string.title_activity_statements_options),
            action = CallbackHolder(::handleModalClose)
        )

        binding.saveButton.isEnabled = false
        binding.saveButton.setOnClickListener(
            DebouncedClickListener {
                // The selection is copied into an ArrayList because putParcelableArrayListExtra
                // needs one. A null adapter sends an empty list.
                val accounts = ArrayList(accountsAdapter?.getSelectedAccounts() ?: emptyList())
                val context = activity
                val intent = Intent(context, StatementTermsActivity::class.java).apply {
                    putParcelableArrayListExtra(
                        "BUNDLE_ACCOUNTS_LIST",
                        accounts
                    )
                }
                startActivityForResult(intent, 1)
            }
        )

        context?.let {
            accountsAdapter = StatementOptionsAdapter(it, parentFragmentManager).apply {
                // Unselecting everything passes false, which disables Save and also clears
                // unsavedChanges.
                setOnSelectionChanged { selected ->
                    setSaveEnabled(selected)
                }
            }
            binding.accountList.run {
                adapter = accountsAdapter
                layoutManager = LinearLayoutManager(it)
            }
        }
    }

    private fun registerReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
        ) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(
                "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
            )

            // On failure or missing data the list stays unchanged. The flag below is cleared in
            // every case, so a later loadAccounts can send the request again.
            if (response?.response?.isSuccess == true) {
                val fenteTix: EStatementAccountsResponse? =
                    response.data as EStatementAccountsResponse?
                fenteTix?.let { handleAccountsResult(it) }
            }
            requestInProgress = false
        }
    }

    private fun setSaveEnabled(enabled: Boolean) {
        unsavedChanges = enabled
        binding.saveButton.isEnabled = enabled
    }

    private fun loadAccounts() {
        // This guard makes repeat calls do nothing while a request is outstanding.
        if (requestInProgress) {
            return
        }

        requestInProgress = true
        showLoading()

        context?.let {
            RequestDispatcher.forTag(simpleNameOf())
                .dispatch(
                    it,
                    EStatementAccountListRequest(true)
                )
        }
    }

    private fun showLoading() {
        // Any earlier dialog is dismissed before it is replaced, so only one is tracked.
        loadingDialog?.dismiss()
        activity?.let { activity ->
            loadingDialog = ReceiverProgressDialogBuilder(activity).apply {
                addAction(
                    getString(R.string.generic_message_loading),
                    "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
                )
                setCancelableFlag(true)
                // Cancelling clears the flag and cancels requests under the same simpleNameOf()
                // tag used for the dispatch.
                setOnCancelListener {
                    requestInProgress = false
                    RequestDispatcher
                        .forTag(simpleNameOf())
                        .cancel(activity)
                }
                show()
            }
        }
    }

    private fun handleAccountsResult(response: EStatementAccountsResponse) {
        val accounts = response.allAccounts

        // This removes entries that are equal to a closed account, and it changes the response's
        // own allAccounts list.
        accounts.removeAll(response.closedAccounts)

        // Account numbers are compared as strings, so "1000" sorts before "200". If e1 has no
        // number, the pair compares as 0 (equal). If only e2 has none, e2 is treated as "", so e1
        // sorts after it.
        accounts.sortWith(
            Comparator { e1, e2 ->
                e1.account?.accountNumber?.compareTo(e2?.account?.accountNumber ?: "") ?: 0
            }
        )

        // The adapter gets copy() copies, not the objects held by the response.
        showAccounts(ArrayList(accounts.map { it.copy() }))
    }

    private fun showAccounts(accounts: ArrayList<AccountFenteTixDetail>) {
        // The settings tile, alert and Save button stay out of view until a successful result has
        // arrived.
        binding.settingsTile.visibility = View.VISIBLE
        binding.alert.visibility = View.VISIBLE
        binding.saveButton.visibility = View.VISIBLE
        accountsAdapter?.setAccounts(accounts)
    }

    companion object {}
}
