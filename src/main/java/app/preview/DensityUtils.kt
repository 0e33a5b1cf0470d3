/*
 * Converts pixels to dp or sp by dividing by the display's density factors.
 */
package app.preview

import android.content.Context

/** Utility functions related to Density **/
object DensityUtils {

    @JvmStatic
    fun pxToDp(px: Float, context: Context): Float {
        // Example: 48 px at a density of 2.0 gives 24 dp.
        return px / context.resources.displayMetrics.density
    }

    @JvmStatic
    fun pxToSp(px: Float, context: Context): Float{
        return px / context.resources.displayMetrics.scaledDensity
    }
}
