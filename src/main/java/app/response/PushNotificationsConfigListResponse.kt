/*
 * Reads an allow-notification flag and a list of PushNotificationsConfig items from a
 * push-notification configuration response. These are parcelled as an int flag, an item count and
 * the items. createFromParcel reads them in the same order and builds a new instance through the
 * constructor. The ApiResponse passed in is not used here.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper.getJSONArray
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import org.json.JSONObject
import payments.ApiResponse

@SuppressLint("ParcelCreator")
data class PushNotificationsConfigListResponse(
    var isAllowNotification: Boolean = false,
    var easyAlertConfigs: List<PushNotificationsConfig> = mutableListOf()
) : JsonPayload {
    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        // A missing "AllowNotification" gives false.
        this.isAllowNotification = obj.optBoolean("AllowNotification", false)

        // Building into a local list and assigning it at the end replaces any earlier entries, so
        // repeated parsing does not accumulate them.
        val easyAlertConfigs = mutableListOf<PushNotificationsConfig>()
        getJSONArray(obj, "NotificationConfigs").let {
            for (i in 0 until it.length()) {
                // One config is added per array index, so three array entries always give three
                // configs.
                easyAlertConfigs.add(PushNotificationsConfig(it.optJSONObject(i)))
            }
        }

        this.easyAlertConfigs = easyAlertConfigs
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag goes first and the count second. createFromParcel reads 1 as true and 0 as
        // false, then reads the count.
        dest.writeInt(if (isAllowNotification) 1 else 0)
        dest.writeInt(easyAlertConfigs.size)
        easyAlertConfigs.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationsConfigListResponse> =
            object : Parcelable.Creator<PushNotificationsConfigListResponse> {
                override fun createFromParcel(source: Parcel): PushNotificationsConfigListResponse {
                    // Any non-zero int is taken as true.
                    val allowNotification = source.readInt() != 0
                    val configSize = source.readInt()
                    val easyAlertConfigs = mutableListOf<PushNotificationsConfig>()
                    for (i in 0 until configSize) {
                        val config =
                            source.readParcelable<PushNotificationsConfig>(PushNotificationsConfigListResponse::class.java.classLoader)
                        easyAlertConfigs.add(config)
                    }
                    return PushNotificationsConfigListResponse(allowNotification, easyAlertConfigs)
                }

                override fun newArray(size: Int): Array<PushNotificationsConfigListResponse?> = arrayOfNulls(size)
            }
    }
}
