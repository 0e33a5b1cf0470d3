/*
 * Shows the details of a payment mandate as rows of labelled text. It takes up to two
 * ArchiveDetails objects and a flag from the fragment arguments written by newInstance.
 * onCreateView reads those arguments and inflates the binding, then onViewCreated calls
 * bindDetails, which walks the fields in a fixed order. Each field goes to addRowWithIcon, for
 * icon rows in the tile found by id, or to addRow, for rows in the binding's expandable row. When
 * the second object fills a field, the row shows that value as its title and the first object's
 * value, after the "currently" string, as its content; otherwise a later step shows the first
 * object's value alone. Rows whose title is null or empty are never added.
 */
package zalmevio

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MandatePaymentDetailsBinding
import app.features.FeatureFlag
import app.ui.ext.getDefaultValue
import app.ui.ext.imageProvider
import app.util.FeatureToggles
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.domain.objects.AccountCategory
import payments.IdentifierType
import transfer.ArchiveDetails
import java.math.BigDecimal

/**
 * The fragment keeps no state beyond the three argument values and the binding, and every row is
 * rebuilt from them each time the view is created.
 */
class ZalmeVioFragment : Fragment() {

    /**
     * Its values are shown either plainly or after the "currently" string, depending on whether
     * mandateExtra fills the same field.
     */
    private var mandate: ArchiveDetails? = null
    /**
     * Each non-empty field here both draws a comparison row and suppresses the plain fallback row
     * for that field later in bindDetails. When this is null, every extra test sees empty, so only
     * plain rows appear.
     */
    private var mandateExtra: ArchiveDetails? = null
    /**
     * Three-way flag. True shows the id under the PayTo label in the tile, and false shows it
     * under the plain id label in the expandable row. Null occurs only when arguments are absent,
     * and then the id is shown nowhere.
     */
    private var showPayToId: Boolean? = null
    /**
     * Set in onCreateView. addRow uses it, so bindDetails must not run before then.
     */
    private lateinit var binding: MandatePaymentDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The keys must match those written by newInstance. A missing key yields null for the
        // parcelables and false for the boolean.
        mandate = arguments?.getParcelable(MANDATE_DETAILS)
        mandateExtra = arguments?.getParcelable(MANDATE_DETAILS_EXTRA)
        showPayToId = arguments?.getBoolean(MANDATE_DETAILS_SHOW_PAY_TO_ID)

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = MandatePaymentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView, so the binding is set and the view exists for
        // getZalmeVioTile.
        bindDetails()
    }

    /**
     * Builds one icon row for the main tile. The isNullOrEmpty test lets a whitespace-only title
     * through. With no context or no tile found, the row is dropped without error.
     */
    private fun addRowWithIcon(label: String?, title: String?, content: String?, @DrawableRes icon: Int) {
        if (!title.isNullOrEmpty()) {
            context?.also { context ->
                val row = CampfireTileLabelRow(context)
                row.iconId = icon
                // Every icon row gets this same tint list, whatever icon is passed.
                row.iconTint = ContextCompat.getColorStateList(context, R.color.campfire_brand_orange_disableable)
                row.label = label
                row.title = title
                row.content = content
                // The tile is looked up on each call. It is null when there is no view, and then
                // nothing is added.
                getZalmeVioTile()?.addChildRow(row)
            }
        }
    }

    /**
     * Uses the same guards as addRowWithIcon but adds no icon, and adds to the expandable row.
     * Visibility is switched on before the context check, so the section stays at its layout
     * visibility until a titled row arrives.
     */
    private fun addRow(label: String?, title: String?, content: String?) {
        if (title.hasText()) {
            binding.expandableRow.visibility = View.VISIBLE
            context?.also { context ->
                val row = CampfireTileLabelRow(context)
                row.label = label
                row.title = title
                row.content = content
                binding.expandableRow.addRow(row)
            }
        }
    }

    /**
     * Adds rows in display order. First come payee, description and status. Next comes one
     * comparison row per field that mandateExtra fills, then the PayTo id. Last come plain mandate
     * rows for the fields mandateExtra left empty, in the tile up to start date and in the
     * expandable row from end date on. Each comparison and its fallback test the same extra value
     * in opposite ways, so a mirrored field appears at most once.
     */
    private fun bindDetails() {
        // Defining variables here for reuse
        var amountWithCurrency: String?
        var maxAmountWithCurrency: String?
        var firstAmountWithCurrency: String?
        var lastAmountWithCurrency: String?

        if (!mandate?.getPayeeLabel().isNullOrEmpty()) {
            addRowWithIcon(
                label = mandate?.getPayeeLabel(),
                title = mandate?.getPayeeName(),
                content = null,
                icon = resources.getDefaultValue()
            )
        } else {
            addRowWithIcon(
                label = getString(R.string.mandate_details_payee_label),
                title = mandate?.getPayeeName(),
                content = null,
                icon = resources.getDefaultValue()
            )
        }

        addRowWithIcon(
            getString(R.string.mandate_details_description_label),
            mandate?.getDescription(), null, resources.getDefaultValue()
        )

        addRowWithIcon(
            getString(R.string.generic_status), mandate?.getStatus(), null, resources.getDefaultValue()
        )

        // The unprefixed extra amount is kept in a variable because the fallback near the end
        // tests the same result. For example, null extra text and a null extra amount give null,
        // so no comparison row is added here and the plain mandate amount row appears further
        // down.
        amountWithCurrency = formatAmount(mandateExtra?.getAmount(), mandateExtra?.getAmountText(), false)
        if (amountWithCurrency.hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_amount_label),
                amountWithCurrency,
                content = formatAmount(mandate?.getAmount(), mandate?.getAmountText(), true),
                icon = resources.getDefaultValue()
            )
        }

        // Maximum, first and last amounts repeat the amount pattern, and each result variable
        // drives its own fallback below.
        maxAmountWithCurrency = formatAmount(mandateExtra?.getMaximumAmount(), mandateExtra?.getMaximumAmountText(), false)
        if (maxAmountWithCurrency.hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_maximum_amount_label),
                maxAmountWithCurrency,
                content = formatAmount(mandate?.getMaximumAmount(), mandate?.getMaximumAmountText(), true),
                icon = resources.getDefaultValue()
            )
        }

        firstAmountWithCurrency = formatAmount(mandateExtra?.getFirstAmount(), mandateExtra?.getFirstAmountText(), false)
        if (firstAmountWithCurrency.hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_first_amount_label),
                firstAmountWithCurrency,
                content = formatAmount(mandate?.getFirstAmount(), mandate?.getFirstAmountText(), true),
                icon = resources.getDefaultValue()
            )
        }

        lastAmountWithCurrency = formatAmount(mandateExtra?.getLastAmount(), mandateExtra?.getLastAmountText(), false)
        if (lastAmountWithCurrency.hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_last_amount_label),
                lastAmountWithCurrency,
                content = formatAmount(mandate?.getLastAmount(), mandate?.getLastAmountText(), true),
                icon = resources.getDefaultValue()
            )
        }

        // Unlike the other comparisons, either the frequency or its detail being filled is enough.
        // The content stacks three lines: the extra detail, the "currently" string with the
        // mandate frequency, then the mandate detail.
        if (mandateExtra?.getFrequency().hasText() || mandateExtra?.getFrequencyDetail().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_frequency_label),
                mandateExtra?.getFrequency(),
                content = String.format(
                    "%s\n%s\n%s",
                    mandateExtra?.getFrequencyDetail(),
                    String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getFrequency()),
                    mandate?.getFrequencyDetail()
                ),
                icon = resources.getDefaultValue()
            )
        }

        // The comparisons from here to additional information share one shape: the extra value is
        // the title, and the "currently" string plus the mandate value is the content. Only the
        // extra value must be non-empty.
        if (mandateExtra?.getStartDate().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_start_date_label),
                mandateExtra?.getStartDate(),
                content = String.format(
                    "%s %s",
                    getString(R.string.mandate_authorisation_currently),
                    mandate?.getStartDate()

                ),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getEndDate().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_end_date_label),
                mandateExtra?.getEndDate(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getEndDate()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getFirstPaymentDue().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_first_payment_due_label),
                mandateExtra?.getFirstPaymentDue(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getFirstPaymentDue()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getLastPaymentDue().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_last_payment_due_label),
                mandateExtra?.getLastPaymentDue(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getLastPaymentDue()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getAutomaticRenewal().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_automatic_renewal_label),
                mandateExtra?.getAutomaticRenewal(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getAutomaticRenewal()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getTransferDetails().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_transfer_details_label),
                mandateExtra?.getTransferDetails(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getTransferDetails()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.getAgreementType().hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_agreement_type_label),
                mandateExtra?.getAgreementType(),
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.getAgreementType()),
                icon = resources.getDefaultValue()
            )
        }

        if (mandateExtra?.additionalInformation.hasText()) {
            addRowWithIcon(
                getString(R.string.mandate_details_additional_information_label),
                mandateExtra?.additionalInformation,
                content = String.format("%s %s", getString(R.string.mandate_authorisation_currently), mandate?.additionalInformation),
                icon = resources.getDefaultValue()
            )
        }

        // Only an explicit true lands here. False is handled at the end, in the expandable row.
        if (showPayToId == true) {
            addRowWithIcon(
                getString(R.string.mandate_details_payto_id_label),
                mandate?.mandateId,
                null,
                resources.getDefaultValue()
            )
        }

        // Fallbacks start here. Each reuses the result computed earlier, so the mandate amount
        // appears plain only when the extra amount produced nothing.
        if (amountWithCurrency.isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_amount_label),
                formatAmount(mandate?.getAmount(), mandate?.getAmountText(), false),
                null,
                resources.getDefaultValue()
            )
        }

        if (maxAmountWithCurrency.isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_maximum_amount_label),
                formatAmount(mandate?.getMaximumAmount(), mandate?.getMaximumAmountText(), false),
                null,
                resources.getDefaultValue()
            )
        }

        if (firstAmountWithCurrency.isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_first_amount_label),
                formatAmount(mandate?.getFirstAmount(), mandate?.getFirstAmountText(), false),
                null,
                resources.getDefaultValue()
            )
        }

        if (lastAmountWithCurrency.isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_last_amount_label),
                formatAmount(mandate?.getLastAmount(), mandate?.getLastAmountText(), false),
                null,
                resources.getDefaultValue()
            )
        }

        // Both frequency fields must be empty, the exact opposite of the comparison test. The
        // mandate frequency becomes the title and its detail the content.
        if (mandateExtra?.getFrequency().isNullOrEmpty() && mandateExtra?.getFrequencyDetail().isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_frequency_label),
                mandate?.getFrequency(),
                mandate?.getFrequencyDetail(),
                resources.getDefaultValue()
            )
        }

        // Always attempted, with no extra comparison. The content puts BSB and number on the first
        // line, and the formatted balance followed by the available string on the second. The icon
        // comes from getLinkedAccountIconForMandate rather than the default.
        addRowWithIcon(
            label = getString(R.string.mandate_details_linked_account_label), title = mandate?.getLinkedAccountName(), content =
            String.format(
                "%s %s\n%s %s", mandate?.getLinkedAccountBsb(), mandate?.getLinkedAccountNumber(),
                FormatUtils.formatCurrency(mandate?.getLinkedAccountBalance()),
                getString(R.string.mandate_change_linked_account_available)
            ),
            icon = getLinkedAccountIconForMandate(mandate?.getLinkedAccountType())
        )

        if (mandateExtra?.getStartDate().isNullOrEmpty()) {
            addRowWithIcon(
                getString(R.string.mandate_details_start_date_label),
                mandate?.getStartDate(), null, resources.getDefaultValue()
            )
        }

        // From the end date on, fallback rows go to the expandable row without icons.
        if (mandateExtra?.getEndDate().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_end_date_label), mandate?.getEndDate(), null)
        }

        if (mandateExtra?.getFirstPaymentDue().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_first_payment_due_label), mandate?.getFirstPaymentDue(), null)
        }

        if (mandateExtra?.getLastPaymentDue().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_last_payment_due_label), mandate?.getLastPaymentDue(), null)
        }

        // Status detail stands in under the status label only when the status is empty. The
        // earlier status row needs a non-empty status, so at most one status row is shown.
        if (mandate?.getStatus().isNullOrEmpty()) {
            addRow(getString(R.string.generic_status), mandate?.getStatusDetail(), null)
        }

        // Detailed description, purpose, previously direct debit, reference and payment-for have
        // no extra counterpart and are always attempted.
        addRow(getString(R.string.mandate_details_detailed_description_label), mandate?.getDetailedDescription(), null)
        addRow(getString(R.string.mandate_details_purpose_label), mandate?.getPurpose(), null)

        if (mandateExtra?.getAutomaticRenewal().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_automatic_renewal_label), mandate?.getAutomaticRenewal(), null)
        }

        addRow(getString(R.string.mandate_details_previously_direct_debit), mandate?.getPreviouslyDirectDebit(), null)
        addRow(getString(R.string.mandate_details_reference_label), mandate?.getReference(), null)

        if (mandateExtra?.getTransferDetails().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_transfer_details_label), mandate?.getTransferDetails(), null)
        }

        addRow(getString(R.string.mandate_details_for_label), mandate?.getPaymentFor(), null)

        if (mandateExtra?.getAgreementType().isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_agreement_type_label), mandate?.getAgreementType(), null)
        }

        if (mandateExtra?.additionalInformation.isNullOrEmpty()) {
            addRow(getString(R.string.mandate_details_additional_information_label), mandate?.additionalInformation, null)
        }

        // Explicit false only, so a null flag shows the id in neither place.
        if (showPayToId == false) {
            addRow(getString(R.string.mandate_details_id_label), mandate?.mandateId, null)
        }
    }

    /**
     * Rule: non-blank currency text wins and is used verbatim, even when amount is set. The amount
     * is formatted only when the text is blank. With both blank or null it returns null, so
     * addRowWithIcon drops the row. Example: text "AUD 10.00" with prefixCurrently true gives the
     * "currently" string, a space, then "AUD 10.00".
     */
    private fun formatAmount(amount: BigDecimal?, amountText: String?, prefixCurrently: Boolean): String? {
        var currencyWithAmount = amountText
        // The blank test here is isNullOrBlank, stricter than hasText. Text "  " with amount 5 is
        // replaced by the formatted 5, while text "" with a null amount returns null.
        if (amountText.isNullOrBlank()) {
            if (amount == null) {
                return null
            }
            currencyWithAmount = FormatUtils.formatCurrency(amount)
        }

        // The prefix applies equally to verbatim text and to a formatted amount.
        if (prefixCurrently) {
            currencyWithAmount = String.format("%s %s", getString(R.string.mandate_authorisation_currently), currencyWithAmount)
        }

        return currencyWithAmount
    }

    /**
     * Chooses the linked-account icon. With the feature flag off, every type gets the default
     * value. With it on, the type string is compared with the EMAL and MOBL enum names. Any other
     * value, null included, is passed to AccountCategory.fromString, and imageProvider supplies
     * the drawable.
     */
    private fun getLinkedAccountIconForMandate(accountType: String?): Int {
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_mandate_linked_account_icon)) {
            return when (accountType) {
                IdentifierType.EMAL.name -> {
                    R.drawable.ic_icon_envelope
                }
                IdentifierType.MOBL.name -> {
                    R.drawable.ic_mobile
                }
                else -> {
                    imageProvider.getDrawableForCategory(AccountCategory.fromString(accountType))
                }
            }
        } else {
            return resources.getDefaultValue()
        }
    }

    /**
     * Non-empty counts as text, so whitespace-only strings pass. It guards addRow and every
     * comparison test in bindDetails.
     */
    private fun String?.hasText() = !isNullOrEmpty()

    /**
     * Finds the tile by id on the fragment view rather than through the binding. It returns null
     * before the view exists or after it is destroyed.
     */
    private fun getZalmeVioTile(): CampfireTile? {
        return view?.findViewById(R.id.zalmeVioTile)
    }

    /**
     * Bundle keys whose values only need to be distinct and to match between newInstance and
     * onCreateView.
     */
    companion object {
        private const val MANDATE_DETAILS = "balanceBall"
        private const val MANDATE_DETAILS_EXTRA = "battleRope"
        private const val MANDATE_DETAILS_SHOW_PAY_TO_ID = "elliptical"

        /**
         * The extra defaults to null, so callers that omit it get plain rows only. The flag
         * defaults to false, which puts the id row in the expandable section.
         */
        fun newInstance(
            zalmeVio: ArchiveDetails?,
            mandateDetailsExtra: ArchiveDetails? = null,
            showPayToIdField: Boolean = false,
        ): ZalmeVioFragment {
            // Arguments are set on the instance before it is attached, so they survive recreation
            // of the fragment by the framework.
            return ZalmeVioFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(MANDATE_DETAILS, zalmeVio)
                bundle.putParcelable(MANDATE_DETAILS_EXTRA, mandateDetailsExtra)
                bundle.putBoolean(MANDATE_DETAILS_SHOW_PAY_TO_ID, showPayToIdField)
                arguments = bundle
            }
        }
    }
}
