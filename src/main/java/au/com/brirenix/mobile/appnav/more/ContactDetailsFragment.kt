/*
 * Shows and edits a customer's contact details: phone numbers, email, home and postal addresses,
 * and the address used by each account. On first display it sends a token request. The token
 * receiver stores the token and requests the profile, and the profile receiver binds every row.
 * Edits either open a child activity, whose result replaces the profile, or send an update request
 * under a non-cancelable progress dialog; those responses come back through broadcast receivers
 * that share the authToken, contactDetails and updateInProgress fields. When a selected account
 * key is given, the page narrows to that one account and returns a result to its caller instead of
 * refreshing.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.InvalidTokenHandler
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.AdditionalAddressCellBinding
import app.binding.ContactDetailsBinding
import app.contact.AuthTokenResponse
import app.contact.ContactDetailsAccount
import app.contact.CustomerProfile
import app.nav.ShowMenuAction
import app.ui.ext.formatMultiLine
import app.util.SnackbarHelper
import app.util.SystemHelper
import addressmanagement.ContactDetailsRequest
import addressmanagement.ContactDetailsTokenRequest
import addressmanagement.UpdateAccountAddressRequest
import addressmanagement.UpdateAddressRequest
import analytics.AnalyticsTracker
import app.ui.ReceiverProgressDialogBuilder
import payments.Address
import payments.AddressType
import payments.PhoneNumberField
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.ContactDetailsEditEmailActivity
import au.com.brirenix.mobile.activity.ContactDetailsEditPhoneActivity
import au.com.brirenix.mobile.activity.ContactDetailsEditValidAddressActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import com.google.android.material.appbar.AppBarLayout

class ContactDetailsFragment : AppNavFragment() {

    /**
     * Assigned in onCreateView; every bind method runs after that, from onViewCreated or later
     * callbacks.
     */
    private lateinit var binding: ContactDetailsBinding
    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Filled from the token response and passed with every details or update request and to each
     * edit screen; saved and restored across recreation.
     */
    private var authToken: String? = null
    /**
     * Last profile received from a details or update response, an edit result or saved state. It
     * is null until the first load, and several paths branch on that null: a failed step-up
     * finishes the activity, and the error dialog's positive button just finishes.
     */
    private var contactDetails: CustomerProfile? = null
    /**
     * Set true when an update request is sent. It is cleared on success, on a failure that needs
     * no step-up, or when step-up is dismissed; while true, onResume puts the progress dialog
     * back.
     */
    var updateInProgress: Boolean = false
    /**
     * Non-null only while a progress dialog is showing; onPause dismisses and clears it so
     * onResume can build a fresh one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var activityMode: Boolean = false
    /**
     * When non-empty, only that account's row is listed, phone and email are hidden, and a
     * successful edit finishes the activity with RESULT_OK.
     */
    private var selectedCardAccountKey: String? = null

    //region Navigation

    override val title: String get() = resources.getString(R.string.contact_details_activity_title)

    override val viewToPadId: Int get() = R.id.scrollingRootScrollView

    //endregion Navigation

    //region Lifecycle methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        // Receivers are registered before any request goes out, so the token and details responses
        // always have a listener.
        registerReceivers(context)
        // Missing arguments or a missing key both give false.
        activityMode = arguments?.getBoolean(BUNDLE_ACTIVITY_MODE, false) ?: false

        var addressesLoaded = false
        if (activityMode) {
            // Hide app bar
            val appBar: AppBarLayout = view.findViewById(R.id.campfireAppBar)
            appBar.visibility = View.GONE
            // Outside activity mode this key stays null, so every account is listed.
            selectedCardAccountKey = arguments?.getString(BUNDLE_SELECTED_CARD_ACCOUNT_KEY)
        } else {
            setupToolbar()
        }

        val scrollViewRoot = view.findViewById<ScrollViewRootView>(R.id.contactDetailsLayout)
        // The loading page stays up until bindContactDetails hides it.
        scrollViewRoot?.setLoadingPageVisibility(true)

        // After recreation a saved model is bound and no new token or details request is made.
        if (savedInstanceState != null) {
            restoreFromState(savedInstanceState)
            // A saved bundle without a profile, for example when the first load had not finished,
            // still leads to a fresh token request below.
            addressesLoaded = contactDetails != null
        }

        if (!addressesLoaded) {
            // Starts the chain: token response, then details request, then bind.
            openContactDetailsActivity()
        }

        analytics.trackPage(getString(R.string.analytics_my_details))
    }

    override fun onResume() {
        super.onResume()
        // The loadingDialog null check keeps a second dialog from stacking on one that is still
        // showing.
        if (updateInProgress && loadingDialog == null) {
            showUpdateProgress()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog does not outlive the pause; it is rebuilt in onResume if updateInProgress is
        // still true.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each value written here is read back in restoreFromState under the same key, except the
        // account key, which onViewCreated takes from the arguments.
        outState.putParcelable(BUNDLE_CONTACT_DETAILS, contactDetails)
        outState.putString(BUNDLE_AUTH_TOKEN, authToken)
        outState.putBoolean(BUNDLE_UPDATE_IN_PROGRESS, updateInProgress)
        outState.putString(BUNDLE_SELECTED_CARD_ACCOUNT_KEY, selectedCardAccountKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment returns the root itself.
        binding = ContactDetailsBinding.inflate(inflater, container, false)

        return binding.root
    }

    //endregion

    //region Failed step-up

    override fun onReturnFromFailedStepUp() {
        // Clearing the flag stops onResume from bringing the progress dialog back.
        updateInProgress = false
        contactDetails?.let {
            // Rebinding resets the home/postal switch and rows to the stored profile, undoing the
            // switch state left by the abandoned update.
            bindContactDetails()
        } ?: run {
            // With no profile ever loaded there is nothing to show, so the host activity is closed
            // through the closer with a null result.
            activity?.let { activity ->
                activityCloser.finishWith(activity, null)
            }
        }
    }

    //endregion

    //region Private methods

    private fun openContactDetailsActivity() {
        context?.let {
            // The response is delivered on the "ContactDetailsTokenRequest" action; with no
            // context, because the fragment is detached, nothing is sent.
            RequestDispatcher.forActivity("ContactDetailsActivity").send(it, ContactDetailsTokenRequest())
        }
    }

    private fun requestContactDetails() {
        context?.let {
            // authToken is sent as is, even when the token response carried none.
            RequestDispatcher.forActivity("ContactDetailsActivity").send(it, ContactDetailsRequest(authToken))
        }
    }

    private fun updateAddress() {
        contactDetails?.let {
            // The request carries a copy made with isHomePostal set to true; contactDetails itself
            // changes only when the response arrives.
            val address = it.deepCopy(isHomePostal = true)
            // Clearing before setting matters when the home address is already the correspondence
            // one. Clear-then-set leaves it true, while the reverse order would set it true and
            // then find and clear that same address. With no home address, no address ends up
            // flagged.
            address.addresses.firstOrNull { it.isCorrespondenceAddress }?.isCorrespondenceAddress = false
            address.addresses.firstOrNull { it.isHomeAddress }?.isCorrespondenceAddress = true
            // The dialog and flag are both set before the request is dispatched, so a fast
            // response always finds them in place.
            showUpdateProgress()
            updateInProgress = true
            context?.let {
                RequestDispatcher.forActivity("ContactDetailsActivity").send(it, UpdateAddressRequest(authToken, address))
            }
        }
    }

    private fun updateAccountAddress(accountKey: String?) {
        contactDetails?.let {
            // Changes go to the value from deepCopy, so the displayed profile is replaced only by
            // the server's response.
            val contactDetailsCopy = it.deepCopy()
            // If accountKey is null or matches no account, the copy is sent unchanged.
            contactDetailsCopy.accounts.find { account ->
                account.accountGuid == accountKey
            }?.usesPostalAddress = true

            showUpdateProgress()
            updateInProgress = true
            context?.let {
                RequestDispatcher.forActivity("ContactDetailsActivity").send(it, UpdateAccountAddressRequest(authToken, contactDetailsCopy))
            }
        }
    }

    private fun registerReceivers(context: Context) {
        // Each receiver is tied to the view's lifecycle and matched by the request's action
        // name. A failed response is ignored in the first two receivers.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "ContactDetailsTokenRequest") { _, intent ->
            val response: ApiResponse<AuthTokenResponse>? = intent?.getParcelableExtra("ContactDetailsTokenRequest")
            val result = response?.result
            // A failed or empty token response is dropped and the loading page stays visible.
            if (response != null && result != null && result.isSuccess) {
                authToken = response.data?.authToken
                requestContactDetails()
            }
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "ContactDetailsRequest") { _, intent ->
            val response: ApiResponse<CustomerProfile>? = intent?.getParcelableExtra("ContactDetailsRequest")
            val result = response?.result
            if (response != null && result != null && result.isSuccess) {
                // When data is null, bindContactDetails only hides the loading page and leaves the
                // rows unbound.
                contactDetails = response.data
                bindContactDetails()
            }
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "UpdateAddressRequest") { _, intent ->
            val response: ApiResponse<CustomerProfile>? = intent?.getParcelableExtra("UpdateAddressRequest")
            // Only the home/postal merge confirms with a snackbar; the account update below passes
            // false.
            handleUpdateResult(response, showMessage = true)
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "UpdateAccountAddressRequest") { _, intent ->
            val response: ApiResponse<CustomerProfile>? = intent?.getParcelableExtra("UpdateAccountAddressRequest")
            handleUpdateResult(response, showMessage = false)
        }
    }

    /**
     * There are three outcomes: success, failure with a result, or no response or result, which
     * does nothing.
     */
    private fun handleUpdateResult(response: ApiResponse<CustomerProfile>?, showMessage: Boolean) {
        val result = response?.result
        if (response != null && result != null && result.isSuccess) {
            updateInProgress = false
            loadingDialog?.dismiss()
            loadingDialog = null
            contactDetails = response.data
            // With a selected card account the result goes back to the caller, otherwise the page is refreshed
            if (selectedCardAccountKey.isNullOrEmpty()) {
                bindContactDetails()
                if (showMessage) {
                    showSnackbar(getString(R.string.contact_details_updated_address))
                }
            } else {
                // The caller receives a boolean true under BUNDLE_CONTACT_DETAILS, not a profile.
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra(BUNDLE_CONTACT_DETAILS, true))
                activity?.finish()
            }
        } else if (response != null && result != null) {
            // The dialog listens for UpdateAddressRequest only, so a failed account update would
            // leave it up. The flag stays set while a step-up can still send the update again.
            loadingDialog?.dismiss()
            loadingDialog = null
            // When step-up is required the flag stays true, so onResume shows the dialog again
            // while the step-up can resend the update.
            if (result.isStepUpRequired.not()) {
                updateInProgress = false
            }
        }
    }

    private fun restoreFromState(savedInstanceState: Bundle) {
        authToken = savedInstanceState.getString(BUNDLE_AUTH_TOKEN)
        contactDetails = savedInstanceState.getParcelable(BUNDLE_CONTACT_DETAILS)
        updateInProgress = savedInstanceState.getBoolean(BUNDLE_UPDATE_IN_PROGRESS, false)
        // The restored profile is bound with no network call.
        contactDetails?.let { bindContactDetails() }
        if (updateInProgress) {
            // The dialog comes back because the update's response may still arrive after
            // recreation.
            showUpdateProgress()
        }
    }

    private fun bindContactDetails() {
        // The loading page is hidden before the null check, so a null profile leaves empty rows
        // rather than a spinner.
        view?.findViewById<ScrollViewRootView>(R.id.contactDetailsLayout)?.setLoadingPageVisibility(false)
        contactDetails?.let { contactDetails ->
            bindPhones(contactDetails)
            bindEmail(contactDetails)
            // Hide the phone and email section when an account has been selected
            if (!selectedCardAccountKey.isNullOrEmpty()) {
                // Visibility is only ever set to GONE here; otherwise the layout's own setting
                // applies.
                binding.phoneEmailLayout.visibility = View.GONE
            }
            // Calculate list of contact details accounts to show
            // Only the selected account is kept when a key is given
            val accountsList = contactDetails.accounts.filter { contact ->
                selectedCardAccountKey.isNullOrBlank() || contact.accountGuid.equals(selectedCardAccountKey)
            }
            showAdditionalAddresses(accountsList)
            bindAddressRows(contactDetails)
        }
    }

    private fun bindEmail(contactDetails: CustomerProfile) {
        val activity = activity ?: return

        // The listener reads this.contactDetails when clicked, not the parameter, so it always
        // sends the latest profile.
        binding.emailText.setOnClickListener(DebouncedClickListener {
            startActivityForResult(Intent(activity, ContactDetailsEditEmailActivity::class.java)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra("Ranch", activityCloser), REQUEST_EMAIL)
        })

        // A null or blank email shows the "add" prompt in its place.
        if (contactDetails.email.isNullOrBlank()) {
            binding.emailText.text = getString(R.string.contact_details_email_add)
        } else {
            binding.emailText.text = contactDetails.email
        }
    }

    private fun bindPhones(contactDetails: CustomerProfile) {
        val activity = activity ?: return

        binding.mobileDetails.setOnClickListener(DebouncedClickListener {
            // The mobile editor is started without a request code, so its return never reaches
            // onActivityResult and brings no refresh or snackbar.
            activity.startActivity(Intent(activity, ContactDetailsEditPhoneActivity::class.java)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra("BUNDLE_PHONE_TYPE", "MOBILE")
                    .putExtra("Ranch", activityCloser))
        })

        if (contactDetails.mobileNumber?.phoneNumber.isNullOrBlank()) {
            binding.mobileNumberText.text = getString(R.string.contact_details_add_number)
            binding.mobileDetails.contentDescription = getString(R.string.contact_details_add_number_accessibility, getString(R.string.contact_details_mobile))
        } else {
            // Mobile is shown as stored, while home and work go through
            // PhoneNumberField.nationalFormat; each accessibility text uses the unformatted
            // number.
            binding.mobileNumberText.text = contactDetails.mobileNumber?.phoneNumber
            binding.mobileDetails.contentDescription = getString(R.string.contact_details_edit_number_accessibility, getString(R.string.contact_details_mobile), contactDetails.mobileNumber?.phoneNumber)
        }

        binding.homeDetails.setOnClickListener(DebouncedClickListener {
            // Home and work use REQUEST_HOME and REQUEST_WORK, so their results refresh the page
            // and show a snackbar.
            startActivityForResult(Intent(activity, ContactDetailsEditPhoneActivity::class.java)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra("BUNDLE_PHONE_TYPE", "HOME")
                    .putExtra("Ranch", activityCloser), REQUEST_HOME)
        })

        if (contactDetails.homeNumber?.phoneNumber.isNullOrBlank()) {
            binding.homeNumberText.text = getString(R.string.contact_details_add_number)
            binding.homeDetails.contentDescription = getString(R.string.contact_details_add_number_accessibility, getString(R.string.contact_details_home))
        } else {
            binding.homeNumberText.text = PhoneNumberField(contactDetails.homeNumber?.phoneNumber).nationalFormat
            binding.homeDetails.contentDescription = getString(R.string.contact_details_edit_number_accessibility, getString(R.string.contact_details_home), contactDetails.homeNumber?.phoneNumber)
        }

        binding.workDetails.setOnClickListener(DebouncedClickListener {
            startActivityForResult(Intent(activity, ContactDetailsEditPhoneActivity::class.java)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra("BUNDLE_PHONE_TYPE", "WORK")
                    .putExtra("Ranch", activityCloser), REQUEST_WORK)
        })

        if (contactDetails.workNumber?.phoneNumber.isNullOrBlank()) {
            binding.workNumberText.text = getString(R.string.contact_details_add_number)
            binding.workDetails.contentDescription = getString(R.string.contact_details_add_number_accessibility, getString(R.string.contact_details_work))
        } else {
            binding.workNumberText.text = PhoneNumberField(contactDetails.workNumber?.phoneNumber).nationalFormat
            binding.workDetails.contentDescription = getString(R.string.contact_details_edit_number_accessibility, getString(R.string.contact_details_work), contactDetails.workNumber?.phoneNumber)
        }
    }

    private fun bindAddressRows(contactDetails: CustomerProfile) {
        val activity = activity ?: return
        // Each row takes the first address carrying its flag; one address can carry both.
        val homeAddress = contactDetails.addresses.firstOrNull { it.isHomeAddress }
        val postalAddress = contactDetails.addresses.firstOrNull { it.isCorrespondenceAddress }

        binding.homeAddressText.setOnClickListener(DebouncedClickListener {
            // This check uses the profile bound at bind time, whereas the switch and account rows
            // read this.contactDetails when clicked.
            if (!contactDetails.canUpdateAddress) {
                BaseNavigator.factory.get(activity).showAddressUpdateBlocked()
                return@DebouncedClickListener
            }

            analytics.trackTaskCommenced(getString(R.string.analytics_auto_home_address))
            startActivityForResult(Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra("BUNDLE_ADDRESS_TYPE", ContactDetailsEditValidAddressActivity.AddressType.TYPE_HOME.toString())
                    .putExtra("Ranch", activityCloser), REQUEST_ADDRESS)
        })

        // A missing address or blank formatted text shows the "add" prompt, and homeAddressWarning
        // is only set when an address is shown.
        if (homeAddress?.let { it.formatMultiLine() }.isNullOrBlank()) {
            binding.homeAddressText.setText(getString(R.string.contact_details_home_address_add))
        } else {
            binding.homeAddressText.setText(homeAddress?.let { it.formatMultiLine() })
            // The warning shows only when the address type is UNSPECIFIED.
            binding.homeAddressWarning.visibility = if (homeAddress?.addressType == AddressType.UNSPECIFIED) View.VISIBLE else View.GONE
        }

        binding.postalAddressText.setOnClickListener(DebouncedClickListener {
            if (!contactDetails.canUpdateAddress) {
                BaseNavigator.factory.get(activity).showAddressUpdateBlocked()
                return@DebouncedClickListener
            }

            analytics.trackTaskCommenced(getString(R.string.analytics_auto_postal_address))
            startActivityForResult(Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                    .putExtra(BUNDLE_CONTACT_DETAILS, this.contactDetails)
                    .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                    .putExtra("BUNDLE_ADDRESS_TYPE", ContactDetailsEditValidAddressActivity.AddressType.TYPE_POSTAL.toString())
                    .putExtra("Ranch", activityCloser), REQUEST_POSTAL_ADDRESS)
        })

        // The postal row appears only when it has text and isHomePostal is false; otherwise its
        // title and text are both hidden.
        if (!postalAddress?.let { it.formatMultiLine() }.isNullOrBlank() && contactDetails.isHomePostal == false) {
            binding.postalAddressText.visibility = View.VISIBLE
            binding.postalAddressTitle.visibility = View.VISIBLE
            binding.postalAddressText.text = postalAddress?.let { it.formatMultiLine() }
            // Same rule as the home warning: visible only for an UNSPECIFIED type.
            binding.postalAddressWarning.visibility = if (postalAddress?.addressType != AddressType.UNSPECIFIED) View.GONE else View.VISIBLE
        } else {
            binding.postalAddressText.visibility = View.GONE
            binding.postalAddressTitle.visibility = View.GONE
        }

        // The state is set through setCheckedIgnoringListener before the listener below is
        // attached, so binding never starts a merge or edit.
        binding.homePostalSwitch.setCheckedIgnoringListener(contactDetails.isHomePostal)
        binding.homePostalSwitch.setOnCheckedChangeListener { _, isChecked ->
            val canUpdate = this.contactDetails?.canUpdateAddress ?: true
            if (!canUpdate) {
                showInternationalWarning()
                // The switch goes back to where it was before the user's tap.
                binding.homePostalSwitch.setCheckedIgnoringListener(!isChecked)
            } else if (isChecked) {
                analytics.trackPage(getString(R.string.analytics_contact_details_merge_address))
                activity.let { activity ->
                    SystemHelper(activity).showDialog(getString(R.string.generic_message_are_you_sure),
                            getString(R.string.contact_details_additional_addresses_merge),
                            getString(R.string.generic_message_notext),
                            { _: DialogInterface, _: Int ->
                                analytics.trackInteractionOnly(getString(R.string.analytics_contact_details_merge_address_cancel))
                                // Cancelling restores the switch from the stored profile, since
                                // nothing was sent.
                                this.contactDetails?.let { binding.homePostalSwitch.setCheckedIgnoringListener(it.isHomePostal) }
                            },
                            getString(R.string.generic_message_im_sure),
                            { _: DialogInterface, _: Int ->
                                analytics.trackInteractionOnly(getString(R.string.analytics_contact_details_merge_address_confirm))
                                // The switch stays checked while the request runs;
                                // handleUpdateResult rebinds on success, and the error receiver
                                // resets it on failure.
                                updateAddress()
                            })
                }
            } else {
                // Unchecking edits a copy: it clears the current correspondence flag and adds a
                // blank correspondence address with id 0, type UNSPECIFIED and country
                // "Australia". The editor opens on that copy, and contactDetails stays untouched
                // until a result returns.
                val updatedDetails = this.contactDetails?.deepCopy()
                updatedDetails?.addresses?.find { it.isCorrespondenceAddress }?.isCorrespondenceAddress = false
                updatedDetails?.addresses?.add(Address(id = 0, isCorrespondenceAddress = true, addressType = AddressType.UNSPECIFIED, country = "Australia"))
                startActivityForResult(Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                        .putExtra(BUNDLE_AUTH_TOKEN, authToken)
                        .putExtra(BUNDLE_CONTACT_DETAILS, updatedDetails)
                        .putExtra("BUNDLE_ADDRESS_TYPE", ContactDetailsEditValidAddressActivity.AddressType.TYPE_POSTAL.toString())
                        .putExtra("Ranch", activityCloser), REQUEST_POSTAL_ADDRESS_MERGE)
            }
        }
    }

    private fun showAdditionalAddresses(accountsList: List<ContactDetailsAccount>) {
        val activity = activity ?: return

        // Both branches call removeAllViews, so rebinding never duplicates rows.
        val hasAccounts = accountsList.isNotEmpty()

        if (hasAccounts) {
            binding.additionalAddressesTitle.visibility = View.VISIBLE
            binding.additionalAddressesDescription.visibility = View.VISIBLE
            binding.additionalAddressesList.visibility = View.VISIBLE
            binding.additionalAddressesList.removeAllViews()
            for (account in accountsList) {
                // One cell per account, inflated unattached and added after its fields are filled.
                val itemBinding = AdditionalAddressCellBinding.inflate(LayoutInflater.from(activity), binding.additionalAddressesList, false)

                itemBinding.txtAdditionalAddressAccountName.text = account.accountNickname
                itemBinding.txtAdditionalAddressAccountNumber.text = account.accountNumber
                itemBinding.txtAdditionalAddressAddress.text = account.address

                // Unlike the other rows this uses a plain click listener, not
                // DebouncedClickListener.
                itemBinding.txtAdditionalAddressChange.setOnClickListener {
                    confirmAddressUpdate(account)
                }

                binding.additionalAddressesList.addView(itemBinding.root)
            }
        } else {
            binding.additionalAddressesTitle.visibility = View.GONE
            binding.additionalAddressesDescription.visibility = View.GONE
            binding.additionalAddressesList.visibility = View.GONE
            binding.additionalAddressesList.removeAllViews()
        }
    }

    private fun confirmAddressUpdate(contactDetailsAccount: ContactDetailsAccount) {
        val activity = activity ?: return

        // As with the switch, a null profile counts as updatable.
        val canUpdate = this.contactDetails?.canUpdateAddress ?: true
        if (!canUpdate) {
            showInternationalWarning()
            return
        }

        analytics.trackPage(getString(R.string.analytics_contact_details_update_account))
        // A blank nickname uses the default name in the confirmation text.
        val accountName = if (contactDetailsAccount.accountNickname.isNullOrBlank()) {
            getString(R.string.contact_details_additional_addresses_default_name)
        } else {
            contactDetailsAccount.accountNickname
        }
        SystemHelper(activity).showDialog(getString(R.string.generic_message_are_you_sure),
                getString(R.string.contact_details_additional_addresses_confirm, accountName),
                getString(R.string.generic_message_notext),
                { _: DialogInterface, _: Int ->
                    analytics.trackInteractionOnly(getString(R.string.analytics_contact_details_update_account_cancel))
                },
                getString(R.string.generic_message_im_sure),
                { _: DialogInterface, _: Int ->
                    analytics.trackInteractionOnly(getString(R.string.analytics_contact_details_update_account_confirm))
                    // The response goes to handleUpdateResult with showMessage false.
                    updateAccountAddress(contactDetailsAccount.accountGuid)
                })
    }

    private fun showUpdateProgress() {
        // Each call builds a new dialog and overwrites loadingDialog. The dialog is tied to the
        // "UpdateAddressRequest" action and cannot be cancelled by the user.
        context?.let { context ->
            ReceiverProgressDialogBuilder(context).apply {
                addAction(getString(R.string.contact_details_additional_addresses_update), "UpdateAddressRequest")
                setCancelableFlag(false)
                create()
                show()
                loadingDialog = this
            }
        }
    }

    private fun showInternationalWarning() {
        activity?.let {
            // The positive button opens contact-us through the navigator; the negative button has
            // no listener.
            SystemHelper(it).showDialog(
                    getString(R.string.contact_details_international_warning_title),
                    getString(R.string.contact_details_international_warning_body),
                    getString(R.string.generic_message_canceltext),
                    null,
                    getString(R.string.generic_message_contact_us),
                    { _: DialogInterface, _: Int ->
                        BaseNavigator.factory.getOrCreateForFragment(this).openContactUs()
                    })
        }
    }

    private fun showSnackbar(message: String) {
        // With no view or no coordinator layout, the message is dropped.
        view?.let { view ->
            val coordinatorLayout = view.findViewById<CoordinatorLayout>(R.id.contactDetailsCoordinatorLayout)
            coordinatorLayout?.let {
                SnackbarHelper.instance.makeSnackBar(it, message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the six codes in REQUEST_CODES count; a new edit flow must be added to that list.
        if (resultCode == Activity.RESULT_OK && requestCode in REQUEST_CODES) {
            if (data != null) {
                // getParcelableExtra returns null when the extra is absent, and that null is
                // stored and bound.
                contactDetails = data.getParcelableExtra(BUNDLE_CONTACT_DETAILS)
                bindContactDetails()
            }
            // In selected-account mode any successful edit ends the activity, so no snackbar
            // shows.
            if (!selectedCardAccountKey.isNullOrBlank()) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                // Both postal codes share one message and one analytics page.
                when (requestCode) {
                    REQUEST_HOME -> {
                        showSnackbar(getString(R.string.contact_details_updated_home_phone))
                        analytics.trackPage(getString(R.string.analytics_contact_details_home_phone_updated))
                    }
                    REQUEST_WORK -> {
                        showSnackbar(getString(R.string.contact_details_updated_work_phone))
                        analytics.trackPage(getString(R.string.analytics_contact_details_work_phone_updated))
                    }
                    REQUEST_EMAIL -> {
                        showSnackbar(getString(R.string.contact_details_updated_email))
                        analytics.trackPage(getString(R.string.analytics_contact_details_email_updated))
                    }
                    REQUEST_ADDRESS -> {
                        showSnackbar(getString(R.string.contact_details_updated_address))
                        analytics.trackPage(getString(R.string.analytics_my_details_home_address_updated))
                    }
                    REQUEST_POSTAL_ADDRESS -> {
                        showSnackbar(getString(R.string.contact_details_updated_address))
                        analytics.trackPage(getString(R.string.analytics_my_details_postal_address_updated))
                    }
                    REQUEST_POSTAL_ADDRESS_MERGE -> {
                        showSnackbar(getString(R.string.contact_details_updated_address))
                        analytics.trackPage(getString(R.string.analytics_my_details_postal_address_updated))
                    }
                }
            }
        } else if (requestCode == REQUEST_POSTAL_ADDRESS_MERGE) {
            // A cancelled or failed merge edit re-checks the switch. For example, unchecking it
            // opens the editor, and backing out returns a non-OK result, so the switch goes back
            // on.
            binding.homePostalSwitch.setCheckedIgnoringListener(true)
        }
    }

    /**
     * Closer taken from the arguments, ShowMenuAction when none was given
     */
    private val activityCloser: ActivityFinisher<*>
        get() = (arguments?.getSerializable("Ranch") as? ActivityFinisher<*>) ?: ShowMenuAction()

    /**
     * An existing serviceErrorBroadcastReceiver is reused; otherwise an InvalidTokenHandler is
     * built with the same closer as the edit screens.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver = serviceErrorBroadcastReceiver
            ?: object : InvalidTokenHandler(activity, activityCloser) {
                override fun getPositiveListener(): DialogInterface.OnClickListener {
                    // With no profile loaded the page is empty, so the positive button just
                    // finishes the activity.
                    return if (contactDetails != null) {
                        super.getPositiveListener()
                    } else {
                        DialogInterface.OnClickListener { _, _ -> activity.finish() }
                    }
                }

                override fun onReceive(context: Context?, intent: Intent?) {
                    val response: ApiResponse<CustomerProfile>? = intent?.getParcelableExtra("UpdateAddressRequest")
                    val result = response?.result
                    // This branch only runs for a failed update that needs no step-up; a step-up
                    // case leaves the switch and flag for the step-up flow.
                    if (response != null && result != null && result.isSuccess.not() && response.result.isStepUpRequired.not()) {
                        // The switch reverts to the stored profile because the merge was rejected.
                        this@ContactDetailsFragment.contactDetails?.let { binding.homePostalSwitch.setCheckedIgnoringListener(it.isHomePostal) }
                        updateInProgress = false
                    }
                    // The base handler still runs after the local reset, whatever the response.
                    super.onReceive(context, intent)
                }
            }

    override fun createStepUpBroadcastReceiver(activity: Activity, params: NetworkRequestParams<*>?): RollingKeyStepUpReceiver =
            stepUpBroadcastReceiver ?: object : RollingKeyStepUpReceiver(activity, params) {
                // Dismissing step-up takes the same path as a failed step-up, clearing the flag
                // and rebinding or closing.
                override fun onStepUpDismissed() {
                    onReturnFromFailedStepUp()
                }
            }

    //endregion

    companion object Factory {

        /**
         * activityMode, the optional account key and the closer are read back from these arguments
         * in onViewCreated and activityCloser.
         */
        fun create(activityMode: Boolean, selectedCardAccountKey: String?, closer: ActivityFinisher<*>): ContactDetailsFragment {
            // These arguments are read back in onViewCreated and activityCloser, under the same
            // keys.
            return ContactDetailsFragment().apply {
                this.arguments = Bundle().apply {
                    putBoolean(BUNDLE_ACTIVITY_MODE, activityMode)
                    putString(BUNDLE_SELECTED_CARD_ACCOUNT_KEY, selectedCardAccountKey)
                    putSerializable("Ranch", closer)
                }
            }
        }

        const val BUNDLE_ACTIVITY_MODE = "BUNDLE_ACTIVITY_MODE"
        const val BUNDLE_SELECTED_CARD_ACCOUNT_KEY = "BUNDLE_SELECTED_CARD_ACCOUNT_KEY"
        const val BUNDLE_AUTH_TOKEN = "BUNDLE_AUTH_TOKEN"
        /**
         * This key carries a Parcelable profile between screens, but the boolean true in
         * handleUpdateResult's result.
         */
        const val BUNDLE_CONTACT_DETAILS = "BUNDLE_CONTACT_DETAILS"
        private const val BUNDLE_UPDATE_IN_PROGRESS = "BUNDLE_UPDATE_IN_PROGRESS"

        private const val REQUEST_HOME = 870
        private const val REQUEST_WORK = 871
        private const val REQUEST_EMAIL = 872
        private const val REQUEST_ADDRESS = 873
        private const val REQUEST_POSTAL_ADDRESS = 874
        private const val REQUEST_POSTAL_ADDRESS_MERGE = 875
        /**
         * onActivityResult ignores any request code not listed here.
         */
        private val REQUEST_CODES = listOf(REQUEST_HOME, REQUEST_WORK, REQUEST_EMAIL, REQUEST_ADDRESS, REQUEST_POSTAL_ADDRESS, REQUEST_POSTAL_ADDRESS_MERGE)

    }
}
