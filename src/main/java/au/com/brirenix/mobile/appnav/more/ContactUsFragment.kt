/*
 * Builds a contact screen from a view binding and wires each row to a debounced click action. A
 * chat tile is shown only when chat is enabled, the primary PAN is matched and the service level
 * is not ACTIVE. The four phone rows are each titled with their formatted number and send the same
 * number to a shared listener, which logs the dial and then asks SystemHelper to confirm the call.
 * The social rows try an app URI and fall back to a browser prompt. onViewCreated picks the
 * toolbar by device type, and onResume marks the More tab.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import au.com.brirenix.mobile.R
import app.activity.BaseNavigator
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import accounts.UserContext
import analytics.AnalyticsTracker
import app.binding.CampfireContactUsAppNavBinding
import app.config.FeatureState
import app.util.DeviceInfo
import app.util.SystemHelper
import java.util.Locale

internal class ContactUsFragment : AppNavFragment() {

    private val deviceInfo = DeviceInfo.getInstance()
    private val analytics = AnalyticsTracker.getInstance()
    /**
     * Fills the call-title template with the given number. Locale.US keeps any locale-sensitive
     * format specifiers in the template on US conventions, whatever the device locale is.
     */
    private fun formatCallTitle(number: String): String = String.format(Locale.US, getString(R.string.contactus_campfire_call), number)

    // Opens the app link if something can handle it, otherwise offers to open the web page
    private fun Context.openLinkOrFallback(
        @StringRes appUrlRes: Int,
        @StringRes messageRes: Int,
        @StringRes urlRes: Int,
        @StringRes trackingRes: Int
    ) {
        // The social event is logged before the handler lookup, so it is recorded on both the app
        // path and the browser path.
        analytics.trackSocial(getString(trackingRes))
        val appIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse(getString(appUrlRes)))
        // resolveActivity returns null when no installed activity handles the parsed URI. Calling
        // startActivity without this check would throw ActivityNotFoundException.
        if (appIntent.resolveActivity(packageManager) != null) {
            startActivity(appIntent)
        } else {
            // This fallback asks the user before opening the web URL, using the message resource
            // that matches the chosen network.
            SystemHelper(this).promptOpenUrl(
                getString(R.string.generic_open_in_browser),
                getString(messageRes),
                getString(urlRes)
            )
        }
    }

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated with attachToParent set to false because the fragment framework
        // attaches the returned root itself.
        val binding = CampfireContactUsAppNavBinding.inflate(inflater, container, false)

        val chatTile = binding.chatTile
        // For example, with chat enabled and the PAN matched, service level ACTIVE gives GONE and
        // any other level gives VISIBLE. If either chat check fails, the tile is always GONE.
        chatTile.visibility = if (isChatAvailable() && !isAccountActive()) View.VISIBLE else View.GONE
        chatTile.setOnClickListener(DebouncedClickListener {
            // The tile's context is null-checked so that a click arriving after the view is
            // detached does nothing.
            chatTile.context?.let {
                analytics.trackTaskCommenced(it.getString(R.string.analytics_ask_us_contact_task))
                // The chat screen is reached through its navigator route.
                BaseNavigator.obtain(this).openMessageUs()
            }
        })

        val personalNumberRow = binding.personalNumberRow
        // The same number string is used both for the visible title and as the dial target, so the
        // two cannot drift apart.
        personalNumberRow.title = formatCallTitle(getString(R.string.contactus_personal_number))

        personalNumberRow.setOnClickListener(
            makeCallClickListener(
                getString(R.string.contactus_personal_number),
                getString(R.string.contactus_personal_title)
            )
        )

        val businessNumberRow = binding.businessBankingNumberRow
        businessNumberRow.title =
            formatCallTitle(getString(R.string.contactus_business_banking_number))
        businessNumberRow.setOnClickListener(
            makeCallClickListener(
                getString(R.string.contactus_business_banking_number),
                getString(R.string.contactus_business_banking_title)
            )
        )

        val internationalNumberRow = binding.internationalCallersNumberRow
        internationalNumberRow.title =
            formatCallTitle(getString(R.string.contactus_international_callers_number))
        internationalNumberRow.setOnClickListener(
            makeCallClickListener(
                getString(R.string.contactus_international_callers_number),
                getString(R.string.contactus_campfire_international_callers_title)
            )
        )

        val feedbackNumberRow = binding.feedbackNumberRow
        feedbackNumberRow.title = formatCallTitle(getString(R.string.contactus_feedback_number))
        feedbackNumberRow.setOnClickListener(
            makeCallClickListener(
                getString(R.string.contactus_feedback_number),
                getString(R.string.contactus_feedback_title)
            )
        )

        // This row only offers the online feedback page, through a confirmation prompt rather than
        // opening it directly.
        binding.feedbackSecondaryActionRow.setOnClickListener(DebouncedClickListener {
            context?.let {
                SystemHelper(it).promptOpenUrl(
                    getString(R.string.generic_open_in_browser),
                    getString(R.string.contactus_feedback_online_url_message),
                    getString(R.string.contactus_feedback_online_url)
                )
            }
        })

        binding.socialMediaFacebookRow.setOnClickListener(DebouncedClickListener {
            context?.openLinkOrFallback(
                R.string.contactus_socialmedia_facebook_application,
                R.string.contactus_socialmedia_facebook_url_message,
                R.string.contactus_socialmedia_facebook_url,
                R.string.contactus_socialmedia_facebook
            )
        })

        binding.socialMediaTwitterRow.setOnClickListener(DebouncedClickListener {
            context?.openLinkOrFallback(
                R.string.contactus_socialmedia_twitter_application,
                R.string.contactus_socialmedia_twitter_url_message,
                R.string.contactus_socialmedia_twitter_url,
                R.string.contactus_socialmedia_twitter
            )
        })

        binding.socialMediaInstagramRow.setOnClickListener(DebouncedClickListener {
            context?.openLinkOrFallback(
                R.string.contactus_socialmedia_instagram_application,
                R.string.contactus_socialmedia_instagram_url_message,
                R.string.contactus_socialmedia_instagram_url,
                R.string.contactus_socialmedia_instagram
            )
        })

        // Unlike the social rows, this button opens its link through SystemHelper.openLink with no
        // app-resolution step.
        binding.contactUsMoreButton.setOnClickListener(DebouncedClickListener {
            context?.let {
                SystemHelper(it).openLink(
                    getString(R.string.contactus_more_link)
                )
            }
        })

        return binding.root
    }

    /**
     * Each call row gets its own listener that captures its number and title. The title is passed
     * to analytics only and is not dialled.
     */
    private fun makeCallClickListener(number: String, title: String): View.OnClickListener =
        DebouncedClickListener {
            // A null activity means the fragment is detached, so the click is ignored.
            activity?.let {
                // The activity's current title is recorded as the screen the dial came from.
                analytics.trackDialedNumber(number, title, it.title.toString())
                SystemHelper(it).confirmCall(number)
            }
        }

    private fun isChatAvailable() = (UserContext.getInstance().getUserSummary().isChatEnabled() && UserContext.getInstance().isPrimaryPanMatched())

    private fun isAccountActive() = (UserContext.getInstance().getServiceLevel() == FeatureState.ACTIVE)

    override fun onResume() {
        super.onResume()
        setParentNavigationTab(R.id.navigationMore)
    }

    override val viewToPadId: Int get() = R.id.fragmentContactUsPaddedScrollView

    override val title: String get() = resources.getString(R.string.contactus_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Phones show the fragment's own toolbar. On other devices the toolbar is hidden.
        if (deviceInfo.isPhoneDevice(requireContext())) {
            setupToolbar()
        } else {
            hideFragmentToolbar()
        }
    }
}
