/*
 * Reports the temporary-lock steps shown during card replacement to the shared AnalyticsTracker,
 * tagging each event with the card's type. Toggle, modal and lock-button events go out as
 * interactions or a page view carrying the card-type map. The task stages go out as card tasks
 * under one lock label. All labels and maps are built once at construction from the card and the
 * request option. The toggle-off and unlock callbacks send nothing.
 */
package analytics

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import payments.CardIssueReason
import payments.DigitalCard

class CardReplacementTempLockAnalytics(
    private var card: DigitalCard,
    private var cardRequestOption: CardIssueReason?,
) : CardTaskListener {
    /**
     * The fields below are computed once at construction, so later changes to card or
     * cardRequestOption do not affect them.
     */
    private val tracker = AnalyticsTracker.instance
    private val context = BrirenixApplication.getContext()
    /**
     * This is null when no request option is given, and the null is passed on into the string
     * resources below.
     */
    private val requestOption = cardRequestOption?.toString()
    private val cardType = card.getCardType()
    /**
     * This single-entry map is built once and reused for every interaction and page view from this
     * listener.
     */
    private val tokenParams: Map<String, String> = mutableMapOf(
        context.getString(R.string.analytics_card_replacement_card_type) to
                cardType
    )

    /**
     * The request option is capitalized before it is put into the feature label used as
     * feature.name for each task stage.
     */
    private val lockLabel = context.getString(
        R.string.analytics_card_replacement_temp_lock_feature_on,
        requestOption?.capitalize()
    )

    override fun onToggleOn() {
        tracker.trackInteractionWithParams(
            context.getString(R.string.analytics_card_replacement_temp_lock_toggle_on, requestOption),
            tokenParams
        )
    }

    override fun onToggleOff() {
        // Not tracked for card replacement
    }

    override fun onModalName() {
        tracker.trackPageView(
            context.getString(R.string.analytics_card_replacement_temp_lock_modal_name, requestOption),
            tokenParams
        )
    }

    override fun onModalCancel() {
        tracker.trackInteractionWithParams(
            context.getString(R.string.analytics_card_replacement_temp_lock_modal_cancel, requestOption),
            tokenParams
        )
    }

    override fun onLockCard() {
        tracker.trackInteractionWithParams(
            context.getString(R.string.analytics_card_replacement_temp_lock_modal_lock_card, requestOption),
            tokenParams
        )
    }

    override fun onStarted() {
        // trackCardTask takes the feature label second and the stage third, so lockLabel becomes
        // feature.name and the resource string becomes the trackTask stage key.
        tracker.trackCardTask(
            cardType,
            lockLabel,
            context.getString(R.string.site_cat_custom_task_commenced)
        )
    }

    override fun onConfirmed() {
        tracker.trackCardTask(
            cardType,
            lockLabel,
            context.getString(R.string.site_cat_custom_task_confirmed)
        )
    }

    override fun onCompleted() {
        tracker.trackCardTask(
            cardType,
            lockLabel,
            context.getString(R.string.site_cat_custom_task_completed)
        )
    }

    override fun onOffStarted() {
        // Not tracked for card replacement
    }

    override fun onOffCompleted() {
        // Not tracked for card replacement
    }
}
