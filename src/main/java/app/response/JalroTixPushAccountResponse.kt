/*
 * Collects MdesPushMethod entries from the "PushMethods" array of a JSON reply and carries them
 * through an Android Parcel as a count followed by each entry. webPushMethodName picks the URL of
 * the WEB-type method, and equality and hashing rest on the method list alone.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.transaction.MdesPushMethod
import app.transaction.PushMethodType
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixPushAccountResponse(
    val pushMethods: MutableList<MdesPushMethod> = ArrayList()
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
            // Entries are appended to the current list, so any methods already present are kept;
            // optJSONObject skips array slots that are not JSON objects.
            JsonParseHelper.getJsonArray(jsonObject, "PushMethods").let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    jsonArray.optJSONObject(i)?.let { pushMethods.add(MdesPushMethod(jsonObject = it)) }
                }
            }
    }

    /**
     * singleOrNull gives null when there is no WEB method or more than one, so two WEB entries
     * yield null rather than the first URL.
     */
    val webPushMethodName: String?
        get() = pushMethods.asSequence()
                .filter { it.pushMethodType == PushMethodType.WEB }
                .singleOrNull()?.url

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JalroTixPushAccountResponse) return false

        if (pushMethods != other.pushMethods) return false

        return true
    }

    override fun hashCode(): Int {
        return pushMethods.hashCode()
    }

    override fun toString(): String {
        return "JalroTixPushAccountResponse(pushMethods=$pushMethods)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The count goes first so the creator knows how many entries to read back.
            writeInt(pushMethods.size)
            pushMethods.forEach { it.writeToParcel(this, flags) }
        }
    }

    class JalroTixPushAccountCreator : Parcelable.Creator<JalroTixPushAccountResponse> {
        override fun createFromParcel(source: Parcel) =
                with(source) {
                    val size = readInt()
                    val items = ArrayList<MdesPushMethod>(size)
                    for (i in 0 until size) {
                        // Entries are read in the order writeToParcel wrote them; a count of 3
                        // reads three MdesPushMethod objects before the response is built.
                        items += MdesPushMethod.CREATOR.createFromParcel(this)
                    }
                    JalroTixPushAccountResponse(items)
                }

        override fun newArray(size: Int): Array<out JalroTixPushAccountResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixPushAccountResponse> = JalroTixPushAccountCreator()
    }
}
