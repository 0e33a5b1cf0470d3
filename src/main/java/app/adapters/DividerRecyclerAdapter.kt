package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R

/**
 * The Divider Recycler Adapter Base class provides a class to use with Recycler Views to add a divider to the bottom of each list row.
 * It contains all the custom logic and rules for adding a divider to each row in a list.
 * Subclasses that override onBindViewHolder must call super to keep the divider.
 * Dividers are shown on every row and hidden only on the last row in the list.
 */
abstract class DividerRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val currentView: View = holder.itemView
        // With 3 items only position 2 counts as the last row.
        val isLastRow = position == itemCount - 1

        val dividerViewTag = currentView.resources.getString(R.string.campfireViewDividerTag)
        // Rows without a view carrying the divider tag, or without the divider line inside it, are
        // left unchanged.
        val divider = currentView.findViewWithTag<View?>(dividerViewTag)
        val dividerLine = divider?.findViewById<View>(R.id.campfireTileListRowDivider)
        dividerLine?.visibility = if (isLastRow) View.GONE else View.VISIBLE
    }
}
