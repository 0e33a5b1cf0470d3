/*
 * Shows the mobile number that a PayId registration can use and lets the user confirm it or go
 * back to change it. The registration info arrives as a parcelable argument under "Rusks", and its
 * first eligible PayId of mobile type is shown on a tile. Confirming stores that PayId as the
 * chosen one and passes the same registration info on under the same key. The modal feature flag
 * chooses both the header style and whether the next step opens through the navigator or as a new
 * activity.
 */
package au.com.brirenix.mobile.components.payId

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectNameActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.activity.BaseNavigator
import app.binding.ConfirmMobileBinding
import app.features.FeatureFlag
import app.ui.ext.createParcelableBundle
import app.util.FeatureToggles
import app.util.ModalHeader
import analytics.AnalyticsTracker
import payments.PayId
import payments.PayIdRegistrationInfo
import payments.IdentifierType

class AddAPayIdConfirmMobileNumFragment : AppNavFragment() {

    private lateinit var binding: ConfirmMobileBinding

    /**
     * Stays null when the fragment has no arguments; every later step then works on null and
     * forwards null.
     */
    private var request: PayIdRegistrationInfo? = null
    /**
     * The first eligible PayId whose parsed type is MOBL, or null when there is none.
     */
    private var mobileItem: PayId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ConfirmMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payid_commenced_mobile))

        // set up modal header
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            // With the flag on, the toolbar is set up as a modal and the in-content modal heading
            // takes the place of the standard heading.
            ModalHeader.getInstance(activity).setupModalToolbar(getString(R.string.add_a_pay_id_activity_title))

            binding.confirmMobileHeading.visibility = View.GONE
            binding.confirmMobileModalHeading.visibility = View.VISIBLE
        } else {
            val modalHeader = ModalHeader.getInstance(activity)
            modalHeader.setTitle(getString(R.string.add_a_pay_id_activity_title))

            binding.confirmMobileHeading.visibility = View.VISIBLE
            binding.confirmMobileModalHeading.visibility = View.GONE
        }

        // Get extra data
        request = arguments?.getParcelable("Rusks")

        mobileItem = request?.eligiblePayIds?.find { IdentifierType.parse(it.type) == IdentifierType.MOBL }

        // The tile shows the raw hashValue, while screen readers get the formatted form through
        // the content description.
        binding.tileMobileNumber.title = mobileItem?.hashValue
        binding.tileMobileNumber.contentDescription = mobileItem?.formatHashValue()

        binding.changeMobNumMessage.setOnClickListener(DebouncedClickListener {
            val navigator = BaseNavigator.factory.getOrCreateForFragment(this)
            // Goes back without touching the request, so no chosen PayId is set.
            navigator.navigateBack()
        })

        binding.btnConfirmMobile.setOnClickListener(DebouncedClickListener {
            // If no mobile PayId was found, this stores null as the chosen PayId.
            request?.chosenPayId = mobileItem

            // The flag is read again at click time, and both branches pass the updated request
            // under the key this screen reads it from.
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                val navigator = BaseNavigator.factory.getOrCreateForFragment(this, createParcelableBundle("Rusks", request))
                navigator.navigateForward()
            } else {
                startActivity(
                    Intent(this.context, AddAPayIdSelectNameActivity::class.java)
                        .putExtra("Rusks", request)
                )
            }
        })
    }
}
