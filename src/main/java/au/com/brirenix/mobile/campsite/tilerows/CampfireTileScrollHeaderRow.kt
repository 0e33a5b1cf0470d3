/*
 * Tile row showing a heading and an optional accessory, both taken from one binding inflated in
 * init. XML attributes are applied after the binding is attached, because headerText and accessory
 * write straight into it. Both dividers are hidden afterwards. The accessory type is passed on to
 * the embedded CampfireTileRowAccessoryView and only re-inflates when the type actually changes.
 */
package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import app.binding.CellCampfireTileScrollHeaderRowBinding
import app.ui.ext.getDefaultValue

class CampfireTileScrollHeaderRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TileRowLayout(context, attrs, defStyleAttr) {

    var headerText: CharSequence? = null
        set(value) {
            field = value
            binding.txtCampfireTileScrollHeaderHeading.text = value
        }

    /**
     * Assigned in init before any setter runs, because headerText and accessory both dereference
     * it.
     */
    var binding: CellCampfireTileScrollHeaderRowBinding

    init {
        binding = CellCampfireTileScrollHeaderRowBinding.inflate(
            LayoutInflater.from(context)
        )
        // Inflating without a parent drops the root's XML layout params, so full width and content
        // height are set here.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = params
        addView(binding.root)

        applyAttributes(context, attrs)
        hideUnusedViews()
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Read only when the row comes from XML. Rows built in code keep a null heading and
            // the accessory view's starting type.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CampfireTileScrollHeaderRow)
            headerText = typedArray.getText(R.styleable.CampfireTileScrollHeaderRow_scrollHeaderText)
            // A missing attribute falls back to resources.getDefaultValue(), which
            // CampfireTileAccessoryType.fromCode then maps to a type.
            accessory =
                CampfireTileAccessoryType.fromCode(
                    typedArray.getInt(
                        R.styleable.CampfireTileScrollHeaderRow_scrollHeaderAccessory,
                        resources.getDefaultValue()
                    )
                )
            typedArray.recycle()
        }
    }

    private fun hideUnusedViews() {
        with(binding) {
            campfireTileScrollHeaderTopDivider.visibility = GONE
            campfireTileScrollHeaderBottomDivider.visibility = GONE
        }
    }

    var accessory: CampfireTileAccessoryType
        get() = binding.campfireTileScrollHeaderAccessory.accessoryType
        set(value) {
            // The accessory view rebuilds its child on every set, so this check avoids
            // re-inflating when the type is unchanged.
            if (binding.campfireTileScrollHeaderAccessory.accessoryType != value) {
                binding.campfireTileScrollHeaderAccessory.accessoryType = value
            }
        }

    val accessoryView: CampfireTileRowAccessoryView
        get() = binding.campfireTileScrollHeaderAccessory

    override val rowView: View
        get() = this
}
