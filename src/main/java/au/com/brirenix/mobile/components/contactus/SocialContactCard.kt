/*
 * A contact card variant for social channels that lets the base card bind its attributes first. It
 * then hides the part-one action text, forces the keyline and both social buttons visible, and
 * replaces the part-one and secondary listeners with debounced handlers. Each handler logs an
 * analytics event, then opens the channel's app link if some activity can handle it, or else
 * offers the channel's web URL through a browser prompt.
 */
package au.com.brirenix.mobile.components.contactus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import analytics.AnalyticsTracker
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener

class SocialContactCard : ContactCard {

    /**
     * This is read only from click handlers, which run after construction. That matters because
     * bindAttributes runs during the base constructor, before this initializer.
     */
    private val analyticsTracker = AnalyticsTracker.getInstance()

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    /**
     * Every Int parameter is a string resource id that is resolved here, not a literal value.
     */
    private fun launchSocialMedia(context: Context, application: Int, urlMessage: Int, url: Int, analyticsTracking: Int) {
        analyticsTracker.trackSocial(context.getString(analyticsTracking))

        val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(application)))
        if (launchIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(launchIntent)
        } else {
            SystemHelper(context).promptOpenUrl(context.getString(R.string.generic_open_in_browser), context.getString(urlMessage), context.getString(url))
        }
    }

    override fun bindAttributes(context: Context, attrs: AttributeSet) {
        super.bindAttributes(context, attrs)

        binding.run {
            txtContactCardActionPartOne.visibility = View.GONE
            imgContactCardKeyline.visibility = View.VISIBLE
            contactCardFacebook.visibility = View.VISIBLE
            contactCardTwitter.visibility = View.VISIBLE
        }

        onCardActionPartOneClicked = DebouncedClickListener { launchSocialMedia(context, R.string.contactus_socialmedia_facebook_application, R.string.contactus_socialmedia_facebook_url_message, R.string.contactus_socialmedia_facebook_url, R.string.contactus_socialmedia_facebook) }
        onSecondaryActionClicked = DebouncedClickListener { launchSocialMedia(context, R.string.contactus_socialmedia_twitter_application, R.string.contactus_socialmedia_twitter_url_message, R.string.contactus_socialmedia_twitter_url, R.string.contactus_socialmedia_twitter) }
    }
}
