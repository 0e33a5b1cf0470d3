/*
 * Converts between dp and pixel sizes using the context's display metrics.
 */
package app.ui.ext

import android.content.Context
import android.util.DisplayMetrics

fun Float.dpToPixels(context: Context): Float {
    val metrics = context.resources.displayMetrics
    // DENSITY_DEFAULT is 160, so 10dp at 480 dpi gives 30px.
    return this * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
}

fun Float.pixelsToDp(context: Context): Float {
    val metrics = context.resources.displayMetrics
    return this / metrics.density
}
