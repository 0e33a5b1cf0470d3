/*
 * Lets the user hand-edit a home or postal address and save it with an update request. onCreate
 * reads the auth token and profile from the intent, then loadAddress picks the matching address,
 * fills the fields and wires the filters, watchers and buttons. Each edit copies the field text
 * into that same Address object and compares its formatted form with a snapshot taken at load,
 * enabling save only when it changed and is valid. Save locks the form and dispatches the whole
 * profile; a broadcast receiver finishes with the returned profile on success, and the error
 * dialog factory unlocks the form on failure.
 */
package au.com.brirenix.mobile.activity

import app.activity.BaseNavigator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.widget.ArrayAdapter
import addressmanagement.UpdateAddressRequest
import analytics.AnalyticsScreen
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireSelect
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge
import com.google.android.material.button.MaterialButton
import app.contact.CustomerProfile
import app.ui.ext.formatMultiLine
import html.AllowedCharsFilter
import app.nav.ShowMenuAction
import app.activity.ActivityFinisher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.InvalidTokenHandler
import app.base.RequestDispatcher
import payments.Address

/**
 * Displays custom mailing address screen in My Details.
 */
class ContactDetailsCustomAddressActivity : BaseActivity(), AnalyticsScreen {

  /**
   * Dispatcher keyed by this class's simple name.
   */
  private val dispatcher = RequestDispatcher.forTag(ContactDetailsCustomAddressActivity::class.simpleName)
  private var authToken: String? = null

  private var contactDetails: CustomerProfile? = null

  /**
   * Written to the saved-state bundle and read back by restoreState, defaulting to false.
   */
  private var updateInProgress: Boolean = false
  private var address: Address? = null
  /**
   * Formatted snapshot of the address as loaded, used to detect edits; null when no address
   * matched, so the current key also stays null and save stays disabled.
   */
  private var originalAddressKey: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_custom_address)

    authToken = intent.getStringExtra("BUNDLE_AUTH_TOKEN")
    // If this extra is missing, contactDetails is null, no address is found and the fields stay
    // empty.
    contactDetails = intent.getParcelableExtra("BUNDLE_CONTACT_DETAILS")

    title = getString(R.string.contact_details_edit_address_custom_address_title)

    // Must run after contactDetails is read, since the address is looked up in it; the generic
    // title set just above is replaced here for HOME and POSTAL.
    loadAddress()
    registerUpdateReceiver()

    if (savedInstanceState != null) {
      restoreState(savedInstanceState)
    }
  }

  /**
   * Setup the message us button
   */
  private fun setupMessageUsButton() {
    messageUsButton.setOnClickListener(DebouncedClickListener {
      analytics.trackInteractionOnly(
          getAddressTypeAnalyticsName() +
              getString(R.string.analytics_my_details_message_us))
      // The chat screen is reached through its navigator route.
      BaseNavigator.obtain(this).openMessageUs()
    })
  }

  /**
   * Any type other than HOME or POSTAL yields an empty prefix, so analytics names are then sent
   * without one.
   */
  private fun getAddressTypeAnalyticsName(): String {
    val addressType: String? = intent.getStringExtra("BUNDLE_ADDRESS_TYPE")

    return when (addressType) {
      "HOME" -> getString(R.string.analytics_my_details_home_manual)
      "POSTAL" -> getString(R.string.analytics_my_details_postal_manual)
      else -> {
        ""
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
  }

  /**
   * Reuses an existing receiver when there is one; otherwise, after the dialog is shown, it
   * unlocks the fields and resets the save button that setupSaveButton put into its waiting state.
   */
  override fun createDialogFactory(): ErrorDialogReceiver {
    return errorDialogReceiver ?: object :
        InvalidTokenHandler(this, ranchExtra) {
      override fun showErrorDialog() {
        super.showErrorDialog()
        setFieldsEnabled(true)
        saveButtonView.setStateInitial(getString(R.string.contact_details_edit_address_save))
        saveButtonView.setEnabled(true)
      }
    }
  }

  /**
   * Tracks completion of the address task and returns the updated contact details to the caller.
   */
  private fun finishWithContactDetails(contactDetails: CustomerProfile?) {
    // Other address types complete no analytics task but still return RESULT_OK with the profile.
    when (intent.getStringExtra("BUNDLE_ADDRESS_TYPE")) {
      "HOME" -> {
        analytics.completeTask(getString(R.string.analytics_manual_home_address))
      }
      "POSTAL" -> {
        analytics.completeTask(getString(R.string.analytics_manual_postal_address))
      }
    }
    setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_CONTACT_DETAILS", contactDetails))
    finish()
  }

  private fun setFieldsEnabled(enabled: Boolean) {
    addressLine1Field.inputEnabled = enabled
    addressLine2Field.inputEnabled = enabled
    addressLine3Field.inputEnabled = enabled
    suburbField.inputEnabled = enabled
    postcodeField.inputEnabled = enabled
    stateSelect.inputEnabled = enabled
  }

  private fun setSaveButtonState() {
    applyFieldsToAddress()

    val currentAddressKey = address?.let { it.formatMultiLine() }
    val enableSaveButton = currentAddressKey != originalAddressKey &&
        (addressLine1Field.text.toString().trim().length >= 4) &&
        (!suburbField.text.isNullOrBlank()) &&
        (postcodeField.text.length == 4) &&
        (!stateSelect.text.isNullOrBlank())

    // The error shows only for 1 to 3 trimmed characters. An empty line 1 shows no error but still
    // keeps save disabled. Any other length clears the error text.
    if (addressLine1Field.text.toString().trim().length in 1..3) {
      addressLine1Field.errorText =
          getString(R.string.contact_details_edit_address_line1_error)
    } else {
      addressLine1Field.errorText = null
    }

    saveButtonView.setEnabled(enableSaveButton)
  }

  private fun setupFields() {
    addressLine1Field.filters = arrayOf(allowedCharactersFilter, maxLength40Filter)
    addressLine2Field.filters = arrayOf(allowedCharactersFilter, maxLength40Filter)
    addressLine3Field.filters = arrayOf(allowedCharactersFilter, maxLength40Filter)
    suburbField.filters = arrayOf(allowedCharactersFilter, maxLength40Filter)
    // Digits only, at most four, which together with the length check means a complete postcode
    // has exactly four digits.
    postcodeField.filters = arrayOf(digitsFilter, maxLength4Filter)

    // Every text field gets its own watcher, so any change re-evaluates the save button.
    addressLine1Field.addTextWatcher(createAddressTextWatcher())
    addressLine2Field.addTextWatcher(createAddressTextWatcher())
    addressLine3Field.addTextWatcher(createAddressTextWatcher())
    suburbField.addTextWatcher(createAddressTextWatcher())
    postcodeField.addTextWatcher(createAddressTextWatcher())

    // The select is not watched for text changes, so picking an item re-evaluates the button
    // instead.
    stateSelect.setOnItemClickListener {
      setSaveButtonState()
    }
  }

  private fun populateFields() {

    address?.let {
      // Only non-empty values are written, so empty parts leave the fields as laid out.
      if (!it.addressLine1.isNullOrEmpty()) {
        addressLine1Field.text = it.addressLine1 ?: ""
      }
      if (!it.addressLine2.isNullOrEmpty()) {
        addressLine2Field.text = it.addressLine2 ?: ""
      }
      if (!it.addressLine3.isNullOrEmpty()) {
        addressLine3Field.text = it.addressLine3 ?: ""
      }
      if (!it.suburb.isNullOrEmpty()) {
        suburbField.text = it.suburb ?: ""
      }
      if (!it.postcode.isNullOrEmpty()) {
        postcodeField.text = it.postcode ?: ""
      }
    }

    val stateAdapter = ArrayAdapter<String>(
        this, android.R.layout.simple_spinner_dropdown_item,
        resources.getStringArray(R.array.array_australian_states))

    stateSelect.setAdapter(stateAdapter)

    // getPosition returns -1 when the state is null or not in the array, and the fixed index 7 of
    // the array is then selected.
    val statePosition = stateAdapter.getPosition(address?.state)
    stateSelect.setTextItem(
        if (statePosition == -1) {
          7 // default entry when the state is not found
        } else {
          statePosition
        })
  }

  private fun setupSaveButton() {
    saveButtonView.setEnabled(false)
    saveButtonView.setStateInitial(getString(R.string.contact_details_edit_address_save))
    // Debounced; the button shows a waiting state and the fields are locked until the receiver or
    // the error dialog responds.
    saveButtonView.setOnClickListener(DebouncedClickListener {
      analytics.trackInteractionOnly(
          getAddressTypeAnalyticsName() +
              getString(R.string.analytics_my_details_save_changes))
      saveButtonView.setStateWaiting(getString(R.string.contact_details_edit_address_saving))
      setFieldsEnabled(false)
      // The request carries the whole profile; the edited Address is the same object found in its
      // address list, since find returns the element itself.
      dispatcher.dispatch(this, UpdateAddressRequest(authToken, contactDetails))
    })
  }

  private fun loadAddress() {

    when (intent.getStringExtra("BUNDLE_ADDRESS_TYPE")) {
      "HOME" -> {
        title = getString(R.string.contact_details_home_address)
        // find returns the first matching address, or null when none matches.
        address = contactDetails?.addresses?.find { a -> a.isHomeAddress }
        analytics.trackTaskCommenced(getString(R.string.analytics_manual_home_address))
      }
      "POSTAL" -> {
        title = getString(R.string.contact_details_postal_address)
        address = contactDetails?.addresses?.find { a -> a.isCorrespondenceAddress }
        analytics.trackTaskCommenced(getString(R.string.analytics_manual_postal_address))
      }
      else -> {
      }
    }

    analytics.trackPage(getAddressTypeAnalyticsName())

    // Snapshot taken before any field text is applied back to the address.
    originalAddressKey = address?.let { it.formatMultiLine() }

    populateFields()
    setupFields()
    setupSaveButton()
    setSaveButtonState()
    setupMessageUsButton()
  }

  private fun applyFieldsToAddress() {
    address?.let {
      it.addressLine1 = addressLine1Field.text.toString()
      it.addressLine2 = addressLine2Field.text.toString()
      it.addressLine3 = addressLine3Field.text.toString()
      it.suburb = suburbField.text.toString()
      it.state = stateSelect.text.toString()
      it.postcode = postcodeField.text.toString()

      // Move address line 3 to line 2 if line 2 is empty
      if (it.addressLine2.isNullOrBlank() && !it.addressLine3.isNullOrBlank()) {
        it.addressLine2 = it.addressLine3
        it.addressLine3 = null
      }
    }
  }

  /**
   * Taken from the serializable "Ranch" extra; a missing value or one of another type falls back
   * to ShowMenuAction.
   */
  private val ranchExtra: ActivityFinisher<*>
    get() = ((intent?.getSerializableExtra("Ranch")) as? ActivityFinisher<*>)
        ?: ShowMenuAction()

  /**
   * Create a new [SimpleTextWatcher] object
   *
   * @return [SimpleTextWatcher] with overridden [SimpleTextWatcher.afterTextChanged] object
   */
  private fun createAddressTextWatcher(): SimpleTextWatcher {
    return object : SimpleTextWatcher() {
      override fun afterTextChanged(s: Editable?) {
        setSaveButtonState()
      }
    }
  }

  /**
   * Register the update response receiver.  Receives both success and failure.
   */
  private fun registerUpdateReceiver() {
    // Bound to the activity lifecycle and listening for the "UpdateAddressRequest" action; only a
    // non-null response with a successful status is handled, and its data is cast to
    // CustomerProfile.
    LifecycleAwareBroadcastReceiver(lifecycle,
        this,
        "UpdateAddressRequest") { _: Context?, intent: Intent? ->
      val response: ApiResponse<*>? = intent?.getParcelableExtra(
          "UpdateAddressRequest")
      val status = response?.status
      if (response != null && status != null && status.isSuccess) {
        finishWithContactDetails(response.data as CustomerProfile?)
      }
    }
  }

  // Restore state saved in onSaveInstanceState
  private fun restoreState(savedInstanceState: Bundle) {
    updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)
  }

  /**
   * These getters call findViewById on every access; nothing is cached.
   */
  private val messageUsButton: MaterialButton
    get() = findViewById(R.id.btnCustomAddressMessageUs)

  private val saveButtonView: CampfirePrimaryNetworkButtonLarge
    get() = findViewById(R.id.btnSaveCustomAddress)

  private val addressLine1Field: CampfireOutlineTextField
    get() = findViewById(R.id.txtAddressLine1)

  private val addressLine2Field: CampfireOutlineTextField
    get() = findViewById(R.id.txtAddressLine2)

  private val addressLine3Field: CampfireOutlineTextField
    get() = findViewById(R.id.txtAddressLine3)

  private val suburbField: CampfireOutlineTextField
    get() = findViewById(R.id.txtAddressSuburb)

  private val postcodeField: CampfireOutlineTextField
    get() = findViewById(R.id.txtAddressPostcode)

  private val stateSelect: CampfireSelect
    get() = findViewById(R.id.txtAddressState)

  companion object {

    private val maxLength40Filter = InputFilter.LengthFilter(40)
    // Text fields accept only ASCII letters, digits, space and ( ) ' , . -, up to 40 characters.
    private val allowedCharactersFilter = AllowedCharsFilter(
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ()',.-")
    private val maxLength4Filter = InputFilter.LengthFilter(4)
    private val digitsFilter = AllowedCharsFilter("1234567890")
  }
}
