/*
 * Keeps the latest successful API responses in memory by listening on the LocalBroadcastHub. Each
 * incoming intent's action is matched against a route table. The ApiResponse stored under that
 * same action is unpacked, and on success its payload is written into a public property.
 * Registration happens during construction. Calling release(), or receiving the drop action,
 * clears the data and unregisters the receiver. Casts use as?, so a payload of an unexpected type
 * sets its property to null instead of throwing.
 */
package app.responses

import android.content.Context
import android.content.Intent
import app.base.ApiResponse
import app.base.Response2
import app.contact.CustomerProfile
import app.contact.OccupationsResponse
import app.permissions.ActionReceiver
import app.request.ProductListRequest
import app.request.ProductsRequest
import app.response.AccountCategories
import app.response.JalroTixProductsXmlResponse
import app.response.ContactDetailsResponse
import app.response.EStatementAccountsResponse
import app.response.PushNotificationsConfigListResponse
import app.response.SurveyInfo
import app.response2.CurrencyRates
import app.util.PreferencesHelper
import app.util.SurveyHelper
import app.broadcast.LocalBroadcastHub
import payments.ProductInfo

/**
 * A **receiver** that populates local instances of API responses from the
 * [LocalBroadcastHub].
 */
class ResponseReceiver(private val context: Context) : ActionReceiver() {

    /**
     * Only the first route whose key equals the action is used. Five keys write customerProfile,
     * so whichever of those responses arrives last wins.
     */
    private val routes: List<ActionRoute> = listOf(
        ActionRoute(ProductListRequest.REQUEST_NAME) { response ->
            productList = (response as? JalroTixProductsXmlResponse)?.products
        },
        ActionRoute("au.com.brirenix.pushnotificationsarethefuture") { response ->
            pushNotifications = response as? PushNotificationsConfigListResponse
        },
        ActionRoute(ProductsRequest.ACTION_NAME) { response ->
            productCategories = response as? AccountCategories
        },
        ActionRoute("ContactDetailsRequest") { response ->
            customerProfile = response as? CustomerProfile
        },
        ActionRoute("UpdateAddressRequest") { response ->
            customerProfile = response as? CustomerProfile
        },
        ActionRoute("UpdateEmailRequest") { response ->
            customerProfile = response as? CustomerProfile
        },
        ActionRoute("UpdatePhoneRequest") { response ->
            customerProfile = response as? CustomerProfile
        },
        ActionRoute("UpdateOccupationRequest") { response ->
            customerProfile = response as? CustomerProfile
        },
        ActionRoute("occupationlist") { response ->
            occupationList = response as? OccupationsResponse
        },
        ActionRoute("au.com.brirenix.mobile.actions.AccountFenteTixListRequest") { response ->
            accountStatements = response as? EStatementAccountsResponse
        },
        ActionRoute("QualtricsSuitabilityRequest", QualtricsSurveyHandler::handleResponse),
        ActionRoute("au.com.brirenix.mobile.actions.user_details") { response ->
            userDetails = response as? ContactDetailsResponse
            userDetails?.postalAddress?.let {
                // If customerProfile is null, or the replace call yields null, a new profile is
                // built from the address. A null postal address leaves customerProfile as it was.
                customerProfile?.replacePostalAddress(it) ?: run { customerProfile = CustomerProfile.fromPostalAddress(it) }
            }
        },
        ActionRoute("CurrencyConversionRequest") { response ->
            currencyConversion = response as? CurrencyRates
        },
    )

    /**
     * Each property holds the last successful payload for its route and stays null until one
     * arrives. Callers read and may overwrite these properties directly.
     */
    var productList: List<ProductInfo>? = null
    var pushNotifications: PushNotificationsConfigListResponse? = null
    var productCategories: AccountCategories? = null
    var customerProfile: CustomerProfile? = null
    var occupationList: OccupationsResponse? = null
    var accountStatements: EStatementAccountsResponse? = null
    var userDetails: ContactDetailsResponse? = null
    var currencyConversion: CurrencyRates? = null

    /**
     * Stores no response. It only sets a persistent preference flag when SurveyHelper approves the
     * SurveyInfo, and it never resets that flag to false.
     */
    private object QualtricsSurveyHandler {
        fun handleResponse(response: Response2) {
            val surveyInfo = response as? SurveyInfo ?: return
            if (SurveyHelper().shouldShowSurvey(surveyInfo))
                PreferencesHelper.putBoolean("SHOULD_SHOW_QUALTRICS_SURVEY", true)
        }
    }

    /**
     * Pairs an action string with the handler that receives the payload of a successful response
     * for that action.
     */
    private class ActionRoute(
        val intentKey: String,
        val onSuccess: (Response2) -> Unit,
    )

    private fun dispatchIntent(intent: Intent) {
        /**
         * Actions without a route are ignored. The extra is read under the action string itself,
         * so senders must use that key. A missing extra, a failed result or a null payload leaves
         * the stored data untouched.
         */
        val route = routes.firstOrNull { it.intentKey == intent.action } ?: return
        intent.getParcelableExtra<ApiResponse<*>>(intent.action)?.let {
            if (it.result.isSuccess)
                it.payload?.let { response -> route.onSuccess(response) }
        }
    }

    /**
     * Extends the inherited action list with the product-list action and the drop action that
     * onReceive handles. No other route keys are added here.
     */
    override fun getActions() = super.getActions().toMutableList().apply {
        add(ProductListRequest.REQUEST_NAME)
        add("au.com.brirenix.mobile.actions.mindyourowndamnbusiness")
    }

    /**
     * This block comes after routes and the properties, so they are initialized before this
     * receiver is registered for broadcasts.
     */
    init {
        // register with local broadcasts
        LocalBroadcastHub.getInstance(context).registerReceiver(this, createIntentFilter())
    }

    /**
     * Clears the received data, except the push notification config, and unregisters this receiver.
     */
    fun release() {
        productList = null
        productCategories = null
        customerProfile = null
        occupationList = null
        accountStatements = null
        userDetails = null
        currencyConversion = null
        // Only init registers the receiver, so after this call the instance gets no more
        // broadcasts. Listening again needs a new ResponseReceiver.
        LocalBroadcastHub.getInstance(context).unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The drop action is checked before routing. It has no route entry, so dispatchIntent
        // would ignore it anyway.
        when (intent.action) {
            // this action drops everything received and stops listening
            "au.com.brirenix.mobile.actions.mindyourowndamnbusiness" -> release()
            else -> dispatchIntent(intent)
        }
    }

}
