package app.ui.ext

import android.view.ViewGroup

/**
 * Counts direct children only, so a group containing only empty child groups is not reported as
 * having no children.
 */
fun ViewGroup.hasNoChildren() = childCount == 0
