/*
 * Holds a titled monetary amount that is read from JSON and passed between Android components as a
 * Parcelable. The JSON constructor starts from the primary constructor's null defaults and fills
 * the fields. writeToParcel and CalculatedNetBalanceCreator must use the same field order. CREATOR
 * exposes the creator under the name the Parcelable framework looks up.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

class CalculatedNetBalance(
    var title: String? = null,
    var value: BigDecimal? = null,
    var description: String? = null,
) : Parcelable {

    /**
     * A null object leaves all three fields null, just as the no-argument call does.
     */
    constructor(jsonObject: JSONObject?) : this() {
        if (null == jsonObject) {
            return
        }

        title = JsonParseHelper.getStringOrDefault(jsonObject, "title", null)
        // Rounds to two decimals with half-even rounding, so 10.125 becomes 10.12 and 10.135
        // becomes 10.14. A missing value stays null because of the safe call.
        value = JsonParseHelper.getBigDecimal(jsonObject, "value")?.setScale(2, RoundingMode.HALF_EVEN)
        description = JsonParseHelper.getStringOrDefault(jsonObject, "description", null)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel. Writing value through Serializable lets a null
     * amount come back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(value)
        out.writeString(description)
    }

    class CalculatedNetBalanceCreator : Parcelable.Creator<CalculatedNetBalance> {

        override fun createFromParcel(parcel: Parcel): CalculatedNetBalance {
            return CalculatedNetBalance(
                title = parcel.readString(),
                value = parcel.readSerializable() as BigDecimal?,
                description = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<CalculatedNetBalance?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CalculatedNetBalance) {
            return false
        }

        if (title != other.title) {
            return false
        }

        // BigDecimal equality also compares scale, so 1.5 and 1.50 differ. Values built from JSON
        // all have scale 2, so they compare by amount.
        if (value != other.value) {
            return false
        }

        if (description != other.description) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable field gives 0 for null, so null fields hash without throwing.
        var result = title.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalculatedNetBalance(title=$title, value=$value, description=$description)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CalculatedNetBalance> = CalculatedNetBalanceCreator()
    }
}
