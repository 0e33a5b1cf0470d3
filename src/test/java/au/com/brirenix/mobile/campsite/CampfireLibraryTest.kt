package au.com.brirenix.mobile.campsite

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CampfireInfinityScrollAdapter.ItemRow
import app.adapters.RowType
import app.binding.CatalogueCampfireTileRowBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import campfire.CampfireInfinityScrollFragment.RowData
import campfire.CampfireTileAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CampfireLibraryTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tileRowsShowWhatTheirLayoutAttributesSay() {
        val binding = CatalogueCampfireTileRowBinding.inflate(activity.layoutInflater, null, false)

        val chevronRow = binding.chevronRowWithInfoIcon
        assertEquals("Chevron with info icon", chevronRow.titleTextView.text.toString())
        assertEquals(CampfireTileAccessoryType.CHEVRON, chevronRow.accessory)
        assertNotNull(chevronRow.chevronAccessory)

        // rowLabel and rowContent are read by position (9 and 10) of the CampfireTileRow styleable.
        val labelRow = binding.root.findViewById<CampfireTileLabelRow>(R.id.catalogueTileLabelRow)
        assertEquals("Content", labelRow.contentTextView.text.toString())
        assertEquals("Label", labelRow.findViewById<TextView>(R.id.txtCampfireTileRowLabel).text.toString())
        assertEquals("Label row", labelRow.titleTextView.text.toString())
    }

    @Test
    fun infinityScrollPagesUntilThePagingKeyRunsOut() {
        val scroll = activity.layoutInflater.inflate(R.layout.fragment_catalogue_campfire_infinity_scroll, null) as CampfireInfinityScroll<RowData>
        activity.setContentView(scroll)
        val adapter = CampfireTileAdapter(activity)
        var pagesAsked = 0
        scroll.setupAdapter(adapter, listOf(ItemRow(RowData(title = "A1"), "A"), ItemRow(RowData(title = "A2"), "A")), {
            pagesAsked++
            scroll.pagingKey = null
            scroll.appendData(listOf(ItemRow(RowData(title = "B1"), "B")))
        }, "2")
        // heading A, A1, A2
        assertEquals(3, adapter.itemCount)

        val list = scroll.findViewById<RecyclerView>(R.id.campfireInfinityScrollRecyclerView)
        stopAtTheBottom(list)
        // the next page, under its own heading
        assertEquals(1, pagesAsked)
        assertEquals(5, adapter.itemCount)
        assertEquals(RowType.HEADER_ROW_TYPE.ordinal, adapter.getItemViewType(3))
        assertEquals("B", adapter.headingAt(4))

        stopAtTheBottom(list)
        // no key left: the footer closes the list and nothing more is asked for
        assertEquals(1, pagesAsked)
        assertEquals(6, adapter.itemCount)
        assertEquals(RowType.FOOTER_TYPE.ordinal, adapter.getItemViewType(5))
    }

    private fun stopAtTheBottom(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.smoothScrollBy(0, 100)
        list.stopScroll()
        ShadowLooper.idleMainLooper()
    }
}
