/*
 * Builds the step-up verification fragments for a host activity and wires each one to one of two
 * listeners that end that activity with a result intent. instantiate maps a fragment class name to
 * a constructor that takes either the SMS listener or the netcode listener, and leaves any other
 * class to the default FragmentFactory. It then attaches one arguments bundle, holding the
 * heading, PayID type, claim token and request, to whatever fragment it returns. The two listeners
 * finish the activity the same way and differ only in which analytics pages they record.
 */
package stepup.factory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.SmsFrozenActivity
import analytics.AnalyticsTracker
import app.base.NetworkRequestParams
import au.com.brirenix.mobile.stepupcallback.SmsCodeListener
import au.com.brirenix.mobile.components.stepup.RequestNetcodeFragment
import au.com.brirenix.mobile.components.stepup.RequestNetcodeFragmentOld
import au.com.brirenix.mobile.components.stepup.RequestSmsFragment
import au.com.brirenix.mobile.components.stepup.SmsCodeStepUpFragment
import au.com.brirenix.mobile.components.stepup.SmsStepUpFragment
import au.com.brirenix.mobile.components.stepup.StepUpCodeFragment
import au.com.brirenix.mobile.components.stepup.SubmitNetcodeFragment
import au.com.brirenix.mobile.components.stepup.SubmitNetcodeFragmentOld
import au.com.brirenix.mobile.components.stepup.SubmitStepupCodeFragment
import au.com.brirenix.mobile.components.stepup.SubmitUnauthenticatedStepUpFragment
import payments.IdentifierType

class StepUpFragmentFactory @JvmOverloads constructor(
    private val activity: Activity,
    private val claimToken: String,
    private val request: NetworkRequestParams<*>,
    private val heading: String? = null,
    private val payIdType: IdentifierType = IdentifierType.NONE
) : FragmentFactory() {

    /**
     * One tracker is fetched when the factory is built and is shared by both listeners.
     */
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    // Used by the SMS step-up fragments
    private val smsCallback: SmsCodeListener = object : SmsCodeListener {

        override fun onStepUpSuccess(token: String, requestVolley: NetworkRequestParams<*>) {
            activity.setResult(Activity.RESULT_OK, resendRequestIntent(token, requestVolley))
            activity.finish()
        }

        override fun onCancel() {
            activity.setResult(Activity.RESULT_CANCELED, smsExitIntent())
            activity.finish()
        }

        // A frozen SMS opens SmsFrozenActivity and then finishes this activity.
        override fun onSmsFrozen() {
            activity.startActivity(Intent(activity, SmsFrozenActivity::class.java))
            // The frozen case still reports RESULT_OK, so a caller tells it apart from success
            // only by the exit and frozen extras.
            activity.setResult(Activity.RESULT_OK, smsFrozenIntent())
            activity.finish()
        }

        override fun trackCodeRequest() {
            analytics.trackPage(activity.getString(R.string.sitecat_custom_get_sms_code))
        }

        override fun trackCodeConfirm() {
            analytics.trackPage(activity.getString(R.string.sitecat_custom_confirm_sms))
        }
    }

    // Used by the netcode step-up fragments; analytics depend on the PayID type
    private val netcodeCallback: SmsCodeListener = object : SmsCodeListener {
        override fun onStepUpSuccess(token: String, requestVolley: NetworkRequestParams<*>) {
            activity.setResult(Activity.RESULT_OK, resendRequestIntent(token, requestVolley))
            activity.finish()
        }

        override fun onCancel() {
            activity.setResult(Activity.RESULT_CANCELED, smsExitIntent())
            activity.finish()
        }

        override fun onSmsFrozen() {
            activity.startActivity(Intent(activity, SmsFrozenActivity::class.java))
            activity.setResult(Activity.RESULT_OK, smsFrozenIntent())
            activity.finish()
        }

        override fun trackCodeRequest() {
            // Only EMAL and MOBL record a page; NONE and every other type fall through and record
            // nothing.
            when (payIdType) {
                IdentifierType.EMAL -> analytics.trackPage(activity.getString(R.string.analytics_payid_email_code_request))
                IdentifierType.MOBL -> analytics.trackPage(activity.getString(R.string.analytics_payid_mobile_code_request))
                else -> Unit
            }
        }

        override fun trackCodeConfirm() {
            when (payIdType) {
                IdentifierType.EMAL -> analytics.trackPage(activity.getString(R.string.analytics_payid_email_code_confirm))
                IdentifierType.MOBL -> analytics.trackPage(activity.getString(R.string.analytics_payid_mobile_code_confirm))
                else -> Unit
            }
        }
    }

    /**
     * The exit flag is set both on cancel and on a frozen SMS.
     */
    private fun smsExitIntent() = Intent().putExtra("PROPERTY_SMS_EXIT", true)

    /**
     * Starts from the exit intent, so a frozen result carries both PROPERTY_SMS_EXIT and
     * PROPERTY_SMS_FROZEN.
     */
    private fun smsFrozenIntent() = smsExitIntent().putExtra("PROPERTY_SMS_FROZEN", true)

    /**
     * The token here is the one the fragment reports after step-up, not the constructor's
     * claimToken, and the request is sent back so the caller can resend it.
     */
    private fun resendRequestIntent(token: String, requestVolley: NetworkRequestParams<*>) =
        Intent()
            .putExtra("PROPERTY_CLAIM_TOKEN", token)
            .putExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", requestVolley)
            .putExtra("PROPERTY_IS_VOLLEY_REQUEST", true)

    /**
     * A new Bundle is made on each call, so fragments never share one arguments object.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = Bundle().let {

        // Each known step-up class is built here with its listener passed to the constructor; any
        // other name goes to the default reflective instantiate.
        val fragment = when (className) {
            StepUpCodeFragment::class.java.name -> StepUpCodeFragment(netcodeCallback)
            RequestNetcodeFragment::class.java.name -> RequestNetcodeFragment(netcodeCallback)
            RequestSmsFragment::class.java.name -> RequestSmsFragment(smsCallback)
            SmsStepUpFragment::class.java.name -> SmsStepUpFragment(smsCallback)
            SubmitNetcodeFragment::class.java.name -> SubmitNetcodeFragment(netcodeCallback)
            SubmitStepupCodeFragment::class.java.name -> SubmitStepupCodeFragment(smsCallback)
            SubmitUnauthenticatedStepUpFragment::class.java.name -> SubmitUnauthenticatedStepUpFragment(smsCallback)
            SmsCodeStepUpFragment::class.java.name -> SmsCodeStepUpFragment(netcodeCallback)
            RequestNetcodeFragmentOld::class.java.name -> RequestNetcodeFragmentOld(netcodeCallback)
            SubmitNetcodeFragmentOld::class.java.name -> SubmitNetcodeFragmentOld(netcodeCallback)
            else -> super.instantiate(classLoader, className)
        }

        // Arguments are set after construction and replace any the fragment already had, so every
        // returned fragment, the fallback ones included, gets the same four keys.
        it.putString("heading", heading)
        it.putSerializable("stepUpType", payIdType)
        it.putString("PROPERTY_CLAIM_TOKEN", claimToken)
        it.putParcelable("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING", request)
        fragment.arguments = it
        return fragment
    }
}
