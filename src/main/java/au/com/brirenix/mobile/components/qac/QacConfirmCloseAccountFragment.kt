/*
 * Shows the account being closed for a final check, records analytics, and submits the closure.
 * The CloseAccountModel arrives in the arguments and supplies the tile row text and the analytics
 * parameters. It is wrapped in the close request when confirm is tapped. Once the receiver sees a
 * successful response, the same model is forwarded to the done screen.
 */
package au.com.brirenix.mobile.components.qac

import account.closure.CloseAccountModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.QacConfirmCloseAccountBinding
import app.request.CloseAccountRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.util.AccountImageHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import html.StringUtils

class QacConfirmCloseAccountFragment : BaseFragment(), AnalyticsScreen {

    private var closeAccount: CloseAccountModel? = null

    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: QacConfirmCloseAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QacConfirmCloseAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when absent from the arguments; no analytics task is then sent, and the
        // tile row stays unbound.
        closeAccount = arguments?.getParcelable("BUNDLE_CLOSE_ACCOUNT")
        analytics.trackPage(getString(R.string.analytics_close_account_is_this_right_title))

        closeAccount?.apply {
            val productDescription = productDescription
            val closureReason = closureReason?.reason

            // The task is tracked only when both the product description and the reason text are
            // present. The product value gets a leading semicolon and is lowercased, so "Everyday
            // Account" becomes ";everyday account".
            if (productDescription != null && closureReason != null)
                analytics.trackTaskWithFeature(
                    taskType = getString(R.string.analytics_close_account_feature_title),
                    stage = getString(R.string.site_cat_custom_task_confirmed),
                    params = mapOf(
                        "&&products:" to ";${productDescription.lowercase()}",
                        "app.accountclosereason" to closureReason
                    )
                )
        }

        // Registered before any submit can dispatch, so the close response always has a listener.
        registerReceiver()

        bindCloseAccount()
        setupConfirmButton()
    }

    /**
     * Initialized at construction like any property initializer, so it is ready in onViewCreated
     * even though it is declared below it.
     */
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()


    private fun setupConfirmButton() {
        binding.confirmButton.setOnClickListener(DebouncedClickListener {
            showSubmitLoading()
        })
    }

    private fun showSubmitLoading() {
        val localContext = context ?: return

        // Without a model from the arguments, an empty CloseAccountModel is sent.
        val request = CloseAccountRequest(closeAccount ?: CloseAccountModel())

        RequestDispatcher
            .withTag("QacConfirmCloseAccountFragment")
            .dispatch(localContext, request)

        // The dialog cannot be cancelled and is keyed to the request's action name.
        loadingDialog = ReceiverProgressDialogBuilder(localContext).apply {
            addAction(getString(R.string.generic_message_loading), request.actionName)
            setCancelableFlag(false)
            create()
            show()
        }
    }

    private fun bindCloseAccount() {
        closeAccount?.apply {
            binding.tileRow.apply {
                // A null account number is looked up as an empty string.
                iconId = AccountImageHelper.getInstance()
                    .getAccountIconResource(accountNumber.orEmpty())
                // Falls back to the product description when there is no nickname.
                title = accountNickname ?: productDescription
                // Null parts are dropped and the rest are joined by a newline, so only the account
                // number line or only the description line may appear.
                subtitle = listOfNotNull(accountNumber, StringUtils.toTitleCase(productDescription)).joinToString("\n")
            }
        }
    }

    private fun registerReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "QacCloseAccountRequest"
        ) { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra("QacCloseAccountRequest")
            val status = response?.status

            // A failed or missing response leaves the user on this screen with no navigation.
            if (response == null || status == null || !status.isSuccess) return@LifecycleAwareBroadcastReceiver

            val bundle = createParcelableBundle("BUNDLE_CLOSE_ACCOUNT", closeAccount)

            BaseNavigator
                .obtainFromFragment(this, bundle)
                .navigateToCloseAccountDone()
        }
    }

    companion object
}
