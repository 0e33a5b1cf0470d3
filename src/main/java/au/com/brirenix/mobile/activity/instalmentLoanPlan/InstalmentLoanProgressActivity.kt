/*
 * Loads the instalment plans for one account in the background and shows them in a list, an
 * empty-state view or an error dialog. onCreate reads the account, prepares the list and calls
 * loadPlans, which shows a spinner and starts a PlanTask. On pause, the task is registered with
 * UserContext under this activity's name. On resume, UserContext is asked to deliver any held
 * response, and a finished task's result is replayed or the spinner is restored. Results reach
 * onResponse, which filters out in-progress and error responses before handlePlansResponse fills
 * the list. Cancelling the spinner stops the task and closes the screen.
 */
package au.com.brirenix.mobile.activity.instalmentLoanPlan

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import accounts.InstalmentLoanProgressRequest
import accounts.InstalmentLoanProgressResponse
import accounts.Request2 as Request
import accounts.Response2 as Response
import accounts.UserContext
import app.adapters.InstalmentLoanPlanAdapter
import app.config.ToolbarAction
import app.util.AppLogger
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.domain.objects.Account
import tasks.ApiCallback
import tasks.PlanTask
import tasks.ServiceListener

/**
 * Instalment loan progress page.
 *
 */
class InstalmentLoanProgressActivity : BaseActivity(), ApiCallback {
    private var plansList: ListView? = null
    private var plansAdapter: InstalmentLoanPlanAdapter? = null
    private var emptyPlansView: View? = null
    /**
     * Read from the "selectedAccount" extra; it stays null when that extra is absent.
     */
    private var account: Account? = null

    /** The response data from the plans retrieve request. */
    private var planResponse: InstalmentLoanProgressResponse? = null

    /** Instance of AsyncTask to start a background request */
    private var planTask: PlanTask? = null

    /** A flag indicating whether or not the response has been received. */
    private var responseReceived = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logInfo("InstalmentLoanProgressActivity", "onCreate")

        // session expired
        if (sessionInvalid || checkSessionState()) {
            // Returning here leaves the view fields null, which is why later code reaches them
            // with safe calls.
            return
        }

        setSiteCategory(getString(R.string.site_cat_easy_instalments_active_plans))

        setupNavigation(ToolbarAction.UP)
        setContentView(R.layout.activity_instalment_loan_progress)
        setTitle(R.string.instalment_loan_progress_title)
        plansList = findViewById<View>(R.id.plansList) as ListView
        emptyPlansView = findViewById(R.id.emptyPlansList)
        // Get intent data
        val bundle = intent.extras
        account = bundle?.getParcelable<Account>("selectedAccount")

        emptyPlansView?.visibility = View.VISIBLE
        // Attached as the ListView's empty view, it shows whenever the list has no adapter or no
        // rows.
        plansList?.emptyView = emptyPlansView

        loadPlans()
    }

    private fun loadPlans() {
        // A missing account leads to a request built with a null GUID.
        val instalmentLoanProgressRequest = InstalmentLoanProgressRequest(account?.accountGUID)
        showProgressDialog()
        // Each call replaces planTask, so a retry from showPlanError starts a new task rather than
        // reusing the old one.
        planTask = PlanTask(this, instalmentLoanProgressRequest)
        planTask!!.execute()
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        super.onPause()

        val serviceListeners = ArrayList<ServiceListener>()

        if (planTask != null) {
            serviceListeners.add(planTask!!)
        }

        // The key string must match the one passed to deliverResponse in onResume, so the response
        // held while paused comes back to this screen.
        UserContext.getInstance().registerServiceListeners("InstalmentLoanProgressActivity", serviceListeners)
        UserContext.getInstance().notifyServiceListeners("InstalmentLoanProgressActivity")
        // The spinner is hidden while paused; onResume shows it again if the task is still
        // running.
        hideProgress()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()

        if (!sessionInvalid) {
            AppLogger.logInfo("InstalmentLoanProgressActivity", "onResume")

            UserContext.getInstance().deliverResponse("InstalmentLoanProgressActivity", this)

            if (planTask != null) {
                // A finished task has its hidden spinner replaced by a replay of its stored
                // result, while a running one gets its spinner back.
                if (planTask!!.isFinished) {
                    hideProgress()
                    planTask!!.deliverResult()
                } else if (planTask!!.isInProgress) {
                    showProgressDialog()
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onResponse(response: Response) {
        if (handleInProgressResponse(response)) {
            return
        }

        // Only responses that handleErrorResponse leaves unhandled (false) go on to be processed
        // here.
        if (!handleErrorResponse(response)) {

            // Retryable failures get a plain error built from the response's title and message,
            // with no retry action offered here.
            if (response.isRetryable) {
                hideProgress()
                showError(response.title, response.message)
                return
            }

            // Responses of any other type are ignored.
            val plansResponse = response as? InstalmentLoanProgressResponse
            if (plansResponse != null) {
                handlePlansResponse(plansResponse)
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onRequest(request: Request) {
    }

    /**
     * Handle InstalmentLoanProgress response
     *
     * @param response The InstalmentLoanProgress response
     */
    @SuppressLint("NewApi")
    private fun handlePlansResponse(response: Response?) {

        // The hard cast holds because the only caller passes an InstalmentLoanProgressResponse.
        planResponse = response as InstalmentLoanProgressResponse

        hideProgress()
        responseReceived = true

        // Success is checked at two levels. A failed outer response goes to showPlanError with a
        // retry option, while a failed inner result shows a single OK dialog that navigates back.
        if (planResponse!!.isSuccess) {
            AppLogger.logInfo("InstalmentLoanProgressActivity", "instalmentLoanSubmitResponse.isSuccess() = true")
            val instalmentLoanProgressResult = planResponse!!.result

            if (instalmentLoanProgressResult != null && instalmentLoanProgressResult.isSuccess) {
                val plans = planResponse!!.loans
                if (plans != null && plans.size > 0) {

                    // The adapter is built once; later responses reuse it by clearing it, adding
                    // the new plans and notifying the list.
                    if (plansAdapter == null) {
                        // Create New Adaptor and pass plans
                        AppLogger.logInfo("InstalmentLoanProgressActivity", "Create New Adaptor")
                        plansAdapter = InstalmentLoanPlanAdapter(
                            this,
                            R.layout.cell_instalment_loan_plan, plans
                        )
                        plansList?.adapter = plansAdapter
                    } else {
                        plansAdapter!!.clear()
                        plansAdapter!!.addAll(plans)
                        plansAdapter!!.notifyDataSetChanged()
                    }
                    emptyPlansView?.visibility = View.GONE
                } else {
                    // No items to display
                    // Display empty plans message
                    emptyPlansView?.visibility = View.VISIBLE
                    // An empty or missing plans list keeps the empty-state view showing.
                    plansList?.emptyView = emptyPlansView
                }
            } else {
                // Error message from server for failed response

                val serverStatusMessage = planResponse?.result?.message ?: getString(R.string.generic_message_unsuccessfulhttpstatuscode)

                dialogHelper.showDialog(
                    getString(R.string.generic_message_oops), serverStatusMessage,
                    getString(R.string.generic_message_oktext),
                    { dialog, which -> onBackPressed() }, null, null
                )
            }
        } else {
            showPlanError(planResponse)
        }
    }

    /**
     * Display error for failed retrieving plans request.
     */
    private fun showPlanError(response: InstalmentLoanProgressResponse?) {

        // OK cancels the dialog and leaves the screen, while Retry cancels it and calls loadPlans
        // again.
        val cancelDialogListener =
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                onBackPressed()
            }



        val retryDialogListener =
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                loadPlans()
            }

        var message: String? = null
        if (response != null) {
            message = response.message
        }

        // An empty or null message falls back to the generic text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.generic_message_unsuccessfulhttpstatuscode)
        }
        // A response that is not visible overrides both with the no-connection text, even when the
        // server supplied a message.
        if (response != null && !response.isVisible) {
            message = getString(R.string.generic_message_noConnectionError)
        }
        dialogHelper
            .showDialog(
                getString(R.string.generic_message_oops),
                message,
                getString(R.string.generic_button_ok),
                cancelDialogListener,
                getString(R.string.generic_message_retry),
                retryDialogListener
            )
    }

    /**
     * {@inheritDoc}
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (toolbarAction == ToolbarAction.UP) {
            onBackPressed()
        }
        return false
    }

    /**
     * Display progress indicator for request being processed.
     */
    private fun showProgressDialog() {
        // The dialog and its cancel listener are created only once and reused by every later call.
        if (progressDialog == null) {
            val text = getString(R.string.instalment_loan_progress_spinner)
            progressDialog = dialogHelper.createProgressDialog(text)

            // Cancelling detaches the task's listener and clears its pending result so nothing is
            // delivered, then interrupts it. Nulling planTask makes onResume skip it before the
            // screen finishes.
            progressDialog!!.setOnCancelListener { dialog ->
                if (planTask != null) {
                    planTask!!.detachListener()
                    planTask!!.clearPending()
                    planTask!!.cancel(true)
                    planTask = null
                }
                finish()
            }
        }
        progressDialog!!.show()
    }

    companion object
}
