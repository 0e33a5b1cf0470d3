/*
 * Holds one URL read from a JSON response and carries it through a Parcel; populateFromJson also
 * passes the nested "Result" object to the ApiResponse.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.util.JsonParseHelper.optString
import org.json.JSONObject
import payments.ApiResponse

class RewardsSsoUrl() : JsonPayload, Parcelable {

    var url: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // The toggle is read at parse time and picks the key: "TargetUrl" when feature_rewards_sso
        // is on and "Url" when it is off, so the same response can give different URLs as the
        // toggle changes.
        url = if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_rewards_sso)) {
            optString(jsonObject, "TargetUrl")
        } else {
            optString(jsonObject, "Url")
        }
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardsSsoUrl> {
        override fun createFromParcel(parcel: Parcel): RewardsSsoUrl {
            return RewardsSsoUrl(parcel)
        }

        override fun newArray(size: Int): Array<RewardsSsoUrl?> {
            return arrayOfNulls(size)
        }
    }
}
