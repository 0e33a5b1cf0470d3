/*
 * Lists the purchases that can be placed on an offer and lets the user pick one. onCreate
 * registers a broadcast receiver before starting the first request, so the reply has somewhere to
 * land. The request is sent through RequestDispatcher, and the receiver passes a successful
 * PurchasesResponse to showPurchases. That method creates the list adapter once and only updates
 * it on later pages. requestInProgress, progressDialog and response are shared by the request,
 * receiver and lifecycle methods. This sharing lets the loading dialog survive pause, resume and
 * recreation, and stops a second page load while one is pending.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import accounts.Offer
import app.adapters.SelectOfferTransactionListAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.EasyInstalmentTransactionSelectBinding
import app.config.ToolbarAction
import app.request.InstalmentLoanPurchaseListRequest
import app.response.PurchasesResponse
import app.ui.ReceiverProgressDialogBuilder
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

class EIAOOfferSelectTransactionActivity : BaseActivity() {

    companion object

    private var selectedOffer: Offer? = null

    private var requestInProgress = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private var response: PurchasesResponse? = null

    private var adapter: SelectOfferTransactionListAdapter? = null

    private lateinit var binding: EasyInstalmentTransactionSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isRestarting && !requiresRestart()) {

            // The screen is tracked only on a fresh start, inside the restart check.
            trackScreen(getString(R.string.analytics_easy_instalments_always_on_select_transaction))

            binding = EasyInstalmentTransactionSelectBinding.inflate(layoutInflater)

            selectedOffer = intent.extras?.getParcelable(
                "selectedOffer"
            )

            setContentView(binding.root)

            setToolbarAction(
                ToolbarAction.UP
            )
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_parent))

            registerResponseReceiver()

            loadPurchases()

            // This runs after loadPurchases, so the restored flag replaces the true that call set.
            // The restored response also plays no part in the page key of the request already
            // sent.
            savedInstanceState?.let {
                requestInProgress = savedInstanceState.getBoolean("BUNDLE_REQUEST_IN_PROGRESS", false)
                response = it.getParcelable("BUNDLE_RESPONSE")
            }
        }
    }

    /**
     * Uses the shared done-button menu but swaps its icon for a close icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done_button, menu)
        menu.findItem(R.id.menuDoneButton).setIcon(R.drawable.ic_toolbar_close)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId.let {
            when (it) {
                android.R.id.home -> {
                    onBackPressed()
                }
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing OffersActivity
                // in the task, so this leaves the whole offer flow.
                R.id.menuDoneButton -> {
                    startActivity(
                        Intent(this, OffersActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
                else -> return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * The dialog is dropped here and set to null. onResume can then tell it must show a fresh
     * dialog if a request is still pending.
     */
    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (requestInProgress && progressDialog == null) {
            showProgress()
        }
    }

    /**
     * Saves the flag and the last page so recreation can restore them in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
        outState.putParcelable("BUNDLE_RESPONSE", response)
    }

    /**
     * The receiver is bound to this activity's lifecycle. Every reply, success or failure, clears
     * the dialog and the in-progress flag before its content is checked.
     */
    private fun registerResponseReceiver() {
        LifecycleAwareBroadcastReceiver(lifecycle, this,
            "au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request") { _, intent ->
            progressDialog?.dismiss()
            progressDialog = null
            requestInProgress = false

            // A screen update needs all of these: the extra is present, its status is present and
            // successful, and its data is a non-null PurchasesResponse. A failure only dismisses
            // the dialog.
            intent?.getParcelableExtra<ApiResponse<*>?>("au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request")?.let { apiResponse ->
                apiResponse.status?.run {
                    if (isSuccess) {
                        (apiResponse.data as PurchasesResponse?)?.run {
                            showPurchases(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Missing offer fields are sent as empty strings. The page is the pagingKey of the last
     * response, so it is null on the first load and the next page's key on each later load.
     */
    private fun loadPurchases() {
        requestInProgress = true
        showProgress()

        RequestDispatcher.forCaller("EIAOOfferSelectTransactionActivity").send(
            this,
            InstalmentLoanPurchaseListRequest(
                accountGuid = selectedOffer?.account?.accountGUID ?: "",
                accountKey = selectedOffer?.account?.accountKey ?: "",
                promoCode = selectedOffer?.promoCode ?: "",
                page = response?.pagingData?.pagingKey
            )
        )
    }

    private fun showPurchases(purchasesResponse: PurchasesResponse) {

        // The response is kept before the empty check, so its paging key drives the next request
        // even when this page has no purchases.
        response = purchasesResponse
        val purchases = purchasesResponse.purchases

        if (purchases.isNotEmpty()) {
            // For example, when page one arrives no adapter exists yet, so one is built and
            // attached. When page two arrives, the existing adapter gets updatePurchases and no
            // new one is made.
            adapter =
                adapter?.also {
                    it.updatePurchases(purchases)
                } ?: SelectOfferTransactionListAdapter(
                    purchases,
                    { selectedPurchase ->
                        startActivity(Intent(this, EIAOOfferConfirmActivity::class.java)
                            .putExtra("selectedOffer", selectedOffer)
                            .putExtra("selectedPurchase", selectedPurchase)
                            .putExtra("standardInterestRate",
                                purchasesResponse.standardPurchaseInterestRate?.toDouble()))
                    }, selectedOffer)
                    .apply {
                        // The change listener is attached only when the adapter is first built,
                        // and only if that first page reported more data. Later pages never add or
                        // remove it.
                        if (purchasesResponse.pagingData.moreData) {
                            setChangeListener { reloadIfEmpty() }
                        }
                    }.apply {
                        binding.transactionList.adapter = this
                        binding.transactionList.layoutManager = LinearLayoutManager(this@EIAOOfferSelectTransactionActivity)
                    }
        } else {
            // Only the empty text is shown. An adapter already in place is left as it was.
            binding.emptyText.visibility = View.VISIBLE
        }
    }

    private fun reloadIfEmpty() {
        // A load starts only when none is pending and the last response gave a non-blank paging
        // key. A null response counts as blank, so nothing loads.
        if (!requestInProgress && !response?.pagingData?.pagingKey.isNullOrBlank()) {
            requestInProgress = true
            loadPurchases()
        }
    }

    /**
     * Show progress dialog (don't allow cancellation).
     */
    private fun showProgress() {
        // Any old dialog is dismissed first, so onResume and loadPurchases never stack two.
        progressDialog?.dismiss()
        progressDialog = ReceiverProgressDialogBuilder(this).apply {
            // The dialog is linked to the same action string the response receiver listens for.
            addAction(
                getString(R.string.generic_message_loading),
                "au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request"
            )
            setCancelableFlag(false)
            create()
            show()
        }
    }

}
