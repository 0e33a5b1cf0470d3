/*
 * Binds a list of accounts to rows inflated from one shared row layout, one row per account in
 * list order, and passes the tapped row's account to the supplied callback. onCreateViewHolder
 * only inflates the row. All per-account data is written in AccountViewHolder.bind, which looks up
 * the tile row on every bind so that a recycled row is overwritten.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.imageProvider
import app.ui.ext.setAmountColor
import app.ui.ext.setBoldText
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account

class AccountListAdapter3(private val accounts: List<Account>, private val onAccountClicked: (Account) -> Unit) : DividerRecyclerAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Because the cast is safe, a holder of any other type still reaches the base class call
        // above but gets no account data.
        val accountViewHolder = holder as? AccountViewHolder

        accountViewHolder?.bind(accounts[position], onAccountClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false)
        return AccountViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(account: Account, onAccountClicked: (Account) -> Unit) {
            itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow).apply {
                title = account.accountNickName
                subtitle = account.accountNumber
                iconId = imageProvider.getDrawableForCategory(account.accountCategory)
                // The amount and its styled accessory text are set only when the account's
                // privileges allow viewing the balance. Otherwise the amount is cleared and its text hidden.
                if (account.privileges.view) {
                    chevronAmount = account.accountAvailableBalance
                    chevronAccessoryText?.apply {
                        setAmountColor(account.accountAvailableBalance)
                        setBoldText()
                        visibility = View.VISIBLE
                    }
                } else {
                    chevronAmount = null
                    chevronAccessoryText?.visibility = View.GONE
                }
                // The click listener is replaced on each bind, so a recycled row reports the
                // account it currently shows and not the one it was created for.
                itemView.setOnClickListener(DebouncedClickListener { onAccountClicked?.invoke(account) })
            }
        }
    }
}
