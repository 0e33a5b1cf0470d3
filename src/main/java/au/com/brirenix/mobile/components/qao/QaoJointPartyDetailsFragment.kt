/*
 * Collects the second party's mobile number for a joint application and lists the product's joint
 * eligibility criteria. `onViewCreated` first caches the selection and its product, then sets up
 * the number field, the eligibility tile, the next button and the contacts row. Tapping the
 * contacts row asks for `READ_CONTACTS` through `PermissionHelper`. Its callback and
 * `onRequestPermissionsResult` both lead to `launchContactPicker`. A picked contact fills the
 * field from the first row of its cursor. Next validates the field, applies formatting, stores the
 * digits-only number in a copied selection and passes it to `AppSession.continueWithSelection`.
 */
package au.com.brirenix.mobile.components.qao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.account.FilterSet
import app.account.KeyedText
import app.account.ProductAccount
import app.account.QaoJointApplicantDetails
import app.account.QaoUserSelection
import app.binding.QaoJointPartyDetailsBinding
import app.platform.IntentResolver
import app.ui.ext.removeNonDigits
import app.util.MobileNumberNormalizer
import app.util.PermissionHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import text.RequiredValidator
import unnamed.AppSession

/**
 * Collects the second party's mobile number for a joint QAO application and shows the
 * product's joint eligibility criteria.
 */
class QaoJointPartyDetailsFragment : BaseFragment(), QaoUserSelectionAccess {
    companion object {
        /**
         * Must be the same code passed to `requestPermission`, since `onRequestPermissionsResult`
         * only acts when the codes match.
         */
        private const val PERMISSION_CODE_CONTACTS = 2874
    }

    private lateinit var binding: QaoJointPartyDetailsBinding
    /**
     * Assigned in the `init` block, so the result callback is registered while the fragment is
     * being constructed, as the Activity Result API requires.
     */
    private val contactPickerLauncher: ActivityResultLauncher<Intent>

    private val sharedViewModel: AppSession get() = AppSession.getInstance()
    /**
     * Internal and mutable, so code in the same module can replace the helper before the contacts
     * row is tapped.
     */
    internal var permissionHelper = PermissionHelper()

    /**
     * Starts as the selection from the arguments and is replaced by a copy on a valid Next press;
     * it stays null if the arguments hold no selection.
     */
    private var application: QaoUserSelection? = null
    private var product: ProductAccount? = null

    private val addFromContactsRow: CampfireTileRow get() = binding.addFromContactsRow
    private val mobileErrorMessage get() = getString(R.string.qao_joint_party_details_mobile_error)
    private val mobileNumberField: CampfireOutlineTextField get() = binding.mobileNumberField
    private val mobileFormatMessage get() = getString(R.string.qao_joint_party_details_mobile_format)
    private val nextButton: MaterialButton get() = binding.nextButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoJointPartyDetailsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These two fields must be set before the setup calls below, because the field prefill and
        // the eligibility tile read them.
        application = getUserSelection(arguments)
        product = application?.product

        setupMobileField()
        bindEligibilityCriteria()
        setupNextButton()
        setupAddFromContacts()
    }

    private fun setupAddFromContacts() {
        addFromContactsRow.setOnClickListener(
            DebouncedClickListener {
                activity?.let { context ->
                    val title = getString(R.string.contacts_permission_rationale_title)
                    val message = getString(R.string.contacts_permission_rationale_msg)
                    val goToSettingsTitle = getString(R.string.contacts_permission_go_to_settings_title)
                    val goToSettingsMessage = getString(R.string.contacts_permission_go_to_settings_msg)
                    permissionHelper.requestPermission(
                        context,
                        Manifest.permission.READ_CONTACTS,
                        PERMISSION_CODE_CONTACTS,
                        title,
                        message,
                        goToSettingsTitle,
                        goToSettingsMessage,
                        ::launchContactPicker
                    )
                }
            }
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The activity hands the answer to the contacts question on; an interrupted request has no
        // results and does nothing.
        if (requestCode == PERMISSION_CODE_CONTACTS && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            launchContactPicker()
        }
    }

    private fun setupMobileField() {
        with (mobileNumberField) {
            helperText = mobileFormatMessage
            fieldInputType = InputType.TYPE_CLASS_PHONE
            // Prefills any number already stored in the selection; otherwise the field starts
            // empty.
            text = application?.jointApplicantDetails?.partyTwoMobileNumber ?: ""

            // Without an adapter no validators are added, and the Next click later does nothing
            // because `validate()` yields null.
            adapter?.let { adapter ->
                adapter.addValidator(RequiredValidator(mobileNumberField))
                adapter.addValidator(MobileNumberNormalizer.createMatchFilter(mobileErrorMessage))
                adapter.setFormatter(MobileNumberNormalizer.createNormalizeFilter())
            }
        }
    }

    private fun setupNextButton() {
        nextButton.setOnClickListener(DebouncedClickListener {
            // Proceeds only when `validate()` returns true; a false result or a missing adapter
            // leaves the screen as it is.
            mobileNumberField.adapter?.validate()?.let { isValid ->
                if (isValid) {
                    // The formatter runs before the text is read, and `removeNonDigits` then
                    // strips any remaining separators, so input like "0412 345 678" is stored as
                    // "0412345678".
                    mobileNumberField.adapter?.applyFormatting()

                    // A new `QaoJointApplicantDetails` is built with only the mobile number, so no
                    // other values from the earlier details are carried over.
                    application = application?.copy(
                        jointApplicantDetails = QaoJointApplicantDetails(
                            partyTwoMobileNumber = mobileNumberField.text.toString().removeNonDigits(),
                        )
                    )

                    sharedViewModel.continueWithSelection(
                        application,
                        this@QaoJointPartyDetailsFragment,
                        false
                    )
                }
            }
        })
    }

    private fun launchContactPicker() {
        // Picks from phone-number rows, so the returned URI points at a row with a `Phone.NUMBER`
        // column.
        val contactIntent = Intent(Intent.ACTION_PICK)
            .setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
        context?.let { context ->
            if (IntentResolver.getInstance(context).resolveIntent(contactIntent) != null) {
                contactPickerLauncher.launch(contactIntent)
            } else {
                val message = getString(R.string.contacts_permission_cant_find_contacts_app)
                val neutralButtonText = getString(R.string.generic_button_ok)
                CampfireDialogFragment(null, message, neutralButtonText)
                    .show(childFragmentManager, "QAO_JOINT_PARTY_DETAILS_NO_CONTACTS_APP")
            }
        }
    }

    init {
        // A cancelled picker, a missing URI or a null cursor leaves the field unchanged.
        contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    context?.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // The number goes in as stored in the contact; normalizing happens
                            // only when Next is pressed.
                            mobileNumberField.text = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER))
                            // place the text cursor at the end of the picked number
                            mobileNumberField.setSelection(mobileNumberField.text.length)
                            // Validating right away shows any error for the picked number without
                            // waiting for Next.
                            mobileNumberField.adapter?.validate()
                        }
                    }
                }
            }
        }
    }

    /* BEGIN - QAO ELIGIBILITY CRITERIA SECTION */
    private fun bindEligibilityCriteria() {
        // With no product, the eligibility tile is left as the layout defines it.
        product?.let { product ->
            bindEligibility(product.jointEligibility)
        }
    }

    /**
     * Rows come from `profileBuilder`, which returns null when the fragment has no context; those
     * rows are skipped.
     */
    private fun bindEligibility(
        eligibility: FilterSet?,
        profileBuilder: (criteria: KeyedText) -> CampfireTileRow? = ::createEligibilityRow
    ) {
        eligibility?.let { set ->
            with(binding.eligibilityTile) {
                with(binding.eligibilityHeaderRow) {
                    // The header shows the set's name as the heading and its code as the
                    // subheading.
                    heading = set.name
                    subheading = set.code
                }

                // Criteria whose text is null get no row.
                set.criteria.forEach { availableCriteria ->
                    availableCriteria.takeIf { it.text != null }?.also { criteria ->
                        profileBuilder(criteria)?.let { row -> addChildRow(row) }
                    }
                }

                // The tile is made visible only when the set has a name; without one, rows are
                // still added but visibility is left unchanged.
                if (set.name != null) setVisibility(View.VISIBLE)
            }
        }
    }

    private fun createEligibilityRow(criteria: KeyedText): CampfireTileRow? {
        // A detached fragment has no context, so no row is built.
        return context?.let {
            CampfireTileRow(it).apply {
                title = criteria.text
            }
        }
    }
    /* END - QAO ELIGIBILITY CRITERIA SECTION */
}
