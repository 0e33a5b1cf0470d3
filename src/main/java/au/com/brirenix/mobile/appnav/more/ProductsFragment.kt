/*
 * Shows the user's products as tile rows, taken from the session cache when it holds a list and
 * otherwise requested with ProductListRequest, whose broadcast reply is read by the receiver from
 * setupReceiver. onViewCreated sets up the navigator field and that receiver, then onResume either
 * renders the cache or sends the request. Each product's lowercased productType chooses its icon,
 * its accessory and its click action: home loans route in-app, types in productsWithActivities
 * route to a product activity, and any other type asks for confirmation before opening the
 * product's url in a browser. createProductList swaps the loading view for the scroll view every
 * time it runs.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.ProductsBinding
import app.request.ProductListRequest
import app.response.JalroTixProductsXmlResponse
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import payments.ProductInfo
import java.util.Locale

@Keep
@SuppressWarnings("NestedForStatement")
class ProductsFragment : AppNavFragment() {

    private lateinit var binding: ProductsBinding
    /**
     * Assigned in onViewCreated and used by the home loans click listener, so a click before the
     * view exists would throw on this lateinit field.
     */
    private lateinit var routeComposer : BaseNavigator

    override val title: String get() {
        return resources.getString(R.string.more_products_title)
    }

    override val viewToPadId: Int get() = R.id.fragmentProductsScrollView

    /**
     * Product types that are handled by in-app fragments.
     */
    private var productsWithFragments: List<String> = listOf(HOME_LOANS_TYPE)

    /**
     * This is a utility list to store those product types which have app activities to load.
     */
    private var productsWithActivities: List<String> = listOf(EVERYDAY_ACCOUNTS_TYPE,
        SAVINGS_AND_TERM_DEPOSITS_TYPE
    )

    /**
     * Each value is compared against productType after lowercasing with Locale.ROOT, so a type of
     * "HomeLoans" matches HOME_LOANS_TYPE.
     */
    companion object {
        private const val CREDIT_CARDS_TYPE = "creditcards"
        private const val BUSINESS_CREDIT_CARDS_TYPE = "businesscreditcards"
        private const val BUSINESS_LOANS_TYPE = "businessloans"
        private const val PERSONAL_LOANS_TYPE = "personalloans"
        private const val BUSINESS_ACCOUNTS_TYPE = "businessaccounts"
        private const val HOME_LOANS_TYPE = "homeloans"
        private const val SAVINGS_AND_TERM_DEPOSITS_TYPE ="savingsandtd"
        private const val EVERYDAY_ACCOUNTS_TYPE = "everydayaccounts"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_products))

        // Render the cached products if present, otherwise request them.

        val productList = UserContext.getInstance().sessionCache.productList
        // With no cached list, the loading view stays visible until the receiver gets a successful
        // reply; if context is null the fragment is detached and no request is sent.
        if (productList == null) {
            context?.let {
                RequestDispatcher.withTag(ProductsFragment::class.java.simpleName)
                    .send(it, ProductListRequest())
            }
        } else {
            createProductList(productList)
        }
    }

    private fun createProductList(productList: List<ProductInfo>?) {
        // Clearing the rows first keeps repeated calls from onResume or the receiver from stacking
        // duplicate rows.
        binding.tileProducts.contentContainer?.removeAllViews()
        // A null list adds no rows, but the scroll view is still shown below.
        productList?.forEach {
            binding.tileProducts.addChildRow(CampfireTileRow(binding.tileProducts.context).apply {
                iconId = getIconForProductType(it)
                accessory = getAccessoryForProduct(it)
                title = it.name
                setOnClickListener(getOnClickListenerForProduct(it))
            }
            )
        }

        binding.fragmentProductsLoading.visibility = View.GONE
        binding.fragmentProductsScrollView.visibility = View.VISIBLE
    }

    private fun getOnClickListenerForProduct(productInfo: ProductInfo): View.OnClickListener {

        // Branch order decides the action: "SavingsAndTD" lowercases to "savingsandtd", misses the
        // first test and matches productsWithActivities. A null productType fails both tests and
        // gets the browser dialog.
        return if(productInfo.productType?.toLowerCase(Locale.ROOT) == HOME_LOANS_TYPE) {

            // Each row's listener captures its own product.

            DebouncedClickListener {
                routeComposer.routeToHomeLoans()
            }

        } else if (productInfo.productType?.toLowerCase(Locale.ROOT) in productsWithActivities) {

            DebouncedClickListener {
                context?.run {
                    // This local navigator comes from the click-time context and shadows the
                    // routeComposer field.
                    val routeComposer = BaseNavigator.get(this)
                    routeComposer.routeToProductActivity()
                }
            }

        } else { DebouncedClickListener {
            // A null context means the fragment was detached before the click, so the click does
            // nothing.
            context?.let { context ->

                val systemHelper = SystemHelper(context)
                // Cancel only dismisses the dialog, and only OK opens productInfo.url.
                systemHelper.showDialog(
                    getString(R.string.generic_message_dialog_header),
                    getString(R.string.generic_message_open_in_browser),
                    getString(R.string.generic_message_canceltext),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.cancel()
                    },
                    getString(R.string.generic_message_oktext),
                    DialogInterface.OnClickListener { _, _ ->
                        systemHelper.openBrowser(productInfo.url)
                    }
                )
            }
        }
        }
    }

    private fun getAccessoryForProduct(productInfo: ProductInfo): CampfireTileAccessoryType {

        // Chevron marks in-app destinations and link marks the browser dialog, so this test must
        // match the branches in getOnClickListenerForProduct.
        return if (productInfo.productType?.toLowerCase(Locale.ROOT) in productsWithFragments ||
            productInfo.productType?.toLowerCase(Locale.ROOT) in productsWithActivities) {
            CampfireTileAccessoryType.CHEVRON
        } else {
            CampfireTileAccessoryType.LINK
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before any row is clicked, because the home loans listener reads this
        // field.
        routeComposer = BaseNavigator.getOrCreateForFragment(this)

        setupToolbar()
        // The receiver follows viewLifecycleOwner's lifecycle, so a reply is only handled while
        // this view exists.
        setupReceiver()
    }

    private fun getIconForProductType(productInfo: ProductInfo?): Int {

        // A null product or type falls to the coins icon, and so does "everydayaccounts", which
        // has no case of its own.
        return when (productInfo?.productType?.toLowerCase(Locale.ROOT)) {
            CREDIT_CARDS_TYPE, BUSINESS_CREDIT_CARDS_TYPE -> R.drawable.picto_ui_card_32
            BUSINESS_LOANS_TYPE, BUSINESS_ACCOUNTS_TYPE -> R.drawable.picto_ui_business_32
            PERSONAL_LOANS_TYPE -> R.drawable.picto_ui_profile_32
            SAVINGS_AND_TERM_DEPOSITS_TYPE -> R.drawable.picto_ui_savings_32
            HOME_LOANS_TYPE -> R.drawable.picto_ui_home_32
            else -> R.drawable.picto_ui_coins_32
        }
    }

    private fun setupReceiver() {
        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            ProductListRequest.REQUEST_NAME
        ) { _, intent ->

            if (intent != null) {
                // The response is read from the extra keyed by the same REQUEST_NAME that the
                // receiver filters on.
                val baseResponse = intent.getParcelableExtra<ApiResponse<*>>(
                    ProductListRequest.REQUEST_NAME
                )
                // A missing or failed response is ignored, which leaves the loading view showing.
                if (baseResponse != null && baseResponse.getStatus().isSuccess()) {
                    // A null payload passes null on, which renders an empty list and still hides
                    // the loading view.
                    val payload = baseResponse.getPayload() as JalroTixProductsXmlResponse?
                    createProductList(payload?.products)
                }
            }
        }
    }
}
