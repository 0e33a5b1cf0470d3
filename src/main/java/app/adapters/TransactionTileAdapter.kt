/*
 * Builds transaction label rows for an infinite-scroll adapter, each showing the narrative and
 * amount. A row is clickable only if a listener was set before that row was created. The companion
 * pairs each transaction with its formatted full date.
 */
package app.adapters

import android.content.Context
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import app.ui.ext.ViewUtils
import app.ui.ext.setAmountText
import app.util.FormatUtils
import payments.TransactionDetail

class TransactionTileAdapter(private val context: Context): CampfireInfinityScrollAdapter<TransactionDetail>() {

    private var transactionClickListener: OnTransactionClickListener? = null

    /**
     * The click action is attached here at creation time, so rows built before
     * setOnTransactionClickListener stay without a click.
     */
    override fun createView(itemData: TransactionDetail) =
            CampfireTileLabelRow(context) .apply {
                title = itemData.narrative
                accessory = CampfireTileAccessoryType.AMOUNT
                amount = itemData.amount
                // The amount is passed both as the row's value and to the accessory's text helper;
                // the accessory may be null.
                amountAccessory?.setAmountText(itemData.amount)

                transactionClickListener?.let { listener ->
                    ViewUtils.setClickAction(this) {
                        listener.onTransactionClick(itemData)
                    }
                }
            }

    fun setOnTransactionClickListener(onTransactionClickListener: OnTransactionClickListener){
        this.transactionClickListener = onTransactionClickListener
    }

    companion object {
        fun mapTransactions(transactions: List<TransactionDetail>): List<CampfireInfinityScrollAdapter.ItemRow<TransactionDetail>> {
            return transactions
                    .map {
                        CampfireInfinityScrollAdapter.ItemRow(
                            it,
                            it.date?.let { date -> FormatUtils.formatter.formatFullDate(date) } .orEmpty()
                        )
                    }
                    .toList()
        }
    }


    interface OnTransactionClickListener{
        fun onTransactionClick(transaction: TransactionDetail)
    }
}
