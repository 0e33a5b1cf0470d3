package app.response

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * A result that represents notifications.
 */
open class NotificationListResponse(var notifications: MutableList<NotificationAlert> = ArrayList()): Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // A fresh list replaces any earlier contents, so parsing again does not duplicate
        // notifications.
        notifications = ArrayList()

        JsonParseHelper.getJsonArray(jsonObject, "UnreadNotificationList").let {
            // The unread list is used when it has at least one entry; when it is empty, the full
            // Notifications array is read instead.
            val jsonArray = it.takeIf { it.length() > 0 }
                    ?: JsonParseHelper.getJsonArray(jsonObject, "Notifications")

            for (i in 0 until jsonArray.length()) {
                notifications.add(NotificationAlert(jsonObject = jsonArray.optJSONObject(i)))
            }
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
        // The count goes first so createFromParcel knows how many entries to read. writeParcelable
        // also records each entry's class name.
        out.writeInt(notifications.size)
        notifications.forEach {
           out.writeParcelable(it, flags)
        }
    }

    companion object {
        /**
         * Creator class for persisting this object.
         */
        @JvmField val CREATOR: Parcelable.Creator<NotificationListResponse> = NotificationListCreator()
    }

    /**
     * Creates a new object from parcel.
     */
    class NotificationListCreator: Parcelable.Creator<NotificationListResponse> {

        /**
         * Creates an instance from parcel.
         * @param parcel the parcel to read from.
         */
        override fun createFromParcel(parcel: Parcel): NotificationListResponse {
            // Reads follow the write layout: the count, then one parcelable per notification.
            val totalItems = parcel.readInt()
            val notifications = ArrayList<NotificationAlert>(totalItems).apply {
                for (i in 0 until totalItems) {
                    // This class's loader is passed so each NotificationAlert's creator can be
                    // located.
                    add(parcel.readParcelable<NotificationAlert>(NotificationListResponse::class.java.classLoader)!!)
                }
            }

            return NotificationListResponse(notifications)
        }

        /**
         * Creates a new array.
         * @param size the size of the array.
         */
        override fun newArray(size: Int): Array<NotificationListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
