/*
 * Lets the user pick a PayID name from a server-supplied list, either while registering a new
 * PayID or while renaming an existing one. When the view is created, the fragment dispatches a
 * names request and shows a blocking progress dialog. A lifecycle-bound receiver, registered in
 * onCreate, takes the result and builds the list adapter. Whether the incoming registration info
 * already holds a chosen name decides the mode: in rename mode a tap sends an update request, and
 * otherwise a tap moves on to account selection or confirmation. A feature toggle switches between
 * modal navigation and plain activities throughout.
 */
package au.com.brirenix.mobile.components.payId

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseNavigator
import app.adapters.PayIdNameAdapter
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.AddPayIdSelectNameBinding
import app.features.FeatureFlag
import app.request.PayIdNamesRequest
import app.request.UpdatePayIdNameRequest
import app.response.AliasList
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.util.FeatureToggles
import app.util.ModalHeader
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdMaintenanceActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdConfirmActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectAccountActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import au.com.brirenix.mobile.receivers.StepUpReceiver
import payments.IdentifierType
import payments.PayIdRegistrationInfo

class AddAPayIdSelectNameFragment : AppNavFragment() {

    private lateinit var binding: AddPayIdSelectNameBinding
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: PayIdNameAdapter? = null
    private var progressDialogBuilder: ReceiverProgressDialogBuilder? = null
    /**
     * Read from the "Rusks" argument, then mutated with the picked name and passed on under the
     * same key, so the next screen sees the selection.
     */
    private var payIdRegistrationInfo: PayIdRegistrationInfo? = null
    /**
     * Kept so updatePayIdName can set the PayID type on the step-up receiver before it dispatches
     * the update.
     */
    private var stepUpReceiver: StepUpReceiver? = null

    /**
     * Passes null as the middle constructor argument; the type given here is overwritten by
     * updatePayIdName in rename mode.
     */
    class PayIdStepUpReceiver(activity: Activity, payIdType: IdentifierType) : StepUpReceiver(
        activity,
        null,
        payIdType
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payid_name))
        /**
         * If the argument is missing, this stays null, so the title falls back to the add title
         * and taps go to setPayIdName.
         */
        payIdRegistrationInfo = arguments?.getParcelable("Rusks")

        /**
         * A non-null chosenName marks rename mode: an existing PayID that already has a name gets
         * the update title, while a fresh registration gets the add title.
         */
        val title = payIdRegistrationInfo?.chosenName?. let {
            getString(R.string.payid_select_name_update_name_title)
        } ?: getString(R.string.add_a_pay_id_activity_title)

        /**
         * With the modal toggle on, the modal toolbar and modal heading are used and the in-page
         * title is hidden; with it off, the reverse applies.
         */
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.getInstance(activity).setupModalToolbar(title)
            binding.selectNameTitle.visibility = View.GONE
            binding.selectPayIdNameModalHeading.visibility = View.VISIBLE
        } else {
            ModalHeader.getInstance(activity).setTitle(title)
            binding.selectNameTitle.visibility = View.VISIBLE
            binding.selectPayIdNameModalHeading.visibility = View.GONE
        }

        layoutManager = LinearLayoutManager(context)
        /**
         * If there is no context, no request is sent and no dialog is shown, so the list stays
         * empty.
         */
        context?.let { nonNullContext ->
            val request =
                PayIdNamesRequest(UserContext.getInstance().userSummary.customerGuid)
            // The result comes back as a broadcast under the request's action name and is handled
            // by the first receiver set up in registerReceivers.
            RequestDispatcher.getDispatcher(AddAPayIdSelectNameFragment::class.java.simpleName)
                .dispatch(nonNullContext, request)
            // The dialog is tied to the request's action and cannot be cancelled, so the user
            // waits for the response; it is stored so onDestroy can dismiss it.
            ReceiverProgressDialogBuilder(nonNullContext).also {
                it.addAction("", request.actionName)
                it.setCancelableFlag(false)
                it.create()
                it.show()
                progressDialogBuilder = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before onViewCreated dispatches the names request, means the receivers
        // already exist when its broadcast arrives.
        registerReceivers()
    }

    // Listens for the name list result and for the result of a name update.
    private fun registerReceivers() {
        // On a failed or missing response nothing happens and the list stays empty; a successful
        // response with null names yields an empty list.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = PayIdNamesRequest.ACTION_NAME
        ) { _, intent ->
            val response =
                intent?.getParcelableExtra<ApiResponse<*>>(PayIdNamesRequest.ACTION_NAME)
            val responseSuccess = response?.response?.isSuccess == true
            if (responseSuccess) {
                val names =
                    (response?.payload as AliasList?)?.names ?: arrayListOf<String>()
                setupNameList(names)
            }
        }

        // Handles the rename result; a failed response leaves the user on this screen.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "UpdatePayIdNameRequest"
        ) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>?>(
                "UpdatePayIdNameRequest"
            )
            if (response?.response?.isSuccess == true) {
                // Copies the new name onto the PayID that is handed to the maintenance screen, so
                // it shows the updated name.
                payIdRegistrationInfo?.chosenPayId?.name = payIdRegistrationInfo?.chosenName
                // Finishes this activity and the ones below it in the task, so back navigation
                // from the maintenance screen does not return to this flow.
                activity?.let { ActivityCompat.finishAffinity(it) }
                startActivity(
                    Intent(
                        context,
                        PayIdMaintenanceActivity::class.java
                    ).putExtra("payIdIntroPayId", payIdRegistrationInfo?.chosenPayId)
                )
            }
        }
    }

    override fun createStepUpBroadcastReceiver(
        activity: Activity,
        params: NetworkRequestParams<*>?
    ): RollingKeyStepUpReceiver {
        // Starts with IdentifierType.NONE; the instance is stored so updatePayIdName can later set
        // the real type.
        return PayIdStepUpReceiver(
            activity,
            IdentifierType.NONE
        ).also {
            stepUpReceiver = it
        }
    }

    private fun setupNameList(names: List<String>) {
        // An empty string when no name is chosen, passed to the adapter as the current selection.
        val currentName: String = payIdRegistrationInfo?.chosenName.orEmpty()
        // The tap callback is picked by mode: updatePayIdName for a rename, setPayIdName for a new
        // registration.
        adapter = payIdRegistrationInfo?.chosenName?.let {
            PayIdNameAdapter(names, ::updatePayIdName, currentName)
        } ?: run {
            PayIdNameAdapter(names, ::setPayIdName, currentName)
        }
        binding.selectNameList.layoutManager = layoutManager
        binding.selectNameList.adapter = adapter
    }

    /**
     * Sends the rename request for the existing PayID identified by chosenPayId.guid.
     */
    private fun updatePayIdName(name: String) {
        payIdRegistrationInfo?.chosenName = name
        // A PayID with no type defaults to the MOBL name before parsing, e.g. null type →
        // IdentifierType.MOBL.
        val type = payIdRegistrationInfo?.chosenPayId?.type ?: IdentifierType.MOBL.name
        stepUpReceiver?.payIdType = IdentifierType.parse(type)
        val request = UpdatePayIdNameRequest(
            payIdName = payIdRegistrationInfo?.chosenName,
            payIdGuid = payIdRegistrationInfo?.chosenPayId?.guid
        )

        context?.let {
            RequestDispatcher.getDispatcher(AddAPayIdSelectNameFragment::class.java.name).dispatch(it, request)

            // This dialog replaces the stored one, and the update receiver in registerReceivers
            // handles the result.
            val builder = ReceiverProgressDialogBuilder(it)
            builder.addAction(
                getString(R.string.pay_id_maintenance_pay_id_updating),
                request.actionName
            )
            builder.setCancelableFlag(false)
            builder.create()
            builder.show()

            progressDialogBuilder = builder
        }
    }

    /**
     * Records the pick and moves forward in registration: to confirmation if an account is already
     * chosen, otherwise to account selection.
     */
    private fun setPayIdName(name: String) {
        payIdRegistrationInfo?.chosenName = name
        if (payIdRegistrationInfo?.chosenAccount != null) {
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                // Modal mode shows the confirmation step via show(), while the account-selection
                // branch below uses showNext().
                BaseNavigator.getInstance(this, createParcelableBundle("Rusks", payIdRegistrationInfo))
                    .show()
            } else {
                startActivity(
                    Intent(
                        context,
                        AddAPayIdConfirmActivity::class.java
                    ).putExtra(
                        "Rusks",
                        payIdRegistrationInfo
                    )
                )
            }
        } else {
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                BaseNavigator.getInstance(this, createParcelableBundle("Rusks", payIdRegistrationInfo))
                    .showNext()
            } else {
                startActivity(
                    Intent(
                        context,
                        AddAPayIdSelectAccountActivity::class.java
                    ).putExtra(
                        "Rusks",
                        payIdRegistrationInfo
                    )
                )
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding must be inflated here before onViewCreated, which reads its views.
        binding = AddPayIdSelectNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        layoutManager = null

        // Dismisses any dialog still showing so it does not outlive the fragment.
        progressDialogBuilder?.dismiss()
        progressDialogBuilder = null
    }
}
