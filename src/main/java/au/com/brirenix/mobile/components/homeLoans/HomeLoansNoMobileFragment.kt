/*
 * Shows a screen with a Done button that closes the activity and, when the model holds a call
 * centre number, a Call button that asks to call it. It reads the activity-scoped
 * ApplicationModel, tracks the page when the view is created, and tracks each button press with
 * the product name before acting.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import analytics.AnalyticsTracker
import app.binding.HomeLoansNoMobileBinding
import app.util.ModalHeader
import app.util.SystemHelper
import viewmodel.ApplicationModel

class HomeLoansNoMobileFragment : Fragment() {

    private lateinit var applicationModel: ApplicationModel
    private lateinit var binding: HomeLoansNoMobileBinding
    /**
     * Fetched once when the fragment is constructed and reused for the page and both buttons.
     */
    private val tracker = AnalyticsTracker.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads applicationModel, so it relies on onCreate having set it.
        setupToolbar()
        binding = HomeLoansNoMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen()
        setupDoneButton()
        // With an empty number the Call button is hidden instead of wired.
        if (applicationModel.homeLoanOptions.callCentreNumber.isNotEmpty()) setupCallButton()
        else binding.callButton.visibility = View.GONE
    }

    private fun trackScreen() {
        tracker.trackPage(String.format(getString(R.string.analytics_home_loan_no_mobile), applicationModel.productName))
    }

    private fun initViewModel() {
        activity?.let { applicationModel = ViewModelProvider(it).get(ApplicationModel::class.java) }
    }

    private fun setupToolbar() {
        ModalHeader.getInstance(activity).setupModalClose(applicationModel.toolbarTitle.value)
    }

    private fun setupCallButton() {
        binding.callButton.setOnClickListener(DebouncedClickListener {
            tracker.trackInteractionOnly(String.format(getString(R.string.analytics_home_loan_no_mobile_call_button), applicationModel.productName))
            // The number comes from the shared model's home loan options.
            SystemHelper(activity).confirmCall(applicationModel.homeLoanOptions.callCentreNumber)
        })
    }

    private fun setupDoneButton() {
        binding.doneButton.setOnClickListener(DebouncedClickListener {
            tracker.trackInteractionOnly(String.format(getString(R.string.analytics_home_loan_no_mobile_done_button), applicationModel.productName))
            // Finishes the whole activity, not just this fragment.
            activity?.finish()
        })
    }
}
