/*
 * Shows the rewards screen, whose one button requests a rewards sign-on URL and opens it in a
 * custom tab once the user confirms in a dialog. Continue in that dialog hides the button, shows a
 * cancelable loading dialog and dispatches a MoreRewardsSsoRequest under the tag
 * "MoreRewardsFragment". A broadcast receiver registered in onCreate listens for the same action
 * string the loading dialog is tied to. It reads the ApiResponse extra stored under that key and
 * passes successful responses to handleSuccessResponse. Cancelling the loading dialog cancels
 * requests under that tag, and each onResume makes the button visible again.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.MoreRewardsBinding
import app.request.MoreRewardsSsoRequest
import app.response.RewardsSsoUrl
import app.ui.ReceiverProgressDialogBuilder
import app.util.CustomTabsLauncher
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver

class MoreRewardsFragment : AppNavFragment() {

    /**
     * Assigned a new builder each time the loading dialog is shown; earlier instances are not
     * reused.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Assigned in onCreateView; reading it earlier throws, so view work must stay in onViewCreated
     * or later.
     */
    private lateinit var binding: MoreRewardsBinding

    override val viewToPadId: Int get() = R.id.fragmentMoreRewardsPaddedScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so the receiver is in place before the
        // button can dispatch a request.
        registerReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MoreRewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_more_rewards_page_view))
        // Restores the button that executeRewardsRequest hides, so the user can start again
        // whenever the screen resumes, for example after returning from the custom tab.
        binding.viewRewardsButton.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewRewardsButton()
        setupToolbar()
    }

    private fun executeRewardsRequest() {
        // Hidden so a second request cannot be started while one is pending.
        binding.viewRewardsButton.visibility = View.GONE
        showLoadingDialog()

        // Dispatch needs a Context; without one nothing is sent.
        context?.let {
            RequestDispatcher
                .forTag("MoreRewardsFragment")
                .dispatch(it, MoreRewardsSsoRequest())
        }
    }

    private fun showLoadingDialog() {
        context?.let { context ->
            loadingDialog = ReceiverProgressDialogBuilder(context).also {
                // The dialog is tied to the same action string that registerReceivers listens on,
                // with the generic loading text as its message.
                it.addAction(
                    getString(R.string.generic_message_loading),
                    "au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest"
                )

                // Cancelable so the user can back out; cancelling runs onLoadingCancelled, which
                // cancels the pending request by tag.
                it.setCancelableFlag(true)
                it.setOnCancelListener { onLoadingCancelled(context, it) }
                it.show()
            }
        }
    }

    private fun setupViewRewardsButton() {
        binding.viewRewardsButton.setOnClickListener(DebouncedClickListener { view ->
            AnalyticsTracker.getInstance()
                .trackPage(getString(R.string.analytics_more_rewards_navigation_page_view))
            // Only the second callback leads to the request; the first just records a cancel
            // interaction.
            val campfireDialogFragment = CampfireDialogFragment(
                getString(R.string.more_rewards_dialog_header),
                getString(R.string.generic_message_open_in_browser),
                getString(R.string.generic_message_canceltext),
                getString(R.string.generic_message_open),
                { _, _ -> onCancelClicked() },
                { _, _ -> onContinueClicked() })

            // Shown on childFragmentManager, tagged with this class's simple name.
            campfireDialogFragment.show(childFragmentManager, this.javaClass.simpleName)
        })
    }

    private fun onCancelClicked() {
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(getString(R.string.analytics_more_rewards_navigation_cancel_interation))
    }

    private fun onContinueClicked() {
        AnalyticsTracker.getInstance()
            .trackInteractionOnly(getString(R.string.analytics_more_rewards_navigation_continue_interation))
        executeRewardsRequest()
    }

    /**
     * The DialogInterface is not used; cancellation goes by the shared tag, so it affects anything
     * dispatched under "MoreRewardsFragment".
     */
    private fun onLoadingCancelled(context: Context, dialogInterface: DialogInterface) {
        RequestDispatcher
            .forTag("MoreRewardsFragment")
            .cancel(context)
    }

    private fun registerReceivers() {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest"
        ) { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest")
                ?.let {
                    // Only responses whose isSuccess is exactly true are handled here. A false or
                    // null result, or a missing extra, does nothing in this receiver.
                    if (it.response?.isSuccess == true) {
                        handleSuccessResponse(it)
                    }
                }
        }
    }

    private fun handleSuccessResponse(response: ApiResponse<*>) {
        // The data is cast to a nullable RewardsSsoUrl, so null data gives a null url and leads to
        // the error branch below.
        val url = (response.data as RewardsSsoUrl?)?.url

        // A null, empty or whitespace-only url shows an error dialog with only an OK button
        // instead of opening anything.
        if (url.isNullOrBlank()) {
            val campfireDialogFragment = CampfireDialogFragment(
                getString(R.string.generic_message_oops),
                getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                getString(R.string.generic_button_ok)
            )
            campfireDialogFragment.show(childFragmentManager, javaClass.simpleName)
        } else {
            context?.let {
                CustomTabsLauncher.getOrCreate(it)
                    .openUrl(Uri.parse(url))
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the inherited receiver if one is already set. Otherwise it builds a
        // ViewDismissHandler from the activity and this fragment's current view, which may be null
        // before onCreateView.
        return serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)
    }

    override val title: String get() {
        return resources.getString(R.string.more_rewards_activity_title)
    }

    companion object
}
