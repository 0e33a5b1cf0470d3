/*
 * Abstract LinearLayout base for page headers, where each subclass decides which views show the
 * header and subheader text.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class CampfirePageHeader2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    abstract var pageHeaderText: CharSequence?
    abstract var pageSubheaderText: CharSequence?
}
