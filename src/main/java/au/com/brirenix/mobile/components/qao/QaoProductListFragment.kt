/*
 * Lists the accounts of one AccountSet, taken from the "BUNDLE_CATEGORY" argument, and records a
 * page view named with the set's accountStatus. When the argument is missing or the set has no
 * accounts, an empty-state message replaces the list. Picking an account wraps it in a new
 * QaoUserSelection, writes that into a fresh bundle through QaoUserSelectionAccess and navigates
 * to the product screen.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.ProductAccount
import app.account.QaoUserSelection
import app.adapters.QaoProductAdapter
import app.activity.BaseNavigator
import app.binding.QaoProductListBinding
import app.response.AccountSet
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R

class QaoProductListFragment : Fragment(), AnalyticsScreen, QaoUserSelectionAccess {

    private lateinit var binding: QaoProductListBinding
    /**
     * Built only when the set has accounts and a context is available, and null otherwise.
     */
    private var adapter: QaoProductAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoProductListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val category = arguments?.getParcelable<AccountSet>("BUNDLE_CATEGORY")
        if (category != null) {
            showCategory(category)
        } else {
            showEmptyState()
        }
    }

    private fun showCategory(category: AccountSet) {
        // The page is tracked even for an empty set, but not when the argument is missing.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_qao_product_list_page, category.accountStatus))
        if (category.accounts.size == 0) {
            showEmptyState()
        } else {
            // If there is no context, neither the adapter nor the empty state is shown.
            context?.let {ctx ->
                adapter = QaoProductAdapter(ctx, category.accounts, category.accountNumber).apply {
                    clickListener = app.adapters.ItemClickListener { index, product -> openProduct(index, product) }
                }
                binding.qaoProductList.adapter = adapter
            }
        }
    }

    private fun showEmptyState() {
        // The message and the list swap visibility, so only one of them is on screen.
        binding.txtQaoProductListEmpty.visibility = View.VISIBLE
        binding.qaoProductList.visibility = View.GONE
    }

    /**
     * The index is not used. The selection starts out holding only the product, and later screens
     * fill in other fields, such as rewardMembershipId on the membership screen.
     */
    private fun openProduct(index: Int, product: ProductAccount) {
        Bundle().also {
            putUserSelection(it, QaoUserSelection(product = product))
            BaseNavigator.obtainFromFragment(this, it).navigateToProduct()
        }
    }

}
