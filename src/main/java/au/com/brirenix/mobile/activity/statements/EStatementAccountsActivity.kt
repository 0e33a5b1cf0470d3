/*
 * Shows the statement list for one account passed in the intent, hosted in a fragment that is kept
 * across recreation. onCreate titles the toolbar from the account and, through
 * getOrCreateFragment, either reuses a saved fragment or builds a new one. onSaveInstanceState
 * stores it under the same class-name tag, so the two calls pair up. The error receiver hands API
 * errors to the default dialog handling, except for the invalid statement address code.
 */
package au.com.brirenix.mobile.activity.statements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import accounts.ErrorCode
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.config.ToolbarAction
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import fentetix.FenteTixFragment as EStatementListFragmentOld
import au.com.brirenix.mobile.domain.objects.Account

class EStatementAccountsActivity : BaseActivity() {
    private var statementListFragment: EStatementListFragmentOld? = null
    private var account: Account? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!finishRequested && !isLocked()) {

            pageName = getString(R.string.analytics_fentetix_list_page)
            toolbarAction = ToolbarAction.UP

            setContentView(R.layout.activity_estatement_accounts)

            account = intent.getParcelableExtra("BUNDLE_SELECTED_ACCOUNT")
            // If the extra is missing, no title or fragment is set and the fragment field stays
            // null, and that null is what onSaveInstanceState passes on.
            account?.let { accountData ->
                title = accountData.accountNickName
                setToolbarSubtitle(accountData.accountNumber)

                statementListFragment = getOrCreateFragment(savedInstanceState, EStatementListFragmentOld::class.java.name, R.id.statementListLayout, { EStatementListFragmentOld.newInstance(accountData) })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through back handling, and every item is reported as handled.
            onBackPressed()
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveFragmentState(outState, statementListFragment, EStatementListFragmentOld::class.java.name)
    }

    override fun createBroadcastReceiver(): ErrorDialogReceiver {
        return object : ErrorDialogReceiver(this) {
            override fun onReceive(context: Context, intent: Intent) {
                // The response extra is keyed by the intent's own action string.
                val response = intent.getParcelableExtra<ApiResponse<*>>(intent.action)

                // Invalid address errors are not shown as a dialog here
                if (response == null || response.error.code != ErrorCode.STATEMENT_INVALID_ADDRESS.code) {
                    // A missing response also falls through to the default handling.
                    super.onReceive(context, intent)
                }
            }
        }
    }
}
