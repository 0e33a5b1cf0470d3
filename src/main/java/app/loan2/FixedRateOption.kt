/*
 * Describes one fixed-rate loan option, built from a JSON object or a Parcel. The JSON constructor
 * reads strings, decimals, an optional integer term and a PeriodicRepayments map. writeToParcel
 * and FixedRateOptionCreator.createFromParcel use the same field order, with presence flags ahead
 * of the nullable term and the map.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.util.JsonParseHelper
import java.math.BigDecimal
import org.json.JSONObject

data class FixedRateOption(
    var productKey: String? = null,
    var productName: String? = null,
    var interestRate: BigDecimal? = null,
    var interestRateName: String? = null,
    var rollToRate: BigDecimal? = null,
    var rollToReferenceRate: BigDecimal? = null,
    var referenceRateName: String? = null,
    var fixedRateTerm: Int? = null,
    var periodicRepayments: Map<String, BigDecimal>? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FixedRateOption> = FixedRateOptionCreator()
    }

    /**
     * A null json leaves every property at its null default.
     */
    constructor(json: JSONObject?) : this() {
        json?.also {
            productKey = JsonParseHelper.getStringOrDefault(json, "ProductKey", null)
            productName = JsonParseHelper.getStringOrDefault(json, "ProductName", null)
            interestRate = JsonParseHelper.getBigDecimal(json, "InterestRate")
            interestRateName = JsonParseHelper.getStringOrDefault(json, "InterestRateName", null)
            rollToRate = JsonParseHelper.getBigDecimal(json, "RollToRate")
            rollToReferenceRate = JsonParseHelper.getBigDecimal(json, "RollToReferenceRate")
            referenceRateName = JsonParseHelper.getStringOrDefault(json, "ReferenceRateName", null)
            // Null is the default passed here, so the term can stay null rather than becoming
            // zero.
            fixedRateTerm = JsonParseHelper.getIntegerOrDefault(json, "FixedRateTerm", null)

            val jo = json.optJSONObject("PeriodicRepayments")
            periodicRepayments = if (jo != null) {
                val keys = jo.keys()
                // Values the helper returns as null are dropped. An empty PeriodicRepayments
                // object gives an empty map, and a missing or non-object one gives null through
                // optJSONObject.
                keys.asSequence().mapNotNull { key ->
                    JsonParseHelper.getBigDecimal(jo, key)?.let { key to it }
                }
                    .toMap()
            }
            else null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productKey)
        out.writeString(productName)
        out.writeSerializable(interestRate)
        out.writeString(interestRateName)
        out.writeSerializable(rollToRate)
        out.writeSerializable(rollToReferenceRate)
        out.writeString(referenceRateName)

        // A null Int cannot go through writeInt, so a 1 flag precedes the value: a term of 5
        // writes 1 then 5, while a null term writes only 0.
        fixedRateTerm?.also {
            out.writeInt(1)
            out.writeInt(fixedRateTerm!!)
        } ?: out.writeInt(0)

        // The layout is flag, size, then key/value pairs; for example, {"Monthly": 1200} writes 1,
        // 1, "Monthly", 1200.
        periodicRepayments?.also { map ->
            out.writeInt(1)
            out.writeInt(map.size)
            map.forEach {
                out.writeString(it.key)
                out.writeSerializable(it.value)
            }
        } ?: out.writeInt(0)
    }

    class FixedRateOptionCreator : Creator<FixedRateOption> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): FixedRateOption =
            FixedRateOption().apply {
                productKey = source.readString()
                productName = source.readString()
                interestRate = source.readSerializable() as BigDecimal?
                interestRateName = source.readString()
                rollToRate = source.readSerializable() as BigDecimal?
                rollToReferenceRate = source.readSerializable() as BigDecimal?
                referenceRateName = source.readString()
                // Reads the flag first; only a nonzero flag means a term integer follows,
                // mirroring the write side.
                fixedRateTerm = if (source.readInt() != 0) source.readInt() else null
                // Rebuilds the map in parcel order; the unchecked cast assumes the writer stored
                // only String keys and BigDecimal values.
                periodicRepayments = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val map = LinkedHashMap<String?, Any?>(size)
                    (0..<size).forEach { _ ->
                        map[source.readString()] = source.readSerializable()
                    }
                    map as Map<String, BigDecimal>
                }
                else null
            }

        /**
         * Lets the framework allocate an array of the requested size when unparcelling arrays of
         * this class.
         */
        override fun newArray(size: Int): Array<out FixedRateOption?> = arrayOfNulls(size)
    }
}
