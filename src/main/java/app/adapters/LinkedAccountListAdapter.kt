/*
 * Lists linked offset accounts as tile rows showing the name, the BSB joined with the account
 * number, and the available balance. Each bind checks whether the account also appears among the
 * user summary accounts. Only matching rows get a chevron and a tap handler that passes the
 * account to onAccountSelected, while the rest show the balance as a plain value. Positions index
 * linkedOffsetAccounts directly.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ralsavio.model.LinkedOffsetAccount
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account

class LinkedAccountListAdapter(
    private val linkedOffsetAccounts: List<LinkedOffsetAccount>,
    private val userSummaryAccounts: List<Account>,
    private val onAccountSelected: (LinkedOffsetAccount) -> Unit
) : DividerRecyclerAdapter() {

    class LinkedAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            account: LinkedOffsetAccount,
            isUserSummary: Boolean,
            onAccountClicked: (LinkedOffsetAccount) -> Unit
        ) {
            val labelRow =
                itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
            labelRow.iconId = R.drawable.picto_ui_coins_32
            labelRow.title = account.displayName
            labelRow.content = FormatUtils.formatter.joinWithSpace(
                account.bsb,
                account.accountNumber
            )
            // Computed once and shown in whichever accessory slot the branch below picks.
            val balanceStr = FormatUtils.formatter.formatCurrencyWithCents(account.availableBalance)

            // accounts from the user summary are clickable and show the balance beside a chevron, others only show the balance
            if (isUserSummary) {
                labelRow.accessory = CampfireTileAccessoryType.CHEVRON
                labelRow.chevronText = balanceStr
                itemView.setOnClickListener(DebouncedClickListener {
                    onAccountClicked.invoke(account)
                })
            } else {
                labelRow.accessory = CampfireTileAccessoryType.VALUE
                labelRow.valueAccessoryText = balanceStr
                // Clearing the listener matters because holders are recycled and may still carry a
                // handler from a clickable row.
                itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Scans userSummaryAccounts on every bind, and a match needs the summary's accountNumber to
     * equal the same joinWithSpace string the row displays as its content, so a summary number
     * stored in another format does not match.
     */
    private fun isUserSummaryAccount(linkedAccount: LinkedOffsetAccount): Boolean {
        return userSummaryAccounts.any {
            it.accountNumber == FormatUtils.formatter.joinWithSpace(
                linkedAccount.bsb,
                linkedAccount.accountNumber
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)

        // A holder of another type is left unbound, though the account at this position is still
        // read.
        val linkedAccountViewHolder = holder as? LinkedAccountViewHolder
        val account = linkedOffsetAccounts[position]
        linkedAccountViewHolder?.bind(account, isUserSummaryAccount(account), onAccountSelected)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.cell_campfire_list_row,
            parent,
            false
        )
        return LinkedAccountViewHolder(view)
    }

    override fun getItemCount(): Int = linkedOffsetAccounts.size
}
