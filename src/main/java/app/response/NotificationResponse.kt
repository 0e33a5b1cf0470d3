/*
 * Wraps the reply's Notification object as a NotificationAlert and passes that alert, which may be
 * null, through a Parcel. The companion object itself is the Parcelable creator.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import org.json.JSONObject
import payments.ApiResponse

/**
 * One notification, as NotificationRequest fetches it: the "Notification" object of the reply.
 */
class NotificationResponse(var alert: NotificationAlert? = null) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // A reply without a Notification object sets alert to null instead of keeping an earlier
        // one.
        alert = jsonObject.optJSONObject("Notification")?.let { NotificationAlert(jsonObject = it) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(alert, flags)
    }

    companion object CREATOR : Parcelable.Creator<NotificationResponse> {
        /**
         * Reads back the single parcelable that writeToParcel wrote, using NotificationAlert's
         * class loader.
         */
        override fun createFromParcel(parcel: Parcel): NotificationResponse =
            NotificationResponse(parcel.readParcelable(NotificationAlert::class.java.classLoader))

        override fun newArray(size: Int): Array<NotificationResponse?> = arrayOfNulls(size)
    }
}
