/*
 * Shows each ContactDetailsAccount as a list row that has the address as its title, a label built
 * from the nickname and account number, and a button that sends the chosen account to an optional
 * listener. onCreateViewHolder inflates a row cell, and onBindViewHolder finds the row's views by
 * id on every bind and fills them from the account at that position. The listener is read only
 * when the button is tapped, so it can be set after the rows are bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.contact.ContactDetailsAccount
import com.google.android.material.button.MaterialButton

class AccountAddressAdapter(private var accounts: List<ContactDetailsAccount>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AddressViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * While this is null, taps on the button do nothing.
     */
    var listener: ItemClickListener<ContactDetailsAccount>? = null

    private fun formattedAccountLabel(account: ContactDetailsAccount) = with(account) {
        // A null or blank nickname leaves just the number; nickname "Home" with number "123" gives
        // "Home - 123".
        if (accountNickname.isNullOrBlank()) accountNumber else "$accountNickname - $accountNumber"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cell_my_details_additional_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentAccount = accounts[position]
        val buttonChangeToPostal = holder.itemView.findViewById<MaterialButton>(R.id.btnChangeToPostalAddress)
        val additionalRow = holder.itemView.findViewById<CampfireTileLabelRow>(R.id.additionalAddressRow)
        val constraintLayout = holder.itemView.findViewById<ConstraintLayout>(R.id.layoutCampfireTileRow)
        val tileDivider = holder.itemView.findViewById<View>(R.id.campfireTileListRowDivider)

        with(holder.itemView) {
            additionalRow.apply {
                title = currentAccount.address
                label = formattedAccountLabel(currentAccount)
            }
            // Only the bottom padding is zeroed, and the other three sides keep their current
            // values; this runs on every bind.
            constraintLayout.setPadding(
                constraintLayout.paddingLeft,
                constraintLayout.paddingTop,
                constraintLayout.paddingRight,
                0
            )

            buttonChangeToPostal.apply {
                text = holder.itemView.context.getString(R.string.my_details_change_to_postal)
                setOnClickListener(DebouncedClickListener {
                    // Sends the position that was captured when this row was bound, together with
                    // its account.
                    listener?.onItemChosen(position, currentAccount)
                })
            }

           // Only the last row hides its divider; with itemCount 3, position 2 gives 3 == 3, so it
           // is GONE, while positions 0 and 1 stay VISIBLE.
           tileDivider.visibility = if (position + 1 == itemCount) View.GONE else View.VISIBLE
        }
    }


}
