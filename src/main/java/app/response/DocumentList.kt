/*
 * Builds a list of Document2 objects from the "documents" array of a JSON response and carries
 * that list through a Parcel. The list is either filled by populateFromJson or rebuilt by the
 * Parcel constructor.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper.getJsonArray
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

class DocumentList() : JsonPayload, Parcelable {
    internal var documents = ArrayList<Document2>()

    constructor(parcel: Parcel) : this() {
        // readList needs Document2's class loader to rebuild the Parcelable elements that
        // writeList stored.
        parcel.readList(documents, Document2::class.java.classLoader)
    }

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        val jsonArray = getJsonArray(json, "documents")
        val length = jsonArray.length()
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array; a field missing from an entry becomes null in its Document2.
        for (i in 0 until length) {
            val jsonObject = jsonArray.optJSONObject(i)
            if (null != jsonObject) {
                val document = Document2(
                    getStringOrDefault(jsonObject, "id", null),
                    getStringOrDefault(jsonObject, "description", null),
                    getIntegerOrDefault(jsonObject, "version", null),
                    getStringOrDefault(jsonObject, "url", null),
                    getStringOrDefault(jsonObject, "documentType", null),
                    getStringOrDefault(jsonObject, "documentCode", null),
                    getStringOrDefault(jsonObject, "documentCategory", null),
                    getStringOrDefault(jsonObject, "documentDescription", null)
                )
                // Appends rather than replaces, so a second call on the same instance adds every
                // entry again.
                documents.add(document)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(documents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentList> {
        override fun createFromParcel(parcel: Parcel): DocumentList {
            return DocumentList(parcel)
        }

        override fun newArray(size: Int): Array<DocumentList?> {
            return arrayOfNulls(size)
        }
    }
}
