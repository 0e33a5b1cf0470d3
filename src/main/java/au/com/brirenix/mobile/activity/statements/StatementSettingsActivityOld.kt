/*
 * Lets the user choose statement settings for each account that is not closed. onCreate requests
 * the account list, and a lifecycle-bound receiver turns a successful broadcast answer into a
 * sorted list for EStatementSettingsAdapter. The adapter reports through selectionListener whether
 * changes are pending, which enables or disables the reset and next buttons. Next sends the
 * selected details to the terms screen, and this screen closes when that screen returns RESULT_OK.
 * Unlike the accounts screen, the list is loaded only in onCreate, not on resume.
 */
package au.com.brirenix.mobile.activity.statements

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.adapters.EStatementSettingsAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.request.EStatementAccountListRequest
import app.response.EStatementAccountsResponse
import com.google.android.material.button.MaterialButton
import payments.AccountFenteTixDetail
import android.widget.ProgressBar
import au.com.brirenix.mobile.R

class StatementSettingsActivityOld : BaseActivity() {

    /**
     * This flag blocks a second dispatch while one is pending; the receiver clears it on any
     * answer.
     */
    private var requestInProgress: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code passed when the next button starts the terms screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (skipSetup || shouldAbortCreate()) {
            return
        }

        registerAccountsReceiver()

        setAnalyticsPageName(getString(R.string.analytics_fentetix_settings_page))
        setContentView(R.layout.activity_estatement_settings_old)

        requestAccounts()
    }

    private fun requestAccounts() {
        if (!requestInProgress) {
            requestInProgress = true
            showLoading()
            // The answer comes back on the same broadcast action the accounts screen listens for;
            // only the request argument differs.
            RequestDispatcher.forSource("EStatementSettingsActivity")
                .dispatch(this@StatementSettingsActivityOld, EStatementAccountListRequest(true))
        }
    }

    private fun registerAccountsReceiver() {
        LifecycleAwareBroadcastReceiver(lifecycle, this@StatementSettingsActivityOld,
            "au.com.brirenix.mobile.actions.AccountFenteTixListRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.AccountFenteTixListRequest")
            val status = response?.status
            if (response != null && status != null && status.isSuccess()) {
                val result = response.data as EStatementAccountsResponse?

                if (result != null) {
                    applyAccounts(result)
                }
            }
            requestInProgress = false
            // The progress bar is hidden on every answer, so after a failure neither a spinner nor
            // a list is shown.
            findViewById<ProgressBar>(R.id.statementSettingsAccountsLoading)?.visibility = View.GONE
        }
    }

    private fun applyAccounts(result: EStatementAccountsResponse) {
        // apply works on result.allAccounts itself, so the response's own list loses its closed
        // accounts and is reordered. removeAll drops every entry equal to any closed account.
        // Example: numbers 45 and 123 plus one closed account become 123, 45.
        val accounts = result.allAccounts.apply {
            removeAll(result.closedAccounts)
            sortWith(object : Comparator<AccountFenteTixDetail> {

                override fun compare(accountA: AccountFenteTixDetail, accountB: AccountFenteTixDetail) =
                    compareAccountNumbers(accountA, accountB)
            })
        }
        // The adapter receives a new list built from each account's copy(), not the response's
        // entries.
        val accountsCopy = ArrayList<AccountFenteTixDetail>(accounts.size).apply {
            accounts.forEach { add(it.copy()) }
        }
        showAccountSettings(accountsCopy)
    }

    private fun showAccountSettings(accounts: ArrayList<AccountFenteTixDetail>) {
        val adapter = EStatementSettingsAdapter(this, accounts)
        // The adapter's flag drives both buttons: true enables reset and next, and false disables
        // them.
        adapter.selectionListener = { hasPendingChanges ->
            findViewById<MaterialButton>(R.id.btnEStatementSettingsReset)?.isEnabled = hasPendingChanges
            findViewById<MaterialButton>(R.id.btnEStatementSettingsNext).isEnabled = hasPendingChanges
        }
        val list = findViewById<RecyclerView>(R.id.eStatementSettingsList)
        if (list != null) {
            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(this)
            list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
        val reset = findViewById<MaterialButton>(R.id.btnEStatementSettingsReset)
        if (reset != null) {
            reset.setOnClickListener(DebouncedClickListener {
                // Only the reset button is disabled here; next keeps its state until the adapter
                // reports again.
                adapter.applySelections()
                findViewById<MaterialButton>(R.id.btnEStatementSettingsReset)?.isEnabled = false
            })
        }

        findViewById<MaterialButton>(R.id.btnEStatementSettingsNext)?.setOnClickListener(DebouncedClickListener {
            // The selection is wrapped in an ArrayList because putParcelableArrayListExtra
            // requires that type.
            val details = ArrayList(adapter.getSelectedDetails())
            val termsIntent = Intent(this@StatementSettingsActivityOld, StatementTermsActivity::class.java)
            termsIntent.putParcelableArrayListExtra("BUNDLE_ACCOUNTS_LIST", details)
            startActivityForResult(termsIntent, 1)
        })
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.statementSettingsAccountsLoading)?.visibility = View.VISIBLE
    }

    /**
     * Plain string order, not numeric: "123" sorts before "45" because '1' < '4'. A missing number
     * on either side is compared as "", so accounts without a number sort first.
     */
    private fun compareAccountNumbers(accountA: AccountFenteTixDetail, accountB: AccountFenteTixDetail): Int {
        val accountNumberA = accountA.account?.accountNumber ?: ""
        return accountNumberA.compareTo(accountB.account?.accountNumber ?: "")
    }

    companion object {}
}
