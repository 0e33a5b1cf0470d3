/*
 * Extends the navigation bar so its large toolbar image fades out and its small toolbar text fades
 * in as it collapses. Each time a child view is added, it looks up both views by id and registers
 * a fade listener on them.
 */
package au.com.brirenix.mobile.campsite.appbars

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import au.com.brirenix.mobile.R

@Keep
class ScrollableCampfireNavigationBar : CampfireNavigationBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)

        val largeToolbarImage: View = findViewById(R.id.imgToolbarLarge)
        val smallToolbarText: View = findViewById(R.id.txtToolbarSmall)

        addOnOffsetChangedListener(FadeToolbarOnOffsetChangedListener(largeToolbarImage, smallToolbarText))
    }
}
