/*
 * Shows search results passed in the fragment arguments as rows of a single tile. A header names
 * the result type of the first item and the search term. onViewCreated builds the tiles and the
 * header after onCreateView has inflated the binding, and onDestroyView drops the binding, so any
 * later use of it does nothing. Each row has a debounced click listener: an app action result
 * routes its deep link, an FAQ result opens its URL in a custom tab, and each records an analytics
 * interaction with the search term.
 */
package au.com.brirenix.mobile.appnav.search

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.SearchSeeAllBinding
import app.activity.DeepLinkRouter
import results.AppActionSearchResult
import results.FaqSearchResult
import results.SearchResult
import results.SearchResultType
import analytics.AnalyticsTracker
import app.util.CustomTabsLauncher

/**
 * Shows the "See all" results for a particular [SearchResult] type for
 * a provided list of [SearchResult]s.
 *
 */
class SearchSeeAllFragment : AppNavFragment() {
    /**
     * This is non-null only between onCreateView and onDestroyView, and every use of it is skipped
     * while it is null.
     */
    private var binding: SearchSeeAllBinding? = null

    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchSeeAllBinding.inflate(inflater, parent, false)
        return binding?.root
    }

    /**
     * Nulls the [binding] instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        showSeeAllHeader()
    }

    override val title: String
        get() = resources.getString(R.string.app_search)

    override val viewToPadId: Int get() = R.id.fragmentSearchSeeAllPaddedScrollView

    /**
     * Only the first item picks the header text and the page that analytics records. An empty or
     * missing list leaves the header unset and records no page, but the tile container is still
     * cleared.
     */
    private fun showSeeAllHeader() {
        val items = arguments?.getParcelableArrayList<SearchResult>("SEE_ALL_SEARCH_ITEMS")
        updateTiles(items)

        items?.firstOrNull()?.let { firstItem ->
            when (firstItem.type) {
                SearchResultType.APP_ACTION -> {
                    binding?.searchHeader?.text = getString(
                        R.string.app_search_see_all_header,
                        getString(R.string.app_search_actions),
                        getSearchTerm()
                    )
                    analytics.trackPage(getString(R.string.analytics_search_see_all_actions))
                }

                SearchResultType.APP_FAQ -> {
                    binding?.searchHeader?.text = getString(
                        R.string.app_search_see_all_header,
                        getString(R.string.app_search_faq),
                        getSearchTerm()
                    )
                    analytics.trackPage(getString(R.string.analytics_search_see_all_faqs))
                }
            }
        }
    }

    /**
     * When no term was passed, the click handlers record no analytics interaction.
     */
    private fun getSearchTerm(): String? {
        return arguments?.getString("SEARCH_TERM")
    }

    /**
     * A null list gives no tile, and an empty list gives a tile with no rows. requireContext means
     * this must run while the fragment is attached.
     */
    private fun buildTiles(items: List<SearchResult>?): CampfireTile? {
        return items?.let {
            val tile = CampfireTile.createTile(requireContext())
            for (item in items) {
                val row = CampfireTileLabelRow(requireContext()).apply {
                    title = item.title
                    // Both result types currently get a chevron, and the when expression covers
                    // every SearchResultType.
                    accessory = when (item.type) {
                        SearchResultType.APP_ACTION -> CampfireTileAccessoryType.CHEVRON
                        SearchResultType.APP_FAQ -> CampfireTileAccessoryType.CHEVRON
                    }
                    setOnClickListener(clickListenerFor(item))
                }
                tile.addChildRow(row)
            }
            return tile
        }
    }

    private fun updateTiles(items: List<SearchResult>?) {
        // Old views are removed first, so calling this again replaces the tile instead of adding a
        // second one.
        binding?.tileContainer?.removeAllViews()
        buildTiles(items)?.let {
            binding?.tileContainer?.addView(it)
        }
    }

    private fun clickListenerFor(item: SearchResult): DebouncedClickListener {
        return DebouncedClickListener {
            when (item.type) {
                SearchResultType.APP_ACTION -> {
                    (item as AppActionSearchResult).deepLink?.let { deeplink ->
                        DeepLinkRouter.create(this).handleDeepLink(
                            deeplink,
                            DeepLinkRouter.RouteSource.AppDeepLink
                        )
                    }
                    getSearchTerm()?.let { searchTerm ->
                        analytics.trackInteractionWithParams(
                            getString(
                                R.string.analytics_search_clicked_on_search_results,
                                item.title,
                                getString(R.string.analytics_search_actions)
                            ),
                            mapOf(getString(R.string.analytics_search_term_key) to searchTerm)
                        )
                    }
                }
                SearchResultType.APP_FAQ -> {
                    // Without a context, the FAQ tap does nothing: the URL is not opened and
                    // analytics records nothing.
                    context?.let {
                        // This depends on an APP_FAQ result being a FaqSearchResult with a URL
                        // string.
                        CustomTabsLauncher.forContext(it).openUrl(Uri.parse((item as FaqSearchResult).url))
                        getSearchTerm()?.let { searchTerm ->
                            analytics
                                .trackInteractionWithParams(
                                    getString(
                                        R.string.analytics_search_clicked_on_search_results,
                                        item.title,
                                        getString(R.string.analytics_search_help)
                                    ),
                                    mapOf(getString(R.string.analytics_search_term_key) to searchTerm)
                                )
                        }
                    }
                }
            }
        }
    }
}
