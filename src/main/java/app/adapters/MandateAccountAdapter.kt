package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mandate.model.LinkedAccount
import app.ui.ext.imageProvider
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.AccountCategory
import payments.IdentifierType

class MandateAccountAdapter(
    private val accounts: List<LinkedAccount>,
    private val onAccountSelected: (LinkedAccount) -> Unit,
) : DividerRecyclerAdapter() {

    /**
     * The cast is a safe cast, so a holder that is not a MandateAccountViewHolder gets only the
     * base-class binding and no account data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? MandateAccountViewHolder)?.bind(accounts[position], onAccountSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MandateAccountViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false),
        )

    override fun getItemCount(): Int = accounts.size

    class MandateAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mandateAccount: LinkedAccount, onAccountClicked: (LinkedAccount) -> Unit) {
            val linkedRow = itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)
            linkedRow.title = mandateAccount.name
            linkedRow.content = formatSubtitle(mandateAccount)

            // A non-blank accountCategory picks the icon from that category. Null or blank falls
            // through to the PayID alias icons below.
            if (!mandateAccount.accountCategory.isNullOrBlank()) {
                linkedRow.iconId = (
                    imageProvider
                        .getDrawableForCategory(AccountCategory.fromString(mandateAccount.accountCategory))
                )
            } else {
                // Accounts without a category get a tinted email or mobile icon
                when (mandateAccount.payIdAlias) {
                    // payIdAlias is a String matched against the enum constant names, so only
                    // the exact values "EMAL" and "MOBL" select an icon. Any other value sets no
                    // icon here but still applies the tint.
                    IdentifierType.EMAL.name -> {
                        linkedRow.iconId = R.drawable.ic_icon_envelope
                    }

                    IdentifierType.MOBL.name -> {
                        linkedRow.iconId = R.drawable.ic_mobile
                    }
                }
                linkedRow.iconTint = ContextCompat.getColorStateList(itemView.context, R.color.campfire_brand_orange_disableable)
            }

            // A null isCurrentlyLinked counts as not linked. The linked account's row is disabled,
            // with no chevron and no click listener.
            if (mandateAccount.isCurrentlyLinked == true) {
                linkedRow.isEnabled = false
                linkedRow.accessory = CampfireTileAccessoryType.NONE
                itemView.setOnClickListener(null)
            } else {
                linkedRow.isEnabled = true
                linkedRow.accessory = CampfireTileAccessoryType.CHEVRON
                // The listener is set on every bind, so a reused holder reports the account it
                // currently shows.
                itemView.setOnClickListener(
                    DebouncedClickListener {
                        onAccountClicked(mandateAccount)
                    },
                )
            }
        }

        private fun formatSubtitle(account: LinkedAccount): String {
            // Builds two lines: "<bsb> | <accountNumber>" and then "<balance> <available label>".
            // The BSB and account number are inserted unformatted.
            return "%s | %s\n%s %s".format(
                account.bsb,
                account.number,
                FormatUtils.formatter.formatMoneyPlain(account.availableBalance),
                itemView.context.getString(R.string.mandate_change_linked_account_available),
            )
        }
    }
}
