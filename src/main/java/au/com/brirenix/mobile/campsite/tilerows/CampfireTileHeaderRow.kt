/*
 * A header row for a tile that inflates its own layout, reads styled XML attributes into Kotlin
 * properties, and has each property setter push its value straight into the matching bound view.
 * The binding is created in init before the attributes are applied, because every setter reaches
 * into it. The inflated root is added to this layout last. The row reports itself as a HEADER row
 * kind and as its own row view.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import app.binding.ViewCampfireTileHeaderBinding
import app.ui.ext.applyImageResource
import app.ui.ext.getDefaultValue
import app.ui.ext.setImageTintList
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.campsite.interfaces.RowKind

open class CampfireTileHeaderRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TileRowLayout(context, attrs, defStyleAttr) {
    protected val binding: ViewCampfireTileHeaderBinding
    /**
     * Reads and writes go through the accessory view, so the row keeps no copy of its own. The
     * setter skips the write when the view already holds that same instance.
     */
    open var accessory: CampfireTileAccessoryType
        get() = accessoryView.accessoryType
        set(accessory) {
            if (accessoryView.accessoryType !== accessory) {
                accessoryView.accessoryType = accessory
            }
        }

    var action: CharSequence? = null
        set(value) {
            field = value
            actionView.setTextOrHide(value)
        }

    var actionStyle: ActionStyle? = null
        set(value) {
            field = value
            applyActionStyle(value)
        }

    /**
     * A null assignment is ignored entirely, so the field and the background keep their last
     * colour. This property cannot clear the background.
     */
    var backgroundColor: Int? = null
        set(value) {
            if (value != null) {
                field = value
                binding.rootLayout.setBackgroundColor(value)
            }
        }

    var heading: CharSequence? = null
        set(value) {
            field = value
            headingView.setTextOrHide(value)
        }

    var label: CharSequence? = null
        set(value) {
            field = value
            labelView.setTextOrHide(value)
        }

    var secondaryIconContentDescription: CharSequence? = null
        set(value) {
            field = value
            iconView.contentDescription = value
        }

    /**
     * The initializer only stores the default value and does not run the setter. No image is
     * applied until something assigns this property, as applyAttributes does.
     */
    var secondaryIconId: Int? = resources.getDefaultValue()
        set(value) {
            field = value
            iconView.applyImageResource(value)
            updateIconDescription(value)
        }

    var secondaryIconTint: ColorStateList? = null
        set(value) {
            field = value
            iconView.setImageTintList(value)
        }

    var subheading: CharSequence? = null
        set(value) {
            field = value
            subheadingView.setTextOrHide(value)
        }

    override val rowView: View
        get() = this
    override val rowType: RowKind
        get() = RowKind.HEADER

    /**
     * Only the info drawable gets a description here, taken from a string resource. For any other
     * icon, the description set through secondaryIconContentDescription stays in place.
     */
    private fun updateIconDescription(@DrawableRes value: Int?) {
        if (value != null && value == R.drawable.ic_action_ui_info_24) {
            iconView.contentDescription = resources.getString(R.string.info_icon_content_description)
        }
    }

    private val headingView: TextView
        get() = binding.txtCampfireTileHeaderTitle
    val subheadingView: TextView
        get() = binding.txtCampfireTileHeaderSubtitle
    val labelView: TextView
        get() = binding.txtCampfireTileHeaderLabel
    val iconView: ImageView
        get() = binding.imgCampfireTileHeaderSecondaryIcon
    val actionView: TextView
        get() = binding.txtCampfireTileHeaderAction
    /**
     * Subclasses can override this to supply a different accessory view. The accessory property
     * reads and writes through whichever view this returns.
     */
    open val accessoryView: CampfireTileRowAccessoryView
        get() = binding.campfireTileHeaderAccessory
    /**
     * Does nothing when attrs is null, so a row built in code keeps its initial values. Each
     * assignment goes through the property setters, so the views update as the values are read.
     * The typed array is recycled at the end and must not be used after that.
     */
    protected fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CampfireTileHeaderRow)
            heading = typedArray.getText(R.styleable.CampfireTileHeaderRow_headerHeading)
            subheading = typedArray.getText(R.styleable.CampfireTileHeaderRow_headerSubheading)
            label = typedArray.getText(R.styleable.CampfireTileHeaderRow_headerLabel)
            secondaryIconTint = typedArray.getColorStateList(R.styleable.CampfireTileHeaderRow_secondaryIconTint)
            secondaryIconContentDescription =
                typedArray.getText(R.styleable.CampfireTileHeaderRow_secondaryIconContentDescription)
            // The description is set before the icon, so the info icon's built-in text
            // wins over it.
            secondaryIconId = typedArray.getResourceId(R.styleable.CampfireTileHeaderRow_secondaryIcon, resources.getDefaultValue())
            action = typedArray.getText(R.styleable.CampfireTileHeaderRow_headerAction)
            // fromValue never returns null, so after the attributes are read the action always
            // gets a colour. An unset or unknown integer falls back to NORMAL.
            actionStyle = ActionStyle.fromValue(typedArray.getInt(R.styleable.CampfireTileHeaderRow_headerActionStyle, resources.getDefaultValue()))
            accessory = CampfireTileAccessoryType.fromCode(
                typedArray.getInt(
                    R.styleable.CampfireTileHeaderRow_headerAccessory,
                    resources.getDefaultValue()
                )
            )
            typedArray.recycle()
        }
    }

    /**
     * A null style leaves the action view's current text colour untouched. The two styles take
     * their colours from separate colour resources.
     */
    private fun applyActionStyle(value: ActionStyle?) {
        when (value) {
            ActionStyle.NORMAL -> actionView.setTextColor(ContextCompat.getColor(context, R.color.campfire_digital_blue_disableable))
            ActionStyle.DESTRUCTIVE -> actionView.setTextColor(ContextCompat.getColor(context, R.color.campfire_digital_red_disableable))
            null -> {}
        }
    }

    private fun addRootView() {
        addView(binding.root)
    }

    /**
     * Each value is the integer used by the XML attribute, and fromValue maps it back. For
     * example, 1 gives DESTRUCTIVE, while 5 or null gives NORMAL.
     */
    enum class ActionStyle(val value: Int) {
        NORMAL(0),
        DESTRUCTIVE(1);

        companion object {
            fun fromValue(value: Int?): ActionStyle {
                return values().firstOrNull { it.value == value }
                    ?: NORMAL
            }
        }
    }

    init {
        // The binding is inflated without a parent, so addRootView has to attach its root
        // afterwards. It must be assigned before applyAttributes, because that method's setters
        // all touch binding views.
        binding = ViewCampfireTileHeaderBinding.inflate(LayoutInflater.from(context))
        orientation = VERTICAL
        applyAttributes(context, attrs)
        addRootView()
    }
}
