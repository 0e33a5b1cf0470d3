/*
 * Shows a list of accounts as rows with their name and number and, unless hideCheckbox is set, a
 * product icon and a checkbox. Which rows are checked is kept in the adapter as a set of row
 * positions, not in the views. Each bind restores a reused checkbox from that set. It then
 * attaches a fresh listener that updates the set and reports the change to the optional listener.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.AccountSelectCellBinding
import au.com.brirenix.mobile.components.images.ProductImage
import au.com.brirenix.mobile.domain.objects.AccountCategory
import au.com.brirenix.mobile.domain.objects.AccountInfo

class AccountSelectAdapter(private val context: Context, private val accounts: List<AccountInfo>, private val hideCheckbox: Boolean = false) :
        RecyclerView.Adapter<AccountSelectAdapter.AccountViewHolder>() {

    interface AccountSelectListener {
        fun onAccountSelected(account: AccountInfo)
        fun onAccountDeselected(account: AccountInfo)
    }

    var listener: AccountSelectListener? = null

    /**
     * Positions of the checked rows, kept here because checkbox views are reused across rows. The
     * entries are positions rather than accounts, so they match the right rows only while the
     * order of the accounts list stays the same.
     */
    private val checkedPositions = mutableSetOf<Int>()

    override fun onBindViewHolder(viewHolder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        viewHolder.name.text = account.accountName
        viewHolder.number.text = account.accountNumber

        if (hideCheckbox) {
            viewHolder.icon.visibility = View.GONE
            viewHolder.checkbox.visibility = View.GONE
        } else {
            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.checkbox.visibility = View.VISIBLE

            // Unknown categories make the icon INVISIBLE rather than GONE, so the row still keeps
            // the icon's space.
            if (account.accountCategory === AccountCategory.UNKNOWN) {
                viewHolder.icon.visibility = View.INVISIBLE
            } else {
                viewHolder.icon.setProductType(account.accountCategory)
            }

            // Detach the old listener first. Setting isChecked below on a reused view would
            // otherwise fire the listener bound for an earlier row, which would change the set and
            // notify the listener about that earlier account.
            viewHolder.checkbox.setOnCheckedChangeListener(null)
            viewHolder.checkbox.isChecked = position in checkedPositions
            viewHolder.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checkedPositions.add(position) else checkedPositions.remove(position)
                if (isChecked) listener?.onAccountSelected(account) else listener?.onAccountDeselected(account)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = AccountSelectCellBinding.inflate(LayoutInflater.from(context))
        return AccountViewHolder(binding)
    }

    override fun getItemCount(): Int = accounts.size

    class AccountViewHolder(binding: AccountSelectCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val name: TextView = binding.txtSelectAccountCellName
        val number: TextView = binding.txtSelectAccountCellNumber
        val icon: ProductImage = binding.imgSelectAccountCellIcon
        val checkbox: CheckBox = binding.selectAccountCellCheckbox
    }
}
