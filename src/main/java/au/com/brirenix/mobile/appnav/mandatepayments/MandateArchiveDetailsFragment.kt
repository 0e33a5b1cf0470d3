/*
 * Shows the details of one archived mandate. onViewCreated pads the scroll view, reads the mandate
 * and archive category from the arguments, and sets the toolbar heading from the category. It then
 * registers a receiver bound to the view lifecycle and, when the mandate has a guid, requests its
 * details behind a non-cancelable loading dialog. A successful response's details are passed to a
 * new ZalmeVioFragment, which is placed in the information container as a child fragment.
 */
package au.com.brirenix.mobile.appnav.mandatepayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.base.ApiResponse as BaseApiResponse
import app.base.RequestDispatcher
import app.ui.ReceiverProgressDialogBuilder
import app.mandate.MandatePaymentDetailsRequest
import app.request.BankRequest
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

import zalmevio.ZalmeVioFragment
import evrarix.MandateArchiveDetailsFragmentArgs
import transfer.ArchiveDetails
import mandate.payments.ZalmeVioResponse

class MandateArchiveDetailsFragment : AppNavFragment() {
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var mandatePayment: MandatePayment? = null
    private var mandateTitle: String? = null

    private fun showArchiveInfo(archiveDetails: ArchiveDetails?) {
        val detailsFragment = ZalmeVioFragment.newInstance(archiveDetails)
        // replace removes any fragment already in the container, so a repeated response shows only
        // the latest details.
        childFragmentManager.beginTransaction().replace(
            R.id.mandateArchiveInformationContainer,
            detailsFragment, ZalmeVioFragment::class.java.name).commit()
    }

    private fun requestDetails(request: BankRequest) {
        context?.also {
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
                show()
            }
            // The same string is used as the receiver's action and the extra key in
            // registerDetailsReceiver.
            RequestDispatcher.forTag("MandateArchiveDetailsFragment")
                .dispatch(it, request)
        }
    }

    override val viewToPadId: Int
        get() = R.id.mandateArchivedDetailsScrollView;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mandate_archive_details, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog if it is still showing, so it does not outlive the fragment.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        ViewUtils.applyPadding(view.findViewById(R.id.mandateArchivedDetailsScrollView),
            getFragmentPadding())

        arguments?.let {
            mandatePayment = MandateArchiveDetailsFragmentArgs.fromBundle(it).mandatePayment
            mandateTitle = MandateArchiveDetailsFragmentArgs.fromBundle(it).archiveCategoryString
        }

        // The archive category is the format argument of the heading; without arguments it stays
        // null.
        view.findViewById<TextView>(R.id.txtToolbarTitle).text =
            getString(R.string.mandate_archived_no_mandates_tile_heading, mandateTitle)

        // Registered before the request is sent, so the response cannot arrive before anything is
        // listening.
        registerDetailsReceiver()

        // Without a mandate or guid, no request or dialog is shown, and the container stays empty.
        mandatePayment?.mandateGuid?.let { mandateGuid ->
            requestDetails(MandatePaymentDetailsRequest(mandateGuid))
        }
    }

    private fun registerDetailsReceiver() {
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
            "MandatePaymentDetailsRequest") { _, intent ->
            val response =
                intent?.getParcelableExtra<BaseApiResponse<*>>(
                    "MandatePaymentDetailsRequest")

            if (response?.response?.isSuccess == true) {
                // The payload is cast to a nullable type, so a null payload passes null details to
                // ZalmeVioFragment.newInstance.
                val details = response.payload as ZalmeVioResponse?
                showArchiveInfo(details?.details)
            }
        }
    }

    companion object
}
