/*
 * Shows the agreement a user accepts before cancelling or pausing a mandate and reports acceptance
 * to the caller. onCreate reads the mandate and the action type from extras, then setHeaderText
 * and setupTileRows pick their strings by action type. CANCEL and SUSPEND each get their own
 * texts, and every other action type gets empty strings. Pressing the button sets RESULT_OK and
 * finishes; this class sets no result on any other exit.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import transfer.MandateActionType

/**
 * Contractual agreement screen for the cancel and suspend amendment flows.
 *
 * Presents two tile rows describing what the user is agreeing to and a
 * single "I understand" button. On confirm it finishes with
 * [android.app.Activity.RESULT_OK].
 */
class MandateAmendmentContractualAgreementActivity : BaseActivity() {

    private var mandatePayment: MandatePayment? = null
    private lateinit var mandateActionType: MandateActionType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_amendment_contractual_agreement)

        mandatePayment = intent?.getParcelableExtra("dumbbell")
        // The action type is parsed from the "medicineBall" string extra. It must be assigned
        // before setHeaderText and setupTileRows read the lateinit field.
        mandateActionType = MandateActionType.fromName(intent?.getStringExtra("medicineBall"))

        setHeaderText()
        setupTileRows()

        findViewById<MaterialButton>(R.id.btnIUnderstandContractualAgreement)
            .setOnClickListener(
                DebouncedClickListener {
                    // The result intent carries no data, so the caller learns only that the user
                    // accepted.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            )
    }

    private fun setHeaderText() {
        val modalHeader = findViewById<CampfireModalHeader>(R.id.mandateAmendmentContractualAgreementHeader)
        val headerText = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_cancel_amendment_title)
            MandateActionType.SUSPEND -> getString(R.string.mandate_pause_amendment_title)
            else -> ""
        }
        // The header text becomes the activity title, while the sub-header text goes to the modal
        // header view.
        title = headerText
        val subHeaderText = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_cancel_sub_header)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_pause_sub_header)
            else -> ""
        }
        modalHeader.modalSubheaderText = subHeaderText
    }

    private fun setupTileRows() {
        val tileRow = findViewById<CampfireTileRow>(R.id.mandateAmendmentContractualAgreementNotify)
        val notifyText = when (mandateActionType) {
            // The creditor name fills the notify string for both action types; a missing mandate
            // passes null into the format arguments.
            MandateActionType.CANCEL ->
                getString(R.string.mandate_cancel_amendment_contractual_agreement_notify, mandatePayment?.creditorName)
            MandateActionType.SUSPEND ->
                getString(R.string.mandate_pause_amendment_contractual_agreement_notify, mandatePayment?.creditorName)
            else -> ""
        }
        tileRow.title = notifyText

        val obligationsTileRow = findViewById<CampfireTileRow>(R.id.mandateAmendmentContractualAgreementObligations)
        val obligationsText = when (mandateActionType) {
            MandateActionType.CANCEL ->
                getString(
                    R.string.mandate_cancel_amendment_contractual_agreement_obligations,
                    mandatePayment?.creditorName
                )
            // Unlike the CANCEL text, the SUSPEND obligations string takes no creditor name.
            MandateActionType.SUSPEND ->
                getString(R.string.mandate_pause_amendment_contractual_agreement_obligations)
            else -> ""
        }
        obligationsTileRow.title = obligationsText
    }
}
