/*
 * Holds three optional campaign tracking strings, read from the JSON keys CampaignCode, ContentID
 * and Channel, and passes them between Android components as a Parcelable. Equality and hashing
 * compare all three fields by value, with null counted as a value, so two instances built from the
 * same JSON compare equal. The parcel writer and the creator must keep the same field order:
 * campaignCode, contentId, channel.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class CampaignAnalytics (var campaignCode:String?=null,
                         var contentId:String?=null,
                         var channel:String?=null) : Parcelable {

    /**
     * Constructor from Json object.
     */
    constructor(json: JSONObject?) : this() {
        // A null JSON object leaves every field at its null default.
        if (json != null) {
           campaignCode = JsonParseHelper.getStringOrDefault(json, "CampaignCode", null)
           contentId = JsonParseHelper.getStringOrDefault(json, "ContentID", null)
           channel = JsonParseHelper.getStringOrDefault(json, "Channel", null)
        }
    }

    /**
     * Standard parcelable methods
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // self check
        if (this === other)
            return true
        // type check
        if (other !is CampaignAnalytics)
            return false
        // check elements
        if (campaignCode != other.campaignCode)
            return false
        if (contentId != other.contentId)
            return false
        if (channel != other.channel)
            return false
        return true
    }

    override fun hashCode(): Int {
        val prime = 31
        // A null field hashes as 0, so an instance with all three fields null gets a hash of 0.
        var result = if (campaignCode == null) 0 else campaignCode.hashCode()
        result = prime * result + if (contentId == null) 0 else contentId.hashCode()
        result = prime * result + if (channel == null) 0 else channel.hashCode()
        return result
    }

    override fun toString(): String {
        return "CampaignAnalytics(campaignCode=$campaignCode, contentID=$contentId, channel=$channel)"
    }

    /**
     * Parcelable implementation
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match the reads in createFromParcel, or values land in the wrong fields.
        out.writeString(campaignCode)
        out.writeString(contentId)
        out.writeString(channel)
    }

    class CampaignAnalyticsCreator : Parcelable.Creator<CampaignAnalytics> {

        override fun createFromParcel(source: Parcel): CampaignAnalytics {
            return CampaignAnalytics(
                    source.readString(),
                    source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<CampaignAnalytics?> {
            return arrayOfNulls(size)
        }
    }

    companion object CampaignAnalyticsCreator_ {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignAnalytics> = CampaignAnalyticsCreator()
    }
}
