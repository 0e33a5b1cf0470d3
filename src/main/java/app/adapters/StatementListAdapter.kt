/*
 * Builds a flat, mixed list for a statements screen: optional custom-statement rows at the top,
 * then statements grouped under year headers, or a single empty-state row. Callers feed it through
 * setStatements and setEligibleStatements. Both write into the same items list and then call
 * notifyDataSetChanged. Item type ordinals double as RecyclerView view types, so getItemViewType
 * and onCreateViewHolder must stay in step. Binding the last row signals endReachedListener, and
 * taps go to the public listener properties, which are read at tap time rather than at bind time.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CellCustomStatementBinding
import app.binding.FentetixEmptyBinding
import app.util.FormatUtils
import accounts.DocumentType
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import list.TransactionListener
import payments.EStatement

class StatementListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the single source for every row. The shown code only adds to it and never removes,
     * so each setter call adds to what is already displayed.
     */
    private val items = mutableListOf<ListItem>()

    /**
     * One holder class serves all types. Child views are found by id during bind instead of being
     * cached in the holder.
     */
    private class StatementViewHolder(holderView: View) : RecyclerView.ViewHolder(holderView)

    /**
     * The order of these entries is the view-type mapping. A new entry without its own branches
     * would fall into the else branches and be created and bound as a header.
     */
    private enum class ItemType {
        HEADER,
        PROOF_OF_BALANCE,
        TRANSACTION_SUMMARY,
        STATEMENT,
        NO_STATEMENTS
    }

    /**
     * Proof-of-balance and transaction-summary rows use this base class directly because they
     * carry no data.
     */
    private open class ListItem(val type: ItemType)

    private class NoStatementsItem : ListItem(ItemType.NO_STATEMENTS)

    private class StatementItem(val statement: EStatement) : ListItem(ItemType.STATEMENT)

    private class HeaderItem(val text: String?) : ListItem(ItemType.HEADER)

    /**
     * These listeners are read inside the click lambda when a tap happens, so assigning them after
     * the rows are bound still takes effect.
     */
    var proofOfBalanceClickListener: View.OnClickListener? = null
    var transactionSummaryClickListener: View.OnClickListener? = null
    /**
     * This is notified every time the last position is bound, which can repeat whenever that row
     * is rebound.
     */
    var endReachedListener: TransactionListener? = null

    /**
     * This receives the adapter position, which counts header and custom rows, not the statement's
     * index in the input list.
     */
    var statementClickListener: ItemClickListener<EStatement>? = null

    /**
     * Appends rather than replaces, so an empty input adds a no-statements row even if other rows
     * already exist. A year header goes before a statement when the previous item is not a
     * statement or has a different year. For example, dates in 2023, 2023 and 2022 give: header
     * 2023, statement, statement, header 2022, statement. A later batch that starts in 2022 then
     * adds no new header.
     */
    private fun buildItems(statements: List<EStatement>) {
        if (statements.isEmpty()) {
            items.add(NoStatementsItem())
        } else {
            statements.forEach { statement ->
                when (items.lastOrNull()?.type) {
                    ItemType.STATEMENT -> {
                        // Here the last item has STATEMENT type, so for items built by this method
                        // the cast succeeds.
                        val previousStatement = (items.last() as? StatementItem)?.statement

                        // Statements without a date format to null, so two such neighbours compare
                        // equal and share one header with a null title.
                        if (previousStatement.formatYear() != statement.formatYear()) {
                            items.add(HeaderItem(statement.formatYear()))
                        }
                    }
                    else -> items.add(HeaderItem(statement.formatYear()))
                }

                items.add(StatementItem(statement))
            }
        }
    }

    /**
     * Returns null for a null statement or a null date; otherwise only the year part of the date
     * is kept.
     */
    private fun EStatement?.formatYear(): String? {
        return this?.statementDate?.let {
            FormatUtils.formatDate(it, "yyyy")
        }
    }

    /**
     * Keeps the day of the month and the month name, and returns null when there is no date.
     */
    private fun EStatement?.formatDayMonth(): String? {
        return this?.statementDate?.let {
            FormatUtils.formatDate(it, "dd MMMM")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This paging hook fires whenever the final row is bound, including when the only row is
        // the empty-state row.
        if (position == items.size - 1) {
            endReachedListener?.onLoadMore()
        }

        when (items[position].type) {
            ItemType.NO_STATEMENTS -> {
                // nothing
            }
            ItemType.PROOF_OF_BALANCE -> {
                // Only the click listener is set here, because this row's content was already
                // built in onCreateViewHolder.
                viewHolder.itemView.setOnClickListener(
                    DebouncedClickListener { proofOfBalanceClickListener?.onClick(it) }
                )
            }
            ItemType.TRANSACTION_SUMMARY -> {
                viewHolder.itemView.setOnClickListener(
                    DebouncedClickListener { transactionSummaryClickListener?.onClick(it) }
                )
            }
            ItemType.STATEMENT -> {
                val statement = (items[position] as? StatementItem)?.statement

                val viewHolderView = viewHolder.itemView
                val flag = viewHolderView.findViewById<View>(R.id.imgStatementCellUnread)
                val date = viewHolderView.findViewById<TextView>(R.id.txtStatementCellDate)
                val number = viewHolderView.findViewById<TextView>(R.id.txtStatementCellNumber)

                // The flag is shown unless isViewed is exactly true, so a null statement or null
                // state also shows it. INVISIBLE keeps the flag's space reserved.
                flag?.visibility = if (statement?.isViewed == true)
                    View.INVISIBLE
                else
                    View.VISIBLE

                date?.text = statement?.formatDayMonth()
                // A missing statement number is formatted into the string resource as empty text.
                number?.text = viewHolderView.context.getString(R.string.fentetix_statement_number, statement?.statementNumber ?: "")
                // The statement is captured when the row is bound, but its position is read only
                // when the row is tapped.
                viewHolderView.setOnClickListener(DebouncedClickListener {
                    statement?.let {
                        // Reports the adapter position of this row at the time of the tap.
                        val currentPosition = viewHolder.adapterPosition
                        // The position is NO_POSITION when the holder is no longer tied to an
                        // adapter item, and such taps are dropped.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            statementClickListener?.onItemChosen(currentPosition, it)
                        }
                    }
                })
            }
            else -> {
                // HEADER rows reach this branch. Any other item would fail the cast and leave the
                // text null.
                val headerItem = items[position] as? HeaderItem
                viewHolder.itemView.findViewById<TextView>(R.id.listTextView)?.apply {
                    text = headerItem?.text
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal returned by getItemViewType, and a value outside the enum's
        // range would throw here.
        val itemType = ItemType.values()[viewType]

        return when (itemType) {
            ItemType.PROOF_OF_BALANCE -> {
                // A CampfireTileRow is built in code and added into the custom-statement cell's
                // container. The transaction-summary branch below differs only in its title.
                val holderView =
                    LayoutInflater.from(context).let { inflater ->
                        val binding = CellCustomStatementBinding.inflate(inflater, parent, false)

                        CampfireTileRow(parent.context).apply {
                            accessory = CampfireTileAccessoryType.CHEVRON
                            iconId = R.drawable.ic_pdf
                            iconTint = ContextCompat.getColorStateList(context, R.color.campfire_digital_orange)
                            title = context.getString(R.string.fentetix_custom_pob)
                        }.also { row ->
                            binding.container.addView(row)
                        }

                        return@let binding.root
                    }

                StatementViewHolder(holderView)
            }
            ItemType.TRANSACTION_SUMMARY -> {
                val holderView =
                    LayoutInflater.from(context).let { inflater ->
                        val binding = CellCustomStatementBinding.inflate(inflater, parent, false)

                        CampfireTileRow(parent.context).apply {
                            accessory = CampfireTileAccessoryType.CHEVRON
                            iconId = R.drawable.ic_pdf
                            iconTint = ContextCompat.getColorStateList(context, R.color.campfire_digital_orange)
                            title = context.getString(R.string.fentetix_custom_ts)
                        }.also { row ->
                            binding.container.addView(row)
                        }

                        return@let binding.root
                    }

                StatementViewHolder(holderView)
            }
            ItemType.STATEMENT -> {
                val view = layoutInflater.inflate(R.layout.cell_fentetix, parent, false)

                StatementViewHolder(view)
            }
            ItemType.NO_STATEMENTS -> {
                val holderView =
                    LayoutInflater.from(context).let { inflater ->
                        val binding = FentetixEmptyBinding.inflate(inflater, parent, false)

                        with (binding.emptyTitle) {
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                        }

                        // Clears the bullet text in every child row of the list, then makes both
                        // the list and the business title visible.
                        with (binding.statementListIncBusEmptyBulletList) {
                            for (i in 0 until childCount) {
                                val row = getChildAt(i)
                                val rowBullet = row.findViewById<TextView>(R.id.txtBulletListBullet)
                                rowBullet?.text = ""
                            }
                            visibility = View.VISIBLE
                        }

                        binding.busEmptyTitle.visibility = View.VISIBLE

                        return@let binding.root
                    }
                StatementViewHolder(holderView)
            }
            else -> {
                // HEADER
                val view = layoutInflater.inflate(R.layout.list_heading, parent, false)
                StatementViewHolder(view)
            }
        }
    }

    /**
     * Appends the built rows and redraws the whole list, so every visible row is bound again.
     */
    fun setStatements(statements: List<EStatement>) {
        buildItems(statements)
        notifyDataSetChanged()
    }

    /**
     * Rows are added only if at least one entry is not UNKNOWN. The header goes to index 0 and the
     * rows follow it directly. Every type other than TRANSACTION_SUMMARY, UNKNOWN included,
     * becomes a proof-of-balance row.
     */
    fun setEligibleStatements(eligibleStatements: List<DocumentType>) {
        // Example: [TRANSACTION_SUMMARY, UNKNOWN] inserts a header, a transaction-summary row and
        // a proof-of-balance row at indexes 0 to 2. A second call inserts another such block ahead
        // of the first.
        if (eligibleStatements.any { it != DocumentType.UNKNOWN }) {
            // The index advances after each insert, so the rows keep their input order directly
            // after the header.
            var index = 0
            items.add(index++, HeaderItem(context.getString(R.string.fentetix_custom_statements_header)))
            eligibleStatements.forEach { type ->
                when (type) {
                    DocumentType.TRANSACTION_SUMMARY -> items.add(index++, ListItem(ItemType.TRANSACTION_SUMMARY))
                    else -> items.add(index++, ListItem(ItemType.PROOF_OF_BALANCE))
                }
            }
            // The adapter is notified only when something was inserted.
            notifyDataSetChanged()
        }
    }

    /**
     * Maps a row to its type's ordinal, the reverse of the values() lookup in onCreateViewHolder.
     */
    private fun indexOfType(item: ListItem) = ItemType.values().indexOf(item.type)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = indexOfType(items[position])
}
