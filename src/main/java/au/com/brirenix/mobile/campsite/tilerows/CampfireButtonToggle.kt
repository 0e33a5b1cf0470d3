package au.com.brirenix.mobile.campsite.tilerows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.TileRowLayout
import com.google.android.material.tabs.TabLayout

/**
 * Button toggle tile.
 */
class CampfireButtonToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_campfire_tile_tab_selector_row, this)
        orientation = VERTICAL
    }

    /**
     * This row is its own row view.
     */
    override val rowView: View
        get() = this

    /**
     * Adds a tab labelled tabLabel: a fresh tab is built each call rather than looked up in
     * tabLayout. It is selected only when setSelected is true.
     */
    fun addTab(tabLabel: String, setSelected: Boolean = false) {

        val tab = tabLayout.newTab()
        tab.setText(tabLabel)
        tab.setContentDescription(tabLabel)
        tabLayout.addTab(tab, setSelected)
    }

    val tabLayout: TabLayout
        get() = findViewById(R.id.campfireTileTabSelector)

    var indicatorWidth: Int = 0
}
