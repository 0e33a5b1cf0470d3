/*
 * Shows a searchable list of payees in a RecyclerView and switches between a normal mode and a
 * selection mode. The master list recipients holds every payee, while filteredRecipients holds
 * what is displayed. getFilter rebuilds filteredRecipients from recipients and toggles the
 * no-results row, and removeSelected deletes from both lists. In normal mode a row is tappable
 * only when isSelectable allows it, based on the payee type and the current payment's account
 * privileges. In selection mode the row holding selectedRecipient gets a delete button and the
 * other rows get a red minus icon. enterSelectionMode, exitSelectionMode and
 * notifySelectionChanged rebind rows after the mode or the selection changes.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CampfireListRowBinding
import app.ui.ext.getDefaultValue
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import payments.BillerRecipientCache
import payments.ManualRecipient
import payments.NominatedBiller
import payments.Payee
import payments.PayeeRecipient
import payments.Payment2
import payments.Recipient
import java.util.Locale

/**
 * The recipients list passed in is the same object that removeSelected mutates, so the caller's
 * list loses deleted payees too.
 */
class PayeeListAdapter(
    private val recipients: MutableList<Payee>,
    private val onPayeeClicked: (Payee) -> Unit,
    private val onEditClicked: (Payee) -> Unit,
    private val noResultsTileRow: CampfireTileRow
) : DividerRecyclerAdapter() {
    /**
     * Rows are matched against this by reference, so it must be the very object held in the list.
     */
    var selectedRecipient: Payee? = null
    private lateinit var binding: CampfireListRowBinding
    /**
     * This is a separate copy, so clearing it while filtering leaves recipients intact.
     */
    private val filteredRecipients: MutableList<Payee> = recipients.toMutableList()
    /**
     * Read once from the user context singleton at construction; isPrivileged checks this payment.
     */
    private val payment: Payment2 = UserContext.getInstance().currentPayment
    var selectionMode = false
        private set
    var selectListener: PayeeSelectListener? = null

    override fun getItemCount(): Int {
        return filteredRecipients.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val payeeViewHolder = holder as? PayeeViewHolder
        // In selection mode only the selected row gets a delete button; every other row shows a
        // minus icon that calls onEditClicked.
        if (selectionMode) {
            if (filteredRecipients[position] === selectedRecipient) {
                // The delete action depends on the payee type. It clears the cached primary biller
                // or primary recipient before removing the row, and for any other type it hands
                // the payee to selectListener.
                val deleteCallback: (Payee) -> Unit = when (selectedRecipient) {
                    is PayeeRecipient -> { _: Payee ->
                        BillerRecipientCache.getInstance().primaryBiller = null
                        removeSelected()
                    }
                    is ManualRecipient -> { _: Payee ->
                        BillerRecipientCache.getInstance().primaryRecipient = null
                        removeSelected()
                    }
                    else -> { payee: Payee -> selectListener?.onPayeeSelected(payee) }
                }
                payeeViewHolder?.bindWithDelete(filteredRecipients[position], deleteCallback)
            } else
                payeeViewHolder?.bindRemovable(filteredRecipients[position], onEditClicked)
        } else {
            // Outside selection mode, rows that are not selectable are drawn disabled, with a
            // click listener that does nothing.
            if (isSelectable(position)) {
                payeeViewHolder?.bindWithClick(filteredRecipients[position], onPayeeClicked)
            } else {
                payeeViewHolder?.bindPlain(filteredRecipients[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = CampfireListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PayeeViewHolder(binding.root, binding)
    }

    /**
     * Rebinding every row makes each one switch to its selection-mode layout.
     */
    fun enterSelectionMode() {
        selectionMode = true
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Clearing the selection before rebinding means no row is drawn with a delete button
     * afterwards.
     */
    fun exitSelectionMode() {
        selectionMode = false
        selectedRecipient = null
        notifyItemRangeChanged(0, itemCount)
    }

    private class PayeeViewHolder(itemView: View, private val binding: CampfireListRowBinding) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each bind method sets its own click listener, which replaces the one left by an earlier
         * payee when the view holder is reused.
         */
        fun bindPlain(recipient: Payee) {
            binding.tileLabelRow.apply {
                iconId = itemView.resources.getDefaultValue()
                title = recipient.displayName
                subtitle = recipient.displayIdentifier
                accessory = CampfireTileAccessoryType.CHEVRON
                isEnabled = false
                iconTint = null
            }
            itemView.setOnClickListener(DebouncedClickListener { })
        }

        fun bindWithClick(recipient: Payee, onPayeeClicked: (Payee) -> Unit) {
            binding.tileLabelRow.apply {
                iconId = itemView.resources.getDefaultValue()
                title = recipient.displayName
                subtitle = recipient.displayIdentifier
                accessory = CampfireTileAccessoryType.CHEVRON
                isEnabled = true
                iconTint = null
            }
            itemView.setOnClickListener(DebouncedClickListener { onPayeeClicked.invoke(recipient) })
        }

        fun bindWithDelete(recipient: Payee, onDeleteClicked: (Payee) -> Unit) {
            binding.tileLabelRow.apply {
                title = recipient.displayName
                subtitle = recipient.displayIdentifier
                iconId = itemView.resources.getDefaultValue()
                accessory = CampfireTileAccessoryType.TERTIARYBUTTON
                // The tertiary button is looked up inside the row after the accessory becomes
                // TERTIARYBUTTON; if it is absent, neither the red text nor the delete handler is
                // applied.
                findViewById<MaterialButton>(R.id.campfireAccessoryTertiaryButton)?.setTextColor(ContextCompat.getColor(itemView.context, R.color.campfire_digital_red))
                buttonAccessoryText = itemView.context.getString(R.string.generic_message_delete)
                findViewById<MaterialButton>(R.id.campfireAccessoryTertiaryButton)?.setOnClickListener(DebouncedClickListener { onDeleteClicked.invoke(recipient) })
            }
            itemView.setOnClickListener(DebouncedClickListener { })
        }

        /**
         * Used for rows that are not selected in selection mode; tapping anywhere on the row calls
         * onEditClicked.
         */
        fun bindRemovable(recipient: Payee, onEditClicked: (Payee) -> Unit) {
            binding.tileLabelRow.apply {
                title = recipient.displayName
                subtitle = recipient.displayIdentifier
                accessory = CampfireTileAccessoryType.NONE
                iconId = R.drawable.picto_ui_minus_24
                iconTint = ContextCompat.getColorStateList(itemView.context, R.color.campfire_digital_red)
            }
            itemView.setOnClickListener(DebouncedClickListener { onEditClicked.invoke(recipient) })
        }
    }

    fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(query: CharSequence): FilterResults {
                val filteredResults = FilterResults()
                // An empty query publishes the recipients list itself; any other query publishes a
                // new ArrayList of matches.
                if (query == "") {
                    filteredResults.values = recipients
                    filteredResults.count = recipients.size
                } else {
                    val filteredList = filterRecipients(query)
                    filteredResults.values = ArrayList(filteredList)
                    filteredResults.count = filteredList.size
                }
                return filteredResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                filteredRecipients.clear()
                // If the values are not a Collection, the displayed list becomes empty, and the
                // no-results row then depends only on count.
                filteredRecipients.addAll((results.values as? Collection<Payee>) ?: emptyList())
                notifyDataSetChanged()
                if (results.count == 0) {
                    noResultsTileRow.visibility = View.VISIBLE
                } else {
                    noResultsTileRow.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Rebinds the row holding selectedRecipient, found by equality in the displayed list.
     */
    fun notifySelectionChanged() {
        notifyItemChanged(filteredRecipients.indexOf(selectedRecipient))
    }

    // Matches name or identifier, also with spaces and dashes stripped
    private fun filterRecipients(sequence: CharSequence): List<Payee> {
        // The query is lowercased but not stripped, so only the targets lose spaces or dashes, one
        // kind at a time. For an identifier of "ab 12-34", the queries "ab12-34" and "ab 1234"
        // match, but "ab1234" does not. A null name or identifier is skipped.
        val query = sequence.toString().lowercase(Locale.ROOT)

        return recipients.filter { recipient ->
            listOf(recipient.displayName, recipient.displayIdentifier)
                .mapNotNull { it?.lowercase(Locale.ROOT) }
                .any { target ->
                    target.contains(query)
                            || target.replace(" ", "").contains(query)
                            || target.replace("-", "").contains(query)
                }
        }
    }

    /**
     * A Recipient with no identifier value is always selectable. One with a value is selectable
     * only when isPrivileged holds. A NominatedBiller is always selectable, and any other Payee is
     * not.
     */
    private fun isSelectable(position: Int) =
        with (filteredRecipients[position]) {
            (this as? Recipient)?.hasIdentifierValue() == false ||
                    (isPrivileged() && (this as? Recipient)?.hasIdentifierValue() == true) ||
                    this is NominatedBiller
        }

    /**
     * True only when the paying account allows approveOverride and the current payment has no
     * payment identifier; a null account or null privileges give false.
     */
    private fun isPrivileged() = payment.fromAccount?.accountPrivileges?.approveOverride == true &&
            payment.hasPaymentIdentifier().not()

    private fun removeSelected() {
        // The index is taken before removal, because removing shifts later items and the row must
        // be reported at its old position.
        val indexToRemove = filteredRecipients.indexOf(selectedRecipient)
        selectedRecipient?.let {
            recipients.remove(it)
            filteredRecipients.remove(it)
        }
        selectedRecipient = null
        notifyItemRemoved(indexToRemove)
    }

    interface PayeeSelectListener {
        fun onPayeeSelected(payee: Payee)
    }
}
