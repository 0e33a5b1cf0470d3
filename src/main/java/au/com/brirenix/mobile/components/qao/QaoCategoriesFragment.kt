/*
 * Shows the QAO account categories as a list, loading them with a products request when the shared
 * session has none yet. When the view is created, a broadcast receiver is registered first. Then
 * the cached categories are shown, or the request is sent. The receiver clears the in-progress
 * flag and reads the categories from the session again when the request succeeds. The in-progress
 * flag survives recreation only when the saved state came from this process. Tapping a category
 * opens either its single product or a product list, and a service error dialog finishes the
 * activity.
 */
package au.com.brirenix.mobile.components.qao

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import accounts.SimpleNamed
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.adapters.CampfireCategoryListAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.QaoCategoriesBinding
import app.nav.GenosetDoneGoalsAction
import app.request.ProductsRequest
import app.response.AccountCategories
import app.response.AccountSet
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import unnamed.AppSession
import app.util.fromThisProcess
import app.util.putProcessId

class QaoCategoriesFragment : BaseFragment(), AnalyticsScreen, SimpleNamed, QaoUserSelectionAccess {

    private lateinit var binding: QaoCategoriesBinding

    /**
     * The categories are read from this shared session, not from the request's response.
     */
    private val viewModel: AppSession = AppSession.getInstance()

    private var adapter: CampfireCategoryListAdapter? = null

    // Set while the products request is running so it is not sent twice.
    private var requestInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored within the same process so a recreated fragment waits for the request already
        // running instead of sending a second one.
        requestInProgress = savedInstanceState.fromThisProcess()
            ?.getBoolean(BUNDLE_REQUEST_IN_PROGRESS, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QaoCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_REQUEST_IN_PROGRESS, requestInProgress)
        // This is paired with fromThisProcess in onCreate, so a bundle restored after the process
        // was killed resets the flag to false.
        outState.putProcessId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val analytics = AnalyticsTracker.getInstance()
        analytics.trackPage(getString(R.string.analytics_qao_categories_page))

        // Registered before any request is sent so the result broadcast is not missed; it is tied
        // to the view lifecycle.
        registerReceiver()
        // There are three cases: categories cached means show them now; none cached and no request
        // running means send one; a request already running means do nothing and wait for the
        // receiver.
        when {
            viewModel.getAccountCategories() != null -> showCategories()
            requestInProgress.not() -> requestCategories()
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ServiceErrorReceiver(activity)
    }

    private fun requestCategories() {
        context?.let { context ->
            binding.progressBar.visibility = View.VISIBLE
            binding.categoriesParent.visibility = View.GONE
            // The flag is set before dispatch and cleared only by the receiver, so a second
            // onViewCreated during the request does not send it again.
            requestInProgress = true
            RequestDispatcher[simpleNameOf()].execute(context, ProductsRequest())
        }
    }

    private fun onCategoryClicked(category: AccountSet) {
        context?.let { context ->
            val session = AppSession.getInstance()
            // The destination and finish action are stored on the session before navigating, for
            // both branches.
            session.setDestination(AppSession.Destination.QAO)
            session.setFinishAction(GenosetDoneGoalsAction())

            val bundle = Bundle()
            // For example, a category with exactly one account skips the list and opens that
            // account's product. A category with zero or several accounts goes to the else branch
            // and is passed whole under BUNDLE_CATEGORY.
            if (category.accounts.size == 1) {
                putUserSelection(bundle, QaoUserSelection(category.accounts.first()))
                BaseNavigator.obtain(this, bundle).navigateToProduct()
            } else {
                bundle.putParcelable(BUNDLE_CATEGORY, category)
                BaseNavigator.obtain(this, bundle).navigateToCategoriesProductList()
            }
            AnalyticsTracker.getInstance()
                .trackInteractionOnly(getString(R.string.analytics_qao_select_category, category.accountStatus))
        }
    }

    private fun showCategories() {
        context?.let { context ->
            viewModel.getAccountCategories()?.let { categories ->
                binding.heading.pageHeaderText = categories.categoryMenuSubTitle
                binding.progressBar.visibility = View.GONE
                binding.categoriesParent.visibility = View.VISIBLE

                // An empty category list shows the empty text in place of the list, and no adapter
                // is created.
                if (categories.categories.size == 0) {
                    binding.emptyText.visibility = View.VISIBLE
                    binding.categories.visibility = View.GONE
                } else {
                    binding.emptyText.visibility = View.GONE
                    binding.categories.visibility = View.VISIBLE
                    // A new adapter is built on each call, so showing the categories again
                    // replaces the earlier one.
                    adapter = CampfireCategoryListAdapter(categories.categories, ::onCategoryClicked)
                    binding.categoriesList.adapter = adapter
                    binding.categoriesList.layoutManager = LinearLayoutManager(context)
                }
            }
        }
    }

    private fun registerReceiver() {
        // Shows the categories once the products request has succeeded.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
            ProductsRequest.ACTION_NAME) { _, intent ->
            requestInProgress = false

            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>?>(ProductsRequest.ACTION_NAME)
            // A missing extra or a missing response counts as failure, and then the views are left
            // as they are.
            val isSuccess: Boolean = apiResponse?.response?.isSuccess ?: false
            if (isSuccess) {
                showCategories()
            }
        }
    }

    /**
     * The dialog's positive button finishes the hosting activity, not just this fragment.
     */
    class ServiceErrorReceiver(private val activity: Activity) : ErrorDialogReceiver(activity) {
        override fun getPositiveListener(): DialogInterface.OnClickListener? {
            return DialogInterface.OnClickListener { dialog, id -> finishActivity(activity, dialog, id) }
        }

        private fun finishActivity(activity: Activity, dialog: DialogInterface, id: Int) {
            activity.finish()
        }
    }

    companion object {

        /**
         * This is the saved-state key for requestInProgress. It is read in onCreate and written in
         * onSaveInstanceState.
         */
        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"
        private const val BUNDLE_CATEGORY = "BUNDLE_CATEGORY"
    }
}
