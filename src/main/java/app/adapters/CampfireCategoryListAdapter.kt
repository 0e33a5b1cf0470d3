/*
 * Binds a fixed list of AccountSet categories into rows inflated from the shared campfire list-row
 * layout, running the divider base bind first. Each row shows the account name and type and an
 * icon picked from the account number. A debounced click on a row hands its AccountSet to onClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.response.AccountSet
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CampfireCategoryListAdapter(
    private val categories: List<AccountSet>,
    private val onClick: (AccountSet) -> Unit): DividerRecyclerAdapter() {

    private class CategoryViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val model = categories[position]
        // The cast throws ClassCastException at bind time if the view with this id is not a
        // CampfireTileLabelRow.
        val row = holder.itemView.findViewById<View>(R.id.campfireTileListRow) as CampfireTileLabelRow

        row.setOnClickListener(DebouncedClickListener {
            onClick.invoke(model)
        })

        row.title = model.accountName
        row.subtitle = model.accountType
        // This is an exact, case-sensitive match: only the string SAVINGS gets the money-box icon,
        // and any other value, including null, gets the coins icon.
        if (model.accountNumber == "SAVINGS") {
            row.iconId = R.drawable.ic_product_money_box
        } else {
            row.iconId = R.drawable.ic_product_coins
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false))
    }
}
