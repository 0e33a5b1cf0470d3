/*
 * Shows a screen with three debounced actions built around a user selection read from the fragment
 * arguments, and records analytics for the page and for each tap. When the view is created it logs
 * a page-state event. The main button copies the selection with a linked ZEROTRAN product attached
 * and navigates to product setup. The other two buttons open a browser link and the Message Us
 * screen. The product catalogue is taken from the session cache when the fragment is constructed,
 * but the ZEROTRAN lookup runs again on each tap.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.ProductAccount
import app.account.QaoLinkedAccount
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoEasyTranBinding
import app.util.SystemHelper
import analytics.AnalyticsTracker
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import unnamed.AppSession

class QaoEasySaverOpenNewEasyTranFragment : Fragment(), QaoUserSelectionAccess {

    private val appSession = AppSession.getInstance()
    /**
     * Read once, when the fragment object is constructed, so later changes to the session cache
     * reference are not seen; when it is null, zeroTranProduct is always null.
     */
    private val productSummary = UserContext.getInstance().sessionCache.productCategories

    private lateinit var binding: QaoEasyTranBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QaoEasyTranBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // May be null; every later use is null-safe, so the analytics format arguments and
        // relationshipType become null rather than failing.
        val userSelection = getUserSelection(arguments)
        AnalyticsTracker.getInstance().trackQaoState(
            getString(
                R.string.analytics_qao_easy_saver_open_new_easy_tran_page, userSelection?.product?.categoryAnalyticTitle,
                userSelection?.describeProducts()
            ),
            userSelection?.describeProducts(), relationshipType = userSelection?.relationshipType
        )

        binding.easyTranButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(
                    getString(
                        R.string.analytics_qao_existing_easy_tran_open_new_button,
                        userSelection?.product?.categoryAnalyticTitle,
                        userSelection?.product?.analyticsTitle
                    )
                )

            // With no ZEROTRAN product found, linkedAccount is null, and the copy below then sets
            // the selection's linkedAccount to null, replacing any value it already held.
            val linkedAccount = zeroTranProduct?.let {
                QaoLinkedAccount(qaoUserSelection = QaoUserSelection(product = it))
            }
            val bundle = Bundle()
            // With a null userSelection the safe call yields null, so null is what gets stored in
            // the bundle.
            putUserSelection(bundle, userSelection?.copy(linkedAccount = linkedAccount))
            BaseNavigator.createNavigator(this, bundle).navigateToProduct()
        })

        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(
                    getString(
                        R.string.analytics_qao_existing_easy_tran_learn_button,
                        userSelection?.product?.categoryAnalyticTitle,
                        userSelection?.product?.analyticsTitle
                    )
                )

            val systemHelper = SystemHelper(activity)
            systemHelper.openBrowser(getString(R.string.qao_learn_more_about_linked_accounts_link))
        })

        binding.messageUsButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(
                    getString(
                        R.string.analytics_qao_existing_easy_tran_message_us_link,
                        userSelection?.product?.categoryAnalyticTitle,
                        userSelection?.product?.analyticsTitle
                    )
                )

            // Navigates without a bundle, so the user selection is not passed on to Message Us.
            BaseNavigator.createNavigator(this).openMessageUs()
        })
    }

    /**
     * A getter, not a stored value, so each access searches the captured catalogue again.
     */
    private val zeroTranProduct: ProductAccount?
        get() = productSummary?.let { summary ->
            appSession.findProduct(summary, "ZEROTRAN")
        }
}
