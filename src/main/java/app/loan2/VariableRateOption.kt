/*
 * Models a variable-rate product option with its rates and a map of repayment amounts keyed by the
 * JSON keys, built from a JSON object or from a Parcel. Rates are BigDecimal and are parceled with
 * writeSerializable, and strings with writeString, in the order of the constructor's parameters.
 * The repayment map uses the same flag, size and entries layout as the other copy classes, with
 * each entry written as key, then amount.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import java.math.BigDecimal

data class VariableRateOption(var productKey: String? = null,
                            var productName: String? = null,
                            var referenceRate: BigDecimal? = null,
                            var referenceRateName: String? = null,
                            var offeredRate: BigDecimal? = null,
                            var discountFromRefRate: BigDecimal? = null,
                            var loanPurpose: String? = null,
                            var periodicRepayments: Map<String, BigDecimal>? = null): Parcelable
{
    // A null JSON object leaves every field at its null default.
    constructor(json: JSONObject?): this() {
        if (json != null) {
            productKey = JsonParseHelper.getStringOrDefault(json, "ProductKey", null)
            productName = JsonParseHelper.getStringOrDefault(json, "ProductName", null)
            referenceRate = JsonParseHelper.getBigDecimal(json, "ReferenceRate")
            referenceRateName = JsonParseHelper.getStringOrDefault(json, "ReferenceRateName", null)
            offeredRate = JsonParseHelper.getBigDecimal(json, "OfferedRate")
            discountFromRefRate = JsonParseHelper.getBigDecimal(json, "DiscountFromRefRate")
            loanPurpose = JsonParseHelper.getStringOrDefault(json, "LoanPurpose", null)
            // optJSONObject yields null when PeriodicRepayments is absent or not an object, which
            // leaves the map null rather than empty; otherwise toMap keeps the order that keys()
            // returned, so two amount keys give a two-entry map in that order.
            json.optJSONObject("PeriodicRepayments")?.let { repaymentsJson ->
                // Keys without a parsable amount are left out
                periodicRepayments = repaymentsJson.keys().asSequence().mapNotNull { key ->
                    JsonParseHelper.getBigDecimal(repaymentsJson, key)?.let {
                        Pair(key, it)
                    }
                }.toMap()
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.productKey)
        out.writeString(this.productName)
        // writeSerializable accepts null, so a missing rate round-trips as null through
        // readSerializable.
        out.writeSerializable(this.referenceRate)
        out.writeString(this.referenceRateName)
        out.writeSerializable(this.offeredRate)
        out.writeSerializable(this.discountFromRefRate)
        out.writeString(this.loanPurpose)
        // For two entries the layout is 1, 2, key1, amount1, key2, amount2, and a null map is just
        // 0.
        periodicRepayments.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { (key, value) ->
                    out.writeString(key)
                    out.writeSerializable(value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariableRateOption> = VariableRateOptionCreator()
    }

    class VariableRateOptionCreator: Parcelable.Creator<VariableRateOption> {
        override fun createFromParcel(parcel: Parcel): VariableRateOption {
            return VariableRateOption(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // A LinkedHashMap sized to the count keeps the entries in the order they were
                    // written, so the rebuilt map iterates in the same order.
                    LinkedHashMap<String?, BigDecimal?>(size).also { map ->
                        (0 until size).forEach { _ ->
                            map[parcel.readString()] = parcel.readSerializable() as BigDecimal?
                        }
                    } as Map<String, BigDecimal>
                })
        }

        override fun newArray(size: Int): Array<out VariableRateOption?> {
            return arrayOfNulls(size)
        }

    }
}
