/*
 * Holds one swappable accessory for a tile row. Setting accessoryType inflates the matching
 * binding layout, replaces any previous child and shows or hides this container. The content
 * properties keep their values in backing fields and push them to the current child only when a
 * child with the matching id exists. inflateAccessory copies several of those cached values onto
 * the new child, so values set before a type change can still reach the screen. The view accessors
 * look children up by id on every call instead of holding references, and setEnabled passes the
 * enabled state to whichever of them exist.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.BannerType
import au.com.brirenix.mobile.campsite.CampfireRadioButton
import au.com.brirenix.mobile.campsite.CampfireStatusLabel
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType.*
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import app.binding.CampfireAccessoryAmountBinding
import app.binding.CampfireAccessoryButtonBinding
import app.binding.CampfireAccessoryButtonTertiaryBinding
import app.binding.CampfireAccessoryChevronBinding
import app.binding.CampfireAccessoryCheckBoxBinding
import app.binding.CampfireAccessoryHeaderValueBinding
import app.binding.CampfireAccessoryIconBinding
import app.binding.CampfireAccessoryImageBinding
import app.binding.CampfireAccessoryInfoBinding
import app.binding.CampfireAccessoryLinkBinding
import app.binding.CampfireAccessoryRadioBinding
import app.binding.CampfireAccessorySecondaryButtonBinding
import app.binding.CampfireAccessoryStatusLabelBinding
import app.binding.CampfireAccessorySwitchBinding
import app.binding.CampfireAccessoryValueBinding
import app.ui.ext.applyImageResource
import app.ui.ext.setImageTintList
import app.ui.ext.getDefaultValue
import app.ui.ext.setAmountColor
import app.ui.ext.setDisabledTextColor
import app.ui.ext.setTextOrHide
import app.util.FormatUtils
import java.math.BigDecimal

class CampfireTileRowAccessoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Binding of the accessory inflated last. It is null for NONE and for any type without a
     * layout, and it is replaced on every inflateAccessory call.
     */
    private var currentBinding: ViewBinding? = null

    /**
     * The setter re-inflates even when the value is unchanged, so state held only by the old
     * child, such as a ticked check box, is lost. CampfireTileScrollHeaderRow guards against
     * repeat sets for this reason.
     */
    var accessoryType: CampfireTileAccessoryType = CampfireTileAccessoryType.NONE
        set(value) {
            field = value
            inflateAccessory(value)
        }

    /**
     * The value is kept even when no amount child exists, so inflateAccessory(AMOUNT) can apply it
     * later. Null is passed through as is to formatCurrency and to the colour helper.
     */
    var amount: BigDecimal? = null
        set(value) {
            field = value
            amountAccessory?.text = FormatUtils.formatCurrency(value)
            amountAccessory?.applyAmountStyle(value)
        }

    var buttonAccessoryText: CharSequence? = null
        set(value) {
            field = value
            buttonAccessory?.text = value
        }

    /**
     * Unlike amount, a null value leaves the chevron text untouched rather than clearing it.
     * inflateAccessory does not reapply this value, so it only reaches the screen if set after the
     * type becomes CHEVRON.
     */
    var chevronAmount: BigDecimal? = null
        set(value) {
            field = value
            if (value != null) {
                chevronAccessoryText?.text = FormatUtils.formatCurrency(value)
                chevronAccessoryText?.applyAmountStyle(value)
            }
        }

    /**
     * This writes to the same text view as chevronAmount, so whichever of the two is set last is
     * shown.
     */
    var chevronText: CharSequence? = null
        set(value) {
            field = value
            chevronAccessoryText?.setTextOrHide(value)
        }

    var headerValueAccessoryText: CharSequence? = null
        set(value) {
            field = value
            headerValueAccessory?.text = value
        }

    /**
     * Starts at resources.getDefaultValue(), the same starting value as imageAccessoryId and the
     * attribute fallback used in CampfireTileScrollHeaderRow.
     */
    var iconAccessoryId = resources.getDefaultValue()
        set(value) {
            field = value
            iconAccessory?.applyImageResource(value)
        }

    var iconAccessoryTint: ColorStateList? = null
        set(value) {
            field = value
            iconAccessory?.setImageTintList(value)
        }

    var imageAccessoryId = resources.getDefaultValue()
        set(value) {
            field = value
            imageAccessory?.applyImageResource(value)
        }

    var statusLabelText: CharSequence? = null
        set(value) {
            field = value
            statusLabelAccessory?.content = value
        }

    /**
     * A null type is stored but not pushed, so the label keeps the type it already had. setEnabled
     * later asks the label to refresh its type.
     */
    var statusLabelType: BannerType? = null
        set(value) {
            field = value
            value?.let { statusLabelAccessory?.statusLabelType = value }
        }

    var valueAccessoryText: CharSequence? = null
        set(value) {
            field = value
            valueAccessory?.text = value
        }

    init {
        // Starts hidden because no accessory exists until accessoryType is set; setView controls
        // visibility from then on.
        visibility = GONE
    }

    // Uses the enabled state of this accessory view, not that of the text view
    private fun TextView.applyAmountStyle(amount: BigDecimal?) {
        // When enabled, setAmountColor picks the colour from the amount; when disabled, a fixed
        // disabled colour is used whatever the amount.
        if (this@CampfireTileRowAccessoryView.isEnabled) setAmountColor(amount) else setDisabledTextColor()
    }

    /**
     * Calling this directly does not update accessoryType. accessoryContentDescription and
     * buttonAccessory switch on accessoryType, so they may then not match the child that is shown.
     */
    fun inflateAccessory(type: CampfireTileAccessoryType) {
        val inflater = LayoutInflater.from(context)
        val binding: ViewBinding? = when (type) {
            PRIMARYBUTTON -> CampfireAccessoryButtonBinding.inflate(inflater)
            SECONDARYBUTTON -> CampfireAccessorySecondaryButtonBinding.inflate(inflater)
            TERTIARYBUTTON -> CampfireAccessoryButtonTertiaryBinding.inflate(inflater)
            AMOUNT -> CampfireAccessoryAmountBinding.inflate(inflater)
            CHECKBOX -> CampfireAccessoryCheckBoxBinding.inflate(inflater)
            CHEVRON -> CampfireAccessoryChevronBinding.inflate(inflater)
            ICON -> CampfireAccessoryIconBinding.inflate(inflater)
            INFO -> CampfireAccessoryInfoBinding.inflate(inflater)
            LINK -> CampfireAccessoryLinkBinding.inflate(inflater)
            RADIO -> CampfireAccessoryRadioBinding.inflate(inflater)
            SWITCH -> CampfireAccessorySwitchBinding.inflate(inflater)
            VALUE -> CampfireAccessoryValueBinding.inflate(inflater)
            HEADERVALUE -> CampfireAccessoryHeaderValueBinding.inflate(inflater)
            STATUSLABEL -> CampfireAccessoryStatusLabelBinding.inflate(inflater)
            IMAGE -> CampfireAccessoryImageBinding.inflate(inflater)
            else -> null
        }

        // The binding is stored before setView so that currentBinding matches the attached child.
        // A null binding, for NONE or any unlisted type, removes the old child and hides this
        // view.
        currentBinding = binding
        setView(binding?.root)

        // Copies cached property values into the new child, because the setters only reached the
        // previous one. Types not handled here, such as checkbox, chevron, radio, switch, info,
        // link and tertiary button, start with their layout defaults.
        currentBinding?.let {
            when (it) {
                is CampfireAccessoryIconBinding -> with(it.imgCampfireAccessoryIcon) {
                    applyImageResource(iconAccessoryId)
                    setImageTintList(iconAccessoryTint)
                }
                is CampfireAccessoryButtonBinding -> with(it.primaryButton) {
                    text = buttonAccessoryText
                }
                is CampfireAccessorySecondaryButtonBinding -> with(it.secondaryButton) {
                    text = buttonAccessoryText
                }
                is CampfireAccessoryAmountBinding -> with(it.txtCampfireAccessoryAmount) {
                    text = FormatUtils.formatCurrency(amount)
                    applyAmountStyle(amount)
                }
                is CampfireAccessoryValueBinding -> with(it.txtCampfireAccessoryValue) {
                    text = valueAccessoryText
                }
                is CampfireAccessoryHeaderValueBinding -> with(it.txtCampfireHeaderAccessoryValue) {
                    text = headerValueAccessoryText
                }
                is CampfireAccessoryStatusLabelBinding -> with(it.statusLabel) {
                    content = statusLabelText
                }
                is CampfireAccessoryImageBinding -> with(it.imgCampfireAccessoryImage) {
                    applyImageResource(imageAccessoryId)
                }
            }
        }
    }

    /**
     * Built from cached values rather than the views, except RADIO, which reads the live checked
     * state. CHEVRON prefers the formatted chevronAmount, then chevronText, then empty; for
     * example, a null chevronAmount with chevronText "Details" gives "Details".
     */
    val accessoryContentDescription: CharSequence
        get() = when (accessoryType) {
            AMOUNT -> FormatUtils.formatCurrency(amount)
            CHEVRON -> chevronAmount?.let { FormatUtils.formatCurrency(it) } ?: chevronText ?: ""
            PRIMARYBUTTON -> buttonAccessoryText ?: ""
            SECONDARYBUTTON -> buttonAccessoryText ?: ""
            TERTIARYBUTTON -> buttonAccessoryText ?: ""
            RADIO -> if (radioAccessory?.isChecked == true) context.getString(R.string.selected) else context.getString(
                R.string.not_selected
            )
            VALUE -> valueAccessoryText ?: ""
            HEADERVALUE -> headerValueAccessoryText ?: ""
            STATUSLABEL -> statusLabelText ?: ""
            else -> ""
        }

    /**
     * The id is chosen from the current type, so after switching to AMOUNT this returns null even
     * though a button existed before.
     */
    val buttonAccessory: Button?
        get() = when (accessoryType) {
            PRIMARYBUTTON -> findAccessoryView(R.id.campfireAccessoryPrimaryButton)
            SECONDARYBUTTON -> findAccessoryView(R.id.campfireAccessorySecondaryButton)
            TERTIARYBUTTON -> findAccessoryView(R.id.campfireAccessoryTertiaryButton)
            else -> null
        }

    fun setView(view: View?) {
        // Clearing first keeps at most one child in this container.
        removeAllViews()
        if (view == null) {
            // GONE rather than INVISIBLE, so the row keeps no space for an absent accessory.
            visibility = GONE
        } else {
            visibility = VISIBLE
            addView(view)
        }
    }

    /**
     * Each child is enabled separately because View.setEnabled does not pass the state down to
     * children. The amount colours are recomputed after super.setEnabled, because applyAmountStyle
     * reads this view's newly updated enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switchAccessory?.isEnabled = enabled
        buttonAccessory?.isEnabled = enabled
        amountAccessory?.isEnabled = enabled
        valueAccessory?.isEnabled = enabled
        headerValueAccessory?.isEnabled = enabled
        statusLabelAccessory?.isEnabled = enabled
        checkBoxAccessory?.isEnabled = enabled
        radioAccessory?.isEnabled = enabled
        amountAccessory?.applyAmountStyle(amount)
        chevronAccessoryText?.applyAmountStyle(chevronAmount)
        statusLabelAccessory?.refreshStatusLabelType()
    }

    //region View accessors ---------------------------------------------------------------------------------------------------------------------------
    private inline fun <T : View> findAccessoryView(id: Int): T? = this.findViewById<T>(id)

    val amountAccessory: TextView?
        get() = findAccessoryView(R.id.txtCampfireAccessoryAmount)

    val checkBoxAccessory: CheckBox?
        get() = findAccessoryView(R.id.campfireAccessoryCheckBox)

    val chevronAccessory: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessoryChevron)

    /**
     * Nothing in this class writes to the chevron info icon, the secondary info icon or the link
     * image; they are only exposed through these getters.
     */
    val chevronAccessoryInfoIcon: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessoryChevronInfoIcon)

    val chevronAccessoryText: TextView?
        get() = findAccessoryView(R.id.txtCampfireAccessoryChevron)

    val headerValueAccessory: TextView?
        get() = findAccessoryView(R.id.txtCampfireHeaderAccessoryValue)

    val iconAccessory: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessoryIcon)

    val imageAccessory: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessoryImage)

    val imageInfoButtonAccessory: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessorySecondaryInfoIcon)

    val linkAccessory: ImageView?
        get() = findAccessoryView(R.id.imgCampfireAccessoryLink)

    val radioAccessory: CampfireRadioButton?
        get() = findAccessoryView(R.id.btnCampfireAccessoryRadio)

    val statusLabelAccessory: CampfireStatusLabel?
        get() = findAccessoryView(R.id.campfireAccessoryStatusLabel)

    val switchAccessory: SwipeSafeSwitch?
        get() = findAccessoryView(R.id.campfireAccessorySwitch)

    val valueAccessory: TextView?
        get() = findAccessoryView(R.id.txtCampfireAccessoryValue)
    //endregion
}
