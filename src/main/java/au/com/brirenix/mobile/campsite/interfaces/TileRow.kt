package au.com.brirenix.mobile.campsite.interfaces

import android.view.View
import au.com.brirenix.mobile.campsite.DividerLayout

/**
 * A row of a campfire tile: CampfireTileContents places it by its rowType, and DividerLayout draws
 * the rowTopDivider above it.
 */
interface TileRow {
    val rowView: View

    val rowType: RowKind
        get() = RowKind.CONTENT

    var rowTopDivider: DividerLayout.DividerStyle?
}
