/*
 * After the base Result parsing, appends one InstalmentLoanPlan to loans for each object in the
 * response's "Loans" array.
 */
package app.response

import accounts.InstalmentLoanPlan
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class LoanListResponse(val loans: MutableList<InstalmentLoanPlan> = mutableListOf()) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val jsonObjects = JsonParseHelper.getArrayOfObjects(jsonObject, "Loans")

        jsonObjects.forEach { loans.add(InstalmentLoanPlan(it)) }
    }

}
