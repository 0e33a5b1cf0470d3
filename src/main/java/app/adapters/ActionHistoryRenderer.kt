/*
 * Renders action-history entries as label rows for an infinity-scroll adapter.
 */
package app.adapters

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import transfer.ActionHistoryItem

class ActionHistoryRenderer(private val parent: Fragment,
                             private val context: Context): CampfireInfinityScrollAdapter<ActionHistoryItem>() {

    /**
     * Builds a new row for each item: name goes to the label, code to the title and note to the
     * content, with no accessory shown.
     */
    override fun createView(itemData: ActionHistoryItem): View {
        val row = CampfireTileLabelRow(context)
        row.label = itemData.name
        row.title = itemData.code
        row.accessory = CampfireTileAccessoryType.NONE
        row.content = itemData.note
        return row
    }
}
