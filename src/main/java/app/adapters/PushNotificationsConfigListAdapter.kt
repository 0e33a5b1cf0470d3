/*
 * Feeds a list view with PushNotificationsConfig entries, inflating each cell through a view
 * binding and reusing recycled cells through a holder stored in the view tag. Global configs show
 * an on/off switch whose tag holds the bound config, so the shared checkedChangeListener can tell
 * which config was toggled. Other configs show a chevron and an on or off status text taken from
 * string resources, and they report taps through clickListener. The checked listener is attached
 * only when a cell is inflated, so it must be set before the first cells are created;
 * clickListener is read at tap time.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import app.binding.NotificationCellBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig

class PushNotificationsConfigListAdapter(context: Context, private var easyAlertConfigs: List<PushNotificationsConfig>): ArrayAdapter<PushNotificationsConfig>(context, 0, easyAlertConfigs) {

    var clickListener: ItemClickListener<PushNotificationsConfig>? = null
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view: View
        val holder: NotificationViewHolder

        if (convertView == null) {
            holder = NotificationViewHolder()

            val binding = NotificationCellBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            holder.nameView = binding.nameText
            holder.descriptionView = binding.descriptionText
            holder.statusView = binding.accountOnOffText
            holder.toggle = binding.enableToggle
            holder.icon = binding.chevronImage
            // This runs once per inflated cell, so assigning checkedChangeListener later affects
            // only cells created afterwards.
            holder.toggle?.setOnCheckedChangeListener(checkedChangeListener)

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as NotificationViewHolder
        }

        val easyAlertConfig = easyAlertConfigs[position]

        holder.nameView?.text = easyAlertConfig.name
        holder.descriptionView?.text = easyAlertConfig.description

        if (easyAlertConfig.isGlobal) {
            // The tag is reset on every bind; otherwise a recycled switch would still point at the
            // config of the row it showed before.
            holder.toggle?.tag = easyAlertConfig
            holder.toggle?.visibility = View.VISIBLE
            holder.toggle?.setCheckedIgnoringListener(easyAlertConfig.isEnabled)
            holder.icon?.visibility = View.GONE
            holder.statusView?.visibility = View.GONE
            // Global rows clear the row click, so only the switch reacts to touches.
            view.setOnClickListener(null)
        }
        else {
            holder.toggle?.visibility = View.GONE
            holder.icon?.visibility = View.VISIBLE
            holder.statusView?.visibility = View.VISIBLE

            val status = (if (easyAlertConfig.isEnabled)
                context.getString(R.string.generic_message_ontext)
            else
                context.getString(R.string.generic_message_offtext))
            holder.statusView?.text = status
            // Screen readers hear the name, then a space, then the status text.
            holder.statusView?.contentDescription = easyAlertConfig.name + " " + status

            // The lambda captures this bind's position and config, replacing any listener left
            // from an earlier bind of the recycled view.
            view.setOnClickListener { clickListener?.onItemChosen(position, easyAlertConfig) }
        }

        return view
    }

    private class NotificationViewHolder {
        var icon: ImageView?= null
        var toggle: SwipeSafeSwitch? = null
        var nameView: TextView? = null
        var descriptionView: TextView? = null
        var statusView: TextView? = null
    }
}
