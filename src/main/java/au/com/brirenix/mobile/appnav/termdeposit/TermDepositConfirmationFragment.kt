/*
 * Shows the confirmation step for a term deposit end-of-term choice and submits that choice. It
 * reads the account, term details, selected rate, frequency and option label from the fragment
 * arguments. It then binds either the full-withdrawal rows or the reinvestment rows, depending on
 * that label. Each confirm button sends an end-of-term request; a successful broadcast result
 * either navigates on (full withdrawal) or sends a reinvestment-instructions request, whose
 * success navigates on. Two in-progress flags survive instance-state saving, so onResume can
 * reopen the matching non-cancellable progress dialog after a pause or recreation.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import app.term.TermDepositAccount
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.FragmentTermDepositConfirmationBinding
import app.ui.ReceiverProgressDialogBuilder
import app.termdeposit.model.InterestType
import app.termdeposit.model.ReinvestOption
import app.termdeposit.model.TermDepositInterestFrequency
import app.termdeposit.model.TermDepositInterestRate
import app.activity.BaseNavigator
import app.termdeposit.request.EndOfTermRequest
import app.termdeposit.request.ReinvestmentInstructionsRequest
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.RequestDispatcher
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.PercentConverter
import app.ui.ext.ViewUtils
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Term Deposit Confirmation Fragment
 */
@Suppress("TooManyFunctions")
class TermDepositConfirmationFragment : BaseFragment() {

    /**
     * Nulled in onDestroy, so every binder reaches views through safe calls and does nothing once
     * the view is gone.
     */
    private var binding: FragmentTermDepositConfirmationBinding? = null
    private var account: Account? = null
    private var termDetails: TermDepositAccount? = null
    private var interestRate: TermDepositInterestRate? = null
    private var interestFrequency: TermDepositInterestFrequency? = null
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Written only by bindEndOfTerm in the reinvest path; submitReinvestRequest sends its string
     * form as the new maturity date.
     */
    private var maturityDate: LocalDate? = null

    /**
     * The displayed option label from the previous screen; every is...Option check compares it
     * with a string resource, so it must match that resource text exactly.
     */
    private var manageOption: String? = null
    /**
     * True from the moment a request's progress dialog is shown until its broadcast result
     * arrives, whether or not it succeeded.
     */
    private var endOfTermInProgress = false
    private var reinvestInProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receivers are set up once per fragment instance in onCreate, so they exist before any
        // button in the view can dispatch a request.
        registerReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTermDepositConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()

        progressDialog = null
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Dropping the reference as well as dismissing lets the null checks in onResume rebuild
        // the dialog when the screen returns.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // A request still in flight after a pause or recreation gets its progress dialog back; the
        // flags come from restoreState or survive in the instance.
        if (endOfTermInProgress && progressDialog == null) {
            showEndOfTermProgress()
        }

        if (reinvestInProgress && progressDialog == null) {
            showReinvestProgress()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones restoreState reads back.
        outState.putBoolean("EndOfTermRequestInProgress", endOfTermInProgress)
        outState.putBoolean("ReinvestInstructionsRequestInProgress", reinvestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            account = getParcelable("BUNDLE_SELECTED_ACCOUNT")
            termDetails = getParcelable("BUNDLE_TERM_DETAILS")
            interestRate = getParcelable("TD_SELECTED_INTEREST_RATE")
            interestFrequency = getParcelable("TD_SELECTED_INTEREST_FREQUENCY")
            manageOption = getString("TD_SELECTED_MANAGE_OPTION")
        }

        // Runs before onResume, so restored in-progress flags are in place when onResume decides
        // whether to reopen a dialog.
        restoreState(savedInstanceState)

        bindManageOption()
        bindTermDetailsLinkedAccount()
        showManageModal()

        // Only the exact full-withdrawal label takes the first branch; any other or missing label
        // binds the reinvestment layout.
        when (isFullWithdrawalOption()) {
            true -> bindFullWithdrawalViews()
            else -> bindReinvestViews()
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Service errors for this screen are handed to a FinishActivityHandler built on the host
        // activity.
        return FinishActivityHandler(activity)
    }

    private fun registerReceivers() {
        // The flag is cleared before the success check, so a failed result also stops onResume
        // from reopening the progress dialog.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "EndOfTermRequest") { _, intent ->
            endOfTermInProgress = false

            // Only a response whose isSuccess is true continues; a missing extra or unsuccessful
            // response leaves the screen where it is.
            if (intent?.getParcelableExtra<ApiResponse<*>>("EndOfTermRequest")?.response?.isSuccess == true) {
                // A full withdrawal is complete here; other options still need their reinvestment instructions sent
                when (isFullWithdrawalOption()) {
                    true -> navigateToConfirmation()
                    else -> submitReinvestRequest()
                }
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, context, "ReinvestmentInstructionsRequest") { _, intent ->
            reinvestInProgress = false

            // Second stage of the reinvest path; success moves to the next destination with the
            // original arguments.
            if (intent?.getParcelableExtra<ApiResponse<*>>("ReinvestmentInstructionsRequest")?.response?.isSuccess == true) {
                navigateToConfirmation()
            }
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Missing keys default to false, so a fresh bundle means no request is in flight.
            endOfTermInProgress = it.getBoolean("EndOfTermRequestInProgress", false)
            reinvestInProgress = it.getBoolean("ReinvestInstructionsRequestInProgress", false)
        }
    }

    private fun bindManageOption() {
        binding?.tileLabelRowEndOfTermInstructions?.title = manageOption
    }

    private fun bindTermDetailsLinkedAccount() {
        binding?.tileLabelRowLinkedAccount?.let { tileRow ->
            tileRow.title = termDetails?.linkedAccount?.linkedAccountNickname
            tileRow.content = termDetails?.linkedAccount?.linkedAccountNumber
        }
    }

    private fun showManageModal() {
        activity?.let { context ->
            ModalHeader.getInstance(context).setupModalToolbar(
                getString(R.string.td_manage_modal_toolbar_title),
                account?.accountNumber
            )
        }
    }

    private fun bindPageSubheader() {
        binding?.pageHeaderTermDepositConfirmation?.let { pageHeader ->
            pageHeader.pageSubheaderText = getString(R.string.td_withdraw_full_balance_and_close_term_deposit_header_subheading)
        }
    }

    private fun bindWithdrawHeading() {
        binding?.tileHeaderRowYourTermDepositAccountDetails?.heading = getString(R.string.td_withdraw_full_and_close_account_details_label)
    }

    private fun bindPrincipalRow() {
        binding?.tileLabelRowStartingBalance?.let { principal ->
            principal.visibility = View.VISIBLE

            // Amounts from the term details are in cents and are formatted by the cents formatter.
            principal.title = (
                termDetails?.currentBalance?.let { amount ->
                    FormatUtils.formatCentsAsCurrencyPlain(amount)
                }
            )
        }
    }

    private fun bindInterestRate() {
        binding?.tileLabelRowInterestAccrued?.let { summary ->
            summary.visibility = View.VISIBLE

            summary.title = (
                termDetails?.estimatedInterest?.let { amount ->
                    FormatUtils.formatCentsAsCurrencyPlain(amount)
                }
            )
        }
    }

    private fun bindInterestAmount() {
        binding?.tileLabelRowEstimatedPayout?.let { estimated ->
            estimated.visibility = View.VISIBLE

            estimated.title = (
                termDetails?.estimatedMaturityValue?.let { amount ->
                    FormatUtils.formatCentsAsCurrencyPlain(amount)
                }
            )
        }
    }

    /**
     * Total reinvestment row: partial withdrawal shows balance minus withdrawal, full-balance
     * reinvest shows the estimated maturity value, anything else shows the current balance.
     */
    private fun bindWithdrawalAmount() {
        binding?.tileLabelRowTotalReinvestmentAmount?.let { summary ->
            summary.title = (
                if (isPartialWithdrawalOption()) {
                    // The balance is first turned into dollars; e.g. a balance of 10000.0 dollars
                    // and a withdrawal of 2500.0 shows 7500. With no balance, null is passed to
                    // formatMoneyPlain.
                    FormatUtils.formatMoneyPlain(
                        getAmountDifference()?.let { amount -> BigDecimal(amount - getWithdrawalAmount()) }
                    )
                } else if (isReinvestFullBalance()) {
                    termDetails?.estimatedMaturityValue?.let { amount ->
                        FormatUtils.formatCentsAsCurrencyPlain(amount)
                    }
                } else {
                    termDetails?.currentBalance?.let { amount ->
                        FormatUtils.formatCentsAsCurrencyPlain(amount)
                    }
                }
            )
        }
    }

    private fun getMaturityDate(): LocalDate? {
        // LocalDate.parse expects an ISO yyyy-MM-dd string and throws DateTimeParseException on
        // any other format.
        return termDetails?.maturityDate?.let { date -> LocalDate.parse(date) }
    }

    private fun bindEndOfTerm() {
        binding?.tileLabelRowEndOfTerm?.let { endOfTerm ->
            getMaturityDate()?.let {
                // The new maturity is the current maturity plus the chosen term, e.g. six months
                // later for termStartMonth 6; plusMonths clamps to the last valid day of the
                // target month. A missing rate or month makes it null.
                maturityDate = interestRate?.termStartMonth?.let { month -> it.plusMonths(month.toLong()) }
                endOfTerm.title = (maturityDate?.format(DateTimeFormatter.ofPattern("dd MMM yy")))
            }
        }
    }

    private fun bindTermMonths() {
        binding?.tileLabelRowTerm?.let { term ->
            val formatString = getString(if ((interestRate?.termStartMonth ?: 0) > 1) {
                R.string.td_months
            } else {
                R.string.td_month
            })

            term.title = (String.format(formatString, interestRate?.termStartMonth))
        }
    }

    private fun isLongTerm(): Boolean {
        // Judges the newly chosen term, whereas isMaximumTerm judges the existing term's period;
        // both treat 12 months or more as long.
        return (interestRate?.termStartMonth ?: 0) >= 12
    }

    private fun isMaximumTerm(): Boolean {
        return (termDetails?.termPeriod?.termPeriodMonths ?: 0) >= 12
    }

    private fun bindFrequencyRate() {
        binding?.tileLabelRowPotentialInterestEarned?.let { frequency ->
            frequency.title = (
                interestFrequency?.potentialInterestEarned?.let { amount ->
                    FormatUtils.formatCentsAsCurrencyPlain(amount)
                }
            )
        }
    }

    private fun bindNonCompoundingRow() {
        // The payment-frequency row is only made visible for terms of 12 months or more; shorter
        // terms leave the layout's own visibility.
        if (isLongTerm()) {
            binding?.tileLabelRowInterestPaidFrequency?.let { term ->
                term.visibility = View.VISIBLE
                term.title = (interestFrequency?.frequencyText)
            }
        }
    }

    private fun bindPerAnnumRate() {
        binding?.tileLabelRowInterestRate?.let { percentage ->
            percentage.title = (String.format(
                getString(R.string.generic_perannum_format),
                FormatUtils.formatPercent(
                    interestFrequency?.interestRate?.let { BigDecimal(it) }
                )))
        }
    }

    /**
     * The new term starts when the current one matures, so the start row shows the existing
     * maturity date.
     */
    private fun bindTermEndRow() {
        binding?.tileLabelRowStartOfTerm?.let { startOfTerm ->
            startOfTerm.title = (getMaturityDate()?.format(DateTimeFormatter.ofPattern("dd MMM yy")))
        }
    }

    private fun bindStartDate() {
        // Full-withdrawal path only; in the reinvest path bindEndOfTerm writes this same row with
        // the shifted date instead.
        binding?.tileLabelRowEndOfTerm?.let { term ->
            term.title = (getMaturityDate()?.format(DateTimeFormatter.ofPattern("dd MMM yy")))
        }
    }

    private fun hideLayoutTile() {
        binding?.tileThingsYouShouldKnow?.visibility = View.GONE
    }

    /**
     * Removes every reinvestment row and the reinvest button for the full-withdrawal layout; the
     * rows bound afterwards set themselves visible again.
     */
    private fun hideSections() {
        binding?.tileLabelRowTotalReinvestmentAmount?.visibility = View.GONE
        binding?.tileLabelRowInterestRate?.visibility = View.GONE
        binding?.tileLabelRowTerm?.visibility = View.GONE
        binding?.tileLabelRowInterestPaidFrequency?.visibility = View.GONE
        binding?.tileLabelRowPotentialInterestEarned?.visibility = View.GONE
        binding?.tileLabelRowStartOfTerm?.visibility = View.GONE
        binding?.tileThingsYouShouldKnow?.visibility = View.GONE
        binding?.btnYesReinvest?.visibility = View.GONE
    }

    private fun showSecondaryLayout() {
        binding?.tileGiveUsCall?.visibility = View.VISIBLE
    }

    private fun getWithdrawalAmount(): Double {
        // getDouble itself returns 0.0 for a missing key; the elvis only covers absent arguments.
        return arguments?.getDouble("WITHDRAWAL_AMOUNT") ?: 0.0
    }

    private fun getAmountDifference(): Double? {
        // Converts the balance from cents to a dollar Double so it can be subtracted from the
        // dollar withdrawal amount.
        return termDetails?.currentBalance?.let { amount ->
            FormatUtils.formatCentsAsDecimal(amount)?.toDouble()
        }
    }

    private fun showPrimaryLayout() {
        binding?.alertTermDepositClose?.visibility = View.VISIBLE
    }

    private fun getInterestPaymentMode(): InterestType {
        // Interest mode follows the new term length: 12 months or more is non-compounding, shorter
        // terms pay at maturity.
        return if (isLongTerm()) {
            InterestType.NON_COMPOUNDING
        } else {
            InterestType.INTEREST_AT_MATURITY
        }
    }

    private fun isPartialWithdrawalOption(): Boolean {
        return manageOption == getString(R.string.td_option_withdraw_some_fund_and_reinvest)
    }

    private fun isReinvestPrincipalOption(): Boolean {
        return manageOption == getString(R.string.td_option_reinvest_principal_and_withdraw_potential_interest)
    }

    private fun isReinvestFullBalance(): Boolean {
        // The full-balance label alone is not enough; the existing term must also be under 12
        // months.
        return manageOption == getString(R.string.td_option_reinvest_full_balance) && isMaximumTerm().not()
    }

    private fun isFullWithdrawalOption(): Boolean {
        return manageOption == getString(R.string.td_option_withdraw_full_balance_and_close_term_deposit)
    }

    private fun requiresNonCompoundingNote(): Boolean {
        // Sent as the transfer-interest flag: true for an existing term of 12 months or more, or
        // for the reinvest-principal option.
        return isMaximumTerm() || isReinvestPrincipalOption()
    }

    private fun bindFullWithdrawalViews() {
        bindPageSubheader()
        bindWithdrawHeading()
        // Must run before the row binders, because hideSections hides rows that the next calls set
        // visible again.
        hideSections()
        bindPrincipalRow()
        bindInterestRate()
        bindInterestAmount()
        bindStartDate()

        hideLayoutTile()
        showSecondaryLayout()
        showPrimaryLayout()

        setupConfirmButton()
    }

    /**
     * bindEndOfTerm must run here because it is what sets maturityDate for the later reinvestment
     * request.
     */
    private fun bindReinvestViews() {
        bindReinvestPrincipal()
        bindWithdrawalAmount()
        bindPerAnnumRate()
        bindNonCompoundingRow()
        bindFrequencyRate()
        bindTermMonths()
        bindTermEndRow()
        bindEndOfTerm()
        setupSubmitButton()
    }

    private fun bindReinvestPrincipal() {
        binding?.tileLabelRowWithdrawalAmount?.let { summary ->
            when {
                // Rows are shown only for partial withdrawal (the entered amount) and
                // reinvest-principal (the estimated interest); other options leave the row
                // untouched.
                isPartialWithdrawalOption() -> {
                    summary.visibility = View.VISIBLE
                    summary.title = (FormatUtils.formatMoneyPlain(BigDecimal(getWithdrawalAmount())))
                }
                isReinvestPrincipalOption() -> {
                    summary.visibility = View.VISIBLE
                    summary.title = (
                        termDetails?.estimatedInterest?.let { amount ->
                            FormatUtils.formatCentsAsCurrencyPlain(amount)
                        }
                    )
                }
            }
        }
    }

    private fun showEndOfTermProgress() {
        // The flag is set before the dialog so a save during the request records it; any earlier
        // dialog is dismissed so only one is open.
        endOfTermInProgress = true
        progressDialog?.dismiss()
        context?.let { ctx ->
            progressDialog = ReceiverProgressDialogBuilder(ctx).apply {
                // The dialog is registered with the same action name the end-of-term receiver
                // listens on.
                addAction(
                    getString(R.string.generic_message_submitting), "EndOfTermRequest"
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun showReinvestProgress() {
        reinvestInProgress = true
        progressDialog?.dismiss()
        context?.let { ctx ->
            progressDialog = ReceiverProgressDialogBuilder(ctx).apply {
                addAction(
                    getString(R.string.generic_message_submitting), "ReinvestmentInstructionsRequest"
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun navigateToConfirmation() {
        // The original arguments are passed on unchanged to the next destination.
        val bundle = arguments

        BaseNavigator.obtainFromFragment(this, bundle).proceed()
    }

    private fun submitEndOfTermRequest() {
        showEndOfTermProgress()

        val accountId = account?.accountGUID
        // Only partial withdrawal sends an amount, converted by PercentConverter.toWholeDollars;
        // other options send the instruction and transfer flag and leave the amount to the
        // request's default.
        val request = when (isPartialWithdrawalOption()) {
            true -> EndOfTermRequest(
                accountId,
                ReinvestOption.instructionForLabel(manageOption),
                PercentConverter.toWholeDollars(getWithdrawalAmount()),
                requiresNonCompoundingNote()
            )
            else -> EndOfTermRequest(
                accountId,
                ReinvestOption.instructionForLabel(manageOption),
                transferInterest = requiresNonCompoundingNote()
            )
        }
        // Dispatch needs a context; when detached, the progress flag is set but nothing is sent.
        context?.let {
            RequestDispatcher.forClass(TermDepositConfirmationFragment::class.simpleName).dispatch(it, request)
        }
    }

    private fun submitReinvestRequest() {
        showReinvestProgress()

        context?.let { ctx ->
            RequestDispatcher.forClass(TermDepositConfirmationFragment::class.simpleName).dispatch(ctx, ReinvestmentInstructionsRequest(
                account?.accountGUID,
                interestFrequency?.termDepositInterestFrequencyType.toString(),
                getInterestPaymentMode(),
                maturityDate.toString()
            ))
        }
    }

    /**
     * Both buttons begin with the end-of-term request; the reinvestment request is only chained
     * from its success broadcast.
     */
    private fun setupSubmitButton() {
        binding?.btnYesReinvest?.let { button ->
            ViewUtils.setClickAction(button) {
                submitEndOfTermRequest()
            }
        }
    }

    private fun setupConfirmButton() {
        binding?.btnCloseTermDeposit?.let { button ->
            button.visibility = View.VISIBLE
            ViewUtils.setClickAction(button) {
                submitEndOfTermRequest()
            }
        }
    }
}
