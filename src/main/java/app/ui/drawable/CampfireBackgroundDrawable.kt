/*
 * Draws a solid shape filled with a fixed colour resource. Only the top-left and top-right corners
 * are rounded by the given radius, and later alpha or colour-filter requests are ignored.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * This will draw the background with a color of campfire_charcoal and with the rounded corners as per the radius specified.
 */
class CampfireBackgroundDrawable(
    private val context: Context,
    cornerRadius: Float,
) : MaterialShapeDrawable() {

    init {
        this.setTint(ContextCompat.getColor(context, R.color.campfire_charcoal))
        // Rebuilds from the current shape model, so the bottom corners keep their defaults and
        // only the top pair changes.
        setShapeAppearanceModel(
            shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
                .build()
        )
    }

    /**
     * Alpha and colour-filter requests do nothing, and opacity is always reported as opaque.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
