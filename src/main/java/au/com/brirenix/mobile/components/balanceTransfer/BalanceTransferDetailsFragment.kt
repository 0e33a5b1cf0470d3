/*
 * Fills read-only rows describing a balance transfer. In onViewCreated it reads the PaymentDetails
 * under "BUNDLE_BALANCE_TRANSFER" and writes card, account, amount, fee, rate and term rows
 * through FormatUtils, showing the date row only when a date is set. The binding is nullable and
 * cleared with the view, and every write uses safe calls, so a missing transfer leaves the rows
 * filled from null values.
 */
package au.com.brirenix.mobile.components.balanceTransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.binding.BalanceTransferDetailsBinding
import au.com.brirenix.mobile.R
import app.util.FormatUtils
import java.math.BigDecimal
import payments.PaymentDetails

class BalanceTransferDetailsFragment : Fragment() {

    companion object

    private var binding: BalanceTransferDetailsBinding? = null

    private var balanceTransfer: PaymentDetails? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BalanceTransferDetailsBinding.inflate(inflater, parent, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        this@BalanceTransferDetailsFragment.binding = null
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)

        // Read again each time the view is created, so a rebuilt view shows the transfer from the
        // current arguments.
        balanceTransfer = arguments?.getParcelable("BUNDLE_BALANCE_TRANSFER")

        bindDetails()
    }

    /** Fills the detail rows from the balance transfer */
    private fun bindDetails() {
        // Bind the card, account and amount rows
        binding?.balanceTransferDetailsFrom?.title = (FormatUtils.formatter.formatCardNumberGrouped(balanceTransfer?.otherBankCardNumber))
        // A null account nickname or number is written as null.
        binding?.balanceTransferDetailsTo?.title = (balanceTransfer?.offer?.account?.accountNickName)
        binding?.balanceTransferDetailsTo?.content = (balanceTransfer?.offer?.account?.accountNumber)
        binding?.balanceTransferDetailsAmount?.title = (FormatUtils.formatter.formatMoneyPlain(balanceTransfer?.amount))
        binding?.balanceTransferDetailsTransferFee?.title = (FormatUtils.formatter.formatMoneyPlain(balanceTransfer?.secondaryAmount))

        // A missing promo rate is shown as a zero rate, not left blank.
        val rate = balanceTransfer?.offer?.promoRate ?: BigDecimal.ZERO
        binding?.balanceTransferDetailsRate?.title = (
            getString(R.string.balance_transfer_rate_text,
                FormatUtils.formatter.formatRatePlain(rate)))

        binding?.balanceTransferDetailsTerm?.title = (
            getString(R.string.balance_transfer_term_text, balanceTransfer?.offer?.termInMonths?.toString() ?: ""))

        // Only show the date row when a date is set
        if (balanceTransfer?.date != null) {
            // The confirmation fragment fills the date from the submit response; when it is null
            // this row keeps the visibility set in its layout.
            binding?.balanceTransferDetailsWhen?.title = (FormatUtils.formatter.formatLongDateAwst(balanceTransfer?.date))
            binding?.balanceTransferDetailsWhen?.visibility = LinearLayout.VISIBLE
        }
    }
}
