/*
 * An ArrayAdapter that fills one account row per AccountInfo, reusing inflated rows through an
 * AccessViewHolder kept in each row's tag. getView copies account fields into the holder and sets
 * the row's switch, icons and optional text from that account. It then attaches a fresh switch
 * listener. When the user flips the switch, onSwitchChanged disables it and hands the holder to
 * the AccessActionListener, which can read the account name and reach the switch through it. With
 * no listener, flips are not forwarded and the switch stays enabled.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import payments.AccountInfo
import app.util.FormatUtils

/**
 * getCount reads the private accounts list, the same list given to ArrayAdapter, so row count and
 * getView lookups agree.
 */
class AccessListAdapter(
    context: Context,
    private val accounts: List<AccountInfo>,
    private val accessActionListener: AccessActionListener?
) : ArrayAdapter<AccountInfo>(context, R.layout.account_access_cell, accounts) {

    /**
     * Both callbacks are made only after the switch has been disabled, so the implementer holds
     * the only way to turn it back on.
     */
    interface AccessActionListener {

        fun onChecked(viewHolder: AccessViewHolder)

        fun onUnchecked(viewHolder: AccessViewHolder)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: AccessViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_access_cell, parent, false)
            holder = AccessViewHolder()
            holder.switch = view.findViewById<SwipeSafeSwitch>(R.id.accessCellSwitch)
            // Storing the holder in the tag lets a recycled row skip the switch lookup in the else
            // branch.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as AccessViewHolder
        }
        val accountInfo = accounts[position]
        // Every holder field is overwritten on each bind, so on a recycled row the holder passed
        // to the listener describes the account now shown, not the one shown before.
        holder.accountName = accountInfo.getAccessKey()
        holder.checked = accountInfo.isPrimaryCardholder
        holder.enabled = accountInfo.isCreditCard
        holder.selected = accountInfo.isConsolidated

        // Assign the enabled state first, then the checked state without triggering the listener.
        holder.switch?.isEnabled = accountInfo.isHoldModifiable
        holder.switch?.setCheckedIgnoringListener(accountInfo.isHasHold)
        view.findViewById<TextView>(
            R.id.accessCellIdentifier
        )?.text =
            FormatUtils.formatter.formatCardNumberGrouped(accountInfo.getIdentificationNumber())

        // Exactly one of the two images is visible here, e.g. isPaymentRing true gives ring
        // VISIBLE and card GONE.
        view.findViewById<View>(
            R.id.accessImageCreditCard
        )?.visibility = if (accountInfo.isPaymentRing) View.GONE else View.VISIBLE
        view.findViewById<View>(
            R.id.accessImagePaymentRing
        )?.visibility = if (accountInfo.isPaymentRing) View.VISIBLE else View.GONE

        // If the ring is "linked", then we need to show the ring image and the linked blurb text view.
        if (accountInfo.accessDeviceModel != null && accountInfo.isCreditCard) {
            // This overrides both images set just above, so a credit card with an
            // accessDeviceModel shows only the combined card-plus-ring image.
            view.findViewById<View>(
                R.id.accessImageCreditCardPlusRing
            )?.visibility = View.VISIBLE
            view.findViewById<View>(
                R.id.accessImagePaymentRing
            )?.visibility = View.GONE
            view.findViewById<View>(
                R.id.accessImageCreditCard
            )?.visibility = View.GONE
            view.findViewById<View>(
                R.id.accessLinkedRingBlurb
            )?.visibility = View.VISIBLE
        } else {
            view.findViewById<View>(
                R.id.accessImageCreditCardPlusRing
            )?.visibility = View.GONE
            view.findViewById<View>(
                R.id.accessLinkedRingBlurb
            )?.visibility = View.GONE
        }
        // Visibility is set in both branches because recycled rows keep whatever a previous
        // account left; null and blank text both hide the view.
        if (accountInfo.getAccessTypeDescription().isNullOrBlank()) {
            view.findViewById<View>(
                R.id.accessTypeDescription
            )?.visibility = View.GONE
        } else {
            view.findViewById<View>(
                R.id.accessTypeDescription
            )?.visibility = View.VISIBLE
            (view.findViewById<View>(R.id.accessTypeDescription) as TextView?)?.text =
                accountInfo.getAccessTypeDescription()
        }
        if (accountInfo.getHoldBlurb().isNullOrBlank()) {
            view.findViewById<View>(
                R.id.accessHoldBlurb
            )?.visibility = View.GONE
        } else {
            view.findViewById<View>(
                R.id.accessHoldBlurb
            )?.visibility = View.VISIBLE
            (view.findViewById<View>(R.id.accessHoldBlurb) as TextView?)?.text =
                accountInfo.getHoldBlurb()
        }
        // The listener is attached after the checked state is set, and replacing it on every bind
        // drops the one tied to this row's earlier use.
        holder.switch?.setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener { compoundButton, checked ->
                onSwitchChanged(
                    holder,
                    compoundButton,
                    checked
                )
            })
        return view
    }

    /**
     * Disabling before notifying keeps the user from toggling again while the listener handles the
     * change; nothing in this adapter re-enables it.
     */
    private fun onSwitchChanged(
        holder: AccessViewHolder,
        button: CompoundButton?,
        checked: Boolean
    ) {
        if (accessActionListener != null) {
            holder.switch?.isEnabled = false
            if (checked) {
                accessActionListener.onChecked(holder)
            } else {
                accessActionListener.onUnchecked(holder)
            }
        }
    }

    override fun getCount(): Int {
        return accounts.size
    }

    class AccessViewHolder {
        var accountName: String? = null
        var checked = false
        var selected = false
        var enabled = false
        var switch: SwipeSafeSwitch? = null
    }
}
