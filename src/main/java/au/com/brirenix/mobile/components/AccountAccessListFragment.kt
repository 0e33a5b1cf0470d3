/*
 * Shows the access entries of the account passed in the arguments and lets the user place or lift
 * a temporary lock on each entry by toggling its switch. Requests go out through
 * RequestDispatcher, and their results come back as broadcasts caught by the receivers registered
 * in onCreateView. An access-data result rebuilds the list, and a lock result either reloads the
 * data or turns the switch back. The loading, list and retry states swap which of the progress,
 * list and info views is visible. The in-flight flags and the hold status are saved with the
 * instance so that onResume can show progress again or fetch the data only once.
 */
package au.com.brirenix.mobile.components

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.adapters.AccessListAdapter
import app.adapters.AccessListAdapter.AccessActionListener
import app.adapters.AccessListAdapter.AccessViewHolder
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.FragmentAccountAccessListBinding
import app.request.AddTempLockRequest
import app.request.CardAccessRequest
import app.request.RemoveTempLockRequest
import app.request.TempLockRequest
import app.response.AccountAccessResult
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.objects.Account

class AccountAccessListFragment : Fragment() {
    private lateinit var binding: FragmentAccountAccessListBinding
    private var selectedAccount: Account? = null
    private var accessListAdapter: AccessListAdapter? = null
    /**
     * True from showLoadingState until a list or retry state is shown; it is saved so onResume
     * redisplays the spinner instead of fetching again.
     */
    private var accessListInProgress = false
    /**
     * Set by the first request; onResume fetches only while this is false, and the flag survives
     * recreation through the saved state.
     */
    private var accessDataRequested = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Row whose switch started the last hold action; the switch is re-enabled or reverted when the
     * result arrives or on resume.
     */
    private var selectedViewHolder: AccessViewHolder? = null
    /**
     * Revert target for the switch: true after a remove attempt; a success result sets it to null.
     */
    private var pendingCheckedState: Boolean? = null

    private val holdManager = AnalyticsTracker.getInstance()
    /**
     * Says which hold request awaits its result; it picks the progress text, the analytics event
     * and whether onResume shows the updating dialog.
     */
    private var holdActionStatus = HoldActionStatus.NONE

    companion object {
        private val TAG: String = AccountAccessListFragment::class.java.name

        fun newInstance(selectedAccount: Account): AccountAccessListFragment {
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_SELECTED_ACCOUNT", selectedAccount)

            val fragment = AccountAccessListFragment()
            fragment.arguments = bundle
            return fragment
        }

        enum class HoldActionStatus {
            NONE, HOLD_ADD_IN_PROGRESS, HOLD_REMOVE_IN_PROGRESS
        }
    }

    /**
     * The data is not returned here; it arrives later through the access-data broadcast receiver.
     */
    private fun requestAccessData() {
        accessDataRequested = true
        showLoadingState()

        RequestDispatcher.forTag(TAG).dispatch(
                requireContext(),
                CardAccessRequest(selectedAccount?.accountGUID, null))
    }

    /**
     * If the row has no accountName the whole body is skipped, so no request, status or dialog is
     * set, although selectedViewHolder is already replaced.
     */
    private fun startHoldAction(holder: AccessViewHolder, addHold: Boolean) {
        selectedViewHolder = holder

        holder.accountName?.let { accountName ->
            val request: TempLockRequest

            if (addHold) {
                request = AddTempLockRequest(accountName)
                pendingCheckedState = false
                holdActionStatus = HoldActionStatus.HOLD_ADD_IN_PROGRESS
            } else {
                request = RemoveTempLockRequest(accountName)
                pendingCheckedState = true
                holdActionStatus = HoldActionStatus.HOLD_REMOVE_IN_PROGRESS
            }

            RequestDispatcher.forTag(TAG).dispatch(requireContext(), request)

            // The status was set just above, so exactly one of the two checks matches.
            var progressText = ""
            if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS) {
                progressText = getString(R.string.account_information_adding_hold)
            }
            if (holdActionStatus == HoldActionStatus.HOLD_REMOVE_IN_PROGRESS) {
                progressText = getString(R.string.account_information_removing_hold)
            }

            context?.let {
                val dialog = ReceiverProgressDialogBuilder(it)
                // The dialog is given the request's action name along with the text.
                dialog.addAction(progressText, request.getActionName())
                dialog.create()
                dialog.show()
                progressDialog = dialog
            }
        }
    }

    /**
     * A null response or a non-success status falls through to the retry state.
     */
    private fun onAccessDataReceived(response: ApiResponse<AccountAccessResult>?) {
        if (response?.status?.isSuccess() == true) {
            accessListAdapter?.clear()
            response.data?.accountAccesses?.forEach { item ->
                accessListAdapter?.add(item)
            }

            // A successful response with no accountAccesses leaves the adapter empty and hides the
            // content.
            binding.content.visibility = if (accessListAdapter?.isEmpty == true) View.GONE else View.VISIBLE

            populateAccessList()
        } else {
            showRetryState()
        }
    }

    private fun populateAccessList() {
        binding.accessList.removeAllViews()

        // With no adapter, -1 makes the range 0 until -1 empty, so no rows are added; each row is
        // built fresh with a null convertView and added straight into the container.
        val size = accessListAdapter?.count ?: -1
        for (i in 0 until size) {
            val itemView = accessListAdapter?.getView(i, null, binding.accessList)
            binding.accessList.addView(itemView)
        }

        showAccessListState()
    }

    /**
     * The info view doubles as the retry target, and clicking it reloads through the debounced
     * listener.
     */
    private fun showRetryState() {
        accessListInProgress = false
        with(binding) {
            accessListProgress.visibility = View.GONE
            accessList.visibility = View.GONE
            with (accountDetailsInformation) {
                visibility = View.VISIBLE
                setOnClickListener(DebouncedClickListener(action = { requestAccessData() }))
            }
        }
    }

    private fun showLoadingState() {
        accessListInProgress = true
        with(binding) {
            accessListProgress.visibility = View.VISIBLE
            accessList.visibility = View.GONE
            // INVISIBLE keeps the view's layout space while loading, whereas the other states use
            // GONE.
            accountDetailsInformation.visibility = View.INVISIBLE
        }
    }

    private fun showAccessListState() {
        accessListInProgress = false
        with(binding) {
            accessListProgress.visibility = View.GONE
            accessList.visibility = View.VISIBLE
            accountDetailsInformation.visibility = View.GONE
        }
    }

    private fun setupAccessListAdapter() {
        // Checking a switch asks for confirmation before locking, while unchecking removes the
        // lock at once.
        var accessActionListener = object : AccessActionListener {
            override fun onChecked(accessViewHolder: AccessViewHolder) {
                // The first matching branch wins, for example enabled and selected gives the
                // consolidated message whatever checked is; anything not enabled gets the debit
                // message.
                val dialogMessage = when {
                    accessViewHolder.enabled && accessViewHolder.selected ->
                        getString(R.string.account_information_consolidated_cc_add_hold_message)
                    accessViewHolder.enabled && !accessViewHolder.checked ->
                        getString(R.string.account_information_cc_add_hold_message_ach)
                    accessViewHolder.enabled ->
                        getString(R.string.account_information_cc_add_hold_message)
                    else ->
                        getString(R.string.account_information_debit_add_hold_message)
                }

                val addHoldListener = DialogInterface.OnClickListener { _, _ ->
                    startHoldAction(accessViewHolder, true)
                }

                // Cancel puts the switch back to unchecked without firing its listener, so no
                // request is sent.
                val cancelListener = DialogInterface.OnClickListener { _, _ ->
                    accessViewHolder.switch?.isEnabled = true
                    accessViewHolder.switch?.setCheckedIgnoringListener(false)
                }

                SystemHelper(context).run {
                    showDialog(
                            getString(R.string.account_information_add_hold_title),
                            dialogMessage,
                            getString(R.string.generic_message_canceltext), cancelListener,
                            getString(R.string.account_information_hold_alert_lock_button), addHoldListener)
                }
            }

            override fun onUnchecked(accessViewHolder: AccessViewHolder) {
                startHoldAction(accessViewHolder, false)
            }
        }

        // The adapter starts empty and is filled by onAccessDataReceived.
        accessListAdapter = AccessListAdapter(requireContext(), mutableListOf(), accessActionListener)
    }

    /**
     * Clearing the reference makes later calls no-ops until a new dialog is shown.
     */
    private fun dismissDialog() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    /**
     * Shown on resume while a hold result is still pending; it carries only a message and no
     * action name.
     */
    private fun showUpdatingHoldDialog() {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            dialog.addMessage(getString(R.string.account_information_updating_hold))
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }

    private fun registerReceivers() {
        // The action string is also used as the key of the extra that holds the response.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.temp_lock") { _, intent ->
            dismissDialog()

            val tempLockResult = (intent?.getParcelableExtra<ApiResponse<*>>(
                    "au.com.brirenix.mobile.actions.temp_lock"))?.status

            // Success reloads the data so the switches match the server. A failure that needs no
            // step-up flips the switch back. A step-up case or a missing status leaves the switch
            // as it is.
            when {
                tempLockResult?.isSuccess() == true -> {
                    requestAccessData()

                    if (holdActionStatus == HoldActionStatus.HOLD_ADD_IN_PROGRESS) {
                        holdManager.trackFeatureActivated(getString(R.string.site_cat_lock_card_feature))
                    }
                    if (holdActionStatus == HoldActionStatus.HOLD_REMOVE_IN_PROGRESS) {
                        holdManager.trackFeatureDeactivated(getString(R.string.site_cat_lock_card_feature))
                    }

                    pendingCheckedState = null
                }
                tempLockResult?.isStepUpRequired() == false -> {
                    val toggle = selectedViewHolder?.switch
                    toggle?.isEnabled = true
                    // Inverts the current position to undo the user's toggle, for example checked
                    // true becomes false.
                    toggle?.setCheckedIgnoringListener(!(toggle.isChecked))
                }
            }

            // Reset in every case, so when pendingCheckedState was not cleared, the next onResume
            // applies the revert.
            holdActionStatus = HoldActionStatus.NONE
        }

        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.accessme!") { _, intent ->
            onAccessDataReceived((intent?.getParcelableExtra("au.com.brirenix.mobile.actions.accessme!")))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountAccessListBinding.inflate(inflater, container, false)

        // Same key that newInstance writes.
        selectedAccount = arguments?.getParcelable("BUNDLE_SELECTED_ACCOUNT")

        // Only the flags are restored; selectedViewHolder and pendingCheckedState start null after
        // recreation.
        savedInstanceState?.let {
            accessListInProgress = it.getBoolean("AccessListInProgress")
            holdActionStatus = it.getSerializable("HoldActionInProgress") as HoldActionStatus
            accessDataRequested = it.getBoolean("AccessDataRequested")
        }

        // Receivers are registered each time the view is created and are tied to the fragment's
        // lifecycle.
        registerReceivers()
        setupAccessListAdapter()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Any progress dialog is dropped on pause; onResume shows the updating dialog again if a
        // hold is still pending.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()

        // pendingCheckedState is the position to revert to if no success result has cleared it
        // and no hold action is still awaiting its result, for example false after an add-hold
        // attempt. Restoring it here re-enables the switch without firing the listener, so no new
        // request is sent.
        if (holdActionStatus == HoldActionStatus.NONE) pendingCheckedState?.let { prevCheckedState ->
            selectedViewHolder?.switch?.setCheckedIgnoringListener(prevCheckedState)
            selectedViewHolder?.switch?.isEnabled = true

            pendingCheckedState = null
        }

        // Checked in order: a list load in progress wins, then a pending hold, then the first
        // fetch.
        if (accessListInProgress) {
            showLoadingState()
        } else if (holdActionStatus != HoldActionStatus.NONE) {
            showUpdatingHoldDialog()
        } else if (!accessDataRequested) {
            requestAccessData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreateView.
        outState.putBoolean("AccessListInProgress", accessListInProgress)
        outState.putSerializable("HoldActionInProgress", holdActionStatus)
        outState.putBoolean("AccessDataRequested", accessDataRequested)
    }
}
