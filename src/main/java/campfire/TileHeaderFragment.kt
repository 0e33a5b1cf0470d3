/*
 * Inflates the tile header row catalogue screen, pads its scroll view and sets the header row's
 * value accessory text from a string resource before returning the root.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import app.binding.CatalogueCampfireTileHeaderRowBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

class TileHeaderFragment : AppNavFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CatalogueCampfireTileHeaderRowBinding.inflate(inflater, container, false)
            .apply {
                ViewUtils.applyPadding(scrollViewCampfireTileHeader, this@TileHeaderFragment.getFragmentPadding())
                // Set in code at creation, so any value text given in the layout is replaced.
                headerRow.accessoryView.valueAccessoryText =
                    resources.getString(R.string.campfire_tile_header_row_catalogue_value)
            }
            .root
    }

}
