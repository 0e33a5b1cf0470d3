/*
 * Binds heading, subheading, icon and icon tint from attributes or setters onto a large header
 * layout, using its own styleable. Unlike CampfirePageHeader, it recomputes no enclosing row
 * visibility. The binding is inflated at construction, before the init block reads attributes and
 * passes them through the setters. With null attrs, every property keeps its default and the views
 * keep their inflated state.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.ViewCampfirePageHeaderLargeBinding
import app.ui.ext.applyImageResource
import app.ui.ext.setImageTintList
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R

/**
 * Large Page Header row
 */
class CampfirePageHeaderLarge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfirePageHeader2(context, attrs, defStyleAttr) {

    /**
     * Must stay above the init block, because the setters called there write to this binding.
     */
    private val binding: ViewCampfirePageHeaderLargeBinding =
        ViewCampfirePageHeaderLargeBinding.inflate(LayoutInflater.from(context), this, true)

    override var pageHeaderText: CharSequence?
        get() = binding.txtPageLargeHeading.text
        set(value) {
            binding.txtPageLargeHeading.setTextOrHide(value)
        }

    override var pageSubheaderText: CharSequence?
        get() = binding.txtPageSmallSubheading.text
        set(value) {
            binding.txtPageSmallSubheading.setTextOrHide(value)
        }

    var iconSrc: Int? = null
        set(value) {
            field = value
            binding.imgPageLargeHeadingImage.applyImageResource(value)
        }

    var iconTint: ColorStateList? = null
        set(value) {
            field = value
            binding.imgPageLargeHeadingImage.setImageTintList(value)
        }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.CampfirePageHeaderLarge).apply {
                pageHeaderText = getText(R.styleable.CampfirePageHeaderLarge_largeHeaderHeading)
                pageSubheaderText = getText(R.styleable.CampfirePageHeaderLarge_largeHeaderSubheading)
                // An absent icon attribute yields 0, not null, so applyImageResource is called
                // with 0.
                iconSrc = getResourceId(R.styleable.CampfirePageHeaderLarge_largeHeaderIcon, 0)
                iconTint = getColorStateList(R.styleable.CampfirePageHeaderLarge_largeHeaderIconTint)
                // The TypedArray is recycled after the last read and must not be used afterwards.
                recycle()
            }
        }
    }
}
