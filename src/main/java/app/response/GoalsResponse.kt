/*
 * Builds a list of Goal objects from the "Goals" JSON array and hands the "Result" object to the
 * supplied ApiResponse. Only that goal list is carried across Android parcels. The parcel
 * constructor reads the same typed-list layout that writeToParcel writes, so the two must change
 * together.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper.getJSONArray
import org.json.JSONObject
import payments.ApiResponse
import payments.Goal

class GoalsResponse() : JsonPayload {
    val goals: MutableList<Goal> = mutableListOf()

    constructor(parcel: Parcel) : this() {
        // Fills the goals list created by the primary constructor, which this constructor always
        // runs first.
        parcel.readTypedList(goals, Goal.CREATOR)
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        val goalsArr = getJSONArray(jsonObject, "Goals")

        // Convert the non-null Goals JSON objects to our app Goal objects.
        val goalObjects = (0 until goalsArr.length()).mapNotNull { goalsArr.optJSONObject(it) }
        // Goals are appended, so parsing twice into one instance leaves both sets in the list.
        goalObjects.forEach { goals.add(Goal(it)) }

        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(goals)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalsResponse> = object : Parcelable.Creator<GoalsResponse> {
            override fun createFromParcel(source: Parcel) = GoalsResponse(source)

            override fun newArray(size: Int): Array<GoalsResponse?> = arrayOfNulls(size)
        }
    }
}
