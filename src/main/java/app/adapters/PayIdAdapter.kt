/*
 * Lists PayIds as tile rows and binds each one in one of four ways: fraud or legal hold,
 * ineligible account, pending, or editable. onBindViewHolder builds the full account number from
 * the prefix and number, works out the flags, and the first case that matches decides the binding.
 * Every binding shows the display name of the UserContext account whose number matches, or an
 * empty name if none matches. Only editable rows call onPayIdClicked.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import accounts.UserContext
import app.util.FullName
import payments.AccountStatus
import payments.PayId

/**
 * ineligibleAccounts are matched by account number against the full number that FullName builds
 * for each PayId.
 */
class PayIdAdapter(
    private val payIds: List<PayId>,
    private val onPayIdClicked: (PayId) -> Unit,
    private val ineligibleAccounts: List<Account>
): DividerRecyclerAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_campfire_list_row, parent, false)
        return PayIdViewHolder(itemView)
    }

    @Suppress("PrivatePropertyName")
    class PayIdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Greyed out with no accessory, so the row offers no action.
         */
        fun bindDisabledRow(payId: PayId, bsbAccountNumber: String) {
            itemView
                .findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
                .apply {
                    isEnabled = false
                    accessory = CampfireTileAccessoryType.NONE
                    title = payId.name
                    // Screen readers get formatHashValue() in place of the visible name.
                    titleTextView.contentDescription = payId.formatHashValue()
                    // Two lines: the matching account's display name, or an empty string, then the
                    // full account number.
                    subtitle = String.format(
                        "%s\n%s",
                        UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountNumber == bsbAccountNumber }?.displayName ?: "",
                        bsbAccountNumber
                    )
                }
        }

        /**
         * Renders exactly like bindDisabledRow, as a disabled row with no accessory.
         */
        fun bindFraudRow(payId: PayId, bsbAccountNumber: String) {
            itemView
                .findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
                .apply {
                    isEnabled = false
                    accessory = CampfireTileAccessoryType.NONE
                    title = payId.name
                    titleTextView.contentDescription = payId.formatHashValue()
                    subtitle = String.format(
                        "%s\n%s",
                        UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountNumber == bsbAccountNumber }?.displayName ?: "",
                        bsbAccountNumber
                    )
                }
        }

        fun bindEditableRow(payId: PayId, bsbAccountNumber: String, onPayIdClicked: (PayId) -> Unit) {
            itemView
                .findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
                .apply {

                    isEnabled = true
                    // Clears the pending label that a recycled row may still show.
                    label = ""
                    // With a non-empty reverification guid, only the button accessory reacts to
                    // taps; otherwise the whole row does.
                    if (!payId.reverificationGuid.isNullOrEmpty()) {
                        accessory = CampfireTileAccessoryType.PRIMARYBUTTON
                        buttonAccessoryText =
                            itemView.resources.getString(R.string.pay_id_manage_reverification_required_button)
                        buttonAccessory?.setOnClickListener(DebouncedClickListener {
                            onPayIdClicked(payId)
                        })
                    } else {
                        itemView.setOnClickListener(DebouncedClickListener {
                            onPayIdClicked(payId)
                        })
                    }

                    title = payId.name
                    titleTextView.contentDescription = payId.formatHashValue()
                    subtitle = String.format(
                        "%s\n%s",
                        UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountNumber == bsbAccountNumber }?.displayName ?: "",
                        bsbAccountNumber
                    )
                }
        }

        fun bindPendingRow(payId: PayId, bsbAccountNumber: String) {
            itemView
                .findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
                .apply {
                    isEnabled = false
                    accessory = CampfireTileAccessoryType.NONE
                    // Pending is the only case that sets a label.
                    label = itemView.resources.getString(R.string.payids_pay_id_pending_title)
                    title = payId.name
                    titleTextView.contentDescription = payId.formatHashValue()
                    subtitle = String.format(
                        "%s\n%s",
                        UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountNumber == bsbAccountNumber }?.displayName ?: "",
                        bsbAccountNumber
                    )
                }
        }

    }

    override fun getItemCount(): Int = payIds.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs the base adapter's binding before the PayId-specific one.
        super.onBindViewHolder(holder, position)
        (holder as PayIdViewHolder).let {
            val payId = payIds[position]
            // This one string is used both to check ineligibility and to look up the display name.
            val bsbAccountNumber = FullName.of(payId.accountPrefix, payId.accountNumber).fullName
            // FRAUD or LEGAL counts only while the status is not ACTI; a LEGAL PayId with status
            // ACTI falls through to the later checks.
            val isFraud = (payId.statusReason == PayId.StatusReason.FRAUD
                    || payId.statusReason == PayId.StatusReason.LEGAL) && payId.statusCode != AccountStatus.ACTI
            val isIneligible = ineligibleAccounts.any { account ->
                account.accountNumber == bsbAccountNumber
            }
            val isPending = payId.statusCode == AccountStatus.PNDG

            // Only an editable row without reverification gets a row listener, so a recycled row
            // drops the one it had.
            it.itemView.setOnClickListener(null)
            // The order sets priority: a fraud PayId that is also ineligible or pending still
            // binds as a fraud row.
            when {
                isFraud -> it.bindFraudRow(payId, bsbAccountNumber)
                isIneligible -> it.bindDisabledRow(payId, bsbAccountNumber)
                isPending -> it.bindPendingRow(payId, bsbAccountNumber)
                else -> it.bindEditableRow(payId, bsbAccountNumber, onPayIdClicked)
            }
        }
    }

}
