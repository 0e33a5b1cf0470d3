/*
 * Sets up an app bar that gets its look in code: each constructor calls initialiseComponent, which
 * applies a white background rounded at the bottom, fits system windows, lifts on scroll and sets
 * a 4dp elevation.
 */
package au.com.brirenix.mobile.campsite.appbars

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.ui.ext.dpToPixels
import au.com.brirenix.mobile.R
import com.google.android.material.appbar.AppBarLayout

@Keep
open class CampfireNavigationBar : AppBarLayout {
    constructor(context: Context) : super(context) {
        initialiseComponent()
    }

    private fun initialiseComponent() {
        background = ContextCompat.getDrawable(context, R.drawable.rectangle_white_round_bottom)

        clipChildren = false
        fitsSystemWindows = true
        isLiftOnScroll = true
        // With no outline provider the view draws no elevation shadow, even though an elevation is
        // set below.
        outlineProvider = null

        elevation = 4F.dpToPixels(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialiseComponent()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialiseComponent()
    }
}
