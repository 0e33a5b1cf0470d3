/*
 * Fills a list with one tile row per ConfigurationScreen, showing its title and opening its
 * activity class on a debounced tap when it has one. Newly inflated rows store a RowHolder in
 * their tag, so recycled views skip the findViewById lookup.
 */
package app.config

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CatalogueAdapter(context: Context, catalogues: Array<out ConfigurationScreen?>) :
        ArrayAdapter<ConfigurationScreen?>(context, R.layout.cell_environment, catalogues) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        // Reuses the holder stored on a recycled view; the holder's row is filled in only when a
        // new view is inflated below.
        val holder = view?.tag as? RowHolder ?: RowHolder()
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_catalogue, parent, false)!!
            holder.row = view.findViewById(R.id.txtCatalogueName) as CampfireTileRow
            view.tag = holder
        }
        val item: ConfigurationScreen? = getItem(position)

        holder.row?.title = item?.title

        val activity = item?.activityClass
        if (activity != null) {
            // The click starts the item's activity class through the adapter's context, for
            // example a screen whose activityClass is set.
            view.setOnClickListener(
                    DebouncedClickListener(action = { context.startActivity(Intent(context, activity)) }))
        }
        return view
    }

    private inner class RowHolder {
        var row: CampfireTileRow? = null
    }
}
