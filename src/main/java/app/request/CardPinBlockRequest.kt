/*
 * Abstract request base that fixes the action name, a Result response and the POST method; being
 * abstract, it is only used through a subclass.
 */
package app.request

import accounts.HttpMethod
import app.response.Result

abstract class CardPinBlockRequest : BankRequest() {
    override fun getActionName(): String {
        return "CardPinBlockRequest"
    }

    override fun getResponseType(): Class<Result> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    companion object
}
