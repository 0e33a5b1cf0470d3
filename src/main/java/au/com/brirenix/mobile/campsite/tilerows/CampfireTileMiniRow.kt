/*
 * A compound row view that inflates a binding holding a content label, a value text and a
 * checkbox, then adds that binding's root to itself at full width. XML attributes are read once in
 * init through the same setters that callers use, so code and XML follow the same path. Each
 * change to content, value or checked state pushes text into a child view and rebuilds the row's
 * contentDescription from the content, the tick state and the shown value. The value view also
 * gets its own contentDescription, built from the content's capitalised words.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import app.binding.CampfireTileMiniRowBinding
import app.ui.ext.getDefaultValue
import app.ui.ext.setAmountTextWithStyle
import app.ui.ext.setBoldText
import app.ui.ext.setTextOrHide
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import java.math.BigDecimal

open class CampfireTileMiniRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TileRowLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with no parent. It must be declared above init, because property initialisers and
     * init blocks run in order and init adds its root.
     */
    protected var binding: CampfireTileMiniRowBinding = CampfireTileMiniRowBinding.inflate(LayoutInflater.from(context))
    private val checkBoxView: CheckBox get() = binding.campfireTileMiniRowCheckBox
    private val contentTextView: TextView get() = binding.txtCampfireTileMiniRowContent
    @VisibleForTesting
    val valueTextView: TextView get() = binding.txtCampfireTileMiniRowValue

    /**
     * Holds the raw value last passed to setValue. formatValue parses this field, while getValue
     * reads the text view instead.
     */
    private var value: String? = null
    private var checked = false

    var content: CharSequence? = null
        set(value) {
            field = value
            contentTextView.setTextOrHide(value)
            // Content feeds both the row description and the value view's id-like description, so
            // both are rebuilt.
            updateContentDescription()
            updateValueDescription()
        }

    var showCheckBox = false
        set(value) {
            field = value
            if (value) {
                checkBoxView.visibility = View.VISIBLE
                updateContentDescription()
            }
        }

    var contentStyle: TextStyle? = null
        set(value) {
            field = value
            applyContentStyle(value)
        }

    var valueStyle: TextStyle? = null
        set(value) {
            field = value
            applyValueStyle(value)
        }

    init {
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(binding.root)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // With null attrs (the row is built from code), nothing is read and every property keeps
        // its default.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CampfireTileMiniRow)
            content = a.getText(R.styleable.CampfireTileMiniRow_miniRowContent)
            // Goes through setValue so the text view and description are updated too.
            setValue(a.getString(R.styleable.CampfireTileMiniRow_miniRowValue))
            showCheckBox = a.getBoolean(
                R.styleable.CampfireTileMiniRow_showCheckBox,
                false
            )
            // An unknown or default int from resources falls back to NORMAL in fromValue.
            contentStyle =
                TextStyle.fromValue(a.getInt(
                    R.styleable.CampfireTileMiniRow_miniRowContentStyle,
                    resources.getDefaultValue())
                )

            valueStyle = TextStyle.fromValue(
                a.getInt(
                    R.styleable.CampfireTileMiniRow_miniRowValueStyle,
                    resources.getDefaultValue()
                )
            )
            a.recycle()
        }
    }

    private fun updateContentDescription() {
        // With content "Fuel", the checkbox shown and unchecked, and value "12", this gives
        // "Fuel", the not_ticked string and "12" joined by single spaces. Blank parts are dropped,
        // so no double spaces appear.
        val nodes = listOf(this.content ?: "", getCheckboxDescription(), this.getValue() ?: "")
            .filterNot(CharSequence::isBlank)
        this.contentDescription = TextUtils.join(" ", nodes)
    }

    private fun applyContentStyle(textStyle: TextStyle?) {
        when (textStyle) {
            TextStyle.BOLD -> contentTextView.setBoldText()
            TextStyle.NORMAL -> {
                contentTextView.typeface = Typeface.DEFAULT
            }
            null -> {}
        }
    }

    // Builds an id such as "txtSomeLabelValue" from the capitalised words of the content.
    private fun updateValueDescription() {
        // For content "camp fee", this gives "CampFee" and so "txtCampFeeValue". Null or empty
        // content splits to one empty word, giving "txtValue".
        val contentCamel = (content ?: "").split(" ").joinToString("", transform = CampfireTileMiniRowCapitalizer)
        valueTextView.contentDescription = "txt${contentCamel}Value"
    }

    private fun applyValueStyle(textStyle: TextStyle?) {
        when (textStyle) {
            TextStyle.BOLD -> valueTextView.setBoldText()
            TextStyle.NORMAL -> valueTextView.typeface = Typeface.DEFAULT
            null -> {}
        }
    }

    /**
     * While the checkbox is hidden this is empty and gets filtered out of the description.
     */
    private fun getCheckboxDescription(): CharSequence = when {
        showCheckBox && checked -> context.getString(R.string.ticked)
        showCheckBox && !checked -> context.getString(R.string.not_ticked)
        else -> ""
    }

    /**
     * Stored here as well as on the checkbox, because the description reads this field.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        this.checkBoxView.isChecked = checked
        updateContentDescription()
    }

    fun setValue(value: String?) {
        this.value = value
        valueTextView.setTextOrHide(value)
        updateContentDescription()
    }

    override val rowView: View get() = this

    enum class TextStyle(val value: Int) {
        NORMAL(0), BOLD(1);

        companion object {
            /**
             * A linear scan over the entries; null or any unmatched int returns NORMAL.
             */
            fun fromValue(value: Int?): TextStyle {
                for (t in values()) {
                    if (t.value == value) {
                        return t
                    }
                }
                return NORMAL
            }
        }
    }

    /**
     * A non-null value must be a decimal string such as "12.50", or the BigDecimal constructor
     * throws NumberFormatException. A null value is passed on as null.
     */
    open fun formatValue() {
        val value = this.value?.let {
            BigDecimal(it)
        }
        valueTextView.setAmountTextWithStyle(value)
    }

    /**
     * Reads the text view rather than the value field, so it returns whatever was last written to
     * that view.
     */
    fun getValue(): String? = valueTextView.text?.toString()

}
