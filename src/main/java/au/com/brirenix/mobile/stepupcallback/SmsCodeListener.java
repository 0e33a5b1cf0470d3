package au.com.brirenix.mobile.stepupcallback;

import app.base.NetworkRequestParams;

/**
 * What a step-up screen reports to its host (StepUpFragmentFactory gives each screen one): the
 * verification passed with a new claim token for the request that needed it, the user left,
 * the customer's SMS step-up is frozen, and the analytics of the code request and confirmation.
 */
public interface SmsCodeListener {

    void onStepUpSuccess(String token, NetworkRequestParams<?> requestVolley);

    void onCancel();

    void onSmsFrozen();

    void trackCodeRequest();

    void trackCodeConfirm();
}
