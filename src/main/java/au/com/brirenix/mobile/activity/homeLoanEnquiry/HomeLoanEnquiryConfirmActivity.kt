/*
 * Shows a confirmation page for the home loan enquiry passed in through the intent, then submits
 * it and hands it back to the caller on success. The submit button dispatches a request and opens
 * a modal progress dialog. A lifecycle-bound receiver on the "HomeLoanEnquiryRequest" action
 * handles the response, setting RESULT_OK with the enquiry and finishing when it succeeds. The
 * requestInProgress flag is shared by the click handler, the receiver and the lifecycle callbacks,
 * and it is saved across recreation so that onResume can show again the dialog that onPause
 * dismissed.
 */
package au.com.brirenix.mobile.activity.homeLoanEnquiry

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.HomeLoanEnquiryConfirmBinding
import app.config.ToolbarAction
import app.homeloan.EnquiryType
import app.homeloan.api.HomeLoanEnquiryRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.enableLinks
import app.util.FormatUtils
import app.util.SystemHelper
import analytics.AnalyticsScreen
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import html.StringUtils

class HomeLoanEnquiryConfirmActivity :
    BaseActivity(),
    AnalyticsScreen {

    companion object {}

    private var enquiry: EnquiryType? = null

    /**
     * Set to true on submit and cleared when any response broadcast arrives; it is stored under
     * "IS_REQUEST_IN_PROGRESS" in the saved state.
     */
    private var requestInProgress = false

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: HomeLoanEnquiryConfirmBinding

    /**
     * Builds a map from each link label string to a debounced click handler, and passes the map
     * with the full terms text to StringUtils.linkifyAll so the terms title gets two tappable
     * links: contact us and privacy policy.
     */
    private fun setupTermsAndConditions() {
        val contactUsClickListener = DebouncedClickListener {
            BaseNavigator.obtain(this)
            .openContactUs()
        }
        val contactUsPlaceholder =
                getString(R.string.home_loan_enquiry_confirm_terms_and_conditions_contact_us_link) to
                contactUsClickListener
        val privacyClickListener = DebouncedClickListener {
            val privacyUrl = getString(R.string.help_menu_item_privacy_policy_url)
            SystemHelper(this).openUrl(privacyUrl)
        }
        val privacyPlaceholder =
                getString(R.string.home_loan_enquiry_confirm_terms_and_conditions_privacy_policy_link) to
                privacyClickListener
        val placeholders = hashMapOf<String, android.view.View.OnClickListener>(contactUsPlaceholder, privacyPlaceholder)
        binding.homeLoanEnquiryConfirmTermsAndConditions.title = (
            StringUtils.linkifyAll(
                getString(R.string.home_loan_enquiry_confirm_terms_and_conditions),
                placeholders
            )
        )
        binding.homeLoanEnquiryConfirmTermsAndConditions.titleTextView.enableLinks()
    }

    /**
     * Formats and sets the displayed text to the tiles on this page.
     */
    private fun populateTiles() {
        // Row 1 - populate the enquiry type
        binding.homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow.title = enquiry?.enquiryDescription

        // Row 2 - populate the user's name
        binding.homeLoanEnquiryConfirmNameCampfireTileLabelRow.title = UserContext.getInstance().userSummary.customerName

        // Row 3 - populate the user's registered phone number
        val phoneNumber = UserContext.getInstance().userSummary.twoFaDetails?.maskedMobileNumber
        // A null or empty masked number shows the "no phone number" string instead, so
        // formatMobileNumber only receives a non-empty value.
        val formattedPhone = if (!phoneNumber.isNullOrEmpty())
            FormatUtils.formatMobileNumber(phoneNumber)
        else
            getString(R.string.home_loan_enquiry_confirm_no_phone_number)

        binding.homeLoanEnquiryConfirmPhoneCampfireTileLabelRow.title = formattedPhone
    }

    private fun setupSubmitButton() {
        binding.homeLoanEnquiryConfirmButton.setOnClickListener(
            DebouncedClickListener {
                // If the intent carried no enquiry, a tap does nothing: no request is sent, the
                // flag is not set and no dialog is shown.
                enquiry?.let { enquiryType ->
                    requestInProgress = true
                    RequestDispatcher
                            .forTag("HomeLoanEnquiryConfirmActivity")
                            .dispatch(
                                this,
                                HomeLoanEnquiryRequest(enquiryType)
                            )
                    // The dialog is tied to the same action name that the receiver listens on.
                    showProgressDialog()
                }
            }
        )
    }

    /**
     * Shows the progress dialog (modal spinner).
     */
    private fun showProgressDialog() {
        val parent = this
        // The builder is made non-cancelable so the user cannot dismiss it while the request runs,
        // and it is stored in progressDialog so dismissProgressDialog can close it later.
        ReceiverProgressDialogBuilder(parent).apply {
            addAction(
                getString(R.string.generic_message_submitting),
                "HomeLoanEnquiryRequest"
            )
            setCancelableFlag(false)
            create()
            show()
        }.also { progressDialog = it }
    }

    /**
     * Dismisses the progress dialog if one exists.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        // Clearing the reference makes a repeated call, for example from onPause after a success,
        // do nothing.
        progressDialog = null
    }

    /**
     * Adds the submit response observer which handles the submitting flow.
     */
    private fun registerSubmitReceiver() {
        // Any response clears the flag. Only a response whose isSuccess is exactly true sets the
        // result and finishes; a null or unsuccessful response leaves the page open.
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = this,
            action = "HomeLoanEnquiryRequest",
            callback = { _, intent ->
                requestInProgress = false
                val apiResponse: ApiResponse<*>? =
                    intent?.getParcelableExtra("HomeLoanEnquiryRequest")
                val homeLoanEnquiryResponse = apiResponse?.response

                if (homeLoanEnquiryResponse?.isSuccess == true) {

                    // The enquiry goes back under the same key (the EnquiryType class name) that
                    // onCreate used to read it from the intent.
                    val resultIntent = Intent().putExtra(
                        EnquiryType::class.java.name,
                        enquiry
                    )

                    // Return the submitted enquiry to the calling activity
                    setResult(RESULT_OK, resultIntent)
                    dismissProgressDialog()
                    finish()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeLoanEnquiryConfirmBinding.inflate(layoutInflater)

        // While the base activity is redirecting, all setup is skipped: the binding is inflated
        // but never set as the content view.
        if (isRedirecting) {
            return
        } else {
            analyticsTracker.trackPage(getString(R.string.analytics_home_loan_enquiry_confirm_activity))
            setToolbarAction(ToolbarAction.UP)
            setContentView(binding.root)
            enquiry = intent.getParcelableExtra(EnquiryType::class.java.name)

            // Restoring the flag after recreation lets onResume show the progress dialog again for
            // a request that is still pending.
            savedInstanceState?.let {
                requestInProgress = it.getBoolean("IS_REQUEST_IN_PROGRESS")
            }

            populateTiles()
            setupTermsAndConditions()
            setupSubmitButton()
            registerSubmitReceiver()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The dialog is always dismissed on pause; onResume shows it again only while
        // requestInProgress is still true.
        dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        if (requestInProgress) {
            showProgressDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_REQUEST_IN_PROGRESS", requestInProgress)
    }
}
