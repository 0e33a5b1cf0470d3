/*
 * Holds the address and optional coordinates of a home loan security. It is built from JSON and
 * carried between Android components as a Parcelable. fromJson returns null on any exception, and
 * writeToParcel and Creator.createFromParcel must agree on field order.
 */
package app.homeloan2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class HomeLoanSecurity(
    val address: String?,
    val latitude: Double?,
    val longitude: Double?
) : Parcelable {

    /**
     * True only when both coordinates are present, so a security with just one coordinate counts
     * as having none.
     */
    val hasCoordinates: Boolean
        get() = latitude != null && longitude != null

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeLoanSecurity) return false

        if (address != other.address) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false

        return true
    }

    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HomeLoanSecurity(" +
                "address=$address, " +
                "latitude=$latitude, " +
                "longitude=$longitude" +
                ")"
    }

    /**
     * address goes through writeString, which accepts null itself. Each Double is preceded by a
     * presence int, 0 for null or 1 followed by the value, so the reader knows whether to call
     * readDouble.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)

        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }

        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
    }

    class Creator : Parcelable.Creator<HomeLoanSecurity> {
        override fun createFromParcel(parcel: Parcel): HomeLoanSecurity {
            return HomeLoanSecurity(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<HomeLoanSecurity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Latitude and Longitude are read as BigDecimal and narrowed to Double. A null BigDecimal
         * stays null instead of becoming 0.0, which keeps hasCoordinates false.
         */
        fun fromJson(json: JSONObject): HomeLoanSecurity? {
            return try {
                return HomeLoanSecurity(
                    JsonParseHelper.getStringOrEmpty(json, "Address"),
                    JsonParseHelper.getBigDecimal(json, "Latitude")?.toDouble(),
                    JsonParseHelper.getBigDecimal(json, "Longitude")?.toDouble())
            } catch (e: Exception) {
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HomeLoanSecurity> = Creator()
    }
}
