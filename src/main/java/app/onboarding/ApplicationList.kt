/*
 * Fills a list of onboarding applications from the Applications array after the base Result
 * parsing, skipping any entry that HomeLoanOnboardingApplication.parse returns as null.
 */
package app.onboarding

import app.homeloan2.HomeLoanOnboardingApplication
import app.response.Result
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class ApplicationList(
    var applications: List<HomeLoanOnboardingApplication>? = null,
): Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // If the key is missing or is not an array, optJSONArray returns null, and applications
        // then stays null rather than becoming an empty list.
        applications = json.optJSONArray("Applications")?.let { array ->
                val list = mutableListOf<HomeLoanOnboardingApplication>()
                for (i in 0 until array.length()) {
                    HomeLoanOnboardingApplication.parse(array.getJSONObject(i))?.let {
                        list.add(it)
                    }
                }
            list.toList()
        }
    }
}
