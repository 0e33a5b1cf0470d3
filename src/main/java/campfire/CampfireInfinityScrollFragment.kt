package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapters.CampfireInfinityScrollAdapter.ItemRow
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader

/**
 * The paging key runs "1" to "4". Each page adds ten rows, and clearing the key after page 4 ends
 * the list at 40 rows.
 */
class CampfireInfinityScrollFragment : AppNavFragment() {

    /**
     * This example demonstrates basic usage of the infinity scroll widget. It uses a basic data class to represent each row.
     * Every call to createPage will generate an additional 10 rows. After 4 pages the infinity scroll widget will be terminated.
     */
    data class RowData(
        var label: String? = null, var title: String? = null, var subtitle: String? = null,
        var isClickable: Boolean = false,
    )

    // First data request.
    private fun loadFirstPage(): List<ItemRow<RowData>> {
        // Fresh reset of the paging key
        val infinityScroll = getInfinityScroll()
        /**
         * Reset to "1" so the first page is always page 1, whatever key was held before.
         */
        infinityScroll?.pagingKey = "1"
        return loadCurrentPage()
    }

    // Footer view shown at the end of the list
    private fun createFooterView(): View {
        val view = TextView(context)
        view.text = getString(R.string.campfire_infinity_scroll_footer_message)
        return view
    }

    // Fake implementation of the Get More Data endpoint. Generates simple rows with header row titles
    private fun createPage(pageNum : Int): List<ItemRow<RowData>> {

        val itemsToLoad = ArrayList<ItemRow<RowData>>()

        val headerRowTitle =  "Page $pageNum - This is a header row title"

        // Ten rows per page, numbered across pages by computeItemNumber.
        for (i in 1..10) {

            val rowData = RowData(
                label = "Label ${computeItemNumber(i, pageNum)}",
                title = "Row ${computeItemNumber(i, pageNum)}",
                isClickable = true
            )

            itemsToLoad.add(
                ItemRow(
                    item = rowData,
                    heading = headerRowTitle
                )
            )
        }

        // Simple paging key implementation
        val localKey = getCurrentPagingKey()
        // Advances the key by one, for example "2" becomes "3". A null key stays null, and a
        // non-numeric key throws NumberFormatException.
        updatePagingKey(localKey?.toInt()?.plus(1)?.toString())

        return itemsToLoad
    }

    // Add header item to the list and configure appearance
    private fun createHeader(): CampfirePageHeader? {

        var pageHeader: CampfirePageHeader? = null

        // Without a context no header is built and null is returned.
        context?.let {
            pageHeader = CampfirePageHeader(it).apply {
                pageHeaderText = "This list has a scrollable Header"
                pageSubheaderText = "And a subtitle too"
            }
        }

        return pageHeader
    }

    // Prepare the view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val inflatedView = inflater.inflate(R.layout.fragment_catalogue_campfire_infinity_scroll, container, false)

        // Apply any android specific layout adjustments
        ViewUtils.applyPadding(inflatedView, getFragmentPadding())

        return inflatedView
    }

    // Get the view ready
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            val adapter = CampfireTileAdapter(it).apply {
                pageHeader = createHeader()
                footerView = createFooterView()
            }
            // loadFirstPage runs before setupAdapter, generating page 1 and advancing the key to
            // "2", which matches nextPagingKey.
            getInfinityScroll()?.setupAdapter(
                adapter = adapter,
                data = loadFirstPage(),
                moreDataCall = ::executeGetMoreDataRequest,
                pagingKey = "2"
            )
        }
    }

    // Invoked by the infinity scroll whenever more data is needed
    private fun executeGetMoreDataRequest() {
        val infinityScroll = getInfinityScroll()
        infinityScroll?.appendData(loadCurrentPage())
    }

    /**
     * Looked up on every call. It is null before the view exists or after it is destroyed, which
     * turns every paging call into a no-op.
     */
    private fun getInfinityScroll() = view?.findViewById<CampfireInfinityScroll<RowData>>(R.id.catalogueCampfireInfinityScroll)

    private fun loadCurrentPage(): List<ItemRow<RowData>> {

        var currentPage: List<ItemRow<RowData>> = ArrayList()

        // Make sure we have a valid (populated) paging key. Null will terminate this list.
        val pageKey = getCurrentPagingKey()
        // A null key returns an empty page. On page 4 the key is cleared before createPage, so its
        // increment yields null instead of "5": rows 31 to 40 are still returned, and the next
        // call gets nothing.
        if(pageKey != null) {

            // Clear the paging key on page 4 so the list ends after this page
            if(getInfinityScroll()?.pagingKey == "4") getInfinityScroll()?.pagingKey = null

            // Actual data generation of the "Get More Data" method
            currentPage = createPage(pageKey.toInt())
        }

        return currentPage
    }

    /**
     * For example, index 1 on page 3 gives 21, and index 10 on page 4 gives 40.
     */
    private fun computeItemNumber(index: Int, pageNum: Int) = index + (pageNum - 1) * 10

    private fun getCurrentPagingKey() = getInfinityScroll()?.pagingKey

    private fun updatePagingKey(key: String?) {
        getInfinityScroll()?.pagingKey = key
    }
}
