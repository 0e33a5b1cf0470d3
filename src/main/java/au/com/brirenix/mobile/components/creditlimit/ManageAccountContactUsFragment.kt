/*
 * Shows a contact screen whose heading, subheading and tracking labels come from optional argument
 * strings, with a button that asks the user to confirm a call to a number taken from string
 * resources. onCreateView inflates the binding first, then onViewCreated makes the modal close
 * finish the activity, fills the content and records the page view. Any missing argument key
 * leaves that part untouched or untracked.
 */
package au.com.brirenix.mobile.components.creditlimit

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.FragmentManageAccountContactUsBinding
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper

class ManageAccountContactUsFragment : AppNavFragment() {

    lateinit var binding: FragmentManageAccountContactUsBinding

    private fun populateContent() {

        arguments?.getString("contactUsHeader")?.let {
            binding.header.pageHeaderText = it
        }

        arguments?.getString("contactUsMessage")?.let {
            binding.header.pageSubheaderText = it
        }

        binding.contactUsButton.setOnClickListener(
            createPhoneClickListener(getString(R.string.contactus_personal_number))
        )
    }

    private fun trackScreenView() {
        arguments?.getString("trackingValue")?.let {
            AnalyticsTracker.getInstance().trackPage(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentManageAccountContactUsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ModalHeader.getInstance(activity).setupModalClose(
            action = CallbackHolder { activity?.finish() },
        )

        populateContent()
        trackScreenView()
    }

    /**
     * The phone number is fixed when the listener is built, while the tracking name is read from
     * arguments on each tap; with no attached activity a tap is only tracked.
     */
    private fun createPhoneClickListener(phone: String): View.OnClickListener {
        return DebouncedClickListener {
            arguments?.getString("trackingFeatureName")?.let {
                AnalyticsTracker.getInstance().trackInteractionOnly(it)
            }
            activity?.let { activity ->
                SystemHelper(activity).confirmCall(phone)
            }
        }
    }

    /**
     * Reads the lateinit binding, so it must only be queried after onCreateView; before that it
     * throws.
     */
    override val viewToPadId: Int get() {
        return binding.scrollView.id
    }

    companion object
}
