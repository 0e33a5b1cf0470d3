/*
 * Shows one notification alert on a detail screen. onViewCreated takes the alert from the fragment
 * arguments or, failing that, from the user's stored alerts, then calls onAlertReady to fill the
 * views and record analytics. An alert flagged to update status on read is removed from the stored
 * list and an alert action is dispatched. One feature toggle chooses between campaign analytics
 * calls that pass the alert itself and plain interaction or page-view tracking. Views are found
 * through getters on each access, so they are null while the fragment has no view.
 */
package au.com.brirenix.mobile.appnav.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.activity.BaseNavigator
import app.binding.CampfireNotificationDetailBinding
import app.features.FeatureFlag
import app.nav.FinishActivityAction
import app.ui.ext.setConfirmButton
import app.ui.ext.setNavigateButton
import app.util.FeatureToggles
import app.util.FormatUtils
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.more.NotificationActionFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import com.google.android.material.button.MaterialButton

class UnreadNotificationDetailsFragment : NotificationActionFragment() {

    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Route parameters come from the hosting activity's intent extras, not the fragment arguments;
     * a missing key or any value that isn't a HashMap gives null.
     */
    override fun getExtras(): HashMap<*, *>? {
        val params =
            activity?.intent?.extras?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS")
        return if (params is HashMap<*, *>) params else null
    }

    /**
     * A null alert is accepted: each field falls back to empty text or the default notification
     * icon.
     */
    private fun bindAlert(alert: NotificationAlert?) {
        topRow?.iconId = getIconId(alert)
        topRow?.label = formatReceivedDateTime(alert)
        topRow?.title = getSubjectText(alert)

        bottomRow?.text = getDetailsText(alert)

        // The button is hidden before bindActionButton runs, so it stays hidden unless that call
        // shows it again.
        actionButton?.visibility = View.GONE
        bindActionButton(alert, actionButton) {
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                alert?.let {
                    analytics.trackNotificationAlertInteraction(
                        getString(
                            R.string.analytics_notification_hub_detail_action_button_name_click,
                            it.actions.firstOrNull { action -> action.isPrimaryAction }?.title?.lowercase()
                        ), it)
                }
            } else {
                analytics.trackInteractionOnly(getString(R.string.analytics_notification_hub_detail_action_button_click))
            }
        }
    }

    /**
     * Gives an empty string when the alert or its received date is missing; otherwise it gives the
     * long-formatted date, a space, then timeReceived as stored.
     */
    private fun formatReceivedDateTime(alert: NotificationAlert?): String {
        if (alert == null) return ""
        val date = alert.dateReceived ?: return ""
        return "${FormatUtils.formatLongDate(date)} ${alert.timeReceived}"
    }

    /**
     * Views are bound before the read-status update, so the screen shows the alert even after it
     * leaves the stored list.
     */
    override fun onAlertReady() {
        bindAlert(alert)

        alert?.apply {
            // Only an explicit true counts; null is treated like false.
            if (updateStatusWhenRead == true) {
                UserContext.getInstance().notificationAlerts?.remove(this)
                // The qualified this passes the fragment's alert property, because inside apply
                // this is the alert.
                dispatchAlertAction(this@UnreadNotificationDetailsFragment.alert)
            }

            // This map is only sent by the page-view call in the else branch.
            val event = mapOf(
                getString(R.string.analytics_notification_hub_key_notification_click) to "1",
                getString(R.string.analytics_notification_hub_key_notification_name) to analyticsName
            )
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                analytics.trackNotificationAlertState(getString(R.string.analytics_notification_hub_page_notification_detail), this)
            } else {
                analytics.trackPageView(
                    getString(R.string.analytics_notification_hub_page_notification_detail),
                    event
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without attaching to the container; only its root view is kept.
        CampfireNotificationDetailBinding.inflate(inflater, container, false).apply {
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
            val toolbar = toolbar
            if (toolbar != null) {
                val btnConfirm = toolbar.findViewById<ImageButton>(R.id.btnConfirm)
                // The close icon goes on the right when the toolbar's confirm button is showing,
                // and in the left navigate slot otherwise; both run closeButton.
                if (btnConfirm != null && btnConfirm.visibility == View.VISIBLE) {
                    toolbar.setConfirmButton(
                        iconId = R.drawable.action_ui_close_24,
                        rightButtonAction = ::closeButton
                    )
                } else {
                    toolbar.setNavigateButton(
                        iconId = R.drawable.action_ui_close_24,
                        leftButtonAction = ::closeButton
                    )
                }
            }
        }

        alert = arguments?.getParcelable("notification_alert")

        // Not passed in the arguments: look the alert up in the stored notifications.
        if (alert == null) {
            // The notification action is dispatched before the lookup in the user's stored alerts.
            dispatchNotificationAction()
            alert = findMatchingAlert(UserContext.getInstance().notificationAlerts)
        }

        setFinishAction(FinishActivityAction())
        setupAllNotificationsButton()
        onAlertReady()

        // The superclass call comes last, after the alert has been resolved and bound.
        super.onViewCreated(view, savedInstanceState)
    }

    private val allNotificationsButton: MaterialButton?
        get() = view?.findViewById(R.id.btnNotificationDetailAllNotifications)

    private fun getDetailsText(alert: NotificationAlert?) = alert?.details ?: ""

    private fun getIconId(alert: NotificationAlert?) = alert?.icon ?: R.drawable.picto_ui_notification_32

    private fun getSubjectText(alert: NotificationAlert?) = alert?.subject ?: ""

    private val actionButton
        get() = view?.findViewById<MaterialButton>(R.id.btnNotificationActionButton)

    override val viewToPadId: Int get() = R.id.campfireNotificationDetailScrollViewRootView

    private val bottomRow
        get() = view?.findViewById<TextView>(R.id.notificationDetailBottomRow)

    private val topRow: CampfireTileLabelRow?
        get() = view?.findViewById(R.id.notificationDetailTopRow)

    /**
     * The toolbar belongs to the activity, so it is searched in the activity's views, not the
     * fragment's.
     */
    private val toolbar
        get() = activity?.findViewById<Toolbar?>(R.id.toolbar_parent)

    private fun setupAllNotificationsButton() {
        // The debounced listener stops fast repeat taps from finishing and navigating twice.
        allNotificationsButton?.setOnClickListener(DebouncedClickListener {
            activity?.finish()
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                alert?.let {
                    analytics.trackNotificationAlertInteraction(
                        getString(R.string.analytics_new_notification_all_notification_action_button_click), it)
                }
            }
            // Navigation runs after finish() on the same tap; the navigator is built from this
            // fragment.
            BaseNavigator.obtainWithArguments(this).navigate()
        })
    }

    private fun closeButton() {
        // Both branches finish the activity; the toggle only decides whether the close tap is
        // logged with the alert.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
            alert?.let {
                analytics.trackNotificationAlertInteraction(
                    getString(R.string.analytics_new_notification_close_action_button_click), it)
            }
            activity?.finish()
        } else {
            activity?.finish()
        }
    }
}
