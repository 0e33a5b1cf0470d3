/*
 * Shows the screen for choosing which PayID type to add, with a mobile row and an email row. Each
 * row is either disabled with a limit message, or enabled with a chevron and a debounced click
 * handler that moves to the next step. The PayIdRegistrationInfo read from the arguments is kept
 * in payIdSelection and forwarded by every click. The feature_add_a_payId_modal toggle picks both
 * the header style and the navigation route: BaseNavigator calls when it is on, and explicit
 * activity starts when it is off.
 */
package au.com.brirenix.mobile.components.payId

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseNavigator
import app.binding.AddPayIdTypeSelectionBinding
import app.features.FeatureFlag
import app.ui.ext.createParcelableBundle
import app.util.FeatureToggles
import app.util.ModalHeader
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdConfirmMobileNumActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdEnterEmailActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectEmailActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.AccountStatus
import payments.IdentifierType
import payments.PayIdRegistrationInfo
import payments.PayIdTypeEligibility

class AddAPayIdTypeSelectionFragment : AppNavFragment() {
    private lateinit var binding: AddPayIdTypeSelectionBinding

    /**
     * Publicly readable but only set here. It is null when the arguments or the key are missing;
     * then the mobile row counts as unregistered and emailCount is 0.
     */
    var payIdSelection: PayIdRegistrationInfo? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddPayIdTypeSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.instance.trackPage(getString(R.string.analytics_add_a_payid))
        // Must run before bindMobileRow and bindEmailRow, because both read payIdSelection.
        payIdSelection = arguments?.getParcelable(BUNDLE_PAY_ID_INFO)
        // Exactly one of the two headings is visible: the modal heading when the toggle is on, the
        // plain heading otherwise.
        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
            ModalHeader.forActivity(activity).setupModalToolbar(getString(R.string.add_a_pay_id_activity_title))
            binding.selectPayIdTypeHeading.visibility = View.GONE
            binding.selectPayIdTypeModalHeading.visibility = View.VISIBLE
        } else {
            ModalHeader.forActivity(activity).setTitle(getString(R.string.add_a_pay_id_activity_title))
            binding.selectPayIdTypeHeading.visibility = View.VISIBLE
            binding.selectPayIdTypeModalHeading.visibility = View.GONE
        }
        bindMobileRow()

        bindEmailRow()
    }

    private fun bindMobileRow() {
        // One registered MOBL entry is enough to disable the row. A null selection or list falls
        // to false through the elvis, so the row stays enabled.
        val isRegisteredMobile = payIdSelection?.eligiblePayIds?.any {
            it.type == IdentifierType.MOBL.name && it.isRegistered
        }
            ?: false

        if (isRegisteredMobile) {
            // No click listener is set on this branch, so the disabled row has no handler.
            binding.mobileRow.isEnabled = false
            binding.mobileRow.subtitle = getString(R.string.add_a_pay_id_mobile_max_limit)
            binding.mobileRow.accessory = CampfireTileAccessoryType.NONE
        } else {
            binding.mobileRow.subtitle = getString(R.string.add_a_pay_id_mobile_limit_description)
            binding.mobileRow.accessory = CampfireTileAccessoryType.CHEVRON
            binding.mobileRow.setOnClickListener(
                DebouncedClickListener {
                    AnalyticsTracker.instance.trackTaskCommenced(getString(R.string.analytics_payid_add_mobile_task))
                    if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                        // The navigator gets payIdSelection bundled under the same key, so the
                        // next screen reads it the same way this one does.
                        BaseNavigator.factory.getOrCreateForFragment(this, createParcelableBundle(BUNDLE_PAY_ID_INFO, payIdSelection))
                            .openConfirmMobile()
                    } else {
                        startActivity(
                            Intent(context, AddAPayIdConfirmMobileNumActivity::class.java)
                                .putExtra(BUNDLE_PAY_ID_INFO, payIdSelection)
                        )
                    }
                }
            )
        }
    }

    private fun bindEmailRow() {
        // The eligibilities are read from the arguments on each call and are not stored in a
        // field.
        val payIdTypeEligibility: List<PayIdTypeEligibility>? = arguments?.getParcelableArrayList(EXTRA_PAY_ID_ELIGIBILITIES)
        /**
         * Check to display cases for hiding/showing chevron
         */
        val isEmailLimitReached = payIdTypeEligibility
            ?.any { it.payIdType == IdentifierType.EMAL && it.reasonCode == "EMAILLIMIT" }
            ?: false

        // Counts email PayIDs whose status is AVAIL. For example, two AVAIL emails and one with
        // another status give 2, so a click opens the select-email step.
        val emailCount = payIdSelection?.eligiblePayIds?.count { it.statusCode == AccountStatus.AVAIL && it.type == IdentifierType.EMAL.name }
            ?: 0

        // Taken from the first EMAL eligibility. A missing entry or a null list gives 0, and that
        // 0 is still formatted into the subtitle.
        val maxEmailLimit = payIdTypeEligibility
            ?.firstOrNull { it.payIdType == IdentifierType.EMAL }
            ?.limit ?: 0

        // Whether the limit is reached depends only on the reason code, not on comparing
        // emailCount with maxEmailLimit.
        if (isEmailLimitReached) {
            binding.emailRow.isEnabled = false
            binding.emailRow.subtitle = getString(R.string.add_a_pay_id_email_max_limit, maxEmailLimit)
            binding.emailRow.accessory = CampfireTileAccessoryType.NONE
        } else {
            binding.emailRow.subtitle = getString(R.string.add_a_pay_id_email_limit_description, maxEmailLimit)
            binding.emailRow.accessory = CampfireTileAccessoryType.CHEVRON
            binding.emailRow.setOnClickListener(
                DebouncedClickListener {
                    AnalyticsTracker.instance.trackTaskCommenced(getString(R.string.analytics_payid_add_email_task))
                    // With no available email, the user enters a new one. Otherwise they pick from
                    // the existing ones.
                    if (emailCount == 0) {
                        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                            BaseNavigator.factory.getOrCreateForFragment(this, createParcelableBundle(BUNDLE_PAY_ID_INFO, payIdSelection))
                                .openEnterEmail()
                        } else {
                            startActivity(
                                Intent(context, AddAPayIdEnterEmailActivity::class.java)
                                    .putExtra(BUNDLE_PAY_ID_INFO, payIdSelection)
                            )
                        }
                    } else {
                        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                            BaseNavigator.factory
                                .getOrCreateForFragment(this, createParcelableBundle(BUNDLE_PAY_ID_INFO, payIdSelection))
                                .navigateToAddAPayIdSelectEmail()
                        } else {
                            startActivity(
                                Intent(context, AddAPayIdSelectEmailActivity::class.java)
                                    .putExtra(BUNDLE_PAY_ID_INFO, payIdSelection)
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Argument keys that callers must use when building this fragment's arguments.
     */
    companion object {
        private const val BUNDLE_PAY_ID_INFO = "Rusks"
        private const val EXTRA_PAY_ID_ELIGIBILITIES = "Scones"
    }
}
