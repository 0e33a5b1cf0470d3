/*
 * Shows a confirmation screen for a PayID registration built from a parcelable in the fragment
 * arguments, then sends the registration when the user confirms. onViewCreated reads confirmData,
 * fills the tiles and registers two lifecycle-aware broadcast receivers before the confirm button
 * can dispatch anything. The confirm button calls registerAvailablePayId, which updates the
 * step-up receiver's type, dispatches the request and shows a progress dialog. The registration
 * receiver then opens the success screen, offers a verification request when the payload reports
 * the PayID as unavailable, or shows a locked-account dialog. A successful verification response
 * leads to the unavailable screen.
 */
package au.com.brirenix.mobile.components.payId

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.registration.PayIdRegistrationSuccessActivity
import au.com.brirenix.mobile.activity.payid.registration.PayIdUnavailableActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.StepUpReceiver

import accounts.ErrorCode
import accounts.UserContext

import analytics.AnalyticsTracker

import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.RequestDispatcher

import app.activity.BaseNavigator

import app.binding.ConfirmPayIdBinding

import app.features.FeatureFlag

import app.request.PayIdVerificationRequest
import app.request.RegisterAvailablePayIdRequest

import app.response.PayIdInfoResponse

import app.ui.ReceiverProgressDialogBuilder

import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.SystemHelper

import payments.PayIdRegistrationInfo
import payments.IdentifierType

class AddAPayIdConfirmFragment : AppNavFragment() {
    private lateinit var binding: ConfirmPayIdBinding
    /**
     * Held so onDestroy can dismiss the dialog opened by registerAvailablePayId.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Set by createStepUpBroadcastReceiver. It stays null until that override is called, and
     * registerAvailablePayId's null-safe call then skips the type update.
     */
    private var stepUpReceiver: StepUpReceiver? = null
    /**
     * Filled from the arguments in onViewCreated. Every read goes through null-safe calls, so
     * missing data leaves the tiles blank and makes confirm return early.
     */
    private var confirmData: PayIdRegistrationInfo? = null

    companion object {}

    public override fun createStepUpBroadcastReceiver(activity: Activity, params: NetworkRequestParams<*>?):
            StepUpReceiver
    {
        // Starts with IdentifierType.NONE. registerAvailablePayId replaces the type with the
        // chosen one before dispatching.
        stepUpReceiver = PayIdStepUpReceiver(activity, IdentifierType.NONE)
        return stepUpReceiver as StepUpReceiver
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConfirmPayIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here means the progress dialog does not stay attached after the fragment is
        // destroyed. Clearing the field drops the reference.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getParcelable returns null when the "Rusks" key is absent, which leaves confirmData
        // null.
        confirmData = arguments?.getParcelable("Rusks")

        // The type is stored as a string and compared with enum names. Any type other than EMAL or
        // MOBL tracks no page.
        if (confirmData?.chosenPayId?.type == IdentifierType.EMAL.name) {
            AnalyticsTracker.getInstance().trackPage(
                getString(R.string.analytics_payid_email_confirmed))
        } else if (confirmData?.chosenPayId?.type == IdentifierType.MOBL.name) {
            AnalyticsTracker.getInstance().trackPage(
                getString(R.string.analytics_payid_mobile_confirmed))
        }

        // The feature flag chooses a modal toolbar or a plain title, and shows exactly one of the
        // two headings.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.getInstance(activity).setupModalToolbar(
                getString(R.string.add_a_pay_id_activity_title))
            binding.confirmPayIdHeading.visibility = View.GONE
            binding.confirmPayIdModalHeading.visibility = View.VISIBLE
        } else {
            ModalHeader.getInstance(activity).setTitle(
                getString(R.string.add_a_pay_id_activity_title))
            binding.confirmPayIdHeading.visibility = View.VISIBLE
            binding.confirmPayIdModalHeading.visibility = View.GONE
        }

        binding.payIdTile.title = confirmData?.chosenPayId?.hashValue
        binding.payIdNameTile.title = confirmData?.chosenName

        confirmData?.chosenAccount?.let {
            binding.linkedAccountTile.title = it.accountNickName
            // Produces two lines. For example, account number 123 gives "123" followed by a
            // newline and the formatted available-balance string.
            binding.linkedAccountTile.content = String.format("%s\n%s", it.accountNumber, getString(
                    R.string.add_a_pay_id_confirm_account_balance, FormatUtils.formatCurrency(
                        it.accountAvailableBalance)))
        }

        // The browser intent is built at click time but only started if the user picks the open
        // button. The cancel button just cancels the dialog.
        binding.termsAndConditionsTxt.setOnClickListener(DebouncedClickListener { view ->
            val url = Uri.parse(getString(R.string.pay_id_full_terms_url))
            val intent = Intent(Intent.ACTION_VIEW, url)
            val systemHelper = SystemHelper(context)
            systemHelper.showDialog(
                getString(R.string.generic_message_dialog_header),
                getString(R.string.generic_message_open_in_browser),
                getString(R.string.generic_message_canceltext),
                { dialogInterface, _ -> dialogInterface.cancel() },
                getString(R.string.generic_message_open),
                { _, _ -> startActivity(intent) }
            )
        })

        // Registration happens here, before the confirm click handler is set, so responses to
        // requests from this view have a listener.
        registerBroadcastReceivers()

        // Analytics is tracked first, then the request is sent. As with page tracking, types other
        // than EMAL and MOBL track nothing.
        binding.btnConfirmPayId.setOnClickListener (DebouncedClickListener{ view ->
            if (confirmData?.chosenPayId?.type == IdentifierType.EMAL.name) {
                AnalyticsTracker.getInstance().trackTaskConfirmed(
                    getString(R.string.analytics_payid_add_email_task))
            } else if (confirmData?.chosenPayId?.type == IdentifierType.MOBL.name) {
                AnalyticsTracker.getInstance().trackTaskConfirmed(
                    getString(R.string.analytics_payid_add_mobile_task))
            }
            registerAvailablePayId()
        })
    }

    /**
     * Returns without sending anything or showing a dialog when the name, type or account key is
     * missing. A missing hash value does not block the request.
     */
    private fun registerAvailablePayId() {
        val chosenName: String? = confirmData?.chosenName
        val payIdType: String? = confirmData?.chosenPayId?.type
        val accountKey: String? = confirmData?.chosenAccount?.accountKey
        val hashValue: String = confirmData?.chosenPayId?.hashValue ?: ""
        if (chosenName == null || payIdType == null || accountKey == null) {
            return
        }

        // With no context the whole block is skipped, so no request is sent and no dialog is
        // shown.
        context?.let {
            stepUpReceiver?.payIdType = IdentifierType.parse(payIdType)
            val request = RegisterAvailablePayIdRequest(
                UserContext.getInstance().userSummary.customerGuid, IdentifierType.parse(payIdType),
                chosenName, accountKey, hashValue
            )
            RequestDispatcher.forTag(AddAPayIdConfirmFragment::class.java.simpleName)
                .dispatch(it, request)
            val dialog = ReceiverProgressDialogBuilder(it)
            // The dialog is bound to the same action name that the first broadcast receiver
            // listens on.
            dialog.addAction("", request.actionName)
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            loadingDialog = dialog
        }
    }

    /**
     * Only the EMAL type sends its hash value; every other type sends an empty value. If the type
     * is null, the null check below stops the request.
     */
    private fun sendVerificationRequest() {
        val payIdType: String? = confirmData?.chosenPayId?.type
        val value: String? = if (payIdType == "EMAL") {
            confirmData?.chosenPayId?.hashValue
        } else {
            ""
        }

        context?.let {
            if (payIdType != null && value != null) {
                val request = PayIdVerificationRequest(
                    UserContext.getInstance().userSummary.customerGuid, payIdType, value)
                RequestDispatcher.forTag(AddAPayIdConfirmFragment::class.java.simpleName)
                    .dispatch(it, request)
            }
        }
    }

    private fun registerBroadcastReceivers() {
        // Both receivers are tied to the fragment lifecycle. This one handles the registration
        // response, and the one below handles the verification response.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            RegisterAvailablePayIdRequest.actionName


        ) { _, intent ->
            intent?.let {

                val registerAvailablePayIdResponse = it.getParcelableExtra<ApiResponse<*>>(RegisterAvailablePayIdRequest.actionName)
                registerAvailablePayIdResponse?.let {

                    // Success with a payload whose available flag is false opens the unavailable
                    // dialog. Success with a null or available payload opens the success screen. A
                    // failure is handled only when it carries the locked code; other failures get
                    // no handling in this receiver.
                    if (it.status.isSuccess) {

                        // The cast is to a nullable type, so a null payload reaches the else
                        // branch and is treated as a registration success.
                        val payIdInfoResponse = it.payload as PayIdInfoResponse?

                        if (payIdInfoResponse != null && !payIdInfoResponse.available) {
                            // The cancel button finishes the host activity with its transition.
                            // The open button sends the verification request, whose response the
                            // second receiver handles.
                            val systemHelper = SystemHelper(context)
                            systemHelper.showDialog(
                                getString(R.string.add_a_pay_id_unavailable_title),
                                getString(R.string.add_a_pay_id_unavailable_description),
                                getString(R.string.generic_message_canceltext),
                                { _, _ ->
                                    activity?.let { host -> ActivityCompat.finishAfterTransition(host) }
                                },
                                getString(R.string.generic_message_open),
                                { _, _ ->
                                    sendVerificationRequest()
                                }
                            )
                        } else {
                            val intent = Intent(context, PayIdRegistrationSuccessActivity::class.java)
                            // The extra holds the type string. If confirmData or its type is null,
                            // toString() yields "null".
                            startActivity(intent.putExtra("Quiche",
                                confirmData?.chosenPayId?.type.toString()))

                            // In the modal flow the host activity is closed once the success
                            // screen has been started.
                            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                                activity?.finish()
                            }
                        }
                    }
                    else if (it.status.code == ErrorCode.PAYID_LOCKED_FRAUD_LEGAL.code) {
                        val systemHelper = SystemHelper(context)
                        systemHelper.showDialog(
                            it.status.title,
                            it.status.message,
                            getString(R.string.generic_message_oktext),
                            null,
                            getString(R.string.generic_message_call_us),
                            { _, _ ->
                                BaseNavigator.Factory.getOrCreateForFragment(this).navigateToCallUs()
                            })
                    }
                }
            }
        }

        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle, context, PayIdVerificationRequest.ACTION_NAME
        ) { _, intent ->

            val pairApiResponse: ApiResponse<*>? = intent?.getParcelableExtra(
                PayIdVerificationRequest.ACTION_NAME)

            // Only a success status triggers navigation. A missing intent, a missing extra or a
            // failure does nothing.
            if (pairApiResponse?.status?.isSuccess == true) {

                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                    // The modal flow navigates through BaseNavigator, and the non-modal flow
                    // starts PayIdUnavailableActivity directly.
                    BaseNavigator.Factory.getOrCreateForFragment(this).navigateToPayIdUnavailable()
                } else {
                    val intent = Intent(context, PayIdUnavailableActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    public override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Replaces the base error receiver with one that can skip the locked-PayID case.
        return PayIdErrorReceiver(activity)
    }

    private class PayIdErrorReceiver(activity: Activity) : ErrorDialogReceiver(activity) {
        // A locked PayID is handled by the fragment's own dialog, so the generic error is skipped
        override fun onReceive(context: Context?, intent: Intent?) {
            val response = intent?.getParcelableExtra<ApiResponse<*>?>(
                RegisterAvailablePayIdRequest.actionName)
            // The check reads only the registration action's extra. Intents without that extra, or
            // with any other code, fall through to the generic handling.
            if (response?.status?.code != ErrorCode.PAYID_LOCKED_FRAUD_LEGAL.code) {
                super.onReceive(context, intent)
            }
        }
    }

    /**
     * Overrides nothing. It only fixes the StepUpReceiver constructor's second argument to null.
     */
    private class PayIdStepUpReceiver(activity: Activity, payIdType: IdentifierType)
        : StepUpReceiver(activity, null, payIdType)
}
