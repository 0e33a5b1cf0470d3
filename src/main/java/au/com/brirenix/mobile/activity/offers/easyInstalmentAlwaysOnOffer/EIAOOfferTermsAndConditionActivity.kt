/*
 * Shows the terms for an instalment offer and, when the user accepts, sends the chosen offer and
 * purchase as one loan request. onCreate reads both from the launching intent, builds the bullet
 * lists and link, and registers a receiver for the result. The isRequestInProgress flag, which is
 * saved across recreation, ties the loading dialog to the lifecycle: onPause drops the dialog,
 * onResume shows it again while the flag is set, and the receiver clears the flag. A successful
 * response opens the done screen with the same offer and purchase.
 */
package au.com.brirenix.mobile.activity.offers.easyInstalmentAlwaysOnOffer

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.EasyInstalmentOfferTncBinding
import app.config.ToolbarAction
import app.request.InstalmentLoanSubmitRequest
import app.ui.ReceiverProgressDialogBuilder
import accounts.InstalmentLoanPurchase
import accounts.Offer
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.util.SystemHelper as Navigator
import app.base.RequestDispatcher
import app.base.ApiResponse
import kotlin.collections.toList

class EIAOOfferTermsAndConditionActivity : BaseActivity() {

  // view binding
  private lateinit var binding: EasyInstalmentOfferTncBinding

  /**
   * Null whenever no dialog is showing. dismissLoading clears it, so a later showLoading always
   * builds a new dialog.
   */
  private var loadingDialog: ReceiverProgressDialogBuilder? = null

  /**
   * True from submission until the receiver gets a result. onResume checks it to bring the dialog
   * back after a pause or recreation.
   */
  private var isRequestInProgress = false

  private var selectedPurchase: InstalmentLoanPurchase? = null

  private var selectedOffer: Offer? = null

  private fun dismissLoading() {
    loadingDialog?.dismiss()
    loadingDialog = null
  }


  private fun showImportantThings() {
    val dotPoints = resources.getStringArray(R.array.EIAO_plan_important_things_info_dot_points).toList()
    binding.planInfoList.addItems(dotPoints)
  }

  private fun addProceedBullets() {

    // Every entry is compared with the third one, so the array needs at least three entries. Any
    // entry whose text equals the third entry is also bolded.
    val dotPoints = resources.getStringArray(R.array.EIAO_plan_important_things_proceed_dot_points)

    dotPoints.forEach {
      // Inflated with attachToRoot false, so the bullet is added to proceedContainer only by the
      // explicit addView below.
      val bullet = LayoutInflater.from(this).inflate(R.layout.cell_bullet_list_item, binding.proceedContainer, false)
      bullet.findViewById<TextView>(R.id.txtBulletListItem)?.text = it

      // bold the 3rd point
      if(dotPoints[2] == it) {
        bullet.findViewById<TextView>(R.id.txtBulletListItem)?.setTypeface(Typeface.DEFAULT_BOLD)
      }

      binding.proceedContainer.addView(bullet)

    }

  }

  companion object {
    const val VIEW_SPACING = 8
  }

  private fun setupContent() {
    // Turns off dividers in the tile's content container, which is separate from the bullets added
    // after it.
    binding.tncTile?.contentContainer?.showDividers = LinearLayout.SHOW_DIVIDER_NONE

    showImportantThings()

    addProceedBullets()

    setupReadFullLink()
  }

  private fun showLoading() {
    loadingDialog = ReceiverProgressDialogBuilder(this).apply {
      // This tag is the same string the receiver uses as its action and as the response extra key.
      addAction(getString(R.string.generic_message_loading), "InstalmentLoanSubmitRequest")
      setCancelableFlag(false)
      create()
      show()
    }
  }

  private fun submitInstalmentRequest(offer: Offer?, purchase: InstalmentLoanPurchase?) {
    // If either the offer or the purchase is missing, the tap does nothing: no flag is set, no
    // dialog is shown and no request is sent.
    if (offer != null && purchase != null) {
      isRequestInProgress = true

      showLoading()

      val instalmentLoanRequest = InstalmentLoanSubmitRequest(
        offer.account?.accountGUID,
        purchase.tranIdentifier,
        offer.promoCode,
        purchase.tranNarrative,
        purchase.tranAmount,
        offer.promoRate,
        offer.termInMonths,
        purchase.instalmentRepaymentAmount
      )
      RequestDispatcher.forScreen("EIAOOfferTermsAndConditionActivity").send(this, instalmentLoanRequest)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    // Returning here skips all setup, so binding is never initialized and no receiver is
    // registered.
    if (isRedirected || isSessionExpired) {
      return
    }

    screenName = getString(R.string.analytics_easy_instalments_always_on_terms_and_conditions)

    savedInstanceState?.let {
      // Only the flag is restored. onResume then shows the dialog again from it.
      isRequestInProgress = it.getBoolean("IS_REQUEST_IN_PROGRESS")
    }

    selectedOffer = intent.extras?.getParcelable<Parcelable>("selectedOffer") as? Offer
    selectedPurchase = intent.getParcelableExtra<Parcelable>("selectedPurchase") as? InstalmentLoanPurchase

    toolbarAction = ToolbarAction.UP

    binding = EasyInstalmentOfferTncBinding.inflate(layoutInflater)

    setContentView(binding.root)

    setSupportActionBar(findViewById(R.id.toolbar_parent))

    binding.acceptButton.setOnClickListener(
      DebouncedClickListener {
        // The values captured at creation are read at tap time, so they are the offer and purchase
        // from the launching intent.
        submitInstalmentRequest(selectedOffer, selectedPurchase)
      })

    setupContent()

    registerSubmitReceiver()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {

    menuInflater.inflate(R.menu.menu_done_button, menu)

    // change icon to close icon
    menu.findItem(R.id.menuDoneButton).setIcon(R.drawable.ic_toolbar_close)

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {

      // back button
      android.R.id.home -> {
        onBackPressed()
        return true
      }

      R.id.menuDoneButton -> {

        // With FLAG_ACTIVITY_CLEAR_TOP, an OffersActivity already in the task is brought forward
        // and the screens above it, including this one, are finished.
        val intent =
          Intent(this, OffersActivity::class.java)
            .setFlags(
              Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        startActivity(intent)
        return true
      }

    }
    return super.onOptionsItemSelected(item)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("IS_REQUEST_IN_PROGRESS", isRequestInProgress)
  }

  override fun onPause() {
    super.onPause()
    dismissLoading()
  }

  override fun onResume() {
    super.onResume()
    if (isRequestInProgress) showLoading()
  }

  private fun registerSubmitReceiver() {

    val instalmentLoanSubmitReceiver =
        LifecycleAwareBroadcastReceiver(lifecycle,
            this,
            "InstalmentLoanSubmitRequest") { _, intent ->

          isRequestInProgress = false
          dismissLoading()
          val response = intent?.getParcelableExtra<ApiResponse<*>>("InstalmentLoanSubmitRequest")
              ?.response

          // A missing extra or a missing response counts as failure. In that case the dialog is
          // dismissed and the user stays on this screen.
          val isSuccess = response?.isSuccess ?: false

          if (isSuccess) {
            startActivity(
              Intent(this, EIAODoneActivity::class.java)
              .putExtra("selectedOffer", selectedOffer)
              .putExtra("selectedPurchase", selectedPurchase)
            )
          }
        }
  }

  private fun setupReadFullLink() {
    binding.readFullTncRow.setOnClickListener(
      DebouncedClickListener {
        Navigator(this).openLink(getString(R.string.EIAO_tnc_read_full_link_url))
      })
  }
}
