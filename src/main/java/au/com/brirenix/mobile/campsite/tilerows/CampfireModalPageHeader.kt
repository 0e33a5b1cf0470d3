/*
 * Pushes the inherited heading layout down by the campfire_spacing_3x dimension each time the
 * header is attached to a window. Everything else comes from CampfirePageHeader.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import au.com.brirenix.mobile.R

class CampfireModalPageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfirePageHeader(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // adjust spacing at top
        val layoutParams = binding.headingLayout?.layoutParams as ViewGroup.MarginLayoutParams
        // getDimension returns pixels as a float and toInt truncates them. Repeated attaches write
        // the same value.
        layoutParams.topMargin = resources.getDimension(R.dimen.campfire_spacing_3x).toInt()
        binding.headingLayout?.layoutParams = layoutParams
    }
}
