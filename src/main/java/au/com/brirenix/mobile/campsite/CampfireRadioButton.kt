/*
 * A radio button that asks its enclosing tile row to refresh its content description on every
 * setChecked call. This keeps the accessibility text in step with the selection; with no
 * containerView, nothing is refreshed.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow

class CampfireRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CompoundButton(context, attrs, defStyleAttr) {
    var containerView: CampfireTileRow? = null

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        containerView?.updateContentDescription()
    }
}
