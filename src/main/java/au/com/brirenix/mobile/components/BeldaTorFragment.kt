/*
 * Shows the payment limit terms screen and handles its three tappable areas: accepting records the
 * terms as accepted on the shared UserContext and closes the host activity, while the two info
 * rows open web pages whose addresses come from string resources.
 */
package au.com.brirenix.mobile.components

import accounts.UserContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PaymentLimitTermsBinding
import app.util.SystemHelper
import au.com.brirenix.mobile.R

class BeldaTorFragment : Fragment() {

    /**
     * Set in onCreateView and read in onViewCreated; because it is lateinit, reading it before
     * onCreateView runs throws.
     */
    private lateinit var binding: PaymentLimitTermsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentLimitTermsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmationButton.setOnClickListener(DebouncedClickListener {
            UserContext.getInstance().recordNewPaymentLimitTermsAccepted()
            // activity is null once the fragment is detached, so the finish is then skipped, but
            // the acceptance above has already been recorded.
            this.activity?.finish()
        })
        binding.infoRow.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openBrowser(
                getString(R.string.accept_payment_limit_terms_intro_what_are_fp_limits_url)
            )
        })
        binding.termsAndConditionsRow.setOnClickListener(DebouncedClickListener {
            SystemHelper(context).openBrowser(
                getString(R.string.accept_payment_limit_terms_intro_terms_and_conditions_url)
            )
        })
    }
}
