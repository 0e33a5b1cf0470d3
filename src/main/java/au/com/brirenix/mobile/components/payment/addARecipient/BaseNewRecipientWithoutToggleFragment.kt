/*
 * Shows the recipient screen with no tab strip and a single entry form, chosen from the "tatooine"
 * int argument that openTatooineScreen sends. The base class still runs the switch setup, resume
 * handling and error receiver.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.view.View

class BaseNewRecipientWithoutToggleFragment: BaseNewRecipientFragment() {

    /**
     * Just to show the fragment with selected flow, don't show any tab
     */

    override fun updateTabVisibility() {
        binding.tabToggle.visibility = View.GONE
        // If arguments are null this is null, and a missing key gives 0; neither matches 1 to 3,
        // so no form is added.
        val optionLabelRes = arguments?.getInt("tatooine")
        when (optionLabelRes) {
            BaseNewRecipientFragment.AddRecipientOption.ABN.getLabelRes() -> {
                // A new form instance is created on each call.
                showFragment(AbnRecipientFragment(), AbnRecipientFragment::class.java.name)
            }
            BaseNewRecipientFragment.AddRecipientOption.ORGID.getLabelRes() -> {
                showFragment(OrgIdRecipientFragment(), OrgIdRecipientFragment::class.java.name)
            }
            BaseNewRecipientFragment.AddRecipientOption.LANDLINE.getLabelRes() -> {
                showFragment(LandlineRecipientFragment(), LandlineRecipientFragment::class.java.name)
            }
        }
    }
}
