/*
 * Lets the user replace a home or postal address by picking from server autocomplete suggestions,
 * or hand off to a custom-address screen. Typing in the search field goes through
 * afterTextChanged, which sends an autocomplete request once the text is long enough. A broadcast
 * receiver turns successful replies into a tappable list, and failures reach the error receiver
 * instead. Tapping a suggestion stores its key in selectedAddressText and enables Save. Save
 * writes that key into the matching address of contactDetails and sends a validating request; a
 * successful update broadcast returns the new profile as this activity's OK result.
 */
package au.com.brirenix.mobile.activity

import addressmanagement.AutocompleteAddressRequest
import addressmanagement.ValidatingAddressRequest
import analytics.ActionHandler
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityFinisher
import app.adapters.CampfireListAdapter
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.InvalidTokenHandler
import app.contact.CustomerProfile
import app.contact.SuggestedAddress
import app.contact.SuggestedAddressesResponse
import app.nav.ShowMenuAction
import app.request.BankRequest
import app.ui.ext.setBoldText
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge

class ContactDetailsEditValidAddressActivity : BaseActivity(), ActionHandler, TextWatcher {

    private val dispatcher = RequestDispatcher.getInstance(ContactDetailsEditValidAddressActivity::class.simpleName)

    /**
     * The stored string is the wire form, and toString returns it, so the "$addressType" extra
     * sent to the custom screen parses back to the same constant.
     */
    enum class AddressType(private val value: String) {
        TYPE_HOME("HOME"),
        TYPE_POSTAL("POSTAL");

        companion object Parser {
            /**
             * Returns null for a null or unrecognised string, so callers must treat a missing type
             * as "no title, no analytics, no save request".
             */
            fun parse(addressType: String?): AddressType? {
                values().forEach { type ->
                    if (type.value == addressType) {
                        return type
                    }
                }
                return null
            }
        }

        override fun toString(): String {
            return value
        }
    }

    private var authToken: String? = null
    private var contactDetails: CustomerProfile? = null
    private var addressType: AddressType? = null
    private var selectedAddressText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_validate_address)
        // All state comes from the launching intent. If the type extra is absent, addressType
        // stays null and buildSaveRequest later yields nothing.
        authToken = intent.getStringExtra("BUNDLE_AUTH_TOKEN")
        val profile = intent.getParcelableExtra<CustomerProfile>("BUNDLE_CONTACT_DETAILS")
        contactDetails = profile
        intent.getStringExtra("BUNDLE_ADDRESS_TYPE")?.let {
            addressType = AddressType.parse(it)
        }
        setTitleForAddressType()
        setupCustomAddressButton()
        registerAutocompleteReceiver()
        setupSaveButton()
    }

    override fun onResume() {
        super.onResume()
        when (addressType) {
            AddressType.TYPE_HOME -> analytics.trackPage(getString(R.string.analytics_my_details_home_address))

            AddressType.TYPE_POSTAL -> analytics.trackPage(getString(R.string.analytics_my_details_postal_address))

            else -> {}
        }
    }

    /**
     * Reuses an existing errorDialogReceiver when one is set; otherwise it builds an invalid-token
     * handler. Every broadcast it sees first clears the suggestions and closes the keyboard.
     */
    override fun obtainErrorDialogReceiver(): ErrorDialogReceiver = errorDialogReceiver ?: object : InvalidTokenHandler(this, getRanch()) {

        override fun onReceive(context: Context?, intent: Intent?) {
            hideResults()
            getSearchField().hideKeyboard()

            // Autocomplete failures are shown inline under the field. Returning here keeps super
            // from also handling them, and successful autocomplete replies are left to the
            // receiver registered in registerAutocompleteReceiver.
            if (intent?.action == "autocompleteaddresslist" && !isInvalidTokenDelivery(intent)) {
                val response = intent.getParcelableExtra<ApiResponse<SuggestedAddressesResponse>>(intent.action)
                response?.takeUnless { it.status.isSuccess }?.run { showError(this) }
                return
            }
            // A failed save resets the button label from its waiting state so the user can press
            // it again; super still handles the error itself.
            if (intent?.action == "UpdateAddressRequest") {
                getSaveButton().setStateInitial(getString(R.string.contact_details_edit_address_save))
            }
            super.onReceive(context, intent)
        }
    }

    /**
     * Shows one placeholder row with the "NoResultFound" key. Its click does nothing and it has no
     * chevron, so it can never become selectedAddressText.
     */
    private fun showNoResults() {
        getSuggestionList().adapter = CampfireListAdapter(
            items = listOf(SuggestedAddress(addressKey = "NoResultFound", addressText = getString(R.string.generic_message_no_results_found))),
            onItemClick = EmptyAddressListener,
            onBind = AddressTileBinder)
    }

    private fun hideResults() {
        getResultHeader().visibility = View.GONE
        getSuggestionList().adapter = null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Any edit clears the list and disables Save, so Save is only usable right after
     * selectAddress. Empty raw text shows the start hint, and normalized text under 3 characters
     * (e.g. "ab") shows the keep-typing hint. Otherwise the raw text, not the normalized one, is
     * sent as a search.
     */
    override fun afterTextChanged(s: Editable?) {
        hideResults()
        getSaveButton().isEnabled = false
        getSaveButton().visibility = View.VISIBLE
        if (s != null) {
            val trimmed = FormatUtils.normalize(s.toString())
            val field = getSearchField()
            when {
                s.isEmpty() -> {
                    showStartTypingHint()
                    setFieldBottomMargin(justMadeVisible = false)
                }
                trimmed.length < 3 -> {
                    showKeepTypingHint()
                    setFieldBottomMargin(justMadeVisible = false)
                }
                else -> {
                    dispatchRequest(buildSearchRequest(s.toString()))
                    field.helperText = null
                    setFieldBottomMargin(justMadeVisible = true)
                }
            }
        }
    }

    override fun onBackPressed() {
        getSearchField().hideKeyboard()
        super.onBackPressed()
    }

    /**
     * cancel(this) is called before every send. A null request, such as one built without a token,
     * therefore only cancels.
     */
    private fun dispatchRequest(request: BankRequest?) {
        dispatcher.cancel(this)
        request?.run { dispatcher.sendRequest(this@ContactDetailsEditValidAddressActivity, this) }
    }

    /**
     * Returns null when there is no auth token. The address type is parsed again from the intent
     * extra, which gives the same value held in addressType.
     */
    private fun buildSearchRequest(text: String): BankRequest? {
        return authToken?.let { token ->
            AutocompleteAddressRequest(token, text).apply {
                this.addressType = AddressType.parse(intent.getStringExtra("BUNDLE_ADDRESS_TYPE"))
            }
        }
    }

    /**
     * Mutates contactDetails in place: the first address flagged as home (for HOME) or as
     * correspondence (for POSTAL) gets the selected suggestion key as its updateKey. first throws
     * if the list has no address with that flag. A null type, token, selection or profile yields
     * null.
     */
    private fun buildSaveRequest(): BankRequest? {
        if (authToken == null || selectedAddressText == null || contactDetails == null) return null
        val updateRequest = when (addressType) {
            AddressType.TYPE_HOME -> {
                with(contactDetails) {
                    this?.addresses?.first { it.isHomeAddress }?.updateKey = selectedAddressText!!
                    return@with this
                }
            }
            AddressType.TYPE_POSTAL -> {
                with(contactDetails) {
                    this?.addresses?.first { it.isCorrespondenceAddress }?.updateKey = selectedAddressText!!
                    return@with this
                }
            }
            else -> {
                null
            }
        }
        return updateRequest?.let { ValidatingAddressRequest(authToken!!, it) }
    }

    /**
     * Hides Save and shows the custom-address row under the field, so entering the address by hand
     * remains possible after a search error.
     */
    private fun showError(response: ApiResponse<SuggestedAddressesResponse>) {
        getSearchField().errorText = response.status.message
        getSaveButton().visibility = View.GONE
        setFieldBottomMargin(justMadeVisible = true)
    }

    /**
     * Does nothing when the data or its suggestion list is null. An empty list still shows the
     * header, with the no-results placeholder.
     */
    private fun showSuggestions(response: ApiResponse<SuggestedAddressesResponse>) {
        response.data?.let { data ->
            data.suggestedAddresses?.let {
                getResultHeader().visibility = View.VISIBLE
                getSaveButton().visibility = View.GONE
                if(it.isNotEmpty()){
                    showAddressList(it)
                }else{
                    showNoResults()
                }
            }
        }
    }

    private fun showAddressList(addresses: List<SuggestedAddress>) {
        getSuggestionList().adapter = CampfireListAdapter(
            items = addresses,
            onItemClick = { selectAddress(it) },
            onBind = ChevronAddressBinder)
    }

    /**
     * The watcher is removed while the field text is replaced. Otherwise afterTextChanged would
     * fire, clear the list, disable Save and start a new search for the chosen address text.
     */
    private fun selectAddress(address: SuggestedAddress) {
        selectedAddressText = address.addressKey
        getSearchField().apply {
            removeTextWatcher(this@ContactDetailsEditValidAddressActivity)
            text = address.addressText
            getSaveButton().isEnabled = true
            getSaveButton().visibility = View.VISIBLE
            setFieldBottomMargin(justMadeVisible = false)
            hideResults()
            addTextWatcher(this@ContactDetailsEditValidAddressActivity)
            hideKeyboard()
        }
    }

    /**
     * true shows the custom-address row directly under the field with no margin. false hides the
     * row and restores the 2x spacing margin. Assigning layoutParams back makes the field apply
     * the changed margin.
     */
    private fun setFieldBottomMargin(justMadeVisible: Boolean) {
        getSearchField().layoutParams.also { params ->
            with(params as ViewGroup.MarginLayoutParams) {
                when {
                    justMadeVisible -> {
                        getCustomAddressRow().visibility = View.VISIBLE
                        bottomMargin = 0
                    }
                    !justMadeVisible -> {
                        getCustomAddressRow().visibility = View.GONE
                        bottomMargin = resources.getDimension(R.dimen.campfire_spacing_2x).toInt()
                    }
                }
            }
            getSearchField().layoutParams = params
        }
    }

    private fun setupCustomAddressButton() {
        getSearchField().apply {
            showKeyboard()
            // Consumes the keyboard action, so pressing done only closes the keyboard and drops
            // focus; it does not submit.
            setOnEditorActionListener { _, _, _ ->
                hideKeyboard()
                clearFocus()
                true
            }
            addTextWatcher(this@ContactDetailsEditValidAddressActivity)
        }

        getCustomAddressRow().setOnClickListener(DebouncedClickListener {
            when (addressType) {
                AddressType.TYPE_HOME -> analytics.trackInteractionOnly(getString(R.string.analytics_enter_custom_home_address))
                AddressType.TYPE_POSTAL -> analytics.trackInteractionOnly(getString(R.string.analytics_enter_custom_postal_address))
                else -> {}
            }
            // Forwards the profile, token, type and finisher so the custom screen can save on its
            // own. Its result comes back through onActivityResult.
            startActivityForResult(
                Intent(this, ContactDetailsCustomAddressActivity::class.java)
                    .putExtra("BUNDLE_CONTACT_DETAILS", contactDetails)
                    .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                    .putExtra("BUNDLE_ADDRESS_TYPE","$addressType")
                    .putExtra("Ranch", getRanch()),
                876
            )
        })
        showStartTypingHint()
    }

    /**
     * Any RESULT_OK, whatever the request code, is passed on unchanged as this activity's result
     * and closes it. Cancelled results leave this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    private fun registerAutocompleteReceiver() {
        // Receivers are tied to the activity lifecycle. This one reacts only to successful
        // replies, because failures are handled in obtainErrorDialogReceiver.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "autocompleteaddresslist") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<SuggestedAddressesResponse>>("autocompleteaddresslist")?.let { response ->
                if (response.status.isSuccess) {
                    showSuggestions(response)
                }
            }
        }
        // The search field is re-enabled for any update reply, since the save click disabled it.
        // On success, the returned profile becomes the result data.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "UpdateAddressRequest") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<CustomerProfile>>("UpdateAddressRequest")?.let { response ->
                getSearchField().isEnabled = true
                if (response.status.isSuccess) {

                    when (addressType) {
                        AddressType.TYPE_HOME -> analytics.completeTask(getString(R.string.analytics_auto_home_address))
                        AddressType.TYPE_POSTAL -> analytics.completeTask(getString(R.string.analytics_auto_postal_address))
                        else -> {}
                    }
                    setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_CONTACT_DETAILS", response.data))
                    finish()
                }
            }
        }
    }

    /**
     * Save starts disabled and is enabled only by selectAddress. A click locks the field and shows
     * the waiting label before dispatching.
     */
    private fun setupSaveButton() {
        getSaveButton().isEnabled = false
        getSaveButton().setStateInitial(getString(R.string.contact_details_edit_address_save))
        getSaveButton().setOnClickListener(DebouncedClickListener {
            getSearchField().hideKeyboard()
            getSaveButton().setStateWaiting(getString(R.string.contact_details_edit_address_saving))
            getSearchField().isEnabled = false

            when (addressType) {
                AddressType.TYPE_HOME ->
                    analytics.trackInteractionOnly(getString(R.string.analytics_my_details_home_address_save_changes))

                AddressType.TYPE_POSTAL ->
                    analytics.trackInteractionOnly(getString(R.string.analytics_my_details_postal_address_save_changes))

                else -> {}
            }
            dispatchRequest(buildSaveRequest())
        })
    }

    private fun setTitleForAddressType() {
        // With no address type, the default title and hint stay in place.
        addressType?.also { type ->
            when (type) {
                AddressType.TYPE_HOME -> {
                    setTitle(R.string.contact_details_home_address)
                    getSearchField().hint = getString(R.string.contact_details_home_address)
                }
                AddressType.TYPE_POSTAL -> {
                    setTitle(R.string.contact_details_postal_address)
                    getSearchField().hint = getString(R.string.contact_details_postal_address)
                }
            }
        }
    }

    /**
     * Click handler for the no-results placeholder.
     */
    private object EmptyAddressListener : ((SuggestedAddress) -> Unit) {
        operator override fun invoke(address: SuggestedAddress) {
            // do nothing
        }
    }

    /**
     * Binds tappable suggestions with a chevron and bold accessory text.
     */
    private object ChevronAddressBinder : ((SuggestedAddress, CampfireTileLabelRow) -> Unit) {
        operator override fun invoke(address: SuggestedAddress, row: CampfireTileLabelRow) {
            row.apply {
                title = address.addressText
                accessory = CampfireTileAccessoryType.CHEVRON
                chevronAccessoryText?.setBoldText()
            }
        }
    }

    /**
     * Binds the placeholder row without an accessory, so it does not look tappable.
     */
    private object AddressTileBinder : ((SuggestedAddress, CampfireTileLabelRow) -> Unit) {
        operator override fun invoke(address: SuggestedAddress, row: CampfireTileLabelRow) {
            row.apply {
                title = address.addressText
                accessory = CampfireTileAccessoryType.NONE
            }
        }
    }

    private fun getSearchField(): CampfireOutlineTextField = findViewById(R.id.addressSearchField)
    /**
     * Falls back to ShowMenuAction when the extra is missing or of another type. The result is
     * passed both to the invalid-token handler and to the custom-address screen.
     */
    private fun getRanch(): ActivityFinisher<*> = intent?.getSerializableExtra("Ranch") as? ActivityFinisher<*> ?: ShowMenuAction()
    /**
     * These lookups call findViewById on each use; no view reference is cached.
     */
    private fun getCustomAddressRow(): View = findViewById(R.id.customAddressTileRow)
    private fun getResultHeader(): View = findViewById(R.id.vResultHeader)
    private fun getSaveButton(): CampfirePrimaryNetworkButtonLarge = findViewById(R.id.btnSaveAddress)
    private fun getSuggestionList(): RecyclerView = findViewById(R.id.suggestedAddressList)
    private fun showKeepTypingHint() {
        getSearchField().helperText = getString(R.string.contact_details_edit_address_keep_typing)
    }
    private fun showStartTypingHint() {
        getSearchField().helperText = getString(R.string.contact_details_edit_address_start_typing)
    }

    companion object
}
