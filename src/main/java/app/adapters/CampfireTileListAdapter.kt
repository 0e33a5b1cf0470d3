/*
 * Renders the MdesToken items of one DigitalCard as campfire label rows, treating a null token
 * list as empty. After the divider base bind, each row shows the token name and its short status
 * message. The click listener comes from createListenerAction, called with the card and the token,
 * so the caller decides what a tap does. The wallet icon, its tint and its spoken name are set
 * only for non-service tokens.
 */
package app.adapters

import android.content.res.ColorStateList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.transaction.MdesToken
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import payments.DigitalCard

class CampfireTileListAdapter(
    private var tiles: List<MdesToken>?,
    private var card: DigitalCard?,
    private var createListenerAction: (DigitalCard?, MdesToken) -> View.OnClickListener,
    private var context: Context): DividerRecyclerAdapter() {

  private class TileViewHolder(view: View): RecyclerView.ViewHolder(view)


  /**
   * A null list yields zero rows, so the bind code below only runs for positions inside a non-null
   * list.
   */
  override fun getItemCount() = tiles?.size ?: 0

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)

    val currentView: View = holder.itemView
    // The cast throws if the view with this id is not a CampfireTileLabelRow.
    val row: CampfireTileRow = currentView.findViewById<View>(R.id.campfireTileListRow) as CampfireTileLabelRow

    tiles?.let {
      val model = it[position]

      row.title = model.name

      row.subtitle = model.statusSummary?.getStatusMessageShort()

      // While the merchant-manage flag is off, service tokens show no accessory and get no click
      // listener. Every other token gets a chevron and a listener built from the card and the
      // token.
      if (!FeatureToggles.instance.isEnabled(FeatureFlag.feature_card_connections_merchant_manage) && model.isServiceToken) {
        row.accessory = CampfireTileAccessoryType.NONE
        // The listener is cleared explicitly because a recycled view may still carry the listener
        // of a token it showed earlier.
        currentView.setOnClickListener(null)
      } else {
        row.accessory = CampfireTileAccessoryType.CHEVRON
        currentView.setOnClickListener(createListenerAction(card, model))
      }

      if(!model.isServiceToken) {
        row.iconId = model.walletTypeIcon
        // walletTypeColor is used as a colour resource id. It is resolved against the adapter's
        // context and wrapped as a single-state tint.
        row.iconTint = ColorStateList.valueOf(ContextCompat.getColor(context, model.walletTypeColor))
        row.iconView.contentDescription = model.walletTypeName
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return TileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false))
  }
}
