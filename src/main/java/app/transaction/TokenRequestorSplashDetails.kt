/*
 * Holds a token requestor's display data: identity strings, a description, an optional
 * data-sharing block, lists of simple and rich content, a footer and an info link. The JSON
 * constructor fills each field from its key and builds nested TokenRequestorSimpleContent and
 * MdesTokenRequestorRichContent objects from JSON sub-objects. writeToParcel flattens these nested
 * objects inline, putting a presence flag or a count ahead of them. createFromParcel reads the
 * same sequence back, so the two methods must change together.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class TokenRequestorSplashDetails(
    var tokenRequestorId: String? = null,

    var title: String? = null,
    var legalName: String? = null,
    var consumerFacingEntityName: String? = null,

    var description: String? = null,

    var dataSharingContent: TokenRequestorSimpleContent? = null,
    var simpleContentItems: MutableList<TokenRequestorSimpleContent> = mutableListOf(),
    var richContentItems: MutableList<MdesTokenRequestorRichContent> = mutableListOf(),
    var footerBlurb: String? = null,
    var infoUrl: String? = null
) : Parcelable {
    /**
     * JSONObject constructor
     */
    constructor(jsonObject: JSONObject) : this() {
        this.tokenRequestorId = JsonParseHelper.getStringOrDefault(jsonObject, "TokenRequestorId", null)
        this.title = JsonParseHelper.getStringOrDefault(jsonObject, "Title", null)
        this.legalName = JsonParseHelper.getStringOrDefault(jsonObject, "LegalName", null)
        this.consumerFacingEntityName = JsonParseHelper.getStringOrDefault(jsonObject, "ConsumerFacingEntityName", null)
        this.description = JsonParseHelper.getStringOrDefault(jsonObject, "Description", null)
        // footerBlurb is read from the Footer key.
        this.footerBlurb = JsonParseHelper.getStringOrDefault(jsonObject, "Footer", null)
        this.infoUrl = JsonParseHelper.getStringOrDefault(jsonObject, "InfoUrl", null)

        // optJSONObject gives null when the key is missing or does not hold an object, and then
        // dataSharingContent stays null. Inside apply, this is the sub-object, and the assignment
        // sets the outer property.
        jsonObject.optJSONObject("DataSharingContent")
            ?.apply { dataSharingContent = TokenRequestorSimpleContent(this) }

        val simpleContentJsonArray = JsonParseHelper.getJSONArray(jsonObject, "SimpleContentItems")
        for (i in 0 until simpleContentJsonArray.length()) {
            // optJSONObject(i) gives null for entries that are not objects, such as strings or
            // numbers. Those entries are skipped, so the list can be shorter than the array.
            simpleContentJsonArray.optJSONObject(i)?.let { item -> simpleContentItems.add(TokenRequestorSimpleContent(item)) }
        }
        val richContentJsonArray = JsonParseHelper.getJSONArray(jsonObject, "RichContentItems")
        for (i in 0 until richContentJsonArray.length()) {
            richContentJsonArray.optJSONObject(i)?.let { item -> richContentItems.add(MdesTokenRequestorRichContent(item)) }
        }
    }

    /**
     * Equals
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenRequestorSplashDetails) return false

        if (tokenRequestorId != other.tokenRequestorId) return false
        if (title != other.title) return false
        if (legalName != other.legalName) return false
        if (consumerFacingEntityName != other.consumerFacingEntityName) return false
        if (description != other.description) return false
        // Nested content and both lists are compared with their own equals, and the lists are
        // compared in order.
        if (dataSharingContent != other.dataSharingContent) return false
        if (simpleContentItems != other.simpleContentItems) return false
        if (richContentItems != other.richContentItems) return false
        if (footerBlurb != other.footerBlurb) return false
        if (infoUrl != other.infoUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tokenRequestorId?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (legalName?.hashCode() ?: 0)
        result = 31 * result + (consumerFacingEntityName?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (dataSharingContent?.hashCode() ?: 0)
        result = 31 * result + simpleContentItems.hashCode()
        result = 31 * result + richContentItems.hashCode()
        result = 31 * result + (footerBlurb?.hashCode() ?: 0)
        result = 31 * result + (infoUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * ToString
     */
    override fun toString(): String {
        return "MdesTokenRequestorSplashDetails(" +
            "tokenRequestorId=$tokenRequestorId, " +
            "title=$title, " +
            "legalName=$legalName, " +
            "consumerFacingEntityName=$consumerFacingEntityName, " +
            "description=$description, " +
            "dataSharingContent=$dataSharingContent, " +
            "simpleContentItems=$simpleContentItems, " +
            "richContentItems=$richContentItems, " +
            "footerBlurb=$footerBlurb, " +
            "infoUrl=$infoUrl" +
            ")"
    }

    /**
     * Parcelable
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tokenRequestorId)
        dest.writeString(title)
        dest.writeString(legalName)
        dest.writeString(consumerFacingEntityName)
        dest.writeString(description)

        // A 1 followed by the nested fields, or a lone 0, tells the reader whether
        // dataSharingContent follows. The nested writeToParcel is called directly, so no class
        // name is written, and the reader must call the matching CREATOR itself.
        dataSharingContent?.let { content ->
            dest.writeInt(1)
            content.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // Each list goes out as its size followed by its elements. With two simple items, that is
        // the int 2 followed by each item's five values.
        dest.writeInt(simpleContentItems.size)
        simpleContentItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(richContentItems.size)
        richContentItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(footerBlurb)
        dest.writeString(infoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenRequestorSplashDetails> =
            object : Parcelable.Creator<TokenRequestorSplashDetails> {

                override fun createFromParcel(source: Parcel): TokenRequestorSplashDetails {
                    // Arguments are evaluated in order, so the reads consume the Parcel in the
                    // same sequence writeToParcel used. If one read is moved, every later field
                    // gets shifted data.
                    return TokenRequestorSplashDetails(
                        tokenRequestorId = source.readString(),
                        title = source.readString(),
                        legalName = source.readString(),
                        consumerFacingEntityName = source.readString(),
                        description = source.readString(),

                        dataSharingContent = if (source.readInt() == 0)
                            null
                        else
                            TokenRequestorSimpleContent.CREATOR
                                .createFromParcel(source),
                        simpleContentItems = MutableList(source.readInt()) { TokenRequestorSimpleContent.CREATOR.createFromParcel(source) },
                        richContentItems = MutableList(source.readInt()) { MdesTokenRequestorRichContent.CREATOR.createFromParcel(source) },
                        footerBlurb = source.readString(),
                        infoUrl = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<TokenRequestorSplashDetails?> =
                    arrayOfNulls(size)
            }
    }
}
