/*
 * Builds a modal header from an inflated layout holding an icon, a heading and a subheading, and
 * exposes each as a property whose setter updates the matching view. The properties can be set in
 * code or from XML attributes, which init reads once after adding the inflated root. The icon and
 * heading setters also recompute whether the heading row is shown.
 */
package au.com.brirenix.mobile.campsite.modalheader

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.binding.ViewCampfireModalHeaderBinding
import au.com.brirenix.mobile.R
import app.ui.ext.applyImageResource
import app.ui.ext.setImageTintList
import app.ui.ext.getDefaultValue
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.components.images.ProductImage

class CampfireModalHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without a parent, so init has to attach the root with addView before the header
     * displays anything.
     */
    private val binding: ViewCampfireModalHeaderBinding =
        ViewCampfireModalHeaderBinding.inflate(LayoutInflater.from(context))

    private val modalHeadingImage: ProductImage get() = binding.imgModalHeadingImage
    private val modalHeadingLinearLayout
        get() = binding.campfireModalHeadingLayout
    private val modalHeadingTextView get() = binding.txtModalHeading
    private val modalSubheadingTextView get() = binding.txtModalSubheading

    @DrawableRes
    var modalHeaderIconSrc: Int? = resources.getDefaultValue()
        set(value) {
            field = value
            modalHeadingImage.applyImageResource(value)
            updateHeadingVisibility()
        }

    var modalHeaderText: CharSequence?
        get() = modalHeadingTextView.text
        set(value) {
            modalHeadingTextView.setTextOrHide(value)
            updateHeadingVisibility()
        }

    var modalSubheaderText: CharSequence?
        get() = modalSubheadingTextView.text
        set(value) {
            modalSubheadingTextView.setTextOrHide(value)
        }

    var modalHeaderIconTint: ColorStateList?
        get() = modalHeadingImage.imageTintList
        set(value) {
            modalHeadingImage.setImageTintList(value)
        }

    init {
        addView(binding.root)

        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Pull out attributes and set each property to customise the control.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CampfireModalHeader)

            // Assigning through the properties rather than the views runs the same setters as code
            // does, including the heading visibility update.
            modalHeaderText = typedArray.getText(R.styleable.CampfireModalHeader_modalHeaderText)
            modalSubheaderText = typedArray.getText(R.styleable.CampfireModalHeader_modalSubheaderText)
            // A missing icon attribute yields 0, which still goes through the icon setter.
            modalHeaderIconSrc = typedArray.getResourceId(R.styleable.CampfireModalHeader_modalHeaderIcon, 0)
            modalHeaderIconTint = typedArray.getColorStateList(R.styleable.CampfireModalHeader_modalHeaderIconTint)

            // Recycle the typed array once we get the values we need.
            typedArray.recycle()
        }
    }

    /**
     * The heading row is GONE only when both the icon and the heading text are not VISIBLE, so
     * either one alone keeps it shown; the check relies on the setters having already updated
     * those views.
     */
    private fun updateHeadingVisibility() {
        modalHeadingLinearLayout.visibility = if (
            modalHeadingImage.visibility != View.VISIBLE && modalHeadingTextView.visibility != View.VISIBLE
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
