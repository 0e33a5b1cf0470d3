/*
 * Builds a fixed application-tracking tile with one header row and five step rows, appended in
 * display order to the tile held by the view binding. onCreateView assigns the binding, and
 * onViewCreated then calls populateRows. tileView reads through the binding, so it fails if used
 * before onCreateView. The step states are hard-set: the first is completed, the second is in
 * error and the rest are inactive. Nothing comes from arguments or loaded data.
 */
package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.HomeLoanApplicationViewBinding
import app.ui.ext.setDefaultTextColor
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileStepRow

class HomeLoanApplicationViewFragment : Fragment() {

    /**
     * Replaced on every onCreateView. Rows are added to the tile of the current binding only.
     */
    private lateinit var binding: HomeLoanApplicationViewBinding

    private fun populateRows() {
        // If the fragment has no context, no rows are added and the tile stays empty.
        context?.let {
            // Header
            CampfireTileHeaderRow(context = it).apply {

                accessory = CampfireTileAccessoryType.INFO
                label = context.getString(R.string.home_loan_track_application_label)
                heading = context.getString(R.string.home_loan_track_application_heading_conditional_approval)
                subheading = context.getString(R.string.home_loan_track_application_subheading)

                // The label text colour is reset to the default through an extension on the label
                // view.
                labelView.setDefaultTextColor()
            }.also {
                // addChildRow order is display order, so the header must be added before the
                // steps.
                tileView.addChildRow(it)
            }

            // Step 1
            CampfireTileStepRow(context = it).apply {
                // Every step row uses the STEP divider above it, which joins consecutive steps.
                rowTopDivider = DividerLayout.DividerStyle.STEP
                state = CampfireTileStepRow.StepState.COMPLETED
                heading = context.getString(R.string.home_loan_track_application_status_process_application_heading)
                status = context.getString(R.string.home_loan_track_application_complete_status)
                accessory = CampfireTileAccessoryType.CHEVRON
                // The info icon may be null. The safe call makes it visible only when the
                // accessory view provides one.
                accessoryView.chevronAccessoryInfoIcon?.visibility = View.VISIBLE

            }.also {
                tileView.addChildRow(it)
            }

            // Step 2
            CampfireTileStepRow(context = it).apply {
                rowTopDivider = DividerLayout.DividerStyle.STEP
                // This step's status text is set directly instead of being loaded from a string
                // resource.
                state = CampfireTileStepRow.StepState.ERROR
                heading = context.getString(R.string.home_loan_track_application_status_receive_sign_contracts_heading)
                status = "Waiting for documents"
                accessory = CampfireTileAccessoryType.CHEVRON
                accessoryView.chevronAccessoryInfoIcon?.visibility = View.VISIBLE

            }.also {
                tileView.addChildRow(it)
            }

            // Step 3
            CampfireTileStepRow(context = it).apply {
                rowTopDivider = DividerLayout.DividerStyle.STEP
                // Steps 3 to 5 share the same inactive status string and differ only in heading.
                state = CampfireTileStepRow.StepState.INACTIVE
                heading = context.getString(R.string.home_loan_track_application_status_return_contracts_heading)
                status = context.getString(R.string.home_loan_track_application_inactive_status)
                accessory = CampfireTileAccessoryType.CHEVRON
                accessoryView.chevronAccessoryInfoIcon?.visibility = View.VISIBLE

            }.also {
                tileView.addChildRow(it)
            }

            // Step 4
            CampfireTileStepRow(context = it).apply {
                rowTopDivider = DividerLayout.DividerStyle.STEP
                state = CampfireTileStepRow.StepState.INACTIVE
                heading = context.getString(R.string.home_loan_track_application_status_settlement_heading)
                status = context.getString(R.string.home_loan_track_application_inactive_status)
                accessory = CampfireTileAccessoryType.CHEVRON
                accessoryView.chevronAccessoryInfoIcon?.visibility = View.VISIBLE

            }.also {
                tileView.addChildRow(it)
            }

            // Step 5
            CampfireTileStepRow(context = it).apply {
                rowTopDivider = DividerLayout.DividerStyle.STEP
                state = CampfireTileStepRow.StepState.INACTIVE
                heading = context.getString(R.string.home_loan_track_application_status_application_complete_heading)
                status = context.getString(R.string.home_loan_track_application_inactive_status)
                accessory = CampfireTileAccessoryType.CHEVRON
                accessoryView.chevronAccessoryInfoIcon?.visibility = View.VISIBLE

            }.also {
                tileView.addChildRow(it)
            }
        }
    }

    /**
     * The getter reads through the binding on each access, so it always points at the current
     * view's tile.
     */
    private val tileView: CampfireTile
        get() = binding.homeLoanApplicationViewTile

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is recreated. A new binding means a fresh tile, so rows are not
        // stacked onto an old one.
        populateRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HomeLoanApplicationViewBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }
}
