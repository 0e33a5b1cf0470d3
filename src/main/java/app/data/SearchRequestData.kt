package app.data

import android.os.Parcelable
import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import results.SearchResult

/**
 * The app search results, one list a group ("Results": an array of arrays); a group holds results
 * of one type. Entries of unknown types and groups left empty are dropped.
 */
@Parcelize
class SearchRequestData(val results: List<List<SearchResult>>) : Parcelable {

    constructor(json: JSONObject) : this(
        JsonParseHelper.getJsonArray(json, "Results").let { groups ->
            (0 until groups.length()).mapNotNull { i ->
                groups.optJSONArray(i)?.let { group ->
                    (0 until group.length()).mapNotNull { j -> group.optJSONObject(j)?.let { SearchResult.fromJson(it) } }
                }?.takeIf { it.isNotEmpty() }
            }
        }
    )
}
