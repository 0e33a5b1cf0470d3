/*
 * Hosts a catalogue screen with two buttons that each build a CampfireBottomSheet and show it
 * through the activity's fragment manager. showCampfireSheet makes four chevron rows whose clicks
 * dismiss the sheet, and the last row also shows one snackbar at once and another two seconds
 * later. showScrollingSheet makes ten content rows, enough for a sheet that scrolls. Each call
 * replaces the stored sheet field, and the row listeners read that field when clicked, so they act
 * on the sheet built in the same call. The binding, set in onCreateView, must exist before
 * onViewCreated wires the buttons.
 */
package campfire

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CatalogueCampfireBottomSheetBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class CampfireSheetFragment : AppNavFragment() {
    /**
     * Assigned anew on each showCampfireSheet call; reading it before the first call throws, which
     * the row listeners avoid because they can only fire on a shown sheet.
     */
    private lateinit var campfireBottomSheet: CampfireBottomSheet
    private lateinit var scrollingCampfireBottomSheet: CampfireBottomSheet
    private lateinit var binding: CatalogueCampfireBottomSheetBinding

    private fun showCampfireSheet() {
        // With no attached context, nothing is built or shown.
        context?.let { context ->
            val typeChevron = CampfireTileAccessoryType.CHEVRON
            val firstRow = CampfireTileRow(context).apply {
                title = "What time is it?"
                setOnClickListener(DebouncedClickListener {
                    campfireBottomSheet.dismiss()
                })
                accessory = typeChevron
            }

            val secondRow = CampfireTileRow(context).apply {
                title = "It"
                setOnClickListener(DebouncedClickListener {
                    campfireBottomSheet.dismiss()
                })
                accessory = typeChevron
            }

            val thirdRow = CampfireTileRow(context).apply {
                title = "Is"
                setOnClickListener(DebouncedClickListener {
                    campfireBottomSheet.dismiss()
                })
                accessory = typeChevron
            }

            val fourthRow = CampfireTileRow(context).apply {
                title = "Lunchtime"
                setOnClickListener(DebouncedClickListener {
                    campfireBottomSheet.dismiss()
                    // The snackbar is anchored to the fragment's own view rather than to the
                    // sheet, which is being dismissed.
                    ViewUtils.showSuccessSnackbar(binding.vCampfireCatalogueCampfireBottomSheet, "But who has toast at lunch?").show()

                    // The no-argument Handler uses the calling thread's Looper, here the main
                    // thread, and posts the second snackbar after 2000 milliseconds.
                    val handler = Handler()
                    handler.postDelayed(
                        { ViewUtils.showSuccessSnackbar(binding.vCampfireCatalogueCampfireBottomSheet, "Cool kids have toast at lunch").show() },
                        2000,
                    )
                })
                accessory = typeChevron
            }

            val rowList = listOf(firstRow, secondRow, thirdRow, fourthRow)
            campfireBottomSheet = CampfireBottomSheet("This is a header row", rowList)
            // If the fragment is not attached to an activity, the sheet is built and stored but
            // not shown.
            activity?.supportFragmentManager?.let {
                campfireBottomSheet.show(
                    it,
                    "catalogue_campfire_bottom_sheet",
                )
            }
        }
    }

    private fun showScrollingSheet() {
        context?.let { context ->
            val rowList = (1..10).map {
                val row = CampfireTileContentRow(context)
                row.iconId = R.drawable.picto_ui_alert_32
                row.title = "Title $it"
                row.content = "Content content content content content content content content content content."
                row
            }.toList()

            scrollingCampfireBottomSheet = CampfireBottomSheet("This is a scrolling CampfireBottomSheet", rowList)
            activity?.supportFragmentManager?.let {
                scrollingCampfireBottomSheet.show(
                    it,
                    "catalogue_campfire_bottom_sheet",
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CatalogueCampfireBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyPadding(binding.scrollViewCampfireBottomSheet, this.getFragmentPadding())

        binding.button.setOnClickListener(DebouncedClickListener { showCampfireSheet() })
        binding.buttonScrolling.setOnClickListener(DebouncedClickListener { showScrollingSheet() })
    }
}
