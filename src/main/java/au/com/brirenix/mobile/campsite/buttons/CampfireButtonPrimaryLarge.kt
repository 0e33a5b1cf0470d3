/*
 * Declares a large primary MaterialButton whose default style comes from the
 * campfireButtonPrimaryLargeStyle theme attribute, with JvmOverloads constructors for inflation.
 */
package au.com.brirenix.mobile.campsite.buttons

import android.content.Context
import android.util.AttributeSet
import au.com.brirenix.mobile.R
import com.google.android.material.button.MaterialButton

class CampfireButtonPrimaryLarge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.campfireButtonPrimaryLargeStyle
) : MaterialButton(context, attrs, defStyleAttr)
