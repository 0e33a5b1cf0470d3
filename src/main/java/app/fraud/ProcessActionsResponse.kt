/*
 * Holds a fraud-alert subject and content with a list of process actions, read from an API JSON
 * reply and passed between Android components as a Parcelable. populateFromJson reads the two
 * strings from the top level of the reply and maps each element of the "Actions" array through
 * parseProcessAction. writeToParcel and CREATOR share one order: subject, content, the action
 * count, then the actions.
 */
package app.fraud

import android.os.Parcel
import android.os.Parcelable
import app.fraud2.ActionCategory
import app.fraud2.ProcessActions
import app.response.Result
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getJsonArray
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

public class ProcessActionsResponse(
    public var fraudAlertSubject: String? = null,
    public var fraudAlertContent: String? = null,
    public var processActions: List<ProcessActions> = mutableListOf()
) : Result() {

    /**
     * Mirrors writeToParcel field by field; any change in write order must be repeated here.
     */
    companion object CREATOR : Parcelable.Creator<ProcessActionsResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProcessActionsResponse {
            val fraudAlertSubject = parcel.readString()
            val fraudAlertContent = parcel.readString()
            // The count says how many parcelables follow, e.g. 3 means three reads before the data
            // ends.
            val processActionsSize = parcel.readInt()
            val processActions = mutableListOf<ProcessActions?>()
            for (i in 0 until processActionsSize) {
                val action =
                    parcel.readParcelable<ProcessActions>(ProcessActionsResponse::class.java.classLoader)
                processActions.add(action)
            }
            // Elements are taken as read, without null checks
            return ProcessActionsResponse(
                fraudAlertSubject = fraudAlertSubject,
                fraudAlertContent = fraudAlertContent,
                processActions = processActions as List<ProcessActions>
            )
        }

        override fun newArray(size: Int): Array<ProcessActionsResponse?> = arrayOfNulls(size)
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        fraudAlertSubject = getStringOrDefault(jsonObject,"FraudAlertSubject", null)
        fraudAlertContent = getStringOrDefault(jsonObject,"FraudAlertContent", null)

        val actionsArray = getJsonArray(jsonObject, "Actions")
        // For an empty array repeat runs zero times, so processActions keeps its previous value
        // rather than becoming empty.
        repeat(actionsArray.length()) {
           processActions =  (0 until actionsArray.length())
                .map { actionsArray.getJSONObject(it) }
                .mapNotNull { parseProcessAction(it) }
                .toList()
        }
    }

    private fun parseProcessAction(json: JSONObject): ProcessActions  {
        val item = ProcessActions()
        item.processId= getIntegerOrDefault(json, "Id", null)
        item.processName= getStringOrDefault(json, "Name", null)
        // The category code is taken from the same "Id" as processId.
        item.actionCategory= ActionCategory.fromCode(getIntegerOrDefault(json, "Id", null))
        return item
    }



    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fraudAlertSubject)
        dest.writeString(fraudAlertContent)
        // The size is written first so that createFromParcel knows how many actions to read back.
        dest.writeInt(processActions.size)
        for (action in processActions) {
            dest.writeParcelable(action, flags)
        }
    }
}
