/*
 * Binds one ActionItem onto the accounts header tile: title, subtitle and icon are copied across,
 * and a tap runs the item's action through a debounced listener.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.ActionItem

class AccountsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(data: ActionItem) {
        val tileRow = itemView.findViewById<CampfireTileContentRow>(R.id.accountsHeaderTile)
        // If the layout has no accountsHeaderTile, the whole bind is skipped.
        tileRow?.apply {
            title = data.title
            subtitle = data.subtitle
            iconId = data.icon
            setOnClickListener(DebouncedClickListener { data.action() })
        }
    }
}
