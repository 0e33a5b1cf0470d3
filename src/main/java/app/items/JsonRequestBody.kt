package app.items

import json.JsonElement
import body.RequestBody2

class JsonRequestBody(private val jsonObject: JsonElement) : RequestBody2 {
    override fun getContentType(): String {
        return "application/json"
    }

    /**
     * A String body: get() re-serializes the same element on every call.
     */
    override fun isStringBody(): Boolean {
        return true
    }

    override fun get(): String {
        return jsonObject.toString()
    }
}
