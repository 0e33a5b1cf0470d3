/*
 * Gathers two confirmations before a mandate cancel or pause can proceed. onCreate reads the
 * payment and action type from the intent, then calls updateHeader and updateRows. updateHeader
 * sets titles for the type. updateRows wires each tile row to launch its confirmation screen with
 * its own request code. onActivityResult turns an OK result for either code into a confirmed flag
 * and rebuilds the rows, showing a check icon for each confirmed row. Once both flags are true,
 * the proceed button is enabled and opens the reason screen with the same payment and type extras.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.Intent
import android.os.Bundle
import app.ui.ext.setNavigateButton
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import transfer.MandateActionType

/**
 * A Mandate Pause or Cancel request can only be accepted if:
 * 1) the user has acknowledged the impact of this action
 * 2) the user has provided consent for their mandate to be updated.
 */
class MandateAmendmentActivity : BaseActivity() {

    private var payment: MandatePayment? = null
    /**
     * Assigned in onCreate before updateHeader and updateRows, which both read it; reading it
     * earlier throws.
     */
    private lateinit var mandateActionType: MandateActionType
    /**
     * Nullable, but compared with == true, so null counts as not confirmed; this flag and the next
     * are only ever set to true, never back to false.
     */
    private var impactToMandateConfirmed: Boolean? = false
    private var contractualAgreementConfirmed: Boolean? = false

    private fun updateHeader() {
        val toolbarCampfireHeader: CampfireModalHeader = findViewById(R.id.mandateAmendmentHeader)

        // Types other than CANCEL and SUSPEND get an empty title and an empty subheader.
        title = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_cancel_amendment_title)
            MandateActionType.SUSPEND -> getString(R.string.mandate_pause_amendment_title)
            else -> ""
        }
        toolbarCampfireHeader.modalSubheaderText = when (mandateActionType) {
            MandateActionType.CANCEL ->
                getString(R.string.mandate_cancel_amendment_sub_header)
            MandateActionType.SUSPEND ->
                getString(R.string.mandate_pause_amendment_sub_header)
            else -> ""
        }
    }

    /**
     * Update rows relating to this amendment confirmation process
     */
    private fun updateRows() {
        val rowImpactToMandate = findViewById<CampfireTileRow>(R.id.rowImpactToMandate)

        if (impactToMandateConfirmed == true) {
            rowImpactToMandate.iconId = R.drawable.picto_ui_check_24
        }
        // Request code 2318 ties this screen's result to impactToMandateConfirmed in
        // onActivityResult; the payment and the type name go along as extras.
        rowImpactToMandate.setOnClickListener(DebouncedClickListener {
            val intent = Intent(this, MandateAmendmentImpactToMandateActivity::class.java)
            intent.putExtra("dumbbell", payment)
            intent.putExtra("medicineBall", mandateActionType.name)
            startActivityForResult(intent, 2318)
        })

        val rowMandateContractualAgreement = findViewById<CampfireTileRow>(R.id.rowMandateContractualAgreement)
        if (contractualAgreementConfirmed == true) {
            rowMandateContractualAgreement.iconId = R.drawable.picto_ui_check_24
        }
        rowMandateContractualAgreement.setOnClickListener(DebouncedClickListener {
            val intent = Intent(this, MandateAmendmentContractualAgreementActivity::class.java)

            intent.putExtra("dumbbell", payment)
            intent.putExtra("medicineBall", mandateActionType.name)

            // Request code 42 maps to contractualAgreementConfirmed; changing either code means
            // changing the matching check in onActivityResult as well.
            startActivityForResult(intent, 42)
        })

        // Only enable the Button if both the Rows Above are confirmed by customer
        val btnProceedToAmend = findViewById<MaterialButton>(R.id.btnProceedToAmend)
        btnProceedToAmend.text = when (mandateActionType) {
            MandateActionType.CANCEL ->
                getString(R.string.mandate_amendment_cancel_mandate_button)
            MandateActionType.SUSPEND ->
                getString(R.string.mandate_amendment_pause_mandate_button)
            else -> ""
        }

        // When either flag is not true, the button's enabled state and listener are left untouched
        // here, so it keeps whatever state the layout or an earlier call gave it.
        if (impactToMandateConfirmed == true && contractualAgreementConfirmed == true) {
            btnProceedToAmend.isEnabled = true
            btnProceedToAmend.setOnClickListener(DebouncedClickListener {
                val intent = Intent(this, MandateAmendmentReasonActivity::class.java).apply {
                    putExtra("dumbbell", payment)
                    putExtra("medicineBall", mandateActionType.name)
                }
                startActivity(intent)
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result other than RESULT_OK, or an unknown request code, changes no flag, but the rows
        // are still rebuilt. Listeners are reassigned on each rebuild, so repeated calls replace
        // them rather than stacking them.
        if (requestCode == 2318 && resultCode == RESULT_OK) {
            impactToMandateConfirmed = true
        } else if (requestCode == 42 && resultCode == RESULT_OK) {
            contractualAgreementConfirmed = true
        }
        updateRows()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_amendment)

        val toolbar = toolbar
        toolbar.setNavigateButton(iconId = R.drawable.action_ui_close_24, leftButtonAction = { onBackPressed() })

        payment = intent?.getParcelableExtra("dumbbell")
        mandateActionType =
            MandateActionType.fromName(intent?.getStringExtra("medicineBall"))

        // The header and the rows both depend on mandateActionType, so these calls must come after
        // it is assigned.
        updateHeader()
        updateRows()
    }

    companion object {
        const val ROW_LIMIT = 8
    }
}
