/*
 * Builds the ms.SubscribeMessagingEvents message: fillBody fills the inherited body with dialogId,
 * conversationId and fromSeq when present, then nests it under "body" in obj. SubscribeResponse
 * wraps the reply JSON.
 */
package app.update

import org.json.JSONException
import org.json.JSONObject
import response.BaseResponse

class SubscribeMessagingEvents(
    private val conversationId: String,
    private val dialogId: String,
    private val fromSeq: Int?
) : ConversationMessage() {
    private val eventName: String = "ms.SubscribeMessagingEvents"

    override fun getEventName(): String = eventName

    @Throws(JSONException::class)
    override fun fillBody(obj: JSONObject?) {
        body?.put("dialogId", dialogId)
        body?.put("conversationId", conversationId)
        fromSeq?.let { body?.put("fromSeq", it) } // Only add fromSeq if it's not null
        obj?.put("body", body)
    }

    class SubscribeResponse(val obj: JSONObject) : BaseResponse<Unit>(obj)
}
