/*
 * Collects a mandate's action history. populateFromJson reads the "ActionHistoryResponse" object,
 * keeps its paging block and turns each entry of its details list into an ActionHistoryItem made
 * of date, time, title and description strings. Unlike the other responses in this package, it is
 * not Parcelable.
 */
package mandate.payments

import app.response.Result
import app.util.JsonParseHelper
import transfer.ActionHistoryItem
import org.json.JSONObject
import payments.ApiResponse
import payments.PagingInfo

class MandateActionHistory(val actionHistory: MutableList<ActionHistoryItem> = mutableListOf(),
var pagingData: PagingInfo? = null) : Result() {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        val responseJson = json.getJSONObject("ActionHistoryResponse")
        val responseList = JsonParseHelper.getJsonArray(responseJson, "MandateActionHistoryDetailsList")

        // PagingInfo receives the raw "PagingData" object, which optJSONObject gives as null when
        // it is absent.
        pagingData = PagingInfo(responseJson.optJSONObject("PagingData"))

        for (index in 0 until responseList.length()) {
            val obj = responseList.optJSONObject(index)
            val actionHistoryItem = ActionHistoryItem(
                    JsonParseHelper.getStringOrEmpty(obj, "Date"),
                    JsonParseHelper.getStringOrEmpty(obj, "Time"),
                    JsonParseHelper.getStringOrEmpty(obj, "Title"),
                    JsonParseHelper.getStringOrEmpty(obj, "Description"))
            // Items are appended, so a second populateFromJson call adds to the earlier entries
            // instead of replacing them.
            actionHistory.add(actionHistoryItem)
        }
    }
}
