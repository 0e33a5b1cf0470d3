/*
 * Collects a card number and amount for a chosen balance-transfer offer, validates them with a
 * server request, then opens the confirmation screen with the returned fee. onCreate reads the
 * offer from the intent extras, fills the hints and fee summary, and binds focus and text
 * listeners. Each input change re-checks the offer's minimum and maximum and a 15- or 16-digit
 * card length to enable Next. Next sends a validate request, sets the validating flag and shows a
 * progress dialog. Both the result handler and the error receiver read the same broadcast extra:
 * the handler clears the flag and moves on after success, and the receiver shows failures.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import com.google.android.material.textfield.TextInputLayout
import app.ui.ReceiverProgressDialogBuilder
import app.ui.filter.DecimalInputFilter
import java.math.BigDecimal
import app.activity.BaseNavigator
import accounts.Offer
import payments.PaymentDetails
import app.request.BalanceTransferValidateRequest
import app.response.FeeResponse
import app.util.FormatUtils
import app.util.SystemHelper

/**
 * Balance Transfer detail entry point activity
 */
class BalanceTransferActivity : BaseActivity() {

    companion object

    /**
     * Assigned only when an offer is present; updateNextButton reads it, and it is reached only
     * through listeners bound in that same branch.
     */
    private lateinit var nextButton: Button
    private var selectedOffer: Offer? = null
    private var amount: BigDecimal? = null
    private var transfer: PaymentDetails? = null
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from submitTransfer until handleValidateResult runs, so onResume can show the progress
     * dialog again after onPause dismissed it.
     */
    private var validating = false
    private var amountFilter: DecimalInputFilter? = null
    /**
     * Holds the single length filter set in onCreate, which formatCardNumber applies to the card
     * field only while it has focus.
     */
    private var filters: Array<InputFilter?>? = arrayOfNulls<InputFilter>(1)

    /**
     * Looks the view up on every access, so it is usable only after setContentView.
     */
    private val amountField: EditText get() { return findViewById(R.id.txtAmount) as EditText }
    private val cardNumberField: EditText get() { return findViewById(R.id.txtCardNumber) as EditText }

    /**
     * Implementation of [BaseActivity.createServiceErrorReceiver]. Shows an error dialog
     * for failed balance transfer validation responses.
     */
    override fun createServiceErrorReceiver(): ErrorDialogReceiver
        = serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(this) {
            // Returns the existing serviceErrorBroadcastReceiver if there is one; otherwise builds
            // one that ignores successes and step-up results. A payload's softError picks
            // back-navigation over finishing, and a missing payload counts as a hard error.
            override fun onReceive(context: Context, intent: Intent) {
                val result: ApiResponse<FeeResponse>? = intent.getParcelableExtra ("au.com.brirenix.mobile.balancetransfervalidaterequest")
                result?.let { response ->
                    if (!response.result.isSuccess && !response.result.isStepUpRequired) {
                        response.payload?.let { payload ->
                            showError(response.result.message, payload.softError)
                        } ?: showError(response.result.message, false)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Prevent any action or display rendering as activity is already finished and will be destroyed
        if (alreadyFinished) return
        // Caps the raw digits at 16 while editing; the grouped form with spaces would be longer,
        // so the filter is removed on blur.
        filters?.set(0, InputFilter.LengthFilter(16))
        trackPageName(getString(R.string.site_cat_balance_transfer_details))
        setContentView(R.layout.activity_balance_transfer)

        val title = findViewById(R.id.txtToolbarTitle) as TextView
        title.text = resources.getText(R.string.balance_transfer_activity_title)

        // When no offer is passed, the layout still shows, but no listeners are bound and Next
        // never gets a click handler.
        selectedOffer = intent.extras?.getParcelable("selectedOffer")

        // Receives the validate result broadcast for as long as this activity's lifecycle allows.
        LifecycleAwareBroadcastReceiver(
            this.lifecycle, this,
            "au.com.brirenix.mobile.balancetransfervalidaterequest",
            { _, intent -> handleValidateResult(intent) }
        )

        selectedOffer?.let { offer ->

            nextButton = findViewById(R.id.btnNext) as Button

            // Must exist before bindInputListeners, which dereferences it with a non-null
            // assertion.
            amountFilter = DecimalInputFilter(13, 2)

            val txtAmountLayout = findViewById(R.id.txtAmountLayout) as TextInputLayout
            txtAmountLayout.isHintAnimationEnabled = true
            txtAmountLayout.hint = getString(R.string.balance_transfer_amount_limit_text,
                    FormatUtils.formatter.formatMoneyPlain(offer.minimumAmount),
                    FormatUtils.formatter.formatMoneyPlain(offer.maximumAmount))

            val txtAmountAccessibilityHint =
                    findViewById(R.id.txtAmountAccessibilityHint) as TextView

            txtAmountAccessibilityHint.text = getString(R.string.balance_transfer_amount_hint,
                    FormatUtils.formatter.formatMoneyPlain(offer.minimumAmount),
                    FormatUtils.formatter.formatMoneyPlain(offer.maximumAmount))

            // A zero fee rate hides the summary view instead of showing its text.
            if (offer.isFeeRateZero()) {
                val feeSummary = findViewById(R.id.txtFeeSummary) as TextView
                feeSummary.visibility = View.GONE
            } else {
                val feeSummary = findViewById(R.id.txtFeeSummary) as TextView
                feeSummary.text = offer.getFeeSummary()
            }

            // Runs before any input exists: empty text fails to parse, so the amount counts as
            // invalid and Next starts disabled.
            updateNextButton()
            bindInputListeners()

            // submitTransfer and startConfirmation do nothing while this is null, and onDestroy
            // sets it back to null.
            transfer = PaymentDetails()
            transfer?.accountRef = offer

            nextButton.setOnClickListener { view -> onNextClicked(view) }

        }
    }

     override fun onDestroy() {
        super.onDestroy()

        amount = null
        transfer = null
        filters = null
        amountFilter = null
        selectedOffer = null

    }

    override fun onPause() {
        super.onPause()
        // Dismisses the dialog to avoid leaking its window; onResume shows it again if validation
        // is still pending.
        progressDialog?.dismiss()
    }

    override fun onResume() {

        super.onResume()
        if (alreadyFinished) return

        if (validating) {
            showProgress(getString(R.string.balance_transfer_confirmation_validating))
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCardFocusChanged(view: View, hasFocus: Boolean) {
        formatCardNumber(hasFocus)
        updateCardIcon(hasFocus)
        updateNextButton()

    }

    /**
     * A warning icon shows only when the field is unfocused and the number is incomplete; while
     * typing, no icon is shown.
     */
    private fun updateCardIcon(focused: Boolean) {
        if(isCardNumberComplete()){
            cardNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }else if(focused){
            cardNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            cardNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_grey_warning, 0)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAmountFocusChanged(view: View, hasFocus: Boolean) {
        // Zero is cleared before formatting so that, for example, "0.00" becomes empty and
        // formatAmount then skips it.
        clearZeroAmount()
        formatAmount()
        updateAmountIcon(hasFocus)
        updateNextButton()
    }

    private fun formatAmount() {
        val stringAmount = amountField.text.toString()
        // The parse guard leaves intermediate input such as "." untouched rather than throwing.
        if (stringAmount.isNotEmpty() && stringAmount.toBigDecimalOrNull() != null) {
            amount = BigDecimal(amountField.text.toString())
            // setText fires the amount TextWatcher, which calls updateNextButton again.
            amountField.setText(FormatUtils.formatter.formatDecimalPlain(amount))
        }
    }

    private fun formatCardNumber(focused: Boolean) {
        val cardNumber = cardNumberField.text.toString()

        // On focus the spaces are stripped, e.g. "1234 5678 9012 3456" becomes 16 digits under the
        // length filter. On blur the filter is removed so the grouped text with spaces fits.
        if(focused) {
            cardNumberField.filters = filters
            cardNumberField.setText(cardNumber.replace(" ",""))
        } else {
            cardNumberField.filters = arrayOf()
            cardNumberField.setText(FormatUtils.formatter.formatCardNumberGrouped(cardNumber))
        }
    }

    private fun bindInputListeners() {
        cardNumberField.onFocusChangeListener = View.OnFocusChangeListener {
            view, hasFocus -> onCardFocusChanged(view, hasFocus) }

        cardNumberField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateNextButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Replaces any filters set on the field with just the decimal filter.
        amountField.filters = arrayOf<InputFilter>(amountFilter!!)
        amountField.onFocusChangeListener = View.OnFocusChangeListener {
            view, hasFocus -> onAmountFocusChanged(view, hasFocus) }
        amountField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateNextButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

    }

    private fun onNextClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        submitTransfer()
    }

    private fun startConfirmation(feeAmount: BigDecimal?) {
        val intent = Intent(this, BalanceTransferConfirmationActivity::class.java)
        transfer?.apply {
            accountRef = selectedOffer
            // Parses the field text again rather than using the amount cached by formatAmount.
            primaryAmount = BigDecimal(amountField.text.toString())
            // The card number travels in the description field with spaces removed.
            description = FormatUtils.formatter.removeSpaces(cardNumberField.text.toString())
            secondaryAmount = feeAmount

            intent.putExtra("balanceTransfer",  this)
            startActivity(intent)
        }
    }

    private fun handleValidateResult(data: Intent?) {
        // Cleared first so a later onResume does not show the progress dialog again, even when the
        // result is a failure.
        validating = false
        var result: ApiResponse<FeeResponse>? = null

        if (data != null) {
            result = data.getParcelableExtra("au.com.brirenix.mobile.balancetransfervalidaterequest")
        }

        result?.apply {
            // A failure stops here without showing anything; the error receiver is the one that
            // shows the error dialog.
            if (!this.result.isSuccess) {
                return

            } else {
                startConfirmation(payload?.feeAmount )
            }
        }
    }

    /**
     * Cancelling the validation progress dialog closes the whole screen.
     */
    private fun onCancelDismissed(dialog: DialogInterface) {
        finish()
    }

    private fun showProgress(description: String) {
        progressDialog = ReceiverProgressDialogBuilder(this)
                .addAction(description, "au.com.brirenix.mobile.balancetransfervalidaterequest")
                .setCancelableFlag(true)
                .setOnCancelListener { dialog -> onCancelDismissed(dialog)
                }
        progressDialog?.create()?.show()
    }

    private fun isCardNumberComplete() : Boolean {
        val card = cardNumberField.text.toString()
        val cardNumber = card.replace(" ","")

        // Counts digits after removing spaces, so "1234 5678 9012 345" has 15 digits and counts as
        // complete.
        return cardNumber.length == 15
                || cardNumber.length == 16
    }

    /**
     * Starts as invalid and stays so if parsing fails or there is no offer. A missing bound counts
     * as 0.0, so a missing maximum rejects any positive amount. Example: with a minimum of 100 and
     * a maximum of 5000, 50 is invalid and 250 is valid; the values are compared as doubles.
     */
    private fun isAmountInvalid() : Boolean {
        var invalid = true
        try {
            val doubleAmount = BigDecimal(amountField.text.toString()).toDouble()
            selectedOffer?.apply {
                invalid = (
                         doubleAmount > (maximumAmount?.toDouble() ?: 0.0)
                            ||
                        (doubleAmount < (minimumAmount?.toDouble() ?: 0.0))
                        )
            }

        } catch (ex: NumberFormatException) {
        }
        return invalid
    }

    private fun clearZeroAmount() {
        try {
            val amountText = amountField.text.toString()
            val amount = BigDecimal(amountText)
            // Matches any zero form, such as "0", "0.0" or "00.00".
            if (amount.toDouble() == 0.0) {
                amountField.setText("")
            }
        } catch (ex: NumberFormatException) {
            // suppress number format exceptions because they are usually caused by the input being
            // at some intermediate state (e.g. just '.')
        }
    }

    /**
     * Like the card icon, the warning shows only once the field loses focus with an invalid
     * amount.
     */
    private fun updateAmountIcon(focused: Boolean) {
        if(isAmountInvalid()) {
            if (focused) {
                amountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            else{
                amountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_grey_warning, 0)
            }

        } else {
            amountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun updateNextButton() {
        // Both checks must pass: the amount parses within the offer's bounds and the card has 15
        // or 16 digits.
        if (!isAmountInvalid() && isCardNumberComplete()) {
            nextButton.isEnabled = true
            onNextButtonEnabled()
        } else {
            onNextButtonDisabled()
            nextButton.isEnabled = false
        }

    }

    // The Next button's state hooks: the enabled flag set beside them is all this screen changes.
    private fun onNextButtonEnabled() {}

    private fun onNextButtonDisabled() {}

    /**
     * Shows an error message
     * @param message Message to show
     * @param softError When true, dismissing goes back; otherwise the activity finishes and the task moves to the back
     */
    private fun showError(message: String, softError: Boolean) {
        // A hard error finishes this screen, moves the task to the back and resets the navigator.
        fun onErrorDismissed(dialog: DialogInterface, id: Int) {
            finish()
            moveTaskToBack(true)
            BaseNavigator.obtain(this).reset()
        }

        // Both function references become a DialogInterface.OnClickListener through Kotlin's SAM
        // conversion, since their signatures match onClick.
        showErrorDialog(message, if (softError) ::onErrorBackPressed else ::onErrorDismissed)
    }

    /**
     * Displays a dialog with the given error message and some
     * additional functionality
     * @param message Message to show
     * @param listener Event listener callback
     */
    private fun showErrorDialog(message: String, listener: DialogInterface.OnClickListener?) {
        // The dialog has a single OK button wired to the listener; the two null arguments leave
        // the other button unset.
        val showDialogHelper = SystemHelper(this)
        showDialogHelper.showDialog(
                getString(R.string.generic_message_oops),
                message,
                getString(R.string.generic_message_oktext),
                listener,
                null,
                null)
    }

    /**
     * Back pressed event handler for error dialogs
     */
    private fun onErrorBackPressed(dialogInterface: DialogInterface, data: Int) {
        // A soft error acts like a back press, so the user can correct the input and try again.
        onBackPressed()
    }

    private fun submitTransfer() {
        transfer?.apply {
            // A missing account GUID or promo code is sent as an empty string instead of blocking
            // the request.
            val request = BalanceTransferValidateRequest(
                    (accountRef.account?.accountGUID) ?: "",
                    (accountRef.promoCode) ?: "",
                    FormatUtils.formatter.removeSpaces(cardNumberField.text.toString()),
                    BigDecimal(amountField.text.toString())
            )
            // Set before the dialog and the dispatch so that a pause and resume during the request
            // still shows progress.
            validating = true

            showProgress(this@BalanceTransferActivity.getString(R.string.balance_transfer_confirmation_validating))
            RequestDispatcher.withTag("BalanceTransferActivity").send(this@BalanceTransferActivity, request)
        }
    }
}
