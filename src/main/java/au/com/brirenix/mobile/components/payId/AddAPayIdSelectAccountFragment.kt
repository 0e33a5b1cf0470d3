/*
 * Lets the user pick an eligible account, either for a new PayId registration or to relink an
 * existing PayId. Which one depends on whether the PayIdRegistrationInfo passed in the arguments
 * already has a chosenAccount. For a new registration, a tap stores the account on the
 * registration and moves on to the confirm step. For a relink, a tap shows a heads-up dialog whose
 * OK button runs updatePayId, which registers a one-time response receiver, dispatches the update
 * request and shows a blocking progress dialog. The step-up receiver built in
 * createStepUpBroadcastReceiver is kept so updatePayId can set its PayId type, and a successful
 * response closes this activity and opens PayId maintenance.
 */
package au.com.brirenix.mobile.components.payId

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.adapters.CampfireAccountListAdapter
import app.base.NetworkRequestParams
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.AddPayIdSelectAccountBinding
import app.features.FeatureFlag
import app.request.PayIdAccountUpdateRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.util.SystemHelper
import app.util.FeatureToggles
import app.util.FullName
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdMaintenanceActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdConfirmActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import au.com.brirenix.mobile.receivers.StepUpReceiver
import payments.PayIdRegistrationInfo
import payments.IdentifierType

/**
 * Fragment that allows the user to choose the account for which to register a new PayId
 *
 */
class AddAPayIdSelectAccountFragment : AppNavFragment() {
    /**
     * Read from the "Rusks" argument in onViewCreated and handed on, after changes, to whichever
     * step follows; if the argument is missing it stays null and every ?. use below does nothing.
     */
    private var registration: PayIdRegistrationInfo? = null
    private var adapter: CampfireAccountListAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Set on each tap in the list and read by updatePayId, which runs only from the heads-up
     * dialog shown after such a tap.
     */
    private var selectedAccount: Account? = null
    /**
     * Assigned only in createStepUpBroadcastReceiver; while it is null, updatePayId skips setting
     * the PayId type.
     */
    private var stepUpReceiver: StepUpReceiver? = null
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Stops registerUpdateReceiver from running again when the user relinks more than once; it is
     * never reset, so one receiver serves every later request.
     */
    private var updateReceiverRegistered = false
    private lateinit var binding: AddPayIdSelectAccountBinding

    /**
     * Starts with the type given here and a null second argument; updatePayId overwrites payIdType
     * before each request.
     */
    private class NetcodeStepUpReceiver(activity: Activity, payIdType: IdentifierType) :
        StepUpReceiver(activity, null, payIdType)

    /**
     * Gets the eligible account list.
     */
    private fun getEligibleAccounts(): List<Account> {
        /**
         * Keeps only accounts that have approveOverride privilege and are PayId-eligible; with
         * three accounts where one lacks approveOverride, two are listed.
         */
        return UserContext.getInstance().userSummary.accounts
            .filter { it.accountPrivileges.approveOverride && it.isPayIdRegistrationEligible }
    }

    /**
     * Show the warning about relinkedd accounts
     */
    private fun showHeadsUpDialog() {
        // The dialog has only a positive button, so updatePayId runs only when the user taps OK.
        val systemHelper = SystemHelper(context)
        systemHelper
            .showDialog(
                title = getString(R.string.generic_message_heads_up),
                message = getString(R.string.pay_id_mandate_change_linked_account_heads_up),
                negativeText = null,
                negativeListener = null,
                positiveText = getString(R.string.generic_message_oktext),
                positiveListener = { _, _ -> updatePayId() },
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AddPayIdSelectAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        layoutManager = null
        // Dismissed here so the progress dialog does not outlive the fragment.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payid_account))
        registration = arguments?.getParcelable<PayIdRegistrationInfo?>("Rusks")

        // If the registration already carries a chosenAccount, an existing PayId is being relinked
        // rather than a new one registered; this flag picks both the title and what a tap does.
        val fromManagePayId = registration?.chosenAccount != null

        val title = if (fromManagePayId) {
            getString(R.string.update_pay_id_account)
        } else {
            getString(R.string.add_a_pay_id_activity_title)
        }

        // The flag chooses between the modal toolbar and the header in the layout; the same flag
        // is checked again at tap time to pick the navigation route.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.forActivity(activity).setupModalToolbar(title)
            binding.header.visibility = View.GONE
            binding.modalHeader.visibility = View.VISIBLE
        } else {
            ModalHeader.forActivity(activity).setTitle(title)
            binding.header.visibility = View.VISIBLE
            binding.modalHeader.visibility = View.GONE
        }

        layoutManager = LinearLayoutManager(context)

        // Lists the eligible accounts with the registration's current chosenAccount passed as the
        // preselected one; the lambda captures fromManagePayId as computed above.
        adapter = CampfireAccountListAdapter(getEligibleAccounts(), {
            selectedAccount = it
            if (fromManagePayId) {
                showHeadsUpDialog()
            } else {
                // Stores the pick on the shared registration before it is handed to the confirm
                // step under the "Rusks" key.
                registration?.chosenAccount = it

                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                    BaseNavigator.getOrCreateForFragment(this, createParcelableBundle("Rusks", registration)).launch()
                } else {
                    startActivity(Intent(context, AddAPayIdConfirmActivity::class.java).putExtra("Rusks", registration))
                }
            }
        }, registration?.chosenAccount)
        binding.accountList.layoutManager = layoutManager
        binding.accountList.adapter = adapter
    }

    /**
     * The receiver starts as IdentifierType.NONE and is kept in stepUpReceiver so updatePayId can
     * set the real type later.
     */
    override fun createStepUpBroadcastReceiver(activity: Activity, request: NetworkRequestParams<*>?): RollingKeyStepUpReceiver {
        stepUpReceiver = NetcodeStepUpReceiver(activity, IdentifierType.NONE)
        return stepUpReceiver!!
    }

    /**
     * Updates the PayId with the selected account by dispatching an update request with the account key and PayId guid
     */
    private fun updatePayId() {
        // Splits the account number with FullName.parse, storing its lastName part as the PayId's
        // accountNumber and its firstName part as accountPrefix; this changes chosenPayId in
        // place, and the success handler later passes that same object to maintenance.
        val accountDetails = FullName.parse(selectedAccount?.accountNumber)
        registration?.chosenPayId?.accountNumber = accountDetails.lastName
        registration?.chosenPayId?.accountPrefix = accountDetails.firstName

        val accountKey = selectedAccount?.accountKey
        val guid = registration?.chosenPayId?.guid
        // The response receiver is registered once, before the first request is sent, so a quick
        // reply cannot arrive unheard.
        if (!updateReceiverRegistered) {
            registerUpdateReceiver()
            updateReceiverRegistered = true
        }

        // Without a context nothing is sent and no dialog is shown, although the response receiver
        // may already be registered.
        context?.let { ctx ->
            val request = PayIdAccountUpdateRequest(guid, accountKey)
            // Sets the type parsed from the chosen PayId's type string, so the receiver no longer
            // carries NONE when the request goes out.
            stepUpReceiver?.payIdType = IdentifierType.parse(registration?.chosenPayId?.type)
            RequestDispatcher.forTag(AddAPayIdSelectAccountFragment::class.java.simpleName).dispatch(ctx, request)

            val dialogBuilder = ReceiverProgressDialogBuilder(ctx)
            // Links the dialog to request.actionName with the updating message;
            // setCancelableFlag(false) keeps the user from dismissing it while the update runs.
            dialogBuilder.addAction(getString(R.string.pay_id_maintenance_pay_id_updating), request.actionName)
            dialogBuilder.setCancelableFlag(false)
            dialogBuilder.create()
            dialogBuilder.show()
            progressDialog = dialogBuilder
        }
    }
    /**
     * Listens for the account update response and opens PayId maintenance when it succeeds
     */
    private fun registerUpdateReceiver() {
        // Bound to the fragment lifecycle and to the update-response action; the same string is
        // also the extra key that holds the ApiResponse.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.pay_id_account_update_response",
        ) { _, incomingIntent ->

            val apiResponse =
                incomingIntent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.pay_id_account_update_response")
            // A missing extra, a null response or a false isSuccess all count as failure, and in
            // that case this handler does nothing.
            val isSuccessful = apiResponse?.response?.isSuccess == true
            if (isSuccessful) {
                // Finishes the host activity first, then starts maintenance with the updated
                // chosenPayId.
                activity?.let { ActivityCompat.finishAfterTransition(it) }
                startActivity(
                    Intent(context, PayIdMaintenanceActivity::class.java)
                        .putExtra("payIdIntroPayId", registration?.chosenPayId),
                )
            }
        }
    }
}
