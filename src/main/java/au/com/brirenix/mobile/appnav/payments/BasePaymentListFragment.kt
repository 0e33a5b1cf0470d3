/*
 * Shows a paged list of payments for a list key that each subclass supplies, and appends each page
 * of results to one adapter. onCreateView builds the binding, the adapter, a broadcast receiver
 * bound to the view lifecycle and swipe-to-refresh. loadPayments sends a request through a named
 * dispatcher, and the results come back through the receiver into receivePaymentsResult. The
 * paging key of the last page received decides which page comes next, and the scroll listener asks
 * for it near the end of the list. onPause clears the request marker so that the next onResume
 * clears the list and reloads from the first page.
 */
package au.com.brirenix.mobile.appnav.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.PaymentListAdapter
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.PaymentDetailsActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.PaymentListBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.ui.ext.setRefreshOffsetForPadding
import payments.PaymentItem
import app.intent.ActivityIntentLauncher
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.request.PagedUrlRequest
import app.response.BatchPaymentsResponse
import app.adapters.ItemClickListener
import app.util.FormatUtils
import java.util.ArrayList

/**
 * Subclasses supply the list key, the text for the no-payments view, the text for the connectivity
 * error and the title for the details screen.
 */
abstract class BasePaymentListFragment : AppNavFragment() {
    private var paymentsList: ListView? = null
    private var request: PagedUrlRequest? = null
    var adapter: PaymentListAdapter? = null
        private set
    /**
     * This is the last page received, and its paging key goes into the next request; null means
     * the next load starts from the first page.
     */
    private var paymentsPage: BatchPaymentsResponse? = null
    /**
     * This is taken from limitMultipleApprovals on each successful page and passed to the adapter
     * as the largest number of rows that can be selected.
     */
    private var totalCount = 0
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    lateinit var binding: PaymentListBinding

    abstract fun getListKey(): String
    abstract fun getHeaderText(): CharSequence
    abstract fun getEmptyMessage(): String
    abstract fun getDetailsTitle(): String

    override val viewToPadId: Int = R.id.paymentsList

    /**
     * A null or empty adapter shows the empty view and removes the scroll listener, so no paging
     * can start; otherwise the list is shown and the paging listener is attached.
     */
    private fun updateEmptyState() {
        val childAdapter = adapter
        if (childAdapter == null || childAdapter.isEmpty) {
            binding.noPaymentsLayoutScroll.visibility = View.VISIBLE
            binding.txtNoPayments.visibility = View.VISIBLE
            binding.paymentsList.visibility = View.GONE
            binding.paymentListProgressLayout.visibility = View.GONE
            binding.paymentsList.setOnScrollListener(null)
        } else {
            binding.noPaymentsLayoutScroll.visibility = View.GONE
            binding.txtNoPayments.visibility = View.GONE
            binding.paymentsList.visibility = View.VISIBLE
            binding.paymentListProgressLayout.visibility = View.VISIBLE
            binding.paymentsList.setOnScrollListener(
                object : AbsListView.OnScrollListener {
                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) { }

                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                        val adapter = adapter
                        if (adapter != null && adapter.isEmpty) {
                            return
                        }
                        (binding.paymentsList.getItemAtPosition(firstVisibleItem) as? PaymentItem)?.processDate?.let {
                            binding.listHeading.listTextView.text = FormatUtils.formatDate(it, "EEEE d MMMM yyyy")
                        }
                        // Load the next page when the end of the list comes into view
                        if (hasMorePages() &&
                            firstVisibleItem + visibleItemCount + 1 > totalItemCount &&
                            binding.updatePaymentsBar.visibility == View.GONE
                        ) {
                            // For example, with firstVisible 10, visible 5 and total 15, 16 > 15
                            // loads the next page; with total 17 it does not. A visible update bar
                            // means a page load is still running, so no second request starts.
                            loadPayments()
                        }
                    }
                }
            )
        }
    }

    private fun cancelRequest() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun setLoading(loading: Boolean) {
        binding.paymentListInitialProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun loadPayments() {
        // On the first load, or after a reset, paymentsPage is null, so the request carries a null
        // paging key.
        val paging: String? = paymentsPage?.pagingData?.pagingKey

        context?.let {
            request = PagedUrlRequest(getListKey(), paging)
            RequestDispatcher.forName("PaymentListFragment").dispatch(it, request)
            // On a first load hasMorePages is false, so the update bar stays hidden until a page
            // reports more data.
            if (hasMorePages()) {
                binding.updatePaymentsBar.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Any response hides the update bar, which lets the scroll listener request pages again.
     */
    private fun receivePaymentsResult(payments: ApiResponse<BatchPaymentsResponse>) {
        binding.updatePaymentsBar.visibility = View.GONE
        if (payments.status.isSuccess) {
            paymentsPage = payments.data
            totalCount = paymentsPage?.limitMultipleApprovals ?: 0
            adapter?.setMaxSelectable(totalCount)
            adapter?.setSelectionMode(false)

            // Payments are appended, not replaced, so pages build up in order; refresh and
            // onResume clear the list first.
            val paymentsList = paymentsPage?.payments ?: emptyList()
            adapter?.addAll(paymentsList)
            updateEmptyState()
            if (hasItems()) {
                adapter?.notifyDataSetChanged()
            }
        } else {
            // Without a connection, the empty text is swapped for the connectivity error. Other
            // failures hide that error and work out the empty state from what the adapter already
            // holds.
            if (!payments.isConnected) {
                binding.txtNoPayments.visibility = View.GONE
                binding.txtPaymentsConnectivityError.visibility = View.VISIBLE
            } else {
                binding.txtPaymentsConnectivityError.visibility = View.GONE
                updateEmptyState()
            }
        }
        // The first-load spinner is hidden on every path.
        setLoading(false)
    }

    private fun hasMorePages(): Boolean {
        // A missing page or missing paging data counts as having no more pages.
        return paymentsPage?.pagingData?.moreData == true
    }

    private fun hasItems(): Boolean {
        return (paymentsPage?.payments?.size ?: 0) > 0
    }

    /**
     * Before the first page is loaded again, a new empty adapter replaces the old one, and the old
     * paging key and request are dropped.
     */
    private fun refresh() {
        setLoading(true)
        request = null
        adapter = null
        paymentsPage = null
        createAdapter()
        paymentsList?.adapter = adapter
        loadPayments()
    }

    private fun createAdapter() {
        adapter = PaymentListAdapter(context, R.layout.payments_cell, ArrayList()).also {
            it.setRowClickListener(createClickHandler())
        }
    }

    /**
     * This is open so a subclass can change what a row tap does; by default the tap opens
     * PaymentDetailsActivity with getDetailsTitle as the title.
     */
    open fun createClickHandler(): ItemClickListener<PaymentItem>? {
        return ActivityIntentLauncher(
            activity,
            Intent(context, PaymentDetailsActivity::class.java),
            getString(R.string.payment_not_viewable_message),
            getDetailsTitle()
        )
    }

    /**
     * The receiver follows the view lifecycle. The extra stored under the action key is read as a
     * page response, and an intent without it is ignored.
     */
    private fun registerPaymentReceiver() {
        context?.run {
            LifecycleAwareBroadcastReceiver(
                viewLifecycleOwner.lifecycle,
                this,
                "au.com.brirenix.mobile.thisisseriousmum",
                callback = { _, intent ->

                    intent?.getParcelableExtra<ApiResponse<BatchPaymentsResponse>?>(
                        "au.com.brirenix.mobile.thisisseriousmum")?.let { payments -> receivePaymentsResult(payments) }
                }
            )
        }
    }

    private fun setupSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setRefreshOffsetForPadding(getFragmentPadding())
        swipeRefreshLayout.setOnRefreshListener {
            // The swipe indicator is turned off at once, and refresh shows the first-load spinner
            // in its place.
            swipeRefreshLayout.isRefreshing = false
            refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, parent, savedInstanceState)

        binding = PaymentListBinding.inflate(inflater, parent, false)

        paymentsList = binding.paymentsList
        binding.txtNoPayments.text = getHeaderText()
        binding.txtPaymentsConnectivityError.text = getEmptyMessage()

        val padding = getFragmentPadding()
        ViewUtils.applyPadding(binding.paymentsList, padding)

        // The bottom padding of the update bar includes the fragment's bottom padding, so the bar
        // stays clear of it.
        val padding2x = resources.getDimension(R.dimen.campfire_spacing_2x).toInt()
        binding.updatePaymentsBar.setPadding(padding2x, padding2x, padding2x, padding2x + padding.bottom)
        binding.noPaymentsLayoutScroll.setPadding(0, padding.top, 0, padding.bottom)

        createAdapter()
        binding.paymentsList.adapter = adapter
        registerPaymentReceiver()
        setupSwipeRefresh(binding.paymentListSwipeRefresh)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Clearing the request makes the next onResume reload the list from the first page.
        request = null
        cancelRequest()
    }

    override fun onResume() {
        super.onResume()
        // request is null on the first resume and after every pause, so the list is cleared and
        // reloaded from page one.
        if (request == null) {
            adapter?.clear()
            paymentsPage = null
            loadPayments()
        }
    }

    companion object {
        const val PAGE_SIZE = 8
    }
}
