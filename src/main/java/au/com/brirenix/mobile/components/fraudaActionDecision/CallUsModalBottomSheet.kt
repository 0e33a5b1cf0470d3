/*
 * Shows a "call us" bottom sheet with two icon rows, one for calling within Australia and one for
 * calling from overseas. Tapping a row runs the callback supplied by the host and then dismisses
 * the sheet.
 */
package au.com.brirenix.mobile.components.fraudaActionDecision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CallUsModalBottomSheet : CampfireBottomSheet() {

    /**
     * Both callbacks default to no-ops and are meant to be replaced by the host before the sheet
     * opens. A row tapped with no callback assigned simply closes the sheet.
     */
    var australiaAction: () -> Unit = {}

    var overseasAction: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        setSheetHeading(this.getString(R.string.generic_message_call_us))

        // Rows are built only when a context is attached; otherwise setExtraViews is never called.
        context?.let {
            setExtraViews(
                listOf(
                    CampfireTileRow(it).apply {
                        title = getString(R.string.fad_in_australia)
                        iconId = R.drawable.ic_picto_ui_wa_32
                        // Debouncing drops rapid repeat taps, so the action fires once per burst
                        // of taps, and the sheet is dismissed right after it.
                        setOnClickListener(DebouncedClickListener {
                            australiaAction()
                            this@CallUsModalBottomSheet.dismiss()
                        })
                        accessory = CampfireTileAccessoryType.CHEVRON
                    },
                    CampfireTileRow(it).apply {
                        title = getString(R.string.fad_overseas)
                        iconId = R.drawable.ic_picto_ui_world_32
                        setOnClickListener(DebouncedClickListener {
                            overseasAction()
                            this@CallUsModalBottomSheet.dismiss()
                        })
                        accessory = CampfireTileAccessoryType.CHEVRON
                    }
                )
            )
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
