/*
 * Turns a list of notification alerts into a RecyclerView list where date headings separate the
 * alerts. setNotifications rebuilds a flat list of heading and notification items, and
 * getItemViewType reports each item's kind as its enum index. onCreateViewHolder turns that index
 * back into the right layout, and onBindViewHolder fills in the text and the optional icon. A tap
 * on a notification row goes to whatever ItemClickListener is set when the tap happens, along with
 * the row's position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.applyImageResource
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.NotificationAlert

class NotificationsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ItemType {
        HEADER, NOTIFICATION
    }

    private open class ListItem(val type: ItemType)

    private class HeadingItem(val heading: String?) :
        ListItem(ItemType.HEADER)

    private class NotificationItem(val alert: NotificationAlert?) :
        ListItem(ItemType.NOTIFICATION)

    private class ListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val items = mutableListOf<ListItem>()
    private var itemClickListener: ItemClickListener<NotificationAlert>? = null
    private var showIcons = false

    /**
     * Inserts a heading before the first alert and before each alert whose formatted date differs
     * from the previous alert's. Alerts keep the given order, so the grouping assumes the caller
     * sorted them. Example: dates A, A, B give Heading A, alert, alert, Heading B, alert.
     */
    private fun buildRows(alerts: List<NotificationAlert>) {
        for (alert in alerts) {
            val last = items.lastOrNull()
            if (last?.type == ItemType.NOTIFICATION) {
                if (formatDate((last as? NotificationItem)?.alert) != formatDate(alert)) {
                    items.add(HeadingItem(formatDate(alert)))
                }
            } else {
                items.add(HeadingItem(formatDate(alert)))
            }
            items.add(NotificationItem(alert))
        }
    }

    /**
     * Null when the alert or its received date is null, so undated alerts share a heading whose
     * text is null.
     */
    private fun formatDate(alert: NotificationAlert?): String? {
        return alert?.dateReceived?.let {
            FormatUtils.formatLongDate(it)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when (items[position].type) {
            ItemType.HEADER -> {
                val headingItem = items[position] as? HeadingItem
                viewHolder.itemView.findViewById<TextView>(R.id.listTextView)?.text = headingItem?.heading
            }
            ItemType.NOTIFICATION -> {
                (items[position] as?  NotificationItem)?.alert?.let { alert ->
                    viewHolder.itemView.findViewById<TextView>(R.id.txtAlertSubject).text = alert.title
                    viewHolder.itemView.findViewById<TextView>(R.id.txtAlertLongText).text = alert.details
                    viewHolder.itemView.findViewById<TextView>(R.id.txtNotificationTime).text = alert.timeReceived
                    // When icons are off, the icon view is left as it is.
                    if (showIcons) {
                        viewHolder.itemView.findViewById<ImageView>(R.id.imgAlertIcon).applyImageResource(alert.icon)
                    }

                    // The position is captured at bind time, while the listener is looked up when
                    // the tap happens.
                    viewHolder.itemView.setOnClickListener(DebouncedClickListener {
                        getItemClickListener()?.onItemChosen(position, alert)
                    })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ItemType index produced by getItemTypeIndex, so values() maps it
        // straight back.
        return when (ItemType.values()[viewType]) {
            ItemType.HEADER -> {
                val view = inflater.inflate(R.layout.list_heading, parent, false)
                ListViewHolder(view)
            }
            ItemType.NOTIFICATION -> {
                val view = inflater.inflate(R.layout.notifications_list_cell, parent, false)
                ListViewHolder(view)
            }
        }
    }

    fun setNotifications(notifications: List<NotificationAlert>) {
        // Clearing first matters because buildRows appends to items and compares each alert
        // against the last entry.
        items.clear()
        buildRows(notifications)
        notifyDataSetChanged()
    }

    private fun getItemTypeIndex(item: ListItem): Int {
        return ItemType.values().indexOf(item.type)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return getItemTypeIndex(items[position])
    }

    /**
     * Returns the item click listener for this adater.
     *
     * @return The click listener that listens to the items clicks.
     */
    fun getItemClickListener(): ItemClickListener<NotificationAlert>? {
        return itemClickListener
    }

    /**
     * Sets the click listener for the adapter.
     *
     * @param listener The clicker listener to use.
     */
    fun setItemClickListener(listener: ItemClickListener<NotificationAlert>?) {
        itemClickListener = listener
    }

    /**
     * Sets the show icons flag for how the notification icons will be handled. If this is not set then icons will not show.
     *
     * @param showIcons Whether to show the icons.
     */
    fun setShowIcons(showIcons: Boolean) {
        this.showIcons = showIcons
    }
}
