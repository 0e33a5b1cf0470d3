/*
 * Turns a push-notification account configuration response into a code, a code status, an
 * additional-parameter flag with its description, and a list of PushAccountConfig items. Before
 * reading any of these, it hands the "Result" object to the supplied ApiResponse. The five values
 * are written to a parcel in declaration order and read back in that order by CREATOR, which
 * rebuilds the data class through its constructor. The boolean travels as an int, and the list as
 * a count followed by its items.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper.getJSONArray
import app.util.JsonParseHelper.getStringOrEmpty
import org.json.JSONObject
import payments.ApiResponse
import payments.PushAccountConfig

@SuppressLint("ParcelCreator")
data class PushNotificationsAccountConfigListResponse(
    var code: String? = null,
    var codeStatus: String? = null,
    var hasAdditionalParam: Boolean = false,
    var additionalParamDescription: String? = null,
    var accountNotifications: MutableList<PushAccountConfig> = mutableListOf()
) : JsonPayload {
    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        // Result is populated before any field of this payload is read, so the ApiResponse is
        // already filled if later parsing throws.
        result.populate(obj.optJSONObject("Result"))
        this.code = getStringOrEmpty(obj, "Code")
        this.codeStatus = getStringOrEmpty(obj, "CodeStatus")
        // An absent "HasAdditionalParam" reads as false.
        this.hasAdditionalParam = obj.optBoolean("HasAdditionalParam", false)
        this.additionalParamDescription = getStringOrEmpty(obj, "AdditionalParamDescription")
        // Starting from a fresh list means that parsing again into the same instance keeps only
        // the latest entries.
        this.accountNotifications = mutableListOf()
        val notificationList = getJSONArray(obj, "NotificationAccountConfigs")
        val numOfNotifications = notificationList.length()
        for (index in 0 until numOfNotifications) {
            // Every array index adds one entry, so an array of four elements always gives four
            // configs.
            val configJson = notificationList.optJSONObject(index)
            val notificationAccountConfig = PushAccountConfig(configJson)
            this.accountNotifications.add(notificationAccountConfig)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(codeStatus)
        // true is written as 1 and false as 0, and createFromParcel treats any non-zero int as
        // true.
        dest.writeInt(if (hasAdditionalParam) 1 else 0)
        dest.writeString(additionalParamDescription)
        // The count precedes the items: two configs give the int 2 followed by two parcelables.
        dest.writeInt(accountNotifications.size)
        accountNotifications.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationsAccountConfigListResponse> =
            object : Parcelable.Creator<PushNotificationsAccountConfigListResponse> {
                override fun createFromParcel(source: Parcel): PushNotificationsAccountConfigListResponse {
                    // The reads follow the exact order of writeToParcel: code, codeStatus, flag,
                    // description, count, then the items.
                    val code = source.readString()
                    val codeStatus = source.readString()
                    val hasAdditionalParam = source.readInt() != 0
                    val additionalParamDescription = source.readString()
                    val accountNotificationSize = source.readInt()
                    val accountNotifications = mutableListOf<PushAccountConfig>()
                    for (index in 0 until accountNotificationSize) {
                        val accountNotification =
                            source.readParcelable<PushAccountConfig>(
                                PushNotificationsAccountConfigListResponse::class.java.classLoader
                            )
                        accountNotifications.add(accountNotification)
                    }
                    // The named arguments place each read value on the constructor parameter of
                    // the same name.
                    return PushNotificationsAccountConfigListResponse(
                        code = code,
                        codeStatus = codeStatus,
                        hasAdditionalParam = hasAdditionalParam,
                        additionalParamDescription = additionalParamDescription,
                        accountNotifications = accountNotifications
                    )
                }

                override fun newArray(size: Int): Array<PushNotificationsAccountConfigListResponse?> = arrayOfNulls(size)
            }
    }
}
