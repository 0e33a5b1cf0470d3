/*
 * Flattens instalment-loan purchases into a list of display cells for a RecyclerView. The list
 * starts with one card-details cell. Then, for each distinct transaction date, newest first, it
 * has a date header followed by that date's purchases. A cell's view type is its CellType ordinal,
 * and onBindViewHolder casts the holder to match. Binding the last position calls the
 * TransactionListener's onLoadMore. The caller answers with updatePurchases, which appends cells
 * and adds a header wherever the date changes. Tapping a purchase row calls onPurchaseClicked with
 * that purchase.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import accounts.InstalmentLoanPurchase
import accounts.Offer
import app.ui.ext.setBoldText
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import list.TransactionListener
import java.util.ArrayList
import java.util.Date
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * The card-details cell is always present; with a null offerCard its bind leaves the views
 * unchanged.
 */
class SelectOfferTransactionListAdapter(
    purchaseList: List<InstalmentLoanPurchase>,
    private val onPurchaseClicked: (InstalmentLoanPurchase) -> Unit,
    private val offerCard: Offer?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val purchases: List<InstalmentLoanPurchase> = purchaseList
    /**
     * Position in displayCells is the adapter position, and updatePurchases only ever appends.
     */
    private val displayCells: MutableList<DisplayCell>

    // Notified when the last cell is bound
    private var changeListener: TransactionListener? = null
    private var context: Context? = null

    /**
     * Example: purchases a(D2), b(D1), c(D2) with D2 later than D1 give [Card, Header D2, a, c,
     * Header D1, b]. Purchases keep their input order within a date.
     */
    init {
        this.displayCells = ArrayList()
        this.displayCells.add(CardDetailsCell())
        purchaseList.map { it.tranDate }.distinct().sortedDescending().forEach { date: Date?
            ->
            displayCells.add(DateHeaderCell(date))
            val purchasesByDate = this.purchases.filter { purchase: InstalmentLoanPurchase ->
                purchase.tranDate == date
            }
            purchasesByDate.forEach { purchase: InstalmentLoanPurchase ->
                displayCells.add(PurchaseCell(purchase))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This fires on every bind of the last position, including rebinds, not just the first
        // time it appears.
        if (position == displayCells.size - 1) {
            changeListener?.onLoadMore()
        }
        when (displayCells[position].type) {
            CellType.CARD_DETAILS -> {
                val cardDetailsViewHolder = holder as CardDetailsViewHolder
                cardDetailsViewHolder.bind(offerCard)
            }

            CellType.DATE_HEADER -> {
                val dateHeaderViewHolder = holder as DateHeaderViewHolder
                // Headers are always added after the card cell at position 0, so position > 0
                // holds for every header.
                dateHeaderViewHolder.bind(
                    (displayCells[position] as? DateHeaderCell)?.date?.let {
                        FormatUtils.formatter.formatFullDate(
                            it
                        )
                    },
                    showDivider = position > 0
                )
            }

            CellType.PURCHASE_TRANSACTION -> {
                val purchaseViewHolder = holder as PurchaseViewHolder
                // The flag is true for the final cell and for the last purchase of a date group,
                // the one followed directly by a header.
                purchaseViewHolder.bind(
                    (displayCells[position] as? PurchaseCell)?.purchase,
                    onPurchaseClicked,
                    showDivider = position == displayCells.size - 1 || displayCells[position + 1].type == CellType.DATE_HEADER
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Any viewType other than the first two ordinals, including PURCHASE_TRANSACTION, gets a
        // purchase holder.
        return when(viewType){
            CellType.CARD_DETAILS.ordinal -> CardDetailsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_purchase_card_details, parent, false)
            )
            CellType.DATE_HEADER.ordinal -> DateHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_header_with_divider, parent, false)
            )
            else -> PurchaseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_campfire_list_row, parent, false)
            )

        }
    }


    override fun getItemCount(): Int {
        return displayCells.size
    }

    override fun getItemViewType(position: Int): Int {
        // cellTypeIndex equals the ordinal, which is what onCreateViewHolder matches on.
        return displayCells[position].cellTypeIndex()
    }

    fun setChangeListener(changeListener: TransactionListener?) {
        this.changeListener = changeListener
    }

    /**
     * Requires a non-empty list and a purchase as the last cell: both first() and the cast throw
     * otherwise. Example: last cell dated D1, new [x(D1), y(D0)] adds x, then Header D0, then y,
     * giving an insert of 1 + 2 = 3 cells after the old end.
     */
    fun updatePurchases(purchases: List<InstalmentLoanPurchase>) {
        val lastDate = (displayCells.last() as PurchaseCell).purchase?.tranDate
        val lastPrevIndex = displayCells.lastIndex
        var addedHeaders = 0
        purchases.forEach {
            // At every check the last cell is a purchase, because each iteration ends by adding
            // one, so the cast holds after the first pass. New purchases are expected in date
            // order, since only adjacent dates are compared.
            if ((displayCells.last() as PurchaseCell).purchase?.tranDate != it.tranDate) {
                displayCells.add(DateHeaderCell(it.tranDate))
                addedHeaders++
            }
            displayCells.add(PurchaseCell(it))
        }
        notifyItemRangeInserted(lastPrevIndex + 1, addedHeaders + purchases.size)
        // When the first new purchase continues the previous date, the old last purchase is
        // rebound so its divider is recalculated now that it has a following row.
        if (lastDate == purchases.first().tranDate) {
            notifyItemChanged(lastPrevIndex)
        }

    }

    /**
     * Declaration order defines the view-type integers, so reordering changes which holder each
     * cell gets.
     */
    private enum class CellType {
        CARD_DETAILS,
        DATE_HEADER,
        PURCHASE_TRANSACTION,
    }

    private open class DisplayCell(val type: CellType)
    private class CardDetailsCell : DisplayCell(CellType.CARD_DETAILS)
    private class PurchaseCell(
        val purchase: InstalmentLoanPurchase?,
    ) : DisplayCell(CellType.PURCHASE_TRANSACTION)
    private class DateHeaderCell(val date: Date?) : DisplayCell(CellType.DATE_HEADER)

    private fun DisplayCell.cellTypeIndex(): Int = CellType
        .values()
        .indexOfFirst { it == type }

    class DateHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(date: String?, showDivider: Boolean) {
            // A null date leaves the heading null.
            itemView.findViewById<CampfireTileHeaderRow>(R.id.tileHeaderRow)?.heading =
                date

            itemView.findViewById<View>(R.id.tileHeaderRowTopDivider)?.apply {
                visibility = if (showDivider) View.VISIBLE else View.GONE
            }

            itemView.findViewById<View>(R.id.tileHeaderRowBottomDivider)?.apply {
                visibility = if (showDivider) View.VISIBLE else View.VISIBLE
            }
        }
    }

    class CardDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * The card number is shown masked and grouped; a null account gives null inputs to both
         * text fields.
         */
        fun bind(offerCard: Offer?) {
            offerCard?.apply {
                itemView.findViewById<TextView?>(R.id.txtOfferCardName)?.apply {
                    text = account?.accountNickName
                }

                itemView.findViewById<TextView?>(R.id.txtOfferCardNumber)?.apply {
                    text = FormatUtils.formatter.maskCardNumberGrouped(account?.accountNumber)
                }
            }

        }
    }

    class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        fun bind(
            purchase: InstalmentLoanPurchase?,
            onClicked: (InstalmentLoanPurchase) -> Unit,
            showDivider: Boolean,
        ) {
            // A null purchase leaves the row as it was last bound. The item label lets the click
            // handler pass the purchase rather than the view.
            purchase?.apply item@{
                val row = itemView.findViewById<CampfireTileRow?>(R.id.campfireTileListRow).apply {
                    this?.title = tranNarrative
                    // The localized repayment template is filled with the plainly formatted
                    // instalment amount.
                    this?.subtitle = String.format(
                        itemView.context.getString(
                            R.string.instalment_loans_confirmation_monthly_repayment_text
                        ),
                        FormatUtils.formatter.formatMoneyPlain(instalmentRepaymentAmount)
                    )
                    this?.accessory = CampfireTileAccessoryType.CHEVRON
                    this?.chevronAmount = tranAmount
                    this?.chevronAccessoryText?.setBoldText()
                    this?.chevronAccessoryText?.visibility = View.VISIBLE
                }

                itemView.apply {

                    itemView.findViewById<View>(R.id.campfireTileListRowDivider)?.apply {
                        visibility = if (showDivider) View.GONE else View.VISIBLE
                    }

                    // Inside itemView.apply, this is the view, so this@item is needed to send the
                    // purchase.
                    setOnClickListener(DebouncedClickListener {
                        onClicked(this@item)
                    })
                }
            }
        }
    }
}
