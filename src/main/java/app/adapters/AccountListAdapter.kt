/*
 * Shows a list of account rows in one of two prebuilt layouts. The collapsed layout has the open
 * accounts, a header that expands the list, and a footer. The expanded layout adds the closed
 * accounts below a header that collapses the list. rebuildRows fills both row lists from the
 * current account lists, and the showClosedAccounts flag picks which list getItemCount,
 * getItemViewType and onBindViewHolder read. Tapping either header flips the flag and redraws
 * without rebuilding, while updateAccounts replaces the data, rebuilds and resets the flag. Each
 * row type is passed to onCreateViewHolder as its index in RowType.values(), which chooses the
 * layout to inflate.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.images.ProductImage
import payments.AccountFenteTixDetail

class AccountListAdapter(openAccounts: List<AccountFenteTixDetail>, closedAccounts: List<AccountFenteTixDetail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var openAccounts = openAccounts
    private var closedAccounts = closedAccounts
    /**
     * Starts expanded only when there are closed accounts but no open ones, so those are not
     * hidden behind a header; for example 0 open and 3 closed gives true, and 2 open and 0 closed
     * gives false.
     */
    private var showClosedAccounts = openAccounts.isEmpty() && closedAccounts.isNotEmpty()

    private enum class RowType {
        HIDE_CLOSED_ACCOUNTS, SHOW_CLOSED_ACCOUNTS, ACCOUNT, FOOTER
    }
    private open class Row(val type: RowType)
    private class AccountRow(val account: AccountFenteTixDetail?) : Row(RowType.ACCOUNT)

    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    var accountClickListener: ItemClickListener<AccountFenteTixDetail>? = null

    /**
     * Both lists are kept ready so toggling only swaps which one is shown; with open accounts A, B
     * and closed account C, openRows is A, B, show header, footer (4 rows) and closedRows is A, B,
     * hide header, C, footer (5 rows).
     */
    private val openRows = ArrayList<Row>()
    private val closedRows = ArrayList<Row>()

    init {
        rebuildRows()
    }

    private fun rebuildRows() {
        openRows.clear()
        closedRows.clear()

        // Open accounts head both lists, so expanding keeps them at the same positions and only
        // adds rows after them.
        openAccounts.forEach {
            openRows.add(AccountRow(it))
            closedRows.add(AccountRow(it))

        }

        // The show header is added even when closedAccounts is empty.
        openRows.add(Row(RowType.SHOW_CLOSED_ACCOUNTS))
        closedRows.add(Row(RowType.HIDE_CLOSED_ACCOUNTS))

        closedAccounts.forEach {
            closedRows.add(AccountRow(it))
        }

        openRows.add(Row(RowType.FOOTER))
        closedRows.add(Row(RowType.FOOTER))
    }

    fun updateAccounts(openAccounts: List<AccountFenteTixDetail>, closedAccounts: List<AccountFenteTixDetail>) {
        this.openAccounts = openAccounts
        this.closedAccounts = closedAccounts
        // Uses the same rule as the constructor, so any expand or collapse made by tapping a
        // header is discarded on each update.
        this.showClosedAccounts = openAccounts.isEmpty() && closedAccounts.isNotEmpty()

        rebuildRows()
        // A full refresh is used because both the row count and the row types can change.
        notifyDataSetChanged()
    }

    private fun toggleClosedAccounts() {
        // Both row lists already exist, so only the flag changes; the full refresh redraws because
        // the whole visible list switches.
        this.showClosedAccounts = !this.showClosedAccounts
        notifyDataSetChanged()
    }

    private fun Row.indexOfRowType(): Int {
        // The index in RowType.values() serves as the view type, and onCreateViewHolder maps it
        // back through the same array; with the current order HIDE is 0, SHOW 1, ACCOUNT 2 and
        // FOOTER 3.
        return RowType.values().indexOf(this.type)
    }

    private fun visibleRows(): List<Row> {
        return if (showClosedAccounts) closedRows else openRows
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (visibleRows()[position].type) {
            RowType.SHOW_CLOSED_ACCOUNTS -> {
                viewHolder.itemView.setOnClickListener(DebouncedClickListener { toggleClosedAccounts() })
            }
            RowType.HIDE_CLOSED_ACCOUNTS -> {
                viewHolder.itemView.setOnClickListener(DebouncedClickListener { toggleClosedAccounts() })
            }
            RowType.ACCOUNT -> {
                // A row holding no account is left unbound.
                val account = (visibleRows()[position] as? AccountRow)?.account ?: return
                viewHolder.itemView.findViewById<TextView>(R.id.txtStatementAccountName)?.text = account.account?.accountNickName
                viewHolder.itemView.findViewById<TextView>(R.id.txtStatementAccountNumber)?.text = account.account?.accountNumber
                viewHolder.itemView.findViewById<ProductImage>(R.id.imgStatementAccountProduct)?.setProductType(account.account?.accountCategory)

                // INVISIBLE rather than GONE keeps the chevron's space, so rows line up whether or
                // not the account is opted in.
                viewHolder.itemView.findViewById<ImageView>(R.id.imgStatementAccountChevron)?.visibility =
                        if (account.isOptedIn) View.VISIBLE
                        else View.INVISIBLE
                // Badge rule: 0 hides it, 1 to 99 shows the number, and anything above 99 (for
                // example 150) shows a fixed string resource instead.
                viewHolder.itemView.findViewById<TextView>(R.id.txtStatementAccountUnread)?.visibility =
                        if (account.unreadCount == 0) View.GONE
                        else View.VISIBLE

                viewHolder.itemView.findViewById<TextView>(R.id.txtStatementAccountUnread)?.text =
                        if (account.unreadCount > 99) viewHolder.itemView.context.getString(R.string.fentetix_adapter_100_unread)
                        else account.unreadCount.toString()
                // The listener passes the bound position and account, and it reads
                // accountClickListener at tap time, so that listener may be assigned after
                // binding.
                viewHolder.itemView.setOnClickListener(DebouncedClickListener { accountClickListener?.onItemChosen(position, account) })
            }
            else -> {
                // the footer needs no binding
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the index produced by indexOfRowType, so it converts straight back to a
        // RowType.
        val rowType = RowType.values()[viewType]

        return when (rowType) {
            // Both headers share one layout and title and differ only in the chevron drawable,
            // down for the expand header and up for the collapse header.
            RowType.SHOW_CLOSED_ACCOUNTS -> {
                val view = inflater.inflate(R.layout.cell_expandable_list_group_header, parent, false)
                view.findViewById<TextView>(R.id.txtExpandableGroupListHeader)?.text = view.context.getString(R.string.fentetix_adapter_closed_accounts)
                view.findViewById<ImageView>(R.id.imgExpandableGroupListHeaderIndicator)?.setImageResource(R.drawable.ic_chevron_down)
                view.findViewById<ImageView>(R.id.imgExpandableGroupListHeaderIndicator)?.setColorFilter(ContextCompat.getColor(view.context, R.color.campfire_charcoal))
                RowViewHolder(view)
            }
            RowType.HIDE_CLOSED_ACCOUNTS -> {
                val view = inflater.inflate(R.layout.cell_expandable_list_group_header, parent, false)
                view.findViewById<TextView>(R.id.txtExpandableGroupListHeader)?.text = view.context.getString(R.string.fentetix_adapter_closed_accounts)
                view.findViewById<ImageView>(R.id.imgExpandableGroupListHeaderIndicator)?.setImageResource(R.drawable.ic_chevron_up)
                view.findViewById<ImageView>(R.id.imgExpandableGroupListHeaderIndicator)?.setColorFilter(ContextCompat.getColor(view.context, R.color.campfire_charcoal))
                RowViewHolder(view)
            }
            RowType.FOOTER -> {
                val view = inflater.inflate(R.layout.cell_fentetix_disclaimer, parent, false)
                RowViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.cell_fentetix_account, parent, false)
                RowViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return visibleRows().size
    }

    override fun getItemViewType(position: Int): Int {
        return visibleRows()[position].indexOfRowType()
    }
}
