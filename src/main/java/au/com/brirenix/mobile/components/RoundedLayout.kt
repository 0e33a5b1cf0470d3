/*
 * A RelativeLayout that clips its children to rounded corners. It uses the cornerRadius attribute
 * for a GradientDrawable background and turns on outline clipping.
 */
package au.com.brirenix.mobile.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import au.com.brirenix.mobile.R

class RoundedLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout)
        try {
            // If cornerRadius is unset the radius is 0, giving square corners.
            val radius = array.getDimension(R.styleable.RoundedLayout_cornerRadius, 0f)
            clipToOutline = true
            background = GradientDrawable().apply {
                cornerRadius = radius
            }
        } finally {
            // Recycled in finally, so the typed array is returned even if reading the dimension
            // throws.
            array.recycle()
        }
    }
}
