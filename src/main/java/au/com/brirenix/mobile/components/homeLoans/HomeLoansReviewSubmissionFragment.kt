/*
 * Shows a review of the home loan application held in the activity-scoped ApplicationModel and
 * sends it when the user submits. onCreate fetches the shared model. onCreateView sets the toolbar
 * and inflates the layout. onViewCreated binds the loan figures, the rows for each applicant and
 * the HTML footer, wires the submit button, registers a receiver for the
 * "HomeLoanApplicationRequest" broadcast and records an analytics page. Submitting shows a
 * progress dialog tied to that same action and dispatches the request, and a success response
 * arriving on the broadcast navigates to the submitted screen. Because applicationModel and
 * binding are lateinit, the lifecycle order onCreate, onCreateView, onViewCreated must hold.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import analytics.AnalyticsTracker

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver

import app.binding.HomeLoansReviewSubmissionBinding

import app.ui.ReceiverProgressDialogBuilder

import app.homeloan.api.HomeLoanApplicationRequest

import html.HtmlText

import java.math.BigDecimal

import app.activity.BaseNavigator

import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FormattedErrorHandler
import app.base.RequestDispatcher

import app.util.FormatUtils
import app.util.ModalHeader

import viewmodel.ApplicationModel

class HomeLoansReviewSubmissionFragment : BaseFragment() {
    /**
     * Assigned only if an activity is attached during onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationModel: ApplicationModel
    private lateinit var binding: HomeLoansReviewSubmissionBinding
    /**
     * Null until the first submit; kept so onDestroy can dismiss it.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // Scoping the provider to the activity returns the same ApplicationModel instance that
        // other fragments of this activity get, so this screen reads the data they stored.
        activity?.let { activity ->
            applicationModel = ViewModelProvider(activity).get(ApplicationModel::class.java)
        }
    }

    private fun configureToolbar() {
        ModalHeader.forActivity(activity).setupModalToolbar(applicationModel.toolbarTitle.value)
    }

    private fun trackReviewScreen() {
        // The string resource is a format pattern that receives analyticsName as its argument.
        val trackingPageName = String.format(
            getString(R.string.analytics_home_loan_review),
            applicationModel.analyticsName
        )
        AnalyticsTracker.getInstance().trackPage(trackingPageName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Runs before inflation and reads applicationModel, so initViewModel must already have
        // assigned it in onCreate.
        configureToolbar()
        binding = HomeLoansReviewSubmissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            bindContent(context)
            setupSubmitButton(context)
            registerSubmissionReceiver()
            trackReviewScreen()
        }
    }

    fun bindContent(context: Context) {
        val reviewData = applicationModel.applicationRequest.value
        // With no request value, nothing is bound, not even the loan figures, the applicant rows
        // or the disclaimer.
        reviewData?.let {
            bindLoanDetails(reviewData)
            addApplicantRows(reviewData.applicantList, context)
            bindDisclaimer(context)
        }
    }

    private fun bindLoanDetails(
        reviewData: HomeLoanApplicationRequest
    ) {
        binding.homeLoansReviewSubmissionProperty.content = (
            formatAmount(reviewData.propertyValue)
        )
        binding.homeLoansReviewSubmissionBorrowingAmount.content = (
            formatAmount(reviewData.amountToBorrow)
        )
        binding.homeLoansReviewSubmissionDeposit.content = (
            formatAmount(reviewData.depositAmount)
        )
        // Maps the stored whenToBuy id to its display description; if no option id matches, the
        // content is set to null.
        binding.homeLoansReviewSubmissionDuration.content = (
            applicationModel.homeLoanOptions
                .homeBuyingTimingOptions
                .firstOrNull { it.id == reviewData.whenToBuy }
                ?.description
        )
    }

    /**
     * The Int is widened to Long before BigDecimal.valueOf, so 650000 becomes BigDecimal 650000
     * before the trimmed currency formatter sees it.
     */
    private fun formatAmount(value: Int): String = FormatUtils.formatCurrencyTrimmed(
        BigDecimal.valueOf(value.toLong())
    )

    private fun addApplicantRows(applicants: List<ApplicationModel.ApplicantInfo>, context: Context) {
        // Each applicant appends, in this order, a numbered header, an employment status row and
        // an optional employment time row to the same tile; the rows are only added, so calling
        // bindContent twice duplicates them.
        applicants.forEachIndexed { index, model ->
            CampfireTileScrollHeaderRow(context).apply {
                // index starts at zero, so the second applicant is labelled with 2.
                headerText = String.format(
                    getString(R.string.home_loans_applicant_details_add_applicant_header),
                    index + 1
                )
                rowTopDivider = DividerLayout.DividerStyle.FULL
                // The qualified receiver makes binding refer to the fragment's view binding inside
                // the row's apply block.
                this@HomeLoansReviewSubmissionFragment.binding.homeLoansReviewSubmissionTile.addChildRow(this)
            }

            CampfireTileLabelRow(context).apply {
                label = getString(R.string.home_loans_applicant_details_employment_status)
                // Same id-to-description lookup as the buying timing, giving null when
                // employmentStatus matches no option.
                content = applicationModel.homeLoanOptions
                    .employmentStatusOptions
                    .firstOrNull { it.id == model.employmentStatus }
                    ?.description
                rowTopDivider = DividerLayout.DividerStyle.FULL
                this@HomeLoansReviewSubmissionFragment.binding.homeLoansReviewSubmissionTile.addChildRow(this)
            }

            val employmentTime = formatEmploymentTime(model)
            // The row is left out when both years and months are null.
            if (employmentTime.isNotEmpty()) {
                CampfireTileLabelRow(context).apply {
                    label = getString(R.string.home_loans_review_submission_employment_time_label)
                    content = employmentTime
                    this@HomeLoansReviewSubmissionFragment.binding.homeLoansReviewSubmissionTile.addChildRow(this)
                }
            }
        }
    }

    /**
     * Joins the year and month parts, using the singular word only for exactly 1, so 0 takes the
     * plural; years 2 and months 1 give "2 <years>, 1 <month>", and months alone gives "1 <month>"
     * with no leading comma.
     */
    private fun formatEmploymentTime(model: ApplicationModel.ApplicantInfo): String {
        var formattedString = ""
        model.years?.toInt()?.let {
            val duration = if (it == 1) {
                String.format("%s %s", it, resources.getString(R.string.generic_year))
            } else {
                String.format("%s %s", it, resources.getString(R.string.generic_years))
            }
            formattedString = String.format("%s", duration)
        }
        model.months?.toInt()?.let {
            val duration = if (it == 1) {
                String.format("%s %s", it, resources.getString(R.string.generic_month))
            } else {
                String.format("%s %s", it, resources.getString(R.string.generic_months))
            }
            // The comma separator is added only when a year part already exists.
            if (formattedString.isNotEmpty()) {
                formattedString = String.format("%s, ", formattedString)
            }
            formattedString = String.format("%s%s", formattedString, duration)
        }
        return formattedString
    }

    private fun bindDisclaimer(context: Context) {
        binding.homeLoansReviewSubmissionFooter.text = HtmlText.fromHtml(
            applicationModel.homeLoanOptions.footerNotes
        )
        // Without LinkMovementMethod, links in the HTML footer would render but not respond to
        // taps.
        binding.homeLoansReviewSubmissionFooter.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Supplies a FormattedErrorHandler bound to this activity as the error receiver that
     * BaseFragment asks for.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return FormattedErrorHandler(activity)
    }

    private fun registerSubmissionReceiver() {
        // Moves on once the submission request reports success
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "HomeLoanApplicationRequest"
        ) { context: Context?, intent: Intent? ->
            intent?.let {
                // The extra key is the same string as the broadcast action; a missing extra or a
                // non-success status leads to no navigation here.
                it.getParcelableExtra<ApiResponse<*>>("HomeLoanApplicationRequest")?.let { response ->
                    if (response.status.isSuccess) {
                        BaseNavigator.Factory.getOrCreateForFragment(this@HomeLoansReviewSubmissionFragment).showHomeLoanSubmitted()
                    }
                }
            }
        }
    }

    private fun setupSubmitButton(context: Context) {
        binding.btnHomeLoansReviewSubmissionSubmit.setOnClickListener(DebouncedClickListener(clickListener = { submitApplication(context) }))
    }

    private fun submitApplication(context: Context) {
        // Returns before the dialog is built, so nothing is shown when there is no request to
        // send.
        if (applicationModel.applicationRequest.value == null) return
        // Create progress with receiver
        progressDialog = ReceiverProgressDialogBuilder(context).apply {
            // Ties the dialog to the "HomeLoanApplicationRequest" action used by the receiver and
            // the response extra, so all three strings must stay identical.
            addAction(
                getString(R.string.generic_message_submitting),
                "HomeLoanApplicationRequest"
            )
            // Non-cancelable, so the user cannot dismiss the dialog while the request is
            // outstanding.
            setCancelableFlag(false)
            create()
            show()
        }

        applicationModel.applicationRequest.value?.let {
            // The dispatcher is obtained using this fragment's simple class name.
            RequestDispatcher.from(HomeLoansReviewSubmissionFragment::class.simpleName).send(context, it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the fragment, and clearing the field
        // drops the reference.
        progressDialog?.dismiss()
        progressDialog = null
    }
}
