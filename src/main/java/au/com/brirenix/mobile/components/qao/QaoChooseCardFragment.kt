/*
 * Lets the user choose between two card options of the selected product and decides which screen
 * follows. onViewCreated loads the selection from the arguments, swaps in the linked account's
 * selection and a different subheader when linking with a new account, and overrides the subheader
 * for QFREWARD. Each of the two buttons passes a fixed entry of the product's cardColourDetails to
 * handleOption, which stores it as cardType. QFREWARD then goes to the membership screen, a
 * single-card option takes its first colour and goes to confirm or tax file number, and anything
 * else goes to the colour screen.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.QaoCardColourDetail
import app.account.QaoUserSelection
import app.account.QaoUserSelection.LinkingState
import app.binding.QaoChooseCardBinding
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import unnamed.AppSession
import au.com.brirenix.mobile.R

class QaoChooseCardFragment : Fragment(), QaoUserSelectionAccess {
  private lateinit var binding: QaoChooseCardBinding
  private val qaoRules: AppSession = AppSession.getInstance()
  private var args: QaoUserSelection? = null
  private var selection: QaoUserSelection? = null

  private fun handleOption(optionTile: QaoCardColourDetail?) {
    // A null option (null selection, product or details list) does nothing, so the user stays on
    // this screen.
    if (optionTile == null) {
      return
    }

    selection?.cardType = optionTile
    /* 1 card with 1 colour option - skip the card colour screen */
    val bundle = Bundle()
    putUserSelection(bundle, args)
    when {
      // QFREWARD is tested first, so it takes the membership route even when the option would
      // count as a single card; its first colour is still set.
      selection?.product?.code == "QFREWARD" -> {
        selection?.cardColour = optionTile.cardColors.firstOrNull()
        BaseNavigator.obtainFromFragment(this, bundle).navigateToQantasMembership()
      }
      isSingleCard(optionTile) -> {
        selection?.cardColour = optionTile.cardColors.firstOrNull()
        // Same routing rule as the colour screen's continue button, used here because there is no
        // colour left to choose.
        if (qaoRules.requiresLinking(args) == true) {
          BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoConfirm()
        } else {
          BaseNavigator.obtainFromFragment(this, bundle).navigateToTaxFileNumber()
        }
      }
      else -> {
        BaseNavigator.obtainFromFragment(this, bundle).navigateToChooseCardColour()
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = QaoChooseCardBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    args = getUserSelection(arguments)

    // Page analytics are sent only for these three product codes.
    if (setOf("ZEROTRAN", "QFREWARD", "REWPEN").contains(args?.product?.code)) {
      AnalyticsTracker.getInstance().trackQaoState(
        getString(
          R.string.analytics_qao_card_type_page,
          args?.product?.categoryAnalyticTitle,
          args?.describeProducts()
        ),
        args?.product?.analyticsTitle
      )
    }

    if (args?.determineLinkingState() == LinkingState.LINKING_WITH_NEW_ACCOUNT) {
      /* Linking with a new account: use the selection held by the linked account */
      binding.qaoChooseCardHeading.pageSubheaderText = getString(R.string.qao_choose_card_body_for_easy_saver)
      selection = args?.linkedAccount?.qaoUserSelection
    } else {
      selection = args
    }

    // Runs after the linking branch, so for QFREWARD this subheader replaces the linking one.
    if (selection?.product?.code == "QFREWARD") {
      binding.qaoChooseCardHeading.pageSubheaderText = getString(R.string.qao_choose_card_subtitle_qantas)
    }

    binding.qaoChooseCardRequestCard.setOnClickListener { onFirstOptionClick(it) }
    binding.qaoChooseCardNoCard.setOnClickListener { onSecondOptionClick(it) }
  }

  private fun onFirstOptionClick(view: View) {
    // The request-card button maps to index 0 and the no-card button to index 1, so the order of
    // cardColourDetails decides what each button means.
    handleOption(selection?.product?.cardColourDetails?.get(0))
  }

  private fun onSecondOptionClick(view: View) {
    handleOption(selection?.product?.cardColourDetails?.get(1))
  }

  private fun isSingleCard(cardType: QaoCardColourDetail): Boolean {
    // True when the access type is null or empty, or there is at most one colour. For example, an
    // access type with 3 colours gives false and leads to the colour screen. An empty access type
    // with 3 colours gives true, and the first colour is taken.
    return cardType.cardAccessType.isNullOrEmpty() || cardType.cardColors.size <= 1
  }
}
