package app.ui.ext

import android.view.View
import android.view.ViewGroup

/**
 * Counts direct children only, so a group containing only empty child groups is not reported as
 * having no children.
 */
fun ViewGroup.hasNoChildren() = childCount == 0

/**
 * Sets the top margin in pixels. As with setMargins, a view without margin layout params gets new
 * ones, MATCH_PARENT wide and WRAP_CONTENT high, which its parent keeps when the view is added.
 */
fun View.setTopMargin(topMargin: Int) {
    layoutParams = marginParams().apply { this.topMargin = topMargin }
}

/**
 * Sets the bottom margin in pixels, as setTopMargin does the top one.
 */
fun View.setBottomMargin(bottomMargin: Int) {
    layoutParams = marginParams().apply { this.bottomMargin = bottomMargin }
}

private fun View.marginParams() = layoutParams as? ViewGroup.MarginLayoutParams
    ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
