/*
 * Updates an existing goal with a PUT to the same goals path used for creation. The goal is
 * identified by GoalId in the body, and a Result is expected back.
 */
package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject
import payments.Goal

class GoalUpdateRequest(private var goal: Goal) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.GoalUpdateRequest"

    override fun getResponseType(): Class<Result>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("goals")

    override fun toJson(): JSONObject {
        // Unlike creation, this body carries GoalId and GoalStatus and leaves out CustomerGuid and
        // AccountNickname. The dates share Goal.dateFormat with the create request.
        var map = mapOf(
                "GoalId" to goal.id,
                "AccountGuid" to goal.accountGuid,
                "GoalCategoryId" to goal.category?.id,
                "GoalStatus" to goal.status.value,
                "StartingBalance" to goal.startingBalance.toPlainString(),
                "TargetBalance" to goal.targetBalance.toPlainString(),
                "PercentReachedAtClose" to (Math.min(goal.percentReachedAtClose, 100)),
                "StartDate" to Goal.dateFormat.format(goal.startDate),
                "TargetDate" to Goal.dateFormat.format(goal.targetDate),
                "TargetDepositFrequency" to goal.frequency.label,
        )
        return JSONObject(map)
    }
}
