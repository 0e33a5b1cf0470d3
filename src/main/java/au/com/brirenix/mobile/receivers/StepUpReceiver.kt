/*
 * Watches network responses. When one needs step-up and the receiver is eligible, it opens
 * StepUpModalActivity with the original request so the request can be resent after the user
 * verifies. A feature toggle decides which step-up navigation graph the modal loads.
 */
package au.com.brirenix.mobile.receivers

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base.ApiResponse
import app.base.NetworkRequestParams
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.StepUpModalActivity
import payments.IdentifierType

open class StepUpReceiver(
    activity: Activity?,
    request: NetworkRequestParams<*>?,
    var payIdType: IdentifierType
) : RollingKeyStepUpReceiver(activity, request) {

    private fun launchStepUpModal(request: NetworkRequestParams<*>, claimToken: String) {
        val stepUpActivityIntent = Intent(activity, StepUpModalActivity::class.java)
        stepUpActivityIntent.putExtra(
            "PROPERTY_VOLLEY_REQUEST_FOR_RESENDING",
            request
        )
        stepUpActivityIntent.putExtra("PROPERTY_CLAIM_TOKEN", claimToken)
        stepUpActivityIntent.putExtra("PROPERTY_IS_VOLLEY_REQUEST", true)
        // The step-up type is passed as the enum constant's name, a string.
        stepUpActivityIntent.putExtra("stepUpType", payIdType.name)
        // With the SMS/email setup flag on, the newer graph is used, otherwise the old one. Both
        // start at the netcode request screen.
        val navigationGraph = if (isSmsEmailSetupEnabled())
            R.navigation.navigation_stepup
        else R.navigation.navigation_stepup_old

        stepUpActivityIntent.putExtra("InjectYourNavGraphWithThisIntentExtra", navigationGraph)
        stepUpActivityIntent.putExtra("SetAnOptionalStartingScreenHere", R.id.requestStepupNetcode)
        startActivityForResultCompat(stepUpActivityIntent, 14)
    }


    override fun onReceive(context: Context, intent: Intent) {
        // The response is stored under an extra keyed by the intent's own action. If that extra is
        // absent, the broadcast is ignored.
        val delivery: ApiResponse<*>? = intent.getParcelableExtra(intent.action)

        delivery?.let {
            val originalRequestParams: NetworkRequestParams<*> = it.request
            // The modal opens only when step-up is required and isEligibleForStepup() agrees. Otherwise the
            // response is ignored.
            if (it.status.isStepUpRequired && isEligibleForStepup()) {
                // The claim token from the response goes to the modal together with the request.
                launchStepUpModal(originalRequestParams, it.claimToken)
            }
        }
    }

    private fun isSmsEmailSetupEnabled() =
        FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_sms_email_setup_campfire)
}
