/*
 * Shows a PayID-unavailable screen whose only action is a contact-us button, with the toolbar
 * styled by the modal toggle. Back presses are intercepted for the life of the view and finish the
 * whole task stack instead of returning.
 */
package au.com.brirenix.mobile.components.payId

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.activity.BaseNavigator
import app.binding.AddPayIdUnavailableBinding
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

class PayIdUnavailableFragment : AppNavFragment() {
    private lateinit var binding: AddPayIdUnavailableBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddPayIdUnavailableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        // backCallback is already set at this point because property initializers run at
        // construction.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.forActivity(activity).setupModalToolbar(getString(R.string.menu_contact_us))
        } else {
            ModalHeader.forActivity(activity)
                .setTitle(getString(R.string.menu_contact_us))
        }

        binding.contactUsButton.setOnClickListener(
            DebouncedClickListener {
                BaseNavigator.factory.getOrCreateForFragment(this).openContactUs()
            }
        )
    }

    /**
     * Created enabled, so it consumes every back press while it is registered.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Finishes this activity and those below it with the same affinity. It does nothing if
            // the fragment is detached.
            activity?.finishAffinity()
        }
    }
}
