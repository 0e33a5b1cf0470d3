/*
 * Inflates the page header catalogue screen, pads its scroll view with the fragment's padding, and
 * returns the root view.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.appnav.AppNavFragment
import app.binding.CatalogueCampfirePageHeaderBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

class ScrollPageHeaderFragment : AppNavFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No binding is kept, so each call builds a fresh view tree that this class cannot reach
        // afterwards.
        return CatalogueCampfirePageHeaderBinding.inflate(inflater, container, false)
            .apply {
                ViewUtils.applyPadding(scrollViewCampfirePageHeader, this@ScrollPageHeaderFragment.getFragmentPadding())
            }
            .root
    }
}
