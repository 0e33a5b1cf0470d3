/*
 * Reports the temporary-lock steps from card management to the shared AnalyticsTracker. Toggle,
 * modal and lock-button events go out as plain interactions, and the modal as a page, with no card
 * data attached. Task stages go out under two feature labels, one for locking and one for
 * unlocking. Locking reports commenced, confirmed and completed, while unlocking reports only
 * commenced and completed.
 */
package analytics

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication

class ManageCardTempLockAnalytics : CardTaskListener {
    private val tracker = AnalyticsTracker.instance
    private val context = BrirenixApplication.getContext()

    /**
     * Both labels are read from resources once, when the listener is created.
     */
    private val lockOnLabel = context.getString(R.string.analytics_manage_card_temp_lock_feature_on)
    private val lockOffLabel = context.getString(R.string.analytics_manage_card_temp_lock_feature_off)

    override fun onToggleOn() {
        // trackInteractionOnly adds no extra params, unlike the card-replacement listener, which
        // attaches the card type.
        tracker.trackInteractionOnly(
            context.getString(R.string.analytics_manage_card_temp_lock_toggle_on)
        )
    }

    override fun onToggleOff() {
        tracker.trackInteractionOnly(
            context.getString(R.string.analytics_manage_card_temp_lock_toggle_off)
        )
    }

    override fun onModalName() {
        tracker.trackPage(
            context.getString(R.string.analytics_manage_card_temp_lock_modal_name)
        )
    }

    override fun onModalCancel() {
       tracker.trackInteractionOnly(
            context.getString(R.string.analytics_manage_card_temp_lock_modal_cancel)
       )
    }

    override fun onLockCard() {
        tracker.trackInteractionOnly(
            context.getString(R.string.analytics_manage_card_temp_lock_modal_lock_card)
        )
    }

    override fun onStarted() {
        // The lock flow reports commenced, then confirmed, then completed under lockOnLabel.
        tracker.trackTaskCommenced(lockOnLabel)
    }

    override fun onConfirmed() {
        tracker.trackTaskConfirmed(lockOnLabel)
    }

    override fun onCompleted() {
        tracker.completeTask(lockOnLabel)
    }

    override fun onOffStarted() {
        // The unlock flow has no confirmed stage and uses lockOffLabel as the feature name.
        tracker.trackTaskCommenced(lockOffLabel)
    }

    override fun onOffCompleted() {
        tracker.completeTask(lockOffLabel)
    }
}
