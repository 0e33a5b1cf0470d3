/*
 * Lists accounts with their statement delivery choice, online or paper, and tracks which ones the
 * user has changed. setAccounts stores the accounts and snapshots each one's isOptedIn into
 * selectedFlags as a baseline. Tapping a row opens a bottom sheet whose two options set isOptedIn
 * on that account, rebind the row and report through onSelectionChanged whether any account now
 * differs from its baseline. getSelectedAccounts returns exactly those differing accounts. Call
 * setOnSelectionChanged before setAccounts to receive the first report.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.statements.SelectStatementOptionModalBottomSheet
import app.util.AccountImageHelper
import payments.AccountFenteTixDetail

class StatementOptionsAdapter(
    private val context: Context,
    private val parentFragmentManager: FragmentManager
) : DividerRecyclerAdapter() {
    companion object {
        const val columnCount = 8
    }

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val row = itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)

        fun bind(context: Context, detail: AccountFenteTixDetail, position: Int, onAccountClicked: (AccountFenteTixDetail, Int) -> Unit) {
            val account = detail.account
            row.title = account?.accountNickName
            row.subtitle = account?.accountNumber
            row.iconId = AccountImageHelper.getInstance().getDrawableForCategory(account?.accountCategory)
            row.accessory = CampfireTileAccessoryType.CHEVRON
            // The chevron text reads the current isOptedIn, so notifyItemChanged after a sheet
            // choice refreshes the label.
            val statementTypeText = if (detail.isOptedIn) {
                context.getString(R.string.statement_online_option)
            } else {
                context.getString(R.string.statement_paper_option)
            }
            row.chevronText = statementTypeText
            // The position comes from bind time and is passed on to notifyItemChanged after a
            // sheet choice.
            row.setOnClickListener(DebouncedClickListener {
                onAccountClicked.invoke(detail, position)
            })
        }
    }

    private var onSelectionChanged: ((Boolean) -> Unit)? = null

    private var accounts = emptyList<AccountFenteTixDetail>()
    /**
     * Despite the name, it holds each account's opt-in value as it was when setAccounts ran, in
     * the same order as accounts.
     */
    private val selectedFlags = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent,
            false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as AccountViewHolder).bind(context, accounts[position], position, ::onAccountClicked)
    }

    override fun getItemCount() = accounts.size

    private fun hasChanges(): Boolean {
        // zip pairs each account with its baseline by index. For example, baseline [true, false]
        // with current [true, true] gives true, and switching the second account back to paper
        // gives false.
        return accounts.zip(selectedFlags).any {
            it.first.isOptedIn != it.second
        }
    }

    fun getSelectedAccounts(): List<AccountFenteTixDetail> {
        return accounts.zip(selectedFlags)
            .filter {
                it.first.isOptedIn != it.second
            }.map {
                it.first
            }
    }

    fun setAccounts(accounts: List<AccountFenteTixDetail>) {
        this@StatementOptionsAdapter.accounts = accounts
        selectedFlags.clear()
        accounts.forEach {
            selectedFlags.add(it.isOptedIn)
        }

        // Right after the snapshot every flag equals its account's value, so this always reports
        // false.
        onSelectionChanged?.invoke(hasChanges())
    }

    fun setOnSelectionChanged(onSelectionChanged: ((Boolean) -> Unit)?) {
        this.onSelectionChanged = onSelectionChanged
    }

    private fun onAccountClicked(account: AccountFenteTixDetail, position: Int) {
        val statementOptionSheet = SelectStatementOptionModalBottomSheet()
        statementOptionSheet.onlineOptionClick = { selectAccount(account, position) }
        // Choosing paper clears the opt-in. Choosing the value an account already has still
        // rebinds the row and reports.
        statementOptionSheet.paperOptionClick = { deselectAccount(account, position) }
        statementOptionSheet.show(parentFragmentManager, "select_statement_option_modal_bottom_sheet")
    }

    /**
     * Mutates the AccountFenteTixDetail held in accounts itself, not a copy.
     */
    private fun selectAccount(account: AccountFenteTixDetail, position: Int) {
        account.isOptedIn = true
        notifyItemChanged(position)
        onSelectionChanged?.invoke(hasChanges())
    }

    private fun deselectAccount(account: AccountFenteTixDetail, position: Int) {
        account.isOptedIn = false
        notifyItemChanged(position)
        onSelectionChanged?.invoke(hasChanges())
    }
}
