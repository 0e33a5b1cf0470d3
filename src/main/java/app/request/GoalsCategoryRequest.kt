package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CategoriesResult

/**
 * Asks for the categories a new savings goal can be given.
 */
class GoalsCategoryRequest : BankRequest() {

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("goals/categories")

    override fun getActionName(): String = "GoalsCategoryRequest"

    override fun getResponseType(): Class<out JsonPayload> = CategoriesResult::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET
}
