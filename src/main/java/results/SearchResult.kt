package results

import android.os.Parcelable
import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One result of the app search, grouped by its [type] in the search response.
 */
sealed class SearchResult(val type: SearchResultType) : Parcelable {
    abstract val title: String?

    companion object {
        /**
         * The result described by one entry of the search response, or null for a type the app
         * does not know.
         */
        fun fromJson(json: JSONObject): SearchResult? {
            val title = JsonParseHelper.getStringOrDefault(json, "Title", null)
            return when (JsonParseHelper.getStringOrDefault(json, "Type", null)) {
                SearchResultType.APP_ACTION.name ->
                    AppActionSearchResult(title, JsonParseHelper.getStringOrDefault(json, "DeepLink", null))
                SearchResultType.APP_FAQ.name ->
                    FaqSearchResult(title, JsonParseHelper.getStringOrDefault(json, "Url", null))
                else -> null
            }
        }
    }
}

/**
 * An action of the app, opened through the deep link router.
 */
@Parcelize
data class AppActionSearchResult(override val title: String?, val deepLink: String?) :
    SearchResult(SearchResultType.APP_ACTION)

/**
 * A help article, opened at its web address.
 */
@Parcelize
data class FaqSearchResult(override val title: String?, val url: String?) :
    SearchResult(SearchResultType.APP_FAQ)
