/*
 * A confirmation screen for changing an account's credit limit, which shows the current and new
 * limits passed in as arguments. After the user confirms in a dialog, it sends a limit update
 * request, and a successful update broadcast triggers a reload of the user summary. A successful
 * reload stores the summary, swaps the refreshed account into the arguments and navigates to the
 * updated screen. Failures go through a custom error receiver that resets the confirm button and,
 * when the error carries a payload, routes to a contact-us screen.
 */
package au.com.brirenix.mobile.components.creditlimit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.Response2
import app.binding.ConfirmCreditLimitBinding
import app.request.CreditLimitUpdateRequest
import app.request.UserSummaryRequest
import app.response.CustomerProfile
import app.ui.ext.ViewUtils
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import java.math.BigDecimal

class ConfirmCreditLimitFragment : BaseFragment() {

    private lateinit var binding: ConfirmCreditLimitBinding
    private lateinit var userSummary: CustomerProfile

    private var selectedAccount: Account? = null
    private var currentLimit: BigDecimal? = null
    private var newLimit: BigDecimal? = null

    /**
     * Set while a request is pending so that onResume can restore the waiting button. It is
     * cleared only by resetConfirmButton.
     */
    private var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConfirmCreditLimitBinding.inflate(inflater, container, false)
        // The button getter reads binding, so this call must follow the inflate above.
        ViewUtils.setClickAction(confirmButton, this::showConfirmationDialog)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (isLoading) {
            showWaitingButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectedAccount = arguments?.getParcelable("selectedAccount")
        // Both limits are required arguments, because the cast to a non-null BigDecimal throws if
        // either one is absent.
        currentLimit = arguments?.getSerializable("manageCreditLimitCurrentLimit") as BigDecimal
        newLimit = arguments?.getSerializable("manageCreditLimitNewLimit") as BigDecimal
        currentLimitLabel.title = FormatUtils.formatWholeDollarsPlain(currentLimit)
        newLimitLabel.title = FormatUtils.formatWholeDollarsPlain(newLimit)

        resetConfirmButton()
        registerReceivers()

        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_change_credit_limit_confirm))
    }

    /**
     * The update response and the summary reload arrive as broadcasts whose action and extra key
     * share one name, so each receiver reads its ApiResponse under that name.
     */
    private fun registerReceivers() {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            CREDIT_LIMIT_UPDATE,
            this::onCreditLimitUpdate
        )

        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            UserSummaryRequest.REQUEST_NAME
        ) { context, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>?>(UserSummaryRequest.REQUEST_NAME)
            if (response != null) {
                val apiStatus = response.result
                val details = response.payload as CustomerProfile?
                if (details != null) {
                    // The field is assigned whenever a payload arrives, even on failure. The user
                    // context and navigation are touched only on success with a non-null context.
                    userSummary = details
                    if (apiStatus.isSuccess && context != null) {
                        UserContext.getInstance().setUserSummary(userSummary)
                        UserContext.getInstance().clearBalancesRefreshed()

                        // Replaces the passed account with the matching one from the fresh
                        // summary, so the next screen receives the reloaded account object.
                        arguments?.putParcelable(
                            "selectedAccount",
                            userSummary.findAccountByNumber(selectedAccount?.accountNumber)
                        )
                        BaseNavigator.obtainFromFragment(this, arguments).showCreditLimitUpdated()
                    }
                }
            }
        }
    }

    private fun onPositiveDialogClick(di: DialogInterface?, which: Int) {
        context?.let {
            showWaitingButton()

            // Reads the summary held by UserContext and shadows the field, which is set only once
            // a summary response has arrived.
            val userSummary = UserContext.getInstance().userSummary

            // BigDecimal.toInt drops any fraction, so a limit of 2500.75 is sent as 2500. If
            // either limit is null, no request is sent and the button stays in its waiting state.
            val newLimitInt = newLimit?.toInt()
            val currentLimitInt = currentLimit?.toInt()
            if (newLimitInt != null &&
                currentLimitInt != null
            ) {
                val creditLimitUpdateRequest = CreditLimitUpdateRequest(
                    selectedAccount?.accountGUID,
                    selectedAccount?.accountKey,
                    userSummary.customerGuid,
                    newLimitInt,
                    currentLimitInt
                )

                RequestDispatcher.withTag("ConfirmCreditLimitFragment")
                    .send(it, creditLimitUpdateRequest)
            }
        }
    }

    /**
     * Cancelling leaves this screen entirely rather than only closing the dialog.
     */
    private fun onNegativeDialogClick(di: DialogInterface?, which: Int) {
        BaseNavigator.obtainFromFragment(this, arguments).navigateBack()
    }

    private fun showConfirmationDialog(view: View) {
        val dialog = CampfireDialogFragment(
            title = getString(R.string.confirm_limit_dialog_title),
            contentText = getString(R.string.confirm_limit_dialog_message),
            positiveText = getString(R.string.confirm_limit_dialog_positive),
            negativeText = getString(R.string.confirm_limit_dialog_negative),
            positiveListener = DialogInterface.OnClickListener(this::onPositiveDialogClick),
            negativeListener = DialogInterface.OnClickListener(this::onNegativeDialogClick)
        )
        dialog.show(childFragmentManager, "ConfirmCreditLimitFragment")
    }

    private fun showWaitingButton() {
        isLoading = true
        confirmButton.setStateWaiting(getString(R.string.confirm_credit_limit_decrease_loading_text))
    }

    private fun resetConfirmButton() {
        isLoading = false
        confirmButton.setStateInitial(getString(R.string.confirm_limit_change_button_title))
    }

    /**
     * Only a successful update triggers the summary reload; any other response is ignored here.
     */
    private fun onCreditLimitUpdate(context: Context?, intent: Intent?) {
        val response = intent?.getParcelableExtra<ApiResponse<*>?>(CREDIT_LIMIT_UPDATE)
        response?.let {
            val apiStatus = response.result
            if (apiStatus.isSuccess && context != null) {
                RequestDispatcher.withTag("ConfirmCreditLimitFragment")
                    .send(context, UserSummaryRequest())
            }
        }
    }

    private val confirmButton
        get() = binding.confirmCreditLimitUpdateLimitButton

    private val currentLimitLabel
        get() = binding.confirmCreditLimitCurrentLimitLabel

    private val newLimitLabel
        get() = binding.confirmCreditLimitNewLimitLabel

    /**
     * Replaces the base error handling for this fragment. A failure with an error payload goes to
     * a contact-us screen, and every other case falls back to the base receiver.
     */
    class ContactUsErrorReceiver constructor(activity: Activity, private val fragment: ConfirmCreditLimitFragment) : ErrorDialogReceiver(activity) {

        /**
         * Whenever the base receiver shows its dialog, the confirm button also returns to its
         * initial state so the user can try again.
         */
        override fun showErrorDialog() {
            super.showErrorDialog()
            fragment.resetConfirmButton()
        }

        override fun onReceive(context: Context, intent: Intent) {
            // The response is stored under the intent's own action name, which serves as the extra
            // key.
            val result = intent.getParcelableExtra<ApiResponse<*>>(intent.action)
            val description = result.result
            val errorDetails = result.payload

            // Falls back to a generic contact-us description when the error carries no message.
            var message = description.message
            if (message == null) {
                message =
                    fragment.getString(R.string.manage_credit_limit_contact_us_description)
            }
            // A success, or a failure without a payload, is handed to the base receiver unchanged.
            if (description.isSuccess || errorDetails == null) {
                super.onReceive(context, intent)
                return
            }

            fragment.resetConfirmButton()

            // The bundle passes the message, a fixed header and two analytics strings to the
            // contact-us navigation.
            val bundle = Bundle().apply {
                putString("contactUsMessage", message)
                putString(
                    "contactUsHeader",
                    fragment.getString(R.string.manage_credit_limit_contact_us_header)
                )
                putString(
                    "trackingValue",
                    fragment.getString(R.string.analytics_change_credit_limit_contact_us)
                )
                putString(
                    "trackingFeatureName",
                    fragment.getString(R.string.analytics_change_credit_limit_call_us_feature_name)
                )
            }

            BaseNavigator.obtainFromFragment(fragment, bundle).showContactUs()
        }
    }

    /**
     * Hooks the custom receiver into the base fragment's handling of service errors.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        ContactUsErrorReceiver(activity, this)

    companion object {
        // Used both as the broadcast action and as the extra key for the update response.
        private const val CREDIT_LIMIT_UPDATE = "au.com.brirenix.mobile.actions.credit_limit_update"
    }
}
