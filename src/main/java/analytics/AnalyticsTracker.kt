/*
 * Builds key-value maps of analytics data and hands them to the ExperienceTracker singleton,
 * either as a state (a page view whose name is prefixed "app:android:") or as an action. Most
 * methods start from baseParams, which reads the current user from UserContext on each call, and
 * then add event-specific keys. Other methods pass their keys to trackAction, directly or through
 * trackTask, and trackAction merges them onto baseParams. The task and interaction helpers call
 * each other in a chain: trackTaskWithFeature, then trackTaskStage, then trackTask, then
 * trackAction. A single shared instance is exposed through the companion object, and all methods
 * are open so a subclass can replace them.
 */
package analytics

import app.account.QaoOwnershipType
import accounts.OneClickAction
import accounts.UserContext
import extensions.merge
import app.util.BuildFlags
import app.util.ScheduleFrequency
import android.app.Activity
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.BaseAuthenticateActivity
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import payments.PaymentType

/**
 * The class has no instance fields, so each call builds fresh maps and one shared instance can
 * serve all callers.
 */
@Suppress("unused")
open class AnalyticsTracker {

    open fun trackProducts(accounts: List<Account>) {
        val fullParams = baseParams()
        // The product codes are joined by joinProductCodes, so accounts with codes "A1", null and
        // "B2" give "A1,B2".
        fullParams["trackProducts.productList"] = joinProductCodes(accounts)

        ExperienceTracker.getInstance().trackAction("trackProducts", fullParams)
    }

    open fun trackQaoState(
        pageName: String? = null,
        products: String? = null,
        action: String? = null,
        additionalActions: List<String> = emptyList(),
        accountOpeningFlow: String? = null,
        relationshipType: QaoOwnershipType? = null,
        productPageView: Boolean = false,
    ) {

        // This map holds only QAO keys, without base params. It is sent with baseParams for a
        // state, and through trackAction for actions, which adds the base params itself.
        val commonQaoParams: MutableMap<String, String> = mutableMapOf()
        if (products != null) {
            // The product string gets a leading semicolon, so products "SAV" is stored as ";SAV".
            commonQaoParams["&&products"] = ";$products"
        }

        if (accountOpeningFlow != null) {
            commonQaoParams["app.accountopeningflow"] = accountOpeningFlow
        }

        if (relationshipType != null) {
            // The key is read from a string resource, so this needs the application context to be
            // available.
            commonQaoParams[BrirenixApplication.getContext()
                .getString(R.string.analytics_qao_account_relationship_type_key)] =
                relationshipType.label
        }

        if (productPageView) {
            commonQaoParams["productPageView"] = "1"
        }

        // With a pageName, one state call carries the action as "a.action". Without a pageName,
        // the action is sent as a separate action event. If both are null, only additionalActions
        // are sent. Example: pageName "qao:start", action "open" and additionalActions ["x"] give
        // the state "app:android:qao:start" with a.action=open, then the action "x".
        if (pageName != null) {
            // The map plus operator lets commonQaoParams win over base keys of the same name.
            // toMutableMap is needed so "a.action" can be added.
            val params = (baseParams() + commonQaoParams).toMutableMap()
            if (action != null) {
                params["a.action"] = action
            }
            ExperienceTracker.getInstance()
                .trackState("app:android:$pageName", params)
        } else if (action != null) {
            trackAction(action, commonQaoParams)
        }
        // Each extra action is sent on its own with the same QAO keys, whatever pageName and
        // action were.
        additionalActions.forEach { actionItem ->
            trackAction(
                actionItem,
                commonQaoParams
            )
        }
    }

    open fun trackQaoSuccess(
        pageName: String? = null,
        products: String? = null,
        relationshipType: QaoOwnershipType,
        accountOpeningFlow: String? = null,
    ) {

        // Unlike trackQaoState, the relationship type is always set here.
        val commonQaoParams: MutableMap<String, String> = mutableMapOf(
            BrirenixApplication.getContext()
                .getString(R.string.analytics_qao_account_relationship_type_key) to relationshipType.label
        )
        if (products != null) {
            commonQaoParams["&&products"] = ";$products"
        }
        if (accountOpeningFlow != null) {
            commonQaoParams["app.accountopeningflow"] = accountOpeningFlow
        }

        // The state is sent only when a pageName is given, and its a.action is fixed to
        // "applySubmit".
        if (pageName != null) {
            val params =
                (baseParams() + commonQaoParams + mapOf("a.action" to "applySubmit")).toMutableMap()
            ExperienceTracker.getInstance().trackState("app:android:$pageName", params)
        }

        // These three actions are sent in this order whether or not a pageName was given, so one
        // success produces three or four tracking calls.
        trackAction("applySubmit", commonQaoParams)
        trackAction("applySubmitSerialized", commonQaoParams)
        trackAction("applySubmitAlways", commonQaoParams)
    }

    /**
     * Unlike most methods here, the action name comes from the caller rather than being fixed.
     */
    open fun trackSms(action: String, requestType: String) {
        val fullParams = baseParams()
        fullParams["trackSMS.requestType"] = requestType

        ExperienceTracker.getInstance().trackAction(action, fullParams)
    }

    open fun trackSocial(networkName: String) {
        val fullParams = baseParams()
        fullParams["trackSocial.networkName"] = networkName

        ExperienceTracker.getInstance().trackAction("trackSocial", fullParams)
    }

    open fun trackPageView(pageName: String, params: Map<String, String>?) {
        val fullParams = baseParams()
        // Caller params are written after the base params, so a caller key replaces a base key of
        // the same name.
        params?.forEach { param -> fullParams[param.key] = param.value }

        ExperienceTracker.getInstance().trackState("app:android:$pageName", fullParams)
    }

    open fun trackTaskWithFeature(
        taskType: String,
        stage: String,
        params: Map<String, String>?
    ) {
        // Example: taskType "pay" and stage "commenced" end up, through trackTaskStage and
        // trackTask, as a "trackTask" action with feature.name=pay, "trackTask.commenced:"=1 and
        // the base params.
        val fullParams = mutableMapOf("feature.name" to taskType).merge(params)
        trackTaskStage(stage, fullParams)
    }

    open fun trackTaskStage(stage: String, params: Map<String, String>?) {
        // The stage key keeps a trailing colon, for example "trackTask.commenced:".
        val fullParams = mutableMapOf("trackTask.$stage:" to "1").merge(params)
        trackTask(fullParams)
    }

    open fun trackTaskStageDefault(taskType: String, stage: String) {
        trackTaskWithFeature(taskType, stage, null)
    }

    /**
     * The second argument goes into feature.name and the third becomes the stage key, so callers
     * must pass the feature label before the stage string.
     */
    open fun trackCardTask(cardType: String, taskType: String, stage: String) {
        val fullParams = baseParams()
        fullParams["trackTask.$stage:"] = "1"
        fullParams["feature.name"] = taskType
        fullParams[BrirenixApplication.getContext().resources.getString(R.string.analytics_card_replacement_card_type)] =
            cardType

        ExperienceTracker.getInstance().trackAction("trackTask", fullParams)
    }

    /**
     * Every task-style event routed through here is sent under the single action name "trackTask".
     */
    open fun trackTask(params: Map<String, String>?) =
        trackAction("trackTask", params)

    open fun trackAction(action: String, params: Map<String, String>? = null) {
        // Base params are built first and the caller's map is merged into them.
        val fullParams = baseParams().merge(params)

        ExperienceTracker.getInstance().trackAction(action, fullParams)
    }

    /**
     * Null is passed instead of a map, so no base params or other keys go with this action.
     */
    open fun trackActionOnly(action: String) =
        ExperienceTracker.getInstance().trackAction(action, null)

    open fun trackInteractionOnly(interactionString: String) =
        trackInteractionWithParams(interactionString, null)

    /**
     * These keys are written in lowercase "tracktask." as they stand. They are different map keys
     * from the "trackTask." keys used by the other task methods.
     */
    open fun trackTaskInteraction(featureName: String, interactionString: String) {
        val fullParams = baseParams()
        fullParams["app.interaction"] = interactionString
        fullParams["tracktask.interaction"] = "1"
        fullParams["feature.name"] = featureName
        fullParams["tracktask.commenced"] = "1"

        ExperienceTracker.getInstance().trackAction("trackTask", fullParams)
    }

    open fun trackInteractionWithParams(interactionString: String, params: Map<String, String>?) {
        // The interaction marker and text are set first, the caller's params are merged in, and
        // the result goes out as a "trackTask" action with base params.
        val fullParams: MutableMap<String, String> = mutableMapOf(
            "trackTask.interaction" to "1",
            "app.interaction" to interactionString
        )
        val customFullParams = fullParams.merge(params)

        trackTask(customFullParams)
    }

    open fun trackNotificationAlertInteraction(
        taskType: String,
        notificationAlert: NotificationAlert,
        params: Map<String, String>? = null
    ) {
        // notificationAlertParams returns a new map on each call, so adding the caller's keys
        // changes no shared state. Caller keys replace alert keys of the same name.
        val notificationAlertParams = notificationAlertParams(notificationAlert)
        params?.forEach { param -> notificationAlertParams[param.key] = param.value }

        trackInteractionWithParams(taskType, notificationAlertParams)
    }

    open fun trackNotificationAlertState(
        pageName: String,
        notificationAlert: NotificationAlert,
        params: Map<String, String>? = null
    ) {
        val notificationAlertParams = notificationAlertParams(notificationAlert)
        params?.forEach { param -> notificationAlertParams[param.key] = param.value }

        trackPageView(pageName, notificationAlertParams)
    }

    open fun trackAlert(notificationAlert: NotificationAlert, params: Map<String, String>?) {
        val notificationAlertParams = notificationAlertParams(notificationAlert)
        params?.forEach { param -> notificationAlertParams[param.key] = param.value }

        trackTask(notificationAlertParams)
    }

    open fun notificationAlertParams(notificationAlert: NotificationAlert): MutableMap<String, String> {
        // The notification name is always set. Each campaign key is added only when
        // campaignAnalytics and that field are both non-null.
        val dataToTrack = mutableMapOf<String, String>()
        dataToTrack["app.notificationname"] =
            notificationAlert.analyticsName
        notificationAlert.campaignAnalytics?.campaignCode?.let { campaignCode ->
            dataToTrack["notification.campaigncode"] = campaignCode
        }

        notificationAlert.campaignAnalytics?.contentId?.let { contentId ->
            dataToTrack["notification.contentid"] = contentId
        }

        notificationAlert.campaignAnalytics?.channel?.let { channel ->
            dataToTrack["notification.channel"] = channel
        }
        return dataToTrack
    }

    open fun trackPaymentEntryPoint(entryPoint: OneClickAction) {
        val paymentParams = baseParams()
        // The value is whatever OneClickAction's toString returns.
        paymentParams["payments.entryPoint"] = entryPoint.toString()

        ExperienceTracker.getInstance().trackAction(
            "trackPaymentEntryPoint",
            paymentParams
        )
    }

    open fun trackPayment(
        paymentFrequencyCode: Int?,
        paymentAmount: String,
        paymentTypeCode: PaymentType,
        isUsingDetailedDescription: Boolean,
    ) {
        // One of two resource strings is chosen as the feature name, depending on whether the
        // detailed description was used.
        val feature: String =
            if (isUsingDetailedDescription) BrirenixApplication.getContext().resources.getString(R.string.analytics_make_a_payment_has_detailed_description)
            else BrirenixApplication.getContext().resources.getString(R.string.analytics_make_a_payment_has_simple_description)

        val fullParams = baseParams()
        // The frequency code may be null. Its label from ScheduleFrequency is lowercased before it
        // is sent.
        fullParams["app.paymentfrequency"] =
            ScheduleFrequency.getLabel(paymentFrequencyCode).lowercase()
        fullParams["trackPayments.successful"] = "1"
        fullParams["trackPayments.dollaramount"] = paymentAmount
        fullParams["trackPayments.type"] = paymentTypeCode.getName()
        fullParams["feature.name"] = feature
        fullParams["tracktask.commenced"] = "1"

        ExperienceTracker.getInstance().trackAction("trackPayments", fullParams)
    }

    open fun trackPaymentStep(step: String) {
        val fullParams = baseParams()
        // The step name becomes part of the key, so step "review" sends "trackPayments.review"=1.
        fullParams["trackPayments.$step"] = "1"

        ExperienceTracker.getInstance().trackAction("trackPayments", fullParams)
    }

    open fun trackPage(pageName: String) {
        // Every page name is prefixed with "app:android:", so trackPage("home") sends the state
        // "app:android:home".
        ExperienceTracker.getInstance().trackState("app:android:$pageName", baseParams())
    }

    /**
     * Other names callers use for the calls above.
     */
    open fun trackPageState(pageName: String) = trackPage(pageName)

    open fun trackFlow(flowName: String) = trackPage(flowName)

    open fun trackInteraction(interactionString: String) = trackInteractionOnly(interactionString)

    /**
     * This sends a task-commenced event, not a feature-activated one.
     */
    open fun trackFeature(featureName: String) = trackTaskCommenced(featureName)

    open fun trackCustomTask(taskType: String, stage: String) = trackTaskStageDefault(taskType, stage)

    open fun trackTaskEvent(taskType: String, stage: String) = trackTaskStageDefault(taskType, stage)

    /**
     * This forwards both arguments to completeTask, so subfeature.name is added only when
     * subfeature is given.
     */
    open fun trackTaskCompleted(featureName: String, subfeature: String? = null) =
        completeTask(featureName, subfeature)

    open fun trackAlertInteraction(
        pageName: String,
        notificationAlert: NotificationAlert,
        customData: Map<String, String>? = null
    ) = trackNotificationAlertInteraction(pageName, notificationAlert, customData)

    /**
     * Confirmed, commenced and completed below differ only in which trackTask stage flag they set
     * for the feature.
     */
    open fun trackTaskConfirmed(featureName: String) {
        val fullParams = baseParams()
        fullParams["feature.name"] = featureName
        fullParams["trackTask.confirmed"] = "1"

        ExperienceTracker.getInstance().trackAction("trackTask", fullParams)
    }

    open fun trackTaskCommenced(featureName: String) {
        val fullParams = baseParams()
        fullParams["feature.name"] = featureName
        fullParams["trackTask.commenced"] = "1"

        ExperienceTracker.getInstance().trackAction("trackTask", fullParams)
    }

    open fun completeTask(featureName: String, subfeature: String? = null) {
        val fullParams = baseParams()
        fullParams["feature.name"] = featureName
        fullParams["trackTask.completed"] = "1"
        // The subfeature key is left out entirely when subfeature is null.
        subfeature?.let { fullParams["subfeature.name"] = it }

        ExperienceTracker.getInstance().trackAction("trackTask", fullParams)
    }

    open fun trackFeatureActivated(featureName: String) {
        val fullParams = baseParams()
        fullParams["feature.name"] = featureName
        fullParams["feature.activated"] = "1"

        ExperienceTracker.getInstance().trackAction("trackFeatureActivated", fullParams)
    }

    open fun trackFeatureDeactivated(featureName: String) {
        val fullParams = baseParams()
        fullParams["feature.name"] = featureName
        fullParams["feature.deactivated"] = "1"

        ExperienceTracker.getInstance().trackAction("trackFeatureDeactivated", fullParams)
    }

    open fun trackDialedNumber(phoneNumber: String, targetLabel: String, viewName: String) {
        val fullParams = baseParams()
        fullParams["trackDialedNumber.phoneNumber"] = phoneNumber
        fullParams["trackDialedNumber.targetLabel"] = targetLabel
        fullParams["trackDialedNumber.viewName"] = viewName

        ExperienceTracker.getInstance().trackAction("trackDialedNumber", fullParams)
    }

    // Common parameters sent with every tracked event
    open fun baseParams(): MutableMap<String, String> {
        // The user summary is read on each call, so the values reflect whoever is signed in at the
        // time of the event.
        val profileId = UserContext.getInstance().getUserSummary().getCrmProfile()

        val isMissingProfile: Boolean = profileId.isNullOrEmpty()
        val isBusinessType = UserContext.getInstance().getUserSummary().isBusinessCustomer()

        // A null or empty profile gives the combined labels whatever the business flag says.
        // Otherwise the flag decides: profile "123" with the business flag set gives "Business"
        // and "OBB".
        val customerType = if (isMissingProfile) "Retail or Business"
        else if (isBusinessType) "Business" else "Retail"

        val obbBobService = if (isMissingProfile) "BOB or OBB"
        else if (isBusinessType) "OBB" else "BOB"

        // An active service level sends "1", otherwise "0".
        val appLimitedFeature =
            if (UserContext.getInstance().getServiceLevel().active) "1" else "0"

        return mutableMapOf(
            "Platform+" to "app",
            "channel" to "app:android",
            "customer.crmprofile" to UserContext.getInstance().getUserSummary().getCrmProfile(),
            "customer.customertype" to customerType,
            "ob.service" to obbBobService,
            "applimitedfeatures.mode" to appLimitedFeature,
        )
    }

    open fun trackUserLogin(loggedInVia: String, loginType: String) {
        val fullParams = baseParams()
        fullParams["trackUserLogins.loggedInVia"] = loggedInVia
        // This is worked out apart from baseParams' ob.service, so it is "OBB" or "BOB" even when
        // the profile is missing.
        fullParams["trackUserLogins.serviceType"] =
            if (UserContext.getInstance().getUserSummary().isBusinessCustomer()) "OBB"
            else "BOB"
        fullParams["trackUserLogins.panFlag"] = "On"
        fullParams["trackUserLogins.complete"] = "1"
        fullParams["trackUserLogins.loginType"] = loginType

        fullParams["trackUserLogins.preferredLanguages"] = "en-AU"
        fullParams["trackUserLogins.channel"] = loggedInVia
        // The platform key is added only for tablet-restricted users and is absent otherwise.
        if (UserContext.getInstance().isTabletRestricted()) {
            fullParams["trackUserLogins.platform"] = "Classic"
        }
        ExperienceTracker.getInstance().trackAction("trackUserLogins", fullParams)
    }

    open fun joinProductCodes(accounts: List<Account>): String {
        // Accounts with a null productCode are dropped, and an empty list gives an empty string.
        val list = accounts.mapNotNull { account ->
            account.productCode
        }
        return list.joinToString(",")
    }

    open fun trackScreen(activity: Activity) {
        // The title source depends on the activity type. BaseActivity is checked first, so an
        // activity of both types uses getScreenTitle.
        val viewTitle = when (activity) {
            is BaseActivity -> activity.getScreenTitle()
            is BaseAuthenticateActivity -> activity.getTitleText()
            else -> activity.title
        }
        // Null or empty titles are not tracked, and neither are activities that implement
        // AnalyticsScreen.
        if (viewTitle != null && viewTitle.isNotEmpty()
            && activity !is AnalyticsScreen
        ) {
            // For a business customer with the title "Home", the page name is "business:home",
            // which is sent as the state "app:android:business:home".
            val pageName =
                if (UserContext.getInstance().getUserSummary().isBusinessCustomer())
                    String.format("%s:%s", "business", viewTitle.toString().lowercase())
                else viewTitle.toString().lowercase()
            trackPage(pageName)
        }
        // In any build that is not a release build, this sets the Adobe MobileCore log level to
        // DEBUG on each call, whether or not a page was tracked.
        if (!BuildFlags.getInstance().isReleaseBuild()) {
            MobileCore.setLogLevel(LoggingMode.DEBUG)
        }
    }

    /**
     * instance, getInstance and getSharedInstance all give the same object. The Jvm annotations
     * let Java code reach it as a field or as static methods.
     */
    companion object {

        @JvmField
        val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getSharedInstance() = instance
    }
}
