/*
 * Presents a bottom sheet with three chevron rows for a lost, stolen or damaged card. Each row
 * runs the matching callback supplied by the host and then dismisses the sheet.
 */
package au.com.brirenix.mobile.components.dialogues

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CardReplacementModalBottomSheet : CampfireBottomSheet() {

    /**
     * Callers assign these three callbacks before the sheet is shown. The defaults are no-ops, so
     * a row tapped with no callback assigned only closes the sheet.
     */
    var lostAction: () -> Unit = {}

    var stolenAction: () -> Unit = {}

    var damagedAction: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        setSheetHeading(this.getString(R.string.card_replacement_action_sheet_header))

        // Rows are built only when a context is attached; with no context, setExtraViews is never
        // called.
        context?.let {
            setExtraViews(
                listOf(
                    CampfireTileRow(it).apply {
                        title = getString(R.string.card_replacement_action_sheet_lost)
                        // The debounced listener drops rapid repeat taps. The callback runs first
                        // and the sheet is dismissed afterwards, even when the callback does
                        // nothing.
                        setOnClickListener(DebouncedClickListener {
                            lostAction()
                            this@CardReplacementModalBottomSheet.dismiss()
                        })
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(it).apply {
                        title = getString(R.string.card_replacement_action_sheet_stolen)
                        setOnClickListener(DebouncedClickListener {
                            stolenAction()
                            this@CardReplacementModalBottomSheet.dismiss()
                        })
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(it).apply {
                        title = getString(R.string.card_replacement_action_sheet_damaged)
                        setOnClickListener(DebouncedClickListener {
                            damagedAction()
                            this@CardReplacementModalBottomSheet.dismiss()
                        })
                        accessory = CampfireTileAccessoryType.CHEVRON
                    }
                )
            )
        }

        // The heading and rows are supplied before delegating, and the base class's view is
        // returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
