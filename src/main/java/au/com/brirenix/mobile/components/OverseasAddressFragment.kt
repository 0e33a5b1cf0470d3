/*
 * Shows overseas address information on a modal screen, with a button that opens contact us. When
 * the view is created, it checks UserContext: if isPrimaryPanMatched is false, the button text and
 * the header subheader switch to call-us wording. The toolbar it sets up belongs to the hosting
 * activity, and its close action finishes that activity. Child views are looked up from the
 * fragment's view on each access, so they are null before onCreateView and after the view is
 * destroyed.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import accounts.UserContext
import app.activity.BaseNavigator
import app.ui.ext.applyModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import com.google.android.material.button.MaterialButton

/**
 * Fragment which displays overseas address info.
 */
class OverseasAddressFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_overseas_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set call us instead of message us
        if (!UserContext.getInstance().isPrimaryPanMatched()) {
            messageUsButton?.text = getString(R.string.generic_message_call_us)
            overseasHeader?.modalSubheaderText = getString(R.string.contact_details_edit_address_overseas_content_part_two_call_us)
        }

        messageUsButton?.setOnClickListener(DebouncedClickListener { navigateToContact() })

        setupToolbar()
    }

    /**
     * Closes the hosting activity.
     */
    private fun onCloseButtonClicked() {
        activity?.finish()
    }

    private fun navigateToContact() {
        activity?.let {
            BaseNavigator.from(it).openContactUs()
        }
    }

    /**
     * Helper method to setup the toolbar with the modal header defaults.
     */
    private fun setupToolbar() {
        activity?.let {
            // If the activity layout has no toolbar_parent, this returns without changing the
            // toolbar.
            val toolbarParent = it.findViewById<Toolbar>(R.id.toolbar_parent) ?: return
            toolbarParent.applyModalHeader(
                confirmIconId = R.drawable.action_ui_close_24,
                rightButtonAction = ::onCloseButtonClicked,
                text = getString(R.string.contact_details_edit_address_overseas_header_title)
            )
        }
    }

    /**
     * Looked up on each access rather than cached, so no reference is kept after the view goes
     * away.
     */
    private val messageUsButton: MaterialButton?
        get() = view?.findViewById(R.id.btnOverseasAddressMessageUs)

    private val overseasHeader: CampfireModalHeader?
        get() = view?.findViewById(R.id.overseasCampfireModalHeader)
}
