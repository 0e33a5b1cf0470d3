/*
 * Lists feature flags as rows, each with a name and a switch that shows and changes the flag's
 * stored state in FeatureToggles. Views are recycled through a FeatureViewHolder kept in the view
 * tag. Flipping the dark theme flag also updates the app's default night mode at once.
 */
package app.config

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.SwipeSafeSwitch

class FeatureAdapter(context: Context, features: List<FeatureFlag?>) :
        ArrayAdapter<FeatureFlag?>(context, R.layout.cell_feature, features) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView

        val holder: FeatureViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_feature, parent, false)!!
            holder = FeatureViewHolder()

            holder.title = view.findViewById(R.id.txtEnvironment) as TextView
            holder.toggle = view.findViewById(R.id.switchEnabled) as SwipeSafeSwitch

            view.tag = holder
        } else {
            holder = view.tag as FeatureViewHolder
        }

        val item: FeatureFlag? = getItem(position)

        if (item != null) {
            holder.title?.text = item.displayName

            // The switch is set to the stored value before the new listener is attached, so
            // showing the value does not trigger that listener for this item.
            holder.toggle?.setCheckedIgnoringListener(FeatureToggles.getInstance().isFeatureEnabled(item))

            holder.toggle?.setOnCheckedChangeListener { _, checked ->
                FeatureToggles.getInstance().setFeatureEnabled(item, checked)

                if (item === FeatureFlag.feature_bbq_dark_theme) {
                    applyNightMode()
                }
            }
        }

        return view
    }

    /**
     * Reads the flag back from FeatureToggles after it was stored, choosing MODE_NIGHT_YES when
     * enabled and MODE_NIGHT_NO otherwise.
     */
    private fun applyNightMode() {
        val nightMode: Int =
                if (FeatureToggles.getInstance().isFeatureEnabled(FeatureFlag.feature_bbq_dark_theme)) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO

        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    private inner class FeatureViewHolder {
        var title: TextView? = null
        var toggle: SwipeSafeSwitch? = null
    }
}
