/*
 * Carries one document's metadata as read-only nullable fields and moves it through a Parcel.
 * writeToParcel and DocumentCreator must list the fields in the same order, because a Parcel holds
 * values by position only.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable

open class Document2(
    val id: String?,
    val description: String?,
    val version: Int?,
    val url: String?,
    val documentType: String?,
    val documentCode: String?,
    val documentCategory: String?,
    val documentDescription: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(description)
        // A Parcel int cannot hold null, so version is sent as a presence flag followed by the
        // value: 3 writes 1 then 3, and null writes just 0.
        out.writeInt(version?.let { 1 } ?: 0)
        version?.let { out.writeInt(it) }
        out.writeString(url)
        out.writeString(documentType)
        out.writeString(documentCode)
        out.writeString(documentCategory)
        out.writeString(documentDescription)
    }

    class DocumentCreator : Parcelable.Creator<Document2> {
        override fun createFromParcel(parcel: Parcel): Document2 {
            return Document2(parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Document2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Document2> = DocumentCreator()
    }
}
