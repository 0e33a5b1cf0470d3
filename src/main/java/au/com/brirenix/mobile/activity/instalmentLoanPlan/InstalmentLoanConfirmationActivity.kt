/*
 * Shows the confirmation step for turning a card purchase into an instalment plan and submits it.
 * onCreate reads the offer and purchase from the intent, fills the summary rows and pre-fills an
 * editable plan name. Tapping the button sends an InstalmentLoanSubmitRequest and shows a
 * non-cancelable progress dialog tied to the same "InstalmentLoanSubmitRequest" action that the
 * broadcast receiver listens for. The submitPending flag stays set across pause and resume until
 * that broadcast arrives, so the dialog is rebuilt after a pause. On success the screen opens the
 * success page and finishes.
 */
package au.com.brirenix.mobile.activity.instalmentLoanPlan

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import app.base.ApiResponse
import app.base.RequestDispatcher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.easyInstalmentBalancePlans.EasyInstalmentPlanSuccessActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import app.broadcast.LocalBroadcastHub
import app.config.LaunchAction
import app.config.ToolbarAction
import app.binding.InstalmentLoanConfirmationBinding
import app.ui.ReceiverProgressDialogBuilder
import java.math.BigDecimal
import accounts.InstalmentLoanPurchase
import accounts.Offer
import app.request.InstalmentLoanSubmitRequest
import app.util.FormatUtils
import app.util.PreferencesHelper

class InstalmentLoanConfirmationActivity : BaseActivity() {

  /**
   * The dialog on screen, or null when none is shown. onPause dismisses and clears it, and the
   * submit broadcast clears it too.
   */
  private var progressDialog: ReceiverProgressDialogBuilder? = null
  /**
   * Set when a request is dispatched and cleared only by the submit broadcast. onResume uses it to
   * show the dialog again while a request is still running.
   */
  private var submitPending: Boolean = false
  private var selectedOffer: Offer? = null
  private var selectedPurchase: InstalmentLoanPurchase? = null

  private lateinit var binding: InstalmentLoanConfirmationBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Returns early if the base activity asks to skip creation.
    if (shouldSkipCreate) {
      return
    }

    // get extra parms
    selectedOffer = intent.getParcelableExtra<Parcelable>("selectedOffer") as? Offer
    // Both extras are read as Parcelable and cast safely, so a missing extra or one of another
    // type gives null.
    selectedPurchase = intent.getParcelableExtra<Parcelable>("selectedPurchase") as? InstalmentLoanPurchase
    // If either extra is absent, onCreate stops here, before the layout is inflated or any view is
    // set up.
    if (selectedOffer == null || selectedPurchase == null) {
      return
    }
    setPageTrackingName(this.getString(R.string.site_cat_easy_instalments_confirmation))
    setToolbarAction(ToolbarAction.UP)

    binding = InstalmentLoanConfirmationBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupViews()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Drops the offer and purchase references when the activity is destroyed.
    selectedOffer = null
    selectedPurchase = null
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {

    when (item.itemId) {
      android.R.id.home -> onBackPressed()
    }
    // Returns false even when it handles the up button by going back.
    return false
  }

  override fun onPause() {
    super.onPause()
    progressDialog?.dismiss()
    progressDialog = null
  }

  override fun onResume() {
    super.onResume()
    // Rebuilds the dialog that onPause dismissed, but only while a request is still waiting for
    // its broadcast.
    if (submitPending && progressDialog == null) {
      showProgressDialog()
    }
  }

  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // Only request code 30 with RESULT_OK is handled. Any other code or result code is ignored.
      30 -> if (resultCode == Activity.RESULT_OK) {
        val hasTimedOut = data?.getBooleanExtra("hasTimedOut", false) ?: false
        // A true "hasTimedOut" extra marks the session as timed out and broadcasts a logout
        // intent. Otherwise the loan request is submitted again.
        if (hasTimedOut) {
          setTimedOut(true)
          val intent = LogoutBroadcastReceiver.createLogoutIntent(true, LaunchAction.NOACTION)
          LocalBroadcastHub.getInstance(this).sendBroadcast(intent)
        } else {
          submitLoanRequest()
        }
      }
    }
  }

  private fun bindDetails() {
    val f = FormatUtils
    // Pre-fills the plan name from the purchase narrative after removeNonAlphanumeric. Setting it
    // here also fires the text watcher added in setupViews.
    binding.editTxtLoanName.setText(app.util.DisplayFormatter.removeNonAlphanumeric(selectedPurchase?.tranNarrative ?: ""))
    binding.rowCreditCard.setDescriptionText(
        selectedOffer?.account?.accountNickName
            ?: ""
    )
    binding.rowCreditCard.setSubtitleText(
        f.formatCardNumberGrouped(
            selectedOffer?.account?.accountNumber
                ?: ""
        )
    )
    // Each amount falls back to zero, and each text to an empty string, when its source field is
    // null.
    binding.rowTranAmount.setDescriptionText(f.formatMoneyPlain(selectedPurchase?.tranAmount ?: BigDecimal(0.0)))
    binding.rowInterest.setDescriptionText(
        getString(
            R.string.instalment_loans_confirmation_interest_text,
            f.formatRatePlain(selectedOffer?.promoRate ?: BigDecimal(0.0))
        )
    )
    binding.rowTerm.setDescriptionText(getString(R.string.balance_transfer_term_text,
        selectedOffer?.termInMonths?.toString()))
    binding.rowMonthlyRepayment.setDescriptionText(
        getString(
            R.string.instalment_loans_confirmation_monthly_repayment_text,
            f.formatMoneyPlain(selectedPurchase?.instalmentRepaymentAmount ?: BigDecimal(0.0))
        )
    )
    binding.rowEstimatedTotalRepayment.setDescriptionText(f.formatMoneyPlain(selectedPurchase?.totalRepaymentAmount ?: BigDecimal(0.0)))

    // The fee row is hidden only when isFeeNonPositive returns true. In every other case it is
    // shown with the formatted fee.
    if (selectedPurchase?.isFeeNonPositive() == true) {
      binding.rowFees.visibility = View.GONE
    } else {
      binding.rowFees.visibility = View.VISIBLE
      binding.rowFees.setDescriptionText(f.formatMoneyPlain(selectedPurchase?.feeAmount))
    }

    binding.planNameAccessibilityHint.setText(R.string.instalment_loans_confirmation_accessibility_hint)
  }

  private fun registerSubmitReceiver() {
    // The receiver is given the activity lifecycle and the same action string that the progress
    // dialog uses.
    LifecycleAwareBroadcastReceiver(lifecycle, this,
        "InstalmentLoanSubmitRequest") { _, intent ->
      progressDialog?.dismiss()
      progressDialog = null
      val apiResponse: ApiResponse<*>? = intent?.getParcelableExtra(
          "InstalmentLoanSubmitRequest")
      // The flag is cleared before the status is checked, so a failed or missing response does not
      // bring the dialog back on the next onResume.
      submitPending = false

      val isSuccess = apiResponse?.status?.isSuccess == true
      // Only a successful status leads anywhere. For any other outcome this callback does nothing
      // more, and the user stays on this screen.
      when {
        isSuccess -> navigateToSuccess()
      }
    }
  }

  private fun navigateToSuccess() {
    val intent = Intent(this, EasyInstalmentPlanSuccessActivity::class.java).putExtra(
        "featureName",
        getString(R.string.instalment_loan_progress_title)
    ).putExtra(
        "trackingValue",
        getString(R.string.site_cat_easy_instalments_completed)
    ).putExtra(
        "readOurGuideInteractionString",
        getString(R.string.analytics_easy_instalment_loan_all_done_read_our_guide_continue)
    ).putExtra(
        "readOurGuideStateString",
        getString(R.string.analytics_easy_instalment_loan_all_done_read_our_guide)
    ).putExtra(
        "readOurGuideURL",
        getString(R.string.instalment_loans_terms_url)
    )
    // FLAG_ACTIVITY_CLEAR_TOP together with finish() means Back from the success screen does not
    // return to this confirmation.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
    finish()
  }

  private fun setupViews() {
    title = getText(R.string.instalment_loans_confirmation_activity_title)
    setStepText(getText(R.string.offers_step_3))
    // The debounced listener keeps a quick double tap from sending the request twice.
    binding.btnNextApplyForPlan.setOnClickListener(DebouncedClickListener { submitLoanRequest() })
    binding.editTxtLoanName.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable) {
        updateSubmitButtonState()
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }
    })
    // bindDetails runs after the watcher is added, so the pre-filled name already updates the
    // button. The call after it sets the state again directly.
    bindDetails()
    updateSubmitButtonState()
    showOnboardingTip()
    registerSubmitReceiver()
  }

  private fun updateSubmitButtonState() {
    // The button is enabled only for a name that is not blank. For example, "   " disables it and
    // "Holiday" enables it.
    binding.btnNextApplyForPlan.isEnabled = !binding.editTxtLoanName.text.isNullOrBlank()
  }

  private fun showOnboardingTip() {
    val propertyName = "PROPERTY_V3_ONBOARDING_SEEN_EASY_INSTALMENTS_NAME"
    val storedValue = PreferencesHelper.getString2(propertyName)
    // The tip is shown only while the stored preference is an empty string. Dismissing it stores
    // "TRUE", so later visits skip it.
    if (storedValue == "") {//Not yet shown
      // The tip starts fully transparent and fades in over the platform's medium animation time.
      binding.onBoardingEasyInstalmentsPlanName.alpha = 0f
      binding.onBoardingEasyInstalmentsPlanName.visibility = View.VISIBLE
      binding.onBoardingEasyInstalmentsPlanName.animate()
          .setDuration(
              binding.onBoardingEasyInstalmentsPlanName.resources.getInteger(
                  android.R.integer.config_mediumAnimTime
              ).toLong()
          )
          .alpha(1f)

      binding.onBoardingEasyInstalmentsPlanNameDismiss.setOnClickListener(DebouncedClickListener {
        PreferencesHelper.putString("PROPERTY_V3_ONBOARDING_SEEN_EASY_INSTALMENTS_NAME",
            "TRUE")
        binding.onBoardingEasyInstalmentsPlanName.animate()
            .setDuration(
                resources.getInteger(
                    android.R.integer.config_mediumAnimTime
                ).toLong()
            )
            .alpha(0f)
            .setListener(object : android.animation.AnimatorListenerAdapter() {
              override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view is set to GONE only after the fade-out ends, so the animation stays
                // visible and the tip then stops taking up layout space.
                binding.onBoardingEasyInstalmentsPlanName.visibility = View.GONE
              }
            })
      })
    }
  }

  private fun showProgressDialog() {
    val activeProgressDialog = progressDialog
    // Any dialog already showing is dismissed first, so two dialogs never stack.
    if (activeProgressDialog != null) {
      activeProgressDialog.dismiss()
    }
    val builder = ReceiverProgressDialogBuilder(this)
    builder.addAction(
        getString(R.string.instalment_loans_confirmation_submitting),
        "InstalmentLoanSubmitRequest")
    // The dialog cannot be cancelled, so it stays until the submit broadcast or onPause dismisses
    // it.
    builder.setCancelableFlag(false)
    builder.create()
    builder.show()
    progressDialog = builder
  }

  private fun submitLoanRequest() {
    // The request is built from the offer and purchase fields plus the name as currently typed.
    val request = InstalmentLoanSubmitRequest(
        selectedOffer?.account?.accountGUID,
        selectedPurchase?.tranIdentifier,
        selectedOffer?.promoCode,
        binding.editTxtLoanName.text.toString(),
        selectedPurchase?.tranAmount,
        selectedOffer?.promoRate,
        selectedOffer?.termInMonths,
        selectedPurchase?.instalmentRepaymentAmount
    )
    // The flag is set before the dialog is shown and the request dispatched, so a pause during the
    // call can still restore the dialog on resume.
    submitPending = true
    showProgressDialog()
    RequestDispatcher.withTag("InstalmentLoanConfirmationActivity").dispatch(this, request)
  }

  companion object {
    const val ITEMS_PER_PAGE = 8
  }
}
