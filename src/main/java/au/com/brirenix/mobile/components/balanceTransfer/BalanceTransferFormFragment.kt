/*
 * Collects a card number and an amount for the offer passed in the arguments, sends them for
 * validation, and opens the confirmation screen with the returned fee. Two text fields feed focus
 * and text listeners, which reformat values, set error text and recompute whether the submit
 * button is enabled. Submitting shows a non-cancellable progress dialog and sets awaitingResult.
 * The broadcast receiver registered in onCreate clears that flag and, on success, fills
 * transferState and navigates on. Failed responses go to ServiceErrorReceiver, which shows a
 * dialog that either goes back or finishes through retryAction.
 */
package au.com.brirenix.mobile.components.balanceTransfer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.BalanceTransferFormBinding
import app.nav.FinishActivityAction
import app.request.BalanceTransferValidateRequest
import app.response.FeeResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import app.ui.filter.DecimalInputFilter
import app.util.FormatUtils
import app.util.ModalHeader
import accounts.Offer
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import payments.PaymentDetails
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import java.math.BigDecimal

/**
 * A fragment for supplying details required for the application of a balance transfer
 */
class BalanceTransferFormFragment : AppNavFragment(), SimpleNamed   {

    /**
     * Set true by submitTransfer and false when the validation broadcast arrives, so onResume can
     * show the progress dialog again after the fragment returns to the foreground.
     */
    private var awaitingResult = false
    /**
     * Holds the selected offer first, then the fee, amount and card number, and is handed to the
     * confirmation screen as one parcelable.
     */
    private var transferState = PaymentDetails()
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Cleared in onDestroy; every access uses safe calls, so listeners that fire later do nothing.
     */
    private var binding: BalanceTransferFormBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists, and tied to the lifecycle, so a reply to a request
        // sent earlier can still be received.
        registerValidationReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        this.binding = BalanceTransferFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so it does not outlive the fragment, and drops the reference.
        progressDialog?.dismiss()
        progressDialog = null
        binding = null
    }

    /**
     * Shows the validation progress dialog again while a validation request is still pending
     */
    override fun onResume() {
        super.onResume()
        if(awaitingResult) {
            showValidatingDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val offer = it.getParcelable<Offer>(ARG_BUNDLE_SELECTED_OFFER)

            // Without an offer argument the fields are not set up and the next button gets no
            // click action.
            offer?.let {
                transferState.accountRef = offer
                AnalyticsTracker.instance.trackPage(getString(R.string.site_cat_balance_transfer_details))
                ModalHeader.getInstance(activity)
                    .setTitle(getString(R.string.balance_transfer_activity_title))

                // The fee summary becomes the subheader only when the offer's fee rate is not
                // zero.
                if (!transferState.accountRef.isFeeRateZero()){
                    binding?.balanceTransferFormHeader?.pageSubheaderText = transferState.accountRef.getFeeSummary()
                }

                setupCardNumberField()
                setupAmountField()
                binding?.balanceTransferNextButton?.setClickAction {
                    submitTransfer()
                }
            }
        }
    }

    /**
     * Reads an ActivityFinisher serialized into the arguments; if the argument is missing or has
     * another type, FinishActivityAction is used.
     */
    private val retryAction: ActivityFinisher<*> get() =
        arguments?.getSerializable(ARG_RETRY_ACTION) as? ActivityFinisher<*> ?: FinishActivityAction()

    /**
     * Sets the state on submit button to enabled/disabled
     */
    private fun updateSubmitButton() {
        // isAmountInRange returns true for an empty or out-of-range amount, so it is negated here.
        // The button is enabled only with an amount inside the offer limits and a card number of
        // 15 or 16 digits.
        binding?.balanceTransferNextButton?.isEnabled  =
            !isAmountInRange() && isCardNumberLengthValid()
    }

    /**
     * Takes the field text and formats it as a plain decimal value
     */
    private fun formatAmountField() {
        val text = binding?.balanceTransferAmount?.text.toString()
        if (text.isNotEmpty()) {
            // Runs after clearZeroAmount in the focus listener, so a zero value such as "0.00" is
            // already empty and is skipped here.
            val decimal = BigDecimal(text)
            binding?.balanceTransferAmount?.text =
                FormatUtils.formatter.formatDecimalPlain(decimal)
        }
    }

    private fun formatCardNumberField(hasFocus: Boolean) {
        val text = binding?.balanceTransferCardNumber?.text.toString()
        // When focused, spaces are stripped and input is capped at 16 characters. When focus
        // leaves, the cap is removed so the grouped form, which adds spaces, fits.
        if(hasFocus) {
            binding?.balanceTransferCardNumber?.filters = arrayOf(InputFilter.LengthFilter(MAX_CHAR_COUNT_FOCUS))
            binding?.balanceTransferCardNumber?.text = text.replace(" ", "")
        } else {
            binding?.balanceTransferCardNumber?.filters = emptyArray()
            binding?.balanceTransferCardNumber?.text =
                FormatUtils.formatter.formatCardNumberGrouped(text) ?: ""
        }
    }

    private fun isCardNumberLengthValid(): Boolean {
        // Spaces added by grouping are removed before counting, so "1234 5678 9012 3456" counts as
        // 16.
        val stringLength = binding?.balanceTransferCardNumber?.text.toString().replace(" ", "").length
        return stringLength == MAX_CHAR_COUNT_FOCUS || stringLength == MAX_CHAR_COUNT_BLUR
    }

    /**
     * Checks the amount field value against the offer's set parameters;
     * returns true when the field is empty or the amount falls outside them
     */
    private fun isAmountInRange(): Boolean {
        val text = binding?.balanceTransferAmount?.text.toString()
        if(text.isNotEmpty()) {
            val decimal = BigDecimal(text)
            // Example: with minimum 100 and maximum 10000, "50" gives 50 < 100, so the result is
            // true and the amount is treated as outside. A null limit counts as 0.0, so with no
            // maximum any amount above zero counts as outside.
            return decimal.toDouble() > transferState.accountRef.maximumAmount?.toDouble() ?: 0.0 ||
                    decimal.toDouble() < transferState.accountRef.minimumAmount?.toDouble() ?: 0.0
        }
        return true
    }

    /**
     * Starts the confirmation screen with data from two
     * data fields in the fragment and the selected offer object.
     */
    private fun proceedToConfirmation(fee: BigDecimal?) {
        // The fee comes from the validation response and may be null.
        transferState.secondaryAmount = fee
        transferState.primaryAmount = BigDecimal(binding?.balanceTransferAmount?.text.toString())
        transferState.description = FormatUtils.formatter.removeSpaces(binding?.balanceTransferCardNumber?.text.toString())

        // The bundle key here must match the one the confirmation screen reads.
        BaseNavigator.obtainFromFragment(this, createParcelableBundle("BUNDLE_BALANCE_TRANSFER", transferState))
            .start()
    }

    /**
     * If the amount field is zero, don't show it
     */
    private fun clearZeroAmount() {
        val text = binding?.balanceTransferAmount?.text.toString()
        if(text.isNotEmpty()) {
            // Any representation of zero, such as "0" or "0.00", empties the field, so the helper
            // text shows instead of a zero amount.
            val number = text.toDouble()
            if (number == 0.0) binding?.balanceTransferAmount?.text = ""
        }
    }

    private fun setupAmountField(){
        // DecimalInputFilter receives 13 and 2 as its arguments.
        binding?.balanceTransferAmount?.filters = arrayOf(DecimalInputFilter(13, 2))
        binding?.balanceTransferAmount?.fieldInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The helper text shows the offer's minimum and maximum. validateAmountField reuses it as
        // the error text.
        binding?.balanceTransferAmount?.helperText = getString(
            R.string.balance_transfer_card_form_amount_helper_text,
            FormatUtils.formatter.formatCurrencyTrimmed(transferState.accountRef.minimumAmount),
            FormatUtils.formatter.formatCurrencyTrimmed(transferState.accountRef.maximumAmount))

        binding?.balanceTransferAmount?.addTextWatcher(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateSubmitButton()
            }
        })

        // The order is required: zero is cleared before formatting, formatting happens before the
        // range check, and the button is updated last using the final text.
        binding?.balanceTransferAmount?.focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            clearZeroAmount()
            formatAmountField()
            validateAmountField(hasFocus)
            updateSubmitButton()
        }
    }

    private fun setupCardNumberField() {
        binding?.balanceTransferCardNumber?.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding?.balanceTransferCardNumber?.characterCount = MAX_CHAR_COUNT_FOCUS
        binding?.balanceTransferCardNumber?.setCounterEnabled(false)

        binding?.balanceTransferCardNumber?.addTextWatcher(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateSubmitButton()
            }
        })

        binding?.balanceTransferCardNumber?.focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            formatCardNumberField(hasFocus)
            validateCardNumberField(hasFocus)
            updateSubmitButton()
        }
    }

    private fun validateCardNumberField(hasFocus: Boolean) {
        // The length error shows only after focus leaves the field, so a partly typed number is
        // not flagged while the user is still typing.
        if(!isCardNumberLengthValid() && !hasFocus)   {
            binding?.balanceTransferCardNumber?.errorText = getString(R.string.balance_transfer_card_form_card_error_text)
        } else  {
            binding?.balanceTransferCardNumber?.errorText = ""
        }
    }

    private fun validateAmountField(hasFocus: Boolean) {
        // An empty or out-of-range amount shows the helper text as an error only after focus
        // leaves the field. Otherwise the error is cleared.
        if (isAmountInRange()) {
            if(hasFocus)    {
                binding?.balanceTransferAmount?.errorText = ""
            } else  {
                binding?.balanceTransferAmount?.errorText = binding?.balanceTransferAmount?.helperText
            }
        } else {
            binding?.balanceTransferAmount?.errorText = ""
        }
    }

    private fun registerValidationReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, ACTION_BALANCE_TRANSFER_VALIDATION_REQUEST) { _, intent ->
            val apiResponse: ApiResponse<*>? =
                intent?.getParcelableExtra(ACTION_BALANCE_TRANSFER_VALIDATION_REQUEST)
            // Cleared for every reply, success or not, so onResume does not reopen the dialog.
            awaitingResult = false

            // Only successful replies are handled here. Non-success replies are handled by
            // ServiceErrorReceiver.
            if (apiResponse != null && apiResponse.result?.isSuccess == true) {
                proceedToConfirmation(apiResponse.getCastData<FeeResponse>()?.feeAmount)
            }
        }
    }

    /**
     * Sends a request to the service backend to validate the data
     * entered on this fragment.
     */
    private fun submitTransfer() {
        // A missing account GUID or promo code is sent as an empty string. The amount field is
        // parsed with BigDecimal, and the next button is enabled only for an amount inside the
        // offer limits.
        val request = BalanceTransferValidateRequest(
            transferState.accountRef.account?.accountGUID ?: "",
            transferState.accountRef.promoCode ?: "",
            FormatUtils.formatter.removeSpaces(binding?.balanceTransferCardNumber?.text.toString()),
            BigDecimal(binding?.balanceTransferAmount?.text.toString())
        )
        // The dialog is shown before the flag is set and the request is sent. If there is no
        // context, the dialog is skipped and no request is sent, but awaitingResult remains true.
        showValidatingDialog()
        awaitingResult = true
        context?.let {
            RequestDispatcher.forScreen(simpleName)
                .send(it, request)
        }
    }

    private fun showValidatingDialog() {
        context?.let {
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                // The dialog builder is given the same action string that the validation broadcast
                // uses.
                addAction(
                    getString(R.string.balance_transfer_confirmation_validating),
                    ACTION_BALANCE_TRANSFER_VALIDATION_REQUEST
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun showErrorDialog(message: String, retry: Boolean) {
        // Soft errors go back to the previous screen; other errors run the retry action
        val clickListener = DialogInterface.OnClickListener { _, _ ->
            if(retry)   {
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else  {
                activity?.let { ActivityFinisher.finish(retryAction, it) }
            }
        }
        val fragment = CampfireDialogFragment(
            getString(R.string.generic_message_oops),
            message,
            getString(R.string.generic_message_oktext),
            positiveListener = clickListener)
        fragment.show(childFragmentManager, BalanceTransferFormFragment::class.java.simpleName)
    }

    class ServiceErrorReceiver(activity: Activity, private val fragment: BalanceTransferFormFragment):
        ErrorDialogReceiver(activity)  {
        override fun onReceive(context: Context?, intent: Intent?) {
            val apiResponse: ApiResponse<*>? = intent?.getParcelableExtra(ACTION_BALANCE_TRANSFER_VALIDATION_REQUEST)
            // Step-up responses are skipped here and produce no dialog.
            if (apiResponse != null && !apiResponse.result.isSuccess
                && !apiResponse.result.isStepUpRequired) {
                // The soft-error flag is read only when the response has fee data. Without fee
                // data, or when softError is null, false is passed, so the dialog runs
                // retryAction.
                val soft = apiResponse.getCastData<FeeResponse>() != null
                val error = apiResponse.result.message
                if(soft)    {
                    fragment.showErrorDialog(error, apiResponse.getCastData<FeeResponse>()?.softError ?: false)
                } else {
                    fragment.showErrorDialog(error, false)
                }
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ServiceErrorReceiver(activity, this)
    }

    companion object {
        private const val MAX_CHAR_COUNT_FOCUS = 16
        private const val MAX_CHAR_COUNT_BLUR = 15
        /**
         * The same string is the broadcast action, the intent extra key and the dialog action.
         */
        private const val ACTION_BALANCE_TRANSFER_VALIDATION_REQUEST = "au.com.brirenix.mobile.balancetransfervalidaterequest"
        private const val ARG_BUNDLE_SELECTED_OFFER = "BUNDLE_SELECTED_OFFER"
        private const val ARG_RETRY_ACTION = "Ranch"
    }
}
