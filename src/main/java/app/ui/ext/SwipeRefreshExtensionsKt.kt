/*
 * Moves a SwipeRefreshLayout's refresh spinner below the fragment's top padding plus a fixed
 * spacing dimension.
 */
package app.ui.ext

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment.FragmentPadding

fun SwipeRefreshLayout.setRefreshOffsetForPadding(fragmentPadding: FragmentPadding) {
    val yCompensationForSpacers = resources.getDimensionPixelSize(R.dimen.campfire_spacing_8x)

    // The start offset adds to the current start, while the end is absolute. For example, a start
    // of -40, top 100 and spacing 64 give a start of 124 and an end of 164.
    this.setProgressViewOffset(
        false,
        progressViewStartOffset + fragmentPadding.top + yCompensationForSpacers,
        (fragmentPadding.top + yCompensationForSpacers)
    )
}
