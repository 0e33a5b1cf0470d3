/*
 * Reuses the SMS code verification request and changes only its URL, pointing it at the step-up
 * verification endpoint.
 */
package app.request

import app.config.EnvironmentConfig
import payments.StepupDetails

class StepUpVerifySmsRequest(stepupDetails: StepupDetails) : VerifySmsCodeRequest(stepupDetails) {

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("login/StepUp/VerifySms")
}
