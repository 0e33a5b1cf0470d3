package payments

import android.os.Parcel
import android.os.Parcelable

/**
 * Enumerate possible reasons as to why we may need to issue a new card to the user.
 */
enum class CardIssueReason(private val label: String) : Parcelable {

    LOST("lost"),
    STOLEN("stolen"),
    DAMAGED("damaged");


    /**
     * Standard parcelable methods
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // This returns the label, not the name, so valueOf cannot take the result of toString().
        return label
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The constant name is written, and valueOf reads it back. Renaming a constant breaks
        // parcels written under the old name, and an unknown name throws.
        dest.writeString(name)
    }

    class CardIssueReasonCreator : Parcelable.Creator<CardIssueReason> {

        override fun createFromParcel(source: Parcel): CardIssueReason {
            return CardIssueReason.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<CardIssueReason?> {
            return arrayOfNulls(size)
        }
    }

    companion object CardIssueReasonCreator_ {
        @JvmField
        val CREATOR: Parcelable.Creator<CardIssueReason> = CardIssueReasonCreator()
    }
}
