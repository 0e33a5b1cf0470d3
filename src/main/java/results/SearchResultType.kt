package results

/**
 * The kinds of app search result: an action of the app (opened by its deep link) or a help
 * article (opened in the browser). The names are the "Type" values of the search response.
 */
enum class SearchResultType {
    APP_ACTION,
    APP_FAQ
}
