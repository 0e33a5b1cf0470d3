/*
 * Confirmation screen shown after a joint account request. onViewCreated loads the user selection
 * from the arguments, records the request-sent state, installs a modal close, and fills the
 * account type row plus, for a linked home loan, a second row. The share button records an
 * interaction and then passes a plain-text message naming the product to the system share chooser.
 * Every read of the selection is null-safe, so a missing selection leaves rows and format
 * arguments empty rather than failing.
 */
package au.com.brirenix.mobile.components.qao

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.binding.OldQaoJointRequestSentBinding
import app.util.ModalHeader
import analytics.AnalyticsTracker
import accounts.UserContext

/**
 * This screen is displayed after a joint account request has been sent. This screen exposes
 * functionality to share the request.
 */
class OldQaoJointRequestSentFragment : Fragment(), QaoUserSelectionAccess {

  private lateinit var binding: OldQaoJointRequestSentBinding
  private var accountRequest: QaoUserSelection? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = OldQaoJointRequestSentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    accountRequest = getUserSelection(arguments)

    AnalyticsTracker.getInstance().trackQaoState(
      getString(
        R.string.analytics_qao_joint_request_sent_page,
        accountRequest?.product?.categoryAnalyticTitle,
        accountRequest?.describeProducts()
      ),
      accountRequest?.product?.analyticsTitle,
      getString(R.string.analytics_qao_action_apply_submit_party1),
      relationshipType = accountRequest?.relationshipType ?: QaoOwnershipType.OWN
    )

    ModalHeader.getOrCreate(activity).setupModalClose()

    // Fill in account details.
    binding.accountTypeRow.title = accountRequest?.product?.title

    // The linked row is made visible only when the selection carries a home loan; otherwise it
    // keeps its layout visibility.
    accountRequest?.homeLoan?.let {
      binding.linkedAccountRow.visibility = View.VISIBLE
      // A null, empty or whitespace-only nickname falls back to the product description, so a
      // nickname of " " shows the description.
      binding.linkedAccountRow.title =
          if (it.nickname.isNullOrBlank()) {
            it.productDescription
          } else {
            it.nickname
          }

      // The account number comes from the cached user summary and is null when no account there
      // matches the loan's GUID.
      binding.linkedAccountRow.subtitle =
        UserContext.getInstance()
          .userSummary
          .findAccountByGuid(it.accountGuid)
          ?.accountNumber
    }

    binding.shareButton.setOnClickListener(DebouncedClickListener {
      shareRequest()
    })
  }

  private fun shareRequest() {
    AnalyticsTracker.getInstance().trackInteractionOnly(
      getString(
        R.string.analytics_qao_share_request,
        accountRequest?.product?.categoryAnalyticTitle,
        accountRequest?.product?.analyticsTitle
      )
    )

    val shareIntent = Intent().apply {
      action = Intent.ACTION_SEND
      putExtra(
        Intent.EXTRA_TEXT,
        getString(
          R.string.old_qao_joint_request_sent_share_message,
          accountRequest?.product?.title
        )
      )
      type = "text/plain"
    }
    startActivity(Intent.createChooser(shareIntent, null))
  }
}
