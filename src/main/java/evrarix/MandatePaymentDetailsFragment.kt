/*
 * Shows the details of one mandate payment by sending a details request for its mandateGuid and
 * hosting the result in a ZalmeVioFragment child. onViewCreated reads the payment from the
 * navigation arguments, registers the broadcast receiver, and then sends the request behind a
 * blocking loading dialog. The receiver passes the details from each successful response to
 * showMandateInformation. If the payment or its mandateGuid is missing, no request is sent and the
 * container stays empty.
 */
package evrarix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.FragmentMandatePaymentDetailsTabBinding
import app.mandate.MandatePaymentDetailsRequest
import app.request.BankRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding

import mandate.payments.ZalmeVioResponse

import zalmevio.ZalmeVioFragment

import transfer.ArchiveDetails

class MandatePaymentDetailsFragment : AppNavFragment() {
    /**
     * Kept from the latest request and dismissed in onDestroy.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Read from the argument bundle in onViewCreated; stays null when there are no arguments.
     */
    private var mandatePayment: MandatePayment? = null

    private lateinit var binding: FragmentMandatePaymentDetailsTabBinding

    /**
     * Runs on each successful response. The child fragment is tagged with ZalmeVioFragment's
     * class name.
     */
    private fun showMandateInformation(archiveDetails: ArchiveDetails?) {
        val zalmeVioFragment = ZalmeVioFragment.newInstance(archiveDetails)

        // replace is used, so a later response swaps out the earlier child instead of stacking
        // another one in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.mandateInformationContainer, zalmeVioFragment, ZalmeVioFragment::class.java.name)
            .commit()
    }

    /**
     * Accepts any BankRequest. The dialog is keyed to the request's deliverableIdentifier, and the
     * user cannot cancel it.
     */
    private fun loadZalmeVio(request: BankRequest) {
        context?.let { context ->
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
                show()
            }

            RequestDispatcher.forTag("MandatePaymentDetailsFragment")
                .send(context, request)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMandatePaymentDetailsTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scrollView = binding.scrollView
        scrollView.applyPadding(getFragmentPadding())

        arguments?.let {
            val args = MandatePaymentManagementFragmentArgs.fromBundle(it)
            mandatePayment = args.mandatePayment
        }

        // Registered before loadZalmeVio sends the request, so the broadcast carrying the response
        // already has a listener.
        registerDetailsReceiver()

        mandatePayment?.mandateGuid?.let {
            loadZalmeVio(MandatePaymentDetailsRequest(it))
        }
    }

    private fun registerDetailsReceiver() {
        // Non-success or absent responses are ignored and leave the child container as it was.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "MandatePaymentDetailsRequest") { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentDetailsRequest")
            val response = apiResponse?.response

            if (apiResponse != null && response?.isSuccess == true) {
                val detailsResponse = apiResponse.data as ZalmeVioResponse?
                showMandateInformation(detailsResponse?.details)
            }
        }
    }

    companion object {
        const val TILE_SPACING = 8
    }
}
