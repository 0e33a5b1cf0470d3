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

    /**
     * Narrowed from the base's nullable wildcard type to Class<Result>.
     */
    override fun getResponseType(): Class<Result>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("goals")

    override fun toJson(): JSONObject {
        var map = mapOf(
                "GoalId" to goal.getId(),
                "AccountGuid" to goal.getAccountGuid(),
                "GoalCategoryId" to goal.getCategory()?.id,
                "GoalStatus" to goal.getStatus().apiValue,
                "StartingBalance" to goal.getStartingBalance().toPlainString(),
                "TargetBalance" to goal.getTargetBalance().toPlainString(),
                "PercentReachedAtClose" to (Math.min(goal.getPercentReachedAtClose(), 100)),
                "StartDate" to Goal.dateFormat.format(goal.getStartDate()),
                "TargetDate" to Goal.dateFormat.format(goal.getTargetDate()),
                "TargetDepositFrequency" to goal.getFrequency().apiValue,
        )
        return JSONObject(map)
    }
}
