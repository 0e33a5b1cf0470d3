/*
 * Shows a compound row with an icon, a title, a subtitle and a trailing accessory held in a
 * CampfireTileRowAccessoryView. The constructor inflates the binding, attaches it, and then reads
 * XML attributes into properties. Those property setters push each value to its child view and
 * rebuild the accessibility content description. The row stores only title, subtitle, icon id and
 * icon tint itself; the accessory properties pass straight through to accessoryView, which keeps
 * their state. Subclasses extend the row by overriding the description parts, accessoryView, and
 * the two hooks called during construction.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.CampfireTileRowBinding
import app.ui.ext.applyImageResource
import app.ui.ext.setImageTintList
import app.ui.ext.getDefaultValue
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.BannerType
import au.com.brirenix.mobile.campsite.CampfireRadioButton
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import java.math.BigDecimal

open class CampfireTileRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {

    /**
     * Falls back to an empty string when there is no title, so updateContentDescription drops this
     * part.
     */
    protected open val titleDescription: CharSequence
        get() = title ?: ""

    protected open val iconDescription: CharSequence
        get() {
            // Only the two checkbox drawables add spoken text, "ticked" or "not ticked"; any other
            // icon gives an empty string and is left out of the description.
            return when (iconId) {
                R.drawable.picto_ui_checked_box_32 -> String.format(
                    "%s",
                    context.getString(R.string.ticked)
                )
                R.drawable.picto_ui_unchecked_box_32 -> String.format(
                    "%s",
                    context.getString(R.string.not_ticked)
                )
                else -> ""
            }
        }

    protected open val subtitleContentDescription: CharSequence
        get() {
            val currentSubtitle = subtitle
            // Null and zero-length subtitles give an empty string, which is then filtered out; a
            // subtitle made only of spaces is also dropped there, because the filter tests
            // isBlank.
            return if (currentSubtitle == null || currentSubtitle.length == 0)
                ""
            else String.format("%s", subtitle)
        }

    /**
     * Hook with no default behaviour. It runs only when the row is built without an AttributeSet,
     * and it runs inside the base constructor, so any subclass fields are not yet initialised when
     * an override executes.
     */
    protected open fun onAttributesBound() = Unit

    /**
     * Receives the still-open TypedArray after the base attributes are applied and before recycle,
     * so an override can read its own styleable entries; like onAttributesBound, it runs during
     * base construction.
     */
    protected open fun onReadAttributes(typedArray: TypedArray) = Unit

    /**
     * Adds a spoken button hint only for the CHEVRON and LINK accessories.
     */
    private val isClickableContentDescription: CharSequence
        get() = when (accessory) {
            CampfireTileAccessoryType.CHEVRON, CampfireTileAccessoryType.LINK -> String.format(
                "%s",
                context.getString(R.string.button_description)
            )
            else -> ""
        }

    /**
     * Assigned in init rather than at declaration; every view getter below reads it, so nothing
     * may touch those views before init runs.
     */
    protected var binding: CampfireTileRowBinding

    /**
     * Plain initializers such as this one do not call the setter, so the views keep their inflated
     * state until applyAttributes pushes values to them.
     */
    var title: CharSequence? = null
        set(value) {
            field = value
            titleTextView.setTextOrHide(value)
            updateContentDescription()
        }

    var subtitle: CharSequence? = null
        set(value) {
            field = value
            subtitleTextView.setTextOrHide(value)
            updateContentDescription()
        }

    var iconTint: ColorStateList? = null
        set(value) {
            field = value
            iconView.setImageTintList(value)
        }

    /**
     * Initialised before init runs, so the no-attributes branch of applyAttributes sees this
     * default when it applies the icon.
     */
    var iconId: Int = resources.getDefaultValue()
        set(value) {
            field = value
            iconView.applyImageResource(value)
            updateContentDescription()
        }

    init {
        // Inflated with no parent; the layout params are set by hand because they cannot come from
        // a parent, and the root is added to the row right afterwards.
        binding = CampfireTileRowBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        setCampfireTileRowView(attrs)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        // With attrs present, each assignment goes through its setter, which updates the view and
        // the description. The elvis branch runs only when attributeSet is null, because also
        // returns the non-null attrs.
        attributeSet?.also { attrs ->
            context.obtainStyledAttributes(
                attrs,
                R.styleable.CampfireTileRow
            ).apply {
                val accessoryType = getInt(
                    R.styleable.CampfireTileRow_accessory,
                    this@CampfireTileRow.resources.getDefaultValue()
                )
                accessory = CampfireTileAccessoryType.fromCode(accessoryType)

                iconTint = getColorStateList(R.styleable.CampfireTileRow_iconTint)
                iconId = getResourceId(
                    R.styleable.CampfireTileRow_icon,
                    this@CampfireTileRow.resources.getDefaultValue()
                )
                iconAccessoryId = getResourceId(
                    R.styleable.CampfireTileRow_iconAccessory,
                    this@CampfireTileRow.resources.getDefaultValue()
                )
                iconAccessoryTint =
                    getColorStateList(R.styleable.CampfireTileRow_iconAccessoryTint)
                title = getText(R.styleable.CampfireTileRow_title)
                subtitle = getText(R.styleable.CampfireTileRow_subtitle)
                buttonAccessoryText = getText(R.styleable.CampfireTileRow_buttonAccessoryText)

                // Parsed directly with BigDecimal, so a value such as "12.50" becomes 12.50 and a
                // non-numeric value throws NumberFormatException during inflation.
                amount = getString(R.styleable.CampfireTileRow_amount)?.let { amountText ->
                    BigDecimal(amountText)
                }
                valueAccessoryText = getText(R.styleable.CampfireTileRow_valueAccessoryText)
                statusLabelText = getText(R.styleable.CampfireTileRow_statusLabelText)
                statusLabelType = BannerType.fromValue(
                    getInt(
                        R.styleable.CampfireTileRow_statusLabelType,
                        this@CampfireTileRow.resources.getDefaultValue()
                    )
                )
                imageAccessoryId = getResourceId(
                    R.styleable.CampfireTileRow_imageAccessory,
                    this@CampfireTileRow.resources.getDefaultValue()
                )

                onReadAttributes(this)
                updateContentDescription()
                // The TypedArray is recycled last, after onReadAttributes has finished with it.
                recycle()
            }
        } ?: apply {
            // Without attributes, the current field and accessory values are pushed to the views
            // directly instead of through their setters.
            accessoryView.inflateAccessory(accessory)
            iconView.applyImageResource(iconId)
            iconView.setImageTintList(iconTint)
            subtitleTextView.setTextOrHide(subtitle)
            titleTextView.setTextOrHide(title)
            buttonAccessory?.setTextOrHide(buttonAccessoryText)
            valueAccessory?.setTextOrHide(valueAccessoryText)
            onAttributesBound()
            updateContentDescription()
        }
    }

    private fun setCampfireTileRowView(attrs: AttributeSet?) {
        addView(binding.root)
        applyAttributes(context, attrs)
    }

    /**
     * Sets the title of this tile row. The row is hidden when both the new title
     * and the current subtitle are blank, and shown otherwise.
     *
     * @param title The new title for this tile row.
     * @return Whether the tile row is visible.
     */
    fun setTitleVisible(title: String?): Boolean {
        // Copied to a local so the null and blank checks can smart-cast. Examples: title "  " with
        // a null subtitle hides the row, clears the title and returns false; a null title with
        // subtitle "Due" shows the row, sets the title to null and returns true.
        val subtitle = subtitle
        return when {
            (title == null || title.isBlank()) &&
                    (subtitle == null || subtitle.isBlank()) -> {
                visibility = View.GONE
                this.title = null
                false
            }
            else -> {
                visibility = View.VISIBLE
                this.title = title
                true
            }
        }
    }

    fun updateContentDescription() {
        // The order is fixed: button hint, title, icon state, accessory text, subtitle. Blank
        // parts are removed and the rest are joined with single spaces. For example, CHEVRON with
        // title "Fees" and subtitle "Due" gives the button hint, "Fees", any accessory text, then
        // "Due".
        val desc = listOf(
            isClickableContentDescription,
            titleDescription,
            iconDescription,
            accessoryView.accessoryContentDescription,
            subtitleContentDescription
        ).filter {
            !it.isBlank()
        }
        contentDescription = TextUtils.join(" ", desc)
    }

    override val rowView: View
        get() = this

    open var accessory: CampfireTileAccessoryType
        get() = accessoryView.accessoryType
        set(value) {
            // The accessory is reassigned and the description rebuilt only on a real change, so
            // setting the same type again leaves accessoryView untouched.
            if (accessoryView.accessoryType != value) {
                accessoryView.accessoryType = value
                updateContentDescription()
            }
        }

    /**
     * The accessory properties below keep no state of their own; the accessory view holds it, and
     * each setter refreshes the row's description afterwards.
     */
    var amount: BigDecimal?
        get() = accessoryView.amount
        set(value) {
            accessoryView.amount = value
            updateContentDescription()
        }

    var buttonAccessoryText: CharSequence?
        get() = accessoryView.buttonAccessoryText
        set(value) {
            accessoryView.buttonAccessoryText = value
            updateContentDescription()
        }

    var chevronAmount: BigDecimal?
        get() = accessoryView.chevronAmount
        set(value) {
            accessoryView.chevronAmount = value
            updateContentDescription()
        }

    var chevronText: CharSequence?
        get() = accessoryView.chevronText
        set(value) {
            accessoryView.chevronText = value
            updateContentDescription()
        }

    var statusLabelText: CharSequence?
        get() = accessoryView.statusLabelText
        set(value) {
            accessoryView.statusLabelText = value
            updateContentDescription()
        }

    var statusLabelType: BannerType?
        get() = accessoryView.statusLabelType
        set(value) {
            accessoryView.statusLabelType = value
            updateContentDescription()
        }

    var valueAccessoryText: CharSequence?
        get() = accessoryView.valueAccessoryText
        set(value) {
            accessoryView.valueAccessoryText = value
            updateContentDescription()
        }

    /**
     * Open, so a subclass can supply a different accessory view; every pass-through property and
     * the description both read from whatever this returns.
     */
    open val accessoryView: CampfireTileRowAccessoryView
        get() = binding.campfireTileRowAccessory

    val amountAccessory: TextView?
        get() = accessoryView.amountAccessory

    val buttonAccessory: Button?
        get() = accessoryView.buttonAccessory

    val buttonAccessoryInfoSecondaryButton: ImageView?
        get() = accessoryView.imageInfoButtonAccessory

    val checkBoxAccessory: CheckBox?
        get() = accessoryView.checkBoxAccessory

    val chevronAccessory: ImageView?
        get() = accessoryView.chevronAccessory

    val chevronAccessoryInfoIcon: ImageView?
        get() = accessoryView.chevronAccessoryInfoIcon

    val chevronAccessoryText: TextView?
        get() = accessoryView.chevronAccessoryText

    /**
     * Unlike the text accessors, this setter and the tint and image setters below leave the
     * content description unchanged.
     */
    var iconAccessoryId: Int
        get() = accessoryView.iconAccessoryId
        set(value) {
            accessoryView.iconAccessoryId = value
        }

    var iconAccessoryTint: ColorStateList?
        get() = accessoryView.iconAccessoryTint
        set(value) {
            accessoryView.iconAccessoryTint = value
        }

    val iconView: ImageView
        get() = binding.imgCampfireTileRowIcon

    val linkAccessory: ImageView?
        get() = accessoryView.linkAccessory

    val radioAccessory: CampfireRadioButton?
        get() = accessoryView.radioAccessory

    var imageAccessoryId: Int
        get() = accessoryView.imageAccessoryId
        set(value) {
            accessoryView.imageAccessoryId = value
        }

    val subtitleTextView: TextView
        get() = binding.txtCampfireTileRowSubtitle

    val switchAccessory: SwipeSafeSwitch?
        get() = accessoryView.switchAccessory

    val titleTextView: TextView
        get() = binding.txtCampfireTileRowTitle

    val valueAccessory: TextView?
        get() = accessoryView.valueAccessory

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The enabled state is pushed down so that the accessory's controls follow the row.
        accessoryView.isEnabled = enabled
    }

    /**
     * Hands this row to the radio accessory, if any, as its container view.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This assignment is repeated on every layout pass, not only when the layout changes.
        radioAccessory?.containerView = this
    }
}
