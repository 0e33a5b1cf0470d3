/*
 * Lists QaoPendingAccount requests in an ArrayAdapter, inflating the pending-account cell only for
 * fresh views and keeping it in a holder on the view tag. Each bind sets a coins icon, the product
 * description as title and a subtitle formatted with the requestor's name. A debounced click
 * passes the position and the account to clickListener, which is read at tap time.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.account.QaoPendingAccount
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener

class QaoPendingAccountsAdapter(context: Context, private val items: ArrayList<QaoPendingAccount>): ArrayAdapter<QaoPendingAccount>(context, R.layout.cell_qao_pending_account, items) {

    var clickListener: ItemClickListener<QaoPendingAccount>? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: PendingAccountViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_qao_pending_account, parent, false)
            // The safe cast leaves row null if the layout root is not a CampfireTileRow; every
            // later bind of that view then skips all content and click setup.
            holder = PendingAccountViewHolder(view as? CampfireTileRow?)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as PendingAccountViewHolder
        }

        val model = items[position]

        holder.row?.let { tileRow ->
            tileRow.setOnClickListener(DebouncedClickListener {
                clickListener?.onItemChosen(position, model)
            })
            tileRow.iconId = R.drawable.ic_product_coins

            tileRow.title = model.productDescription

            tileRow.subtitle = tileRow.context.getString(R.string.qao_account_requests_cell_info, model.requestorName)
        }
        return view
    }

    private class PendingAccountViewHolder(val row: CampfireTileRow?)
}
