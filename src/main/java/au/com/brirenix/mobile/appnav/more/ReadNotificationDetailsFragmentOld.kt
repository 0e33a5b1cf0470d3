/*
 * Shows one NotificationAlert as rows for subject, category, date and message, and reports the
 * view and the action button to analytics. The alert comes from navigation arguments or, when
 * opened from home, from a parcelable stored by newInstance; the home path also hides the app bar.
 * If no alert is found, one is searched for in UserContext's notification list. onAlertReady ties
 * the steps together: it sets the toolbar, binds the rows and may call dispatchAlertAction. A
 * campaign feature toggle switches between alert-level tracking and the labels from
 * getAnalyticsLabel.
 */
package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import analytics.AnalyticsTracker
import app.binding.NotificationDetailOldBinding
import app.features.FeatureFlag
import app.nav.ShowAlertAction
import app.util.FeatureToggles
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.objects.NotificationAlert

class ReadNotificationDetailsFragmentOld : NotificationActionFragment() {

    companion object {
        /**
         * The parcelable key and the isFromHomeNotifications flag must match what onViewCreated
         * reads. With false, the arguments are parsed by ReadNotificationDetailsFragmentOldArgs
         * instead, and this parcel is ignored.
         */
        fun newInstance(notification: NotificationAlert, fromHome: Boolean) =
            ReadNotificationDetailsFragmentOld().apply {
                arguments = Bundle().apply {
                    putParcelable(NotificationAlert::class.java.simpleName, notification)
                    putBoolean("isFromHomeNotifications", fromHome)
                }
            }
    }

    /**
     * Inflated in onCreateView. The bind code and the home branch's app bar access depend on that
     * having run first.
     */
    lateinit var binding: NotificationDetailOldBinding
    private val analyticsTracker = AnalyticsTracker.getInstance()

    /**
     * A null alert leaves every row untouched, which keeps the first onAlertReady call harmless
     * when nothing was resolved.
     */
    private fun bindAlert(alert: NotificationAlert?) {
        alert?.let {
            // The date pattern puts a comma after the weekday, then the day, month name and year.
            // The 12-hour time and a fixed "AWST" suffix follow after "at".
            val subheader = String.format(
                "%s at %s AWST",
                FormatUtils.formatter.formatWithAmPm(it.dateReceived, "EEEE, d MMMM yyyy"),
                FormatUtils.formatter.formatWithAmPm(it.dateReceived, "h:mm a")
            )
            binding.subjectRow.content = it.subject
            binding.categoryRow.content = it.category
            binding.dateRow.content = subheader
            binding.messageRow.content = it.details

            // Inside the lambda, the campaign toggle picks the event. When the toggle is on, the
            // name is built from the lowercased title of the first primary action, which is null
            // if none is primary.
            bindActionButton(it, binding.actionButton) {
                if(FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                    val currentAction = it.actions.firstOrNull { it.isPrimaryAction }
                    val actionTitle = currentAction?.title?.lowercase()
                    analyticsTracker.trackNotificationAlertInteraction(
                        getString(
                            R.string.analytics_notification_hub_detail_action_button_name_click,
                            actionTitle
                        ),
                        it
                    )
                } else {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_read_notification_detail_action_button_click))
                }
            }

            // This runs during binding, so each onAlertReady with an alert records the screen
            // once.
            if(FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
                analyticsTracker.trackNotificationAlertState(
                    getString(R.string.analytics_more_notification_feed_notification_detail),
                    it
                )
            } else {
                // Nothing is tracked when getAnalyticsLabel returns null for an unknown category
                // or Easy Alert code.
                getAnalyticsLabel(it.category, it.subCategory)?.let {
                    analyticsTracker.trackPage(it)
                }
            }
        }
    }

    override val viewToPadId: Int get() = R.id.notificationDetailScrollView

    /**
     * A null alert yields false for the updateStatusWhenRead check, so no status dispatch happens
     * on the empty first pass.
     */
    override fun onAlertReady() {
        setupToolbar(alert?.title)
        bindAlert(alert)
        if (alert?.updateStatusWhenRead == true) {
            dispatchAlertAction(alert)
        }
    }

    /**
     * Only exact category strings match. "Easy Alert" is decided by its subCategory code, so "Easy
     * Alert" with "FOREIGN" gives the international-transaction label, while an unknown code or
     * category returns null.
     */
    fun getAnalyticsLabel(category: String?, subCategory: String?):String? {
        var label: String? = null
        when(category) {
            "Information"       -> label = getString(R.string.analytics_easy_alert_notification_informationAlert)
            "Warning"           -> label = getString(R.string.analytics_easy_alert_notification_warningAlert)
            "Security"          -> label = getString(R.string.analytics_easy_alert_notification_securityAlert)
            "Offers and options"-> label = getString(R.string.analytics_easy_alert_notification_offersAndOptions)
            "InListCallout"     -> label = getString(R.string.analytics_easy_alert_notification_inlistcalloutAlert)
            "Easy Alert"        -> {
                when(subCategory) {
                    "SCHDPMTDUE"    -> label = getString(R.string.analytics_easy_alert_notification_paymentReminder)
                    "SCHDPMTSUM"    -> label = getString(R.string.analytics_easy_alert_notification_scheduledPayment)
                    "CCPMNTDUE"     -> label = getString(R.string.analytics_easy_alert_notification_cardPaymentDue)
                    "REPSCHEDUE"    -> label = getString(R.string.analytics_easy_alert_notification_loanRepaymentDue)
                    "DEPOSITLOW"    -> label = getString(R.string.analytics_easy_alert_notification_monthlyFee)
                    "DEPOSTOVER"    -> label = getString(R.string.analytics_easy_alert_notification_accountDeposit)
                    "BLNCEABOVE"    -> label = getString(R.string.analytics_easy_alert_notification_highBalance)
                    "BLNCEBELOW"    -> label = getString(R.string.analytics_easy_alert_notification_lowBalance)
                    "PAYPASS"       -> label = getString(R.string.analytics_easy_alert_notification_paypass)
                    "FOREIGN"       -> label = getString(R.string.analytics_easy_alert_notification_internationalTransaction)
                }
            }
        }
        return label
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NotificationDetailOldBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Missing arguments give null here, not false.
     */
    private fun isFromHome() = arguments?.getBoolean("isFromHomeNotifications", false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset so an alert held by this instance from a previous view is not shown again.
        alert = null

        // A null result from isFromHome falls to the else branch, and that branch then finds no
        // parcel.
        if(isFromHome() == false) {
            arguments?.let {
                alert = ReadNotificationDetailsFragmentOldArgs.fromBundle(it).notificationAlert
            }
            onAlertReady()
        } else {
            alert = arguments?.getParcelable(NotificationAlert::class.java.simpleName)
            // Drops the opened alert from the user's notification list before binding it.
            UserContext.getInstance().notificationAlerts.remove(alert)
            onAlertReady()
            // Set only on the home path and after onAlertReady. If the lookup below then binds a
            // list alert, the app bar stays hidden.
            binding.appBar.root.visibility = View.GONE
        }

        // No alert from the arguments: fall back to the user's notification list
        if (alert == null) {
            // Called before findMatchingAlert searches the list, and onAlertReady follows as a
            // second binding pass.
            dispatchNotificationAction()
            alert = findMatchingAlert(UserContext.getInstance().notificationAlerts)
            onAlertReady()
        }

        // Set on every view creation, whichever branch supplied the alert.
        setFinishAction(ShowAlertAction())
    }

    override fun getExtras(): HashMap<*, *>? {
        // Returns null when the key is absent or the value is not a HashMap.
        return arguments?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS") as? HashMap<*, *>
    }
}
