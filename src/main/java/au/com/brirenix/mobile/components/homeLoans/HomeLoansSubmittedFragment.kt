/*
 * Shows the confirmation after a home loan application is sent, reading customer and lender
 * details from the activity-scoped ApplicationModel. onCreate fetches the model and caches the
 * contact email. onCreateView sets a close-style toolbar and inflates the layout. onViewCreated
 * fills a templated message, makes the done button finish the whole activity and records both a
 * page view and an "enquiry submitted" task stage.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import analytics.AnalyticsTracker

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

import app.binding.HomeLoansSubmittedBinding

import app.util.ModalHeader

import viewmodel.ApplicationModel

class HomeLoansSubmittedFragment : Fragment() {
    private lateinit var applicationModel: ApplicationModel
    private lateinit var binding: HomeLoansSubmittedBinding
    /**
     * Cached once in onCreate; it stays null if no activity is attached at that point.
     */
    private var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        activity?.let { activity ->
            applicationModel = ViewModelProvider(activity).get(ApplicationModel::class.java)
            email = applicationModel.homeLoanOptions.customerInformation.contactEmail
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Reads applicationModel, so initViewModel must have run first.
        configureToolbar()
        binding = HomeLoansSubmittedBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun configureToolbar() {
        ModalHeader.forActivity(activity).setupModalClose(applicationModel.toolbarTitle.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSubmittedText()
        setupCloseButton()
        trackSubmissionAnalytics()
    }

    private fun setupCloseButton() {
        // Finishing the activity closes the whole flow, not just this screen.
        binding.btnHomeLoansSubmittedDone.setOnClickListener(DebouncedClickListener(clickListener = { activity?.finish() }))
    }

    private fun bindSubmittedText() {
        // Stays an empty string when the email is null or empty, so the template's email slot adds
        // nothing.
        var hasEmail = ""
        email?.let {
            if (it.isNotEmpty()) {
                hasEmail = String.format(
                    getString(R.string.home_loans_submitted_text_has_email),
                    it
                )
            }
        }
        // The argument order must match the placeholders in home_loans_submitted_text: first name,
        // contact number, email sentence, lender number.
        binding.txtHomeLoanSubmitted.text = String.format(
            getString(R.string.home_loans_submitted_text),
            applicationModel.homeLoanOptions.customerInformation.firstName,
            applicationModel.homeLoanOptions.customerInformation.contactNumber,
            hasEmail,
            applicationModel.homeLoanOptions.lenderNumber
        )
    }

    private fun trackSubmissionAnalytics() {
        val pageTrackingName =
            String.format(getString(R.string.analytics_home_loan_submitted), applicationModel.analyticsName)
        AnalyticsTracker.getInstance().trackPage(pageTrackingName)
        val assets = applicationModel.enquiryType
        // Records the submitted stage with two entries: a fixed lead-form value and the model's
        // enquiryType.
        AnalyticsTracker.getInstance().trackTaskStage(
            getString(R.string.analytics_home_loan_enquiry_submitted),
            mapOf(
                getString(R.string.analytics_home_loan_enquiry_lead_form_key) to
                    getString(R.string.analytics_home_loan_form_lead),
                getString(R.string.analytics_home_loan_enquiry_hl_enquiry_type) to
                    assets
            )
        )
    }
}
