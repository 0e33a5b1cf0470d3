/*
 * Shows the card connections for one digital card, split into service tokens and wallet tokens,
 * and lets the user open a connection, refresh the list or start adding one. The card and an
 * initial list come from the launching intent or from saved state; onCreate restores them, builds
 * three adapters from the token list and sets visibility in updateViews. Refreshes and the
 * eligible-requestor lookup are dispatched as tagged requests whose results return through the two
 * broadcast receivers set up in registerReceivers. The two in-progress flags are saved and
 * restored so the spinner and loading dialog reappear after recreation, and tokens edited in the
 * manage screen are swapped into the list in onActivityResult.
 */
package au.com.brirenix.mobile.activity.jalroTix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.CampfireTileListAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.features.FeatureFlag
import app.request.JalroTixListRequest
import app.request.EligibleRequestorsRequest
import app.transaction.MdesToken
import app.transaction.MdesTokenRequestor
import app.ui.ReceiverProgressDialogBuilder
import app.util.CustomTabsLauncher
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.google.android.material.button.MaterialButton
import jalrotix.JalroTixFragment
import html.HtmlText
import payments.DigitalCard
import app.response.JalroTixListResponse
import app.response.JalroTixRequestorListResponse

class JalroTixListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Recomputed from cardConnectionList on every access and null while there is no list; the two
     * filters split each token into exactly one of services or wallets.
     */
    private val serviceTokens  : List<MdesToken>? get() = cardConnectionList?.tokens?.filter { it.isServiceToken }
    private val walletTokens: List<MdesToken>? get() = cardConnectionList?.tokens?.filter { !it.isServiceToken }
    // The first three services are listed directly, the rest sit in the expandable row
    private val visibleServiceTokens: List<MdesToken>? get() = serviceTokens?.take(3)
    /**
     * With 5 services the first 3 are shown and these 2 go in the expandable row; with 2 services
     * this list is empty.
     */
    private val hiddenServiceTokens: List<MdesToken>? get() = serviceTokens?.drop(3)

    /**
     * Each view is looked up by id on every access, so it is null before setContentView; all uses
     * go through safe calls.
     */
    private val addButton: MaterialButton? get() = findViewById(R.id.btnAddCardConnection)
    private val servicesExpandableRow: CampfireTileExpandableRowOld? get() = findViewById(R.id.jalroTixExpandableServices)
    private val serviceEmptyRow: CampfireTileContentRow? get() = findViewById(R.id.jalroTixServiceEmptyRow)
    private val hiddenServicesList: RecyclerView? get() = findViewById(R.id.jalroTixServiceListHidden)
    private val shownServicesList: RecyclerView? get() = findViewById(R.id.jalroTixServiceListShown)
    private val walletsList: RecyclerView? get() = findViewById(R.id.jalroTixWalletList)
    private val walletsEmptyRow: CampfireTileContentRow? get() = findViewById(R.id.jalroTixWalletsEmptyRow)
    private val serviceBlurbView: TextView? get() = findViewById(R.id.txtJalroTixListServiceBlurb)
    val swipeLayout: SwipeRefreshLayout? get() = findViewById(R.id.jalroTixListSwipeLayout)

    /**
     * Replaced on a successful refresh, and its tokens list is also changed in place by
     * onActivityResult.
     */
    var cardConnectionList: JalroTixListResponse? = null
        private set

    private var shownServicesAdapter: CampfireTileListAdapter? = null
    private var hiddenServicesAdapter: CampfireTileListAdapter? = null
    private var walletsAdapter: CampfireTileListAdapter? = null

    var card: DigitalCard? = null
        private set
    private var linkedCardFragment: JalroTixFragment? = null

    /**
     * Guards onRefresh against overlapping requests and is cleared only by the list receiver;
     * requestorCallInProgress is set when Add is tapped, cleared by the requestor receiver and
     * read in onResume to reshow the dialog.
     */
    var refreshInProgress: Boolean = false
    var requestorCallInProgress: Boolean = false

    private val featureToggles = FeatureToggles.getInstance()

    /**
     * Handed to every adapter; for a card and token pair it builds a debounced listener that logs
     * service or wallet analytics and opens the manage screen, whose result comes back under
     * MANAGE_REQUEST_CODE.
     */
    private val clickListenerFactory: (DigitalCard?, MdesToken) -> View.OnClickListener =
        { card: DigitalCard?, token: MdesToken ->
            DebouncedClickListener {
                if (token.isServiceToken) {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_card_connections_list_service_interaction))
                } else {
                    analyticsTracker.trackInteractionOnly(getString(R.string.analytics_card_connections_list_wallet_interaction))
                }
                Intent(this, JalroTixManageActivity::class.java).apply {
                    this.putExtra(DigitalCard::class.java.canonicalName, card)
                    this.putExtra(MdesToken::class.java.canonicalName, token)
                }.run { startActivityForResult(this, MANAGE_REQUEST_CODE) }
            }
        }

    /**
     * True only when the flag is on, the current list allows adding a connection and the user
     * context reports click to pay; with no list loaded it is false, and the inner return leaves
     * the getter directly.
     */
    val isClickToPayEnabled: Boolean
        get() {
            return featureToggles.isEnabled(FeatureFlag.feature_card_connections_click_to_pay).let { enabled ->
                if (enabled && cardConnectionList?.canAddCardConnection == true && userContext.isClickToPayAvailable()) {
                    return true
                }
                false
            }
        }

    private var loadingDialog: ReceiverProgressDialogBuilder? = null


    /** --------------------------- **/
    /** region Activity overrides  **/
    /** --------------------------- **/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When either skip check holds, no layout, state restore, adapters or receivers are set
        // up.
        if (skipSetup || shouldSkipSetup()) { return }

        setAnalyticsPageName(getString(R.string.analytics_card_connections_list_page))

        setContentView(R.layout.activity_card_connections_list)

        swipeLayout?.setOnRefreshListener(this)
        swipeLayout?.isEnabled = true

        // Must run before setupAdapters, because the adapters read card and cardConnectionList,
        // which are set here.
        restoreState(savedInstanceState)
        setupAdapters()
        registerReceivers()

        // A new fragment replaces the container contents on every onCreate, recreation included.
        showLinkedCard(this, card)
        updateViews()
    }

    override fun onPause() {
        super.onPause()
        // Dropping the reference lets onResume build a fresh dialog if the requestor call is still
        // pending.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onRefresh() {
        if (refreshInProgress) {
            return
        }

        swipeLayout?.isRefreshing = true
        refreshInProgress = true
        // The card id may be null when no card was passed; the reply arrives as the list broadcast
        // handled in onListRequestReceived.
        RequestDispatcher.withTag(TAG).dispatch(BrirenixApplication.getAppContext(), JalroTixListRequest(card?.cardId))
    }

    override fun onResume() {
        super.onResume()
        if (requestorCallInProgress) {
            showLoadingDialog()
        }

        // Brings the spinner back in line with the flag, for instance after a restore while a
        // refresh was pending.
        swipeLayout?.isRefreshing = refreshInProgress
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(REQUESTOR_CALL_IN_PROGRESS, requestorCallInProgress)
        // The whole list is parcelled so a recreated screen shows it without asking again.
        outState.putParcelable(CARD_CONNECTIONS_LIST, cardConnectionList)
        outState.putBoolean(REFRESH_IN_PROGRESS, refreshInProgress)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful returns from the manage screen are handled.
        if (requestCode != MANAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK) { return }

        // The tokens are cast to a mutable list so the edited token can be written in place;
        // nothing happens without a loaded list.
        val tokens = cardConnectionList?.tokens as MutableList<MdesToken>? ?: return
        if (data == null) { return }

        val token = data.getParcelableExtra<MdesToken>(MdesToken::class.java.canonicalName)
            ?: return

        // Matched by reference; a token not already in the list is ignored rather than added.
        val index = tokens.indexOfFirst { it.reference == token.reference }
        if (index == -1) {
            return
        }

        tokens[index] = token
        // Adapters are rebuilt because the service and wallet lists are fresh filter results of
        // the changed tokens.
        setupAdapters()
        updateViews()
    }

    /** ------------------------------- **/
    /** endregion Activity overrides    **/
    /** ------------------------------- **/

    private fun updateViews() {
        // If an adapter is null, itemCount is null and the comparison with 0 is false, so the
        // empty row stays hidden.
        walletsEmptyRow?.visibility = if (walletsAdapter?.itemCount == 0) View.VISIBLE else View.GONE
        // The shown-services adapter is empty only when there are no services at all, since it
        // takes the first three.
        serviceEmptyRow?.visibility = if (shownServicesAdapter?.itemCount == 0) View.VISIBLE else View.GONE

        // Needs at least 4 services; with 4 the hidden list holds exactly 1.
        servicesExpandableRow?.setVisibility(if (hasMoreThanThreeServices()) View.VISIBLE else View.GONE)

        setupAddButton()

        serviceBlurbView?.text =
            HtmlText.fromHtml(getString(R.string.card_connections_list_service_blurb))
    }

    private fun setupAddButton() {
        // The button also requires Chrome to be installed.
        if (isClickToPayEnabled && CustomTabsLauncher.forContext(this).isChromeInstalled()) {
            addButton?.visibility = View.VISIBLE
            addButton?.setOnClickListener(DebouncedClickListener {
                analyticsTracker.trackInteractionOnly(getString(R.string.analytics_manage_card_card_connections_add_interaction))
                analyticsTracker.trackTaskCommenced(getString(R.string.analytics_manage_card_card_connections_add_task))
                // The flag is set before dispatching so a pause and resume during the call reshows
                // the dialog.
                requestorCallInProgress = true
                RequestDispatcher.withTag(TAG).dispatch(this, EligibleRequestorsRequest())
                showLoadingDialog()
            })
        } else {
            addButton?.visibility = View.GONE
        }
    }

    private fun restoreState(bundle: Bundle?) {
        // The card is always read from the intent, even when state is restored from the bundle.
        card = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
        if (bundle != null) {
            requestorCallInProgress = bundle.getBoolean(REQUESTOR_CALL_IN_PROGRESS, false)
            cardConnectionList = bundle.getParcelable(CARD_CONNECTIONS_LIST)
            refreshInProgress = bundle.getBoolean(REFRESH_IN_PROGRESS)
        } else {
            // On first launch the initial list comes from the intent, and stays null if that extra
            // is missing or of another type.
            cardConnectionList = intent.getParcelableExtra<Parcelable>(JalroTixListResponse::class.java.canonicalName) as? JalroTixListResponse

            // The intent can ask for an immediate refresh on first launch.
            if (intent.getBooleanExtra(TOKEN_REFRESH_REQUIRED, false)) {
                onRefresh()
            }
        }
    }

    /**
     * Fresh adapters are created on every call instead of updating the old ones, each with the
     * same card and listener factory.
     */
    private fun setupAdapters() {
        shownServicesAdapter = CampfireTileListAdapter(
            visibleServiceTokens,
            card,
            clickListenerFactory,
            this
        )

        shownServicesList?.adapter = shownServicesAdapter
        shownServicesList?.layoutManager = LinearLayoutManager(this)

        hiddenServicesAdapter = CampfireTileListAdapter(
            hiddenServiceTokens,
            card,
            clickListenerFactory,
            this
        )

        hiddenServicesList?.adapter = hiddenServicesAdapter
        hiddenServicesList?.layoutManager = LinearLayoutManager(this)

        walletsAdapter = CampfireTileListAdapter(
            walletTokens,
            card,
            clickListenerFactory,
            this
        )

        walletsList?.adapter = walletsAdapter
        walletsList?.layoutManager = LinearLayoutManager(this)
    }

    private fun registerReceivers(){
        // Tied to the activity lifecycle; the response ApiResponse is read from an extra keyed by
        // the same action name.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            CARD_CONNECTIONS_TOKEN_REQUESTOR_LIST_RESPONSE
        ) { _, intent ->
            requestorCallInProgress = false

            // On success opens the add screen with the current tokens, the eligible requestors and
            // the card; on failure only the flag is cleared.
            intent?.getParcelableExtra<ApiResponse<*>>(CARD_CONNECTIONS_TOKEN_REQUESTOR_LIST_RESPONSE)?.let { apiResponse ->
                if (apiResponse.status?.isSuccess() == true) {
                    val response = apiResponse.data as JalroTixRequestorListResponse?
                    val requesters = response?.requestors
                    Intent(this@JalroTixListActivity, JalroTixAddActivity::class.java).run{
                        this.putParcelableArrayListExtra(
                            MdesToken::class.java.canonicalName,
                            cardConnectionList?.tokens as ArrayList<MdesToken>?)
                        this.putParcelableArrayListExtra(
                            MdesTokenRequestor::class.java.canonicalName,
                            requesters as ArrayList<MdesTokenRequestor>?)
                        this.putExtra(
                            DigitalCard::class.java.canonicalName,
                            card)
                    }.run(::startActivity)
                }
            }
        }

        // Handles the reply to onRefresh; the spinner and flag are reset whatever the outcome.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            CARD_CONNECTIONS_LIST_REQUEST
        ) { _, intent ->
            refreshInProgress = false
            swipeLayout?.isRefreshing = false
            onListRequestReceived(intent)
        }
    }

    private fun onListRequestReceived(intent: Intent?){
        intent?.getParcelableExtra<ApiResponse<*>>(CARD_CONNECTIONS_LIST_REQUEST)?.let { apiResponse ->
            if (apiResponse.status?.isSuccess() == true) {
                // A failed response keeps the previous list and views unchanged.
                cardConnectionList = apiResponse.data as JalroTixListResponse?
                setupAdapters()
                updateViews()
            }
        }
    }

    private fun showLoadingDialog() {
        // Non-cancelable and tied to the requestor response action; kept in loadingDialog so
        // onPause can dismiss it.
        ReceiverProgressDialogBuilder(this).run{
            val message = getString(R.string.generic_message_loading)
            addAction(message, CARD_CONNECTIONS_TOKEN_REQUESTOR_LIST_RESPONSE)
            setCancelableFlag(false)
            create()
            show()
            loadingDialog = this
        }
    }

    private fun showLinkedCard(activity: JalroTixListActivity, card: DigitalCard?) {
        val cardFragment = JalroTixFragment.newInstance(card)
        activity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.jalroTixListLinkedCardContainer, cardFragment)
            .commit()

        // The reference is kept on the activity passed in, which is always this activity here.
        activity.linkedCardFragment = cardFragment
    }

    /**
     * A missing list counts as zero services.
     */
    private fun hasMoreThanThreeServices(): Boolean = (serviceTokens?.size ?: 0) > 3

    companion object{
        private const val TAG = "JalroTixListActivity"
        /**
         * Matched in onActivityResult to recognise returns from the manage screen.
         */
        private const val MANAGE_REQUEST_CODE = 369
        /**
         * Bundle keys for the saved flags and list; TOKEN_REFRESH_REQUIRED is an intent extra read
         * only on first launch.
         */
        private const val REQUESTOR_CALL_IN_PROGRESS = "IsRequestorCallInProgress"
        private const val CARD_CONNECTIONS_LIST = "SavedCardConnectionList"
        private const val REFRESH_IN_PROGRESS = "IsRefreshInProgress"
        private const val TOKEN_REFRESH_REQUIRED = "TokenRefreshRequired"
        /**
         * Broadcast action names, also used as the extra keys holding each ApiResponse.
         */
        private const val CARD_CONNECTIONS_TOKEN_REQUESTOR_LIST_RESPONSE = "au.com.brirenix.mobile.actions.card_connections_token_requestor_list"
        private const val CARD_CONNECTIONS_LIST_REQUEST = "au.com.brirenix.mobile.actions.card_connections_list_request"
    }
}
