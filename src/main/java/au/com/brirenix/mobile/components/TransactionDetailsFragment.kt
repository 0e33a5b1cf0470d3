/*
 * Shows the details of one transaction. On view creation it either restores a saved
 * TransactionDetails response or sends a detail request built from the account guid and
 * transaction key arguments, with a cancelable loading dialog. A broadcast receiver tied to the
 * fragment's lifecycle stores a successful payload, records which analytics state applies and
 * calls bindContent. bindContent fills the header rows, the static map tile, the expandable
 * merchant rows and the action buttons. The merchant, transaction and isAuthorisation getters all
 * read the single response field, so every bind step depends on response being set first.
 */
package au.com.brirenix.mobile.components

import accounts.ChargeType
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.config.EnvironmentConfig
import app.binding.TransactionDetailsBinding
import app.ui.ReceiverProgressDialogBuilder
import payments.MerchantInfo
import payments.StatementType
import payments.Transaction
import app.platform.ImageLoader
import app.platform.IntentResolver
import app.request.TransactionDetailRequest
import app.response.TransactionDetails
import app.util.BuildFlags
import app.util.CustomTabsLauncher
import app.util.MarkerType
import app.util.ModalHeader
import app.util.StaticMapUrl
import app.util.SystemHelper
import app.ui.ext.ViewUtils
import app.ui.ext.dpToPixels
import app.ui.ext.pixelsToDp

/**
 * Callers must supply string arguments under ARG_ACCOUNT_GUID and ARG_TRANSACTION_KEY; if either
 * is missing, an error dialog is shown that closes the activity.
 */
class TransactionDetailsFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TransactionDetailsBinding

    /**
     * Stays null until a request succeeds or a saved copy is restored; it is the only source for
     * the merchant and transaction getters below.
     */
    private var response: TransactionDetails? = null

    /**
     * Picks the marker style used when building the static map URL.
     */
    private val theme: MarkerType = MarkerType.COLOUR

    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses the receiver the base class already holds; only when there is none is a new
        // ServiceErrorReceiver created for this fragment.
        return serviceErrorBroadcastReceiver
                ?: ServiceErrorReceiver(activity, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is not attached to the container, because the fragment manager adds the
        // returned view itself.
        binding = TransactionDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the parsed response means a recreated fragment can rebind without another
        // request; a null value is saved as null, which leads to a fresh fetch on restore.
        outState.putParcelable(KEY_RESPONSE, response)
    }

    /**
     * Display transaction details.
     *
     * Fragment arguments should provide account guid and transaction key
     * to build request of transaction detail.
     *
     * @param view The fragment's root view.
     * @param savedInstanceState Saved data from previous state (if any).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments may be null, which leaves both ids null and sends fetchTransaction into its
        // error branch.
        val args = arguments
        val accountGuid = args?.getString(ARG_ACCOUNT_GUID)
        val transactionKey = args?.getString(ARG_TRANSACTION_KEY)

        ModalHeader.getInstance(activity).setTitle(getString(R.string.transaction_detail_activity_title))
        AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_detail_page))

        // The receiver is registered before any request is sent, so the response broadcast has a
        // listener when it arrives.
        registerResponseReceiver()

        // Retrieve saved response (if any), or load new one.
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable<TransactionDetails>(KEY_RESPONSE)
        }
        // This also covers saved state from an earlier fetch that never completed, because the
        // restored response is then null and the request is sent again.
        if (response == null) {
            fetchTransaction(accountGuid, transactionKey)
        } else {
            bindContent()
        }
    }

    /**
     * Shows the root layout and then binds each section from the current response; every step
     * tolerates missing merchant or transaction data by hiding its views.
     */
    private fun bindContent() {
        binding.rootLayout.visibility = View.VISIBLE
        bindTileImage()
        bindHeaders()
        populateDetailRows()
        bindDisputeButton()
        bindGoogleButton()
        bindLwcButton()
    }

    private fun populateDetailRows() {
        val tile = binding.expandableRow
        val transaction = transaction
        val merchant = merchant
        // Authorisations have no processed date, so for them processDate stays null and its row is
        // never added.
        val processDate = if (!isAuthorisation && transaction != null) transaction.formatProcessDate() else null
        val transactionDate = if (isAuthorisation) transaction?.formatAuthDate() else transaction?.formatTransactionDate()

        tile.listener = object : CampfireTileExpandableRow.ExpansionListener {
            override fun onCollapse() {
                AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_less_details))
            }

            override fun onExpand() {
                AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_more_details))
            }
        }

        // The processed date is shown only when it differs from the transaction date; for example,
        // two identical formatted dates produce no extra row.
        if (!processDate.isNullOrEmpty() && processDate != transactionDate) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_processed_date)
                title = processDate
                tile.addRow(this)
            }
        }

        // Each merchant field below adds a row only when it is non-blank, so a merchant with no
        // contact data leaves the tile empty.
        val description = merchant?.description
        if (!description.isNullOrBlank()) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_description)
                title = description
                tile.addRow(this)
            }
        }

        val phone = merchant?.phone
        if (!phone.isNullOrBlank()) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_phone)
                title = phone
                // When no app can dial, the row is still added as plain text, with no link
                // accessory or click action; the website, email and address rows follow the same
                // pattern.
                if (IntentResolver.factory.getOrCreate(context).canDial(phone)) {
                    accessory = CampfireTileAccessoryType.LINK
                    ViewUtils.setClickAction(this) {
                        AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_phone_interaction))
                        SystemHelper(context).confirmCall(phone)
                    }
                }
                tile.addRow(this)
            }
        }

        val website = merchant?.url
        if (!website.isNullOrBlank()) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_website)
                title = website
                if (IntentResolver.factory.getOrCreate(context).canOpenUrl(website)) {
                    accessory = CampfireTileAccessoryType.LINK
                    ViewUtils.setClickAction(this) {
                        AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_website_interaction))
                        SystemHelper(context).openUrlPrompt(website)
                    }
                }
                tile.addRow(this)
            }
        }

        val email = merchant?.email
        if (!email.isNullOrBlank()) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_email)
                title = email
                if (IntentResolver.factory.getOrCreate(context).canSendEmail(email)) {
                    accessory = CampfireTileAccessoryType.LINK
                    ViewUtils.setClickAction(this) {
                        AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_email_interaction))
                        SystemHelper(context).sendEmail(email)
                    }
                }
                tile.addRow(this)
            }
        }

        val address = merchant?.address
        if (!address.isNullOrBlank()) {
            CampfireTileLabelRow(tile.context).apply {
                label = getString(R.string.merchant_detail_label_address)
                title = address
                // A null URI, or one no installed app can open, leaves the address row as plain
                // text.
                val uri = SystemHelper(context).buildGeoUri(merchant?.latitude, merchant?.longitude, address)
                if (uri != null && IntentResolver.factory.getOrCreate(context).canOpenUri(uri)) {
                    accessory = CampfireTileAccessoryType.LINK
                    ViewUtils.setClickAction(this) {
                        AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_address_interaction))
                        // fromTile is false here, so openMap skips the map-tile page and
                        // interaction analytics.
                        openMap(fromTile = false)
                    }
                }
                tile.addRow(this)
            }
        }

        tile.onFinishInflate()
        // The expandable tile stays hidden when none of the rows above was added.
        if (binding.expandableRow.binding.rowContainer.childCount > 0) {
            binding.expandableRow.visibility = View.VISIBLE
        }
    }

    private fun bindLwcButton() {
        val transaction = transaction
        // Uri.encode returns null for a null title, so an empty string is used instead; for
        // example "Corner Shop" becomes "Corner%20Shop" before it is put into the search URL
        // template.
        val encodedMerchantName = Uri.encode(transaction?.getDisplayTitle()) ?: ""
        val lwcSearchUrl = getString(R.string.transaction_detail_lwc_url, encodedMerchantName)
        val url = EnvironmentConfig.instance.buildRedirectUrl(lwcSearchUrl)
        // The LWC tile needs known merchant details, while bindGoogleButton needs them to be
        // absent, so the two are never shown together.
        if (merchant != null && IntentResolver.factory.getOrCreate(requireContext()).canOpenUrl(url)) {
            binding.lwcTile.visibility = View.VISIBLE
            // The click is set on contentRow, not on lwcTile itself, and is debounced to avoid
            // repeated prompts.
            binding.contentRow.setOnClickListener(DebouncedClickListener{
                AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_lwc_interaction))
                SystemHelper(context).openUrlPrompt(url)
            })
        }
    }

    private fun bindTileImage() {
        val merchant = merchant
        // The map header needs both coordinates; otherwise the tile image is left untouched and no
        // map is loaded.
        if (merchant != null && merchant.latitude != null && merchant.longitude != null) {
            binding.imageHeaderTile.tileImage?.run {
                // The height is the fixed TILE_IMAGE_HEIGHT_DP converted to pixels, so it matches
                // the height requested from the map service.
                layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        TILE_IMAGE_HEIGHT_DP.toFloat().dpToPixels(requireContext()).toInt()
                )
            }
            binding.imageHeaderTile.tileImage?.visibility = View.VISIBLE
            binding.imageHeaderTile.tileImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.imageHeaderTile.tileImage?.strokeWidth = 0f
            // Taps on the image pass fromTile = true, which turns on the map analytics in openMap.
            binding.imageHeaderTile.tileImage?.let { ViewUtils.setClickAction(it) { openMap(fromTile = true) } }

            loadMapImage()
        }
    }

    /**
     * Returns a URL for a Google Static Maps image of the merchant's location.
     *
     * The requested image matches the width of the tile image and its fixed height.
     *
     * @param width The requested width, in dp.
     * @return The URL, or null when the merchant has no coordinates.
     */
    private fun buildStaticMapUrl(width: Int): String? {
        val merchant = merchant
        // Copying to locals lets the compiler smart-cast latitude and longitude below.
        val latitude = merchant?.latitude
        val longitude = merchant?.longitude
        if (latitude != null && longitude != null) {
            val markerParams = theme.markerParams(latitude, longitude, "")
            val key = resources.getString(R.string.google_static_maps_key)
            val mapStyleRules = mapStyleRules()
            // Width comes from the laid-out view in dp, and height is the same 200 dp constant
            // used for the view.
            return StaticMapUrl(width, TILE_IMAGE_HEIGHT_DP, latitude, longitude, key, markerParams, mapStyleRules).buildUrl()
        }
        return null
    }

    private fun loadMapImage() {
        binding.imageHeaderTile.tileImage?.visibility = View.VISIBLE
        binding.imageHeaderTile.tileImage?.run {
            // Waits for layout because the view's width is zero before it has been measured.
            ViewUtils.doOnLayout(this) whenLaidOut@{
                binding.imageHeaderTile.tileImage?.let { image ->
                    if (BuildFlags.instance.isAppiumBuild()) return@whenLaidOut
                    // Converts the measured pixel width to dp; for example, 1080 px at a density
                    // of 3.0 gives 360 dp.
                    val mapWidth: Int = image.width.toFloat().pixelsToDp(image.context).toInt()
                    val mapUrl = buildStaticMapUrl(mapWidth)
                    ImageLoader.get(image.context).load(mapUrl).into(image)
                }
            }
        }
    }

    private fun openMap(fromTile: Boolean) {
        val merchant = merchant
        // Chooses the place label in this order: merchant name, then address, then null.
        val placeName = if (!merchant?.merchantName.isNullOrBlank()) {
            merchant?.merchantName
        } else if (!merchant?.address.isNullOrBlank()) {
            merchant?.address
        } else {
            null
        }
        // The page view is recorded when the tile is tapped, while the interaction is recorded
        // only when the dialog's click listener fires.
        if (fromTile) AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_details_map_click))
        SystemHelper(context).openInMaps(merchant?.latitude, merchant?.longitude, placeName, listener = DialogInterface.OnClickListener
        { _, _ ->
            if (fromTile) AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_map_interaction))
        })
    }

    private fun bindHeaders() {
        val merchant = merchant
        val transaction = transaction

        val merchantName = merchant?.merchantName
        // Authorisations show narrativeLine2 with an "auth only" subtitle; other transactions show
        // the display text and blurb.
        val title = if (isAuthorisation) transaction?.narrativeLine2 else transaction?.getDisplayText()
        val subtitle = if (isAuthorisation) getString(R.string.transaction_detail_auth_only) else transaction?.blurb
        val rawCategory = merchant?.category
        // Turns the ">>" breadcrumb separator into ">", so "Food>>Cafes" becomes "Food>Cafes". The
        // transaction's merchantCategory is used only when the merchant category is null; a blank
        // merchant category stays blank and hides the row.
        val category = rawCategory?.replace(MERCHANT_BREADCRUMB_CLIENT_SEPARATOR, MERCHANT_BREADCRUMB_DISPLAY_SEPARATOR) ?: transaction?.merchantCategory
        val date = if (isAuthorisation) transaction?.formatAuthDate() else transaction?.formatTransactionDate()

        // Without a merchant name, the plain narrative row replaces the header row and gets equal
        // padding on all four sides.
        if (merchantName.isNullOrBlank()) {
            val padding = resources.getDimension(R.dimen.campfire_spacing_3x).toInt()
            binding.headerRow.visibility = View.GONE
            binding.narrativeRow.apply {
                visibility = View.VISIBLE
                this.title = title
                this.subtitle = subtitle
                amount = transaction?.amount
                setPadding(padding, padding, padding, padding)
            }
        } else {
            binding.headerRow.run {
                heading = merchantName
                // trim removes blank lines left by missing parts; for example, a null title and
                // subtitle "Pending" gives "\n\nPending", which is trimmed to "Pending".
                subheading = "${title.orEmpty()}\n\n${subtitle.orEmpty()}".trim()
                accessoryView.amount = transaction?.amount
                accessory = CampfireTileAccessoryType.AMOUNT
            }
        }

        if (category.isNullOrBlank()) {
            binding.categoryRow.visibility = View.GONE
        } else {
            binding.categoryRow.title = category
            binding.categoryRow.visibility = View.VISIBLE
        }

        if (date.isNullOrBlank()) {
            binding.dateRow.visibility = View.GONE
        } else {
            binding.dateRow.title = date
            binding.dateRow.visibility = View.VISIBLE
        }
    }

    private fun bindDisputeButton() {
        // Bound for every transaction, whatever the merchant data; it opens the dispute URL in a
        // custom tab.
        binding
                .disputeButton
                .setOnClickListener(DebouncedClickListener {
                    AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_details_dispute_click))
                    AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_details_dispute_page))
                    CustomTabsLauncher
                            .getOrCreate(requireContext())
                            .openUrl(Uri.parse(getString(R.string.transaction_detail_dispute_url)))
                })
    }

    private fun bindGoogleButton() {
        val transaction = transaction
        val encodedMerchantName = Uri.encode(transaction?.getDisplayTitle()) ?: ""
        val searchUrl = getString(R.string.transaction_detail_search_url, encodedMerchantName)
        val url = EnvironmentConfig.instance.buildRedirectUrl(searchUrl)
        // The non-null context is kept in a local so the click lambda uses the context checked
        // here.
        val context = context
        // The search button appears only for merchant-type charges that have no merchant details
        // and whose redirect URL some app can open.
        if (context != null && merchant == null && transaction?.type == ChargeType.MERCHANT && IntentResolver.factory.getOrCreate(context).canOpenUrl(url)) {
            binding.searchButton.visibility = View.VISIBLE
            binding.searchButton.setOnClickListener(DebouncedClickListener {
                AnalyticsTracker.instance.trackInteraction(getString(R.string.analytics_transaction_detail_interaction_google))
                SystemHelper(context).openUrlPrompt(url)
            })
        }
    }

    private fun fetchTransaction(accountGuid: String?, transactionKey: String?) {
        // Both ids are required; otherwise an error dialog is shown whose OK button finishes the
        // host activity.
        if (accountGuid != null && transactionKey != null) {
            val context: Context? = context
            // With no context, for example after detach, nothing is sent and no dialog is shown.
            if (context != null) {
                showLoadingDialog()
                // This tag must match the one used to cancel in showLoadingDialog, or cancelling
                // the dialog would not reach this request.
                RequestDispatcher.forTag("TransactionDetailsFragment")
                        .send(context, TransactionDetailRequest(accountGuid, transactionKey))
            }
        } else {
            SystemHelper(getContext()).showDialog(getString(R.string.generic_message_oops),
                    getString(R.string.generic_message_unsuccessfulhttpstatuscode),
                    getString(R.string.generic_button_ok), DialogInterface.OnClickListener { _, _ -> activity?.finish() }, null, null)
        }
    }

    /**
     * Records exactly one of three states: merchant known, merchant-type charge with no merchant
     * details, or a non-merchant transaction.
     */
    private fun trackDetailState() {
        if (merchant != null) {
            AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_detail_state_merchant_known))
        } else if (transaction?.type == ChargeType.MERCHANT) {
            AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_detail_state_merchant_unknown))
        } else {
            AnalyticsTracker.instance.trackPage(getString(R.string.analytics_transaction_detail_state_non_merchant))
        }
    }

    private fun registerResponseReceiver() {
        // The lifecycle passed in ties the registration to this fragment's lifecycle.
        FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context, TransactionDetailRequest.actionName,
                { context, intent ->
                    val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(TransactionDetailRequest.actionName)
                    // Broadcasts that do not report success are ignored here, so response and the
                    // views stay unchanged.
                    if (apiResponse?.response?.isSuccess == true) {
                        response = apiResponse.payload as TransactionDetails
                        // Runs after response is set, because trackDetailState reads merchant and
                        // transaction from it.
                        trackDetailState()
                        bindContent()
                    }
                })
    }

    private fun showLoadingDialog() {
        context?.let { context ->
            ReceiverProgressDialogBuilder(context).run {
                // The progress dialog is tied to the same action name the response broadcast uses.
                addAction(getString(R.string.generic_message_loading), TransactionDetailRequest.actionName)
                setCancelableFlag(true)
                // Cancelling the dialog cancels requests under the fetch tag.
                setOnCancelListener { RequestDispatcher.forTag("TransactionDetailsFragment").cancel(context) }
                show()
                loadingDialog = this
            }
        }
    }

    /**
     * This getter and the next two are recomputed from response on each read, and are null or
     * false while response is null.
     */
    private val merchant: MerchantInfo?
        get() = response?.merchantDetail

    private val transaction: Transaction?
        get() = response?.transactionDetail

    /**
     * False when there is no transaction, so a missing transaction is bound as a normal,
     * non-authorisation one.
     */
    private val isAuthorisation: Boolean
        get() = transaction?.processStatus == StatementType.AUTHORISATION

    /**
     * Tracks the error state after the base class shows its dialog, and its positive button
     * finishes the host activity.
     */
    private class ServiceErrorReceiver(private val hostActivity: Activity, private val fragment: TransactionDetailsFragment) : ErrorDialogReceiver(hostActivity) {
        override fun showErrorDialog() {
            super.showErrorDialog()
            val tracker = AnalyticsTracker.instance
            tracker.trackPage(fragment.getString(R.string.analytics_transaction_detail_state_error))
        }

        override fun getPositiveListener(): DialogInterface.OnClickListener? {
            return DialogInterface.OnClickListener { _, _ -> hostActivity.finish() }
        }
    }

    companion object {
        /**
         * These keys must match the names callers use when building the fragment's arguments.
         */
        private const val ARG_ACCOUNT_GUID = "accountGuid"
        private const val ARG_TRANSACTION_KEY = "transactionKey"
        private const val KEY_RESPONSE = "KEY_RESPONSE"
        /**
         * Separator found in merchant category breadcrumbs and the one shown in its place in the
         * category row.
         */
        private const val MERCHANT_BREADCRUMB_CLIENT_SEPARATOR = ">>"
        private const val MERCHANT_BREADCRUMB_DISPLAY_SEPARATOR = ">"
        /**
         * Used both for the header image view height and for the requested static map height, so
         * the image fills the tile.
         */
        private const val TILE_IMAGE_HEIGHT_DP = 200

        /**
         * Style rules passed to StaticMapUrl, which simplify roads, transit and points of interest
         * and hide road icons and administrative features.
         */
        private fun mapStyleRules(): List<String> {
            return listOf(
                    "feature:road|visibility:simplified",
                    "feature:road|element:labels.icon|visibility:off",
                    "feature:transit|visibility:simplified",
                    "feature:poi|visibility:simplified",
                    "feature:administrative|visibility:off"
            )
        }
    }
}
