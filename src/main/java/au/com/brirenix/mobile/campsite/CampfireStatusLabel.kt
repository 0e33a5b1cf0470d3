/*
 * Shows a coloured status pill: a TextView whose text colour and rounded background are chosen
 * from a BannerType. Assigning statusLabelType sets two colour resource properties, and their
 * setters resolve the colours and apply them to the TextView. XML attributes give the initial text
 * and type. That type is also remembered, so refreshStatusLabelType can switch between it and
 * NEUTRAL as the enabled state changes.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.CampfireStatusLabelBinding
import app.ui.ext.getDefaultValue
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R

class CampfireStatusLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CampfireStatusLabelBinding.inflate(LayoutInflater.from(context))
    val statusLabelContentTextView: TextView
        get() = binding.txtCampfireStatusLabelContent

    /**
     * Holds the type from the XML labelType attribute, and only readAttributes sets it, so
     * assigning statusLabelType later does not change what refreshStatusLabelType restores.
     */
    private var enabledStatusLabelType: BannerType = BannerType.INFO

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CampfireStatusLabel)

        // Status label content
        content = typedArray.getText(R.styleable.CampfireStatusLabel_labelContent)

        // Status label type
        val statusLabelTypeValue = typedArray.getInt(R.styleable.CampfireStatusLabel_labelType, resources.getDefaultValue())
        // fromValue maps the stored integer to a type, and when the attribute is absent the
        // default comes from resources.getDefaultValue().
        enabledStatusLabelType = BannerType.fromValue(statusLabelTypeValue)
        statusLabelType = enabledStatusLabelType
        typedArray.recycle()
    }

    var content: CharSequence? = null
        set(value) {
            field = value
            statusLabelContentTextView.setTextOrHide(value)
        }

    var statusLabelType: BannerType = BannerType.INFO
        set(value) {
            field = value
            // Each branch sets both the text colour and the background colour resource, and each
            // assignment repaints at once through the setters below.
            when (value) {
                BannerType.NEUTRAL -> {
                    labelColourRes = R.color.campfire_charcoal_80
                    labelBackgroundColourRes = R.color.campfire_status_label_neutral
                }
                BannerType.INFO -> {
                    labelColourRes = R.color.campfire_digital_blue
                    labelBackgroundColourRes = R.color.campfire_status_label_info
                }
                BannerType.SUCCESS -> {
                    labelColourRes = R.color.campfire_digital_green
                    labelBackgroundColourRes = R.color.campfire_status_label_success
                }
                BannerType.ERROR -> {
                    labelColourRes = R.color.campfire_digital_red
                    labelBackgroundColourRes = R.color.campfire_status_label_error
                }
            }
        }

    /**
     * The initializer stores the resource without running the setter, so no colour is applied
     * until statusLabelType is assigned.
     */
    private var labelColourRes = R.color.campfire_digital_blue
        set(value) {
            field = value
            statusLabelContentTextView.setTextColor(ContextCompat.getColor(context, value))
        }

    private var labelBackgroundColourRes = R.color.campfire_status_label_neutral
        set(value) {
            field = value
            // Needs the TextView's background to be a GradientDrawable, otherwise the cast throws.
            // mutate() gives this view its own drawable state, so recolouring it leaves other
            // views that share the drawable unchanged.
            val background = statusLabelContentTextView.background as GradientDrawable
            background.mutate()
            background.setColor(ContextCompat.getColor(context, value))
            statusLabelContentTextView.background = background
    }

    /**
     * Placed after the property declarations so their initial values exist before readAttributes
     * runs the setters.
     */
    init {
        addView(binding.root)
        attrs?.let { readAttributes(context, it) }
    }

    fun refreshStatusLabelType() {
        // A disabled view shows NEUTRAL. For example, a disabled ERROR label turns neutral and
        // goes back to ERROR once it is re-enabled and this is called again.
        statusLabelType = if (isEnabled) { enabledStatusLabelType } else { BannerType.NEUTRAL }
    }
}
