/*
 * Shows the details of one account transaction. It either restores the data from saved state or
 * requests it with the account GUID and transaction key taken from the intent. It then fills a
 * header or narrative tile, a set of detail rows, a merchant map and several action links.
 * onCreate registers a broadcast receiver before it sends the request; the receiver stores a
 * successful result in `response` and calls populateScreen. Every binding step reads the shared
 * `response` through getMerchantDetail and getTransactionDetail. Merchant rows get a chevron and a
 * click action only when the value is present and the device can handle it.
 */
package au.com.brirenix.mobile.activity

import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View

import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.TransactionDetailsOldBinding
import app.config.EnvironmentConfig
import app.config.ToolbarAction
import app.platform.IntentResolver
import app.request.TransactionDetailRequest
import app.response.TransactionDetails
import app.util.SystemHelper

import accounts.ChargeType

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import html.StringUtils

import payments.MerchantInfo
import payments.StatementType
import payments.Transaction

/**
 * Serves as its own map-ready callback and as the map and marker click listener, so a tap on the
 * map or on the marker opens the external maps chooser.
 */
class TransactionDetailsActivityOld : BaseActivity(),
    OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener {

    /**
     * Holds the loaded details. It is null until a successful broadcast arrives or saved state is
     * restored, and it is saved under "KEY_RESPONSE" so that a re-created activity does not send
     * the request again.
     */
    private var response: TransactionDetails? = null

    private lateinit var binding: TransactionDetailsOldBinding

    /**
     * bindDetails calls getMapAsync only when both coordinates are non-null, so the 0.0 fallbacks
     * mainly satisfy the non-null LatLng constructor.
     */
    override fun onMapReady(map: GoogleMap) {
        val latitude = getMerchantDetail()?.latitude ?: 0.0
        val longitude = getMerchantDetail()?.longitude ?: 0.0
        val latLng = com.google.android.gms.maps.model.LatLng(latitude, longitude)

        map.setOnMapClickListener(this)
        map.setOnMarkerClickListener(this)
        map.addMarker(MarkerOptions().position(latLng))
        // Centres the camera on the merchant first and then zooms to level 15 as a separate
        // update, so the zoom keeps the new centre.
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // Switch off the map's built-in UI settings
        map.uiSettings.setCompassEnabled(false)
        map.uiSettings.setIndoorLevelPickerEnabled(false)
        map.uiSettings.setMapToolbarEnabled(false)
        map.uiSettings.setMyLocationButtonEnabled(false)
        map.uiSettings.setRotateGesturesEnabled(false)
        // With scroll and zoom gestures off, the map acts as a static preview, and a tap reaches
        // onMapClick instead of panning the map.
        map.uiSettings.setScrollGesturesEnabled(false)
        map.uiSettings.setTiltGesturesEnabled(false)
        map.uiSettings.setZoomControlsEnabled(false)
        map.uiSettings.setZoomGesturesEnabled(false)

        // Hides the progress indicator only after the map has been configured.
        hideMap()
    }

    override fun createServiceErrorReceiver(): ErrorDialogReceiver {
        // Reuses the existing receiver if there is one. Otherwise it builds a receiver that logs
        // an error page when its dialog shows and closes the activity from the positive button,
        // since the screen has no data to show.
        return serviceErrorBroadcastReceiver ?: object : ErrorDialogReceiver(this) {
            override fun showErrorDialog() {
                super.showErrorDialog()

                analytics.trackPage(getString(R.string.analytics_transaction_detail_state_error))
            }

            override fun getPositiveListener(): DialogInterface.OnClickListener? {
                return DialogInterface.OnClickListener { dialog, which ->
                    finish()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TransactionDetailsOldBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the activity is restored or must redirect, onCreate returns right after setting the
        // layout. This skips analytics, receiver registration and loading.
        if (isRestored || shouldRedirect()) return

        // Do activity setup if activity is not re-created
        setAnalyticsPage(getString(R.string.analytics_transaction_detail_page))

        setNavigationAction(ToolbarAction.UP)

        // The loading overlay stays up until populateScreen hides it, so a broadcast that is not
        // successful leaves it showing.
        binding.svTransactionDetails.setLoadingPageVisibility(true)

        // Registered before loadTransaction sends the request, so a listener already exists when
        // the response broadcast arrives.
        registerResponseReceiver()

        // Restore the response saved before the activity was re-created
        if (savedInstanceState != null) {
            // The key must match the one used in onSaveInstanceState.
            response = savedInstanceState.getParcelable("KEY_RESPONSE")
        }

        // On a fresh launch savedInstanceState is null, so the request is sent. After a
        // re-creation that saved data, the screen is populated directly and no request is made.
        if (response == null) {
            loadTransaction(
                intent.getStringExtra("accountGuid"),
                intent.getStringExtra("transactionKey")
            )
        } else {
            populateScreen()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        // Returns false for every item, including home, even after handling the Up action.
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null response is stored as null, and that leads to a fresh load on re-creation.
        outState.putParcelable("KEY_RESPONSE", response)
    }


    override fun onMapClick(location: com.google.android.gms.maps.model.LatLng) {
        showMapChooser(true)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        showMapChooser(true)
        // Returning true consumes the marker click, so the map's default marker behaviour does not
        // run.
        return true
    }

    //region Response Handling

    private fun bindDetails() {
        val merchant: MerchantInfo? = getMerchantDetail()

        // The map container is shown only when the merchant has both a latitude and a longitude.
        // Otherwise it keeps its layout visibility.
        if (merchant?.latitude != null && merchant.longitude != null) {
            (supportFragmentManager.findFragmentById(R.id.transactionDetailsMap) as SupportMapFragment?)
                ?.getMapAsync(this)

            binding.transactionDetailsMapContainer.visibility = View.VISIBLE
        }

        val displayMerchant = merchant?.merchantName

        val transaction = getTransactionDetail()
        // For an authorisation, the title comes from narrativeLine2 and the description is a fixed
        // string. Otherwise the display text and the blurb are used.
        val displayTitle =
            if (isAuthorisation()) transaction?.narrativeLine2 else transaction?.getDisplayText()
        val displayDescription =
            if (isAuthorisation()) getString(R.string.transaction_detail_auth_only) else transaction?.blurb

        // A null or blank merchant name clears the detail table and shows the narrative tile. Any
        // other name fills the header tile with an amount accessory.
        if (displayMerchant?.isBlank() ?: true) {
            binding.transactionDetailTable.clearContent()
            binding.transactionDetailNarrative
                .apply {
                    visibility = View.VISIBLE
                    setTitle(displayTitle)
                    subtitle = displayDescription
                    amount = transaction?.amount
                }
        } else {
            binding.transactionDetailHeader?.apply {
                heading = displayMerchant
                // Joins the title and description with a blank line and then trims the result. For
                // example, title "Coffee" with a null description gives "Coffee\n\n", which trims
                // to "Coffee".
                subheading = "${displayTitle ?: ""}\n\n${displayDescription ?: ""}".trim()
                accessoryView.amount = transaction?.amount
                accessory = CampfireTileAccessoryType.AMOUNT
            }
        }

        // Category
        val category = merchant?.category?.replace(">>", ">") ?: transaction?.merchantCategory

        // Date
        val processedDate = if (!isAuthorisation()) transaction?.formatProcessDate() else null
        // An authorisation shows its auth date and never has a processed date, since processedDate
        // is null in that case.
        val transactionDate = if (isAuthorisation()) {
            transaction?.formatAuthDate()
        } else {
            transaction?.formatTransactionDate()
        }

        // The category and date rows are set directly, so they never reveal the expandable
        // section. The rows that go through bindRow below do reveal it.
        binding.transactionDetailRowCategory.setTitleVisible(category)
        binding.transactionDetailRowDate.setTitleVisible(transactionDate)
        binding.transactionDetailRowDescription.bindRow(merchant?.description)
        binding.transactionDetailRowPhone.bindRow(merchant?.phone)
        binding.transactionDetailRowWebsite.bindRow(merchant?.url)
        binding.transactionDetailRowEmail.bindRow(merchant?.email)
        binding.transactionDetailRowAddress.bindRow(merchant?.address)

        // The processed row is bound only when it differs from the transaction date. For example,
        // when both format to the same string, the row stays unbound.
        if (processedDate != null && processedDate != transactionDate) {
            binding.transactionDetailRowProcessed.bindRow(processedDate)
        }

        // Show Google Search button if no match is found and the transaction is of type Merchant
        if (merchant == null && transaction?.type == ChargeType.MERCHANT) {
            // The search button appears only when there is no merchant match and the charge type
            // is MERCHANT. The query is built at click time, and a null display title becomes "".
            binding.btnTransactionDetailsSearch.visibility = View.VISIBLE
            binding.btnTransactionDetailsSearch.setOnClickListener(
                DebouncedClickListener(action = {
                    analytics.trackInteractionOnly(getString(R.string.analytics_transaction_detail_interaction_google))

                    val query =
                        Uri.encode(getTransactionDetail()?.getDisplayTitle()) ?: ""

                    val url = EnvironmentConfig.getInstance()
                        .buildRedirectUrl(getString(R.string.transaction_detail_search_url, query))

                    SystemHelper(this).openUrlPrompt(url)
                })
            )
        }
    }

    /**
     * The title prefers a non-blank merchant name, then a non-blank address, and is otherwise
     * null. Map and marker taps pass true; the address row passes false, so its taps log neither
     * the page nor the chooser interaction.
     */
    private fun showMapChooser(trackAnalytics: Boolean) {
        // Name/Address
        val displayTitle = getMerchantDetail()?.merchantName.takeIf { !it.isNullOrBlank() }
            ?: getMerchantDetail()?.address.takeIf { !it.isNullOrBlank() }

        if (trackAnalytics) {
            analytics.trackPage(getString(R.string.analytics_transaction_details_map_click))
        }

        SystemHelper(this).openInMaps(
            getMerchantDetail()?.latitude,
            getMerchantDetail()?.longitude,
            displayTitle,
            DialogInterface.OnClickListener { _, _ ->
                if (trackAnalytics) {
                    analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_map_interaction))
                }
            })
    }

    private fun populateScreen() {
        // bindDetails must run first, because it sets the row values and visibility that
        // setupRowClicks then makes clickable. The loading overlay is hidden last.
        bindDetails()
        setupRowClicks()
        setupDisputeLink()
        setupFooter()
        binding.svTransactionDetails.setLoadingPageVisibility(false)
    }

    private fun loadTransaction(accountId: String?, txnId: String?) {
        // Both extras are required. If either is missing, the request is not sent and an error
        // dialog appears whose OK button closes the activity.
        if (accountId != null && txnId != null) {
            RequestDispatcher.forKey("TransactionDetailsActivity")
                .send(this, TransactionDetailRequest(accountId, txnId))
        } else {
            SystemHelper(this).showDialog(
                getString(R.string.generic_message_oops),
                getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                getString(R.string.generic_button_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    finish()
                },
                null,
                null
            )
        }
    }

    //endregion

    private fun trackScreenState() {
        // Logs one of three states: merchant known, merchant-type charge without a match, or
        // non-merchant. It runs only after a successful broadcast, not when the data is restored
        // from saved state.
        if (getMerchantDetail() != null) {
            analytics.trackPage(getString(R.string.analytics_transaction_detail_state_merchant_known))
        } else {
            val transaction = getTransactionDetail()
            if (transaction?.type == ChargeType.MERCHANT) {
                analytics.trackPage(getString(R.string.analytics_transaction_detail_state_merchant_unknown))
            } else {
                analytics.trackPage(getString(R.string.analytics_transaction_detail_state_non_merchant))
            }
        }
    }

    private fun setupFooter() {
        val query = Uri.encode(getTransactionDetail()?.getDisplayTitle()) ?: ""

        val url = EnvironmentConfig.getInstance()
            .buildRedirectUrl(getString(R.string.transaction_detail_lwc_url, query))

        // Only show footer if the merchant matches and the url is supported on the device
        if (getMerchantDetail() == null || !IntentResolver.getInstance(this).canOpenUrl(url)) {
            return
        }

        binding.txtTransactionDetailsLwc.visibility = View.VISIBLE
        binding.txtTransactionDetailsLwc.movementMethod = LinkMovementMethod.getInstance()

        val footerFormat = getString(R.string.transaction_detail_footer)
        val actionName = getString(R.string.transaction_detail_footer_action)
        val linkText = getString(R.string.transaction_detail_footer_lwc)
        val text: SpannableString = StringUtils.linkify(
            footerFormat,
            actionName,
            View.OnClickListener {
                analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_lwc_interaction))
                SystemHelper(this).openUrlPrompt(url)
            }
        )

        // Highlight the target link in bold
        val start = footerFormat.indexOf(linkText)
        // The bold range covers the first occurrence of linkText within footerFormat. For example,
        // a link text of length 8 found at index 20 bolds the range 20 to 28.
        val end = start + linkText.length

        text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        binding.txtTransactionDetailsLwc.text = text
    }

    private fun setupRowClicks() {
        // The expansion listener only logs analytics; the row handles the expanding and collapsing
        // itself.
        binding.transactionDetailExpandableRow.listener = object :
            CampfireTileExpandableRowOld.ExpansionListener {
            override fun onCollapse() {
                analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_less_details))
            }

            override fun onExpand() {
                analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_more_details))
            }
        }

        // Update phone row
        getMerchantDetail()
            ?.phone
            ?.takeIf { IntentResolver.getInstance(this).canDial(it) }
            ?.let { phone ->
                binding.transactionDetailRowPhone?.apply {
                    // The chevron and click action are added only when the phone number exists and
                    // the device can dial it.
                    accessory = CampfireTileAccessoryType.CHEVRON
                    setOnClickListener(DebouncedClickListener(action = {
                        analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_phone_interaction))
                        SystemHelper(this@TransactionDetailsActivityOld).confirmCall(phone)
                    }))
                }
            }

        // Update website row
        val url = getMerchantDetail()
            ?.url
            ?.takeIf { IntentResolver.getInstance(this).canOpenUrl(it) }

        if (url != null) {
            binding.transactionDetailRowWebsite?.apply {
                // Applied only when the merchant URL exists and the device can open it.
                accessory = CampfireTileAccessoryType.CHEVRON
                setOnClickListener(DebouncedClickListener(action = {
                    analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_website_interaction))
                    SystemHelper(this@TransactionDetailsActivityOld).openUrlPrompt(url)
                }))
            }
        }

        // Update email row
        val email = getMerchantDetail()
            ?.email
            ?.takeIf { IntentResolver.getInstance(this).canSendEmail(it) }

        if (email != null) {
            binding.transactionDetailRowEmail?.apply {
                // Applied only when the merchant email exists and the device can send email to it.
                accessory = CampfireTileAccessoryType.CHEVRON
                setOnClickListener(DebouncedClickListener(action = {
                    analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_email_interaction))
                    SystemHelper(this@TransactionDetailsActivityOld).sendEmail(email)
                }))
            }
        }

        // Update address row
        if (getMerchantDetail()?.address != null) {
            // Any non-null address becomes clickable with no device check, and the click opens the
            // maps chooser without page analytics.
            binding.transactionDetailRowAddress.apply {
                accessory = CampfireTileAccessoryType.CHEVRON
                setOnClickListener(
                    DebouncedClickListener(action = {
                        analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_address_interaction))
                        showMapChooser(false)
                    })
                )
            }
        }
    }

    /**
     * Shows the expandable row if the supplied data is not empty.
     */
    private fun CampfireTileRow.bindRow(data: String?) {
        // When any row bound this way has data, the whole expandable section is revealed. Nothing
        // here hides the section again.
        if (setTitleVisible(data)) {
            binding.transactionDetailExpandableRow.visibility = View.VISIBLE
        }
    }


    fun hideMap() {
        // Called at the end of onMapReady.
        binding.transactionDetailsMapProgress.visibility = View.GONE
    }

    private fun setupDisputeLink() {
        // Wired on every populate, whether or not merchant data is present. It logs a click and a
        // page, and it logs an interaction when the dialog's listener fires.
        binding.btnTransactionDetailsDispute.setOnClickListener(
            DebouncedClickListener(
                action = {
                    analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_dispute_click))
                    analytics.trackPage(getString(R.string.analytics_transaction_details_dispute_page))

                    SystemHelper(this).openUrlPrompt(
                        getString(R.string.transaction_detail_dispute_url),
                        DialogInterface.OnClickListener { _, _ ->
                            analytics.trackInteractionOnly(getString(R.string.analytics_transaction_details_dispute_interaction))
                        }
                    )
                })
        )
    }

    private fun registerResponseReceiver() {
        val action = TransactionDetailRequest.actionName

        // The receiver is bound to the activity lifecycle and reads the ApiResponse extra stored
        // under the action name.
        LifecycleAwareBroadcastReceiver(lifecycle, this, action) { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra(action)
            // Broadcasts that are not successful are ignored here, and response keeps its previous
            // value.
            if (response?.response?.isSuccess == true) {
                // Casts the payload to TransactionDetails; a null data value sets response to null
                // before populateScreen runs.
                this.response = response.data as TransactionDetails?
                trackScreenState()
                populateScreen()
            }
        }
    }

    private fun getMerchantDetail(): MerchantInfo? {
        // Returns null while response is null, so every caller handles missing merchant data.
        return response?.merchantDetail
    }

    private fun getTransactionDetail(): Transaction? {
        return response?.transactionDetail
    }

    private fun isAuthorisation(): Boolean {
        // True only when a transaction exists and its status is AUTHORISATION. A null response
        // gives false.
        return getTransactionDetail()?.processStatus == StatementType.AUTHORISATION
    }

    companion object
}
