/*
 * Lists accounts as tappable rows, each showing its nickname, category icon, number and available
 * balance. onCreateViewHolder inflates the same row layout for every view type. After the base
 * class has bound, onBindViewHolder fills the row for view type 0 from the account at the same
 * position. The account equal to selectedAccount is drawn disabled, with a plain amount and no
 * click handler. Every other account gets a chevron with the balance and passes taps to
 * onAccountClicked.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.imageProvider
import app.ui.ext.setBoldText
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account

class CampfireAccountListAdapter(
        private val accounts: List<Account>,
        private val onAccountClicked: (Account) -> Unit,
        private val selectedAccount: Account?) : DividerRecyclerAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder.itemViewType == 0) {
            val accountHolder = holder as AccountRowViewHolder
            val account = accounts[position]
            // Compared with ==, so equals() decides the match; a null selectedAccount matches no
            // account, and every row is then enabled.
            if (selectedAccount == account) {
                accountHolder.bindDisabled(account)
            } else {
                accountHolder.bind(account, onAccountClicked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflatedView = inflater.inflate(R.layout.cell_campfire_list_row, parent, false)
        return AccountRowViewHolder.create(inflatedView)
    }

    override fun getItemCount(): Int {
        return accounts.count()
    }

    class AccountRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            inline fun create(itemView: View) = AccountRowViewHolder(itemView)
        }

        fun bind(account: Account, onAccountClicked: (Account) -> Unit) {
            val accountRow: CampfireTileLabelRow = itemView.findViewById(R.id.campfireTileListRow)

            accountRow.title = account.accountNickName
            accountRow.iconId = imageProvider.getDrawableForCategory(account.accountCategory)
            // A recycled view may last have been bound by bindDisabled, so the enabled state,
            // accessory and click listener are all set again here.
            accountRow.isEnabled = true
            accountRow.accessory = CampfireTileAccessoryType.CHEVRON
            itemView.setOnClickListener(DebouncedClickListener { onAccountClicked(account) })

            accountRow.subtitle = account.accountNumber
            accountRow.chevronAmount = account.accountAvailableBalance
            accountRow.chevronAccessoryText?.visibility = View.VISIBLE
            accountRow.chevronAccessoryText?.setBoldText()
        }

        fun bindDisabled(account: Account) {
            val accountRow: CampfireTileLabelRow = itemView.findViewById(R.id.campfireTileListRow)

            accountRow.isEnabled = false
            // Clears any listener left by bind on a recycled view, so the selected row cannot be
            // tapped.
            itemView.setOnClickListener(null)
            accountRow.title = account.accountNickName
            accountRow.iconId = imageProvider.getDrawableForCategory(account.accountCategory)
            accountRow.subtitle = account.accountNumber
            accountRow.amount = account.accountAvailableBalance
            accountRow.accessory = CampfireTileAccessoryType.AMOUNT
        }
    }
}
