/*
 * Lets the user open a rewards site in the browser. A debounced button opens a confirm dialog.
 * Confirming sends a MoreRewardsSsoRequest and swaps the button for a progress spinner. The
 * response comes back as a broadcast, and its URL is opened in the browser. The request is tagged
 * "MoreRewardsActivity", and onPause cancels by that tag; onResume shows the button again, so
 * returning from the browser resets the screen. A successful response with a blank URL shows an
 * error dialog that closes the activity.
 */
package au.com.brirenix.mobile.activity.rewards

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.MoreRewardsIntroBinding
import app.request.MoreRewardsSsoRequest
import app.response.RewardsSsoUrl
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

class MoreRewardsActivity : BaseActivity() {
    private lateinit var binding: MoreRewardsIntroBinding

    private fun showContent() {
        // This tag must match the one in onPause, or the cancel there would not reach this
        // request.
        RequestDispatcher.forTag("MoreRewardsActivity").execute(this, MoreRewardsSsoRequest())
        // With the button hidden, a second request cannot be started until onResume shows the
        // button again.
        binding.btnViewRewards.visibility = GONE
        binding.progressViewRewards.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (setupAborted || shouldSkipSetup()) return

        trackScreenView(getString(R.string.analytics_more_rewards_page_view))
        binding = MoreRewardsIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerTokenReceiver()
        setupNavigationClick()
    }

    override fun onPause() {
        super.onPause()

        // Cancels whatever was dispatched under this tag once the screen leaves the foreground.
        RequestDispatcher.forTag("MoreRewardsActivity").cancel(this)
    }

    override fun onResume() {
        super.onResume()

        // reset to normal state when onResume() is called
        if (setupAborted || shouldSkipSetup()) return

        // The guard above skips this when setup did not run, because binding would be
        // uninitialised and reading it would throw.
        binding.btnViewRewards.visibility = View.VISIBLE
        binding.progressViewRewards.visibility = GONE
    }

    private fun registerTokenReceiver() {
        val tokenRequestReceiver = { context: Context?, intent: Intent? ->
            onTokenRequest(context, intent) }

        // The receiver is not kept in a field. It is given the lifecycle, this activity, and the
        // action string that is also used as the extra key for the response.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest",
            tokenRequestReceiver
        )
    }

    private fun onTokenRequest(context: Context?, intent: Intent?) {
        // get api response and payload from the broadcast
        val response: ApiResponse<RewardsSsoUrl>? = intent?.getParcelableExtra("au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest")
        // A broadcast without a response or payload is ignored. A response whose result is not a
        // success also produces nothing here, not even a dialog.
        val data = response?.payload ?: return
        if (response.result.isSuccess) {
            // A successful response with a null or blank URL cannot be opened, so an error dialog
            // is shown instead, and its button finishes the activity.
            if (data.url.isNullOrBlank()) {
                SystemHelper(this@MoreRewardsActivity).showDialog(
                    getString(R.string.generic_message_oops),
                    getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                    getString(R.string.generic_button_ok),
                    { _: DialogInterface?, _: Int -> finishActivity(this) },
                    null,
                    null
                )
            } else {
                // The check above rules out null, so this cast holds.
                SystemHelper(this@MoreRewardsActivity).openBrowser(data.url as String)
            }
        }
    }

    private fun setupNavigationClick() {
        binding.btnViewRewards.setOnClickListener(DebouncedClickListener { view: View ->
            onNavigationClick(view)
        })
    }

    private fun onNavigationClick(view: View) {
        getAnalytics(this).trackPage(getString(R.string.analytics_more_rewards_navigation_page_view))
        // Cancel only records an interaction. Open records one, then goes through refreshContent
        // to showContent, which starts the request.
        SystemHelper(this@MoreRewardsActivity).showDialog(
            getString(R.string.more_rewards_dialog_header),
            getString(R.string.generic_message_open_in_browser),
            getString(R.string.generic_message_canceltext),
            { _: DialogInterface, _: Int -> // onCancelListener
                onNavigationCancel(this)
            },
            getString(R.string.generic_message_open),
            { _: DialogInterface, _: Int -> // onOkListener
                onContinueConfirmed(this)
            }
        )
    }

    override fun createErrorDialogReceiver(): ErrorDialogReceiver {
        // Unless a receiver was already set, error dialogs get a positive button that finishes
        // this activity.
        return errorDialogReceiver ?: object : ErrorDialogReceiver(this) {
            override fun getPositiveListener(): DialogInterface.OnClickListener? =
                DialogInterface.OnClickListener { _: DialogInterface, _: Int -> finishActivity(this@MoreRewardsActivity) }
        }
    }

    companion object {
        private const val GONE = View.GONE

        /**
         * These companion helpers take the activity as an argument, since companion functions have
         * no instance of their own.
         */
        private fun getAnalytics(activity: MoreRewardsActivity): AnalyticsTracker{
            return activity.analytics
        }

        private fun finishActivity(activity: MoreRewardsActivity) {
            activity.finish()
        }

        private fun onNavigationCancel(activity: MoreRewardsActivity) {
            getAnalytics(activity).trackInteractionOnly(activity.getString(R.string.analytics_more_rewards_navigation_cancel_interation))
        }

        private fun onContinueConfirmed(activity: MoreRewardsActivity) {
            getAnalytics(activity).trackInteractionOnly(activity.getString(R.string.analytics_more_rewards_navigation_continue_interation))
            refreshContent(activity)
        }

        private fun refreshContent(activity: MoreRewardsActivity) {
            activity.showContent()
        }
    }
}
