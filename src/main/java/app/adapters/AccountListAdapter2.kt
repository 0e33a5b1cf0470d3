/*
 * Feeds the accounts RecyclerView from a flat list of rows built in a fixed order: an optional
 * network-error row, one row per header, either one row per account or a single empty-state row,
 * and then an add-account footer. Adapter positions index straight into that row list, and
 * toRowIndex turns an account's index in accounts into its adapter position by adding the rows in
 * front of it. Binding also drives a new-account tooltip. The listener holds the position of the
 * row that should show it, and the tooltip's measured height sets a negative bottom margin on its
 * row. Dismissing resets that position to -1 and the margin to zero.
 */
package app.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import extensions.keepDigits
import app.ui.animation.AccountItemAnimator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import list.SwipeCallback
import payments.ActionItem

class AccountListAdapter2(
    private val activity: Activity,
    var accounts: List<Account>,
    private var headers: List<ActionItem>,
    private val listener: AccountListListener,
    private val fragmentPadding: AppNavFragment.FragmentPadding
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by rebuildRows and toRowIndex. Changing it through setNetworkError leaves rows stale
     * until refresh or swapAccounts rebuilds them.
     */
    private var networkError: Boolean = false
    private val rows = mutableListOf<Row>()
    /**
     * Passed to each account view holder made in onCreateViewHolder, so swipes on every account
     * row go through this one helper bound to this adapter.
     */
    val touchHelper = ItemTouchHelper(SwipeCallback(this))
    var isTooltipDismissed = false


    init {
        // Stable ids come from getItemId below, which must keep giving a row the same id while its
        // account number is unchanged.
        setHasStableIds(true)
        rebuildRows()
    }

    /**
     * The declaration order is the view type. viewTypeOf uses each constant's index and
     * onCreateViewHolder reads it back with values(), so both sides must keep using this one enum.
     */
    private enum class RowType {
        HEADER, ACCOUNT, NO_ACCOUNTS, FOOTER_ADD_ACCOUNT, NETWORK_ERROR
    }

    private open class Row(val type: RowType)
    private class HeaderRow(val header: ActionItem) : Row(RowType.HEADER)
    private class AccountRow(val account: Account) : Row(RowType.ACCOUNT)
    private class NoAccountsRow : Row(RowType.NO_ACCOUNTS)
    private class AddAccountRow : Row(RowType.FOOTER_ADD_ACCOUNT)
    private class NetworkErrorRow : Row(RowType.NETWORK_ERROR)

    private open class EmptyRowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Implemented by the host. The new-account index it stores is compared with adapter positions,
     * and -1 means no tooltip is pending.
     */
    interface AccountListListener {
        fun onHeaderTapped()
        fun onRefresh()
        fun onAddAccount()
        fun getNewAccountIndex(): Int
        fun setNewAccountIndex(newIndex: Int)
    }

    fun dismissTooltip(tooltip: View, holder: RecyclerView.ViewHolder) {
        // This is cleared first, so any bind that runs during the fade no longer treats a row as
        // holding the new account.
        listener.setNewAccountIndex(-1)
        tooltip.animate()
            .setDuration(activity.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Hiding the tooltip and zeroing the row's margins undoes both the tooltip's
                    // space and the negative bottom margin set by adjustTooltipMargin.
                    tooltip.visibility = View.GONE

                    holder.itemView.layoutParams?.let { layoutParams ->
                        (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, 0, 0)
                    }
                }
            })
    }

    fun setNetworkError(value: Boolean) {
        networkError = value
    }

    /**
     * Like setNetworkError, this only stores the list. Call refresh so the rows and positions
     * include the new headers.
     */
    fun setHeaders(list: List<ActionItem>) {
        headers = list
    }


    /**
     * Example: with the network-error row shown and two headers, account index 0 maps to adapter
     * position 3.
     */
    private fun toRowIndex(position: Int): Int = position +
        (if (networkError) 1 else 0) +
        headers.size

    /**
     * Example: HEADER gives 0 and NETWORK_ERROR gives 4.
     */
    private fun viewTypeOf(row: Row) = enumValues<RowType>().indexOf(row.type)

    /**
     * Gives null for any row that is not an account row.
     */
    private fun getAccountAt(position: Int) = (rows[position] as? AccountRow)?.account

    private fun rebuildRows() {
        rows.clear()
        if (networkError) {
            rows.add(NetworkErrorRow())
        }
        headers.forEach {
            rows.add(HeaderRow(it))
        }
        // An empty accounts list gets a single empty-state row instead, so the footer is always
        // the last row.
        if (accounts.isEmpty()) {
            rows.add(NoAccountsRow())
        } else {
            accounts.forEach {
                rows.add(AccountRow(it))
            }
        }

        rows.add(AddAccountRow())
    }

    /**
     * The account number's digits are parsed as a Long. A blank or non-account row gets a
     * position-based negative id, as does a value that won't parse or overflows Long.
     */
    override fun getItemId(position: Int): Long {
        return if (rows[position].type == RowType.ACCOUNT &&
            !getAccountAt(position)?.accountNumber.isNullOrBlank()
        ) {
            // Fallback ids are -2 minus the position, for example -2 at position 0 and -5 at
            // position 3, so they never equal RecyclerView.NO_ID (-1).
            getAccountAt(position)?.accountNumber.keepDigits()?.toLongOrNull() ?: (-2L - position)
        } else {
            -2L - position
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rows[position].type) {
            RowType.HEADER -> (rows[position] as? HeaderRow)?.also {
                (holder as? AccountsHeaderViewHolder)?.bind(it.header)
            }
            RowType.ACCOUNT -> (rows[position] as? AccountRow)?.also {
                (holder as? AccountViewHolder)?.bind(it.account)
            }
            // The click listener is set again on each bind of the footer. Navigation runs before
            // the analytics event is sent.
            RowType.FOOTER_ADD_ACCOUNT -> {
                holder.itemView.findViewById<Button>(R.id.btnAccountListFooterAdd)
                    .setOnClickListener(DebouncedClickListener {
                        BaseNavigator.get(holder.itemView.context).openAddAccount()
                        AnalyticsTracker.getInstance().trackInteractionOnly(activity.resources.getString(R.string.analytics_accounts_add_new_account))

                    })
            }
            RowType.NO_ACCOUNTS -> {}
            RowType.NETWORK_ERROR -> {}
        }
        // Runs for every row type. attachTooltip does nothing for layouts that lack the tooltip
        // include.
        attachTooltip(holder, position)
    }

    private fun attachTooltip(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemView is the cell displayed on the Accounts list (RecyclerView)
        val cell = holder.itemView

        // Looked up through the activity on each bind, so the activity's layout must hold a list
        // with this id.
        val recyclerView = activity.findViewById<RecyclerView>(R.id.accountsList)

        val newAccountTooltip = cell.findViewById<View>(R.id.newAccountTooltipInclude)



        // A pending index arms the layout listener on every row that has the tooltip include, but
        // only the row at that index shows the tooltip. Example for z: with six rows, position 2
        // gets z 4 and position 3 gets z 3, so earlier rows draw over later ones.
        if (newAccountTooltip != null && listener.getNewAccountIndex() != -1) {

            // set the cell Z so that when the tooltip pulls the cell, there is a prioritization of the tooltip
            // that enables the tooltip to maintain its flow (on top any other cell)
            cell.z = (itemCount - position).toFloat()

            // once the tooltip is drawn and we know the extent of its height, go and restate the cell size (padding)
            newAccountTooltip.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so each bind adjusts the
                    // margin at most once. A rebind adds a fresh listener.
                    newAccountTooltip.removeOnLayoutChangeListener(this)
                    adjustTooltipMargin(recyclerView, holder, newAccountTooltip, position)
                }
            })

            // show the tooltip on the row of the new account
            if (position == listener.getNewAccountIndex()) {
                showTooltip(newAccountTooltip, holder)
            }
        }
    }

    /**
     * Called only for the row whose position equals the listener's new-account index.
     */
    private fun showTooltip(tooltip: View, holder: RecyclerView.ViewHolder) {
        // A new animator ends the running one's animations, which mid-layout recycles a row still in use.
        activity.findViewById<RecyclerView>(R.id.accountsList).takeIf { it.itemAnimator !is AccountItemAnimator }
            ?.itemAnimator = AccountItemAnimator()

        // the bottom margin comes from the fragment padding
        tooltip.layoutParams?.let { layoutParams ->
            (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                // left
                (tooltip.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                // top
                (tooltip.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                // right
                (tooltip.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                // bottom
                fragmentPadding.bottom
            )
        }

        // Alpha and visibility are reset because a recycled view may still carry the faded, GONE
        // state left by dismissTooltip.
        tooltip.alpha = 1f
        tooltip.visibility = View.VISIBLE

        // When the dismiss control is tapped, remove it from the display
        val dismissControl: TextView = tooltip.findViewById(R.id.newAccountDismiss)
        // The click listener captures this holder, so dismissing zeroes the margins of the row it
        // was bound to.
        dismissControl.setOnClickListener {
            dismissTooltip(
                tooltip, holder
            )
        }
    }

    private fun adjustTooltipMargin(
        recyclerView: RecyclerView,
        holder: RecyclerView.ViewHolder,
        tooltip: View,
        position: Int
    ) {

        val cardMargin = activity.resources.getDimension(R.dimen.accounts_card_margin).toInt()
        // Example: a tooltip 300 px tall with a 16 px card margin gives a bottom margin of -268.
        // That pulls the next row up over the tooltip, except for twice the card margin.
        val negativeTooltipMargin = 0 - tooltip.height
        // Skipping a row that already carries this margin ends the loop in which notifyItemChanged
        // rebinds the row, the new layout listener fires, and this method runs again.
        val cellMargin = negativeTooltipMargin + (cardMargin * 2)

        // do not adjust the last element, or a row that already has this margin
        if (position != itemCount - 1 &&
            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin != cellMargin
        ) {

            (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                layoutParams.setMargins(
                    // left
                    0,
                    // top
                    0,
                    // right
                    0,
                    // bottom
                    cellMargin
                )
                // Reassigning the params requests a new layout. The rebind is posted so
                // notifyItemChanged does not run inside the layout pass that called this listener.
                holder.itemView.layoutParams = layoutParams
            }

            // rebind the row so the tooltip is positioned again
            recyclerView.post { notifyItemChanged(position) }
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, since RecyclerView attaches item views
     * itself. Only header and account rows get typed holders; the other rows share EmptyRowHolder
     * and are given no data when bound.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (RowType.values()[viewType]) {

        RowType.HEADER -> {
            val inflatedView = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_list_header, parent, false)
            AccountsHeaderViewHolder(inflatedView)
        }
        RowType.ACCOUNT -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.accounts_cell, parent, false)
            AccountViewHolder(activity, this, view, touchHelper, listener)
        }
        RowType.NO_ACCOUNTS -> {
            val inflatedView = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_list_empty, parent, false)
            EmptyRowHolder(inflatedView)
        }
        RowType.FOOTER_ADD_ACCOUNT -> {
            val inflatedView = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_list_add_account_footer, parent, false)
            EmptyRowHolder(inflatedView)
        }
        RowType.NETWORK_ERROR -> {
            val inflatedView = LayoutInflater.from(parent.context)
                .inflate(R.layout.account_list_network_error, parent, false)
            EmptyRowHolder(inflatedView)
        }
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = viewTypeOf(rows[position])

    fun findAccountPosition(accountNumberToFind: String): Int {
        // Both numbers go through keepDigits before they are compared. The first matching
        // account's index becomes an adapter position through toRowIndex, and no match gives -1.
        accounts.find { accountNumberToFind.keepDigits() ==  it.accountNumber.keepDigits() }?.let { return toRowIndex(accounts.indexOf(it))  }
        return -1
    }

    fun swapAccounts(fromPosition: Int, toPosition: Int) {
        // Positions are adapter positions. The swap is ignored for NO_POSITION or for any row that
        // isn't an account.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION || rows[fromPosition].type != RowType.ACCOUNT ||
                rows[toPosition].type != RowType.ACCOUNT) return

        // Each account index is turned into its adapter position. The accounts at the two
        // positions trade places and all others stay. Example: with no error row and one header,
        // positions 1 and 3 swap account indices 0 and 2. This needs rows to match the current
        // headers and networkError.
        accounts = accounts.mapIndexedNotNull { index, account ->
            when (toRowIndex(index)) {
                fromPosition -> getAccountAt(toPosition)
                toPosition -> getAccountAt(fromPosition)
                else -> account
            }
        }
        // The whole row list is rebuilt and redrawn rather than notifying a single move.
        rebuildRows()
        notifyDataSetChanged()
    }

    /**
     * Needed after setNetworkError, setHeaders or assigning accounts, since none of them rebuild
     * the rows.
     */
    fun refresh() {
        rebuildRows()
        notifyDataSetChanged()
    }

    fun isTooltipVisible(tooltip: View) = tooltip.visibility == View.VISIBLE
}
