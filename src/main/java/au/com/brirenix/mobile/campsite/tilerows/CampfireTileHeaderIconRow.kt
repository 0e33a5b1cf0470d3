/*
 * Tile header row that, at construction, resizes the inherited secondary icon to a square whose
 * side is the campfire_icon dimension, with the pixel value truncated to an integer.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import au.com.brirenix.mobile.R

class CampfireTileHeaderIconRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfireTileHeaderRow(context, attrs, defStyleAttr) {

    init {
        val size = context.resources.getDimension(R.dimen.campfire_icon).toInt()
        binding.imgCampfireTileHeaderSecondaryIcon.layoutParams.height = size
        binding.imgCampfireTileHeaderSecondaryIcon.layoutParams.width = size
    }
}
