/*
 * Holds a keyed term with an optional content type, text and list of external links, and flattens
 * it to and from an Android Parcel. The write side and the creator must agree field for field:
 * key, a presence flag and then the type name, the text, then a link count followed by each link
 * written in turn.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

data class AccountTerm(val key: Int = 0, val type: ContentType? = null, val text: String? = null, val links: ArrayList<QaoExternalLink> = ArrayList()): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun toString(): String = "QaoAccountTerm(key=$key, type=$type, text=$text, links=$links)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(key)

        // A 0 marks a null type, and a 1 is followed by the type's name, which the creator turns
        // back into a constant with ContentType.valueOf.
        if(type == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }

        dest.writeString(text)

        dest.writeInt(links.size)
        links.forEach { it.writeToParcel(dest, flags) }
    }

    class AccountTermCreator: Parcelable.Creator<AccountTerm> {
        override fun createFromParcel(source: Parcel): AccountTerm =
            AccountTerm(
                source.readInt(),
                if(source.readInt() == 0) null else ContentType.valueOf(source.readString()!!),
                source.readString(),
                ArrayList<QaoExternalLink>().also { links ->
                    repeat(source.readInt()) { links.add(QaoExternalLink.CREATOR.createFromParcel(source)) }
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<AccountTerm>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountTerm> = AccountTermCreator()
    }
}
