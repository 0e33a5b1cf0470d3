/*
 * Shows the completion screen of a balance transfer: it tracks the page, sets a modal toolbar with
 * a close icon, and embeds BalanceTransferDetailsFragment with the PaymentDetails from its own
 * arguments under the same key. The close icon, the back key and the done button all call close().
 * close() finishes the host activity through the ActivityFinisher passed as "Ranch", or through a
 * FinishActivityAction when none is passed.
 */
package au.com.brirenix.mobile.components.balanceTransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import analytics.AnalyticsTracker
import app.activity.ActivityFinisher
import app.binding.BalanceTransferSuccessBinding
import app.nav.FinishActivityAction
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import app.util.CallbackHolder
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import payments.PaymentDetails

class BalanceTransferSuccessFragment : AppNavFragment() {

    private var balanceTransfer: PaymentDetails? = null

    private var binding: BalanceTransferSuccessBinding? = null

    /**
     * Enabled from construction; because onViewCreated registers it with viewLifecycleOwner, the
     * dispatcher drops it when the view is destroyed.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // back handled by ranch to finish the activity
                close()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return BalanceTransferSuccessBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.getInstance().trackPage(getString(R.string.site_cat_balance_transfer_completed))

        val header = ModalHeader.getInstance(activity)
        header.setupModalToolbar(
            title = getString(R.string.balance_transfer_activity_title),
            navIcon = R.drawable.action_ui_close_24,
            navAction = CallbackHolder { close() },
        )
        header.show()

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )

        balanceTransfer = arguments?.getParcelable("BUNDLE_BALANCE_TRANSFER")

        val details = BalanceTransferDetailsFragment()
        details.arguments = createParcelableBundle("BUNDLE_BALANCE_TRANSFER", balanceTransfer)
        // replace swaps out any fragment already in the container, so recreating the view does not
        // stack a second details fragment.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.balanceTransferDetailsFragmentContainer, details)
            .commit()

        binding?.doneButton?.setClickAction {
            close()
        }
    }

    private fun close() {
        // Does nothing when the fragment is detached and activity is null.
        activity?.let { ActivityFinisher.finish(getRanch(), it) }
    }

    private fun getRanch(): ActivityFinisher<*> {
        // The safe cast gives null when the "Ranch" argument is missing or not an
        // ActivityFinisher, and a new FinishActivityAction is used instead.
        return (arguments?.getSerializable("Ranch") as? ActivityFinisher<*>)
            ?: FinishActivityAction()
    }
}
