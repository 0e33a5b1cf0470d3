/*
 * Lists the token requestors a card can still be connected to and starts enrolment with the one
 * picked. On creation, state comes from the saved bundle or the launch intent. Requestors that
 * already have a token, or that lack web support, are dropped, and the screen shows either a tile
 * of rows or an empty message. Tapping a row sends a details request and shows a non-cancelable
 * loading dialog. A lifecycle-bound receiver for the same action clears the in-flight flag and, on
 * success, opens enrolment with the returned details and the card.
 */
package au.com.brirenix.mobile.activity.jalroTix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.transaction.MdesToken
import app.transaction.MdesTokenRequestor
import app.transaction.TokenRequestorSplashDetails
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setNavigateButton
import payments.DigitalCard
import app.request.TokenRequestorDetailsRequest
import app.response.JalroTixRequestorDetailsResponse
import java.util.Locale

class JalroTixAddActivity : BaseActivity() {

    /**
     * Existing tokens; their requestorId values decide which requestors are hidden.
     */
    private var tokens: MutableList<MdesToken>? = null
    private var requestors: MutableList<MdesTokenRequestor>? = null
    private var enrolmentSession: DigitalCard? = null
    /**
     * Set when a details request is sent, cleared by onPause or by the receiver, and saved in the
     * bundle.
     */
    private var requestorCallInProgress = false
    /**
     * Kept so onPause can dismiss it; null while no dialog is shown.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackPageView(getString(R.string.analytics_card_connections_add_page))

        setContentView(R.layout.activity_card_connections_add)

        setTitle(getString(R.string.card_connections_add_title))

        val actionBar = toolbar
        actionBar.setNavigateButton(iconId = R.drawable.action_ui_close_24, leftButtonAction = this::onBackPressed)

        // Must run before filtering, which reads the lists it fills.
        restoreState(savedInstanceState)

        // On recreation this runs again on the already filtered list, which removes nothing more
        // because both filters only drop entries.
        filterAvailableRequestors()

        // Registered in onCreate so it is listening before any row can be tapped.
        registerTokenRequestorReceiver()

        refreshContentState()
    }

    override fun onPause() {
        super.onPause()

        loadingDialog?.dismiss()
        loadingDialog = null
        requestorCallInProgress = false
    }

    override fun onResume() {
        super.onResume()

        // The dialog is dismissed and the flag cleared in onPause, when the receiver stops
        // listening and a reply can no longer reach it, so the screen comes back without the
        // dialog and a requestor can be tapped again. It is saved after onPause, so a recreated
        // screen restores it cleared.
        if(requestorCallInProgress) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(KEY_REQUESTORS, requestors as ArrayList<MdesTokenRequestor>?)
        outState.putParcelableArrayList(KEY_TOKENS, tokens as ArrayList<MdesToken>?)
        outState.putBoolean(KEY_REQUESTOR_CALL_IN_PROGRESS, requestorCallInProgress)
    }

    private fun restoreState(savedInstanceState: Bundle?) {

        if(savedInstanceState != null){
            requestors = savedInstanceState.getParcelableArrayList(KEY_REQUESTORS)
            tokens = savedInstanceState.getParcelableArrayList(KEY_TOKENS)
            requestorCallInProgress = savedInstanceState.getBoolean(KEY_REQUESTOR_CALL_IN_PROGRESS)

        } else{
            tokens = intent.getParcelableArrayListExtra(MdesToken::class.java.canonicalName)
            requestors = intent.getParcelableArrayListExtra(MdesTokenRequestor::class.java.canonicalName)
        }
        // The card is not saved; it is read from the launch intent after a recreation too.
        enrolmentSession = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
    }

    private fun filterAvailableRequestors(){

        // A null token list returns here, so the web-support filter is skipped too. For example, a
        // token with requestorId A and requestors A and B leaves only B, and only if B supports
        // web.
        val availableRequestorIds = tokens?.map { it.requestorId } ?: return
        requestors = requestors?.filter { !availableRequestorIds.contains(it.tokenRequestorId) }?.toMutableList()

        // filter for web supported requestors
        requestors = requestors?.filter { it.supportsWeb() }?.toMutableList()
    }

    private fun refreshContentState(){

        // Only an empty list shows the blurb; a null list takes the other branch, where
        // addRequestorTiles returns at once and leaves the tile without rows.
        if(requestors?.isEmpty() == true){

            // show empty blurb view
            getTileView()?.visibility = View.GONE
            getEmptyBlurbView()?.visibility = View.VISIBLE
            getHeaderView()?.modalHeaderText = getString(R.string.card_connections_add_header_empty)

        } else{

            // add tile rows
            getTileView()?.visibility = View.VISIBLE
            getEmptyBlurbView()?.visibility = View.GONE
            getHeaderView()?.modalHeaderText = getString(R.string.card_connections_add_header)

            addRequestorTiles()
        }
    }

    private fun addRequestorTiles(){

        val requestors = requestors ?: return

        for(requestor in requestors){
            // The tile is looked up per requestor; if the layout lacks it, no rows are added.
            val tile = getTileView()
            if(tile != null) {

                val row = CampfireTileRow(this).apply {
                    accessory = CampfireTileAccessoryType.CHEVRON
                    title = requestor.consumerFacingEntityName
                    setOnClickListener(DebouncedClickListener { onRequestorSelected(requestor) })

                    // Icon
                    if(requestor.tokenRequestorId == WALLET_ID_CLICK_TO_PAY) {
                        iconId = R.drawable.ic_click_to_pay
                    }
                }

                tile.addChildRow(row)
            }
        }
    }

    private fun onRequestorSelected(requestor: MdesTokenRequestor?){
        // Set before sending, so a save during the request records it as in flight.
        requestorCallInProgress = true
        // The entity name is lowercased with the default locale before being formatted into the
        // event string, so "Shop" becomes "shop".
        val eventName = getString(R.string.analytics_card_connections_add_select_interaction).format(requestor?.consumerFacingEntityName?.lowercase(Locale.getDefault()))
        analyticsTracker.trackInteractionOnly(eventName)

        val request = TokenRequestorDetailsRequest(requestor?.tokenRequestorId)
        // Nothing here waits for the result; the screen acts only when a broadcast with
        // ACTION_TOKEN_REQUESTOR_DETAILS arrives.
        RequestDispatcher
            .forScreen("JalroTixAdd")
            .send(this, request)

        showLoadingDialog()
    }

    private fun showLoadingDialog(){
        // The dialog is tied to the same action string as the receiver, and each call replaces the
        // stored reference.
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.generic_message_loading), ACTION_TOKEN_REQUESTOR_DETAILS)
            setCancelableFlag(false)
            create()
            show()
        }
    }

    private fun getEmptyBlurbView() = findViewById<TextView?>(R.id.jalroTixAddListEmptyBlurb)

    private fun getHeaderView() = findViewById<CampfireModalHeader?>(R.id.jalroTixAddHeader)

    private fun getTileView() = findViewById<CampfireTile?>(R.id.jalroTixAddTile)

    private fun registerTokenRequestorReceiver(){

        // Any reply clears the flag, but only a successful one opens enrolment; on failure nothing
        // further happens here.
        LifecycleAwareBroadcastReceiver(lifecycle, this, ACTION_TOKEN_REQUESTOR_DETAILS) { _, intent ->

            requestorCallInProgress = false

            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(ACTION_TOKEN_REQUESTOR_DETAILS)

            val isSuccess = apiResponse?.status?.isSuccess == true
            if (isSuccess) {
                // A success with null data still opens enrolment, passing null details.
                val data = apiResponse?.data as JalroTixRequestorDetailsResponse?

                val details = data?.details
                openEnrolment(details)
            }
        }
    }

    private fun openEnrolment(tokenRequestorDetails: TokenRequestorSplashDetails?){
        // The card taken from the launch intent is forwarded unchanged alongside the details.
        val intent = Intent(this, JalroTixEnrolmentActivity::class.java)
        intent.putExtra(TokenRequestorSplashDetails::class.java.canonicalName, tokenRequestorDetails)
        intent.putExtra(DigitalCard::class.java.canonicalName, enrolmentSession)
        startActivity(intent)
    }

    companion object{

        /**
         * Bundle keys for the lists and the in-flight flag written in onSaveInstanceState.
         */
        private const val KEY_REQUESTORS = "TokenRequestorList"
        private const val KEY_TOKENS = "TokenList"
        private const val KEY_REQUESTOR_CALL_IN_PROGRESS = "IsRequestorCallInProgress"

        /**
         * Shared by the loading dialog and the receiver, so both respond to the same reply.
         */
        private const val ACTION_TOKEN_REQUESTOR_DETAILS = "au.com.brirenix.mobile.actions.card_connections_token_requestor_details"
        /**
         * Compared with tokenRequestorId to choose the row icon.
         */
        private const val WALLET_ID_CLICK_TO_PAY = "50123197928"
    }
}
