/*
 * Declares one final accessor typed as an android.graphics.ColorFilter, with no fields.
 */
package graphics;

import android.graphics.ColorFilter;

public class ColorFilterHolder {
    public final ColorFilter getColorFilter() {
        throw null;
    }
}
