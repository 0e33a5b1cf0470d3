/*
 * Holds a fraud-alert decision read from an API JSON reply and carries it between Android
 * components as a Parcelable. populateFromJson hands the nested "FraudAlertDetails" object to
 * parseFraudAlertDetails. That method fills the subject, content and status, and builds the action
 * and notification-parameter lists through parseAction, parseNotificationParameter and
 * parseFraudConfirmationDialog. writeToParcel and CREATOR must share one field order: two strings,
 * the status name, then each list as a count followed by its elements.
 */
package app.fraud

import android.os.Parcel
import android.os.Parcelable
import app.fraud2.ActionCategory
import app.fraud2.FraudActions
import app.fraud2.FraudConfirmation
import app.fraud2.FraudNotificationParameters
import app.fraud2.Status
import app.response.Result
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getJsonArray
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

public data class FraudActionDecisionResponse(
    public var fraudAlertSubject: String? = null,
    public var fraudAlertContent: String? = null,
    public var transactionStatus: Status = Status.ACTIVE,
    public var actions: List<FraudActions> = mutableListOf(),
    public var notificationParameters: List<FraudNotificationParameters> = mutableListOf()
) : Result() {

    /**
     * Reads fields back in exactly the order writeToParcel writes them; changing one without the
     * other makes every later field read from the wrong position.
     */
    companion object CREATOR : Parcelable.Creator<FraudActionDecisionResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FraudActionDecisionResponse {
            val fraudAlertSubject = parcel.readString()
            val fraudAlertContent = parcel.readString()
            // The status travels as its enum constant name, so valueOf restores it; the !! relies
            // on writeToParcel writing transactionStatus.name, which is never null.
            val transactionStatus = Status.valueOf(parcel.readString()!!)


            // Each list is preceded by its element count, so a count of 2 makes this loop read
            // exactly two parcelables before the next count is read.
            val actionsSize = parcel.readInt()
            val actions = mutableListOf<FraudActions?>()
            for (i in 0 until actionsSize) {
                // This class's loader is passed so the nested parcelable type can be resolved
                // during unparcelling.
                val action = parcel.readParcelable<FraudActions>(FraudActionDecisionResponse::class.java.classLoader)
                actions.add(action)
            }

            val notificationParametersSize = parcel.readInt()
            val notificationParameters = mutableListOf<FraudNotificationParameters?>()
            for (i in 0 until notificationParametersSize) {
                val param = parcel.readParcelable<FraudNotificationParameters>(FraudActionDecisionResponse::class.java.classLoader)
                notificationParameters.add(param)
            }

            // Elements are taken as read, without null checks
            return FraudActionDecisionResponse(
                fraudAlertSubject = fraudAlertSubject,
                fraudAlertContent = fraudAlertContent,
                transactionStatus = transactionStatus,
                actions = actions as List<FraudActions>,
                notificationParameters = notificationParameters as List<FraudNotificationParameters>
            )
        }

        override fun newArray(size: Int): Array<FraudActionDecisionResponse?> = arrayOfNulls(size)
    }

    /**
     * The superclass parses its own part of the reply first; only the fields below are set here.
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        val fraudAlertDetailsJSON = jsonObject.optJSONObject("FraudAlertDetails")
        // If "FraudAlertDetails" is absent, every field keeps its current value, for a new
        // instance the constructor defaults such as Status.ACTIVE.
        fraudAlertDetailsJSON?.let {
            parseFraudAlertDetails(it)
        }
    }

    fun parseFraudAlertDetails(jsonObject: JSONObject) {
        fraudAlertSubject = getStringOrDefault(jsonObject,"FraudAlertSubject", null)
        fraudAlertContent = getStringOrDefault(jsonObject,"FraudAlertContent", null)
        // From JSON the status comes from a numeric code through Status.fromCode, while the parcel
        // form uses the constant name.
        transactionStatus = Status.fromCode(
            getIntegerOrDefault(
                jsonObject,
                "TransactionStatus",
                null
            )
        )
        val actionsArray = getJsonArray(jsonObject, "Actions")
        // For an empty array repeat runs zero times, so actions keeps its previous value instead
        // of being reset to an empty list.
        repeat(actionsArray.length()) {
           actions =  (0 until actionsArray.length())
                .map { actionsArray.getJSONObject(it) }
                .mapNotNull { parseAction(it) }
                .toList()
        }

        val notificationParametersArray =
            getJsonArray(jsonObject, "NotificationParameters")
        // As with actions, an empty array leaves notificationParameters unchanged.
        repeat(notificationParametersArray.length()) {
         notificationParameters = (0 until notificationParametersArray.length())
             .map { notificationParametersArray.getJSONObject(it) }
             .mapNotNull { parseNotificationParameter(it) }
             .toList()
        }
    }

    /**
     * The dialog's "Actions" is read as a single object, not an array, and becomes one
     * FraudActions holding only an id and a name.
     */
    fun parseFraudConfirmationDialog(json: JSONObject) : FraudConfirmation  {
        val item = FraudConfirmation()
        item.subject = getStringOrDefault(json, "Subject", null)
        item.content = getStringOrDefault(json, "Content", null)
        json.optJSONObject("Actions")?.let {
            item.fraudConfirmationActions = FraudActions(
                actionId = getIntegerOrDefault(it, "Id", null),
                actionName = getStringOrDefault(it, "Name", null)
            )
        }
        return item
    }

    private fun parseAction(json: JSONObject) :FraudActions  {
        val item = FraudActions()
        item.actionId = getIntegerOrDefault(json, "Id", null)
        item.actionName = getStringOrDefault(json, "Name", null)
        // The category is derived from the same "Id" value as actionId, so the action id also
        // serves as the category code.
        item.actionCategory= ActionCategory.fromCode(getIntegerOrDefault(json, "Id", null))
        // Stays null when the action has no "FraudConfirmationDialog" object.
        val fraudConfirmationDialog=json.optJSONObject("FraudConfirmationDialog")?.let { parseFraudConfirmationDialog(it) }
        item.fraudConfirmation=fraudConfirmationDialog
        return item
    }

    private fun parseNotificationParameter(json: JSONObject) : FraudNotificationParameters   {
        val item = FraudNotificationParameters()
        item.title = getStringOrDefault(json, "Title", null)
        item.label = getStringOrDefault(json, "Label", null)
        item.content = getStringOrDefault(json, "Content", null)
        return item
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fraudAlertSubject)
        dest.writeString(fraudAlertContent)
        dest.writeString(transactionStatus.name)

        // The count is written before the elements so that createFromParcel knows how many
        // parcelables to read.
        dest.writeInt(actions.size)
        for (action in actions) {
            dest.writeParcelable(action, flags)
        }

        dest.writeInt(notificationParameters.size)
        for (param in notificationParameters) {
            dest.writeParcelable(param, flags)
        }

    }
}
