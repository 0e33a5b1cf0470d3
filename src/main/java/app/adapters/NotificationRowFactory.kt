/*
 * Builds a chevron label row for each NotificationAlert in an infinite-scroll list. Tapping a row
 * asks BaseNavigator's factory for a navigator tied to the parent fragment and hands it a bundle
 * carrying the alert under its class's simple name.
 */
package app.adapters

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.activity.BaseNavigator
import app.ui.ext.createParcelableBundle
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.NotificationAlert

open class NotificationRowFactory(parent: Fragment,
                                  private val context: Context): CampfireInfinityScrollAdapter<NotificationAlert>() {

    override fun createView(itemData: NotificationAlert): View {
        return CampfireTileLabelRow(context).apply {

            title = itemData.subject
            accessory = CampfireTileAccessoryType.CHEVRON
            label = itemData.label
            setOnClickListener(DebouncedClickListener {
                BaseNavigator.factory.getOrCreateForFragment(parentFragment,
                    createParcelableBundle(NotificationAlert::class.java.simpleName, itemData))
                    .navigate()
            })
        }
    }

    /**
     * Held so the click lambdas built in createView can reach the fragment when navigation
     * happens.
     */
    val parentFragment: Fragment = parent
}
