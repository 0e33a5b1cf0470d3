/*
 * Shows a Pay Anybody recipient for confirmation and, on confirm, saves it to the payment in
 * progress. onViewCreated sets padding and the title, then calls setupOptions, setupListeners and
 * bindRecipientDetails in that order. These three open hooks are what subclasses override to
 * change the screen for other recipient types. The confirm click builds a ManualRecipient from the
 * fragment arguments, caches it and sets it on the current payment before finishing.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.SwipeSafeSwitch
import app.binding.PayAnybodyRecipientConfirmBinding
import payments.BillerRecipientCache
import payments.ManualRecipient
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.util.FullName

open class AddPayAnybodyRecipientConfirmFragment : AppNavFragment() {

    /**
     * This is assigned in onCreateView; any hook that reads it before that throws.
     */
    protected lateinit var binding: PayAnybodyRecipientConfirmBinding
    /**
     * The base class never assigns this; it is set only by subclasses that show a save switch.
     */
    protected var saveSwitch: SwipeSafeSwitch? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PayAnybodyRecipientConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            scrollView.applyPadding(getFragmentPadding())
        }
        activity?.title = getString(R.string.confirm_payanybody_title)

        // Listeners are attached before the rows are bound, which is harmless here because the
        // click handlers read values only when clicked.
        setupOptions()
        setupListeners()
        bindRecipientDetails()
    }

    protected open fun bindRecipientDetails() {
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_pab_confirm))
        binding.ensureCorrectMessageModelHeader.modalSubheaderText = getString(R.string.make_a_payment_confirm_bsb_details_disclaimer)
        binding.txtDisplayIdentifier.title = arguments?.getString("accountBsb")
        binding.txtDisplayName.title = arguments?.getString("accountNumber")
        binding.txtAddRecipientName.title = arguments?.getString("accountName")
    }

    protected open fun setupListeners() {
        binding.btnConfirmNewRecipient.setOnClickListener {
            // The recipient comes straight from the arguments, not from the displayed rows; BSB
            // and account number are combined through FullName.of, and the "Jedha" flag is passed
            // as is, null when absent.
            val params = ManualRecipient.create(
                arguments?.getString("accountName"),
                FullName.of(
                    arguments?.getString("accountBsb"),
                    arguments?.getString("accountNumber")
                ).fullName,
                arguments?.getBoolean("Jedha")
            )

            // The recipient is cached and added to the payment in progress before the activity
            // finishes with RESULT_OK, so the caller can read it straight away.
            BillerRecipientCache.getInstance().primaryRecipient = params
            UserContext.getInstance().currentPayment.changeRecipient(params)
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    /**
     * This stays empty in the base class, so the save layout keeps whatever state the inflated
     * layout gives it.
     */
    protected open fun setupOptions() {
        // NOOP
    }

    companion object {
        /**
         * This constant equals View.GONE.
         */
        const val HIDDEN_VISIBILITY: Int = View.GONE
    }
}
