/*
 * Runs the screen where a customer picks a monthly repayment for an instalment plan on a purchase
 * balance, checks it against a range from an earlier repayment calculation, and asks for a new
 * calculation when the amount changes. onCreate reads three parcelables from the intent.
 * applyCalcResponse copies the calculated figures into fields, and refreshSummary renders them.
 * Pressing Done or Enter sends a PrincipalForRepaymentCalcRequest under a progress dialog. The
 * lifecycle-bound receiver feeds the reply back through applyCalcResponse and refreshSummary.
 * Continue packs the current figures into a loan and opens the confirm screen.
 */
package au.com.brirenix.mobile.activity.easyInstalmentBalancePlans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.EasyInstalmentBalancePlanSetUpBinding
import app.config.ToolbarAction
import app.request.PrincipalForRepaymentCalcRequest
import app.response.EasyInstalmentBalancePlanCalcRepaymentResponse
import app.response.OfferDetailsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.filter.DecimalInputFilter
import app.util.FormatUtils
import accounts.EasyInstalmentBalancePlanLoan
import accounts.Offer
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import html.StringUtils
import java.math.BigDecimal
import java.math.BigDecimal.ZERO

class EasyInstalmentBalancePlanSetUpActivity : BaseActivity() {

    companion object

    // Activity data
    private var offerDetailsResponse: OfferDetailsResponse? = null
    private var selectedOffer: Offer? = null
    private var calcRepaymentResponse: EasyInstalmentBalancePlanCalcRepaymentResponse? = null
    /**
     * Shown in the summary texts and also sent in every recalculation request.
     */
    private var termInMonths: Int = 0

    // Balance, entered repayment and its limits
    private var purchaseBalance: BigDecimal = ZERO
    private var monthlyRepayment: BigDecimal = ZERO
    /**
     * Both limits are set once in onCreate from the first calculation and never from later
     * replies, so the accepted range stays fixed for the life of the screen.
     */
    private var monthlyRepaymentMin: BigDecimal = ZERO
    private var monthlyRepaymentMax: BigDecimal = ZERO

    // Calculation return data
    private var initialMonthlyRepayment: BigDecimal = ZERO
    /**
     * These calculated figures stay zero until a non-null calculation response is applied.
     */
    private var totalRepayable: BigDecimal = ZERO
    private var totalInterest: BigDecimal = ZERO
    private var remainingPurchaseBalance: BigDecimal = ZERO
    /**
     * Holds the response's principalReduction, which Continue passes on as the loan's
     * estimatedReductionInBalance.
     */
    private var promoRate: BigDecimal = ZERO

    /**
     * A new dialog is built for each request; onPause dismisses whichever one is current.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Only usable after onCreate passes the restored check, so every method below that touches
     * views relies on that.
     */
    private lateinit var binding: EasyInstalmentBalancePlanSetUpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestored is true nothing below runs: no binding, listeners or receiver are set
        // up.
        if (isRestored) return

        binding = EasyInstalmentBalancePlanSetUpBinding.inflate(layoutInflater)
        toolbarTitle = getString(R.string.analytics_easy_instalment_balance_set_up)
        setToolbarNavigation(ToolbarAction.UP)
        setContentView(binding.root)
        setToolbarStep(R.string.offers_step_2)

        // Setup activity data
        selectedOffer = intent.extras?.getParcelable("selectedOffer")
        calcRepaymentResponse = intent.extras?.getParcelable("calcRepaymentResponse")
        offerDetailsResponse = intent.extras?.getParcelable("offerDetailsResponse")

        // Must come after the binding is inflated because it enables the continue button; if the
        // extra is missing, the repayment fields stay zero.
        applyCalcResponse(calcRepaymentResponse)

        // For edittext validation purpose
        monthlyRepaymentMin = calcRepaymentResponse?.minMonthlyRepayment ?: ZERO
        // The calculated repayment is the upper bound, e.g. min 50 and calculated 200 accept 50 to
        // 200 inclusive.
        monthlyRepaymentMax = calcRepaymentResponse?.monthlyRepayment ?: ZERO

        // For display purpose
        termInMonths = selectedOffer?.termInMonths ?: 0
        purchaseBalance = offerDetailsResponse?.purchaseBalance ?: ZERO

        // Listeners are attached before refreshSummary writes the amount into the input, then the
        // receiver is registered last.
        setupListeners()
        refreshSummary()
        registerCalcReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        progressDialog?.dismiss()
    }

    /**
     * Overwrites the input with monthlyRepayment, so after each applied response the field shows
     * the calculated amount rather than what was typed.
     */
    private fun refreshSummary() {
        val formatter = FormatUtils
        val monthlyRepaymentStr = formatter.formatMoneyPlain(monthlyRepayment)
        val purchaseBalanceStr = formatter.formatMoneyPlain(purchaseBalance)
        val totalRepayableStr = formatter.formatMoneyPlain(totalRepayable)
        val totalInterestStr = formatter.formatMoneyPlain(totalInterest)
        val remainingPurchaseBalanceStr = formatter.formatMoneyPlain(remainingPurchaseBalance)

        binding.howMuchInput.setText(formatter.formatDecimalPlain(monthlyRepayment))
        binding.youWouldPayText.text = getString(R.string.balance_instalment_set_up_you_would_pay, termInMonths)
        binding.currentText.text = getString(R.string.balance_instalment_set_up_current_balance, purchaseBalanceStr)
        binding.balanceAmountText.text = totalRepayableStr
        binding.interestAmountText.text = totalInterestStr
        binding.learnMoreMeaningText.text = getString(R.string.balance_instalment_set_up_learn_more_body_1,
                purchaseBalanceStr, termInMonths, monthlyRepaymentStr, totalRepayableStr, totalInterestStr, remainingPurchaseBalanceStr)
    }

    private fun readMonthlyRepayment() {
        val monthlyRepaymentString = binding.howMuchInput.text.toString()
        // An empty field or a lone dot becomes zero; otherwise non-digit, non-dot characters are
        // stripped before parsing.
        monthlyRepayment = if (monthlyRepaymentString.length >= 1 && monthlyRepaymentString != ".") {
            BigDecimal(StringUtils.keepDigitsAndDots(monthlyRepaymentString))
        } else {
            ZERO
        }

        val formatter = FormatUtils
        // Zero, below the minimum, or above the maximum is an error; with min 50 and max 200, 25
        // and 201 fail while 50 and 200 pass. compareTo ignores scale, so 200.00 equals 200.
        if (monthlyRepayment.compareTo(ZERO) == 0 || monthlyRepayment < monthlyRepaymentMin || monthlyRepayment > monthlyRepaymentMax) {
            val minText = formatter.formatCurrencyWithCents(monthlyRepaymentMin)
            val maxText = formatter.formatCurrencyWithCents(monthlyRepaymentMax)
            binding.monthlyRepaymentLayout.error = String.format(getString(R.string.balance_instalment_set_up_how_much_error), minText, maxText)
        } else {
            binding.monthlyRepaymentLayout.error = ""
            // The Done handler reads isErrorEnabled to decide validity, so this is the one place
            // that marks the input as valid.
            binding.monthlyRepaymentLayout.isErrorEnabled = false
        }

        // The layout's own error text is hidden from accessibility. The same message is announced
        // instead with the limits in words via setAccessibilityFocus.
        val error = binding.monthlyRepaymentLayout.findViewById<TextView>(R.id.textinput_error)
        if (error != null) {
            error.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            if (binding.monthlyRepaymentLayout.error != "") {
                // Horizontal padding for the error text
                val resources = BrirenixApplication.getAppContext().resources
                val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.default_padding)
                error.setPadding(horizontalPadding, 0, horizontalPadding, 0)

                val minWords = formatter.formatAsWords(monthlyRepaymentMin)
                val maxWords = formatter.formatAsWords(monthlyRepaymentMax)
                val errorMessage = String.format(getString(R.string.balance_instalment_set_up_how_much_error), minWords, maxWords)
                setAccessibilityFocus(binding.howMuchInput, errorMessage)

                binding.continueButton.isEnabled = true
            }
        }
    }

    private fun setupListeners() {
        binding.howMuchInput?.filters = arrayOf<InputFilter>(DecimalInputFilter(13, 2))

        binding.howMuchInput?.setOnKeyListener { _: View, _: Int, _: KeyEvent ->
            readMonthlyRepayment()
            // Continue is allowed only while the typed amount still equals the last calculated
            // amount, compared without regard to scale; returning false lets the key event be
            // handled normally.
            binding.continueButton.isEnabled = monthlyRepayment.compareTo(initialMonthlyRepayment) == 0
            false
        }

        binding.howMuchInput?.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                readMonthlyRepayment()

                if (binding.monthlyRepaymentLayout.isErrorEnabled) {
                    binding.continueButton.isEnabled = false
                } else {
                    // BigDecimal == compares value and scale, so a typed 200 against a calculated
                    // 200.00 takes the request path.
                    if (calcRepaymentResponse?.monthlyRepayment == monthlyRepayment) {
                        applyCalcResponse(calcRepaymentResponse)

                        refreshSummary()
                    } else {
                        // Continue stays disabled until a successful reply re-enables it through
                        // applyCalcResponse.
                        binding.continueButton.isEnabled = false
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.continueButton.windowToken, 0)

                        // Built from the typed repayment plus offer and detail fields; any missing
                        // value falls back to zero.
                        val request = PrincipalForRepaymentCalcRequest(
                                monthlyRepayment,
                                selectedOffer?.promoRate ?: ZERO,
                                termInMonths,
                                offerDetailsResponse?.interestFreeMonths ?: 0,
                                offerDetailsResponse?.statementDueDays ?: 0,
                                purchaseBalance,
                                selectedOffer?.minimumAmount ?: ZERO)
                        progressDialog = ReceiverProgressDialogBuilder(this)
                        progressDialog!!.addAction(getString(R.string.credit_card_close_information_loading), request.actionName)
                        // The dialog cannot be cancelled by the user, so it stays until dismissed
                        // in code, for example by onPause.
                        progressDialog!!.setCancelableFlag(false)
                        progressDialog!!.create()
                        progressDialog!!.show()

                        // Load other data from the repayment
                        RequestDispatcher.forTag("EasyInstalmentBalancePlanSetUpActivity").dispatch(this, request)
                    }
                }
            }
            // Returning false leaves the editor action to its default handling as well.
            false
        }

        binding.continueButton.setOnClickListener(DebouncedClickListener {
            analyticsTracker.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_set_up_go_to_plan_summary))

            // Takes whatever figures are current, which match the last applied calculation while
            // Continue is enabled.
            val loan = EasyInstalmentBalancePlanLoan()
            loan.monthlyInstalment = monthlyRepayment
            loan.estimatedInterestPayable = totalInterest
            loan.estimatedReductionInBalance = promoRate
            loan.estimatedTotalRepayment = totalRepayable
            loan.offer = selectedOffer

            val intent: Intent = Intent(this, EasyInstalmentBalancePlanConfirmActivity::class.java)
                    .putExtra("easyInstalmentBalancePlanLoan", loan)

            startActivity(intent)
        })

        // "Learn More" View
        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            analyticsTracker.trackInteractionOnly(getString(R.string.analytics_easy_instalment_balance_set_up_learn_more))

            // Toggles the explanation panel and flips the chevron to match its new state.
            if (binding.learnMoreLayout.getVisibility() == View.VISIBLE) {
                binding.learnMoreLayout.setVisibility(View.GONE)
                binding.learnMoreImage.setImageResource(R.drawable.ic_chevron_down)
            } else {
                binding.learnMoreLayout.setVisibility(View.VISIBLE)
                binding.learnMoreImage.setImageResource(R.drawable.ic_chevron_up)
            }
        })

        // Clickable spans inside a TextView receive taps only with LinkMovementMethod set.
        binding.contactText.movementMethod = LinkMovementMethod.getInstance()
        binding.contactText.text = StringUtils.linkify(
                getString(R.string.balance_instalment_set_up_learn_more_contact),
                getString(R.string.balance_instalment_set_up_learn_more_contact_link),
                DebouncedClickListener { BaseNavigator.obtain(this@EasyInstalmentBalancePlanSetUpActivity).openContactUs() })
    }

    /**
     * A null response changes nothing. Otherwise initialMonthlyRepayment is reset to the returned
     * repayment, so the key listener compares later edits against the newest calculation.
     */
    private fun applyCalcResponse(calcResponse: EasyInstalmentBalancePlanCalcRepaymentResponse?) {
        if (calcResponse != null) {
            monthlyRepayment = calcResponse.monthlyRepayment ?: ZERO
            initialMonthlyRepayment = monthlyRepayment

            totalRepayable = calcResponse.estimatedTotalRepayment ?: ZERO
            totalInterest = calcResponse.interestPayable ?: ZERO
            remainingPurchaseBalance = calcResponse.remainingPurchaseBalance ?: ZERO
            promoRate = calcResponse.principalReduction ?: ZERO

            binding.continueButton.isEnabled = true
        }
    }

    private fun registerCalcReceiver() {
        // Bound to the activity lifecycle and listening on the request's action name; the reply is
        // read from an extra under that same name.
        LifecycleAwareBroadcastReceiver(
                lifecycle,
                this,
                PrincipalForRepaymentCalcRequest.actionName) { _, intent ->

            val response = intent?.getParcelableExtra<ApiResponse<*>>(PrincipalForRepaymentCalcRequest.actionName)

            if (response != null) {
                // Replies without success are ignored, which leaves the continue button in
                // whatever state the Done handler set.
                if (response.status.isSuccess) {
                    applyCalcResponse(response.data as EasyInstalmentBalancePlanCalcRepaymentResponse?)

                    refreshSummary()
                }
            }
        }
    }
}
