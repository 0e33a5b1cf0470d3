/*
 * Creates a savings goal with a POST to the goals endpoint. The customer GUID and the fields of a
 * Goal are flattened into the body by toJson, and the reply is read as JalroTixGoalResponse.
 * GoalUpdateRequest uses the same path with PUT.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixGoalResponse
import org.json.JSONObject
import payments.Goal

class GoalCreateRequest(private val customerGuid: String, private val goal: Goal) : BankRequest() {

    companion object {
        const val ACTION_NAME = "au.com.brirenix.mobile.actions.GoalCreateRequest"
    }

    override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>?
        = JalroTixGoalResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("goals")

    override fun toJson(): JSONObject {
        // The balances are handed over as they are, whereas the update request sends them as plain
        // strings. Both dates use the shared Goal.dateFormat. The category id becomes null when
        // the goal has no category, and the goal's name is sent under the key AccountNickname.
        var map = mapOf(
                "AccountGuid" to goal.accountGuid,
                "CustomerGuid" to customerGuid,
                "GoalCategoryId" to goal.category?.id,
                "AccountNickname" to goal.name,
                "StartingBalance" to goal.startingBalance,
                "TargetBalance" to goal.targetBalance,
                "StartDate" to Goal.dateFormat.format(goal.startDate),
                "TargetDate" to Goal.dateFormat.format(goal.targetDate),
                "TargetDepositFrequency" to goal.frequency.label)
        return JSONObject(map)
    }
}
