package app.items

import json.JsonElement
import payload.RequestBody2

class JsonRequestBody(private val jsonObject: JsonElement) : RequestBody2 {
    override fun getContentType(): String {
        return "application/json"
    }

    /**
     * Repeatable because get() re-serializes the same element on every call.
     */
    override fun isRepeatable(): Boolean {
        return true
    }

    override fun get(): String {
        return jsonObject.toString()
    }
}
