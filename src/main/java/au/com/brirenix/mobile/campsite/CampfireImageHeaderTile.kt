package au.com.brirenix.mobile.campsite

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import au.com.brirenix.mobile.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * A campfire tile topped by an image inside its card.
 */
open class CampfireImageHeaderTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfireTile(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = R.layout.view_campfire_image_header_tile

    /**
     * Null until the layout is inflated.
     */
    val tileImage: ShapeableImageView?
        get() = findViewById(R.id.campfireImageHeaderTileImage)

    val imageHeaderCardView: CardView?
        get() = findViewById(R.id.campfireImageHeaderTileCardView)
}
