package app.response

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import org.json.JSONObject
import payments.ApiResponse

/**
 * A result that represents an alert and a notification.
 */
open class AlertResponse(var alert: NotificationAlert? = null): Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // The alert is replaced only when a Notification object is present; otherwise any existing
        // alert is kept.
        jsonObject.optJSONObject("Notification")?.let {
            alert = NotificationAlert(jsonObject = it)
        }
    }

    /**
     * Required by the parcelable interface.
     */
    override fun describeContents() = 0

    /**
     * Writes this object to parcel.
     * @param out the output parcel.
     * @param flags flags for when writing this object.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the alert is written, and createFromParcel reads back exactly this one value. A
        // null alert round-trips as null.
        out.writeParcelable(alert, flags)
    }

    companion object {
        /**
         * Creator class for persisting this object.
         */
        @JvmField val CREATOR: Parcelable.Creator<AlertResponse> = AlertCreator()
    }

    /**
     * Creates a new object from parcel.
     */
    class AlertCreator: Parcelable.Creator<AlertResponse> {

        /**
         * Creates an instance from parcel.
         * @param parcel the parcel to read from.
         */
        override fun createFromParcel(parcel: Parcel): AlertResponse {
            // This class's loader is passed so the alert's own creator can be found while reading.
            return AlertResponse(
                    parcel.readParcelable(AlertResponse::class.java.classLoader))
        }

        /**
         * Creates a new array.
         * @param size the size of the array.
         */
        override fun newArray(size: Int): Array<AlertResponse?> {
            return arrayOfNulls(size)
        }

    }
}
