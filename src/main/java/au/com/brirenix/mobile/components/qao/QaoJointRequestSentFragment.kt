/*
 * Shows the confirmation screen after a joint account request has been sent. When the view is
 * created, it reads the user selection and an eligibility flag from the arguments, reports the
 * page to analytics, picks a subheading by product code and wires up the rows. The back button,
 * the toolbar close icon and the close button all go through finishFlow, which ends the host
 * activity. The share row opens a plain-text share chooser, and the open-another row restarts the
 * choose-type flow.
 */
package au.com.brirenix.mobile.components.qao

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoJointRequestSentBinding
import app.ui.modal.ModalTheme
import app.ui.ext.setClickAction
import app.util.CallbackHolder
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import unnamed.AppSession

class QaoJointRequestSentFragment : Fragment(), QaoUserSelectionAccess {

  private var request: QaoUserSelection? = null

  private var isEligibleForAdditionalAccount: Boolean = false

  private lateinit var binding: QaoJointRequestSentBinding

  /**
   * Enabled from construction. Because it is registered against viewLifecycleOwner, it is removed
   * when the view is destroyed. While active, back closes the whole activity instead of popping
   * this fragment.
   */
  private val backPressedCallback =
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        finishFlow()
      }
    }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = QaoJointRequestSentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    ModalHeader.getOrCreate(activity).apply {
      // The close icon reuses finishFlow, so it matches both the back button and btnClose.
      setupModalToolbar(navIcon = R.drawable.action_ui_close_24, navAction = CallbackHolder(::finishFlow), campfireModalHeaderTheme = ModalTheme.ORANGE)
      resetToolbar()
    }
  }

  override fun onStop() {
    super.onStop()
    // onStart switches the shared modal toolbar to the orange theme; this puts it back to
    // the default once the screen is no longer visible.
    ModalHeader.getOrCreate(activity).setupModalToolbar(campfireModalHeaderTheme = ModalTheme.DEFAULT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

    request = getUserSelection(arguments)
    // A missing bundle or key gives false, which keeps the open-another row hidden.
    isEligibleForAdditionalAccount = arguments?.getBoolean("IS_ELIGIBLE_FOR_ADDITIONAL_ACCOUNT", false) ?: false

    val product = request?.product
    // The relationship falls back to OWN when the request or its type is null.
    AnalyticsTracker.getInstance().trackQaoState(
      getString(
        R.string.analytics_qao_joint_request_sent_page,
        product?.categoryAnalyticTitle,
        request?.describeProducts()
      ),
      product?.analyticsTitle,
      getString(R.string.analytics_qao_action_apply_submit_party1),
      relationshipType = request?.relationshipType ?: QaoOwnershipType.OWN
    )

    // "GENOSET" is the product code of an offset account
    binding.sentHeader.pageSubheaderText =
      if (product?.code == "GENOSET") {
        getString(R.string.qao_joint_request_sent_subheading_offset)
      } else {
        getString(R.string.qao_joint_request_sent_subheading_non_offset)
      }

    binding.qaoJointRequestShareRow.setClickAction { shareRequest() }
    // The image and the row only appear on the offset-account destination, and the row also needs
    // eligibility. In every other case, both keep their layout default.
    if (AppSession.getInstance().getDestination() == AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT) {
      binding.sentImage.visibility = View.VISIBLE
      if (isEligibleForAdditionalAccount) {
        binding.qaoJointRequestOpenAnotherRow.visibility = View.VISIBLE
        binding.qaoJointRequestOpenAnotherRow.setClickAction { openAnotherOffset() }
      }
    }
    binding.btnClose.setClickAction { finishFlow() }
  }

  private fun finishFlow() {
    activity?.finish()
  }

  private fun openAnotherOffset() {
    // Clearing the nickname changes this fragment's own request object before it is bundled, so
    // the next offset does not start with the previous one's nickname.
    request?.nickname = null
    val bundle = Bundle().also { putUserSelection(it, request) }
    bundle.putBoolean("IS_OPENING_ANOTHER_OFFSET", true)
    BaseNavigator.forFragment(this, bundle).navigateToChooseType()
  }

  private fun shareRequest() {
    AnalyticsTracker.getInstance().trackInteractionOnly(
      getString(
        R.string.analytics_qao_share_request,
        request?.product?.categoryAnalyticTitle,
        request?.product?.analyticsTitle
      )
    )
    // If request is null, the product title is passed as null into the share message.
    Intent().apply {
      action = Intent.ACTION_SEND
      putExtra(Intent.EXTRA_TEXT, getString(R.string.old_qao_joint_request_sent_share_message, request?.product?.title))
      type = "text/plain"
    }.also { sendIntent ->
      startActivity(Intent.createChooser(sendIntent, null))
    }
  }

  companion object
}
