/*
 * Hosts a catalogue screen that drives one primary network button through its states: each control
 * button's listener, set in onViewCreated, calls one state setter on that button or toggles its
 * isEnabled, and the initial state is set last. The binding is assigned in onCreateView and must
 * exist before onViewCreated or onClick use it. onClick works with getButtons to leave only the
 * clicked button enabled among the direct MaterialButton children of buttonsLayout.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CatalogueButtonsBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import com.google.android.material.button.MaterialButton

class CampfireButtonsFragment :
    AppNavFragment(),
    View.OnClickListener {
    private lateinit var binding: CatalogueButtonsBinding

    /**
     * Collects only the direct children of buttonsLayout that are MaterialButtons, in child order;
     * buttons nested inside other groups are skipped, and an empty layout gives an empty list.
     */
    private fun getButtons(): List<MaterialButton> {
        val buttons: MutableList<MaterialButton> = mutableListOf()
        val frame = binding.buttonsLayout
        for (i in 0 until frame.childCount) {
            val child = frame.getChildAt(i)
            if (child is MaterialButton) {
                buttons.add(child)
            }
        }
        return buttons
    }

    override fun onClick(view: View?) {
        view?.isEnabled = false
        // Each button ends enabled only if it is the clicked view, so the disable on the line
        // above sticks only when the clicked view is not one of these buttons.
        getButtons().forEach { button ->
            button.isEnabled = view == button
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CatalogueButtonsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyPadding(binding.scrollViewCampfireButtons, this.getFragmentPadding())

        view.findViewById<MaterialButton>(R.id.campfirePrimaryNetworkButtonLargeMaterialButton).setOnClickListener {
            binding.primaryNetworkButton.setStateWaiting(getString(R.string.CampfirePrimaryNetworkButtonLargeCatalogueWaiting))
        }
        binding.resetButton.setOnClickListener {
            binding.primaryNetworkButton.isEnabled = true
            binding.primaryNetworkButton.setStateInitial(getString(R.string.CampfirePrimaryNetworkButtonLargeCatalogueReset))
        }
        binding.successButton.setOnClickListener {
            binding.primaryNetworkButton.setStateSuccess(getString(R.string.CampfirePrimaryNetworkButtonLargeCatalogueSuccess))
        }
        binding.failureButton.setOnClickListener {
            binding.primaryNetworkButton.setStateFailure(getString(R.string.CampfirePrimaryNetworkButtonLargeCatalogueFailure))
        }
        binding.disabledButton.setOnClickListener {
            binding.primaryNetworkButton.isEnabled = false
        }

        binding.primaryNetworkButton.setStateInitial(getString(R.string.CampfirePrimaryNetworkButtonLargeCatalogueNetworkButton))
    }
}
