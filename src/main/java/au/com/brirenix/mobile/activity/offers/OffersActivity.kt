/*
 * Lists the user's offers and opens the screen that matches a tapped offer's loan feature type.
 * onResume either re-shows the loading dialog, when a request is already marked in progress, or
 * sends an OffersRequest. The reply arrives as a broadcast on
 * "au.com.brirenix.mobile.actions.offers". handleOffersResult then clears the pending flag,
 * dismisses the dialog and fills the list or shows the empty view. Cancelling the dialog, pressing
 * back and confirming the error dialog all leave through returnToRanch.
 */
package au.com.brirenix.mobile.activity.offers

import accounts.Offer
import accounts.UserContext as Session
import app.adapters.OfferListAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.easyInstalmentBalancePlans.EasyInstalmentBalancePlanDetailsActivity
import au.com.brirenix.mobile.activity.instalmentLoanPlan.InstalmentLoanDetailsActivity
import au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer.EIAOOfferSummaryActivity
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.config.ToolbarAction
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.putParcelableInto
import app.features.FeatureFlag
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import payments.LoanFeatureType
import app.request.OffersRequest
import app.response.OffersListResponse
import app.util.FeatureToggles
import app.binding.OffersBinding

class OffersActivity : BaseActivity() {
    private var offersAdapter: OfferListAdapter? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Set true in showLoadingDialog and set false only in handleOffersResult; it survives
     * recreation through the saved instance state.
     */
    private var requestInProgress = false

    private lateinit var binding: OffersBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before inflating the layout or registering the receiver when reauthentication is
        // pending or system corruption is detected.
        if (reauthIsPending || this.getDetectSystemCorruption()) {
            return
        }

        binding = OffersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Restoring the flag means a recreation mid-request only re-shows the dialog in onResume
        // instead of sending a second OffersRequest.
        savedInstanceState?.getBoolean("REQUEST_IN_PROGRESS")?.also {
            requestInProgress = it
        }

        // Opening this screen clears the new-offers marker on the user summary.
        Session.getInstance().userSummary.setHasNewOffers(false)
        trackPageView(getString(R.string.analytics_offers_and_options_pagename))

        // The receiver's action matches the one given to the loading dialog in showLoadingDialog.
        LifecycleAwareBroadcastReceiver(
            lifecycle, this, "au.com.brirenix.mobile.actions.offers"
        ) { _: Context?, intent: Intent? ->
            handleOffersResult(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume with no pending request fetches again, so coming back from an offer screen
        // reloads the list.
        if (requestInProgress) {
            showLoadingDialog()
        } else {
            requestOffers()
        }
    }

    private fun requestOffers() {
        showLoadingDialog()
        RequestDispatcher.forTag("OffersActivity").send(
            this,
            OffersRequest(true)
        )
    }

    private fun handleOffersResult(intent: Intent?) {
        // The flag and dialog are cleared before the status check, so a failed response still ends
        // the loading state and leaves the list as it was.
        requestInProgress = false
        dismissLoadingDialog()

        val response = intent?.getParcelableExtra<ApiResponse<OffersListResponse>?>("au.com.brirenix.mobile.actions.offers")
        if (response == null || response.status?.isSuccess != true) return

        // A null offers list changes nothing. An empty list shows the empty view and detaches the
        // adapter. Otherwise a new adapter is built whose row taps call routeOffer.
        response.payload?.offers?.let {
            if (it.isEmpty()) {
                binding.offersEmpty.visibility = View.VISIBLE
                binding.offersList.adapter = null
            } else {
                binding.offersEmpty.visibility = View.GONE
                offersAdapter = OfferListAdapter(it) { offer -> routeOffer(offer) }
                binding.offersList.adapter = offersAdapter
                binding.offersList.layoutManager = LinearLayoutManager(this)
            }
        }
    }

    private fun showLoadingDialog() {
        // Because the flag is set here, both requestOffers and the resume-while-pending path mark
        // a request as outstanding.
        requestInProgress = true
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.offers_list_getting_offers),
                "au.com.brirenix.mobile.actions.offers")
            setCancelableFlag(true)
            // Cancelling the dialog leaves the screen rather than showing a list that never
            // loaded.
            setOnCancelListener {
                this@OffersActivity.returnToRanch()
            }
        }.also {
            it.create()
            it.show()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigate up or back
        return if (this.toolbarAction == ToolbarAction.UP) {
            // tapped back arrow
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        returnToRanch()
    }

    /**
     * return to the ranch destination passed in the intent, otherwise finish current activity
     */
    fun returnToRanch() {
        val intent = intent
        // When the "Ranch" extra holds an ActivityFinisher, its finishWith(this, null) decides how
        // the screen is left. Any other value, or no extra, simply finishes.
        if (intent?.getSerializableExtra("Ranch") is ActivityFinisher<*>) {
            val finisher = intent.getSerializableExtra("Ranch") as? ActivityFinisher<*>
            finisher?.finishWith(this, null)
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the dialog is dismissed. requestInProgress stays true, so onResume shows the dialog
        // again while the reply is still awaited.
        dismissLoadingDialog()
    }

    public override fun onDestroy() {
        super.onDestroy()
        offersAdapter = null
        dismissLoadingDialog()
    }

    override fun createDialogBuilder(): ErrorDialogReceiver {
        return object : ErrorDialogReceiver(this@OffersActivity) {
            /**
             * Confirming the error dialog leaves the screen through the same path as back and
             * cancel.
             */
            override fun getPositiveListener(): DialogInterface.OnClickListener {
                return DialogInterface.OnClickListener { _: DialogInterface, _: Int ->

                    returnToRanch()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pending flag that onCreate reads back.
        outState.putBoolean("REQUEST_IN_PROGRESS", requestInProgress)
    }

    private fun routeOffer(offer: Offer?) {
        // A null offer or any unlisted type is ignored. Both home loan reprice types open the same
        // screen.
        when(offer?.type) {
            LoanFeatureType.BALANCE_TRANSFER -> openOfferTerms(offer)
            LoanFeatureType.INSTALMENT_TRANS -> openInstalmentLoan(offer)
            LoanFeatureType.INSTALMENT_BALANCE -> openEasyInstalmentPlan(offer)
            LoanFeatureType.INSTALMENT_ALWAYS_ON -> openAlwaysOnSummary(offer)
            LoanFeatureType.FIXED_HOME_LOAN_REPRICE,
            LoanFeatureType.VARIABLE_HOME_LOAN_REPRICE
                -> openAccountOffer(offer)
            else -> Unit
        }
    }

    private fun openOfferTerms(offer: Offer?) {
        // The feature flag chooses between the navigator's balance transfer screen, which gets the
        // offer under "BUNDLE_SELECTED_OFFER", and OfferTermsActivity, which gets it under
        // "selectedOffer".
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_balance_transfer_campfire)) {
            BaseNavigator.withExtras(this, createParcelableBundle("BUNDLE_SELECTED_OFFER", offer))
                .openBalanceTransferOffer()
        } else {
            val offerIntent = Intent(this, OfferTermsActivity::class.java).apply {
                putExtra("selectedOffer", offer)
            }
            startActivity(offerIntent)
        }
    }

    private fun openEasyInstalmentPlan(offer: Offer?) {
        val easyOfferIntent = Intent(this, EasyInstalmentBalancePlanDetailsActivity::class.java)
        easyOfferIntent.putExtra("selectedOffer", offer)
        startActivity(easyOfferIntent)
    }

    private fun openAlwaysOnSummary(offer: Offer?) {
        val alwaysOnIntent = Intent(this, EIAOOfferSummaryActivity::class.java)
        alwaysOnIntent.putExtra("selectedOffer", offer)
        startActivity(alwaysOnIntent)
    }

    private fun openAccountOffer(offer: Offer?) {
        // Only the offer's account is passed on, under "selectedAccount", not the offer itself.
        val bundle = Bundle().putParcelableInto("selectedAccount", offer?.account)
        BaseNavigator.withExtras(this, bundle).openHomeLoanRepriceOffer()
    }

    private fun openInstalmentLoan(offer: Offer?) {
        val instalmentIntent = Intent(this, InstalmentLoanDetailsActivity::class.java)
        instalmentIntent.putExtra("selectedOffer", offer)
        startActivity(instalmentIntent)
    }

    companion object
}
