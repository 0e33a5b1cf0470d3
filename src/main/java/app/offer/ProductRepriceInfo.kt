/*
 * Holds the result of a reprice request: the reprice type, acceptance page copy and a customer
 * reference number. populateFromJson parses these after the base Result parsing. writeToParcel and
 * the nested creator agree on a layout of flag-prefixed reprice type and copy, followed by a plain
 * nullable string.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable
import app.loan2.FixedAcceptanceCopy
import app.loan2.RepriceType
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class ProductRepriceInfo(
    repriceType: RepriceType? = null,
    dynamicContent: FixedAcceptanceCopy? = null,
    customerReferenceNumber: String? = null
) : Result() {
    var repriceType: RepriceType? = repriceType
        private set
    var dynamicContent: FixedAcceptanceCopy? = dynamicContent
        private set
    /**
     * Private with no getter; it is only parsed, passed to the constructor and written to the
     * Parcel.
     */
    private var customerReferenceNumber: String? = customerReferenceNumber

    override fun populateFromJson(jsonObject: JSONObject, response: ApiResponse) {
        super.populateFromJson(jsonObject, response)

        // Parse ProductRepriceType
        repriceType = RepriceType.fromName(
            JsonParseHelper.getStringOrDefault(jsonObject, "ProductRepriceType", null)
        )

        // Parse DynamicContent
        val dynamicJson = jsonObject.optJSONObject("DynamicContent")
        // Built only when DynamicContent is a JSON object; each of its four strings defaults to
        // null independently of the others.
        dynamicContent = dynamicJson?.let { json ->
            FixedAcceptanceCopy().apply {
                pageTitle = JsonParseHelper.getStringOrDefault(json, "PageTitle", null)
                pageHeader = JsonParseHelper.getStringOrDefault(json, "PageHeader", null)
                intro = JsonParseHelper.getStringOrDefault(json, "Intro", null)
                nextSteps = JsonParseHelper.getStringOrDefault(json, "NextSteps", null)
            }
        }

        // Parse CustomerReferenceNumber
        customerReferenceNumber = JsonParseHelper.getStringOrDefault(jsonObject, "CustomerReferenceNumber", null)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is a flag plus the name, then a flag plus the FixedAcceptanceCopy, then the
     * reference string; the creator reads in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (repriceType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(repriceType!!.name)
        }

        if (dynamicContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dynamicContent!!.writeToParcel(dest, flags)
        }

        dest.writeString(customerReferenceNumber)
    }

    class ProductRepriceInfoCreator : Parcelable.Creator<ProductRepriceInfo> {
        override fun createFromParcel(source: Parcel): ProductRepriceInfo {
            // Kotlin evaluates these arguments left to right, which keeps the reads in write
            // order; reordering the constructor parameters would misread the Parcel.
            return ProductRepriceInfo(
                if (source.readInt() == 0) null else RepriceType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else FixedAcceptanceCopy.CREATOR.createFromParcel(source),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductRepriceInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductRepriceInfo> by ProductRepriceInfoCreator()
}
