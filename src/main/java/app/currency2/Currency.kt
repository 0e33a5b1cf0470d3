/*
 * Holds a currency's code, name and rate, carries them across Android Parcels, and bases equality
 * and hashing on those same three fields. writeToParcel and CurrencyCreator must stay in step:
 * they write and read fields in the same order, and a double follows only when the int before it
 * is 1.
 */
package app.currency2

import android.os.Parcel
import android.os.Parcelable

class Currency(var code: String? = null, var name: String? = null, var rate: Double? = 0.0 ): Parcelable {


    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        with(parcel)
        {
            writeString(code)
            writeString(name)
            // A leading 0/1 marks whether a rate follows
            if(rate == null)
            {
                writeInt(0)
            }else{
                writeInt(1)
                writeDouble(rate!!)
            }

        }
    }
    class CurrencyCreator: Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            // Kotlin evaluates arguments left to right, so the reads run code, name, flag, then
            // rate, which matches the write order. A flag of 0 yields a null rate without reading
            // a double.
            return Currency(parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }

    }

    companion object{
        @JvmField val CREATOR: Parcelable.Creator<Currency> = CurrencyCreator()
    }


    override fun equals(other: Any?): Boolean {

        if(other === this)
        {
            return true
        }

        if(other !is Currency)
        {
            return false
        }

        if (code != other.code)
        {
            return false
        }
        if (name != other.name)
        {
            return false
        }
        if (rate != other.rate)
        {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, counting
        // null as 0, so a Currency with all three fields null hashes to 0.
        var result = 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (rate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Currency(code=$code, name=$name, rate=$rate)"
    }


}
