/*
 * A tile whose inner container's dividers are hidden after inflation and can later be turned on
 * with the chosen drawable. It can also pre-check the radio accessory of one content row by index.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow

class CampfireListTile @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CampfireTile(context, attrs, defStyleAttr) {

    private var dividerRes: Int = R.drawable.campfire_divider

    // A change only shows after the next setDividers(true) call, which is when the drawable is
    // loaded.
    var campfireDivider: Int
        get() = dividerRes
        set(value) {
            dividerRes = value
        }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Called with the default false, so a freshly inflated tile shows no dividers.
        setDividers()
    }

    private val campfireTileContainer: DividerLayout
        get() = findViewById(R.id.campfireTileContainer)

    fun setDividers(show: Boolean = false) {
        campfireTileContainer.apply {
            showDividers = if (show) LinearLayout.SHOW_DIVIDER_MIDDLE else LinearLayout.SHOW_DIVIDER_NONE
            dividerDrawable = if (show) ResourcesCompat.getDrawable(this@CampfireListTile.resources, this@CampfireListTile.dividerRes, null) else null
        }
    }

    // Does nothing if the position is out of range or the child there isn't a CampfireTileRow,
    // because getChildAt returns null past the end and the safe cast yields null.
    fun setDefaultRadioCheckedAt(position: Int) {
        (contentContainer?.getChildAt(position) as? CampfireTileRow)?.radioAccessory?.isChecked = true
    }

    companion object
}
