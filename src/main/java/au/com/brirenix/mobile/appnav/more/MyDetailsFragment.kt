/*
 * Shows the signed-in customer's profile (name, date of birth, occupation, phone numbers, email,
 * home and postal addresses, and per-account mailing addresses) and starts the screens or requests
 * that change it. On a fresh start it dispatches ContactDetailsTokenRequest. A successful token
 * broadcast stores authToken and dispatches ContactDetailsRequest, and that reply fills
 * contactDetails and calls refreshUi to bind every row. Edits made in separate activities come
 * back through onActivityResult carrying a replacement profile. Merging the home and postal
 * address, and setting an account's address, are dispatched from here; a progress dialog and
 * updateInProgress cover the wait until handleUpdateAddressResult or ServiceErrorReceiver ends it.
 * contactDetails, authToken and updateInProgress are saved across recreation so the screen and any
 * pending dialog come back without refetching.
 */
package au.com.brirenix.mobile.appnav.more

import app.nav.ShowMenuAction
import app.adapters.AccountAddressAdapter
import app.adapters.ItemClickListener
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.activity.ContactDetailsEditEmailActivity
import au.com.brirenix.mobile.activity.ContactDetailsEditPhoneActivity
import au.com.brirenix.mobile.activity.ContactDetailsEditValidAddressActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireAlert
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.contact.AuthTokenResponse
import app.contact.ContactDetailsAccount
import app.contact.CustomerProfile
import app.binding.MyDetailsBinding
import app.ui.ReceiverProgressDialogBuilder
import app.features.FeatureFlag
import app.ui.ext.formatMultiLine
import app.ui.ext.formatSingleLine
import app.ui.ext.isValidDate
import payments.Address
import payments.AddressType
import payments.PhoneNumberField
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import addressmanagement.ContactDetailsRequest
import addressmanagement.ContactDetailsTokenRequest
import addressmanagement.UpdateAccountAddressRequest
import addressmanagement.UpdateAddressRequest
import app.base.NetworkRequestParams
import app.base.InvalidTokenHandler
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.base.ErrorDialogReceiver
import accounts.UserContext
import app.util.SystemHelper
import app.util.FormatUtils
import app.util.FeatureToggles
import app.util.SnackbarHelper

/**
 * Shows the customer's contact details and lets them edit them.
 */
class MyDetailsFragment : AppNavFragment() {

    companion object {
        /**
         * These are the request codes the edit screens are started with below: 870 home phone, 871
         * work phone, 872 email, 873 home address, 874 postal address, 875 postal address after
         * unticking the "also my postal address" switch, and 876 occupation. onActivityResult
         * reads a returned profile only when the result's code is in this list.
         */
        private val REQUEST_CODES = listOf(870, 871, 872, 873, 874, 875, 876)
    }

    /**
     * Set in onCreateView and read only by the tax file number helpers; the other rows are looked
     * up through view.findViewById. Reading it before onCreateView runs throws
     * UninitializedPropertyAccessException.
     */
    private  lateinit var binding: MyDetailsBinding

    /**
     * Gives the tax file number row access to the launcher; launches through it report to
     * ActivityResultConsumer, not to onActivityResult.
     */
    fun getActivityResultReceiver(): ActivityResultLauncher<Intent> {
        return activityResultReceiver
    }

    /**
     * Registered as a property initializer so it runs while the fragment is constructed; AndroidX
     * requires registerForActivityResult to be called before the fragment is created.
     */
    private val activityResultReceiver =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultConsumer)

    /**
     * Results of launches through activityResultReceiver end here, so the tax file number screen's
     * result never replaces contactDetails and never shows a snackbar.
     */
    private object ActivityResultConsumer : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(activityResult: ActivityResult) {
            activityResult.data
        }
    }

    /**
     * The profile the rows are bound from. It stays null until ContactDetailsRequest succeeds or
     * saved state supplies one, and while it is null the spinner stays up and the error dialog's
     * positive button leaves the screen.
     */
    private var contactDetails: CustomerProfile? = null
    /**
     * Taken from the ContactDetailsTokenRequest reply and passed on to ContactDetailsRequest, to
     * every update request and to every edit screen. It is saved with the instance state so a
     * recreated fragment can keep using it.
     */
    private var authToken: String? = null
    /**
     * Set by showUpdateProgress and nulled wherever the dialog is dismissed, so a non-null value
     * tells onResume that a dialog from this fragment is already on screen.
     */
    private var updateDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Set to true when an address or account update is dispatched and cleared by a final success
     * or failure. It is saved with the instance state so the progress dialog can be shown again
     * after recreation or a pause.
     */
    private var updateInProgress = false
    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = MyDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped while the fragment is paused; onResume shows a fresh one if
        // updateInProgress is still set.
        updateDialog?.dismiss()
        updateDialog = null
    }

    override fun onResume() {
        super.onResume()
        // restoreFromState may have shown the dialog already; a second one would hide the first.
        if (updateInProgress && updateDialog == null) {
            showUpdateProgress()
        }
    }

    /**
     * Reached through StepUpReceiver when the step-up prompt is dismissed, which means the pending
     * update will not be sent again. With a profile loaded the rows are redrawn, which also puts
     * the postal switch back to isHomePostal. Without one there is nothing to show, so the screen
     * is closed through the Ranch action.
     */
    override fun onReturnFromFailedStepUp() {
        updateInProgress = false
        if (contactDetails != null) {
            refreshUi()
        } else {
            activity?.let { getRanchArgument().finishWith(it, null) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in restoreFromState.
        outState.putParcelable("BUNDLE_CONTACT_DETAILS", contactDetails)
        outState.putString("BUNDLE_AUTH_TOKEN", authToken)
        outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
    }


    @Suppress("UNUSED")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The receivers are registered before requestContactDetails dispatches, so the replies
        // already have listeners when they arrive.
        registerBroadcastReceivers(view.context)

        setupToolbar()
        if (savedInstanceState != null) {
            restoreFromState(savedInstanceState)
        } else {
            requestContactDetails()
        }

        // The spinner stays up until contactDetails exists; refreshUi hides it once the rows are
        // bound.
        setLoading(contactDetails == null)

        analytics.trackPage(getString(R.string.analytics_my_details))
    }

    /**
     * Each of these row getters searches the current view on every access, so it returns null
     * before onCreateView and after the view is destroyed. That is why every caller goes through a
     * safe call.
     */
    private val scrollView: NestedScrollView?
        get() {
            return view?.findViewById(R.id.myDetailsScrollViewRootView)
        }

    private val progressBar: ProgressBar?
        get() {
            return view?.findViewById(R.id.myDetailsScrollingRootProgressBar)
        }

    private val nameRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsName)
        }

    private val alsoKnownAsRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsAlsoKnownAs)
        }

    private val dateOfBirthRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsDateOfBirth)
        }

    private val occupationRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsOccupation)
        }

    private val homeNumberRow: CampfireTileLabelRow?
        get() {
            return view?.findViewById(R.id.myDetailsHomeNumberRow)
        }

    private val mobileNumberRow: CampfireTileLabelRow?
        get() {
            return view?.findViewById(R.id.myDetailsMobileNumberRow)
        }

    private val workNumberRow: CampfireTileLabelRow?
        get() {
            return view?.findViewById(R.id.myDetailsWorkNumberRow)
        }

    private val emailRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsEmailTileRow)
        }

    private val homeAddressRow: CampfireTileLabelRow?
        get() {
            return view?.findViewById(R.id.myDetailsHomeAddressRow)
        }

    private val postalAddressRow: CampfireTileLabelRow?
        get() {
            return view?.findViewById(R.id.myDetailsPostalAddressRow)
        }

    private val alsoMyPostalAddressRow: CampfireTileRow?
        get() {
            return view?.findViewById(R.id.myDetailsAlsoMyPostalAddressRow)
        }

    private val coordinatorLayout: CoordinatorLayout?
        get() {
            return view?.findViewById(R.id.myDetailsCoordinatorLayout)
        }

    private val additionalAddressesTile: CampfireTile?
        get() {
            return view?.findViewById(R.id.myDetailsAdditionalAddressesTile)
        }

    private val additionalAddressesList: RecyclerView?
        get() {
            return view?.findViewById(R.id.myDetailsAdditionalAddressesList)
        }

    /**
     * Used by ServiceErrorReceiver, which sits outside this class's private members, to clear the
     * flag after a failed update.
     */
    fun setUpdateInProgress(updateInProgress: Boolean) {
        this.updateInProgress = updateInProgress
    }

    private fun setLoading(loading: Boolean) {
        // Exactly one of the content and the spinner is visible at any time.
        scrollView?.visibility = if (loading) View.GONE else View.VISIBLE
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override val title: String get() {
        return resources.getString(R.string.my_details_activity_title)
    }

    override val viewToPadId: Int get() {
        return R.id.myDetailsScrollViewRootView
    }

    override fun createServiceErrorBroadcastReceiver(context: Activity): ErrorDialogReceiver {
        // The base class's existing serviceErrorBroadcastReceiver is reused when set, so only one
        // error receiver is created per fragment.
        return serviceErrorBroadcastReceiver ?: ServiceErrorReceiver(context, this, getRanchArgument())
    }

    /**
     * Reads the serializable "Ranch" argument. When it is missing or is not an ActivityFinisher,
     * it falls back to ShowMenuAction. The result is passed to every edit screen and is used to
     * close this screen.
     */
    private fun getRanchArgument() = this.arguments?.getSerializable("Ranch") as? ActivityFinisher<*> ?: ShowMenuAction()

    /**
     * Handles service errors for this screen and adds two behaviours to InvalidTokenHandler:
     * leaving the screen when nothing has loaded yet, and undoing the postal switch when an
     * address update fails.
     */
    class ServiceErrorReceiver(
        private val activity: Activity,
        private val fragment: MyDetailsFragment,
        ranchAction: ActivityFinisher<*>
    ) :
        InvalidTokenHandler(activity, ranchAction) {

        override fun getPositiveListener(): DialogInterface.OnClickListener? {
            // contactDetails is read when the dialog is built, so an error during the first load
            // closes the screen, while an error after a successful load leaves the user on it.
            return if (fragment.contactDetails == null) {
                // Without contact details there is nothing to show, so leave the screen
                DialogInterface.OnClickListener { _, _ ->
                    fragment.getRanchArgument().finishWith(activity, null)
                }
            } else {
                super.getPositiveListener()
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            val updateAddressResult =
                intent?.getParcelableExtra<ApiResponse<CustomerProfile>>("UpdateAddressRequest")
            // Only UpdateAddressRequest failures need local cleanup here. Other broadcasts fall
            // straight through to the base handler.
            if (updateAddressResult != null &&
                updateAddressResult.status != null
            ) {
                // A failure that asks for a step-up is left alone, because
                // RollingKeyStepUpReceiver may still send the request again. Any other failure is
                // final.
                if (!updateAddressResult.status!!.isSuccess && !updateAddressResult.status!!.isStepUpRequired) {
                    val contactDetails = fragment.contactDetails
                    if (contactDetails != null) {
                        // The switch goes back to the saved profile's isHomePostal. For example,
                        // if the user ticked it while isHomePostal was false and the merge fails,
                        // it shows unticked again.
                        fragment.alsoMyPostalAddressRow?.switchAccessory?.setCheckedIgnoringListener(
                            contactDetails.isHomePostal
                        )
                    }
                    fragment.setUpdateInProgress(false)
                }
            }
            // The base handler runs for every broadcast, so the error dialog still appears after
            // the local cleanup.
            super.onReceive(context, intent)
        }
    }

    override fun createStepUpBroadcastReceiver(context: Activity, bankRequest: NetworkRequestParams<*>?): RollingKeyStepUpReceiver {
        // As with the error receiver, an existing stepUpBroadcastReceiver is reused instead of
        // creating a second one.
        return stepUpBroadcastReceiver ?: StepUpReceiver(context, bankRequest, this)
    }

    class StepUpReceiver(context: Activity, bankRequest: NetworkRequestParams<*>?, private val detailsFragment: MyDetailsFragment) : RollingKeyStepUpReceiver(context, bankRequest) {

        override fun onStepUpDismissed() {
            // Handing the dismissal to the fragment lets it clear updateInProgress and redraw or
            // close.
            detailsFragment.onReturnFromFailedStepUp()
        }
    }

    private fun registerBroadcastReceivers(context: Context) {
        // All four receivers are tied to the view's lifecycle, so broadcasts stop reaching the
        // fragment once its view is gone. This first one is step one of loading: a successful
        // token reply stores authToken, and requestAuthToken then dispatches ContactDetailsRequest
        // with it.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "ContactDetailsTokenRequest") { _, intent ->
            val receivedContactDetailsResult = intent?.getParcelableExtra<ApiResponse<AuthTokenResponse>>("ContactDetailsTokenRequest")
            if (receivedContactDetailsResult != null && receivedContactDetailsResult.status != null && receivedContactDetailsResult.status!!.isSuccess) {
                authToken = receivedContactDetailsResult.data?.authToken
                requestAuthToken()
            }
        }
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "ContactDetailsRequest") { _, intent ->
            val receivedContactDetailsResult =
                intent?.getParcelableExtra<ApiResponse<CustomerProfile>>("ContactDetailsRequest")
            // Step two of loading: only a successful reply replaces contactDetails and redraws the
            // rows.
            if (receivedContactDetailsResult != null && receivedContactDetailsResult.status != null && receivedContactDetailsResult.status!!.isSuccess) {
                contactDetails = receivedContactDetailsResult.data
                refreshUi()
            }
        }

        // Replies to the home-as-postal merge show the address snackbar on success.
        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            "UpdateAddressRequest"
        ) { _, intent ->
            handleUpdateAddressResult(
                intent?.getParcelableExtra("UpdateAddressRequest"),
                true
            )
        }

        // Replies to an account mailing-address change reuse the same handling but show no
        // snackbar.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "UpdateAccountAddressRequest") { _, intent ->
            handleUpdateAddressResult(
                intent?.getParcelableExtra("UpdateAccountAddressRequest"), false
            )
        }
    }

    /**
     * Failures also reach ServiceErrorReceiver, which shows the error and, for an address update,
     * resets the switch.
     */
    private fun handleUpdateAddressResult(result: ApiResponse<CustomerProfile>?, showSaveAddressSnackbar: Boolean) {
        // On success the flag is cleared and the dialog is closed before the returned profile is
        // bound. For example, after a merge the reply's profile has isHomePostal true, so
        // refreshUi hides the postal row and leaves the switch ticked.
        if (result != null && result.status != null && result.status!!.isSuccess) {
            updateInProgress = false
            updateDialog?.dismiss()
            updateDialog = null
            contactDetails = result.data
            refreshUi()
            if (showSaveAddressSnackbar) {
                showUpdateSnackbar(getString(R.string.contact_details_updated_address))
            }
        } else if (result != null && result.status != null) {
            // The dialog listens for UpdateAddressRequest only, so a failed account update would
            // leave it up. The flag stays set while a step-up can still send the update again.
            updateDialog?.dismiss()
            updateDialog = null
            // A step-up reply keeps updateInProgress true, so the dialog reappears on the next
            // onResume while the request may still be resent.
            if (!result.status!!.isStepUpRequired) {
                updateInProgress = false
            }
        }
    }

    /**
     * Restores exactly the three values onSaveInstanceState wrote; a missing key gives null, or
     * false for the flag.
     */
    private fun restoreFromState(savedInstanceState: Bundle) {
        authToken = savedInstanceState.getString("BUNDLE_AUTH_TOKEN")
        contactDetails = savedInstanceState.getParcelable("BUNDLE_CONTACT_DETAILS")
        updateInProgress =
            savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)

        if (contactDetails != null) {
            // Rows are bound only when a profile was saved; otherwise onViewCreated leaves the
            // spinner showing.
            refreshUi()
        }

        if (updateInProgress) {
            // The dialog is shown here during onViewCreated, and onResume's null check then stops
            // a second one from being stacked on top.
            showUpdateProgress()
        }
    }

    private fun refreshUi() {
        // Every section is rebound from the same profile, and click listeners are attached again
        // each time, so they always see the latest canUpdateAddress and addresses.
        contactDetails?.let { contactDetails ->
            bindNameAndDetails(contactDetails)
            bindPhoneNumbers(contactDetails)
            bindEmail(contactDetails)
            bindAddresses(contactDetails)
            bindAdditionalAddresses(contactDetails)
        }
        // The tax file number rows depend only on the feature toggle, not on the profile.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_tax_file_number_enabled)) {
            bindTaxFileNumber()
        }

        setLoading(false)

    }

    private fun bindNameAndDetails(contactDetails: CustomerProfile) {

        // The name comes from UserContext's user summary, not from the profile, and can only be
        // explained here, not edited.
        nameRow?.title = UserContext.getInstance().getUserSummary().customerName
        nameRow?.accessoryView?.setOnClickListener(DebouncedClickListener {
            analytics.trackPage(resources.getString(R.string.analytics_my_details_change_name))
            SystemHelper(context).showDialog(
                getString(R.string.my_details_name_info_title),
                getString(R.string.my_details_name_info_message),
                getString(R.string.generic_message_close),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_name_close))
                },
                getString(R.string.generic_find_out_more),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_name_find_out_more))
                    BaseNavigator.Factory.getOrCreateForFragment(this).showChangeNameInfo()
                }
            )
        })
        nameRow?.accessoryView?.contentDescription = getString(R.string.my_details_name_accessory_title)

        alsoKnownAsRow?.title = contactDetails.alsoKnownAs
        alsoKnownAsRow?.accessoryView?.setOnClickListener(DebouncedClickListener {
            analytics.trackPage(resources.getString(R.string.analytics_my_details_change_also_known_as_name))
            SystemHelper(context).showDialog(
                getString(R.string.my_details_also_known_as_title),
                alsoKnownAsMessage(),
                getString(R.string.generic_message_close),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_also_known_as_name_close))
                },
                if (UserContext.getInstance().isPrimaryPanMatched()) getString(
                    R.string.generic_message_message_us
                ) else getString(R.string.generic_message_call_us),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_also_known_as_name_message_us))
                    BaseNavigator.Factory.getOrCreateForFragment(this).showContactUs()
                }
            )
        })
        alsoKnownAsRow?.accessoryView?.contentDescription = getString(R.string.my_details_also_known_as_accessory_title)

        var dateOfBirth = contactDetails.dateOfBirth
        // Only strings that pass isValidDate are reformatted with formatIsoDate; any other string
        // is shown as it is, and null stays null.
        dateOfBirth = dateOfBirth?.run { if (this.isValidDate()) { FormatUtils.formatIsoDate(this) } else this }
        dateOfBirthRow?.title = dateOfBirth
        dateOfBirthRow?.accessoryView?.setOnClickListener(DebouncedClickListener {
            analytics.trackPage(resources.getString(R.string.analytics_my_details_change_dob))
            SystemHelper(context).showDialog(
                getString(R.string.my_details_date_of_birth_title),
                getString(R.string.my_details_date_of_birth_message),
                getString(R.string.generic_message_close),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_dob_close))
                },
                getString(R.string.generic_find_out_more),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_dob_find_out_more))
                    BaseNavigator.Factory.getOrCreateForFragment(this)
                        .showChangeDateOfBirthInfo()
                }
            )
        })
        dateOfBirthRow?.accessoryView?.contentDescription = getString(R.string.my_details_date_of_birth_accessory_title)

        // This title stands when the occupation cannot be edited, and the editable branch below
        // overwrites it.
        occupationRow?.title = contactDetails.occupation

        // The occupation can only be edited when an employment type has been provided
        if (!contactDetails.employmentType.isNullOrEmpty() &&
            !contactDetails.employmentType.equals(
                getString(R.string.generic_not_provided),
                false
            )
        ) {
            // The comparison with the "not provided" text is case-sensitive, because ignoreCase is
            // false. When editing is allowed, a blank occupation shows the "add" prompt instead of
            // an empty title.
            occupationRow?.title =
                if (contactDetails.occupation.isNullOrBlank()) getString(
                    R.string.contact_details_occupation_add
                ) else contactDetails.occupation
            occupationRow?.accessory = CampfireTileAccessoryType.CHEVRON
            // The whole row, not just its accessory, opens the modal navigation graph at the
            // occupation editor; it returns under code 876.
            occupationRow?.setOnClickListener(DebouncedClickListener {
                startActivityForResult(
                    Intent(context, CampfireModalActivity::class.java)
                        .putExtra(
                            "InjectYourNavGraphWithThisIntentExtra",
                            R.navigation.navigation_modal
                        )
                        .putExtra(
                            "SetAnOptionalStartingScreenHere",
                            R.id.editOccupationFragment
                        )
                        .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                        .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                        .putExtra("Ranch", getRanchArgument()),
                    876
                )
            })
        } else {
            // When editing is not allowed, only the accessory responds, and it explains how to get
            // in touch to change the occupation.
            occupationRow?.accessoryView?.setOnClickListener(DebouncedClickListener {
                analytics.trackPage(resources.getString(R.string.analytics_my_details_change_occupation))
                SystemHelper(context).showDialog(
                    getString(R.string.my_details_occupation_title),
                    occupationMessage(),
                    getString(R.string.generic_message_close),
                    { _, _ ->
                        analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_occupation_close))
                    },
                    if (UserContext.getInstance().isPrimaryPanMatched()) getString(
                        R.string.generic_message_message_us
                    ) else getString(R.string.generic_message_call_us),
                    { _, _ ->
                        analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_occupation_message_us))
                        BaseNavigator.Factory.getOrCreateForFragment(this).showContactUs()
                    }
                )
            })
            occupationRow?.accessoryView?.contentDescription = getString(R.string.my_details_occupation_accessory_title)
        }
    }

    /**
     * The contact method inserted into the message follows the same isPrimaryPanMatched rule as
     * the dialog's button label.
     */
    private fun occupationMessage(): String {
        return getString(
            R.string.my_details_occupation_message,
            if (UserContext.getInstance()
                    .isPrimaryPanMatched()
            ) getString(R.string.generic_message_message_us) else getString(R.string.generic_message_call_us)
        )
    }

    private fun alsoKnownAsMessage(): String {
        return getString(
            R.string.my_details_also_known_as_message,
            if (UserContext.getInstance()
                    .isPrimaryPanMatched()
            ) getString(R.string.generic_message_message_us) else getString(R.string.generic_message_call_us)
        )
    }

    private fun bindPhoneNumbers(contactDetails: CustomerProfile) {

        // The mobile number is shown exactly as stored, while the home and work numbers go through
        // PhoneNumberField's national format. A null number shows the "add number" prompt.
        mobileNumberRow?.title = displayPhoneNumber(contactDetails.mobileNumber?.phoneNumber)
        homeNumberRow?.title = formatPhoneNumber(contactDetails.homeNumber?.phoneNumber)
        workNumberRow?.title = formatPhoneNumber(contactDetails.workNumber?.phoneNumber)

        // The mobile number has no edit screen here; its accessory only explains how to change it
        // and offers a call.
        mobileNumberRow?.accessoryView?.setOnClickListener(DebouncedClickListener {
            analytics.trackPage(resources.getString(R.string.analytics_my_details_change_mobile))
            SystemHelper(context).showDialog(
                getString(R.string.my_details_mobile_number_change_title),
                getString(R.string.my_details_mobile_number_change_message),
                getString(R.string.generic_message_close),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_mobile_close))
                },
                getString(R.string.generic_message_call_us),
                { _, _ ->
                    analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_mobile_message_us))
                    BaseNavigator.Factory.getOrCreateForFragment(this).callUs()
                }
            )
        })
        mobileNumberRow?.accessoryView?.contentDescription = getString(R.string.my_details_mobile_number_accessory_title)

        // The home and work rows open the same activity, told apart by BUNDLE_PHONE_TYPE, and come
        // back under codes 870 and 871.
        homeNumberRow?.setOnClickListener(DebouncedClickListener {
            startActivityForResult(
                Intent(context, ContactDetailsEditPhoneActivity::class.java)
                    .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                    .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                    .putExtra("BUNDLE_PHONE_TYPE", "HOME")
                    .putExtra("Ranch", getRanchArgument()),
                870
            )
        })

        workNumberRow?.setOnClickListener(DebouncedClickListener {
            startActivityForResult(
                Intent(context, ContactDetailsEditPhoneActivity::class.java)
                    .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                    .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                    .putExtra("BUNDLE_PHONE_TYPE", "WORK")
                    .putExtra("Ranch", getRanchArgument()),
                871
            )
        })
    }

    private fun displayPhoneNumber(phoneNumber: String?): String {
        // Only null gets the prompt; an empty string is shown as an empty title.
        return if (phoneNumber == null) getString(R.string.contact_details_add_number) else phoneNumber
    }

    private fun formatPhoneNumber(number: String?): String {
        // PhoneNumberField is built only for non-null numbers.
        return if (number != null) PhoneNumberField(number).nationalFormat else getString(
            R.string.contact_details_add_number
        )
    }

    private fun bindEmail(contactDetails: CustomerProfile) {
        // The email editor comes back under code 872 and receives the profile held at click time.
        emailRow?.setOnClickListener(DebouncedClickListener {
            startActivityForResult(
                Intent(activity, ContactDetailsEditEmailActivity::class.java)
                    .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                    .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                    .putExtra("Ranch", getRanchArgument()),
                872
            )
        })
        // A null or blank email shows the "add email" prompt.
        emailRow?.title = if (contactDetails.email.isNullOrBlank()) getString(
            R.string.contact_details_email_add
        ) else contactDetails.email
    }

    private fun bindAddresses(contactDetails: CustomerProfile) {

        // The first address flagged as home and the first flagged as correspondence are taken; the
        // same address can fill both roles.
        var homeAddress: Address? = null
        for (address in contactDetails.addresses) {
            if (address.isHomeAddress) {
                homeAddress = address
                break
            }
        }
        var postalAddress: Address? = null
        for (address in contactDetails.addresses) {
            if (address.isCorrespondenceAddress) {
                postalAddress = address
                break
            }
        }

        homeAddressRow?.setOnClickListener(DebouncedClickListener {
            // canUpdateAddress is read from the profile this bind used. Since refreshUi rebinds
            // after every change, that is the current profile.
            if (contactDetails.canUpdateAddress) {
                analytics.trackTaskCommenced(getString(R.string.analytics_auto_home_address))
                startActivityForResult(
                    Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                        .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                        .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                        .putExtra(
                            "BUNDLE_ADDRESS_TYPE",
                            ContactDetailsEditValidAddressActivity.AddressType.TYPE_HOME.toString()
                        )
                        .putExtra("Ranch", getRanchArgument()),
                    873
                )
            } else {
                BaseNavigator.Factory.getOrCreateForFragment(this).showAddressUpdateUnavailable()
            }
        })

        var addressText = homeAddress?.formatMultiLine()
        // A missing home address, or one that formats to blank text, shows the "add address"
        // prompt.
        if (addressText.isNullOrBlank()) {
            homeAddressRow?.title = getString(R.string.contact_details_home_address_add)
        } else {
            homeAddressRow?.title = homeAddress?.formatMultiLine()
        }

        postalAddressRow?.setOnClickListener(DebouncedClickListener {
            if (contactDetails.canUpdateAddress) {
                analytics.trackTaskCommenced(getString(R.string.analytics_auto_postal_address))
                startActivityForResult(
                    Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                        .putExtra("BUNDLE_CONTACT_DETAILS", this.contactDetails)
                        .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                        .putExtra(
                            "BUNDLE_ADDRESS_TYPE",
                            ContactDetailsEditValidAddressActivity.AddressType.TYPE_POSTAL.toString()
                        )
                        .putExtra("Ranch", getRanchArgument()),
                    874
                )
            } else {
                BaseNavigator.Factory.getOrCreateForFragment(this).showAddressUpdateUnavailable()
            }
        })

        addressText = postalAddress?.formatMultiLine()
        // The postal row is shown only when a non-blank postal address exists and home is not also
        // postal. For example, when isHomePostal is true the row is hidden even if a
        // correspondence address exists.
        if (!addressText.isNullOrBlank() && !contactDetails.isHomePostal) {
            postalAddressRow?.visibility = View.VISIBLE
            postalAddressRow?.title = postalAddress?.formatMultiLine()
        } else {
            postalAddressRow?.visibility = View.GONE
        }

        // The switch mirrors isHomePostal on every refresh, and the same call resets it below
        // whenever a change is cancelled or refused.
        alsoMyPostalAddressRow?.switchAccessory?.setCheckedIgnoringListener(contactDetails.isHomePostal)
        alsoMyPostalAddressRow?.switchAccessory?.setOnCheckedChangeListener { _, isChecked ->
            if (contactDetails.canUpdateAddress) {
                // Ticking the switch asks for confirmation before merging; nothing is sent until
                // the user confirms.
                if (isChecked) {
                    analytics.trackPage(getString(R.string.analytics_my_details_merge_address))
                    SystemHelper(activity).showDialog(
                        getString(R.string.generic_message_are_you_sure),
                        getString(R.string.contact_details_additional_addresses_merge),
                        getString(R.string.generic_message_notext),
                        { _, _ ->
                            analytics.trackInteractionOnly(getString(R.string.analytics_my_details_merge_address_cancel))
                            // Cancelling puts the switch back from the fragment's current profile,
                            // so it shows unticked again.
                            this.contactDetails?.let { alsoMyPostalAddressRow?.switchAccessory?.setCheckedIgnoringListener(it.isHomePostal) }
                        },
                        getString(R.string.generic_message_im_sure),
                        { _, _ ->
                            analytics.trackInteractionOnly(getString(R.string.analytics_my_details_merge_address_confirm))
                            submitAddressUpdate()
                        }
                    )
                } else {
                    // Unticking builds a profile in which the existing correspondence address
                    // loses that flag and a new correspondence address is added with id 0, type
                    // UNSPECIFIED and country "Australia". The postal editor is opened on it under
                    // code 875. The held contactDetails changes only if the editor returns
                    // RESULT_OK.
                    analytics.trackTaskCommenced(getString(R.string.analytics_auto_postal_address))
                    var mutableCopy = this.contactDetails?.deepCopy()
                    if (mutableCopy != null) {
                        val addresses = mutableCopy.addresses
                        val postalAddress: Address? = addresses.find { address: Address -> address.isCorrespondenceAddress }
                        postalAddress?.isCorrespondenceAddress = false
                        addresses.add(
                            Address(
                                id = 0,
                                isCorrespondenceAddress = true,
                                addressType = AddressType.UNSPECIFIED,
                                country = "Australia"
                            )
                        )
                    }

                    startActivityForResult(
                        Intent(activity, ContactDetailsEditValidAddressActivity::class.java)
                            .putExtra("BUNDLE_AUTH_TOKEN", authToken)
                            .putExtra("BUNDLE_CONTACT_DETAILS", mutableCopy)
                            .putExtra(
                                "BUNDLE_ADDRESS_TYPE",
                                ContactDetailsEditValidAddressActivity.AddressType.TYPE_POSTAL.toString()
                            )
                            .putExtra("Ranch", getRanchArgument()),
                        875
                    )
                }
            } else {
                // When updates are not allowed, the switch is reverted to the profile's value
                // before the unavailable notice appears.
                alsoMyPostalAddressRow?.switchAccessory?.setCheckedIgnoringListener(contactDetails.isHomePostal)
                BaseNavigator.Factory.getOrCreateForFragment(this).showAddressUpdateUnavailable()
            }
        }
    }

    /**
     * The tax file number views are read from the binding, unlike the findViewById rows, so they
     * are only valid while binding belongs to the current view.
     */
    private fun findTaxFileNumberTile() : CampfireTile = binding.myDetailsTFNTile

    private fun findTaxFileNumberInfo() : CampfireAlert = binding.myDetailsAddTFNInfo

    private fun findTaxFileNumberRow(): CampfireTileLabelRow = binding.myDetailsAddTFNRow

    private fun bindTaxFileNumber() {
        // All three views are made visible together whenever the feature is enabled.
        findTaxFileNumberTile().visibility = View.VISIBLE
        findTaxFileNumberInfo().visibility = View.VISIBLE
        findTaxFileNumberRow().visibility = View.VISIBLE

        // Tax Row Click
        findTaxFileNumberRow().setOnClickListener(DebouncedClickListener {
            // Launched through activityResultReceiver, so the result goes to
            // ActivityResultConsumer and not to the request-code handling in onActivityResult.
            getActivityResultReceiver().launch(Intent(context, CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_modal)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.taxFileNumberFragment))
        })
    }

    private fun bindAdditionalAddresses(contactDetails: CustomerProfile) {
        // With no accounts the whole tile is hidden and no adapter is set.
        if (contactDetails.accounts.isEmpty()) {
            additionalAddressesTile?.visibility = View.GONE
            return
        }
        // The first correspondence address is the one offered to accounts.
        var homeAddress: Address? = null
        for (address in contactDetails.addresses) {
            if (address.isCorrespondenceAddress) {
                homeAddress = address
                break
            }
        }

        // The address is formatted once per bind and captured by the click listener, so each
        // account row offers the address as it was at the last refresh.
        val formattedAddress = homeAddress?.formatSingleLine()
        additionalAddressesTile?.visibility = View.VISIBLE
        additionalAddressesList?.run {
            val additionalAddressesAdapter = AccountAddressAdapter(contactDetails.accounts)
            additionalAddressesAdapter.listener = ItemClickListener { _, selectedAccount ->
                if (contactDetails.canUpdateAddress) {
                    confirmAdditionalAddress(selectedAccount, formattedAddress)
                } else {
                    BaseNavigator.Factory.getOrCreateForFragment(
                        this@MyDetailsFragment
                    ).showAddressUpdateUnavailable()
                }
            }
            adapter = additionalAddressesAdapter
            layoutManager = LinearLayoutManager(this@MyDetailsFragment.context)
        }
    }

    private fun confirmAdditionalAddress(account: ContactDetailsAccount, selectedAddress: String?) {
        // Blank text falls back to generic wording. For example, an account with no nickname and a
        // null address yields the confirmation message built from the generic account text and the
        // generic address text.
        val accountDetails =
            if (account.accountNickname.isNullOrBlank()) getString(R.string.my_details_additional_addresses_confirm_account) else account.accountNickname
        var address = selectedAddress
        if (address.isNullOrBlank()) {
            address = getString(R.string.my_details_additional_addresses_confirm_address)
        }
        analytics.trackPage(resources.getString(R.string.analytics_my_details_change_additional_addresses))
        SystemHelper(context).showDialog(
            getString(R.string.generic_message_are_you_sure),
            getString(R.string.my_details_additional_addresses_confirm, accountDetails, address),
            getString(R.string.generic_message_canceltext),
            { _, _ ->
                analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_additional_addresses_cancel))
            },
            getString(R.string.generic_message_im_sure),
            { _, _ ->
                analytics.trackInteractionOnly(resources.getString(R.string.analytics_my_details_change_additional_addresses_sure))
                // Only confirming sends the update; cancelling just records the interaction.
                setDefaultAddress(account.accountGuid)
            }
        )
    }

    private fun showUpdateProgress() {
        // Without a context no dialog is built and updateDialog is left as it was. The dialog is
        // tied to the "UpdateAddressRequest" action and cannot be cancelled by the user, so
        // handleUpdateAddressResult dismisses it for the other update type too.
        context?.let { context ->
            updateDialog = ReceiverProgressDialogBuilder(context).apply {
                addAction(
                    getString(R.string.contact_details_additional_addresses_update),
                    "UpdateAddressRequest"
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun showUpdateSnackbar(message: String) {
        // No snackbar is shown if the view, and therefore the coordinator layout, is gone.
        coordinatorLayout?.let {
            SnackbarHelper.instance.makeSnackBar(
                it,
                message
            )
        }
    }

    private fun requestContactDetails() {
        // Starts loading by requesting a token; the ContactDetailsTokenRequest receiver continues
        // the chain. Nothing is dispatched without a context.
        context?.run {
            RequestDispatcher.forCaller("MyDetailsFragment")
                .dispatch(this, ContactDetailsTokenRequest())
        }
    }

    private fun requestAuthToken() {
        // Sends the profile request using the token stored by the token receiver.
        context?.run {
            RequestDispatcher.forCaller("MyDetailsFragment")
                .dispatch(this, ContactDetailsRequest(authToken))
        }
    }

    private fun submitAddressUpdate() {
        // Builds the merged profile on the object returned by deepCopy, with isHomePostal true.
        // The first correspondence address loses that flag and the first home address gains it.
        // For example, with A as home and B as postal, A becomes both and B becomes neither. The
        // held profile changes only when the success reply arrives.
        contactDetails?.let {
            val contactDetails = it.deepCopy(isHomePostal = true)
            val oldPostalAddress: Address? = contactDetails.addresses.find { address: Address -> address.isCorrespondenceAddress }
            oldPostalAddress?.isCorrespondenceAddress = false
            val newPostalAddress: Address? = contactDetails.addresses.find { address: Address -> address.isHomeAddress }
            newPostalAddress?.isCorrespondenceAddress = true
            // The dialog and flag are set before dispatch, so a fast reply finds them in place to
            // clear.
            showUpdateProgress()
            updateInProgress = true
            context?.run {
                RequestDispatcher.forCaller("MyDetailsFragment")
                    .dispatch(this, UpdateAddressRequest(authToken, contactDetails))
            }
        }
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from this fragment's own request codes are read. On RESULT_OK without data,
        // the profile is kept but the snackbar and analytics still fire.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODES.contains(requestCode)) {
            if (data != null) {
                // The edit screens send the updated profile back under the same key they were
                // given it with.
                contactDetails = data.getParcelableExtra("BUNDLE_CONTACT_DETAILS")
                refreshUi()
            }

            when (requestCode) {
                870 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_home_phone))
                    analytics.trackPage(getString(R.string.analytics_my_details_home_phone_updated))
                }
                871 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_work_phone))
                    analytics.trackPage(getString(R.string.analytics_my_details_work_phone_updated))
                }
                872 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_email))
                    analytics.trackPage(getString(R.string.analytics_my_details_email_updated))
                }
                873 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_address))
                    analytics.trackPage(getString(R.string.analytics_my_details_home_address_updated))
                }
                // The postal editor and the switch-driven postal editor report the same way.
                874, 875 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_address))
                    analytics.trackPage(getString(R.string.analytics_my_details_postal_address_updated))
                }
                876 -> {
                    showUpdateSnackbar(getString(R.string.contact_details_updated_occupation))
                }
            }
        } else if (requestCode == 875) {
            alsoMyPostalAddressRow?.switchAccessory?.setCheckedIgnoringListener(true)
        }
    }

    private fun setDefaultAddress(accountGuid: String?) {
        // On the object returned by deepCopy, the account whose guid matches is marked to use the
        // postal address. A dialog and the flag cover the wait, and the reply comes back on
        // "UpdateAccountAddressRequest" to handleUpdateAddressResult without a snackbar.
        contactDetails?.let {
            val contactDetails = it.deepCopy()
            val defaultAccount =
                contactDetails.accounts.find { account: ContactDetailsAccount -> account.accountGuid == accountGuid }
            defaultAccount?.usesPostalAddress = true
            showUpdateProgress()
            updateInProgress = true
            context?.run {
                RequestDispatcher.forCaller("ContactDetailsActivity")
                    .dispatch(
                        this,
                        UpdateAccountAddressRequest(
                            authToken,
                            contactDetails
                        )
                    )
            }
        }
    }

}
