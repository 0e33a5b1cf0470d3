/*
 * Shows a mandate's action history as a paged infinite-scroll list. onViewCreated reads the
 * mandate from the navigation arguments, registers a receiver bound to the view lifecycle, then
 * calls loadHistory. loadHistory shows a non-cancelable loading dialog and dispatches a request
 * with the mandate guid and the list's current paging key. A successful response is stored in
 * historyState and passed to updateList, which builds the adapter on the first page and appends
 * later pages. It then stores the next paging key on the list, and the list's load-more callback
 * requests again only while the last page reported more data.
 */
package au.com.brirenix.mobile.appnav.mandatepayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.adapters.CampfireInfinityScrollAdapter
import app.adapters.ActionHistoryRenderer
import app.base.ApiResponse as BaseApiResponse
import app.base.RequestDispatcher
import app.binding.MandateActionHistoryBinding
import app.ui.ReceiverProgressDialogBuilder
import app.mandate.MandateActionHistoryRequest

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

import evrarix.MandatePaymentManagementFragmentArgs
import transfer.ActionHistoryItem
import mandate.payments.MandateActionHistory

class MandateActionHistoryFragment : AppNavFragment() {
    private lateinit var binding: MandateActionHistoryBinding
    private var mandatePayment: MandatePayment? = null
    /**
     * Set when a request goes out and cleared when any response arrives, success or failure.
     */
    private var pendingRefresh = false
    /**
     * Holds only the most recent page, not the accumulated history.
     */
    private var historyState: MandateActionHistory? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private fun loadHistory() {
        pendingRefresh = true
        context?.let {
            // The paging key is read from the list, which updateList sets from the previous
            // response, so each call asks for the page after the last one shown.
            val request = MandateActionHistoryRequest(
                mandateGuid = mandatePayment?.mandateGuid,
                pagingKey = binding.infinityScroll.pagingKey
            )
            // Each call replaces the stored dialog reference, so onDestroy dismisses only the most
            // recent one.
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
                show()
            }
            RequestDispatcher.forTag(MandateActionHistoryFragment::class.simpleName)
                .dispatch(it, request)
        }
    }

    /**
     * Items with a null key are dropped, so a list of three items where one key is null yields two
     * rows. A null list yields an empty list.
     */
    private fun toInfinityItems(list: List<ActionHistoryItem>?): List<CampfireInfinityScrollAdapter.ItemRow<ActionHistoryItem>> =
        list?.mapNotNull { actionHistoryItem ->
                actionHistoryItem.key?.let {
                    CampfireInfinityScrollAdapter.ItemRow(actionHistoryItem, it)
                }
            }?.toList() ?: mutableListOf()

    private fun loadMoreDataCall() {
        // Requests only when the last response's pagingData has moreData set; a null state, null
        // pagingData or a false flag loads nothing.
        historyState?.pagingData?.takeIf { it.moreData }?.let { loadHistory() }
    }

    private fun updateList() {
        // The adapter is created once, from the first successful page, with loadMoreDataCall as
        // its load-more callback. Every later page goes through appendData.
        if (binding.infinityScroll.infinityScrollAdapter == null) {
            context?.let {
                val adapter = ActionHistoryRenderer(this, it)
                adapter.pageHeader = (CampfirePageHeader(it).also { pageHeader ->
                    pageHeader.pageHeaderText = null
                    pageHeader.pageSubheaderText = getString(R.string.mandate_action_history_heading)
                })

                binding.infinityScroll.setupAdapter(adapter, toInfinityItems(historyState?.actionHistory),
                    ::loadMoreDataCall, historyState?.pagingData?.pagingKey)
            }
        } else {
            binding.infinityScroll.appendData(toInfinityItems(historyState?.actionHistory))
        }
        // Runs on both branches, so the next loadHistory uses this response's key; a null key is
        // stored as null.
        binding.infinityScroll.pagingKey = historyState?.pagingData?.pagingKey
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MandateActionHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val viewToPadId: Int
        get() = R.id.scrollingRootScrollView

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(getString(R.string.mandate_history_agreements_title))
        arguments?.let {
            mandatePayment = MandatePaymentManagementFragmentArgs.fromBundle(it).mandatePayment
        }


        // Registered before the first load, so the receiver is listening when that response is
        // broadcast.
        registerRequestReceiver()
        loadHistory()
    }

    private fun registerRequestReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
            "MandateActionHistoryRequest") { _, intent ->
            pendingRefresh = false
            val response =
                intent?.getParcelableExtra<BaseApiResponse<*>>(
                    "MandateActionHistoryRequest")
            // A failed or missing response leaves historyState and the list unchanged.
            if (response?.response?.isSuccess == true) {
                historyState = response.payload as MandateActionHistory?
                updateList()
            }
        }
    }
}
