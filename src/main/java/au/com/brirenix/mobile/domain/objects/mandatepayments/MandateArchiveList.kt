/*
 * Groups MandatePayment entries under an optional ArchivedCategory and packs both into a Parcel.
 * writeToParcel puts a 0/1 presence flag in front of each field, and the creator behind CREATOR
 * decodes in the same sequence, so both sides must change together.
 */
package au.com.brirenix.mobile.domain.objects.mandatepayments

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import transfer.ArchivedCategory

@Keep
data class MandateArchiveList(
    var archivedCategory: ArchivedCategory? = null,
    // List of archived mandates
    var list: List<MandatePayment>? = null
) : Parcelable {

    class MandateArchiveListCreator : Parcelable.Creator<MandateArchiveList> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            MandateArchiveList(
                when (readInt()) {
                    0 -> null
                    else -> {
                        ArchivedCategory.valueOf(readString()!!)
                    }
                },
                if (readInt() != 0) ArrayList<MandatePayment?>().apply {
                    for (i in 0 until readInt()) add(readParcelable<MandatePayment>(
                        MandateArchiveList::class.java.classLoader
                    )
                    )
                } as List<MandatePayment> else null
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MandateArchiveList>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MandateArchiveList> = MandateArchiveListCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        this@MandateArchiveList.archivedCategory.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeString(it.name)
            }
        }

        this@MandateArchiveList.list.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                // The count goes ahead of the items so the reader knows how many readParcelable
                // calls to make.
                writeInt(it.size)
                for (mandatePayment in it) {
                    writeParcelable(mandatePayment, flags)
                }
            }
        }
     }
}
