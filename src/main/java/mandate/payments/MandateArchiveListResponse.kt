/*
 * Builds the archived mandates list. The response holds groups, each with an "ArchivedCategory"
 * label and an inner "List" of mandates. populateFromJson walks both levels, turning each inner
 * object into a MandatePayment and each group into a MandateArchiveList. The Parcel methods send
 * the groups as a count followed by each group, so the read side depends on that count.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandateArchiveList
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import transfer.ArchivedCategory
import org.json.JSONObject
import payments.ApiResponse

class MandateArchiveListResponse(
    val archiveLists: MutableList<MandateArchiveList> = mutableListOf()
) : Result(), Parcelable {
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        val responseList = JsonParseHelper.getJsonArray(json, "MandateArchiveList")

        for (i in 0 until responseList.length()) {
            // The outer loop runs over groups. An entry that is not an object is skipped, so the
            // groups after it move up one position in archiveLists.
            val obj = responseList.optJSONObject(i)
            obj?.let {
                val mandateArchiveList = MandateArchiveList()
                val listOfMandates = mutableListOf<MandatePayment>()
                val innerList = JsonParseHelper.getJsonArray(obj, "List")
                val type = JsonParseHelper.getStringOrEmpty(obj, "ArchivedCategory")

                // The inner loop collects this group's mandates and skips non-object entries in
                // the same way. An empty inner array still yields a group, with an empty list.
                for (innerCount in 0 until innerList.length()) {
                    val paymentObj = innerList.optJSONObject(innerCount)
                    paymentObj?.let {
                        val mandateGuidId = JsonParseHelper.getStringOrEmpty(it, "MandateGuid")
                        val creditorName = JsonParseHelper.getStringOrEmpty(it, "CreditorName")
                        val mandateDescription = JsonParseHelper.getStringOrEmpty(it, "MandateDescription")
                        val paymentFrequency = JsonParseHelper.getStringOrEmpty(it, "PaymentFrequency")
                        // optBoolean returns false when the key is absent or cannot be read as a
                        // boolean, so a missing "CanViewDetail" reads as false.
                        val canViewDetail = paymentObj.optBoolean("CanViewDetail")
                        val archiveDate = JsonParseHelper.getStringOrEmpty(it, "ArchiveDate")
                        listOfMandates.add(MandatePayment(
                                mandateGuid = mandateGuidId,
                                creditorName = creditorName,
                                mandateDescription = mandateDescription,
                                paymentFrequency = paymentFrequency,
                                canViewDetail = canViewDetail,
                                archiveDate = archiveDate))
                    }
                }
                // The list and category are set only after the inner loop, so each group is
                // complete before it is added.
                mandateArchiveList.list = listOfMandates
                // The category comes from the label text through ArchivedCategory.fromLabel.
                mandateArchiveList.archivedCategory = ArchivedCategory.fromLabel(type)

                archiveLists.add(mandateArchiveList)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Groups are written as their count followed by each group. Three groups become 3 and then
        // three parcelables, and createFromParcel reads the count first to bound its loop.
        writeInt(archiveLists.size)
        archiveLists.forEach { writeParcelable(it, flags) }
    }

    class ArchiveListCreator : Parcelable.Creator<MandateArchiveListResponse> {
        override fun createFromParcel(parcel: Parcel): MandateArchiveListResponse {
            val arrayList = mutableListOf<MandateArchiveList>()
            parcel.run {
                val flagSize = readInt()
                // Each group is read with this class's class loader, which must be able to load
                // MandateArchiveList.
                for (i in 0 until flagSize) arrayList.add(readParcelable(MandateArchiveListResponse::class.java.classLoader))
            }
            return MandateArchiveListResponse(arrayList)
        }

        override fun newArray(size: Int): Array<MandateArchiveListResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MandateArchiveListResponse> = ArchiveListCreator()
    }
}
