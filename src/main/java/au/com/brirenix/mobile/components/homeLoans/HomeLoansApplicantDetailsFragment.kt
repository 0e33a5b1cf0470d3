/*
 * Shows one editable panel per applicant in the activity-scoped ApplicationModel's applicant list
 * and keeps that list and the panels in step. onCreateView obtains the model and builds the
 * employment option strings before inflating the layout, and it must do so in that order because
 * loading the options reads the model. onViewCreated wires the add and next buttons. onResume
 * rebuilds every panel from the list. Panel callbacks write status, years and months back into the
 * matching ApplicantInfo by index, and add or remove actions renumber the headers and recheck the
 * add button.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.AnalyticsTracker
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.HomeLoansApplicantDetailsBinding
import app.homeloan.EmploymentStatusOption as EmploymentStatus
import viewmodel.ApplicationModel
import viewmodel.ApplicationModel.ApplicantInfo
import app.activity.BaseNavigator.Factory
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

class HomeLoansApplicantDetailsFragment : Fragment() {

    companion object {}

    private lateinit var binding: HomeLoansApplicantDetailsBinding
    /**
     * Assigned only in initViewModel and only when the fragment has an activity; any use before
     * that throws.
     */
    lateinit var applicationModel: ApplicationModel
    /**
     * Holds only the non-null status descriptions, in status order, and serves as the dropdown
     * entries for every panel.
     */
    lateinit var employmentStatusOptions: MutableList<String>

    private fun trackScreenView() {
        AnalyticsTracker.getInstance().trackPage(
                String.format(
                    getString(R.string.analytics_home_loan_applicants),
                    applicationModel.productName
                )
        )
    }

    private fun addApplicantView(applicantInfo: ApplicantInfo, displayIndex: Int) {
        val applicant = ApplicantDetailsView(requireContext())
        // The dropdown position comes from the model's lookup of the stored status string.
        val employmentCategoryIndex = applicationModel.employmentStatusIndex(applicantInfo.employmentStatus)
        applicant.bind(displayIndex, employmentStatusOptions, employmentCategoryIndex,
            applicantInfo.years, applicantInfo.months,
            createRemoveListener(applicant),
            createApplicantListener(), hasMultipleApplicants())

        // Compares against the literal "Unemployed", the same string the status listener checks.
        val isEmployed = applicantInfo.employmentStatus != "Unemployed"
        applicant.setEmployerTimeEnabled(isEmployed)
        applicantsLayout.addView(applicant)
    }

    /**
     * A null list counts as zero applicants, so headers use the single-applicant form.
     */
    private fun hasMultipleApplicants() = (applicants?.size ?: 0) > 1

    private val applicants: MutableList<ApplicantInfo>?
        get() = applicationModel.applicationRequest.value?.applicantList

    private fun addNewApplicant() {
        // The size before the add becomes the new panel's position. For example, with two existing
        // applicants the new one is shown at index 2.
        val displayIndex = applicants?.size ?: 0
        val applicantInfo = ApplicantInfo()
        applicants?.add(applicantInfo)
        addApplicantView(applicantInfo, displayIndex)
    }

    private fun removeApplicantView(view: ApplicantDetailsView) {
        applicantsLayout.removeView(view)
        // The model entry is removed by the panel's index. The remaining headers are then
        // renumbered, and the add button is rechecked because the count may have dropped below
        // four.
        applicationModel.removeApplicant(view.applicantIndex)
        updateApplicantIndexes()
        updateAddButtonVisibility()
    }

    private fun initViewModel() {
        activity?.let {
            applicationModel = ViewModelProvider(it).get(
                ApplicationModel::class.java
            )
        }
    }

    private fun openHelpDialog() {
        ModalHeader.getInstance(activity)
            .setupModalToolbar(applicationModel.helpText.value)
    }

    private fun updateAddButtonVisibility() {
        // the 'Add applicant' button is only shown while there are fewer than four applicants
        applicants?.apply {
            val addButton = binding.btnHomeLoansApplicantDetailsAddApplicant
            // For example, three applicants show the button and four hide it. A null list leaves
            // the visibility unchanged.
            addButton.visibility = if(size < 4) View.VISIBLE else View.GONE
        }
    }

    private fun updateApplicantIndexes() {
        applicantsLayout.children.forEachIndexed { index: Int, view: View ->
            if(view is ApplicantDetailsView)
                // The header number is the panel's current position in the layout, not its
                // original one.
                view.updateHeader(index, hasMultipleApplicants())
        }
    }

    private fun allApplicantsValid() =
        applicantsLayout.children.all { (it is ApplicantDetailsView) && it.validate() }

    fun refreshApplicants() {
        // Clearing first stops each resume from adding duplicate panels.
        applicantsLayout.removeAllViews()
        applicants?.let {
            if (it.isEmpty()) {
                // An empty list gets one blank applicant added to both the model and the layout. A
                // null list adds nothing.
                addNewApplicant()
            }
            else {
                it.forEachIndexed{ index, applicant ->
                    addApplicantView(applicant, index)
                }
            }
        }
        updateAddButtonVisibility()
    }

    fun loadEmploymentOptions() {
        employmentStatusOptions = ArrayList()
        // Throws if the statuses have not been loaded. Statuses without a description are skipped.
        applicationModel.employmentStatuses.value!!.forEach { employmentStatus: EmploymentStatus ->
            employmentStatus.description?.let { employmentStatusOptions.add(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initViewModel()
        loadEmploymentOptions()
        openHelpDialog()
        binding = HomeLoansApplicantDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        refreshApplicants()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAddButton()
        setupNextButton()
        trackScreenView()
    }

    private val applicantsLayout : LinearLayout get() = binding.homeLoansApplicantsLayout

    private fun createApplicantListener(): ApplicantDetailsView.ApplicantListener {
        return object : ApplicantDetailsView.ApplicantListener {
            override fun onStatusSelected(
                applicantDetailsView: ApplicantDetailsView,
                position: Int
            ) {
                // Resolves the status from the selected dropdown position through the model.
                val empCategory = applicationModel.employmentStatusAt(position)
                val unemployed = empCategory == "Unemployed"
                applicantDetailsView.setEmployerTimeEnabled(!unemployed)
                applicants?.get(applicantDetailsView.applicantIndex)?.let {
                    it.employmentStatus = empCategory
                    if (unemployed) {
                        // Choosing "Unemployed" also clears the stored employment duration, not
                        // just the disabled inputs.
                        it.months = null
                        it.years = null
                    }
                }
            }

            override fun onMonthsChanged(index: Int, months: Int?) {
                // Uses the index supplied by the panel. A null list ignores the change.
                applicants?.get(index)?.months = months
            }

            override fun onYearsChanged(index: Int, years: Int?) {
                applicants?.get(index)?.years = years
            }
        }
    }

    private fun createRemoveListener(view: ApplicantDetailsView): DebouncedClickListener {
        // The listener captures its own panel, so a remove tap removes exactly that panel.
        return DebouncedClickListener {
            removeApplicantView(view)
        }
    }

    private fun setupNextButton() {
        binding.btnHomeLoansApplicantDetailsNext.setOnClickListener(
            DebouncedClickListener {
                // Navigation happens only when every panel validates, and otherwise the tap does
                // nothing here.
                if (allApplicantsValid()) {
                    Factory.getOrCreateForFragment(this@HomeLoansApplicantDetailsFragment)
                            .navigateNext()
                }
        })
    }

    private fun setupAddButton() {
        binding.btnHomeLoansApplicantDetailsAddApplicant.setOnClickListener(
            DebouncedClickListener {
                addNewApplicant()
                updateAddButtonVisibility()
                // Renumbering after the add lets the earlier panels switch to the
                // multiple-applicant header form.
                updateApplicantIndexes()
        })
    }
}
