package campfire

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.adapters.CampfireInfinityScrollAdapter
import app.ui.ext.ViewUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import campfire.CampfireInfinityScrollFragment.RowData

/**
 * Builds a fresh CampfireTileLabelRow for each RowData. Row views are never reused.
 */
class CampfireTileAdapter(
    private val context: Context
) : CampfireInfinityScrollAdapter<RowData>() {

    override fun createView(itemData: RowData): View {

        // Build the row
        val row = CampfireTileLabelRow(context)

        // Null label, title and subtitle values are passed through unchanged.
        row.label = itemData.label
        row.title = itemData.title
        row.subtitle = itemData.subtitle

        // Clickable rows get a chevron accessory and a click handler
        if(itemData.isClickable) {
            // Only clickable rows get a chevron and a listener. Both lookups search the row's
            // root view: a null layout means no snackbar is shown, and a null anchor leaves it
            // unanchored.
            row.accessory = CampfireTileAccessoryType.CHEVRON

            // Debounced click listener that shows a confirmation snackbar
            row.setOnClickListener(DebouncedClickListener(action = {
                val view = row.rootView.findViewById<LinearLayout>(R.id.catalogueCampfireInfinityScrollLayout)
                val snackbar = view?.let { ViewUtils.showSuccessSnackbar(it, row.resources.getString(R.string.campfire_toast_catalogue_toast_success_message)) }
                snackbar?.setAnchorView(row.rootView.findViewById<View>(R.id.activityBottomNavBar))
                snackbar?.show()
            }))
        } else {
            // Set explicitly so non-clickable rows carry no accessory.
            row.accessory = CampfireTileAccessoryType.NONE
        }
        return row
    }

}
