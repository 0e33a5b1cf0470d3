/*
 * Shows a screen of data-sharing options. Most rows and buttons open a browser prompt; its
 * callback sends a session transfer request for a chosen open banking page and swaps the scroll
 * view for a loading indicator. A broadcast receiver tied to the view's lifecycle picks up the
 * response. It opens the returned target URL in the browser only when the status is a success and
 * the URL isn't blank, and it shows the scroll view again in every case. Two buttons open fixed
 * links from string resources instead.
 */
package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.ManageDataSharingBinding
import app.request.SessionTransferRequest
import app.response.TargetUrlResponse
import app.sharing2.OpenBankingPage
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper

@Keep
class ManageDataSharingFragment : AppNavFragment() {
    private lateinit var binding: ManageDataSharingBinding
    /**
     * Nullable so dismissDialog does nothing when no dialog exists; set to null in onDestroy.
     */
    private var dialogBuilder: ReceiverProgressDialogBuilder? = null

    override val title: String get() {
        return resources.getString(R.string.data_sharing_manage_title)
    }

    override val viewToPadId: Int get() = R.id.fragmentManageDataSharingScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        binding = ManageDataSharingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        dialogBuilder = null
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause keeps a dialog from staying up once the screen is no longer in
        // front.
        dismissDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // Handle learn more button
        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            launchLearnMoreFlow()
        })

        // Handle manage button
        binding.manageButton.setOnClickListener(DebouncedClickListener {
            executeSessionTransferRequest(OpenBankingPage.OBSharingDashboard)
        })

        // Handle joint accounts notifications
        binding.jointAccountsNotificationsRow.setOnClickListener(DebouncedClickListener {
            executeSessionTransferRequest(OpenBankingPage.OBNotificationManagement)
        })

        // Handle joint accounts preferences
        binding.jointAccountsPreferencesRow.setOnClickListener(DebouncedClickListener {
            executeSessionTransferRequest(OpenBankingPage.OBJointAccountPreferences)
        })

        // Handle view approval requests
        binding.viewApprovalRequestsButton.setOnClickListener(DebouncedClickListener {
            launchViewApprovalRequests()
        })

        // Handle delegates preferences
        binding.delegatesTilePreferencesRow.setOnClickListener(DebouncedClickListener {
            executeSessionTransferRequest(OpenBankingPage.OBAccountDelegate)
        })

        // Register broadcast receivers
        registerReceivers()
    }

    private fun registerReceivers() {
        context?.let {
            // Registered with the view's lifecycle, so it stops receiving when the view is
            // gone. The action and the extra key are the same string and must stay matched with
            // the sender.
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "SessionTransferRequest") { _, intent ->
                val response: ApiResponse<*>? = intent?.getParcelableExtra("SessionTransferRequest")
                (response?.body as TargetUrlResponse?)?.let { body ->
                    body.targetUrl?.let { url ->
                        if (response?.status?.isSuccess == true && !url.isBlank()) {
                            // Both checks must pass: a failed status or a blank URL skips the
                            // launch but still resets the views below.
                            launchSessionTransferURL(url)
                        }
                    }
                }

                // These two lines run whether or not a URL was launched, so a failed or empty
                // response still takes the screen off the loader.
                binding.loadingIndicator.visibility = View.GONE
                binding.scrollView.visibility = View.VISIBLE
            }
        }
    }

    private fun dismissDialog() {
        dialogBuilder?.dismiss()
    }

    private fun executeSessionTransferRequest(page: OpenBankingPage) {
        // The request is built and sent only inside the callback given to openInBrowserPrompt, not
        // when the row is tapped.
        SystemHelper(context).openInBrowserPrompt { _, _ ->
            val sessionTransferRequest = SessionTransferRequest(page)

            // Show the loading indicator
            binding.loadingIndicator.visibility = View.VISIBLE
            // Hidden here and made visible again only by the receiver in registerReceivers once a
            // response arrives.
            binding.scrollView.visibility = View.GONE

            // Send the request
            context?.let {
                // Tagged with the fragment's simple class name.
                RequestDispatcher.withTag(ManageDataSharingFragment::class.simpleName).send(it, sessionTransferRequest)
            }
        }
    }

    private fun launchLearnMoreFlow() {
        // Opens a fixed link from a string resource; unlike the manage rows, it sends no request
        // and doesn't touch the loading views.
        SystemHelper(context).openLink(getString(R.string.data_sharing_manage_button_link))
    }

    private fun launchSessionTransferURL(url: String) {
        SystemHelper(context).openBrowser(url)
    }

    private fun launchViewApprovalRequests() {
        SystemHelper(context).openLink(getString(R.string.data_sharing_view_approval_requests_link))
    }
}
