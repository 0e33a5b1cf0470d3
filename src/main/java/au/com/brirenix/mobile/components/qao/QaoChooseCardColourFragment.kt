/*
 * Lets the user pick a card colour from the colours of the chosen card type, showing a preview
 * image and storing the pick on the user selection. onViewCreated reads the selection from the
 * fragment arguments and switches to the linked account's selection when linking with a new
 * account. It then builds one radio row per colour, with an optional base64 icon. Checking a row
 * goes through onRowChecked to selectColour, which unchecks the other rows and calls showPreview
 * to load the image and set cardColour. After the rows are added, restoreCheckedRadio is posted to
 * re-check the earlier pick, and continue navigates on with the arguments.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.CardColour
import app.account.QaoUserSelection
import app.account.QaoUserSelection.LinkingState
import app.binding.QaoChooseCardColourBinding
import app.platform.ImageLoader
import app.ui.ext.setBase64Image
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireListTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import accounts.UserContext
import unnamed.AppSession

class QaoChooseCardColourFragment : Fragment(), QaoUserSelectionAccess {
  private lateinit var binding: QaoChooseCardColourBinding
  private val qaoRules: AppSession = AppSession.getInstance()
  private var args: QaoUserSelection? = null
  private var selection: QaoUserSelection? = null
  /**
   * Pairs matched by icon name (first) to give a base64 image (second) for each row's icon. It is
   * read once when the fragment instance is created and may be null, in which case rows get no
   * icon.
   */
  private var colours = UserContext.getInstance().sessionCache.productCategories?.images

  /**
   * Keeps a single choice by hand: every CampfireTileRow child of the content container is
   * unchecked, the given row is checked, and the colour at the index the row was built with is
   * previewed and stored. Children that are not CampfireTileRow are passed over by the safe cast.
   */
  private fun selectColour(row: CampfireTileRow, colours: ArrayList<CardColour>, index: Int, list: CampfireListTile) {
    var i = 0
    val rowCount = list.contentContainer?.childCount ?: 0
    while (i < rowCount) {
      (list.contentContainer?.getChildAt(i) as? CampfireTileRow)?.radioAccessory?.isChecked = false
      i++
    }
    row.radioAccessory?.isChecked = true
    val colour = colours[index]
    showPreview(colour)
  }

  /* Check the row of the previously selected colour, or the first row if none was selected */
  private fun restoreCheckedRadio(list: CampfireListTile, colours: ArrayList<CardColour>) {
    val colour = selection?.cardColour
    // indexOf relies on CardColour equality and gives -1 when the stored colour is not in this
    // card type's list.
    val index = if (colour == null) 0 else colours.indexOf(colour)
    list.setDefaultRadioCheckedAt(index)
  }

  private fun showPreview(colour: CardColour) {
    binding.cardColourPreview.let {
      // Returns from showPreview when the fragment has no context, so in that case neither the
      // image nor the stored colour changes.
      ImageLoader.get(context ?: return).load(colour.path).into(it)
      // This is where the choice is recorded; when selection is args, the bundle built by the
      // continue button carries it forward.
      selection?.cardColour = colour
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = QaoChooseCardColourBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    args = getUserSelection(arguments)

    // Page analytics are sent only for the ZEROTRAN product code.
    if (args?.product?.code == "ZEROTRAN") {
      AnalyticsTracker.getInstance().trackQaoState(
        getString(
          R.string.analytics_qao_card_colour_page,
          args?.product?.categoryAnalyticTitle,
          args?.describeProducts()
        ),
        args?.product?.analyticsTitle
      )
    }

    selection = if (args?.determineLinkingState() == LinkingState.LINKING_WITH_NEW_ACCOUNT) {
      /* Linking with a new account: use the selection held by the linked account */
      args?.linkedAccount?.qaoUserSelection
    } else {
      args
    }

    // If the selection, its card type or its colour list is null, no rows or preview are built,
    // but the continue button below is still wired.
    selection?.cardType?.cardColors?.let { colours ->

      binding.cardColourPreview.let { iv ->
        colours.firstOrNull()?.path?.let { path ->
          context?.let { ImageLoader.get(it).load(path).into(iv) } ?: iv.setImageDrawable(null)
        }
      }

      val list = binding.cardColourListView
      colours.forEachIndexed { index, cardColour ->
        context?.let {
          val row = CampfireTileRow(it)
          row.title = cardColour.colourText
          row.accessory = CampfireTileAccessoryType.RADIO

          // this.colours is needed here because the lambda parameter colours shadows the field.
          this.colours?.firstOrNull { it.first == cardColour.cardColourIconName }?.second?.let {
            row.iconView.setBase64Image(it)
          }

          // A tap on the row only checks its radio, so taps and direct radio changes both reach
          // selectColour through the same checked-change listener.
          row.setOnClickListener(DebouncedClickListener { row.radioAccessory?.isChecked = true })
          row.radioAccessory?.setOnCheckedChangeListener { _, isChecked ->
            onRowChecked(row, colours, index, list, isChecked)
          }
          list.addChildRow(row)
        }
      }

      /* Check the selected radio row once the rows have been added to the window */
      activity?.window?.decorView?.post { restoreCheckedRadio(list, colours) }
    }

    // Routes on requiresLinking(args): the confirm screen when it holds, otherwise the tax file
    // number screen.
    binding.continueButton.setOnClickListener(DebouncedClickListener { v ->
      val bundle = Bundle()
      putUserSelection(bundle, args)
      if (qaoRules.requiresLinking(args)) {
        BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoConfirm()
      } else {
        BaseNavigator.obtainFromFragment(this, bundle).navigateToTaxFileNumber()
      }
    })
  }

  /**
   * Uncheck events are ignored, including those that selectColour itself causes on the other rows.
   */
  private fun onRowChecked(row: CampfireTileRow, colours: ArrayList<CardColour>, index: Int, list: CampfireListTile, isChecked: Boolean) {
    if (isChecked) {
      selectColour(row, colours, index, list)
    }
  }
}
