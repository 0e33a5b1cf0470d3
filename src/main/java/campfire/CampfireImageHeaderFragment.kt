/*
 * Inflates the image-header tile through view binding, pads its scroll view with the fragment
 * padding, and sends clicks from the primary and tertiary header buttons to one shared handler.
 * That handler shows a success snackbar on the tile's linear layout. binding is assigned in
 * onCreateView, before onViewCreated and onClick read it.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CatalogueImageHeaderTileBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.appnav.AppNavFragment

class CampfireImageHeaderFragment : AppNavFragment(), View.OnClickListener {
    private lateinit var binding: CatalogueImageHeaderTileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CatalogueImageHeaderTileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply any android specific layout adjustments
        ViewUtils.applyPadding(binding.scrollViewCampfireImageHeader, getFragmentPadding())

        binding.headerPrimaryButton.setOnClickListener(this)
        binding.headerTertiaryButton.setOnClickListener(this)
    }

    /**
     * The clicked view is not checked, so both buttons show the same fixed message.
     */
    override fun onClick(view: View?) {
        ViewUtils.showSuccessSnackbar(binding.campfireImageHeaderTileCatalogueLinearLayout, "I used to be bread!").show()
    }
}
