/*
 * Shows a product agreement and a consent toggle for a term deposit. When the view is created, a
 * lifecycle-bound receiver is registered first, then a ProductAgreementsRequest for "TDINTRO" is
 * dispatched under this class's simple name, behind a non-cancelable progress dialog. The receiver
 * clears the loading flag, dismisses the dialog and, on success, copies the matching agreement's
 * content into the text row. The loadingRequested flag lets onResume bring back a dialog that
 * onPause dismissed while the request is still pending.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.QaoTdAgreementBinding
import app.ui.ext.setClickAction
import app.request.ProductAgreementsRequest
import app.response.ProductAgreementsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.ModalHeader

class QaoTdAgreementFragment :
    BaseFragment(),
    AnalyticsScreen,
    SimpleNamed {

    /**
     * This is both the agreement type requested from the server and the type matched in the
     * response.
     */
    private val agreementName = "DirectDebitRequestServiceAgreement"

    private var binding: QaoTdAgreementBinding? = null
    /**
     * Set when the request is sent and cleared only by the receiver, so it marks a request still
     * awaiting its reply.
     */
    private var loadingRequested = false
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QaoTdAgreementBinding.inflate(
            inflater,
            container,
            false
        )
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Dismissing here avoids showing a dialog while paused; onResume recreates it if the reply has
     * not arrived yet.
     */
    override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        if (loadingRequested && loadingDialog == null) {
            showLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver is registered before setupViews dispatches the request, so it is already
        // listening when the reply is broadcast.
        registerAgreementReceiver()
        setupViews()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun registerAgreementReceiver() {
        val context = context ?: return
        // The receiver is tied to the view lifecycle, so it stops with the view while the fragment
        // itself may live on.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, action = "QaoProductAgreementsRequest") { _, intent ->
            loadingRequested = false
            dismissLoading()
            val result = intent?.getParcelableExtra<ApiResponse<*>>(
                "QaoProductAgreementsRequest"
            )
            // On failure or a missing result, only the loading state is cleared and the text row
            // keeps its current title.
            if (result?.status?.isSuccess != true) return@LifecycleAwareBroadcastReceiver
            val response = result?.data
            val agreement = (response as ProductAgreementsResponse?)
                ?.agreements
                ?.firstOrNull { it.agreementType == agreementName }
            val text = agreement?.agreementContent
            // The title is overwritten only when an agreement of the requested type with content
            // is found.
            text?.let { binding?.textRow?.title = it }
        }
    }

    private fun setupViews() {
        ModalHeader.getOrCreate(activity)
            .setTitle(getString(R.string.qao_modal_title))
        val context = context
        // Without a context, neither the request nor the loading dialog is started.
        if (context != null) {
            loadingRequested = true
            showLoading()
            val requestBody = ProductAgreementsRequest(
                productCode = "TDINTRO",
                requestedAgreements = listOf(agreementName)
            )
            RequestDispatcher.forKey(simpleNameOf()).dispatch(context, requestBody)
        }
        binding?.consentRow?.setClickAction { refreshCheckbox() }
        binding?.nextButton?.run {
            // The button stays disabled until refreshCheckbox sees the radio accessory checked.
            isEnabled = false
            setClickAction { onContinue() }
        }
    }

    private fun showLoading() {
        val context = context ?: return
        val progress = ReceiverProgressDialogBuilder(context).apply {
            addMessage(getString(R.string.generic_message_loading))
            setCancelableFlag(false)
            create()
            show()
        }
        loadingDialog = progress
    }

    private fun onContinue() {
    }

    private fun refreshCheckbox() {
        val localBinding = binding ?: return
        // The radio is flipped: unchecked becomes checked and checked becomes unchecked. If there
        // is no radio accessory, nothing is set, and the next line leaves the button disabled.
        localBinding.consentRow.radioAccessory?.setChecked(localBinding.consentRow.radioAccessory?.isChecked == false)
        localBinding.nextButton.setEnabled(localBinding.consentRow.radioAccessory?.isChecked == true)
    }
}
