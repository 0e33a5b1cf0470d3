/*
 * Custom LinearLayout that shows the first notification alert from the shared UserContext as a
 * tile, with a stacked background and a "more" button when further alerts exist. The constructor
 * inflates the layout and wires the click handlers through setupViews, which ends with a first
 * updateView. Nothing here observes the alert list, so the public updateView must be called again
 * to reflect later changes. Tapping the tile either runs onCreditCardAlertClicked for credit card
 * payment alerts or navigates with the alert in a Bundle, optionally reporting the click to
 * analytics. The whole view hides itself when there are no alerts.
 */
package au.com.brirenix.mobile.components

import accounts.UserContext
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.activity.BaseNavigator
import app.features.FeatureFlag
import app.ui.ext.getDefaultValue
import app.util.FeatureToggles
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import com.google.android.material.button.MaterialButton

class StackedNotificationView : LinearLayout {

    /**
     * Defaults to a no-op. The host sets it to handle taps on credit card payment alerts, which
     * skip both navigation and analytics.
     */
    var onCreditCardAlertClicked: () -> Unit = {}
    private val userContext = UserContext.getInstance()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.notification_stacked_view, this)
        latestNotificationTile.apply {
            titleTextView.apply {
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
            }
            setOnClickListener(DebouncedClickListener {
                // Read at tap time, so the tile acts on whichever alert is first in the list when
                // it is tapped, not when it was drawn.
                val alert = latestNotification
                when {
                    alert?.isCreditCardPaymentAlert == true -> onCreditCardAlertClicked()
                    else -> {
                        val arguments = Bundle()
                        arguments.putParcelable("notification_alert", latestNotification)
                        // Analytics runs only behind this flag and only for a non-null alert. The
                        // tracking key joins the home screen name and the alert's analyticsName
                        // with a pipe.
                        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                            val properties = mapOf(context.getString(R.string.analytics_notification_hub_key_notification_click) to "1")
                            latestNotification?.let { alert ->
                                AnalyticsTracker
                                    .getInstance()
                                    .trackAlertInteraction(
                                        "${context.getString(R.string.analytics_appnav_home)}|${alert.analyticsName}",
                                        alert,
                                        properties
                                    )
                            }
                        }
                        // The Bundle carries the alert under "notification_alert" to the navigator
                        // that the factory returns for this view's context.
                        BaseNavigator
                            .factory
                            .getOrCreate(
                                context = this@StackedNotificationView.context,
                                arguments = arguments
                            )
                            .navigate()
                    }
                }
            })
        }
        btnMoreNotifications.setOnClickListener(DebouncedClickListener { BaseNavigator.factory.get(context).showNotifications() })
        updateView()
    }

    @SuppressLint("SetTextI18n")
    fun updateView() {
        if (!userContext.notificationAlerts.isNullOrEmpty()) {
            userContext.notificationAlerts?.apply {
                // With more than one alert, the tile gets bottom padding, and the background tile
                // and more button appear to suggest a stack.
                if (this.count() > 1) {
                    setNotificationTileBottomPadding(resources.getDimension(R.dimen.campfire_spacing_1x).toInt())
                    btnMoreNotifications.visibility = View.VISIBLE
                    notificationBackgroundTile.visibility = View.VISIBLE
                    // Plural suffix for the number of other alerts: 3 alerts leave 2 more, giving
                    // "s"; 2 alerts leave 1, giving no suffix. The count itself fills the
                    // notifications_more string.
                    val s = if ((userContext.notificationAlerts.count() - 1) <= 1) "" else "s"
                    btnMoreNotifications.text = context.getString(
                        R.string.notifications_more,
                        userContext.notificationAlerts.count() - 1
                    ) + s
                } else {
                    setNotificationTileBottomPadding(0)
                    btnMoreNotifications.visibility = View.GONE
                    notificationBackgroundTile.visibility = View.GONE
                }
            }
            // Replaced on every visible update, so any layout params from the parent are
            // overwritten with full width and content height.
            layoutParams =
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            visibility = View.VISIBLE
            notificationsStackedView.visibility = View.VISIBLE
            latestNotificationTile.title = latestNotification?.subject
            // The label is the long-formatted received date, a space, then the received time. If
            // the date is null, the whole label is null.
            latestNotificationTile.label =
                latestNotification?.dateReceived?.let {
                    "${FormatUtils.formatLongDate(it)} " + "${
                        latestNotification?.timeReceived
                    }"
                }
            // Falls back to resources.getDefaultValue() when the alert has no icon.
            latestNotificationTile.iconId = latestNotification?.icon ?: resources.getDefaultValue()
        } else {
            visibility = View.GONE
            notificationsStackedView.visibility = View.GONE
        }
    }

    private fun setNotificationTileBottomPadding(padding: Int) {
        notificationStackTile.setPadding(0, 0, 0, padding)
    }

    /**
     * The first alert in the list is treated as the latest. These getters search the view tree on
     * every access rather than caching.
     */
    private val latestNotification
        get() = userContext.notificationAlerts.firstOrNull()

    private val latestNotificationTile
        get() = findViewById<CampfireTileLabelRow>(R.id.latestNotificationTile)

    private val notificationStackTile
        get() = findViewById<CampfireTile>(R.id.notificationStackTile)

    private val notificationBackgroundTile
        get() = findViewById<LinearLayout>(R.id.notificationBackgroundTile)

    private val btnMoreNotifications
        get() = findViewById<MaterialButton>(R.id.btnMoreNotifications)

    private val notificationsStackedView
        get() = findViewById<LinearLayout>(R.id.notificationsStackedView)
}
