/*
 * Fades two views against each other as an AppBarLayout collapses: onOffsetChanged turns the
 * scroll offset into a collapsed fraction, then gives the large view one minus that fraction as
 * alpha and the small view the fraction itself. Only ImageView or TextView instances get faded.
 */
package au.com.brirenix.mobile.campsite.appbars

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * AppBarLayout allows an OnOffsetChangedListener to be attached to it. This receives a callback every time the layout offset changes, ie when a user collapses/uncollapses a collapsing toolbar.
 */
@Keep
class FadeToolbarOnOffsetChangedListener(large: View, small: View) :
    AppBarLayout.OnOffsetChangedListener { // Implements onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    /**
     * Held weakly so the attached listener does not keep the views alive; a cleared reference is
     * simply skipped.
     */
    private var largeField: WeakReference<View>? = null
    private var smallField: WeakReference<View>? = null

    init {
        this.largeField = WeakReference(large)
        this.smallField = WeakReference(small)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.let {
            val unsignedVerticalOffset: Float = abs(verticalOffset).toFloat()
            val totalScrollRange: Float = appBarLayout.totalScrollRange.toFloat()
            // Offsets run from zero downward, so abs gives the distance scrolled; e.g. -60 over a
            // range of 200 gives 0.3, so the large view gets alpha 0.7 and the small one 0.3. A
            // zero range gives 0 rather than dividing by zero.
            val percentage: Float = if (totalScrollRange > 0F) unsignedVerticalOffset / totalScrollRange else 0F

            (largeField?.get() as? ImageView)?.alpha = calculateLargeFieldPercent(percentage)
            (largeField?.get() as? TextView)?.alpha = calculateLargeFieldPercent(percentage)

            (smallField?.get() as? ImageView)?.alpha = calculateSmallFieldPercent(percentage)
            (smallField?.get() as? TextView)?.alpha = calculateSmallFieldPercent(percentage)
        }
    }

    private fun calculateLargeFieldPercent(percentage: Float): Float {
        return 1F.minus(percentage)
    }

    private fun calculateSmallFieldPercent(percentage: Float): Float {
        return percentage
    }
}
