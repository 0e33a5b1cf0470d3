/*
 * Shows the user's statement accounts. requestAccounts dispatches a request, and the answer comes
 * back as a broadcast to a receiver tied to the activity lifecycle, which passes successful data
 * to handleAccountsResult. The requestInProgress flag links the two sides: a request is only
 * dispatched while the flag is false, and the receiver clears it on every answer, success or not.
 * The result either fills the adapter with open and closed accounts or swaps in a panel that
 * offers setup or links to an explanation. The settings screen opens from a toolbar button or a
 * setup button, or once on its own when the launching intent asks for it.
 */
package au.com.brirenix.mobile.activity.statements

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.adapters.AccountListAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.request.EStatementAccountListRequest
import app.response.EStatementAccountsResponse
import app.util.SystemHelper
import com.google.android.material.button.MaterialButton
import payments.AccountFenteTixDetail
import app.permissions.RetryDialog
import au.com.brirenix.mobile.R

class FenteTixActivityOld : BaseActivity() {

    private lateinit var statementAccountsList: RecyclerView
    private lateinit var statementAccountsLoading: ProgressBar
    /**
     * This container is hidden while loading and shown for both the list and the no-accounts
     * panel; the show methods switch those two against each other.
     */
    private lateinit var statementAccountsContent: LinearLayout

    private lateinit var statementAccountsNoAccounts: LinearLayout

    private var accountsAdapter: AccountListAdapter? = null
    /**
     * Set by requestAccounts and cleared only by the broadcast receiver, so while no answer
     * arrives, no further request is sent from this instance.
     */
    private var requestInProgress: Boolean = false

    /**
     * Uses an existing errorHandler when one is set; otherwise the retry dialog's positive button
     * is overridden to finish this activity.
     */
    override fun createErrorHandler(): ErrorDialogReceiver = errorHandler ?: object : RetryDialog(this) {
        override fun getPositiveListener(): DialogInterface.OnClickListener {
            return DialogInterface.OnClickListener { _, _ -> finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On this early return no receiver is registered and the lateinit views stay unset;
        // onResume checks skipSetup for the same reason, but not shouldAbortCreate.
        if (skipSetup || shouldAbortCreate()) {
            return
        }

        // The receiver is registered before the first request is dispatched, so the answer cannot
        // arrive with nobody listening.
        registerAccountsReceiver()

        setAnalyticsPageName(getString(R.string.analytics_fentetix_accounts_page))
        setContentView(R.layout.activity_fentetix)

        addConfigureButton()

        // A request pending before recreation may never answer, so a new one is always allowed here.
        requestInProgress = false

        // The adapter starts empty and is filled through updateAccounts in handleAccountsResult;
        // tapping a row opens that account's statements.
        accountsAdapter = AccountListAdapter(arrayListOf(), arrayListOf()).apply {
            accountClickListener = app.adapters.ItemClickListener { _, account ->
                openAccountStatements(account)
            }
        }

        statementAccountsNoAccounts = findViewById(R.id.statementAccountsNoAccounts)

        statementAccountsList = findViewById(R.id.statementAccountsList)
        statementAccountsLoading = findViewById(R.id.statementAccountsLoading)
        statementAccountsContent = findViewById(R.id.statementAccountsContent)

        statementAccountsList.adapter = accountsAdapter
        statementAccountsList.layoutManager = LinearLayoutManager(this)
        statementAccountsList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // This sets requestInProgress, so the requestAccounts call in the onResume that follows
        // does nothing unless the answer has already arrived.
        requestAccounts()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation after a configuration change.
        SystemHelper(this).deleteFenteTixAsync()
    }

    override fun onResume() {
        super.onResume()
        if (skipSetup) {
            return
        }
        // The list is fetched again each time the screen returns to the foreground, for example
        // back from settings, so it reflects any change made there.
        requestAccounts()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
    }

    private fun getConfigureButton(): View = findViewById(R.id.btnFenteTixConfigure)

    private fun addConfigureButton() {
        val toolbarFrame = findViewById<LinearLayout>(R.id.vToolbarCustom)
        // The toolbar frame may be missing from the layout; then no configure button is inflated
        // or wired.
        if (toolbarFrame != null) {
            val inflater = LayoutInflater.from(this)
            // Because attachToRoot is true, the button is added to the frame at once and can be
            // found by id straight after.
            inflater.inflate(R.layout.button_configure, toolbarFrame, true)
            getConfigureButton().setOnClickListener(DebouncedClickListener {
                startActivity(Intent(this@FenteTixActivityOld, StatementSettingsActivityOld::class.java))
            })
        }
    }

    private fun requestAccounts() {
        if (!requestInProgress) {
            requestInProgress = true
            showLoading()
            // Nothing is returned here; the answer arrives as a broadcast to the receiver from
            // registerAccountsReceiver.
            RequestDispatcher.forSource("FenteTixActivity")
                .dispatch(this@FenteTixActivityOld, EStatementAccountListRequest(false))
        }
    }

    private fun registerAccountsReceiver() {
        // The same string serves as the action listened for and as the extra key that holds the
        // ApiResponse.
        LifecycleAwareBroadcastReceiver(lifecycle, this@FenteTixActivityOld,
            "au.com.brirenix.mobile.actions.AccountFenteTixListRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.AccountFenteTixListRequest")
            val status = response?.status
            // A failed, empty or missing answer changes no view, so the loading state stays on
            // screen; only the flag is reset.
            if (response != null && status != null && status.isSuccess()) {
                val result = response.data as EStatementAccountsResponse?

                if (result != null) {
                    handleAccountsResult(result)
                }
            }
            // The flag is cleared on every answer, so the next onResume can retry after a failure.
            requestInProgress = false
        }
    }

    private fun handleAccountsResult(result: EStatementAccountsResponse) {
        val openAccounts = result.openAccounts
        val closedAccounts = result.closedAccounts
        val eligibleAccounts = result.eligibleAccounts

        // The configure button is only ever made visible here, never hidden. Example: open 0,
        // closed 2, eligible 0 leaves the button as it was and lists the two closed accounts; open
        // 0, closed 0, eligible 1 shows the button and the setup panel.
        val hasOpenOrEligibleAccounts = openAccounts.isNotEmpty() || eligibleAccounts.isNotEmpty()
        if (hasOpenOrEligibleAccounts) {
            getConfigureButton().visibility = View.VISIBLE
        }
        // This is one-shot: the extra is removed before navigating, so later answers from onResume
        // do not open settings again. It also waits until open or eligible accounts exist.
        val shouldNavigateToSettings = intent.getBooleanExtra("BUNDLE_NAVIGATE_TO_SETTINGS", false)
        if (hasOpenOrEligibleAccounts && shouldNavigateToSettings) {
            intent.removeExtra("BUNDLE_NAVIGATE_TO_SETTINGS")
            startActivity(Intent(this, StatementSettingsActivityOld::class.java))
        }
        if (openAccounts.isEmpty() && closedAccounts.isEmpty()) {
            showNoAccounts()
            // The panel is cleared first because this runs on every answer, and each onResume
            // brings one; without it, the panels would stack up.
            statementAccountsNoAccounts.removeAllViews()
            if (eligibleAccounts.size > 0) {
                val inflater = LayoutInflater.from(this)
                // The panel is inflated unattached and added explicitly, and its buttons are then
                // looked up in this new view.
                val layout = inflater.inflate(R.layout.fragment_fentetix_no_accounts_old, statementAccountsNoAccounts, false)
                statementAccountsNoAccounts.addView(layout)

                val setup = layout.findViewById<MaterialButton>(R.id.btnFenteTixSetUp)
                if (setup != null) {
                    setup.setOnClickListener(DebouncedClickListener {
                        startActivity(Intent(this@FenteTixActivityOld, StatementSettingsActivityOld::class.java))
                    })
                }
                val learnMore = layout.findViewById<MaterialButton>(R.id.btnFenteTixLearnMore)
                if (learnMore != null) {
                    learnMore.setOnClickListener(DebouncedClickListener {
                        val helper = SystemHelper(this@FenteTixActivityOld)
                        helper.openUrlPrompt(getString(R.string.fentetix_info_url))
                    })
                }
            } else {
                // Reached when there are no open, closed or eligible accounts; this panel's button
                // opens a link explaining why.
                val inflater = LayoutInflater.from(this)
                val layout = inflater.inflate(R.layout.fragment_fentetix_ineligible_old, statementAccountsNoAccounts, false)
                statementAccountsNoAccounts.addView(layout)

                val whyNotEligible = layout.findViewById<MaterialButton>(R.id.btnStatementsNotEligible)
                if (whyNotEligible != null) {
                    whyNotEligible.setOnClickListener(DebouncedClickListener {
                        val helper = SystemHelper(this@FenteTixActivityOld)
                        helper.openUrlPrompt(getString(R.string.fentetix_why_accounts_not_eligible_url))
                    })
                }
            }
        } else {
            // Either list being non-empty leads here, so a result with only closed accounts still
            // shows the list.
            accountsAdapter?.updateAccounts(openAccounts, closedAccounts)
            showAccountsList()
        }
    }

    private fun openAccountStatements(account: AccountFenteTixDetail?) {
        val statementsIntent = Intent(this@FenteTixActivityOld, EStatementAccountsActivity::class.java)
        // A null row item puts a null extra, so the statements screen receives no selected
        // account.
        statementsIntent.putExtra("BUNDLE_SELECTED_ACCOUNT", account?.account)
        startActivity(statementsIntent)
    }

    private fun showAccountsList() {
        statementAccountsLoading.visibility = View.GONE
        statementAccountsContent.visibility = View.VISIBLE
        statementAccountsList.visibility = View.VISIBLE
        statementAccountsNoAccounts.visibility = View.GONE
    }

    /**
     * Only the progress bar and the container are switched here; the list and the panel keep their
     * last visibility until an answer calls a show method.
     */
    private fun showLoading() {
        statementAccountsLoading.visibility = View.VISIBLE
        statementAccountsContent.visibility = View.GONE
    }

    private fun showNoAccounts() {
        statementAccountsLoading.visibility = View.GONE
        statementAccountsContent.visibility = View.VISIBLE
        statementAccountsList.visibility = View.GONE
        statementAccountsNoAccounts.visibility = View.VISIBLE
    }

    companion object {}
}
