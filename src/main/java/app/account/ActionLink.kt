/*
 * Carries a link's text, action type and url across an Android Parcel, writing the three values as
 * strings in that order and reading them back in the same order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class ActionLink(val text:String?, val type: ActionType, val url:String?): Parcelable{
    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        // The type is stored by its enum name, so the creator's valueOf needs a name that matches
        // a constant.
        dest.writeString(type.name)
        dest.writeString(url)
    }

    class ActionLinkCreator: Parcelable.Creator<ActionLink>{
        override fun createFromParcel(source: Parcel) = ActionLink(
            source.readString(),
            ActionType.valueOf(source.readString()!!),
            source.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<ActionLink>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionLink> = ActionLinkCreator()
    }
}
