package au.com.brirenix.mobile.components.stepup

import android.os.Bundle
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import payments.IdentifierType

/**
 * The code entry screen of the newer step-up graph (navigation_stepup:
 * RequestNetcodeFragment, then this). It works as the older screen does: it verifies the six
 * characters typed with VerifyNetcodeRequest (user/StepUp/VerifyNetcode), can send the code again,
 * and hands the verified token to the listener, which resends the request that asked for step-up.
 * RequestNetcodeFragment keeps the step-up type in the arguments as an IdentifierType rather than
 * its name, so that form is read as well.
 */
class SubmitNetcodeFragment(smsCodeListener: SmsCodeListener) : SubmitNetcodeFragmentOld(smsCodeListener) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("stepUpType") as? IdentifierType)?.let { stepUpType = it }
    }
}
