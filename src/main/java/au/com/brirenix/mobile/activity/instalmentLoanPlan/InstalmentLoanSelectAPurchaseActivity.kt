/*
 * Shows the purchases that can go on the instalment offer passed in the launching intent, and
 * opens the offer terms screen for the purchase the user taps. onCreate binds the offer details
 * into the list header and the empty view, sets up the adapter, registers the broadcast receiver
 * and sends the first list request. The receiver's result goes to onPurchasesLoaded, which adds
 * the rows, attaches the listeners and updates the empty state. requestInProgress links the
 * request, the receiver and the blocking progress dialog, which is dismissed on pause and shown
 * again on resume while a request is still pending.
 */
package au.com.brirenix.mobile.activity.instalmentLoanPlan

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.offers.OfferTermsActivity
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.adapters.PurchaseAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.SelectPurchaseBinding
import app.config.ToolbarAction
import app.request.InstalmentLoanPurchaseListRequest
import app.response.PurchasesResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.AppLogger
import app.util.FormatUtils
import accounts.InstalmentLoanPurchase
import accounts.Offer

class InstalmentLoanSelectAPurchaseActivity : BaseActivity() {
    private lateinit var binding: SelectPurchaseBinding

    private var adapter: PurchaseAdapter? = null

    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Set true when a request is sent and cleared when any broadcast arrives. It is kept in the
     * saved state so onResume can show the dialog again after recreation.
     */
    private var requestInProgress = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private var selectedOffer: Offer? = null

    /**
     * Holds only the most recent page, not the whole list. The adapter keeps every row added so
     * far.
     */
    private var purchases: List<InstalmentLoanPurchase>? = null
    private var savedResponse: PurchasesResponse? = null

    /**
     * Starts at 1 and goes up by one for each non-empty page. Nothing else in the class reads it.
     */
    private var page: Int = 1
    private var purchaseResponse: PurchasesResponse? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Nothing is set up when the activity is restarting or the session has expired, so binding
        // stays uninitialised on those paths.
        if (!isRestarting && !checkSessionExpired()) {
            binding = SelectPurchaseBinding.inflate(layoutInflater)

            setViewTitle(getString(R.string.site_cat_easy_instalments_select_your_purchase))

            setupMenuButton(ToolbarAction.UP)

            setContentView(binding.root)

            title = getString(R.string.select_a_purchase_title)

            setStepTitle(getString(R.string.offers_step_1))

            val intent = intent
            selectedOffer = intent.extras?.getParcelable<Offer>(EXTRAS_OFFER)

            val inflater = layoutInflater

            headerView = inflater.inflate(R.layout.fragment_select_a_purchase_offer_header, null)

            footerView = inflater.inflate(R.layout.fragment_select_a_purchase_footer, null)

            // The list, the receiver and the request are set up only when the offer has an
            // account, because the request is keyed on that account's GUID and key.
            if (selectedOffer?.account != null) {
                bindEmptyView()

                setupAdapter()

                registerPurchaseReceiver()
                requestPurchases()

                if (savedState != null) {
                    requestInProgress = savedState.getBoolean(BUNDLE_REQUEST_IN_PROGRESS, false)
                    savedResponse = savedState.getParcelable(BUNDLE_RESPONSE)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.logInfo(TAG, "onOptionsItemSelected")
        if (menuButton == ToolbarAction.UP) {
            onBackPressed()
        }
        // Returns false even after handling Up.
        return false
    }

    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (requestInProgress && progressDialog == null) {
            showProgressDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_REQUEST_IN_PROGRESS, requestInProgress)
        outState.putParcelable(BUNDLE_RESPONSE, savedResponse)
    }

    private fun updateEmptyState() {
        // The condition is true when the response is null, its purchases are null, or the list is
        // empty. All three cases show the empty view and hide the card header.
        if (purchaseResponse?.purchases?.isEmpty() != false) {
            emptyListView?.visibility = View.VISIBLE
            binding.purchaseList.setEmptyView(emptyListView)
            cardHeaderView?.visibility = View.GONE
        } else {
            emptyListView?.visibility = View.GONE
        }
    }

    private fun requestPurchases() {
        requestInProgress = true
        showProgressDialog()

        // Any missing offer or account field is sent as an empty string. The paging key comes from
        // savedResponse and is null when nothing was restored.
        RequestDispatcher.forTag(TAG).dispatch(this, InstalmentLoanPurchaseListRequest(
                selectedOffer?.account?.accountGUID ?: "",
                selectedOffer?.account?.accountKey ?: "",
                selectedOffer?.promoCode ?: "",
                savedResponse?.pagingData?.pagingKey))
    }

    @SuppressLint("NewApi")
    private fun onPurchasesLoaded(response: PurchasesResponse?) {
        purchaseResponse = response

        // A null response or null purchases skips adding rows but still runs the listener and
        // empty-state steps below.
        response?.purchases?.apply {
            purchases = this
            adapter?.addAll(this)
            if (this.size > 0) {
                page = page.plus(1)
                adapter?.notifyDataSetChanged()
            }
        }
        // Runs after every page. Setting the listeners again replaces the earlier ones instead of
        // adding more.
        setupListeners()

        updateEmptyState()
    }

    private fun bindEmptyView() {
        val emptyOfferHeader = emptyListView?.findViewById<View>(R.id.emptyViewOfferHeader)
        val emptyCardHeader = emptyListView?.findViewById<View>(R.id.emptyViewCardHeader)

        // The same offer data fills two places: the headers inside the empty view, and the list
        // header plus the card header pinned above the list.
        bindOfferInfo(emptyOfferHeader, emptyCardHeader)
        bindOfferInfo(headerView, cardHeaderView)

        emptyListView?.findViewById<TextView>(R.id.purchaseEmptyText)
                ?.setText(R.string.select_a_purchase_list_empty)

        emptyListView?.findViewById<TextView>(R.id.purchaseEmptyDescText)
                ?.text = String.format(getString(R.string.select_a_purchase_list_empty_desc),
                FormatUtils.formatter.formatShortDate(selectedOffer?.expiration))
    }

    private fun bindOfferInfo(headerView: View?, cardHeaderView: View?) {
        val offer = selectedOffer ?: return
        // Binding needs both views, so if either one is missing nothing is bound.
        if (headerView == null || cardHeaderView == null) return
        val rate = offer.promoRate
        val term = offer.termInMonths

        // The header text is set only when there is a promo rate. Otherwise the layout's own text
        // stays.
        if (rate != null) {
            headerView.findViewById<TextView>(R.id.txtOfferHeader)
                    ?.text = String.format(getString(R.string.instalment_loans_info_header),
                    FormatUtils.formatter.formatRatePlain(rate),
                    term.toString())
        }

        val fee = headerView.findViewById<TextView>(R.id.txtOfferHeaderFee)
        // The fee line is hidden for a zero fee rate, so only offers that charge a fee show a
        // summary.
        if (offer.isFeeRateZero()) {
            fee.visibility = View.GONE
        } else {
            fee.visibility = View.VISIBLE
            fee.text = offer.getFeeSummary()
        }

        cardHeaderView.findViewById<TextView>(R.id.txtCardNumber)
                ?.text = FormatUtils.formatter.maskCardNumberGrouped(offer.account?.accountNumber)
        cardHeaderView.findViewById<TextView>(R.id.txtCardName)?.text = offer.account?.accountNickName
    }

    private fun setupAdapter() {
        AppLogger.logInfo(TAG, "Create New Adaptor")
        // Starts with an empty list. Rows come in later through addAll in onPurchasesLoaded.
        adapter = PurchaseAdapter(this, R.layout.purchase_cell, ArrayList(), selectedOffer, cardHeaderView)
        binding.purchaseList.adapter = adapter
        binding.purchaseList.addHeaderView(headerView)
        binding.purchaseList.addFooterView(footerView)
    }

    fun setupListeners() {
        adapter?.setOnPurchaseSelectedListener { offer, purchase ->
            // Reads every component of the offer; the values are not used.
            val (date, termInMonths, feeRate, expiration, minimumAmount, maximumAmount, promoRate,
                    feeCap, promoCode, type, account, name, description, eventType, offerEndDate,
                    eligible, ineligibleReason) = offer
            // A null purchase is ignored. The terms screen gets the activity's own offer, not the
            // offer passed to the callback.
            if (purchase != null) {
                //OfferTermsActivity
                val termsIntent = Intent(this@InstalmentLoanSelectAPurchaseActivity, OfferTermsActivity::class.java)
                termsIntent.putExtra(EXTRAS_OFFER, selectedOffer)
                termsIntent.putExtra(EXTRAS_PURCHASE, purchase)
                startActivity(termsIntent)
            }
        }

        adapter?.setOnLoadMoreListener {
            // Paging needs three things: the last response says more data exists, no request is
            // pending, and the saved response holds a non-blank paging key.
            val isMoreData = purchaseResponse?.pagingData?.moreData ?: false
            if (isMoreData && !requestInProgress) {
                val pagingKey: String? = savedResponse?.pagingData?.pagingKey
                if (!pagingKey.isNullOrBlank()) {
                    requestInProgress = true
                    requestPurchases()
                }
            }
        }

        binding.purchaseList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // A header added with addHeaderView(View) has null data, so position 0 returns
                // null and the card header stays hidden there.
                val firstElement = binding.purchaseList.getItemAtPosition(firstVisibleItem)
                if (firstElement == null) {
                    cardHeaderView?.visibility = View.GONE
                } else if (firstElement is InstalmentLoanPurchase) {
                    // The pinned card header shows only once the list has scrolled past the first
                    // row, so it doesn't duplicate the card details in the list header.
                    if (firstVisibleItem > 0) {
                        cardHeaderView?.visibility = View.VISIBLE
                    } else {
                        cardHeaderView?.visibility = View.GONE
                    }
                }

                // Asks for more near the end of the list. For example, with total 10 and 4
                // visible, first 5 gives 10 > 10 (no load) and first 6 gives 11 > 10 (load).
                if (firstVisibleItem + visibleItemCount + 1 > totalItemCount) {
                    adapter?.pagingLoader?.loadMore()
                }
            }
        })
    }

    private fun showProgressDialog() {
        // Any earlier dialog is dismissed before a new one is made, so the old one is not left
        // showing after the reference is replaced.
        progressDialog?.dismiss()
        progressDialog = ReceiverProgressDialogBuilder(this)
        // The dialog is tied to the same action name the receiver listens for, and it can't be
        // cancelled, so it stays up until the request finishes.
        progressDialog!!.addAction(getString(R.string.generic_message_loading), API_ACTION_PURCHASE_LIST)
        progressDialog!!.setCancelableFlag(false)
        progressDialog!!.create()
        progressDialog!!.show()
    }

    /**
     * Looked up on each access, not cached. The value is null until the content view is set.
     */
    private val cardHeaderView: View?
        get() = findViewById(R.id.purchaseActivityCardHeader)

    private val emptyListView: View?
        get() = findViewById(R.id.purchaseEmptyList)

    private fun registerPurchaseReceiver() {
        // The lifecycle is passed in so that broadcasts are only received while the activity's
        // lifecycle allows it.
        LifecycleAwareBroadcastReceiver(lifecycle,
                this,
                API_ACTION_PURCHASE_LIST
        ) { _, intent ->
            run {
                // Cleared before the status check, so a failed response also frees paging and
                // onResume. Only a successful response with PurchasesResponse data reaches
                // onPurchasesLoaded.
                requestInProgress = false
                val response = intent?.getParcelableExtra<ApiResponse<*>>(API_ACTION_PURCHASE_LIST)

                if (response?.status?.isSuccess == true) {
                    (response.data as PurchasesResponse?)?.run {
                        onPurchasesLoaded(this)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "SelectAPurchaseActivity"
        /**
         * Used both to read the offer from the launching intent and to pass it on to the terms
         * screen.
         */
        private const val EXTRAS_OFFER = "selectedOffer"
        private const val EXTRAS_PURCHASE = "selectedPurchase"
        private const val API_ACTION_PURCHASE_LIST = "au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request"

        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"
        private const val BUNDLE_RESPONSE = "BUNDLE_RESPONSE"
    }
}
