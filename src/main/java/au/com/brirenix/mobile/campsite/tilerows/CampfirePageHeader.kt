/*
 * Binds heading text, subheading text and an optional tinted icon, from XML attributes or setters,
 * onto an inflated page header layout. The heading text and icon setters also recompute whether
 * the whole heading row shows. The row is hidden when neither the icon nor the heading view is
 * visible, and the subheading takes no part in this.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.PageHeaderViewBinding
import app.ui.ext.applyImageResource
import app.ui.ext.setImageTintList
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R

/**
 * Contains a [pageHeaderText] and optional [headerIconSrc].
 */
open class CampfirePageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CampfirePageHeader2(context, attrs, defStyleAttr) {

    override var pageHeaderText: CharSequence?
        get() = binding.txtPageHeading.text
        set(value) {
            binding.txtPageHeading.setTextOrHide(value)
            updateHeaderVisibility()
        }

    override var pageSubheaderText: CharSequence?
        get() = binding.txtPageSubheading.text
        set(value) {
            binding.txtPageSubheading.setTextOrHide(value)
        }

    var headerIconSrc: Int? = null
        set(value) {
            field = value
            binding.imgPageHeadingImage.applyImageResource(value)
            updateHeaderVisibility()
        }

    var headerIconTint: ColorStateList? = null
        set(value) {
            field = value
            binding.imgPageHeadingImage.setImageTintList(value)
        }

    /**
     * Declared above the init block so it is inflated before the attribute setters there run.
     * Moving init above this line would make those setters use a binding that is not yet
     * initialised.
     */
    protected var binding: PageHeaderViewBinding = PageHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reads the views' visibility after the setters have changed it, so it must be called after
     * setTextOrHide or applyImageResource.
     */
    private fun updateHeaderVisibility() {
        binding.headingLayout.visibility =
            if (binding.imgPageHeadingImage.visibility == View.VISIBLE || binding.txtPageHeading.visibility == View.VISIBLE)
                View.VISIBLE
            else
                View.GONE
    }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.CampfirePageHeader).apply {
                pageHeaderText = getText(R.styleable.CampfirePageHeader_pageHeaderText)
                pageSubheaderText = getText(R.styleable.CampfirePageHeader_pageSubheaderText)
                // getResourceId returns 0 when the attribute is absent, so in that case
                // applyImageResource receives 0 rather than null.
                headerIconSrc = getResourceId(R.styleable.CampfirePageHeader_pageHeaderIcon, 0)
                headerIconTint = getColorStateList(R.styleable.CampfirePageHeader_pageHeaderIconTint)
                recycle()
            }
        }
    }

}
