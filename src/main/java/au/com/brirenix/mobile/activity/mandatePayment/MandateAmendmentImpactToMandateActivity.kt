/*
 * Explains what cancelling or pausing a mandate will do, then reports the user's acknowledgement
 * to the caller. onCreate reads the MandatePayment and MandateActionType extras, binds the title,
 * subheader and two impact rows by action type, and wires the button to finish with RESULT_OK.
 * Only CANCEL and SUSPEND have texts; any other action gets empty title, subheader and first-row
 * text.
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

class MandateAmendmentImpactToMandateActivity : BaseActivity() {
    private var mandatePayment: MandatePayment? = null
    /**
     * This is lateinit, so it must be assigned before the two bind calls run, which onCreate does.
     */
    private lateinit var mandateActionType: MandateActionType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mandate_amendment_impact_to_mandate)

        mandatePayment = intent?.getParcelableExtra("dumbbell")
        mandateActionType = MandateActionType.fromName(
            intent?.getStringExtra("medicineBall")
        )

        bindTitleAndSubheader()
        bindNoPaymentsRows()

        findViewById<MaterialButton>(R.id.btnIUnderStandImpacts).setOnClickListener(
            DebouncedClickListener {
                // The result Intent carries no extras, so the caller learns of the acknowledgement
                // only from the RESULT_OK code.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        )
    }

    private fun bindTitleAndSubheader() {
        // RESUME falls into the else branch here, so this screen has no title for it.
        val title = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_cancel_amendment_title)
            MandateActionType.SUSPEND -> getString(R.string.mandate_pause_amendment_title)
            else -> ""
        }
        setTitle(title)

        val header = findViewById<CampfireModalHeader>(R.id.mandateAmendmentImpactHeader)
        val subheader = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_cancel_sub_header)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_pause_sub_header)

            else -> ""
        }
        header.modalSubheaderText = subheader
    }

    private fun bindNoPaymentsRows() {
        val vBlockedPayment = findViewById<CampfireTileRow>(R.id.mandateAmendmentImpactNoPayments)
        val vOthersContinue = findViewById<CampfireTileRow>(R.id.mandateAmendmentImpactOthersContinue)
        // This row names the creditor whose payments the chosen action will stop.
        val blockedText = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(
                R.string.mandate_cancel_amendment_impact_no_payments,
                mandatePayment?.creditorName
            )
            MandateActionType.SUSPEND -> getString(
                R.string.mandate_pause_amendment_impact_no_payments,
                mandatePayment?.creditorName
            )
            else -> ""
        }

        vBlockedPayment.title = blockedText
        // This row's text is the same for both actions and is still set when the action matched
        // neither.
        vOthersContinue.title = (
            getString(
                R.string.mandate_amendment_impact_impact_others_continue,
                mandatePayment?.creditorName
            )
        )
    }
}
