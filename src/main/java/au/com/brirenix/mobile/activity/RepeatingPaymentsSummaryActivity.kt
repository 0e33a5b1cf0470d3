/*
 * Shows a read-only list of the accounts passed in the intent and, on submit, dispatches one
 * statement request carrying their account keys, then handles the broadcast reply. A success reply
 * opens the done screen. A failure naming every selected account, or only some of them, finishes
 * this screen with an OK result that flags or lists them; other failures fall back to the base
 * error-dialog handling. A pending flag and a progress dialog are kept in step across pause and
 * resume, so the blocking dialog reappears while a reply is still awaited.
 */
package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.AccountSelectAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.RepeatingPaymentsSummaryBinding
import app.config.ToolbarAction
import app.request.RepeatingPaymentStatementRequest
import app.response.AccountErrorResponse
import app.ui.ReceiverProgressDialogBuilder
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.AccountInfo

class RepeatingPaymentsSummaryActivity: BaseActivity() {

    private var adapter: AccountSelectAdapter? = null
    private lateinit var binding: RepeatingPaymentsSummaryBinding
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from showing the progress dialog until either receiver gets a reply; onResume uses it
     * to reshow the dialog that onPause dismissed.
     */
    private var isRequestPending = false
    /**
     * Size of the selected-account list, compared with the returned error count to tell whether
     * all or only some accounts failed; stays 0 if the intent has no list.
     */
    private var selectedAccountCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageName = getString(R.string.analytics_repeating_payments_page_name_confirmation)

        analytics.trackTaskConfirmed(getString(R.string.analytics_repeating_payments_feature_name))

        // Stop before inflating the layout while the base activity is redirecting; the analytics
        // calls above are still made.
        if (isRedirecting) {
            return
        }

        binding = RepeatingPaymentsSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(R.string.repeatingPayments_summary_title)

        toolbarAction = ToolbarAction.UP

        // When the extra is missing, no list, adapter or submit handler is set up, so the button
        // does nothing; the receiver is still registered below.
        val selectedAccounts = intent.getParcelableArrayListExtra<AccountInfo>("selectedAccounts")
        selectedAccounts?.let {
            selectedAccountCount = it.size
            adapter = AccountSelectAdapter(this, it, true)
            binding.summaryRecycler.layoutManager = LinearLayoutManager(this)
            binding.summaryRecycler.adapter = adapter

            // A debounced listener keeps quick repeated taps from dispatching duplicate requests.
            binding.submitButton.setOnClickListener(
                DebouncedClickListener {
                    showProgressDialog()

                    val accountKeys = selectedAccounts.map { account -> account.accountKey }
                    RequestDispatcher.forTag("RepeatingPaymentsSummaryActivity").dispatch(this,
                            RepeatingPaymentStatementRequest(accountKeys))
                }
            )
        }

        registerStatementReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        // onPause dismissed the dialog, so reshow it while a reply is still awaited; the null
        // check stops a second dialog being stacked.
        if (isRequestPending && progressDialog == null) {
            showProgressDialog()
        }
    }

    private fun registerStatementReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = this,
            action = RepeatingPaymentStatementRequest.actionName
        ) { _, intent ->
            isRequestPending = false
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(RepeatingPaymentStatementRequest.actionName)
            // A missing extra counts as failure, so only the dialog is dismissed. On success the
            // dialog is left showing; onPause dismisses it once the done screen covers this one.
            if (apiResponse != null && apiResponse.response.isSuccess) {
                val nextIntent = Intent(this, RepeatingPaymentsDoneActivity::class.java)
                startActivity(nextIntent)
            } else {
                dismissProgressDialog()
            }
        }
    }

    //finishes with the failed accounts when some or all of the selected accounts failed
    override fun createStatementReceiver(): ErrorDialogReceiver {
        return object : ErrorDialogReceiver(this){
            override fun onReceive(context: Context?, intent: Intent?) {
                isRequestPending = false
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(RepeatingPaymentStatementRequest.actionName)
                val apiError = apiResponse?.response
                //If accountErrors not empty --> finish with the errors, checking if all accounts failed
                if ((apiResponse != null) && (apiError != null) && !(apiError.isSuccess)) {
                    // Only a failed reply reaches here; null data gives null errors, which skips
                    // to the default handling.
                    val accountResponse = apiResponse.data as AccountErrorResponse?
                    val accountErrors = accountResponse?.accountErrors
                    if (accountErrors != null) {
                        // With 3 selected accounts, 3 errors sets ACCOUNT_ERRORS_EXCEED_LIMIT, 1
                        // or 2 errors returns their list under ACCOUNTS_IN_ERROR, and 0 or more
                        // than 3 fall through to the default handling. With 0 selected accounts,
                        // an empty error list matches the first case.
                        when {
                            //All accounts failed
                            accountErrors.size == selectedAccountCount -> {
                                val nextIntent = Intent().putExtra("ACCOUNT_ERRORS_EXCEED_LIMIT", true)
                                finishWithResult(nextIntent)
                                // Returning skips the dialog dismissal and the base handling
                                // below.
                                return
                            }

                            //One or some accounts failed
                            accountErrors.size in 1..<selectedAccountCount -> {
                                val nextIntent = Intent().putStringArrayListExtra("ACCOUNTS_IN_ERROR", accountErrors)
                                finishWithResult(nextIntent)
                                return
                            }
                        }
                    }
                }

                //otherwise fall back to the default handling
                dismissProgressDialog()
                // Any reply not handled above falls to the base ErrorDialogReceiver handling.
                super.onReceive(context, intent)
            }
        }
    }

    private fun showProgressDialog() {
        isRequestPending = true
        // The flag is set first so onResume can reopen the dialog if the activity pauses before a
        // reply; it is not cancelable, so the user can't close it while the request runs.
        progressDialog = ReceiverProgressDialogBuilder(this).apply {
            addMessage(getString(R.string.repeatingPayments_statement_request))
            setCancelableFlag(false)
            create()
        }.also {
            it.show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        // Cleared so the null check in onResume can see the dialog is gone.
        progressDialog = null
    }


    private fun finishWithResult(intent: Intent){
        // RESULT_OK is used for both partial and full failure; the caller tells them apart by
        // which extra is set.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object
}
