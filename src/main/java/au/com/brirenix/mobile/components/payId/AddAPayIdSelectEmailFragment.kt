/*
 * Shows the user's email PayIds that can still be registered and routes the user to the next
 * registration step. Picking one sets it as the registration's chosenPayId and goes to the name
 * step, while the new-email row goes to the enter-email step without setting a chosen PayId. The
 * PayIdRegistrationInfo arrives under the "Rusks" argument and is passed on under the same key:
 * through BaseNavigator when the add-a-PayId modal flag is on, or through an explicit activity
 * Intent when it is off. onViewCreated must read the argument and create the layout manager before
 * populateEmailList, which uses both.
 */
package au.com.brirenix.mobile.components.payId

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.adapters.EmailListAdapter
import app.binding.AddPayIdSelectEmailBinding
import app.features.FeatureFlag
import app.ui.ext.createParcelableBundle
import app.util.FeatureToggles
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdEnterEmailActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectNameActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.AccountStatus
import payments.PayIdRegistrationInfo
import payments.IdentifierType

/**
 * Fragment that adds the user's existing eligible email PayIds to a selectable list.
 * An option is also included to allow user to register a new email PayId
 *
 */
class AddAPayIdSelectEmailFragment : AppNavFragment() {

    /** Binding*/
    private lateinit var binding: AddPayIdSelectEmailBinding

    /**
     * Null when the argument is missing; populateEmailList then gives the adapter a null list, and
     * taps have no registration to write to.
     */
    private var registration: PayIdRegistrationInfo? = null
    private var adapter: EmailListAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    private fun populateEmailList() {
        // The result is null, not empty, when registration or its eligiblePayIds is null.
        val eligiblePayIds = registration?.eligiblePayIds
            ?.filter {
                // Only email PayIds that are not yet registered and have AVAIL status are offered.
                // The type string goes through parse rather than being compared directly.
                IdentifierType.parse(it.type) == IdentifierType.EMAL &&
                    !it.isRegistered &&
                    it.statusCode == AccountStatus.AVAIL
            }

        // Each tap on an existing email PayId records an analytics interaction before moving on.
        adapter = EmailListAdapter(eligiblePayIds) {
            AnalyticsTracker.getInstance().trackInteractionOnly(getString(R.string.analytics_payid_select_existing_email))
            // Got existing PayId. We can now now proceed to Enter your name along with the payId object details.
            registration?.chosenPayId = it
            // The toggle is queried again on each tap instead of reusing the value read in
            // onViewCreated.
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                BaseNavigator.getOrCreateForFragment(this, createParcelableBundle("Rusks", registration)).launchNameStep()
            } else {
                startActivity(Intent(context, AddAPayIdSelectNameActivity::class.java).putExtra("Rusks", registration))
            }
        }
        // layoutManager is created in onViewCreated just before this method is called.
        binding.emailRecyclerView.layoutManager = layoutManager
        binding.emailRecyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AddPayIdSelectEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on destroy; onViewCreated creates both again.
        adapter = null
        layoutManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payid_select_email))

        val modal = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)

        if (modal) {
            ModalHeader.forActivity(activity).setupModalToolbar(getString(R.string.add_a_pay_id_activity_title))
            binding.selectEmailHeader.visibility = View.GONE
            binding.modalHeader.visibility = View.VISIBLE
        } else {
            ModalHeader.forActivity(activity).setTitle(getString(R.string.add_a_pay_id_activity_title))
            binding.selectEmailHeader.visibility = View.VISIBLE
            binding.modalHeader.visibility = View.GONE
        }

        // Must come before populateEmailList, whose filter reads the registration's
        // eligiblePayIds.
        registration = arguments?.getParcelable<PayIdRegistrationInfo?>("Rusks")
        layoutManager = LinearLayoutManager(context)
        populateEmailList()

        // Wrapped in DebouncedClickListener; the registration is passed on unchanged because no
        // existing PayId was picked on this path.
        binding.newEmailRow.setOnClickListener(
            DebouncedClickListener {
                AnalyticsTracker.getInstance().trackInteractionOnly(getString(R.string.analytics_payid_select_new_email))
                if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_add_a_payId_modal)) {
                    BaseNavigator.getOrCreateForFragment(this, createParcelableBundle("Rusks", registration)).launchEnterEmail()
                } else {
                    startActivity(Intent(context, AddAPayIdEnterEmailActivity::class.java).putExtra("Rusks", registration))
                }
            },
        )
    }
}
