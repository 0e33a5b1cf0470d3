package au.com.brirenix.mobile.activity.jalroTix

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

import com.google.android.material.button.MaterialButton

import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setNavigateButton
import app.ui.ext.setTextOrHide

import app.transaction.MdesTokenRequestorRichContent
import app.transaction.MdesTokenRequestorRichContentItem
import app.transaction.TokenRequestorSimpleContent
import app.transaction.TokenRequestorSplashDetails

import payments.DigitalCard

import app.base.ApiResponse
import app.base.RequestDispatcher

import app.response.JalroTixPushAccountResponse

import app.request.PushTokenRequest

import app.util.AccountImageHelper
import app.util.CustomTabsLauncher
import app.util.SystemHelper

import html.StringUtils

class JalroTixEnrolmentActivity : BaseActivity() {

    private var progressDialog: ReceiverProgressDialogBuilder? = null

    var enrolmentContent: TokenRequestorSplashDetails? = null
        private set

    var card: DigitalCard? = null
        private set
    /**
     * Used for data retention during configuration changes or process death; will be true if an API call
     * is in progress and a loading dialog is or should be being displayed.
     */
    var pushCallInProgress: Boolean = false

    /**
     * Will be true if user has participated in external content via Chrome tabs
     */
    var customTabsOpen: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_connections_enrolment)

        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_backchevron_24, leftButtonAction = ::onBackPressed)

        // Must run before populateViews, which reads enrolmentContent. The receiver is also
        // registered before any request can be dispatched.
        restoreState(savedInstanceState)
        registerPushReceiver()
        populateViews()
        setProgressMessage(getString(R.string.card_connections_loading_message))
    }

    /**
     * Attempts to restore any of the field values from the saved state.
     *
     * @param state Saved state from either the Launch bundle or an orientation change.
     */
    private fun restoreState(state: Bundle?) {
        // Recreation restores only the two flags. The splash content and card are read from the
        // launch intent, keyed by their canonical class names.
        if (state != null) {
            pushCallInProgress = state.getBoolean(IS_PUSH_CALL_IN_PROGRESS)
            customTabsOpen = state.getBoolean(IS_CUSTOM_TABS_OPEN)
        }
        enrolmentContent = intent.getParcelableExtra<TokenRequestorSplashDetails>(
            TokenRequestorSplashDetails::class.java.canonicalName)
        card = intent.getParcelableExtra<DigitalCard>(DigitalCard::class.java
            .canonicalName)
    }

    override fun onResume() {
        super.onResume()
        // Allow any previously displayed loading dialog to be recreated after an orientation change if necessary.
        if (pushCallInProgress) {
            showLoadingDialog()
        }
        // Once a custom tab has been opened, returning here always forwards to the list activity.
        // CLEAR_TOP drops whatever is above an existing list instance, and the card plus the
        // refresh flag are passed back.
        if (customTabsOpen) { // user has finished looking at CTAB; indicate that token refresh is required
            val intent = Intent(this, JalroTixListActivity::class.java)
                    // Reset backstack to this in case user has navigated elsewhere by returning to list activity
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(DigitalCard::class.java.canonicalName, card)
                    .putExtra(TOKEN_REFRESH_REQUIRED, true)

            startActivity(intent)
        }
    }

    /**
     * Allow any previously displayed loading dialog to be dismissed when paused and before dialog fragments are
     * saved in an orientation change.
     */
    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on every pause and rebuilt in onResume from pushCallInProgress,
        // so no dialog outlives the activity across a configuration change.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_PUSH_CALL_IN_PROGRESS, pushCallInProgress)
        outState.putBoolean(IS_CUSTOM_TABS_OPEN, customTabsOpen)
    }

    private fun populateViews() {
        enrolmentContent?.let { splash ->
            title = getString(R.string.card_connections_enrolment_page_title, splash.consumerFacingEntityName)
            // If the entity name is null, %s formatting inserts the text "null" into the page
            // name.
            analyticsTracker.trackPage(String.format(getString(R.string.analytics_card_connections_enrolment_page), splash.consumerFacingEntityName?.toLowerCase()))
            headerView?.modalHeaderText = splash.title
            headerView?.modalSubheaderText = splash.description
            footerView?.setTextOrHide(splash.footerBlurb)
        }
        // The call order sets the vertical order in tileContainer: rich section tiles first, then
        // simple text tiles, then the data-sharing tile.
        bindFindOutMoreButton()
        bindContinueButton()
        addSectionTiles()
        addTextTiles()
        addContentTiles()
    }

    /**
     * If `data sharing content` details are available, a tile is added from the [TokenRequestorSimpleContent]
     * that describes how the provider shares user data and also includes a link to the privacy policy.
     */
    private fun addContentTiles() {
        enrolmentContent?.dataSharingContent?.let {
            val tile = buildTextTile(it, this)
            // The privacy link is appended only to a tile that already has rows. The tile itself
            // is added to the container either way.
            if (!tile.isEmpty) {
                val linkToPrivacy = CampfireTileRow(this).apply {
                    title = getString(R.string.card_connections_privacy_link_title)
                    accessory = CampfireTileAccessoryType.LINK
                    setOnClickListener(DebouncedClickListener {
                        SystemHelper(this@JalroTixEnrolmentActivity).openLink(
                            getString(R.string.help_menu_item_privacy_policy_url)
                        )
                    })
                }

                tile.addChildRow(linkToPrivacy)
            }

            tileContainer?.addView(tile)
        }

    }

    private fun bindFindOutMoreButton() {
        val infoUrl = enrolmentContent?.infoUrl
        // The button becomes visible only when a non-blank URL exists. Otherwise its layout
        // visibility is left unchanged.
        if (!infoUrl.isNullOrBlank()) {
            findOutMoreButton?.setOnClickListener(DebouncedClickListener {
                analyticsTracker.trackInteractionOnly(
                        String.format(getString(R.string
                                                        .analytics_card_connections_enrolment_link_interaction),
                                                        enrolmentContent
                                                                ?.consumerFacingEntityName?.toLowerCase()))
                SystemHelper(this).openLink(infoUrl)
            })

            findOutMoreButton?.visibility = View.VISIBLE
        }
    }

    private fun bindContinueButton() {
        continueButton?.setOnClickListener(DebouncedClickListener {
            // Ignores taps while a push request is pending or after the custom tab was opened, so
            // only one PushTokenRequest is sent per flow.
            if (!pushCallInProgress && !customTabsOpen) {
                // Set before dispatching so a second tap arriving before the response is ignored.
                // The flag is saved in onSaveInstanceState, so onResume can re-show the dialog
                // after recreation.
                pushCallInProgress = true
                analyticsTracker.trackInteractionOnly(
                        String.format(getString(R.string
                                                        .analytics_card_connections_enrolment_continue_interaction),
                                                        enrolmentContent
                                                                ?.consumerFacingEntityName?.toLowerCase()))
                analyticsTracker.trackTaskConfirmed(getString(R.string.analytics_manage_card_card_connections_add_task))

                RequestDispatcher.withTag("JalroTixEnrolment").dispatchRequest(
                    this@JalroTixEnrolmentActivity,
                    PushTokenRequest(tokenRequestorId = enrolmentContent?.tokenRequestorId,
                                     accessKey = card?.accessKey)
                )

                showLoadingDialog()
            }
        })
    }

    /**
     * If `richContentItem[s]` data is available, tiles are added for each [MdesTokenRequestorRichContent] object.
     * The tiles can contain pictorial content associated with links, images, titles and subtitle text.
     */
    private fun addSectionTiles() {
        enrolmentContent?.richContentItems?.forEach { content ->
            tileContainer?.addView(buildSectionTile(content, this))
        }
    }

    /**
     * If `simpleContentItem[s]` data is available, tiles are added. Content tiles typically describe the benefits or
     * features of using their provided credential service.
     */
    private fun addTextTiles() {
        enrolmentContent?.simpleContentItems?.forEach { content ->
            tileContainer?.addView(buildTextTile(content, this))
        }
    }

    private fun buildSectionTile(content: MdesTokenRequestorRichContent, context: Context) : CampfireTile {
        val tile = CampfireTile.createTile(context)

        // The header is added when either the title or the description is non-blank. A null value
        // is passed through to the other setter.
        if (!content.title.isNullOrBlank() || !content.description.isNullOrBlank()) {
            val header = CampfireTileHeaderRow(context).apply {
                heading = content.title
                subheading = content.description
            }
            tile.addChildRow(header)
        }

        if (content.items.isNotEmpty()) {
            content.items.forEach { item: MdesTokenRequestorRichContentItem ->
                val sectionRow = CampfireTileRow(context).apply {
                    title = item.heading
                    subtitle = item.description
                    // R.drawable.picto_ui_card_32 is passed as the default icon for the item's
                    // icon name.
                    iconId = AccountImageHelper.getInstance()
                            .getIconResource(item.icon, R.drawable.picto_ui_card_32)
                }

                tile.addChildRow(sectionRow)
            }
        }

        if (!content.footer.isNullOrBlank()) {
            val footerRow = CampfireTileRow(context).apply {
                title = content.footer
            }
            tile.addChildRow(footerRow)
        }

        return tile
    }

    /**
     * For text-only content tiles, we can create [TextView]s on the fly for each content item, but since there's
     * an arbitrary number of heading and subheadings in a list of content, we need regular
     * strings that we can add to a single [SpannableStringBuilder] to include as a single
     * [TextView].
     */
    private fun buildTextTile(content: TokenRequestorSimpleContent, context: Context): CampfireTile {
        val tile = CampfireTile.createTile(context)

        if (!content.title.isNullOrBlank()) {
            val header = CampfireTileHeaderRow(context).apply {
                heading = content.title
            }
            tile.addChildRow(header)
        }

        // Example: description "D", items ["a","b"]. Ordered gives "D", a blank line, "1. a", a
        // blank line, "2. b". Unordered gives "D", a blank line, then the bulletized "a" and "b"
        // on consecutive lines. If the description is blank, the text starts with the two line
        // breaks.
        val textItems = SpannableStringBuilder()
        if (!content.description.isNullOrBlank()) {
            textItems.append(content.description)
        }

        if (content.items.isNotEmpty()) {
            // Two line breaks leave a blank line between the description and the list.
            textItems.appendln()
            textItems.appendln()

            if (content.isOrdered) { // if isOrdered="true", numbers are added to sequence content
                content.items.forEachIndexed { index, item ->
                    textItems.append("${index + 1}. $item")
                    if (index < content.items.size - 1) { // add line break if not end of list
                        textItems.appendln()
                        textItems.appendln()
                    }
                }
            } else { // no isOrdered attribute or value equals "false" - show list as bullets
                content.items.forEachIndexed { index, item ->
                    textItems.append(StringUtils.bulletize(item))
                    if (index < content.items.size - 1) { // add line break if not end of list
                        textItems.appendln()
                    }
                }
            }
        }

        // With a blank description and no items, no body row is added, and the tile holds only
        // whichever header and footer exist.
        if (textItems.isNotEmpty()) {
            val contentRow = CampfireTileRow(context).apply {
                titleTextView?.text = textItems
                titleTextView?.visibility = visibility
            }
            tile.addChildRow(contentRow)
        }

        if (!content.footer.isNullOrBlank()) {
            val footerRow = CampfireTileRow(context).apply {
                title = content.footer
            }
            tile.addChildRow(footerRow)
        }
        return tile
    }

    private fun showLoadingDialog() {
        progressDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(
                this@JalroTixEnrolmentActivity.getString(R.string.generic_message_loading),
                CARD_CONNECTIONS_PUSH_ACCOUNT
            )
            // Not cancelable, so the user cannot dismiss it while the push request is outstanding.
            setCancelableFlag(false)
            create()
            show()
        }
    }

    /**
     * Register the push message broadcast receiver which is used to initiate the Chrome custom tab launch and
     * unregister it when the lifecycle is destroyed
     */
    private fun registerPushReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            CARD_CONNECTIONS_PUSH_ACCOUNT,
        ) { _: Context?, intent: Intent?->

            pushCallInProgress = false
            val response = intent?.getParcelableExtra<ApiResponse<*>>(CARD_CONNECTIONS_PUSH_ACCOUNT)

            // Only a successful response with non-null data opens the custom tab. The cast allows
            // null but throws if data is some other non-null type. Failures only clear the
            // in-progress flag.
            if (response?.response?.isSuccess == true) {
                val jalroTixPushAccountResponse =
                    response.data as JalroTixPushAccountResponse?

                jalroTixPushAccountResponse?.let { initiateCustomTabsFlow(it) }
            }
        }
    }

    /**
     * Parses the external web push method and opens it in a custom tab.
     */
    private fun initiateCustomTabsFlow(
        jalroTixPushAccountResponse: JalroTixPushAccountResponse) {
        val webPushMethodName = jalroTixPushAccountResponse.webPushMethodName
        val customTabsIntent = CustomTabsLauncher.forContext(this@JalroTixEnrolmentActivity)
        customTabsIntent.openUrl(Uri.parse(webPushMethodName))
        // Set after the tab is launched so the next onResume redirects to the list instead of
        // staying on this page. It also blocks the continue button.
        customTabsOpen = true
    }

    /**
     * Looked up on every access and nullable, so a missing view just skips the binding.
     */
    private val continueButton: MaterialButton?
        get() = findViewById(R.id.btnCardConnectionEnrolmentContinue)
    private val findOutMoreButton: MaterialButton?
        get() = findViewById(R.id.btnCardConnectionEnrolmentFindOutMore)
    private val tileContainer: LinearLayout?
        get() = findViewById(R.id.jalroTixEnrolmentTileContainer)
    private val footerView: TextView?
        get() = findViewById(R.id.txtCardConnectionEnrolmentFooter)
    private val headerView: CampfireModalHeader?
        get() = findViewById(R.id.jalroTixEnrolmentHeader)

    companion object {
        private const val IS_PUSH_CALL_IN_PROGRESS = "IsPushCallInProgress"
        private const val IS_CUSTOM_TABS_OPEN = "IsCustomTabsOpen"
        private const val TOKEN_REFRESH_REQUIRED = "TokenRefreshRequired"
        // Used both as the broadcast action and as the extra key holding the ApiResponse.
        private const val CARD_CONNECTIONS_PUSH_ACCOUNT = "au.com.brirenix.mobile.actions.card_connections_push_account"
    }
}
