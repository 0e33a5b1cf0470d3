package au.com.brirenix.mobile.components.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import app.activity.BaseNavigator
import app.binding.MakePaymentRepeatFrequencyBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.util.ScheduleFrequency.PaymentFrequency
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow

/**
 * Lists the frequencies allowed for the current payment, one row each.
 */
class MakeAPaymentRepeatFrequencyFragment: AppNavFragment() {

    private lateinit var binding: MakePaymentRepeatFrequencyBinding


    companion object {}

    /**
     * Handle the result of selecting a frequency from the list. If this is a scheduled
     * payment/transfer, navigate onward to ask more questions.
     *
     * @param itemFrequency The selected frequency
     */
    private fun handleFrequencySelected(itemFrequency: PaymentFrequency) {
        when (itemFrequency) {

            // If we are making an ad-hoc selection, clear the schedule and finish the activity
            PaymentFrequency.NEVER -> {
                val payment = UserContext.getInstance().currentPayment
                // Resets every schedule field so no end date or repeat count from an earlier
                // choice stays on a one-off payment.
                payment.frequencyCode = PaymentFrequency.NEVER.value
                payment.isUntilFurtherNotice = false
                payment.numberOfRepeats = null
                payment.until = null
                // No further questions for a one-off, so the activity closes here.
                activity?.finish()
            }

            //Else we are making a scheduled payment where we need to navigate onward to ask for more information
            else -> {
                val bundle = Bundle()
                // The next screen reads the chosen frequency under this key.
                bundle.putSerializable("Kashyyyk", itemFrequency)
                val navigator = BaseNavigator.getOrCreateForFragment(this, bundle)
                navigator.navigate()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MakePaymentRepeatFrequencyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyPadding(binding.scrollView, getFragmentPadding())

        activity?.title = getString(R.string.make_a_payment_details_repeat_title)

        // With no context no rows are added. Rows keep the order of payment.frequencies.
        context?.let { context ->
            val payment = UserContext.getInstance().currentPayment
            for (itemFrequency in payment.frequencies) {
                val row = CampfireTileRow(context)
                row.title = getString(itemFrequency.labelResId)
                row.accessory = CampfireTileAccessoryType.CHEVRON
                ViewUtils.setClickAction(row) {
                    handleFrequencySelected(itemFrequency)
                }
                binding.repeatTile.addChildRow(row)
            }
        }
    }
}
