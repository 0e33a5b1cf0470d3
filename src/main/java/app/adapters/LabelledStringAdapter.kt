package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Custom adapter that shows a list of strings in proper format
 * including content description for accessibility purposes
 */
class LabelledStringAdapter(
    context: Context,
    resourceId: Int,
    private val items: List<String>
) : ArrayAdapter<String>(context, resourceId, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View = super.getView(position, convertView, parent)
        // The content description is set on every call because a recycled convertView may still
        // carry another position's text.
        itemView.contentDescription = items[position]
        return itemView
    }
}
