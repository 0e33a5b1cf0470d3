/*
 * Holds the details of an accepted product: its reprice type, next-steps copy, name, interest
 * rate, effective date, a customer reference and repayment amounts keyed by period.
 * populateFromJson fills these after the base Result parsing. writeToParcel and the nested creator
 * share one field order. In that order the two object-typed fields and the repayment map carry a
 * 0/1 presence flag, while the strings and the rate are written directly.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable
import app.loan2.RepriceType
import app.loan2.VariableOfferAcceptedCopy as VariableOfferAccepted
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import java.math.BigDecimal

class ProductDetails(
    repriceType: RepriceType? = null,
    nextStepsContent: VariableOfferAccepted? = null,
    productName: String? = null,
    interestRate: BigDecimal? = null,
    effectiveDate: String? = null,
    customerReferenceNumber: String? = null,
    periodicRepayments: Map<String, BigDecimal>? = null
) : Result() {
    var repriceType: RepriceType? = repriceType
        private set
    var nextStepsContent: VariableOfferAccepted? = nextStepsContent
        private set
    var productName: String? = productName
        private set
    var interestRate: BigDecimal? = interestRate
        private set
    var effectiveDate: String? = effectiveDate
        private set
    /**
     * Has no getter, so it is only set by parsing or by the constructor and is carried through the
     * Parcel.
     */
    private var customerReferenceNumber: String? = customerReferenceNumber
    var periodicRepayments: Map<String, BigDecimal>? = periodicRepayments
        private set

    /**
     * Next-steps copy is built only when DynamicContent is a JSON object, from its NextSteps
     * string. InterestRate and each repayment value go through JsonParseHelper.getBigDecimal,
     * while the other fields are plain strings that default to null.
     */
    override fun populateFromJson(jsonObject: JSONObject, response: ApiResponse) {
        super.populateFromJson(jsonObject, response)

        // ProductRepriceType
        repriceType = RepriceType.fromName(
            JsonParseHelper.getStringOrDefault(jsonObject, "ProductRepriceType", null)
        )

        // DynamicContent.NextSteps
        nextStepsContent = jsonObject.optJSONObject("DynamicContent")?.let { dynamicContent ->
            VariableOfferAccepted(
                JsonParseHelper.getStringOrDefault(dynamicContent, "NextSteps", null)
            )
        }

        // ProductName
        productName = JsonParseHelper.getStringOrDefault(jsonObject, "ProductName", null)

        // InterestRate
        interestRate = JsonParseHelper.getBigDecimal(jsonObject, "InterestRate")

        // EffectiveDate
        effectiveDate = JsonParseHelper.getStringOrDefault(jsonObject, "EffectiveDate", null)

        // CustomerReferenceNumber
        customerReferenceNumber = JsonParseHelper.getStringOrDefault(jsonObject, "CustomerReferenceNumber", null)

        // PeriodicRepayments
        periodicRepayments = jsonObject.optJSONObject("PeriodicRepayments")?.let { periodicRepaymentsObject ->
            periodicRepaymentsObject.keys().asSequence()
                .mapNotNull { key ->
                    val value = JsonParseHelper.getBigDecimal(periodicRepaymentsObject, key)
                    // Entries for which getBigDecimal returns null are dropped, so the map can
                    // hold fewer entries than the JSON object. toMap keeps the keys in their
                    // iteration order.
                    value?.let { Pair(key, it) }
                }
                .toMap()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (repriceType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(repriceType!!.name)
        }

        if (nextStepsContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nextStepsContent!!.writeToParcel(dest, flags)
        }

        // Nullable strings and the BigDecimal are written without a flag because writeString and
        // writeSerializable accept null and the matching reads return it.
        dest.writeString(productName)
        dest.writeSerializable(interestRate)
        dest.writeString(effectiveDate)
        dest.writeString(customerReferenceNumber)

        if (periodicRepayments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Writes the entry count, then the key-value pairs; for example, two periods write 1,
            // 2, key, amount, key, amount.
            dest.writeInt(periodicRepayments!!.size)
            for ((key, value) in periodicRepayments!!) {
                dest.writeString(key)
                dest.writeSerializable(value)
            }
        }
    }

    class ProductDetailsCreator : Parcelable.Creator<ProductDetails> {
        override fun createFromParcel(source: Parcel): ProductDetails {
            val repType = if (source.readInt() == 0) null else RepriceType.valueOf(source.readString()!!)
            val nextSteps = if (source.readInt() == 0) null else VariableOfferAccepted.CREATOR.createFromParcel(source)
            val prodName = source.readString()
            // Read as nullable because a null interestRate was serialized as null.
            val rate = source.readSerializable() as BigDecimal?
            val effDate = source.readString()
            val refNumber = source.readString()

            val repayments: Map<String, BigDecimal>? = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                // LinkedHashMap keeps the pairs in the order they were written, which is the map's
                // order on the writing side.
                LinkedHashMap<String, BigDecimal>(size).apply {
                    repeat(size) {
                        // Keys and values are read as non-null because the map type admits neither
                        // null keys nor null values on the writing side.
                        put(source.readString()!!, source.readSerializable() as BigDecimal)
                    }
                }
            }

            return ProductDetails(repType, nextSteps, prodName, rate, effDate, refNumber, repayments)
        }

        override fun newArray(size: Int): Array<ProductDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductDetails> by ProductDetailsCreator()
}
