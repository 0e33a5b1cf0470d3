/*
 * Holds one loan product's default-rate figures, built either from a JSON object or from a Parcel.
 * The JSON constructor fills each field from its key and turns the PeriodicRepayments object into
 * a map of decimals. writeToParcel and DefaultRateCreator.createFromParcel must handle the fields
 * in exactly the same order, with the map preceded by a presence flag and its size.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.util.JsonParseHelper
import java.math.BigDecimal
import org.json.JSONObject

data class DefaultRate(
    var productName: String? = null,
    var referenceRate: BigDecimal? = null,
    var referenceRateName: String? = null,
    var rolloverRate: BigDecimal? = null,
    var currentRate: BigDecimal? = null,
    var discountFromRefRate: BigDecimal? = null,
    var rolloverDate: String? = null,
    var periodicRepayments: Map<String, BigDecimal>? = null,
) : Parcelable {
    companion object {
        /**
         * Exposed as a static field so the Android framework can find it under the name CREATOR
         * when unparcelling.
         */
        @JvmField val CREATOR: Parcelable.Creator<DefaultRate> = DefaultRateCreator()
    }

    /**
     * A null json leaves every field at its null default, and each key is looked up with null
     * passed as the fallback.
     */
    constructor(json: JSONObject?) : this() {
        json?.also {
            productName = JsonParseHelper.getStringOrDefault(json, "ProductName", null)
            referenceRate = JsonParseHelper.getBigDecimal(json, "ReferenceRate")
            referenceRateName = JsonParseHelper.getStringOrDefault(json, "ReferenceRateName", null)
            rolloverRate = JsonParseHelper.getBigDecimal(json, "RolloverRate")
            currentRate = JsonParseHelper.getBigDecimal(json, "CurrentRate")
            discountFromRefRate = JsonParseHelper.getBigDecimal(json, "DiscountFromRefRate")
            rolloverDate = JsonParseHelper.getStringOrDefault(json, "RolloverDate", null)

            val jo = json.optJSONObject("PeriodicRepayments")
            periodicRepayments = if (jo != null) {
                val keys = jo.keys()
                // Entries for which the helper returns null are dropped, so {"Weekly": 1,
                // "Monthly": null} becomes a one-entry map if Monthly yields null. An empty object
                // gives an empty map, and a missing one gives null.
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
        out.writeString(productName)
        out.writeSerializable(referenceRate)
        out.writeString(referenceRateName)
        out.writeSerializable(rolloverRate)
        out.writeSerializable(currentRate)
        out.writeSerializable(discountFromRefRate)
        out.writeString(rolloverDate)
        // Writes 1, the size, then key/value pairs when the map exists, and a lone 0 when it is
        // null, so the reader can tell null apart from an empty map.
        periodicRepayments?.also { map ->
            out.writeInt(1)
            out.writeInt(map.size)
            map.forEach {
                out.writeString(it.key)
                out.writeSerializable(it.value)
            }
        } ?: out.writeInt(0)
    }

    class DefaultRateCreator : Creator<DefaultRate> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): DefaultRate =
            DefaultRate().apply {
                productName = source.readString()
                referenceRate = source.readSerializable() as BigDecimal?
                referenceRateName = source.readString()
                rolloverRate = source.readSerializable() as BigDecimal?
                currentRate = source.readSerializable() as BigDecimal?
                discountFromRefRate = source.readSerializable() as BigDecimal?
                rolloverDate = source.readString()
                // Mirrors writeToParcel: a nonzero flag means a size and that many
                // string/serializable pairs follow. The LinkedHashMap keeps parcel order, and the
                // unchecked cast depends on the writer having stored only String keys and
                // BigDecimal values.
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

        override fun newArray(size: Int): Array<out DefaultRate?> = arrayOfNulls(size)
    }
}
