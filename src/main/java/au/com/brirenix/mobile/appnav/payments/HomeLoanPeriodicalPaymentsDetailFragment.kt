/*
 * Shows one recurring home loan payment, read from the fragment arguments, as rows for source
 * account, destination account, amount, next payment date and frequency. Once the view exists,
 * onViewCreated binds the data first and then attaches two information dialogs to the accessories
 * of the amount and next-date rows. Every account title and balance is looked up in the
 * UserContext user summary by formatted account number. If the arguments hold no detail, the rows
 * keep their layout values but the dialogs still open.
 */
package au.com.brirenix.mobile.appnav.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.HomeLoanPeriodicalPaymentsDetailBinding
import app.ui.ext.setClickAction
import app.util.FormatUtils
import accounts.SimpleNamed
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import accounts2.PeriodicalPaymentDetail
import loans.PaymentType
import java.math.BigDecimal

class HomeLoanPeriodicalPaymentsDetailFragment : Fragment(), SimpleNamed {

    /**
     * Assigned in onCreateView, so nothing may use it before the view is inflated.
     */
    private lateinit var binding: HomeLoanPeriodicalPaymentsDetailBinding
    /**
     * Each lookup below calls getUserSummary again instead of keeping a summary in this fragment.
     */
    private val accountManager: UserContext = UserContext.getInstance()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = HomeLoanPeriodicalPaymentsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDetails()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.amountRow.accessoryView.setClickAction {
            // When the fragment has no activity, the tap does nothing.
            activity?.supportFragmentManager?.let { fm ->
                val title = getString(R.string.pp_home_loan_detail_amount_dialog_title)
                val content = getString(R.string.pp_home_loan_detail_amount_dialog_content)
                val positiveText = getString(R.string.generic_button_ok)
                val dialog = CampfireDialogFragment(title, content, positiveText)
                // simpleNameOf() is the dialog tag, so both dialogs share one tag.
                dialog.show(fm, simpleNameOf())
            }
        }
        binding.nextPaymentDateRow.accessoryView.setClickAction {
            activity?.supportFragmentManager?.let { fm ->
                val title = getString(R.string.generic_message_heads_up)
                val content = getString(R.string.pp_home_loan_detail_next_payment_date_dialog_content)
                val positiveText = getString(R.string.generic_button_ok)
                val dialog = CampfireDialogFragment(title, content, positiveText)
                dialog.show(fm, simpleNameOf())
            }
        }
    }


    private fun bindDetails() {
        // With no detail in the arguments, every row keeps its layout values.
        val detail = getPaymentDetail() ?: return
        // bindAmountRow fills fromAccountRow, and bindPaymentType fills amountRow.
        bindAmountRow(detail)
        bindAccountRow(detail)
        bindPaymentType(detail)
        // A null due date leaves the title null instead of a formatted date.
        binding.nextPaymentDateRow.title = detail.nextDueDate?.let { FormatUtils.formatLongDate(it) }
        binding.frequencyRow.title = detail.paymentFrequency
    }

    private fun bindPaymentType(detail: PeriodicalPaymentDetail) = binding.amountRow.run {
        // InterestOnly shows a fixed label instead of an amount, and Fixed shows payableAmount.
        // Both clear the subtitle and set the accessory to NONE. Any other type only sets the
        // title, so its subtitle and accessory keep their layout values.
        when (detail.paymentType) {
            PaymentType.InterestOnly -> {
                this.title = getString(R.string.pp_home_loan_interest_only)
                this.subtitle = null
                this.accessory = CampfireTileAccessoryType.NONE
            }
            PaymentType.Fixed -> {
                this.title = FormatUtils.formatCurrency(detail.payableAmount)
                this.subtitle = null
                this.accessory = CampfireTileAccessoryType.NONE
            }
            else -> this.title = FormatUtils.formatCurrency(detail.payableAmount)
        }
    }

    private fun bindAccountRow(detail: PeriodicalPaymentDetail) = binding.toAccountRow.run {
        this.title = getSecondaryTitle(detail)
        this.content = detail.toAccountDetails?.formattedAccountNumber
        // The balance comes from the account whose number is shown as content, and it is null when
        // the summary has no such account.
        this.amount = getAccountBalance(detail.toAccountDetails?.formattedAccountNumber)
    }

    private fun bindAmountRow(detail: PeriodicalPaymentDetail) = binding.fromAccountRow.run {
        this.title = getTitleText(detail)
        this.content = getDetailValue(detail)
        // Other-bank sources show no balance and use the branch icon. Own accounts show their
        // available balance and use the coins icon.
        this.amount = if (!detail.isFromOtherBank) getAccountBalance(detail.fromAccountDetails?.formattedAccountNumber) else null
        this.iconId = if (detail.isFromOtherBank) R.drawable.picto_ui_branch_32 else R.drawable.picto_ui_coins_32
    }


    private fun getTitleText(detail: PeriodicalPaymentDetail): String? {
        // For example, an other-bank source gives the bank name. An own account nicknamed
        // "Savings" gives "Savings". An own account with a null or empty nickname gives its
        // product description.
        return if(detail.isFromOtherBank){
            detail.fromOtherBankDetails?.fromOtherBankName
        } else {
            val nickname = getAccountNickname(detail.fromAccountDetails?.formattedAccountNumber)
            if(nickname.isNullOrEmpty()){
                getProductDescription(detail.fromAccountDetails?.formattedAccountNumber)
            } else {
                // Repeats the nickname lookup with the same account number that was tested above.
                getAccountNickname(detail.fromAccountDetails?.formattedAccountNumber)
            }
        }
    }

    private fun getSecondaryTitle(detail: PeriodicalPaymentDetail): String? {
        val nickname = getAccountNickname(detail.toAccountDetails?.formattedAccountNumber)
        return if (nickname.isNullOrEmpty()) {
            getProductDescription(detail.toAccountDetails?.formattedAccountNumber)
        } else {
            getAccountNickname(detail.toAccountDetails?.formattedAccountNumber)
        }
    }

    private fun getAccountBalance(accountNumber: String?): BigDecimal? {
        // The account number may be null and is passed through unchanged.
        val account =  accountManager.getUserSummary().findAccountByNumber(accountNumber)
        return account?.accountAvailableBalance
    }

    private fun getProductDescription(accountNumber: String?): String? {
        return accountManager.getUserSummary().findAccountByNumber(accountNumber)?.productDescription
    }

    private fun getAccountNickname(accountNumber: String?): String? {
        return accountManager.getUserSummary().findAccountByNumber(accountNumber)?.accountNickName
    }

    private fun getPaymentDetail(): PeriodicalPaymentDetail? {
        // The key must match the one the caller used in the arguments bundle. Missing arguments or
        // a missing key give null.
        return arguments?.getParcelable<PeriodicalPaymentDetail>("PeriodicalPaymentDetail")
    }

    private fun getDetailValue(detail: PeriodicalPaymentDetail): String? {
        return if(detail.isFromOtherBank){
            // The resource string is the format pattern, and the masked account number fills its
            // placeholder.
            String.format(
                    getString(R.string.pp_home_loan_detail_account_ending_prefix),
                    detail.fromOtherBankDetails?.maskedAccountNumber
            )
        } else {
            detail.fromAccountDetails?.formattedAccountNumber
        }
    }
}
