/*
 * Holds the outcome of a name check: a result level, the supplied name parts, aliases and
 * suggested replacement name parts. It can be passed through an Android Parcel. writeToParcel and
 * the nested creator must handle the fields in exactly the same order, because the parcel holds
 * values only, not field names.
 */
package app.namecheck

import android.os.Parcel
import android.os.Parcelable

open class NameCheckResult(
    open var nameCheckResultLevel: NameCheckResultLevel = NameCheckResultLevel.SYSTEMNOTAVAILABLE,
    open var firstName: String? = null,
    open var lastName: String? = null,
    open var middleName: String? = null,
    open var nameSuffix: String? = null,
    open var aliases: ArrayList<String>? = null,
    open var suggestedFirstName: String? = null,
    open var suggestedMiddleName: String? = null,
    open var suggestedLastName: String? = null,
    open var suggestedSuffix: String? = null
): Parcelable {
    override fun describeContents() = 0
    /**
     * The level is written by its enum name. createFromParcel reads it back with valueOf, so
     * renaming an enum constant breaks reading parcels written before the rename.
     */
    override fun writeToParcel(target: Parcel, flags: Int) {
        target.writeString(nameCheckResultLevel.name)
        target.writeString(firstName)
        target.writeString(lastName)
        target.writeString(middleName)
        target.writeString(nameSuffix)
        // A null aliases list is written as a marker, and createStringArrayList reads it back as
        // null, so null and empty lists stay distinct.
        target.writeStringList(aliases)
        target.writeString(suggestedFirstName)
        target.writeString(suggestedMiddleName)
        target.writeString(suggestedLastName)
        target.writeString(suggestedSuffix)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameCheckResult> = NameCheckResultCreator()
    }
    class NameCheckResultCreator : Parcelable.Creator<NameCheckResult> {
        /**
         * Reads the fields in the same order writeToParcel wrote them. The !! and valueOf throw if
         * the level string is missing or does not match any constant.
         */
        override fun createFromParcel(source: Parcel): NameCheckResult {
            return NameCheckResult(
                nameCheckResultLevel = NameCheckResultLevel.valueOf(source.readString()!!),
                firstName = source.readString(),
                lastName = source.readString(),
                middleName = source.readString(),
                nameSuffix = source.readString(),
                aliases = source.createStringArrayList(),
                suggestedFirstName = source.readString(),
                suggestedMiddleName = source.readString(),
                suggestedLastName = source.readString(),
                suggestedSuffix = source.readString()
            )
        }
        /**
         * Array creation required by Parcelable.Creator. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<NameCheckResult?> {
            return arrayOfNulls(size)
        }
    }
}
