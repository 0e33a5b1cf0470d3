/*
 * Shows each PayId in a nullable list as a row titled with its hashValue, and passes the tapped
 * PayId to the callback. A null list gives a count of zero, so bind is never reached for it.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.PayId

class EmailListAdapter(private val emails: List<PayId>?, private val onEmailClicked: (PayId?) -> Unit) : DividerRecyclerAdapter() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This cast is unchecked, so a holder not created by this adapter's onCreateViewHolder
        // would throw ClassCastException here.
        val emailViewHolder = holder as EmailViewHolder

        emailViewHolder.bind(emails?.get(position), onEmailClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cell_campfire_list_row, parent, false)
        return EmailViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return emails?.size ?: 0
    }

    class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row is looked up once when the holder is created and then reused on every bind of
         * that holder.
         */
        private val row = itemView.findViewById<CampfireTileLabelRow>(R.id.campfireTileListRow)

        fun bind(payId: PayId?, onEmailClicked: (PayId?) -> Unit) {
            row.apply {
                title = payId?.hashValue
                setOnClickListener(DebouncedClickListener { onEmailClicked?.invoke(payId) })
            }
        }
    }
}
