package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import accounts.InstalmentLoanPurchase
import accounts.Offer
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

/**
 * The purchases an instalment loan offer can be taken on, one row each
 * (R.layout.purchase_cell): the narrative, the date and the amount. A tapped row is handed to the
 * purchase listener with the offer; pagingLoader asks the load-more listener for the next page.
 * Written from its caller, InstalmentLoanSelectAPurchaseActivity.
 */
class PurchaseAdapter(
    context: Context,
    private val resource: Int,
    purchases: List<InstalmentLoanPurchase>,
    private val offer: Offer?,
    @Suppress("unused") private val cardHeaderView: View?
) : ArrayAdapter<InstalmentLoanPurchase>(context, resource, ArrayList(purchases)) {

    private var purchaseSelectedListener: ((Offer, InstalmentLoanPurchase?) -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null

    /** Asks for the next page through the load-more listener. */
    inner class PagingLoader {
        fun loadMore() {
            loadMoreListener?.invoke()
        }
    }

    val pagingLoader = PagingLoader()

    fun setOnPurchaseSelectedListener(listener: (Offer, InstalmentLoanPurchase?) -> Unit) {
        purchaseSelectedListener = listener
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val purchase = getItem(position) ?: return view
        view.findViewById<TextView>(R.id.txtPurchaseNarrative).text = purchase.tranNarrative
        view.findViewById<TextView>(R.id.txtPurchaseDate).text =
            purchase.tranDate?.let { FormatUtils.formatShortDate(it) }
        view.findViewById<TextView>(R.id.txtPurchaseAmount).text = FormatUtils.formatMoneyPlain(purchase.tranAmount)
        view.setOnClickListener(DebouncedClickListener(View.OnClickListener {
            offer?.let { purchaseSelectedListener?.invoke(it, purchase) }
        }))
        return view
    }
}
