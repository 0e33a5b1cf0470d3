/*
 * Implements an in-app search screen: text typed into the search field is checked and normalized
 * on each edit, passed through a 300 ms debounce, and sent as an AppSearchRequest; results come
 * back as a broadcast and are drawn as tiles grouped by result type. afterTextChanged drives
 * processQuery, which either shows a minimum-length message or hands the cleaned query to the
 * debounced handler, whose callback calls performSearch or hideResults. The receiver registered in
 * onCreate calls showResults or hideResults, and all view access goes through the nullable
 * binding, which exists only between onCreateView and onDestroyView. A rotating placeholder runs
 * while the field is empty and is started, hidden and stopped as the text and lifecycle change.
 */
package au.com.brirenix.mobile.appnav.search

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import au.com.brirenix.mobile.R
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.activity.DeepLinkRouter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.SearchBinding
import app.request.AppSearchRequest
import app.response.JalroTixPayloadResponse
import app.util.CustomTabsLauncher
import app.util.MainThreadDebouncer
import app.util.SearchPlaceholderAnimator
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

import results.AppActionSearchResult
import results.FaqSearchResult
import results.SearchResult
import results.SearchResultType

/**
 * The fragment is its own TextWatcher on the search field, so the three TextWatcher overrides
 * below receive every edit.
 */
class SearchFragment: AppNavFragment(), TextWatcher, SimpleNamed {

    /**
     * Counts no-results outcomes since the last non-empty result list; showResults resets it to 0
     * and showNoResults reads it to decide whether to offer the contact tile.
     */
    private var noResultsCount = 0
    /**
     * Created in setupPhraseHints and released in onDestroyView; stays null when there was no
     * context or no placeholder view.
     */
    private var phraseHintRotator: SearchPlaceholderAnimator? = null
    private var binding: SearchBinding? = null
    /**
     * These getters re-read binding on each access, so they return null once onDestroyView clears
     * it rather than holding old views.
     */
    private val resultsView: TextView? get() = binding?.headerText
    private val searchField: CampfireOutlineTextField? get() = binding?.searchField

    override val viewToPadId: Int get() = R.id.fragmentSearchPaddedScrollView
    override val title: String get() = resources.getString(R.string.app_search)

    // Search text input settings
    private val invalidCharsRegex = Regex("[^a-zA-Z0-9 ]")
    /**
     * Produces the pair of debounced handlers assigned in setupSearchDebounce.
     */
    private val phraseTextHelper = MainThreadDebouncer()

    // Replaced by the debounced handlers in setupSearchDebounce.
    private var onSearchTextChanged: (String) -> Unit = {}
    /**
     * Until setupSearchDebounce runs, both are no-ops, so calls to onSearchCleared before then do
     * nothing extra.
     */
    private var onSearchCleared: () -> Unit = {}

    private val analytics = AnalyticsTracker.getInstance()

    /**
     * Switches to the no-results state for the current field text: hides the result list, shows
     * the no-results container, logs an unsuccessful search and picks the sub-header.
     */
    private fun showNoResults() {
        binding?.let { b ->
            showMessage(View.GONE, "")
            b.searchResultsContainer.visibility = View.GONE
            // Must come after the showMessage call above, which hides this container as a side
            // effect; swapping the order would leave it hidden.
            b.noSearchResultsContainer.visibility = View.VISIBLE
            analytics.trackTask(mapOf(
                getString(R.string.analytics_search_term_key) to
                    binding?.searchField?.text.toString(),
                getString(R.string.analytics_search_event_unsuccessful) to
                    "1"
            ))
            b.noSearchErrorText.setText(
                getString(
                    R.string.app_search_no_results_header,
                    b.searchField.text
                )
            )

            // Incremented before the check, so when isPrimaryPanMatched is true the contact tile
            // first appears on the second no-results outcome since the last non-empty list: count
            // 1 gives the plain sub-header, count 2 the message-us variant.
            noResultsCount++
            b.subHeaderNoSearchErrorText.text =
                if (UserContext.getInstance().isPrimaryPanMatched && noResultsCount >= 2) {
                    b.contactUsChatTile.visibility = View.VISIBLE

                    getString(
                        R.string.app_search_no_results_sub_header_message_us,
                        getString(R.string.app_search_no_results_sub_header)
                    )
                } else {
                    b.contactUsChatTile.visibility = View.GONE

                    getString(R.string.app_search_no_results_sub_header)
                }

            // setOnClickListener replaces the previous listener, so repeated no-results states
            // don't stack handlers; a detached fragment with no context does nothing on click.
            b.contactUsChatAction.setOnClickListener(DebouncedClickListener {
                context?.let { notNullContext ->
                    BaseNavigator.obtain(notNullContext).openMessageUs()
                    analytics.trackInteractionOnly(getString(R.string.analytics_search_unsuccessful_clicked_on_message_us))
                }
            })
        }
    }

    /**
     * Clears the result views and the no-results container, then calls onSearchCleared, the second
     * handler returned by the debouncer.
     */
    private fun hideResults() {
        resultsView?.visibility = View.GONE
        binding?.noSearchResultsContainer?.visibility = View.GONE
        binding?.searchResultsContainer?.removeAllViews()
        onSearchCleared()
    }

    /**
     * An empty list is treated as no results; a non-empty list resets noResultsCount, shows the
     * header with the current field text and rebuilds the tiles.
     */
    private fun showResults(listOfTiles: List<List<SearchResult>>) {
        resultsView?.visibility = View.VISIBLE
        if (listOfTiles.isNotEmpty()) {
            noResultsCount = 0
            // show the results header for the search term.
            showMessage(
                View.VISIBLE,
                String.format(
                    getString(R.string.app_search_results_header),
                    binding?.searchField?.text
                )
            )
            updateTiles(listOfTiles)
        } else {
            showNoResults()
        }
    }

    /**
     * Removes old tiles before adding new ones so each response replaces the previous list; each
     * inner list becomes one tile, then a results page and a submitted-search event are logged
     * with the field text.
     */
    private fun updateTiles(listOfTiles: List<List<SearchResult>>?) {
        binding?.searchResultsContainer?.visibility = View.VISIBLE
        binding?.searchResultsContainer?.removeAllViews()
        listOfTiles
            ?.map { buildTile(it) }
            ?.forEach {binding?.searchResultsContainer?.addView(it)}
        analytics.trackPage(getString(R.string.analytics_search_term_entered_result))
        analytics.trackTask(mapOf(
            getString(R.string.analytics_search_term_key) to
                binding?.searchField?.text.toString(),
            getString(R.string.analytics_search_event_submitted) to
                "1"
        ))
    }

    /**
     * Sets the header's visibility and text and always hides the no-results container, which
     * callers rely on when leaving that state.
     */
    private fun showMessage(visibility: Int, message: String) {
        resultsView?.let {
            it.visibility = visibility
            it.text = message
        }
        binding?.noSearchResultsContainer?.visibility = View.GONE
    }

    /**
     * Dispatches the search request; the query was already normalized by [processQuery].
     */
    private fun performSearch(query: String) {
        // Without a context no request is sent; the response is handled by the receiver from
        // setupReceivers, not here.
        context?.apply {
            RequestDispatcher
                .forScreen(logTag())
                .dispatch(this, AppSearchRequest(query))
        }
    }

    /**
     * Builds one tile per group: a header named after the first result's type, then at most three
     * label rows. Example: five results give a header with a see-all action and three rows, and
     * see-all carries all five.
     */
    private fun buildTile(rowData: List<SearchResult>?): CampfireTile? {
        if (rowData == null) return null
        val tile = CampfireTile.createTile(requireContext())

        val headerRow = CampfireTileHeaderRow(tile.context)
        // The heading follows the first result's type only; types other than the two listed leave
        // it unset.
        rowData.firstOrNull()?.let {result ->
            when(result.type) {
                SearchResultType.APP_ACTION -> {
                    headerRow.heading = getString(R.string.app_search_actions)
                }
                SearchResultType.APP_FAQ -> {
                    headerRow.heading = getString(R.string.app_search_help)
                }
                else -> Unit
            }

        }

        // The see-all action appears only when take(3) below cuts rows off.
        if(rowData.size > 3) {
            headerRow.action = getString(R.string.app_search_see_all)
            headerRow.actionView.setOnClickListener(createSeeAllListener(rowData))
        }

        tile.addChildRow(headerRow)

        rowData.take(3).forEach {
            CampfireTileLabelRow(tile.context).also { labelRow ->
                labelRow.title = it.title
                // Both known types get a chevron; any other type gets no accessory but still gets
                // a click listener.
                when(it.type) {
                    SearchResultType.APP_ACTION -> {
                        labelRow.accessory = CampfireTileAccessoryType.CHEVRON
                    }
                    SearchResultType.APP_FAQ -> {
                        labelRow.accessory = CampfireTileAccessoryType.CHEVRON
                    }
                    else -> Unit
                }
                labelRow.setOnClickListener(createResultClickListener(it))
                tile.addChildRow(labelRow)
            }
        }

        return tile
    }

    /**
     * Picks the action by result type and casts to the subclass that carries the deep link or URL;
     * other types do nothing on click.
     */
    private fun createResultClickListener(result: SearchResult): DebouncedClickListener {
        return DebouncedClickListener {
            when (result.type) {
                // The analytics event below is sent even when the result has no deep link.
                SearchResultType.APP_ACTION -> {
                    (result as AppActionSearchResult).deepLink?.let { link ->
                        DeepLinkRouter.create(this@SearchFragment).apply {
                            handleDeepLink(link, DeepLinkRouter.RouteSource.AppDeepLink)
                        }
                    }

                    analytics.trackInteractionWithParams(
                        getString(R.string.analytics_search_clicked_on_search_results,
                            result.title,
                            getString(R.string.analytics_search_actions)),
                        mapOf(
                            getString(R.string.analytics_search_term_key) to
                                binding?.searchField?.text.toString()
                        )
                    )
                }
                SearchResultType.APP_FAQ -> {
                    // FAQ results open their URL in a custom tab; with no context nothing opens
                    // and nothing is logged.
                    context?.let { ctx ->
                        (result as FaqSearchResult).let { faqResult ->
                            CustomTabsLauncher
                                .forContext(ctx)
                                .openUrl(
                                    Uri.parse(faqResult.url)
                                )

                            analytics.trackInteractionWithParams(
                                getString(R.string.analytics_search_clicked_on_search_results,
                                    faqResult.title,
                                    getString(R.string.analytics_search_help)),
                                mapOf(
                                    getString(R.string.analytics_search_term_key) to
                                        binding?.searchField?.text.toString()
                                )
                            )
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Copies the whole group into an ArrayList for the bundle, so the next screen gets every
     * result, not just the three shown, together with the current search term.
     */
    private fun createSeeAllListener(listOfSearchResults: List<SearchResult>): DebouncedClickListener {
        return DebouncedClickListener {
            val seeAllItemsIntentBundle = Bundle()
            val searchResultItemList = ArrayList(listOfSearchResults)
            seeAllItemsIntentBundle.putParcelableArrayList(
                "SEE_ALL_SEARCH_ITEMS", searchResultItemList)
            seeAllItemsIntentBundle.putString("SEARCH_TERM", binding?.searchField?.text.toString())
            BaseNavigator.obtainFromFragment(this@SearchFragment,
                seeAllItemsIntentBundle).navigate()
            analytics.trackInteractionWithParams(
                getString(R.string.analytics_search_see_all),
                mapOf(
                    getString(R.string.analytics_search_term_key) to
                        binding?.searchField?.text.toString()
                )
            )
        }
    }

    // Service response receiver:
    private fun setupReceivers() {
        // Registered in onCreate, before the view exists, and tied to the fragment lifecycle;
        // while binding is null the UI calls below reach no views. A failed response or an intent
        // without the extra hides results; a successful response without a payload changes
        // nothing.
        context?.let { ctx ->
            LifecycleAwareBroadcastReceiver(
                lifecycle,
                ctx,
                "AppSearchRequest"
            ) { _, intent ->

                intent?.getParcelableExtra<ApiResponse<*>>("AppSearchRequest")
                    ?.also { apiResponse ->
                        if (apiResponse.response?.isSuccess == true) {
                            (apiResponse.payload as JalroTixPayloadResponse?)?.payload?.let { payload ->
                                showResults(payload.results)
                            }
                        } else {
                            hideResults()
                        }
                    }
                    ?: hideResults()
            }
        }
    }

    /**
     * Loads thirteen phrases for the placeholder rotator, which is only created when both a
     * context and the placeholder view exist.
     */
    private fun setupPhraseHints() {
        val phraseText = listOf(
            getString(R.string.app_search_phrase_text_1),
            getString(R.string.app_search_phrase_text_2),
            getString(R.string.app_search_phrase_text_3),
            getString(R.string.app_search_phrase_text_4),
            getString(R.string.app_search_phrase_text_5),
            getString(R.string.app_search_phrase_text_6),
            getString(R.string.app_search_phrase_text_7),
            getString(R.string.app_search_phrase_text_8),
            getString(R.string.app_search_phrase_text_9),
            getString(R.string.app_search_phrase_text_10),
            getString(R.string.app_search_phrase_text_11),
            getString(R.string.app_search_phrase_text_12),
            getString(R.string.app_search_phrase_text_13)
        )

        phraseHintRotator = context?.let { ctx ->
                binding?.placeholderText?.let {
                    SearchPlaceholderAnimator(ctx, it, phraseText)}
            }
    }

    /**
     * Debounces search requests by 300ms while the user types.
     */
    private fun setupSearchDebounce() {
        // The callback runs after 300 ms with the latest text; empty text hides results instead of
        // searching. The returned pair supplies the trigger and the clear handler.
        phraseTextHelper.debounce(300L) { searchText: String ->
            if(searchText.isNotEmpty()) { performSearch(searchText) } else hideResults()
        }.also { debounced ->
            onSearchTextChanged = debounced.first
            onSearchCleared = debounced.second
        }
    }

    private fun setupSearchField() {
        // Caps input at 132 characters and routes editor actions to onEditorAction.
        searchField?.hint = getString(R.string.app_search)
        searchField?.showKeyboard()
        searchField?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(132))
        searchField?.setOnEditorActionListener { v, actionId, e -> onEditorAction(v, actionId, e) }
        searchField?.addTextWatcher(this@SearchFragment)
    }

    /**
     * Any editor action only hides the keyboard and drops focus, returning true to consume it;
     * searches start from text changes, not from this action.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?) : Boolean {
        searchField?.hideKeyboard()
        searchField?.clearFocus()
        return true
    }

    /**
     * Each edit first updates the placeholder, then validates the text and possibly searches.
     */
    override fun afterTextChanged(editable: Editable?) {
        editable?.let { e ->
            updateHintVisibility(editable)
            processQuery(editable)
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        // Ignore.
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Ignore; provided by afterTextChanged & editable.
    }

    /**
     * Empty text starts the rotating placeholder; any text hides it.
     */
    private fun updateHintVisibility(editable: Editable) {
        if (editable.isEmpty()) phraseHintRotator?.start() else phraseHintRotator?.hide()
    }

    private fun processQuery(editable: Editable) {
        // Keeps the cursor at the end of the text after every edit.
        searchField?.setSelection(editable.length)

        // Whitespace doesn't count towards the minimum query length.
        val filteredQuery  = editable.filterNot { it.isWhitespace() }.toString()

        // Fewer than three non-whitespace characters: non-empty text shows the minimum-length
        // message and empty text clears it; either way old results are hidden and no search runs.
        // Example: "a b" counts 2 and shows the message.
        if(!(filteredQuery.length >= 3)) {
            if(editable.isNotEmpty()) {
                hideResults()
                showMessage(View.VISIBLE,
                    getString(R.string.app_search_minimum_character))
            } else {
                // empty input clears the message.
                hideResults(); showMessage(View.GONE, "")
            }
            return
        }

        // Length is checked again after normalizing, since stripping symbols can shorten the
        // query. Example: "a-b-c" counts 5, becomes "abc" and is searched; "!!!" counts 3, becomes
        // "" and shows no results.
        val trimmedQuery = normalizeQuery(editable).lowercase()
        val canTriggerSearch = trimmedQuery.isNotEmpty() && trimmedQuery.length >= 3
        when (canTriggerSearch) {
            true -> onSearchTextChanged(trimmedQuery)
            false -> {
                hideResults()
                showNoResults()
            }
        }

    }

    /**
     * Trims, removes every character other than ASCII letters, digits and space, then trims again
     * so edge spaces left by removed symbols go. Example: " hi!  there? " becomes "hi  there",
     * keeping the inner double space.
     */
    private fun normalizeQuery(editable: Editable) = editable.toString().trim().run {
        when (invalidCharsRegex.containsMatchIn(this)) {
            true -> invalidCharsRegex.replace(this,"").trim()
            false -> this
        }
    }

    /**
     * Hides bottom navigation while this screen is visible and restarts the placeholder only when
     * the field is empty.
     */
    override fun onResume() {
        super.onResume()
        hideBottomNavigationView(true)
        if (binding?.searchField?.text.toString().isEmpty()) phraseHintRotator?.start()
    }

    /**
     * Restores bottom navigation and hides the placeholder when leaving the screen.
     */
    override fun onPause() {
        super.onPause()
        hideBottomNavigationView(false)
        phraseHintRotator?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Logs the page view and an empty search-term task, then wires the field, the debounce
     * handlers and the placeholder, all of which need the binding created in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackPage(getString(R.string.analytics_search_page))
        analytics.trackTask(mapOf(
            getString(R.string.analytics_search_term_key) to
                ""
        ))
        setupToolbar()
        setupSearchField()
        setupSearchDebounce()
        setupPhraseHints()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is set up once per fragment instance rather than per view, so it follows
        // the fragment lifecycle.
        setupReceivers()
    }

    override fun onDestroy() {
        super.onDestroy()
        onSearchCleared()
    }

    /**
     * Calls the clear handler, stops and drops the rotator and clears binding; after this the view
     * getters return null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onSearchCleared()
        phraseHintRotator?.stop()
        phraseHintRotator = null
        binding = null
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
