package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.WithdrawSomeFundsAndReinvestBinding
import app.ui.ext.setClickAction
import java.math.BigDecimal
import app.activity.BaseNavigator
import app.term.TermDepositAccount
import app.util.FormatUtils
import app.util.ModalHeader

/**
 * Withdraw Some Funds And Reinvest screen. This will display as customer input field with current
 * available balance, reinvestment amount and linked account.
 *
 */
class WithdrawSomeFundsAndReinvestFragment : BaseFragment() {

    private lateinit var binding: WithdrawSomeFundsAndReinvestBinding
    private var termDetails: TermDepositAccount? = null

    private var withdrawAmount: Double = 0.0

    private fun closeScreen() {
        // Closes through the navigator and also finishes the host activity.
        BaseNavigator.factory.getOrCreateForFragment(this).close()
        activity?.finish()
    }

    private fun setupLinkedAccountRow() {
        with(binding.linkedAccountRow) {
            title = termDetails?.linkedAccount?.linkedAccountNickname
            content = termDetails?.linkedAccount?.linkedAccountNumber
            accessoryView.setClickAction {
                val dialog =
                    CampfireDialogFragment(
                        title = context.getString(R.string.td_change_linked_account_dialog_header_text),
                        contentText = context.getString(R.string.td_change_linked_account_dialog_content_text),
                        positiveText = context?.getString(R.string.generic_message_message_us),
                        negativeText = context?.getString(R.string.generic_message_close),
                        positiveListener = { _, _ ->
                            closeScreen()
                        }
                    )
                dialog.show(childFragmentManager, this.javaClass.simpleName)
            }
        }
    }

    private fun showModalToolbar(tdAccount: Account?) {
        activity?.also {
            ModalHeader.getInstance(it).setupModalToolbar(
                title = getString(R.string.td_manage_modal_toolbar_title),
                subtitle = tdAccount?.accountNumber
            )
        }
    }

    private fun updateRemainingAmount(withdrawnAmount: Double) {
        // Clamped at zero so an over-limit entry shows 0.00 instead of a negative amount, e.g.
        // 10000.00 - 12000 -> 0.0. Null when the balance is missing.
        val remainingAmount = getMaxAmount()?.let { max ->
            (max - withdrawnAmount).let {
                if (it < 0) 0.0 else it
            }
        }
        binding.reinvestmentAmountRow
            .title = (FormatUtils.formatter.formatMoneyPlain(remainingAmount?.let { BigDecimal(it) }))
    }

    private fun setupAmountField() {
        with(binding.withdrawalAmountField) {
            // Set text field hint text - customer can type in this field the withdraw amount.
            hint = String.format(
                getString(R.string.td_withdraw_some_fund_and_reinvest_outline_text_hint),
                getAvailableAmount()?.let {
                    FormatUtils.formatter.formatMoneyPlain(BigDecimal(it))
                }
            )
            // This field only accepts decimal numeric input.
            fieldInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            addTextWatcher(object : SimpleTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    super.onTextChanged(charSequence, start, before, count)

                    // Remove leading 0's from the input.
                    val text = charSequence.toString()

                    // setText re-enters this watcher, and the second pass finds no leading zero,
                    // so it stops there. Input made only of zeros becomes empty ("00" -> ""),
                    // which parses as 0.0.
                    if (text.startsWith("0") && text.length > 1) {
                        val noLeadingZeroes = text.trimStart { it == '0' }
                        this@with.text = noLeadingZeroes
                        setSelection(noLeadingZeroes.length)
                    }

                    // Validate the input.
                    withdrawAmount = this@with.text.toString().toDoubleOrNull() ?: 0.0
                    val validInput = validateAmount(withdrawAmount)
                    if (validInput.not()) {
                        // Customer is entitled the maximum amount of the balance less the minimum balance.
                        // Rules:
                        //  a) Customer can only enter amount up to maximum value.
                        //  b) The maximum amount will leave at least the current product's minimum balance
                        //  in the term deposit account.
                        errorText = (
                            if (withdrawAmount.equals(0.0)) {
                                getString(
                                    R.string.td_withdraw_some_fund_and_reinvest_error_text_with_withdraw_amount_zero
                                )
                            } else {
                                getString(R.string.td_withdraw_some_fund_and_reinvest_error_text)
                            }
                        )
                    }
                    // Update remaining amount row.
                    updateRemainingAmount(withdrawAmount)
                    // Disable Next button while the input is invalid.
                    binding.nextButton.isEnabled = validInput
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WithdrawSomeFundsAndReinvestBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve account.
        val tdAccount = arguments?.getParcelable<Account?>("BUNDLE_SELECTED_ACCOUNT")
        termDetails = arguments?.getParcelable("BUNDLE_TERM_DETAILS")

        // Show the modal toolbar for the selected account.
        showModalToolbar(tdAccount)

        setupBalanceRow()
        // Show remaining amount row
        updateRemainingAmount(withdrawAmount)
        setupAmountField()
        setupLinkedAccountRow()
        setupContinueButton()
    }

    // region Amount calculation utils
    private fun getMaxAmount(): Double? = termDetails?.currentBalance?.let {
        // currentBalance goes through formatCentsAsDecimal and is parsed back to a Double, so the
        // comparisons here use that decimal amount.
        FormatUtils.formatter.formatCentsAsDecimal(it)?.toDouble()
    }

    private fun getMinAmount(): Double? = termDetails?.productMinLimit?.let {
        FormatUtils.formatter.formatCentsAsDecimal(it)?.toDouble()
    }

    // Customer is entitled the maximum amount of the balance less the minimum balance.
    private fun getAvailableAmount(): Double? = getMinAmount()?.let { min ->
        getMaxAmount()?.let { max ->
            max - min
        }
    }
    // endregion Amount calculation utils

    // region Init views
    private fun setupBalanceRow() {
        with(binding.availableBalanceRow) {
            title = (
                termDetails?.currentBalance?.let {
                    FormatUtils.formatter.formatCentsAsCurrencyPlain(it)
                }
            )
        }
    }
    // endregion Init views

    // region OnClickListeners
    private fun setupContinueButton() {
        binding.nextButton.setOnClickListener(
            DebouncedClickListener {
                // Put amount in the bundle and go to the next page.
                arguments?.putDouble("WITHDRAWAL_AMOUNT", withdrawAmount)
                BaseNavigator.factory.getOrCreateForFragment(this, arguments).navigateNext()
            }
        )
    }
    // endregion OnClickListeners

    // region Validation
    private fun validateAmount(value: Double): Boolean {
        val available = getAvailableAmount()
        // An amount equal to available is allowed. Example: balance 10000.00 and minimum 5000.00
        // give available 5000.00, so 5000 passes and 5000.01 fails. If either figure is missing,
        // every amount is invalid.
        return value > 0 && available != null && available >= value
    }
    // endregion Validation
}
