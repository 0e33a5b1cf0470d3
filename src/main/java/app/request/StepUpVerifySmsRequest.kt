package app.request

import app.config.EnvironmentConfig
import payments.StepupDetails

class StepUpVerifySmsRequest(stepupDetails: StepupDetails) : VerifySmsCodeRequest(stepupDetails) {

    /**
     * Only the endpoint changes. All other behaviour comes from VerifySmsCodeRequest.
     */
    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl("login/StepUp/VerifySms")
}
