/*
 * Shows a fixed list of items as vertical rows, each inflated from one row layout. On every bind,
 * the caller's onBind fills the row's CampfireTileLabelRow, and a debounced click listener passes
 * that row's item to onItemClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CampfireListAdapter<T>(
    private val items: List<T>,
    private val onItemClick: (T) -> Unit,
    private val onBind: (T, CampfireTileLabelRow) -> Unit
) : DividerRecyclerAdapter() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, then the item at the same position is bound.
        super.onBindViewHolder(holder, position)
        (holder as? ListItemHolder<T>)?.let {
            it.bind(items[position], onItemClick, onBind)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_campfire_list_row, parent, false)
        return ListItemHolder<T>(view)
    }

    /**
     * The count comes from the list given at construction; the adapter has no method to change it.
     */
    override fun getItemCount(): Int = items.size

    class ListItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: T,
            onItemClick: (item: T) -> Unit,
            onBind: (T, CampfireTileLabelRow) -> Unit
        ) {
            val view: CampfireTileLabelRow = itemView.findViewById(R.id.campfireTileListRow)

            onBind(item, view)

            // The listener is replaced on each bind, so a reused holder reports its current item
            // rather than the one it showed before.
            itemView.setOnClickListener(DebouncedClickListener { onItemClick(item) })
        }
    }
}
