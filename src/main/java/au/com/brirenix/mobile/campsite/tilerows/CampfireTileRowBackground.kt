/*
 * Row background options that pair a colour state list with a spacing in pixels, where NONE has
 * neither. WHITE reads both through the application context when the enum is first loaded, and
 * fromOrdinal falls back to NONE for any out-of-range ordinal.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

enum class CampfireTileRowBackground(val color: ColorStateList?, val spacing: Float) {
    NONE(null, 0f),
    WHITE(
        ContextCompat.getColorStateList(BrirenixApplication.getAppContext(), R.color.white),
        BrirenixApplication.getAppContext().resources.getDimension(R.dimen.campfire_spacing_1x)
    );

    companion object {
        fun fromOrdinal(ordinal: Int) = values().find { it.ordinal == ordinal } ?: NONE
    }
}
