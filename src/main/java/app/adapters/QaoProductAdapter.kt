/*
 * Lists ProductAccount choices in an ArrayAdapter using the product cell layout. The root, icon
 * and two text views are cached in a holder on the view tag, so recycled views skip the
 * findViewById lookups. Each bind installs a fresh debounced click that reports position and
 * product to clickListener, read at tap time, and fills in the title and description.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.account.ProductAccount
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

class QaoProductAdapter(context: Context, items: List<ProductAccount>, private val productType: String?): ArrayAdapter<ProductAccount>(context, R.layout.cell_qao_product, items) {

    private class ProductViewHolder {
        var root: View? = null
        var icon: ImageView? = null
        var titleView: TextView? = null
        var descriptionView: TextView? = null
    }

    private val products: List<ProductAccount> = items
    var clickListener: ItemClickListener<ProductAccount>? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: ProductViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_qao_product, parent, false)
            holder = ProductViewHolder()
            holder.root = view
            holder.icon = view.findViewById(R.id.imgQaoProductIcon)
            holder.titleView = view.findViewById(R.id.txtQaoProductTitle)
            holder.descriptionView = view.findViewById(R.id.txtQaoProductDescription)

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ProductViewHolder
        }

        val model = products[position]

        holder.root?.setOnClickListener(DebouncedClickListener {
            clickListener?.onItemChosen(position, model)
        })

        holder.titleView?.text = model.title
        holder.descriptionView?.text = model.description
        // The icon depends only on the adapter-wide productType, so every row gets the same one:
        // exactly SAVINGS gives the money box, and anything else, including null, gives the coins
        // icon.
        if (productType == "SAVINGS")
            holder.icon?.setImageResource(R.drawable.ic_product_money_box)
        else
            holder.icon?.setImageResource(R.drawable.ic_product_coins)

        return view
    }
}
