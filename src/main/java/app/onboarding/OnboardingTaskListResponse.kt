/*
 * Reads the onboarding task heading, subheading and task array after the base Result parsing. Each
 * array element is converted with HomeLoanOnboardingTask.fromJson, and only the non-null results
 * are kept.
 */
package app.onboarding

import app.homeloan2.HomeLoanOnboardingTask
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class OnboardingTaskListResponse(
    var onboardingTaskHeading: String = "",
    var onboardingTaskSubheading: String = "",
    var onboardingTasks: List<HomeLoanOnboardingTask> = emptyList(),
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {

        super.populateFromJson(json, result)
        onboardingTaskHeading = JsonParseHelper.getStringOrEmpty(json, "OnboardingTaskHeading")
        onboardingTaskSubheading = JsonParseHelper.getStringOrEmpty(json, "OnboardingTaskSubheading")

        // A missing or non-array OnboardingTasks value yields an empty list through the elvis
        // fallback, so onboardingTasks is never null.
        onboardingTasks = json.optJSONArray("OnboardingTasks")?.let { array ->
            buildList<HomeLoanOnboardingTask> {
                for (i in 0 until array.length()) {
                    // getJSONObject throws JSONException when an element is not an object, and
                    // that exception propagates out as the method declares.
                    HomeLoanOnboardingTask.fromJson(array.getJSONObject(i))?.let { add(it) }
                }
            }.toList()
        } ?: emptyList()
    }
}
