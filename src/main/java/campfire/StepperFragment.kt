/*
 * Inflates the stepper catalogue screen, pads its scroll view, fills the status row's label from a
 * string resource and makes the chevron row show a success snackbar when tapped.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.CatalogueStepperBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

class StepperFragment : AppNavFragment() {

    /**
     * Set in onCreateView before the root view is returned.
     */
    private lateinit var binding: CatalogueStepperBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CatalogueStepperBinding.inflate(inflater, container, false).apply {
            ViewUtils.applyPadding(catalogueStepperScrollView, this@StepperFragment.getFragmentPadding())

            statusLabelRow.accessoryView.statusLabelText =
                getString(R.string.campfire_tile_step_row_duration_example)

            chevronRow.setOnClickListener(DebouncedClickListener {
                ViewUtils.showSuccessSnackbar(
                    view = catalogueStepperScrollView,
                    message = resources.getString(R.string.campfire_toast_catalogue_toast_success_message),
                )
                    .apply {
                        // Anchoring to the bottom navigation bar places the snackbar above it; if
                        // the fragment is detached or the bar is not found, the anchor is null.
                        anchorView = activity?.findViewById(R.id.activityBottomNavBar)
                    }.show()
            })
        }
        return binding.root
    }


}
