/*
 * Renders each notification alert as a tile row showing its subject, icon and received time, with
 * a chevron accessory. Tapping a row first opens the alert screen through the navigator for the
 * parent fragment, passing the alert in a bundle. It then reports the tap to analytics, choosing
 * the event type from a feature toggle.
 */
package app.adapters

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.features.FeatureFlag
import app.ui.ext.createParcelableBundle
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.NotificationAlert

open class NotificationAlertRenderer(
    val parentFragment: Fragment,
    private val context: Context,
    private val analyticsPageName: String
) :
    CampfireInfinityScrollAdapter<NotificationAlert>() {

    override fun createView(itemData: NotificationAlert): View {
        return CampfireTileLabelRow(context).apply {
            title = itemData.subject
            accessory = CampfireTileAccessoryType.CHEVRON
            iconId = itemData.icon
            label = itemData.timeReceived
            setOnClickListener(DebouncedClickListener {
                // The alert is passed under the key "notification_alert", so the opened screen
                // must read it from that key.
                BaseNavigator.getOrCreateForFragment(
                    parentFragment,
                    createParcelableBundle("notification_alert", itemData)
                ).openNotificationAlert()

                // Both branches build the same page name: the page name, a pipe, the alert's
                // analytics name, and then the chevron string appended with no separator. Example:
                // page "hub" and alert "promo" give "hub|promo" followed by that string.
                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                    // Only this branch passes the alert itself, plus a custom entry that maps the
                    // click key to "1".
                    AnalyticsTracker.getInstance().trackAlertInteraction(
                        pageName = "$analyticsPageName|${itemData.analyticsName}" + it.context.getString(
                            R.string.analytics_unread_notification_list_chevron
                        ),
                        notificationAlert = itemData,
                        customData = mapOf(
                            it.context.getString(R.string.analytics_notification_hub_key_notification_click) to "1"
                        )
                    )
                } else {
                    AnalyticsTracker.getInstance().trackInteractionOnly(
                        interactionString = "$analyticsPageName|${itemData.analyticsName}" + it.context.getString(
                            R.string.analytics_unread_notification_list_chevron
                        )
                    )
                }
            })
        }
    }
}
