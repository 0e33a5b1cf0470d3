/*
 * Shows a preview of a mandate action and lets the user authorise or decline it. On creation it
 * reads the mandate payment from the intent, registers two broadcast receivers and asks for the
 * action details. When the details arrive, bindButtons fills the header, the comparison fragment
 * and the buttons according to whether the action is a create or an amend. Authorising shows a
 * confirm dialog, sends an authorisation request, and on a successful status opens the matching
 * outcome screen. Declining opens the amendment reason screen instead.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import accounts.UserContext
import app.mandate.MandatePaymentActionDetailsRequest
import app.mandate.MandatePaymentAuthorisationRequest
import app.request.BankRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setNavigateButton
import app.util.SystemHelper
import mandate.payments.MandateActionDetails
import mandate.payments.MandateActionStatus
import zalmevio.ZalmeVioFragment
import transfer.ArchiveDetails
import transfer.MandateActionType
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.MandateErrorHandler
import app.base.RequestDispatcher
import com.google.android.material.button.MaterialButton

/**
 * [MandateAuthorisationActivity] is responsible for displaying preview for authorising bilateral mandate payments.
 */
class MandateAuthorisationActivity : BaseActivity() {

    companion object

    /**
     * Set each time a request is sent and cleared in onDestroy.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Read once from the "dumbbell" extra and passed on unchanged as the same extra to every
     * screen this activity opens.
     */
    private var mandatePayment: MandatePayment? = null
    /**
     * Stays null until a successful details response arrives, so the button bindings and the
     * choice of outcome screen both depend on it.
     */
    private var actionDetails: MandateActionDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_authorisation)

        // The close icon runs the normal back behaviour.
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = ::onBackPressed
        )
        mandatePayment = intent?.getParcelableExtra("dumbbell")
        // Receivers are registered before the details request is sent, so a response that arrives
        // quickly is still caught.
        registerReceivers()
        val mandateGuid = mandatePayment?.mandateGuid
        val actionGuid = mandatePayment?.actionGuid
        // If either GUID is missing, no request is sent and bindButtons never runs, so neither
        // button gets a click listener.
        if (mandateGuid != null && actionGuid != null) {
            val detailsRequest = MandatePaymentActionDetailsRequest(mandateGuid, actionGuid)
            submitRequest(detailsRequest)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun getNavigationHandler(): ErrorDialogReceiver? {
        // Returns the existing handler if there is one, otherwise a new MandateErrorHandler bound
        // to this activity.
        return mandateErrorHandler
            ?: MandateErrorHandler(this)
    }

    private fun showZalmeVio(current: ArchiveDetails?, updated: ArchiveDetails? = null) {
        // The replace uses the fragment class name as its tag, so a later call swaps the fragment
        // in the container instead of stacking a new one on top.
        supportFragmentManager.commit {
            replace(
                R.id.zalmeVioContainer,
                ZalmeVioFragment.newInstance(current, updated),
                ZalmeVioFragment::class.java.name
            )
        }
    }

    private fun showAuthorisationDialog(message: String, confirm: String) {
        // Only users who pass this check see the confirm dialog. Everyone else is sent to the
        // upgrade security information screen and no request is made.
        if (UserContext.getInstance().hasMatchingServiceType()) {
            val systemHelper = SystemHelper(
                this
            )
            systemHelper.showDialog(
                getString(R.string.mandate_authorisation_dialog_title),
                message,
                getString(R.string.generic_message_notext),
                null,
                confirm
            ) { _, _ ->
                val mandateGuid = mandatePayment?.mandateGuid ?: ""
                val actionGuid = mandatePayment?.actionGuid ?: ""
                val authorisationRequest = MandatePaymentAuthorisationRequest(mandateGuid, actionGuid)
                submitRequest(authorisationRequest)
            }
        } else {
            startActivity(Intent(this, UpgradeSecurityInformationActivity::class.java))
        }
    }

    private fun bindButtons() {
        val header: CampfireModalHeader = findViewById(R.id.mandateAuthorisationHeader)
        val authorise: MaterialButton = findViewById(R.id.authoriseMandateButton)
        val decline: MaterialButton = findViewById(R.id.declineMandateButton)
        // Decline is bound before the action type is checked, so it works even when the type is
        // neither CREATE nor AMEND.
        decline.setOnClickListener(DebouncedClickListener { openAmendmentReason() })

        // For any other action type, or null details, the header, the fragment and the authorise
        // button are left as the layout defines them, with no click listener.
        when (actionDetails?.actionType) {
            MandateActionType.CREATE -> {
                header.modalSubheaderText = getString(R.string.mandate_authorise_create_subHeader, actionDetails?.expiryDate)

                // A create has nothing to compare against, so only the proposed details are
                // passed, as the first argument.
                showZalmeVio(actionDetails?.proposedUpdates)

                authorise.text = getString(R.string.mandate_authorise_create_button_authorise)
                decline.text = getString(R.string.mandate_authorise_create_button_decline)

                authorise.setOnClickListener(DebouncedClickListener {
                    showAuthorisationDialog(
                        getString(
                            R.string.mandate_authorise_create_dialog_authorise_message,
                            mandatePayment?.creditorName
                        ),
                        getString(R.string.mandate_authorise_create_dialog_authorise_confirm)
                    )
                })
            }
            MandateActionType.AMEND -> {
                header.modalSubheaderText = (
                    getString(
                        R.string.mandate_authorise_amend_subHeader, mandatePayment?.creditorName, mandatePayment?.creditorName, actionDetails?.expiryDate
                    )
                )

                // An amend passes both the current and the proposed details, so the fragment can
                // show them side by side.
                showZalmeVio(actionDetails?.currentInformation, actionDetails?.proposedUpdates)

                authorise.text = getString(R.string.mandate_authorise_amend_button_authorise)
                decline.text = getString(R.string.mandate_authorise_amend_button_decline)

                authorise.setOnClickListener(DebouncedClickListener {
                    showAuthorisationDialog(
                        getString(R.string.mandate_authorise_amend_dialog_authorise_message),
                        getString(R.string.mandate_authorise_amend_dialog_authorise_confirm)
                    )
                })
            }
            else -> Unit
        }
    }

    private fun submitRequest(request: BankRequest) {
        // The dialog is registered against the request's deliverable identifier and cannot be
        // cancelled, so the user cannot act on the screen while waiting.
        progressDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
            show()
        }
        // The responses come back through the receivers in registerReceivers, whose action strings
        // match the request class names.
        RequestDispatcher.getInstance("MandateAuthorisationActivity").send(this, request)
    }

    private fun registerReceivers() {
        // Listen for the mandate action details to arrive.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandatePaymentActionDetailsRequest") { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra("MandatePaymentActionDetailsRequest")
            // Failed or missing responses are ignored here, which leaves the buttons unbound.
            if (response?.response?.isSuccess == true) {
                // If the data is null, actionDetails becomes null and bindButtons binds only the
                // decline button.
                actionDetails = response.data as MandateActionDetails?
                bindButtons()
            }
        }

        // Listen for the result code to arrive.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandatePaymentAuthorisationRequest") { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra("MandatePaymentAuthorisationRequest")
            if (response?.response?.isSuccess == true) {
                // A null status makes the lambda return early, so nothing happens.
                navigateToActioned((response.data as MandateActionStatus?)?.status ?: return@LifecycleAwareBroadcastReceiver)
            }
        }
    }

    private fun navigateToActioned(status: String) {
        // Both outcome screens get the same "dumbbell" payment and "barbell" status extras. Only
        // the target class depends on the action type, and other types do not navigate at all.
        when (actionDetails?.actionType) {
            MandateActionType.CREATE -> {
                val actionedIntent = Intent(this, MandateActionedActivity::class.java).apply {
                    putExtra("dumbbell", mandatePayment)
                    putExtra("barbell", status)
                }
                startActivity(actionedIntent)
            }
            MandateActionType.AMEND -> {
                val actionedIntent = Intent(this, MandateBilateralActionedActivity::class.java).apply {
                    putExtra("dumbbell", mandatePayment)
                    putExtra("barbell", status)
                }
                startActivity(actionedIntent)
            }
            else -> Unit
        }
    }

    private fun openAmendmentReason() {
        val reasonIntent = Intent(this, MandateAmendmentReasonActivity::class.java).apply {
            putExtra("dumbbell", mandatePayment)
            // Passes the action type's enum name, or null if the details have not loaded yet.
            putExtra("medicineBall", actionDetails?.actionType?.name)
        }
        startActivity(reasonIntent)
    }
}
