/*
 * Shows statement terms and contact tiles for the accounts passed in the launching intent, loads
 * the user's email, and submits an update request with it. onCreate reads the account list,
 * registers two broadcast receivers and wires the views. It then either loads the email (from the
 * session cache or through a user-details request) or restores it from saved state. showEmail
 * reveals the form, and edits re-run validation. Submitting dispatches an update request and shows
 * a progress dialog; a successful update response records analytics, sets RESULT_OK and finishes.
 */
package au.com.brirenix.mobile.activity.statements

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.core.view.isVisible
import accounts.UserContext
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.config.ToolbarAction
import app.request.AddEstatesRequest
import app.request.UserDetailsRequest
import app.response.ContactDetailsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.InputValidator
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import com.google.android.material.button.MaterialButton
import payments.AccountFenteTixDetail

class StatementTermsActivity : BaseActivity() {

  companion object {}

  /**
   * Set only by showEmail or restored state; while false, isFormValid returns false, so the update
   * button stays disabled.
   */
  private var hasDetails = false
  /**
   * The email as loaded, kept to tell on submit whether the user changed it; it survives
   * recreation through the saved bundle.
   */
  private var currentEmail: String? = null
  /**
   * Set on submit and cleared when any addestates broadcast arrives, successful or not; onResume
   * uses it to rebuild the dialog.
   */
  private var updateInProgress = false

  /**
   * Each access looks the view up again rather than caching it.
   */
  private val updateButton: MaterialButton
    get() = findViewById(R.id.btnStatementTermsUpdate)

  private val emailInput
    get() = findViewById<CampfireOutlineTextField>(R.id.statementTermsUpdateEmailInput)

  private val emailText: String
    get() = emailInput.text.toString()

  private lateinit var accounts: ArrayList<AccountFenteTixDetail>
  /**
   * True when any account in the list has isOptedIn set; it decides whether an email is required
   * and which analytics event fires.
   */
  private var hasBusinessAccount: Boolean = false
  private var hasPersonalAccount: Boolean = false
  /**
   * Non-null only while the screen is resumed and a submit is showing progress.
   */
  private var progressDialog: ReceiverProgressDialogBuilder? = null

  override fun createServiceErrorHandler(): ErrorDialogReceiver {
    // Reuses the receiver the base class already holds; otherwise it builds one whose negative
    // button closes this screen.
    return serviceErrorBroadcastReceiver ?: generateCommonServiceErrorHandler()
  }

  private fun Activity.generateCommonServiceErrorHandler() =
    object : ErrorDialogReceiver(this) {
      override fun getNegativeListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ -> finish() }
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When the base class asks to skip, none of the setup below runs.
    if (shouldSkipOnCreate) return
    setToolbarAction(ToolbarAction.UP)
    setAnalyticsScreenName(getString(R.string.analytics_fentetix_settings_confirmation_page))
    setContentView(R.layout.activity_statement_terms)

    // A missing extra gives an empty list, so every any() check is false: all tiles are hidden and
    // no email is required.
    accounts =
      intent.getParcelableArrayListExtra<AccountFenteTixDetail>("BUNDLE_ACCOUNTS_LIST") ?: arrayListOf()
    hasBusinessAccount = accounts.any { it.isOptedIn }
    hasPersonalAccount = accounts.any { !it.isOptedIn }

    // Registered before fetchUserDetails can dispatch, so the receiver is in place when the reply
    // is broadcast.
    registerReceivers()
    setupViews()

    if (savedInstanceState == null) {
      fetchUserDetails()
    } else {
      restoreState(savedInstanceState)
    }
  }

  override fun onResume() {
    super.onResume()
    // onPause dismisses the dialog, so it is rebuilt here while a submit still awaits its
    // response.
    if (updateInProgress) {
      showProgress()
    }
  }

  override fun onPause() {
    super.onPause()
    progressDialog?.dismiss()
    progressDialog = null
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("BUNDLE_HAS_DETAILS", hasDetails)
    outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
    outState.putString("BUNDLE_CURRENT_EMAIL", currentEmail)
  }

  private fun setupViews() {
    findViewById<CampfireTile>(R.id.statementTermsBusinessTile).isVisible =
      accounts.any { it.isBusinessProduct }
    findViewById<CampfireTile>(R.id.statementTermsPersonalTile).isVisible =
      accounts.any { !it.isBusinessProduct }
    // Shown only for an account that is both non-business and opted in.
    findViewById<CampfireTile>(R.id.statementTermsUpdateEmailTile).isVisible =
      accounts.any { !it.isBusinessProduct && it.isOptedIn }

    findViewById<CampfireTileContentRow>(R.id.statementTermsBusinessTermsAndConditionsContent)
      .setOnClickListener(DebouncedClickListener { openTermsAndConditions() })

    findViewById<CampfireTileContentRow>(R.id.statementTermsPersonalTermsAndConditionsContent)
      .setOnClickListener(DebouncedClickListener { openTermsAndConditions() })

    findViewById<CampfireTileContentRow>(R.id.statementTermsBusinessContactUsContent)
      .setOnClickListener(DebouncedClickListener { openContactUs() })

    updateButton.setOnClickListener(DebouncedClickListener { submitUpdate() })

    emailInput.addTextWatcher(object : SimpleTextWatcher() {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSubmitState()
      }
    })
  }

  private fun openTermsAndConditions() {
    SystemHelper(this).openUrl(
      url = getString(R.string.statements_terms_and_conditions_link)
    )
  }

  private fun openContactUs() {
    SystemHelper(this).openUrl(
      url = getString(R.string.contactus_more_link)
    )
  }

  private fun fetchUserDetails() {
    // A cached email skips the network call; if the cache or its email is null, the user_details
    // receiver later calls showEmail.
    val storedEmail = UserContext.getInstance().sessionCache.userDetails?.emailAddress
    if (storedEmail != null) {
      showEmail(storedEmail)
    } else {
      RequestDispatcher.forTag(StatementTermsActivity::class.java.simpleName)
        .dispatch(this, UserDetailsRequest())
    }
  }

  private fun restoreState(savedInstanceState: Bundle) {
    hasDetails = savedInstanceState.getBoolean("BUNDLE_HAS_DETAILS", false)
    currentEmail = savedInstanceState.getString("BUNDLE_CURRENT_EMAIL")
    updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)
    // If details had not arrived before recreation, they are requested again.
    if (hasDetails) {
      showEmail(currentEmail)
      updateSubmitState()
    } else {
      fetchUserDetails()
    }
  }

  private fun showEmail(emailAddress: String?) {
    hasDetails = true
    currentEmail = emailAddress
    // A null email shows an empty field but still counts as loaded details.
    emailInput.text = currentEmail.orEmpty()
    emailInput.isVisible = true
    updateSubmitState()
    // Swaps the loading spinner for the content, so the form appears only after an email lookup
    // has finished.
    findViewById<ProgressBar>(R.id.eStatementTermsProgress).visibility = View.GONE
    findViewById<ScrollView>(R.id.eStatementTermsLayout).visibility = View.VISIBLE
  }

  private fun updateSubmitState() {
    updateButton.isEnabled = isFormValid()
    // The button state and the disclaimer stay in step: a valid form enables the button and clears
    // the error text.
    emailInput.errorText = if (isFormValid()) "" else getString(R.string.statements_online_email_disclaimer)
  }

  private fun submitUpdate() {
    val notifyEmailChanged = emailText != currentEmail
    showProgress()
    updateInProgress = true
    RequestDispatcher.forTag(StatementTermsActivity::class.java.simpleName)
      .dispatch(this, AddEstatesRequest(email = emailText, updateEmail = notifyEmailChanged, accounts = accounts))
  }

  private fun completeUpdate() {
    // The event follows the opt-in state read from the intent at launch, not anything in the
    // response.
    if (hasBusinessAccount) {
      analyticsTracker.trackFeatureActivated(getString(R.string.analytics_fentetix_feature))
    } else {
      analyticsTracker.trackFeatureDeactivated(getString(R.string.analytics_fentetix_feature))
    }
    progressDialog?.dismiss()
    setResult(Activity.RESULT_OK)
    finish()
  }

  private fun showProgress() {
    progressDialog = ReceiverProgressDialogBuilder(this).apply {
      // Uses the same action string that the update receiver listens on.
      addAction(getString(R.string.fentetix_updating_preferences), "au.com.brirenix.mobile.actions.addestates")
      create()
      show()
    }
  }

  private fun registerReceivers() {
    LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.addestates") { _, intent ->
      updateInProgress = false
      val response: ApiResponse<*>? = intent?.getParcelableExtra("au.com.brirenix.mobile.actions.addestates")
      response?.response?.let {
        if (it.isSuccess) {
          completeUpdate()
        }
      }
    }

    LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.user_details") { _, intent ->
      val response: ApiResponse<*>? = intent?.getParcelableExtra("au.com.brirenix.mobile.actions.user_details")
      response?.response?.let {
        if (it.isSuccess) {
          // A null payload still reaches showEmail and leaves an empty field.
          val details = response.payload as ContactDetailsResponse?
          showEmail(details?.emailAddress)
        }
      }
    }
  }

  private fun isFormValid(): Boolean {
    // No details gives false; with no opted-in account the form is valid even when the field is
    // empty; otherwise it needs non-empty text that InputValidator accepts as an email.
    return when {
      !hasDetails -> false
      !hasBusinessAccount -> true
      else -> emailText.length > 0 && InputValidator.getInstance().isValidEmail(emailText)
    }
  }
}
