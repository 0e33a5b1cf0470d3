package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import au.com.brirenix.mobile.R

open class CampfireTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CampfireTileContents(context, attrs, defStyleAttr) {
    override val layoutId: Int
        get() = R.layout.view_campfire_tile

    companion object {
        /**
         * Creates a Campfire tile.
         *
         * @param context The context used to create the Campfire tile.
         */
        fun createTile(context: Context): CampfireTile {
            return CampfireTile(context).apply {
                // Tiles built through this factory always go through inflateLayout. A bare
                // constructor call skips it.
                inflateLayout()
            }
        }
    }
}
