package au.com.brirenix.mobile.domain.objects

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.AccountImageHelper
import app.util.FormatUtils
import app.util.JsonParseHelper
import au.com.brirenix.mobile.R
import org.json.JSONObject
import payments.CampaignAnalytics
import payments.NotificationAlertAction
import java.util.Date
import java.util.Locale

/**
 * Represents a notification alert item.
 */
@Keep
data class NotificationAlert(
     var dateReceived: Date? = null,
     var subject: String? = null,
     var details: String? = null,
     var category: String? = null,
     var subCategory: String? = null,
     var id: String? = null,
     var source: String? = null,
     var updateStatusWhenRead: Boolean? = false,
     var icon: Int = DEFAULT_ICON,
     var campaignAnalytics: CampaignAnalytics? = null,
     var actions: MutableList<NotificationAlertAction> = arrayListOf(),
     var isCreditCardPaymentAlert: Boolean = false): Parcelable {

    companion object {
        const val BUNDLE_KEY_NOTIFICATION_ALERT = "notification_alert"
        const val DEFAULT_ICON = R.drawable.picto_ui_notification_32

        /** Interface that must be implemented and provided as a public
         *  CREATOR field that generates instances of your Parcelable class  */
        @JvmField
        val CREATOR : Parcelable.Creator<NotificationAlert> = ParcelCreator()
    }

    /**
     * Instantiates the object from the passed in JSONObject
     *
     * @param imageHelper AccountImageHelper
     * @param jsonObject JSONObject
     */
    constructor(imageHelper:AccountImageHelper =
                        AccountImageHelper.getInstance(), jsonObject: JSONObject?):
            this() {
        // A null JSON object leaves every field at its default.
        jsonObject?.let {
            with(it) {
                dateReceived = JsonParseHelper.getIsoDateTime(this, "DateReceived")
                details = JsonParseHelper.getStringOrDefault(this, "Details", null)
                subject = JsonParseHelper.getStringOrDefault(this, "Subject", null)
                category = JsonParseHelper.getStringOrDefault(this, "Category", null)
                subCategory = JsonParseHelper.getStringOrDefault(this, "SubCategory", null)
                id = JsonParseHelper.getStringOrDefault(this, "Id", null)
                source = JsonParseHelper.getStringOrDefault(this, "Source", null)
                val iconName = JsonParseHelper.getStringOrDefault(this, "Icon", null)
                // A missing or unknown icon name falls back to the same drawable as DEFAULT_ICON.
                icon = imageHelper.getIconResource(iconName, R.drawable.picto_ui_notification_32)

                val jsonCampaignAnalytics = this.optJSONObject("CampaignAnalytics")
                campaignAnalytics = jsonCampaignAnalytics?.let {
                    CampaignAnalytics(it)
                }
                val jsonActionsArray = JsonParseHelper.getJsonArray(this, "Actions")
                val size = jsonActionsArray.length()
                // Parsed actions are appended to the instance's default empty list. A missing
                // "Actions" array is expected to give length 0 and add nothing.
                for (i in 0 until size) {
                    val jsonAction = jsonActionsArray.optJSONObject(i)
                    actions.add(NotificationAlertAction(jsonAction))
                }
                // optBoolean gives false when the key is absent, so a JSON-built alert never has a
                // null flag.
                updateStatusWhenRead = this.optBoolean("UpdateStatusWhenRead")
            }
        }
    }

    /**
     * Returns the main label text for the notification. This includes the Title and the time.
     * E.g. "High balance, 9:35 AM"
     *
     * @return the label, or null if the title is null.
     */
     val label:String? get() = getAlertLabel()

    /**
     * Returns the Title of the notification.
     * E.g. "High balance"
     *
     * @return the title, or null if its category is null.
     */
     val title:String? get() = getAlertTitle()

    /**
     * Returns the received time of the notification.
     * E.g. "9:35 AM"
     *
     * @return the time the notification was received, or null if its dateReceived is null.
     */
     val timeReceived:String? get() = getFormattedAlertTime()

    /**
     * Retrieves the name for this alert for use with analytics
     * @return name of the alert
     */
     val analyticsName:String get()
     {
        val catName = category ?: ""
        val subCatName = subCategory
        // A null or blank sub category adds no suffix. For example, category "Easy Alert" with
        // "BLNCEABOVE" gives "Easy Alert:BLNCEABOVE", and a null category with no sub category
        // gives "".
        val suffix = if (subCatName != null && !subCatName.isBlank()) ":" + subCategory else ""

        return catName + suffix
     }

    /**
     * Returns the main label text for the notification. This includes the Title and the time.
     * E.g. "High balance, 9:35 AM"
     *
     * @return the label, or null if the title is null.
     */
    private fun getAlertLabel(): String? {
        var alertLabel: String? = null
        val title = title
        if (null != title) {
            alertLabel = title
            var timeDisplay = timeReceived
            // The comma is only added when both parts are non-empty. "High balance" and "9:35 AM"
            // give "High balance, 9:35 AM", while an empty title gives "9:35 AM".
            timeDisplay = if (null == timeDisplay) "" else (if (title.isNullOrEmpty()) "" else ", ") + timeDisplay
            alertLabel = alertLabel + timeDisplay
        }

        return alertLabel
    }

    /**
     * Retrieves the Title of the notification.
     * E.g. "High balance"
     *
     * @return the title, or null if its category is null.
     */
    private fun getAlertTitle(): String? {
        var alertTitle: String? = null
        category?.run {
            alertTitle = category
            // Only "Easy Alert" takes its title from the sub category. Any other category is shown
            // as is.
            if ("Easy Alert" == category) {
                alertTitle = getSubCategoryTitle()
            }
        }
        return alertTitle
    }

    /**
     * Returns the received time of the notification.
     * E.g. "9:35 AM"
     *
     * @return the time the notification was received, or null if its dateReceived is null.
     */
    private fun getFormattedAlertTime(): String? {
        var alertTimeReceived: String? = null
        dateReceived?.run {
            alertTimeReceived = FormatUtils.getFormatter().formatDate(this, "h:mm a")
        }
        return alertTimeReceived
    }

    /**
     * Returns the title of an Easy Alert from its sub category.
     * E.g. "High balance"
     *
     * @return The Alert's title, or "Easy Alert" if the sub category is unknown or null.
     */
    private fun getSubCategoryTitle(): String {
        // The sub category is upper-cased first, so codes match regardless of case. A null or
        // unknown code falls back to "Easy Alert".
        val subCategoryUpperCase = subCategory?.uppercase(Locale.getDefault())
        return subCategoryUpperCase?.run {
            when(subCategoryUpperCase) {
                "SCHDPMTDUE" -> "Payment reminder"
                "SCHDPMTSUM" -> "Scheduled payment"
                "BLNCEABOVE" -> "High balance"
                "BLNCEBELOW" -> "Low balance"
                "PAYPASS" -> "PayPass"
                "FOREIGN" -> "International transaction"
                "CCPMNTDUE" -> "Credit card payment due"
                "DEPOSITLOW" -> "Monthly fee"
                "DEPOSTOVER" -> "Account deposit"
                "REPSCHEDUE" -> "Loan repayment due"
                else -> "Easy Alert"
            }
        } ?: "Easy Alert"
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order.
     * Adding, removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(dateReceived)
        out.writeString(subject)
        out.writeString(details)
        out.writeString(category)
        out.writeString(subCategory)
        out.writeString(id)
        out.writeString(source)
        // The nullable flag is written as one or two ints. The inner writeInt(1) runs while the
        // argument is being evaluated, so a non-null value writes the marker 1 and then its 0/1
        // value. A null value writes only 0. createFromParcel relies on this order.
        out.writeInt(updateStatusWhenRead.run {
            if(this == null) 0 else {
                out.writeInt(1)
                if(updateStatusWhenRead == true) 1 else 0
            }
        })
        out.writeInt(icon)
        out.writeParcelable(campaignAnalytics, flags)
        // The count is written before the items so the reader knows how many parcelables to read.
        // An empty list writes just 0.
        out.writeInt(actions.size)
        for (action: NotificationAlertAction in actions) {
            out.writeParcelable(action, flags)
        }
        out.writeInt(if(isCreditCardPaymentAlert) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<NotificationAlert> {
        override fun createFromParcel(parcel: Parcel): NotificationAlert {
            val dateReceived = parcel.readSerializable() as Date?
            val subject = parcel.readString()
            val details = parcel.readString()
            val category = parcel.readString()
            val subCategory = parcel.readString()
            val id = parcel.readString()
            val source = parcel.readString()
            // A leading 0 means null and no second int follows. Any other marker means one more
            // int holds the value, non-zero being true.
            val updateStatusWhenRead : Boolean? = parcel.readInt().run { if(this == 0) null else (parcel.readInt() != 0)}
            val icon = parcel.readInt()
            // This class's loader is passed so the nested parcelable classes can be resolved on
            // read.
            val campaignAnalytics = parcel.readParcelable<CampaignAnalytics>(NotificationAlert::class.java.classLoader)
            val actionsCount = parcel.readInt()
            val actions = mutableListOf<NotificationAlertAction>().apply {
                for (index in 0 until actionsCount) {
                    // Each entry is cast to non-null, so every action written must read back as a
                    // parcelable.
                    add(parcel.readParcelable<NotificationAlertAction>(NotificationAlert::class.java.classLoader) as NotificationAlertAction)
                }
            }
            val isCreditCardPaymentAlert = parcel.readInt() != 0

            return NotificationAlert(dateReceived, subject, details, category, subCategory,
                id, source, updateStatusWhenRead, icon, campaignAnalytics, actions, isCreditCardPaymentAlert)
        }

        override fun newArray(size: Int): Array<NotificationAlert?> {
            return arrayOfNulls(size)
        }
    }

}
