package request

import app.config.EnvironmentConfig
import app.request.SendSmsCodeRequest

/**
 * Sends the SMS code again for a step-up before login: the endpoint of the unauthenticated
 * step-up, whose verification StepUpVerifySmsRequest sends.
 */
class ResendSmsCodeRequest : SendSmsCodeRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("login/StepUp/SendSms")
    }
}
