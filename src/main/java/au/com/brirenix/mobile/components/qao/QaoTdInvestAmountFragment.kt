/*
 * Reads the term deposit selection and its minimum and maximum amounts from the arguments, then
 * sets up the amount field, hint and subheading. Next parses the typed text, checks it against the
 * inclusive range and shows an error when it falls outside. A valid amount is then passed through
 * the balance check described on the class. Only after that is it copied into the selection and
 * sent on to the agreement screen.
 */
package au.com.brirenix.mobile.components.qao

import app.account.Brand
import app.account.QaoTdUserSelection
import app.activity.BaseNavigator
import analytics.AnalyticsScreen
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.binding.QaoTdInvestAmountBinding
import app.ui.ext.setClickAction
import java.math.BigDecimal
import app.util.FormatUtils
import app.util.ModalHeader

/**
 * Allows the user to specify the amount that they wish to invest in their TD
 *
 * The Heads up! popup is only shown for Brirenix term deposits, and only if the entered investment
 * exceeds the available balance.
 */
internal class QaoTdInvestAmountFragment :
    BaseFragment(),
    AnalyticsScreen,
    QaoUserSelectionAccess {

    private var binding: QaoTdInvestAmountBinding? = null
    /**
     * The limits come from the arguments. enteredAmount is refreshed from the field on every Next
     * click before it is validated.
     */
    private var minAmount: BigDecimal = BigDecimal.ZERO
    private var maxAmount: BigDecimal = BigDecimal.ZERO
    private var enteredAmount: BigDecimal = BigDecimal.ZERO
    private var state: QaoTdUserSelection? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QaoTdInvestAmountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        state = getTdUserSelection(arguments)
        // A missing or non-BigDecimal value falls back to zero; if both limits are zero, only an
        // amount of 0 passes.
        minAmount = (arguments?.getSerializable("TERM_DEPOSIT_MIN_AMOUNT") as? BigDecimal) ?: BigDecimal.ZERO
        maxAmount = (arguments?.getSerializable("TERM_DEPOSIT_MAX_AMOUNT") as? BigDecimal) ?: BigDecimal.ZERO
        setupViews()
    }

    private fun setupViews() {
        ModalHeader.getOrCreate(activity).setTitle(getString(R.string.qao_modal_title))
        val localBinding = binding ?: return
        val amountFormat = FormatUtils
        val userAvailableAmountDollars = getAvailableAmount()
        localBinding.modalPageHeader.pageSubheaderText =
            getString(
                R.string.qao_td_invest_amount_subheading,
                amountFormat.formatCurrencyTrimmed(minAmount),
                amountFormat.formatCurrencyTrimmed(maxAmount)
            )
        // Numeric input with a decimal point allows amounts like 1500.50.
        localBinding.amountTextField.fieldInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        // The available balance comes from the selection, so it is unknown when either the
        // selection or its balance is null.
        val hintText = when {
            // Show the available balance in the hint when it is known
            userAvailableAmountDollars != null -> {
                val userAvailable = amountFormat.formatMoneyPlain(userAvailableAmountDollars)
                getString(R.string.qao_td_invest_amount_available_hint, userAvailable)
            }
            else -> getString(R.string.qao_td_invest_amount_hint)
        }
        localBinding.amountTextField.apply {
            hint = hintText

            showKeyboard()
            addTextWatcher(
                object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // Any edit clears the range error that isAmountValid set, so the message
                        // lasts only until the user types again.
                        localBinding.amountTextField.errorText = ""
                    }
                }
            )
        }

        localBinding.nextButton.setClickAction { onNextClicked() }
    }

    private fun isAmountValid(): Boolean {
        // Both bounds are inclusive. With a minimum of 1000 and a maximum of 500000, entering 1000
        // passes, while 999.99 fails and shows the range error.
        val valid = enteredAmount >= minAmount && enteredAmount <= maxAmount
        if (valid.not()) {
            binding?.amountTextField?.errorText = getString(
                    R.string.qao_td_invest_amount_invalid_error,
                    FormatUtils.formatCurrencyTrimmed(minAmount),
                    FormatUtils.formatCurrencyTrimmed(maxAmount)
                )
        }
        return valid
    }

    private fun onNextClicked() {
        // Commas are stripped before parsing, so "1,500.50" becomes 1500.50. Text that does not
        // parse becomes zero, and zero then fails any minimum above zero. A null text becomes the
        // string "null", which also parses to zero.
        enteredAmount = binding?.amountTextField?.text?.filter { it != ',' }.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (isAmountValid()) {
            // Only Brirenix term deposits whose entered amount exceeds the available balance get the heads-up popup
            if (state?.accountType == Brand.BRIRENIX &&
                getAvailableAmount() != null &&
                enteredAmount > getAvailableAmount()!!
            ) {
                // Only the positive button has a listener, and it carries on to the next screen;
                // no listener is given for the back button.
                CampfireDialogFragment(
                    title = getString(R.string.generic_message_heads_up),
                    contentText = getString(R.string.qao_td_invest_amount_heads_up_text),
                    positiveText = getString(R.string.generic_message_continue),
                    negativeText = getString(R.string.generic_button_back),
                    positiveListener = DialogInterface.OnClickListener { _, _ -> navigateNext() }
                ).apply {
                    // Making the dialog non-cancelable means it cannot be dismissed by tapping
                    // outside it.
                    isCancelable = false
                }.show(childFragmentManager, QaoTdInvestAmountFragment::class.java.simpleName)
            } else {
                navigateNext()
            }
        }
    }

    private fun navigateNext() {
        // The entered amount is copied into the selection only here, after validation. A null
        // state produces a null selection in the bundle.
        val userSelection: QaoTdUserSelection? = state?.copy(investAmount = enteredAmount)
        val arguments = Bundle().also { bundle ->
            putTdUserSelection(bundle, userSelection)
        }
        BaseNavigator.obtainFromFragment(this, arguments).apply {
            navigateToTdAgreement()
        }
    }

    /**
     * Returning null makes the hint use the generic text and skips the balance check in
     * onNextClicked.
     */
    private fun getAvailableAmount(): BigDecimal? = state?.availableBalance
}
