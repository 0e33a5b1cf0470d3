/*
 * Shows the customer's PayIds, narrowed to one account when one is supplied, and decides what
 * tapping a PayId or the add button does. onViewCreated reads the arguments, registers four
 * broadcast receivers bound to the view lifecycle and asks for registration eligibility; onResume
 * asks for a fresh PayId list each time. Each request is sent through RequestDispatcher and
 * answered by a broadcast under the request's action name; the receivers store results in fields
 * and call showPayIds, which rebuilds the adapter, the visibility states and the add-button
 * behaviour. The add button reads whatever eligibility result was stored at the time showPayIds
 * last ran, because the eligibility receiver only stores its result and does not redraw.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdMaintenanceActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdTypeSelectionActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import au.com.brirenix.mobile.receivers.StepUpReceiver
import accounts.UserContext
import app.adapters.PayIdAdapter
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.binding.PayIdsBinding
import app.features.FeatureFlag
import app.activity.BaseNavigator
import payments.AccountStatus
import payments.PayId
import payments.PayIdRegistrationInfo
import payments.IdentifierType
import app.request.PayIdRegistrationEligibleRequest
import app.request.PayIdReverifyRequest
import app.request.PayIdTypeEligibilitiesRequest
import app.request.PayIdsEligibleRequest
import app.response.CustomerEligibilityResponse
import app.response.PayIdsResponse
import app.response.PayidRegistrationResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.FeatureToggles
import app.util.FullName
import app.util.SystemHelper

/**
 * Use [PayIdsFragment.newInstance] to create instances of this fragment.
 *
 */
class PayIdsFragment : AppNavFragment() {
    /**
     * Puts the account under its class name and the mode flag under "IS_ACTIVITY_MODE";
     * onViewCreated reads the account from this bundle only in activity mode, and otherwise reads
     * it through PayIdsFragmentArgs.
     */
    companion object Factory {
        fun newInstance(account: Account?, isActivityMode: Boolean): PayIdsFragment =
            PayIdsFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(Account::class.java.name, account)
                    putBoolean("IS_ACTIVITY_MODE", isActivityMode)
                }
            }
    }

    /**
     * Null until a successful refresh response arrives, and reset to null by every refresh
     * request, so the derived lists are empty in between.
     */
    private var payIds: List<PayId>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: PayIdAdapter? = null
    /**
     * Stays null until the eligibility broadcast succeeds; showPayIds treats a null here as "no
     * flag set".
     */
    private var registrationEligibility: CustomerEligibilityResponse? = null
    private var account: Account? = null
    private var selectedPayId: PayId? = null
    /**
     * Holds only the most recently created dialog; onPause and onDestroy dismiss whatever it
     * holds.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Cleared after the first successful list response, so the reverification notice can appear at
     * most once per fragment instance.
     */
    private var isFirstLoad: Boolean = true

    private val userContext = UserContext.getInstance()
    private var isActivityMode: Boolean = false
    override val viewToPadId: Int
        get() = R.id.fragmentPayIdsPaddedScrollView
    private lateinit var binding: PayIdsBinding

    /**
     * Clears the current list before asking again, so a stale list is not shown if the response
     * fails. When the fragment has no context the list is still cleared but nothing is sent.
     */
    private fun requestPayIdRefresh() {
        payIds = null

        val request = PayIdsEligibleRequest(userContext.userSummary.customerGuid)

        context?.let {
            RequestDispatcher.forTag("PayIdsActivity").send(it, request)

            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), request.actionName)
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Despite its name this asks which PayId types can be registered; the receiver for its action
     * starts the add-a-PayId flow. Only the add button's default branch calls it.
     */
    private fun requestPayIdList() {
        val customerGuid = userContext.userSummary.customerGuid
        val request = PayIdTypeEligibilitiesRequest(customerGuid)

        context?.let {
            RequestDispatcher.forTag("PayIdsActivity").send(it, request)

            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(
                    getString(R.string.generic_message_loading),
                    request.actionName
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Sent with the application context, but the dialog only appears while the fragment still has
     * a context.
     */
    private fun requestRegistrationStatus() {
        val request = PayIdRegistrationEligibleRequest(userContext.userSummary.customerGuid)
        context?.let {
            RequestDispatcher.forTag("PayIdsActivity").send(BrirenixApplication.appContext, request)

            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), request.actionName)
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * Does nothing unless both guids are present. The type is handed to the step-up receiver
     * before sending, replacing the default it was created with.
     */
    private fun startVerification(payIdGuid: String?, reverificationGuid: String?, selectedPayIdType: IdentifierType) {
        if (payIdGuid == null || reverificationGuid == null) {
            return
        }

        val customerGuid = userContext.userSummary.customerGuid
        val request = PayIdReverifyRequest(customerGuid, reverificationGuid, payIdGuid, selectedPayIdType)

        (stepUpBroadcastReceiver as? StepUpReceiver)?.payIdType = selectedPayIdType

        context?.let {
            RequestDispatcher.forTag("PayIdsActivity").send(it, request)
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.pay_id_manage_verifying), request.actionName)
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    /**
     * When an account number is known, keeps visible PayIds whose full name built from prefix and
     * number equals it; otherwise keeps visible PayIds that belong to any of the user's accounts.
     * With no list loaded both branches give an empty list.
     */
    private val filteredPayIds: List<PayId>
        get() = account?.accountNumber?.let { cif ->
            visiblePayIds?.filter { FullName.of(it.accountPrefix, it.accountNumber).fullName == cif }
        } ?: visiblePayIds?.filter { isOnAccount(it) }.orEmpty()

    /**
     * Keeps only the pay ids that are registered or pending, as only these are shown to the user.
     * @return a filtered list of payIds to be shown to user
     */
    private val visiblePayIds: List<PayId>?
        get() = payIds?.filter { it.isRegistered || it.statusCode == AccountStatus.PNDG }

    /**
     * Called after the refresh request in onResume so no stale empty or non-empty tile stays on
     * screen until the response redraws it.
     */
    private fun hideAllStates() {
        binding.notEmptyStateTile.visibility = View.GONE
        binding.emptyStateLayout.visibility = View.GONE
        binding.addPayIdButton.visibility = View.GONE
        binding.learnMoreButton.visibility = View.GONE
    }

    /**
     * Each receiver is tied to viewLifecycleOwner, so it stops with the view and must be
     * registered again for every new view.
     */
    private fun registerReceivers(context: Context) {
        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle, context, PayIdReverifyRequest.ACTION_NAME
        ) { _, intent ->
            val result: ApiResponse<*>? = intent?.getParcelableExtra(PayIdReverifyRequest.ACTION_NAME)
            // On success, clears the reverification guid of the PayId matching the one tapped, so
            // the redrawn row opens maintenance on its next tap instead of verifying again.
            if (result?.response?.isSuccess == true) {
                payIds?.forEach { payId ->
                    if (payId == selectedPayId) {
                        payId.reverificationGuid = null
                    }
                }
                showPayIds()
            }
        }

        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle, context, "au.com.brirenix.mobile.actions.pay_id_registration_eligible"
        ) { _, intent ->
            val result: ApiResponse<*>? =
                intent?.getParcelableExtra("au.com.brirenix.mobile.actions.pay_id_registration_eligible")
            if (result?.response?.isSuccess == true) {
                // Only stored here; the add-button branches pick it up on the next showPayIds.
                registrationEligibility = result.payload as CustomerEligibilityResponse?
            }
        }

        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle, context, PayIdsEligibleRequest.actionName
        ) { _, intent ->
            val result = intent?.getParcelableExtra<ApiResponse<*>>(PayIdsEligibleRequest.actionName)
            if (result?.response?.isSuccess == true) {
                // A null payload leaves payIds null, which showPayIds renders as the empty state.
                payIds = (result.payload as PayIdsResponse?)?.payIds
                showPayIds()

                if (isFirstLoad) {
                    // canBeManaged groups as (not FRAUD and not LEGAL) or ACTI: a FRAUD PayId with
                    // ACTI status counts, a LEGAL one with PNDG status does not. When this dialog
                    // is shown, the early return skips the same-CIF notice for this response.
                    if (filteredPayIds.any { !it.reverificationGuid.isNullOrBlank() && canBeManaged(it) }) {
                        SystemHelper(context).showDialog(
                            title = getString(R.string.pay_id_manage_reverification_required_title),
                            message = getString(R.string.pay_id_manage_reverification_required_description),
                            negativeText = null,
                            negativeListener = null,
                            positiveText = getString(R.string.generic_button_ok_got_it),
                            positiveListener = null
                        )
                        isFirstLoad = false
                        return@LifecycleAwareBroadcastReceiver
                    }
                }

                // Only when no account was supplied: warns that some registered or pending PayIds
                // sit on accounts not in the user's account list.
                if (visiblePayIds?.any { !isOnAccount(it) } == true && account == null) {
                    SystemHelper(context).showDialog(
                        title = getString(R.string.payid_registered_with_same_cif_message_title),
                        message = getString(R.string.payid_registered_with_same_cif_message_description),
                        negativeText = null,
                        negativeListener = null,
                        positiveText = getString(R.string.generic_button_ok),
                        positiveListener = null
                    )
                }

                isFirstLoad = false
            }
        }

        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            PayIdTypeEligibilitiesRequest.ACTION_NAME
        ) { _, intent ->
            val result = intent?.getParcelableExtra<ApiResponse<*>>(PayIdTypeEligibilitiesRequest.ACTION_NAME)
            if (result?.response?.isSuccess == true) {

                val response = result.payload as PayidRegistrationResponse?

                val registrationInfo = PayIdRegistrationInfo(payIds.orEmpty()).apply { chosenAccount = account }

                // Registration goes ahead only when the response allows it and at least one type
                // is eligible; the feature flag chooses between navigator flow and a direct
                // activity, both receiving the same two extras.
                if (response?.canBeRegistered == true && response.payidTypes.any { it.isEligibleToRegister }) {
                    if (FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                        val bundle = Bundle().apply { putParcelable("Rusks", registrationInfo) }
                        bundle.putParcelableArrayList("Scones", ArrayList(response.payidTypes))
                        BaseNavigator.forFragment(this@PayIdsFragment, bundle).flowContinue()

                    } else {
                        context.startActivity(
                            Intent(context, AddAPayIdTypeSelectionActivity::class.java)
                                .putExtra("Rusks", registrationInfo)
                                .putParcelableArrayListExtra("Scones", ArrayList(response.payidTypes))
                        )
                    }
                } else {
                    // registration isn't possible: show the reason
                    SystemHelper(context).showDialog(
                        response?.reasonTitle.takeIf { it.isNullOrBlank().not() } ?: getString(R.string.payids_generic_error_title),
                        response?.reasonDesc.takeIf { it.isNullOrBlank().not() } ?: getString(R.string.payids_generic_error_label),
                        negativeText = null,
                        negativeListener = null,
                        positiveText = getString(R.string.generic_message_oktext),
                        positiveListener = null
                    )
                }
            }
        }
    }

    /**
     * True when the PayId's composed full name equals the account number of any account in the
     * user summary.
     */
    private fun isOnAccount(payId: PayId): Boolean {
        val fullName = FullName.of(payId.accountPrefix, payId.accountNumber).fullName
        return userContext.userSummary.accounts.find { it.accountNumber == fullName } != null
    }

    /**
     * A pay id held for fraud or legal reasons can only be managed while it is active.
     */
    private fun canBeManaged(payId: PayId) =
        payId.statusReason != PayId.StatusReason.FRAUD
            && payId.statusReason != PayId.StatusReason.LEGAL
            || payId.statusCode == AccountStatus.ACTI

    /**
     * Reuses an existing receiver; a new one defaults to MOBL until startVerification sets the
     * real type.
     */
    override fun createStepUpBroadcastReceiver(activity: Activity, request: NetworkRequestParams<*>?): RollingKeyStepUpReceiver =
        stepUpBroadcastReceiver ?: StepUpReceiver(activity, null, IdentifierType.MOBL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PayIdsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops the dialog, adapter and layout manager so they do not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
        adapter = null
        layoutManager = null
    }

    /**
     * Dismisses without clearing the field; onResume sends a new refresh, which creates a fresh
     * dialog.
     */
    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
    }

    /**
     * Runs on every return to the screen, so maintenance or registration done elsewhere shows up
     * in the list.
     */
    override fun onResume() {
        super.onResume()
        requestPayIdRefresh()
        hideAllStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as non-activity mode.
        isActivityMode = arguments?.getBoolean("IS_ACTIVITY_MODE", false) ?: false
        if (isActivityMode) {
            account = arguments?.getParcelable(Account::class.java.name)
            // Remove the toolbar  for activity mode
            view.findViewById<View>(R.id.campfireAppBar).visibility = View.GONE
        } else {
            setupToolbar()
            account = arguments?.let { PayIdsFragmentArgs.fromBundle(it).account }
        }
        // Only the heading changes with an account; the filtering itself happens in
        // filteredPayIds.
        if (account != null) {
            binding.payIdsTitleRow.heading = getString(R.string.payids_pay_id_list_title_registered_to_account)
        }
        // Receivers are bound to the view lifecycle, so they are registered once per view
        // creation and not in onResume.
        context?.let {
            // Created before the receivers so showPayIds always has a layout manager to attach.
            layoutManager = LinearLayoutManager(it)
            registerReceivers(it)
        }
        // Sent once per view creation, unlike the list refresh, which repeats on every resume.
        requestRegistrationStatus()

        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            context?.also { context ->
                SystemHelper(context).openBrowser(getString(R.string.pay_id_learn_more_url))
            }
        })
    }

    /**
     * Builds a new adapter from the current filtered list on every call. A tap on a PayId that has
     * a reverification guid remembers it and starts verification; any other tap opens maintenance
     * with the PayId as an extra.
     */
    private fun showPayIds() {
        adapter = PayIdAdapter(filteredPayIds, { payId ->
            if (!payId.reverificationGuid.isNullOrBlank()) {
                selectedPayId = payId
                startVerification(payId.guid, payId.reverificationGuid, IdentifierType.parse(payId.type))
            } else {
                context?.let {
                    val intent = Intent(it, PayIdMaintenanceActivity::class.java).putExtra(
                        "payIdIntroPayId", payId)
                    it.startActivity(intent)
                }
            }
        }, userContext.userSummary.accounts.filter { !it.isPayIdRegistrationEligible })

        binding.payIdList.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        adapter?.notifyDataSetChanged()

        val isEmpty = filteredPayIds.isEmpty()

        if (isEmpty.not()) {
            binding.notEmptyStateTile.visibility = View.VISIBLE
            binding.emptyStateLayout.visibility = View.GONE
            binding.learnMoreButton.visibility = View.GONE
        } else {
            binding.notEmptyStateTile.visibility = View.GONE
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.learnMoreButton.visibility = View.VISIBLE
        }
        // Shown in both states because hideAllStates hid it during the refresh.
        binding.addPayIdButton.visibility = View.VISIBLE

        // The eligibility values are nullable; comparing with == true or == false makes null match
        // none of the first four branches, so with no stored eligibility the choice falls through
        // to the eligible-account check.
        val hasEligibleAccount = userContext.userSummary.accounts.any { it.isPayIdRegistrationEligible }
        val hasRegisteredMobile = registrationEligibility?.priAuMobile
        val isMobileFrozen = registrationEligibility?.smsStepupFrozen
        val isOtpExempt = registrationEligibility?.smsStepupExempt
        val hasOtpRegistered = registrationEligibility?.smsStepup

        // The listener is only replaced while the fragment is attached to an activity.
        activity?.let { parent ->
            binding.addPayIdButton.setOnClickListener(
                when {
                    isOtpExempt == true -> DebouncedClickListener {
                        SystemHelper(parent).showDialog(
                            title = parent.getString(R.string.add_a_pay_id_otp_exempt_alert_title),
                            message = parent.getString(R.string.add_a_pay_id_otp_exempt_alert_description),
                            negativeText = parent.getString(R.string.add_a_pay_id_no_eligible_accounts_not_now),
                            negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() },
                            positiveText = parent.getString(R.string.generic_message_contact_us),
                            positiveListener = DialogInterface.OnClickListener { _, _ ->
                                BaseNavigator.forFragment(this).contactUs()
                            }
                        )
                    }
                    isMobileFrozen == true -> DebouncedClickListener {
                        SystemHelper(parent).showPhoneDialog(
                            title = parent.getString(R.string.add_a_pay_id_sms_frozen_title),
                            message = parent.getString(R.string.add_a_pay_id_sms_frozen_description),
                            phoneNumber = parent.getString(R.string.contactus_personal_number),
                            negativeText = parent.getString(R.string.add_a_pay_id_sms_frozen_not_now),
                            positiveText = parent.getString(R.string.add_a_pay_id_sms_frozen_confirm)
                        )
                    }
                    // Only reached when not exempt and not frozen; a missing mobile matters here
                    // only if OTP is registered.
                    hasRegisteredMobile == false && hasOtpRegistered == true -> DebouncedClickListener {
                        SystemHelper(parent).showPhoneDialog(
                            title = parent.getString(R.string.add_a_pay_id_no_registered_mobile_title),
                            message = parent.getString(R.string.add_a_pay_id_no_registered_mobile_description),
                            phoneNumber = parent.getString(R.string.contactus_personal_number),
                            negativeText = parent.getString(R.string.add_a_pay_id_no_registered_mobile_not_now),
                            positiveText = parent.getString(R.string.add_a_pay_id_no_registered_mobile_confirm)
                        )
                    }
                    // Without OTP registered the customer is sent to upgrade security before
                    // anything else is checked.
                    hasOtpRegistered == false -> DebouncedClickListener {
                        parent.startActivity(Intent(parent, UpgradeSecurityInformationActivity::class.java))
                    }
                    // Confirming this dialog completes the current navigation flow.
                    !hasEligibleAccount -> DebouncedClickListener {
                        SystemHelper(parent).showDialog(
                            title = parent.getString(R.string.add_a_pay_id_no_eligible_accounts_title),
                            message = parent.getString(R.string.add_a_pay_id_no_eligible_accounts_description),
                            negativeText = parent.getString(R.string.add_a_pay_id_no_eligible_accounts_not_now),
                            negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() },
                            positiveText = parent.getString(R.string.add_a_pay_id_no_eligible_accounts_confirm),
                            positiveListener = DialogInterface.OnClickListener { _, _ ->
                                context?.let { context -> BaseNavigator.get(context).flowComplete() }
                            }
                        )
                    }
                    else -> DebouncedClickListener { requestPayIdList() }
                }
            )
        }
    }

    /**
     * Read from resources each time it is asked for.
     */
    override val title get() = resources.getString(R.string.payids_activity_title)
}
