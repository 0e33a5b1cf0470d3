/*
 * Closes out the account closure flow: once the view exists it reads the closure model from the
 * fragment arguments and drops the matching account from the cached user summary. It then records
 * the done page and, when both a closure reason and a product description are present, a
 * completed-task event. Both the modal toolbar's close icon and the confirm button lead to the
 * same navigation to the accounts list. The binding is set in onCreateView, so the setup in
 * onViewCreated depends on that call coming first.
 */
package au.com.brirenix.mobile.components.qac

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import account.closure.CloseAccountModel
import app.binding.QacDoneBinding
import app.util.CallbackHolder
import app.util.ModalHeader
import app.activity.BaseNavigator
import accounts.UserContext
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker

/**
 * The final screen of the account closure process. This is where we send the final "completion" analytics.
 */
class QacDoneFragment : Fragment(), AnalyticsScreen {

  private lateinit var binding: QacDoneBinding
  /**
   * Stays null when the arguments lack the key, in which case the completion event below is
   * skipped.
   */
  private var closeAccountArgs: CloseAccountModel? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = QacDoneBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    closeAccountArgs = arguments?.getParcelable("BUNDLE_CLOSE_ACCOUNT")

    // Drop the closed account from the cached account list
    UserContext.getInstance().userSummary.accounts.removeAll { it.accountGUID == closeAccountArgs?.accountGuid }

    AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_close_account_done_title))

    val reasonCatKey = closeAccountArgs?.closureReason?.reason
    val productName = closeAccountArgs?.productDescription

    // Both values are needed for the event; a product description of "Savings" becomes the
    // products value ";savings".
    if (reasonCatKey != null && productName != null) {
      AnalyticsTracker.getInstance().trackTaskWithFeature(
        getString(R.string.analytics_close_account_feature_title),
        getString(R.string.site_cat_custom_task_completed),
        mapOf(
          "&&products:" to ";" + productName.lowercase(),
          "app.accountclosereason" to reasonCatKey
        )
      )
    }

    setupCloseButton()
    setupConfirmButton()
  }

  private fun setupCloseButton() {
    val modalHeader = ModalHeader.getOrCreate(activity)
    modalHeader.setupModalToolbar(
      navIcon = R.drawable.action_ui_close_24,
      navAction = CallbackHolder(::navigateToAccounts)
    )
    modalHeader.resetToolbar()
  }

  private fun setupConfirmButton() {
    binding.confirmButton.setOnClickListener(DebouncedClickListener {
      navigateToAccounts()
    })
  }

  private fun navigateToAccounts() {
    BaseNavigator.get(requireContext()).navigateToAccounts()
  }
}
