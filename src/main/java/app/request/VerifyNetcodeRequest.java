package app.request;

import app.config.EnvironmentConfig;
import payments.StepupDetails;

/**
 * Checks a netcode during step-up, for the step-up named by the verification token; the body is
 * that of VerifySmsCodeRequest.
 */
public class VerifyNetcodeRequest extends VerifySmsCodeRequest {
    public static final String ACTION_NAME = "au.com.brirenix.mobile.actions.verify_netcode";

    public VerifyNetcodeRequest(StepupDetails verification) {
        super(verification);
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.getDefault().buildApiUrl("user/StepUp/VerifyNetcode");
    }

    public String getVerificationToken() {
        return getStepUpToken();
    }

    public void setVerificationToken(String verificationToken) {
        setStepUpToken(verificationToken);
    }
}
