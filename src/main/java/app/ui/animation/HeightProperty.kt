/*
 * Animates a view's height: get reads its current height, and set writes layoutParams.height and
 * reassigns the params so layout reruns.
 */
package app.ui.animation

import android.util.Property
import android.view.View

class HeightProperty: Property<View, Int>(Int::class.java, "height") {
    override fun set(view: View, value: Int) = setHeight(view, value)

    override fun get(view: View) = view.height

    fun setHeight(view: View, height: Int) {
        view.layoutParams.height = height
        view.layoutParams = view.layoutParams
    }
}
