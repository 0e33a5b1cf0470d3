/*
 * Sets up a catalogue screen of tile rows once its views exist. It wires an info icon that shows a
 * snackbar and presets switches and radios to on. It also disables one tile's content, checks and
 * formats the mini rows, and gives the scroll header rows a toggling radio and a value label. The
 * binding is filled in onCreateView and read only in onViewCreated and the click listeners, so
 * that order is required.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.CatalogueCampfireTileRowBinding
import app.ui.ext.ViewUtils

class TileRowsFragment : AppNavFragment() {

    /**
     * Set in onCreateView; onViewCreated relies on it already holding the inflated views.
     */
    private lateinit var binding: CatalogueCampfireTileRowBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CatalogueCampfireTileRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe calls leave the row unchanged if it has no info icon.
        binding.chevronRowWithInfoIcon.chevronAccessoryInfoIcon?.visibility = View.VISIBLE
        binding.chevronRowWithInfoIcon.chevronAccessoryInfoIcon?.setOnClickListener(DebouncedClickListener {
            ViewUtils.showSuccessSnackbar(view = binding.catalogueCampfireTileRowLayout, message = "You clicked the info icon, very good job well done!")
                .apply {
                    anchorView = activity?.findViewById(R.id.activityBottomNavBar)
                }.show()
        })

        binding.catalogueAccessorySwitchOn.switchAccessory?.apply { isChecked = true }
        // Disabled rows are also preset to checked, so the screen shows their on state.
        binding.catalogueAccessorySwitchOnDisabled.switchAccessory?.apply { isChecked = true }
        binding.catalogueAccessoryRadioOn.radioAccessory?.apply { isChecked = true }
        binding.catalogueAccessoryRadioOnDisabled.radioAccessory?.apply { isChecked = true }
        // Only direct children of the content container are disabled; nested views keep their own
        // enabled state.
        binding.catalogueAccessoryTileDisabled.contentContainer?.children?.forEach { it.isEnabled = false }

        binding.catalogueCampfireTileMiniRowChecked.setChecked(true)
        binding.catalogueCampfireTileMiniRowPositiveAmount.formatValue()
        binding.catalogueCampfireTileMiniRowNegativeAmount.formatValue()
        binding.catalogueCampfireTileMiniRowZeroAmount.formatValue()
        binding.catalogueCampfireTileMiniRowFooter.formatValue()
        // The listener passes the row itself, so a tap anywhere on the row flips its radio.
        binding.scrollHeaderRowWithRadio.apply { setOnClickListener { it.toggleRadioOnClick(this) } }
        binding.scrollHeaderRowWithValueAccessory.accessoryView.headerValueAccessory?.text = "Value"
    }

    private fun View.toggleRadioOnClick(row: CampfireTileScrollHeaderRow) {
        // A checked radio becomes unchecked and an unchecked one becomes checked, since false !=
        // true gives true; with no radio accessory the safe call skips the assignment.
        row.accessoryView.radioAccessory?.isChecked = row.accessoryView.radioAccessory?.isChecked != true
    }

}
