/*
 * Holds an integer goal id taken from a JSON reply and carries it through an Android Parcel.
 * populateFromJson reads "GoalId" and passes the nested "Result" object to the ApiResponse, and
 * the creator rebuilds an instance through the Parcel constructor.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixGoalResponse : JsonPayload {

    var goalId: Int? = 0

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        goalId = parcel.readSerializable() as Int?
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // getInt throws JSONException when GoalId is absent or not a number, so goalId keeps its
        // earlier value and the Result step below is skipped.
        goalId = jsonObject.getInt("GoalId")
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(goalId)
    }

    companion object {
        @JvmField
        val CREATOR = JalroTixGoalCreator()
    }

    class JalroTixGoalCreator : Parcelable.Creator<JalroTixGoalResponse> {
        override fun createFromParcel(parcel: Parcel) = JalroTixGoalResponse(parcel)

        override fun newArray(size: Int) = arrayOfNulls<JalroTixGoalResponse>(size)
    }
}
