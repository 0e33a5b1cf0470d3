/*
 * Returns 0, whatever the Resources instance holds.
 */
package app.ui.ext

import android.content.res.Resources

fun Resources.getDefaultValue(): Int {
    return 0
}
