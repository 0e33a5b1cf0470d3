package app.adapters

import android.view.View

/**
 * Builds the view of one item row of a CampfireInfinityScrollAdapter.
 */
interface FieldUtils<T> {
    fun createView(itemData: T): View
}
