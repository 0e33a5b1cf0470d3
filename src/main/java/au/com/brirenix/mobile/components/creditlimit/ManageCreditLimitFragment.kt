/*
 * Lets the user pick a new credit limit in a dialog, previews the monthly minimum repayment for
 * it, and passes both limits on when they continue. onCreateView inflates the binding and wires
 * the clicks. onViewCreated then reads the account and AccountLimits from arguments, fills in the
 * current repayment and balance text, and records the task start. The dialog reports back through
 * onNewLimitSelected, which updates the selection fields that onContinue later writes into the
 * arguments before navigating.
 */
package au.com.brirenix.mobile.components.creditlimit

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.CreditLimitDialog
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.ManageCreditLimitBinding
import app.features.FeatureFlag
import app.activity.BaseNavigator
import app.response.AccountLimits
import app.ui.ext.ViewUtils
import app.util.FeatureToggles
import app.util.FormatUtils
import java.math.BigDecimal

@Keep
open class ManageCreditLimitFragment : AppNavFragment(),
    CreditLimitDialog.LimitSelectionListener {

    protected lateinit var binding: ManageCreditLimitBinding

    private val newLimitLayout: LinearLayout
        get() = binding.newLimitLayout

    private val newLimitTextField: CampfireOutlineTextField
        get() = binding.newLimitTextField

    private val newRepaymentsLabel: CampfireTileLabelRow
        get() = binding.newRepaymentsLabel

    private val currentRepaymentsLabel: CampfireTileLabelRow
        get() = binding.currentRepaymentsLabel

    private val continueButton: CampfireButtonPrimaryLarge
        get() = binding.continueButton

    /**
     * Null when arguments lack it; each handler that reads it then returns early or does nothing.
     */
    private var creditLimitEligibilityResponse: AccountLimits? = null

    private var selectedAccount: Account? = null
    /**
     * Both stay null until a limit different from the current one is chosen. newBigDecimalLimit
     * goes back to null when the current limit is picked again, while currentBigDecimalLimit keeps
     * its last value.
     */
    private var currentBigDecimalLimit: BigDecimal? = null
    private var newBigDecimalLimit: BigDecimal? = null

    /**
     * Dialog positions from the last selection, kept so a reopened dialog starts where the user
     * left it; -1 means nothing has been chosen yet.
     */
    private var selectedThousandsPosition = POSITION_NOT_SELECTED
    private var selectedHundredsPosition = POSITION_NOT_SELECTED

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup runs only when arguments exist; on a fresh fragment setContinueButton leaves the
        // button disabled because no new limit has been chosen yet.
        arguments?.let {
            selectedAccount = it.getParcelable("selectedAccount")
            creditLimitEligibilityResponse = it.getParcelable(AccountLimits::class.java.canonicalName)
            setCurrentMinimumRepayment()
            setCardBalance()
            setContinueButton()
        }

        val tracker = AnalyticsTracker.getInstance()

        tracker.trackPage(getString(R.string.analytics_change_credit_limit_commenced))

        tracker.trackTaskStageDefault(
            getString(R.string.analytics_change_credit_limit_feature_name),
            getString(R.string.site_cat_custom_task_commenced),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManageCreditLimitBinding.inflate(inflater, container, false)

        // Clicks are wired before onViewCreated reads the arguments, so a tap on the limit row
        // before the limits are known does nothing.
        ViewUtils.setClickAction(newLimitLayout, ::onCreditLimitTouched)
        ViewUtils.setClickAction(continueButton, ::onContinue)

        return binding.root
    }

    private fun onCreditLimitTouched(view: View) {
        creditLimitEligibilityResponse?.let {

            // intValueExact throws ArithmeticException if a limit has a fractional part or does
            // not fit in an Int, so these limits must be whole numbers within Int range.
            val minimumLimit = it.minLimit.intValueExact()
            val maximumLimit = it.currentLimit.intValueExact()
            // The dialog receives minLimit, then the account's current limit, then either maxLimit
            // when feature_limit_increase is on or the current limit again when it is off.
            val currentLimit = if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_limit_increase)) {
                it.maxLimit.intValueExact()
            } else {
                maximumLimit
            }

            val creditLimitDialog = CreditLimitDialog(
                context,
                this,
                minimumLimit,
                maximumLimit,
                currentLimit
            )

            creditLimitDialog.create()

            // The previous selection is restored only after create(), and only once a limit has
            // been picked.
            if (selectedThousandsPosition != POSITION_NOT_SELECTED) {
                creditLimitDialog.setLimits(
                    selectedThousandsPosition,
                    selectedHundredsPosition
                )
            }

            creditLimitDialog.show()
        }
    }

    /**
     * Writes nothing when arguments is null; after a selection equal to the current limit, the
     * new-limit key holds null.
     */
    fun onContinue(view: View) {
        arguments?.putSerializable(MANAGE_CREDIT_LIMIT_CURRENT_LIMIT_KEY, currentBigDecimalLimit)
        arguments?.putSerializable(MANAGE_CREDIT_LIMIT_NEW_LIMIT_KEY, newBigDecimalLimit)
        BaseNavigator.obtainFromFragment(this, arguments).navigate()
    }

    override fun onNewLimitSelected(
        newLimit: Int,
        thousandsPosition: Int,
        hundredsPosition: Int
    ) {

        // Positions are saved before the null check so the dialog reopens at them even when no
        // limits were loaded.
        selectedThousandsPosition = thousandsPosition
        selectedHundredsPosition = hundredsPosition

        if (creditLimitEligibilityResponse == null) {
            return
        }

        // Example: with a current limit of 5000, selecting 6000 stores both as BigDecimal, shows
        // the repayment and the formatted 6000, and enables continue; selecting 5000 hides the
        // repayment, clears the field and disables continue.
        if (newLimit != creditLimitEligibilityResponse!!.currentLimit.intValueExact()) {
            currentBigDecimalLimit = creditLimitEligibilityResponse!!.currentLimit
            newBigDecimalLimit = BigDecimal.valueOf(newLimit.toLong())
            val minimumRepayment = calculateRepayment(
                newLimit,
                creditLimitEligibilityResponse!!.minRepaymentRate
            )

            val repaymentText = FormatUtils.formatWholeDollarsPlain(minimumRepayment) +
                " " + getString(R.string.credit_limit_management_per_month_label)
            newRepaymentsLabel.title = repaymentText
            newRepaymentsLabel.visibility = View.VISIBLE

            newLimitTextField.text = (
                FormatUtils.formatWholeDollarsPlain(BigDecimal.valueOf(newLimit.toLong()))
            )

            continueButton.isEnabled = true
        } else {
            // the new credit limit is the same as the current limit
            newBigDecimalLimit = null
            newRepaymentsLabel.visibility = View.GONE
            newLimitTextField.text = ""
            continueButton.isEnabled = false
        }
    }

    /**
     * The repayment is the limit times the rate exactly as given, with no rounding here: 6000 with
     * a rate of 0.03 gives 180.00.
     */
    private fun calculateRepayment(newLimit: Int, repaymentPercentage: BigDecimal): BigDecimal {
        val loanAmount = BigDecimal.valueOf(newLimit.toLong())
        return loanAmount.multiply(repaymentPercentage)
    }

    private fun setCurrentMinimumRepayment() {
        val minumumRepayment = creditLimitEligibilityResponse?.let {

            val minimumLoanAmount = it.currentLimit.intValueExact()
            val loanRepaymentPercentage = it.minRepaymentRate

            val minimumAmount = calculateRepayment(minimumLoanAmount, loanRepaymentPercentage)
            FormatUtils.formatWholeDollarsPlain(minimumAmount)

        } ?: return

        val perMonthText = getString(R.string.credit_limit_management_per_month_label)
        currentRepaymentsLabel.title = "$minumumRepayment $perMonthText"
    }

    private fun setCardBalance() {

        val cardBalance = creditLimitEligibilityResponse?.let {
            FormatUtils.formatCurrencyWithCents(it.currentBalance)
        } ?: return

        newLimitTextField.helperText = (
            getString(R.string.credit_limit_management_card_balance) +
                " " + cardBalance
        )
    }

    private fun setContinueButton() {
        continueButton.isEnabled = newBigDecimalLimit != null
    }

    companion object {
        private const val POSITION_NOT_SELECTED = -1

        const val MANAGE_CREDIT_LIMIT_CURRENT_LIMIT_KEY = "manageCreditLimitCurrentLimit"
        const val MANAGE_CREDIT_LIMIT_NEW_LIMIT_KEY = "manageCreditLimitNewLimit"
    }
}
