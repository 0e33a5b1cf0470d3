package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.account.NumberedText
import app.account.QaoUserSelection
import app.binding.QaoCantOpenAccountRightNowBinding
import app.util.ModalHeader
import app.activity.BaseNavigator
import unnamed.AppSession
import java.util.ArrayList

/**
 * Information page that shows up for customers who are deemed ineligible for the selected account
 * products.
 *
 * Shows a subheading for a single applicant or for a joint party. For joint parties the list of
 * ineligibility reasons is populated.
 */
class QaoCantOpenAccountRightNowFragment : Fragment(), QaoUserSelectionAccess {

  private lateinit var binding: QaoCantOpenAccountRightNowBinding
  private var accountRequest: QaoUserSelection? = null
  /**
   * This is only filled for joint parties and stays null for a single applicant.
   */
  private var ineligibilityReasons: ArrayList<NumberedText>? = null

  /** Handle the retrieval of the AccountRequest. */
  private val appSession = AppSession.getInstance()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = QaoCantOpenAccountRightNowBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Must run before setupSubheading, which reads accountRequest to pick the party type.
    accountRequest = getUserSelection(arguments)

    binding.contactUsButton.setOnClickListener(DebouncedClickListener {
      val navigator = BaseNavigator.getOrCreateForFragment(this)

      navigator.exitFlow()
    })

    setupSubheading()
    ModalHeader.getOrCreate(activity).setupModalClose()

    // Runs after the UI is set up. Its result isn't read by this screen.
    loadPendingRequest()
  }

  /** if we're passed a request guid, fetch the pending request */
  private fun loadPendingRequest() {
    // Only fetched when a guid argument is present. A missing key skips the fetch.
    arguments?.getString("BUNDLE_PENDING_ACCOUNT_REQUEST_GUID")?.let {
      appSession.fetchPendingAccountRequest(it)
    }
  }

  private fun setupSubheading() {
    // Without a known party type, treat it as a single applicant
    when (accountRequest?.determinePartyType()) {
      null,
      QaoUserSelection.PartyType.SINGLE -> {
        binding.cantOpenAccountHeader.pageSubheaderText = getString(
          R.string.qao_cant_open_single_account_right_now_subheading)
      }
      QaoUserSelection.PartyType.JOINT_PARTY_1,
      QaoUserSelection.PartyType.JOINT_PARTY_2 -> {
        binding.cantOpenAccountHeader.pageSubheaderText = getString(
          R.string.qao_cant_open_joint_account_right_now_subheading
        )

        populateJointPartyTiles()
      }

      else -> Unit
    }
  }

  private fun populateJointPartyTiles() {
    // A null product or list adds no rows.
    ineligibilityReasons = accountRequest?.product?.jointIneligibility

    // Each new view inflates a fresh binding, so rows from an earlier view are not duplicated.
    ineligibilityReasons?.forEach {
      addIneligibilityTile(binding.qaoJointPartyIneligibilityTile, it)
    }

    // Shown even when there are no reasons, so joint parties always see the tile.
    binding.qaoJointPartyIneligibilityTile.visibility = View.VISIBLE
  }

  private fun addIneligibilityTile(tile: CampfireTile, reason: NumberedText) {
    // No row is added if the tile has no context.
    tile.context?.let {
      tile.addChildRow(CampfireTileRow(it).apply {
      title = reason.text
    })}
  }


  companion object
}
