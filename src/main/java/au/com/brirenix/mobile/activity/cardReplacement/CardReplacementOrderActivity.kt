/*
 * Runs the screen that confirms a replacement card order, from choosing a delivery address to
 * sending the order. It reads the card, issue reason and related cards from the intent. It then
 * either skips addresses for an off-cycle ACH card or fetches them: contact addresses normally, or
 * the single account address when the card is an ACH. Broadcast receivers write the responses into
 * customerProfile, which becomes radio rows whose choice is kept in selectedAddressId. Confirm
 * dispatches the order, and a successful response opens the done screen. The request flag, address
 * profile and selection are saved and restored across recreation, and the loading dialog is
 * rebuilt on resume.
 */
package au.com.brirenix.mobile.activity.cardReplacement

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.CardReplacementDamagedOrderBinding
import app.activity.BaseNavigator
import app.contact.CustomerProfile
import app.nav.ShowHomeAction
import app.request.AccountAddressRequest
import app.request.OrderReplacementCardRequest
import app.response.AddressResponse
import app.terms.RelatedCard
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.formatMultiLine
import app.ui.ext.setConfirmButton
import app.ui.ext.setNavigateButton
import addressmanagement.ContactAddressRequest
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import payments.Address
import payments.CardIssueReason
import payments.DigitalCard

class CardReplacementOrderActivity : BaseActivity() {

    /**
     * Holds the fetched addresses; saved in the state bundle so rows can be rebuilt without a new
     * request.
     */
    private var customerProfile: CustomerProfile? = null
    /**
     * True from showLoadingDialog until a response broadcast arrives; onResume and restoreState
     * use it to bring the loading dialog back.
     */
    private var addressListRequestInProgress = false
    /**
     * Null whenever no loading dialog is showing, which is the test onResume relies on.
     */
    private var progressDialogBuilder: ReceiverProgressDialogBuilder? = null
    private var digitalCard: DigitalCard? = null
    private var issueReason: CardIssueReason? = null
    /**
     * Minus one means no address chosen; the confirm button stays disabled until some address has
     * this id.
     */
    private var selectedAddressId = -1

    private lateinit var binding: CardReplacementDamagedOrderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the base class has already flagged creation as aborted.
        if (abortCreate) return

        // get digital card from intent
        digitalCard = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)

        // get issue reason from intent
        issueReason = intent.getParcelableExtra<Parcelable>(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION) as? CardIssueReason

        // The typed getParcelableArrayListExtra overload is deprecated on newer platform levels,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val relatedCardsList = intent.getParcelableArrayListExtra<RelatedCard>("SelectedCardList")

        trackScreenTitle(getString(R.string.analytics_card_replacement_confirmed, issueReason?.toString()))

        binding = CardReplacementDamagedOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbar.setNavigateButton(iconId = R.drawable.action_ui_backchevron_24, leftButtonAction = this::onBackPressed)
        toolbar.setConfirmButton(iconId = R.drawable.action_ui_close_24, rightButtonAction = this::goBackToManageCards)
        // LOST and STOLEN get the action sheet label plus " card"; every other reason, including
        // null, uses the damaged title.
        setTitle(
            when (issueReason) {
                CardIssueReason.LOST -> "${getString(R.string.card_replacement_action_sheet_lost)} card"
                CardIssueReason.STOLEN -> "${getString(R.string.card_replacement_action_sheet_stolen)} card"
                else -> getString(R.string.card_replacement_whats_next_damaged_activity_title)
            }
        )

        // The debounced listener keeps rapid taps from dispatching the order twice.
        binding.btnCardReplacementOrderConfirmation.setOnClickListener(DebouncedClickListener(action = {
            // order card
            submitOrder(relatedCardsList)

            // tracking
            analyticsTracker.trackInteractionWithParams(
                interactionString = getString(R.string.analytics_card_replacement_confirm_order_button, issueReason.toString()),
                digitalCard?.let { mapOf(getString(R.string.analytics_card_replacement_card_type) to it.cardType) }
            )
            trackScreenTitle(getString(R.string.analytics_card_replacement_confirmed, issueReason?.toString()))
            analyticsTracker.trackCardTask(
                digitalCard?.cardType.orEmpty(),
                taskType = getString(R.string.analytics_card_replacement_feature_name, issueReason?.toString()?.capitalize()),
                stage = getString(R.string.site_cat_custom_task_confirmed)
            )
        }))

        // The request code put in the bundle is the one onActivityResult checks before fetching
        // addresses again.
        binding.btnCardReplacementOrderChangeAddress.setOnClickListener(
            DebouncedClickListener(action = {
                // tracking
                analyticsTracker.trackInteractionWithParams(
                    interactionString = getString(R.string.analytics_card_replacement_confirm_update_address, issueReason.toString()),
                    digitalCard?.let { mapOf(getString(R.string.analytics_card_replacement_card_type) to it.cardType) }
                )

                val bundle = Bundle()
                bundle.putSerializable("Ranch", ShowHomeAction())
                bundle.putInt("requestCode", REQUEST_ADD_ADDRESS)
                BaseNavigator.obtainWithArguments(this@CardReplacementOrderActivity, bundle).open()
            })
        )

        // Receivers are registered before any request below is dispatched, so the responses have a
        // listener.
        registerReceivers()

        // A saved state means the activity was recreated, so the earlier results are restored
        // rather than fetched again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            // for off cycle ACH, no need to request addresses
            if (isOffCycleAch()) {
                showAddressConfirmation()
            } else {
                requestAddresses()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Addresses are fetched again whatever the result code, so an address added on the other
        // screen shows up.
        if (requestCode == REQUEST_ADD_ADDRESS) {
            requestAddresses()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_ADDRESS_LIST_REQUEST_IN_PROGRESS, addressListRequestInProgress)
        outState.putParcelable(BUNDLE_ADDRESSES, customerProfile)
        outState.putInt(BUNDLE_ADDRESSES_SELECTED, selectedAddressId)
    }

    override fun onResume() {
        super.onResume()
        // onPause drops the dialog, so it is rebuilt here if a response is still awaited.
        if (addressListRequestInProgress && progressDialogBuilder == null) {
            showLoadingDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed and nulled while paused so onResume knows to create a new one.
        progressDialogBuilder?.dismiss()
        progressDialogBuilder = null
    }

    private fun requestAddresses() {
        // An off-cycle ACH card never fetches addresses, so this does nothing for it.
        if (!isOffCycleAch()) {
            showLoadingDialog()

            // different request if this is an ACH
            if (digitalCard?.isAch == true) {
                requestAccountAddress()
            } else {
                RequestDispatcher.forTag(LOG_TAG).dispatch(this, ContactAddressRequest())
            }
        }
    }

    /**
     * Looks up the ACH address by the card's customer guid, falling back to an empty string when
     * the card or guid is null.
     */
    private fun requestAccountAddress() {
        // get ACH address by customer guid
        RequestDispatcher.forTag(LOG_TAG).dispatch(this, AccountAddressRequest(digitalCard?.customerGuid ?: ""))
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses the ManageCardActivity already on the stack and finishes this
     * screen along with any others above it.
     */
    private fun goBackToManageCards() {
        startActivity(Intent(this, ManageCardActivity::class.java).apply {
            // clear the activities above ManageCardActivity
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // pass the digital card back
            putExtra(DigitalCard::class.java.canonicalName, digitalCard)
        })
    }

    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, this, "ContactAddressRequest") { _, intent ->
            val resp = intent?.getParcelableExtra<ApiResponse<*>>("ContactAddressRequest")
            // The flag is cleared even on failure; the rows are only rebuilt on success.
            addressListRequestInProgress = false

            if (true == resp?.status?.isSuccess) {
                customerProfile = resp.data as CustomerProfile?
                showAddressConfirmation()
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "AccountAddressRequest") { _, intent ->
            val resp = intent?.getParcelableExtra<ApiResponse<*>>("AccountAddressRequest")
            addressListRequestInProgress = false

            // The ACH response carries one address, so a new profile is built with just that
            // address. A null address leaves the list empty, and the confirm button stays
            // disabled.
            if (true == resp?.status?.isSuccess) {
                // handle ACH with single address details
                customerProfile = CustomerProfile()
                (resp.data as AddressResponse?)?.address?.let {
                    customerProfile?.addresses?.add(it)
                }
                showAddressConfirmation()
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "OrderReplacementCardRequest") { _, intent ->
            val resp = intent?.getParcelableExtra<ApiResponse<*>>("OrderReplacementCardRequest")
            // The order response also ends the loading state and drops the dialog shown by
            // submitOrder.
            addressListRequestInProgress = false
            progressDialogBuilder?.dismiss()
            progressDialogBuilder = null

            if (true == resp?.status?.isSuccess) {
                // The done screen gets the same reason and card this screen received.
                startActivity(
                    Intent(this, CardReplacementDoneActivity::class.java)
                        .putExtra(ManageCardActivity.KEY_CARD_REPLACEMENT_OPTION, issueReason as? Parcelable)
                        .putExtra(DigitalCard::class.java.canonicalName, digitalCard)
                )
            }
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // An off-cycle ACH card has nothing to restore beyond its fixed labels.
        if (isOffCycleAch()) {
            showAddressConfirmation()
        } else {
            addressListRequestInProgress = savedInstanceState.getBoolean(BUNDLE_ADDRESS_LIST_REQUEST_IN_PROGRESS)
            customerProfile = savedInstanceState.getParcelable(BUNDLE_ADDRESSES)

            // If a request was in flight, only the dialog is shown again; no new request is
            // dispatched here.
            if (addressListRequestInProgress) {
                // request in progress, show loading dialog
                showLoadingDialog()
            } else if (customerProfile != null) {
                // address list exists, re-add rows
                selectedAddressId = savedInstanceState.getInt(BUNDLE_ADDRESSES_SELECTED, -1)
                showAddressConfirmation()
            } else {
                // for some reason no data, request address details
                requestAddresses()
            }
        }
    }

    private fun populateAddressRows(addressList: List<Address>) {
        // Old rows are removed first so repeated calls don't stack duplicates and row positions
        // match list indices.
        binding.confirmAddressListView.contentContainer?.removeAllViews()

        addressList.forEachIndexed {
            index, address ->
            val addressRow = CampfireTileRow(this)
            addressRow.accessory = CampfireTileAccessoryType.RADIO
            addressRow.title = address.formatMultiLine()
            addressRow.id = View.generateViewId()
            // The check state is set before the change listener is attached, so restoring a
            // selection doesn't call selectAddress.
            addressRow.radioAccessory?.isChecked = address.id == selectedAddressId

            // Tapping anywhere on the row checks its radio, which fires the listener below.
            addressRow.setOnClickListener(DebouncedClickListener(action = {
                addressRow.radioAccessory?.isChecked = true
            }))

            addressRow.radioAccessory?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectAddress(address, index)
                }
            }

            binding.confirmAddressListView.addChildRow(addressRow)
        }

        // Enabled only if the remembered id is in this list. With ids 5 and 7 and
        // selectedAddressId of minus one, it stays disabled until a row is picked.
        binding.btnCardReplacementOrderConfirmation.isEnabled = addressList.any { it.id == selectedAddressId }
        // Header text
        val headerText = if( addressList.size > 1) getString(R.string.card_replacement_order_confirmation_choose_address_text)
        else getString(R.string.card_replacement_order_confirmation_text)

        binding.cardReplacementConfirmAddressPageHeader.apply {
            modalSubheaderText = headerText
        }
    }

    private fun showAddressConfirmation() {
        // An off-cycle ACH order needs no address, so the list and change button are hidden and
        // confirm is enabled at once.
        if (isOffCycleAch()) {
            // update labels if this is an off-cycle ACH
            binding.cardReplacementConfirmAddressPageHeader.modalHeaderText = getString(R.string.card_replacement_order_confirmation_ach_header)
            binding.cardReplacementConfirmAddressPageHeader.modalSubheaderText = getString(R.string.card_replacement_order_confirmation_ach_text)
            binding.confirmAddressListView.visibility = View.GONE
            binding.btnCardReplacementOrderChangeAddress.visibility = View.GONE
            binding.btnCardReplacementOrderConfirmation.isEnabled = true
        } else {
            // With no profile yet, nothing is drawn until a response arrives.
            customerProfile?.let {
                populateAddressRows(it.addresses)
            }
        }
    }

    fun isOffCycleAch() : Boolean {
        // True only when the card is both ACH and off-cycle; a null card gives false.
        return (digitalCard?.isAch ?: false) && (digitalCard?.isOffCycle ?: false)
    }

    private fun showLoadingDialog() {
        // Sets the request flag even when called from submitOrder; the order receiver clears it
        // again.
        addressListRequestInProgress = true
        // Any earlier dialog is dismissed before it is replaced.
        progressDialogBuilder?.dismiss()

        // the dialog waits on the account address request for an ACH, otherwise on the contact address request
        val receiverKey = if (digitalCard?.isAch == true) "AccountAddressRequest" else "ContactAddressRequest"
        progressDialogBuilder = ReceiverProgressDialogBuilder(this).also {
            it.addAction(getString(R.string.webview_message_loading), receiverKey)
            // The dialog can't be cancelled, so the user waits for the response.
            it.setCancelableFlag(false)
            it.create()
            it.show()
        }
    }

    private fun submitOrder(relatedCardsList: ArrayList<RelatedCard>?) {
        // show dialog while the order is sent
        showLoadingDialog()

        // With a null reason the dialog is shown but no order is dispatched.
        issueReason?.let { reason ->
            // issue reason should be set when this method is called

            val cardLinkIds = ArrayList<String>().apply {
                // Related cards with a null customer guid are dropped. Three related cards where
                // one guid is null give two link ids; a null list gives an empty one.
                relatedCardsList?.mapNotNull { it.customerGuid }?.toList()?.let { this.addAll(it) }
            }

            // send the order with the card ID and the selected address ID
            RequestDispatcher.forTag(LOG_TAG).dispatch(
                this, OrderReplacementCardRequest(
                digitalCard?.cardId ?: "",
                reason,
                if (!isOffCycleAch()) selectedAddressId.toString() else "",
                cardLinkIds
            ))
        }
    }

    private fun selectAddress(address: Address, selectedIndex: Int) {
        binding.btnCardReplacementOrderConfirmation.isEnabled = true
        // A null address id keeps the previous selection.
        selectedAddressId = address.id ?: selectedAddressId

        // Checks only the row at selectedIndex and unchecks the rest, so the radios act as one
        // group across the container.
        val activeView = binding.confirmAddressListView.contentContainer
        (0 until (activeView?.childCount ?: 0)).forEach {
            (activeView?.getChildAt(it) as? CampfireTileRow)?.radioAccessory?.isChecked = selectedIndex == it
        }
    }

    companion object {
        const val REQUEST_ADD_ADDRESS = 34

        /**
         * These keys name the request flag, the address profile and the selected id in the saved
         * state bundle.
         */
        private const val BUNDLE_ADDRESS_LIST_REQUEST_IN_PROGRESS = "BUNDLE_ADDRESS_LIST_REQUEST_IN_PROGRESS"
        private const val BUNDLE_ADDRESSES = "BUNDLE_ADDRESSES"
        private const val BUNDLE_ADDRESSES_SELECTED = "BUNDLE_ADDRESSES_SELECTED"

        private const val LOG_TAG = "CardReplacementOrderActivity"
    }

}
