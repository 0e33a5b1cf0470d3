/*
 * Shows the closing screen after a direct-debit mandate is cancelled, paused or resumed, built
 * from a MandatePayment and a MandateActionType read from the launching Intent. onCreate reads
 * both extras first, then fills the header, the payee rows and up to four "keep in mind" rows,
 * each text chosen by the action type. The close icon, the confirm button and the back key all
 * call navigateToPaymentList, so every exit goes through BaseNavigator's goBack.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.os.Bundle
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import app.ui.ext.setNavigateButton
import transfer.MandateActionType
import app.activity.BaseNavigator

class MandateAmendmentDoneActivity : BaseActivity() {
    /**
     * Nullable because the extra may be missing. Every read below uses a safe call, so a missing
     * payment puts null into the title and the format arguments instead of throwing.
     */
    private var mandatePayment: MandatePayment? = null
    /**
     * Declared lateinit, so it must be set before any bind method runs. onCreate assigns it just
     * before bindHeader, and moving the bind calls above that assignment would throw.
     */
    private lateinit var mandateActionType: MandateActionType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mandate_amendment_done)
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = ::navigateToPaymentList
        )

        // The extra keys "dumbbell" and "medicineBall" must match the ones the launching screen
        // used, or both values come back null.
        mandatePayment = intent?.getParcelableExtra("dumbbell")
        mandateActionType = MandateActionType.fromName(
            intent?.getStringExtra("medicineBall")
        )
        // The three binders only write views and depend on nothing but the two fields, so their
        // order among themselves does not matter. They must run after setContentView and after the
        // extras are read.
        bindHeader()
        bindPayeeRow()
        bindKeepInMindRows()
        findViewById<MaterialButton>(R.id.btnMandateAmended).setOnClickListener(
            DebouncedClickListener {
                navigateToPaymentList()
            }
        )
    }

    private fun bindHeader() {
        // SUSPEND maps to the "pause" strings. Any action other than the three listed leaves the
        // toolbar title empty.
        val title = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amended_cancel_title)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amended_pause_title)
            MandateActionType.RESUME -> getString(R.string.mandate_amended_resume_title)
            else -> ""
        }
        setTitle(title)

        val header = findViewById<CampfireModalHeader>(R.id.vMandateAmendedHeader)
        // Each subheader passes creditorName as the single format argument, so the same creditor
        // shows in the header and in the rows below.
        val subheader = when (mandateActionType) {
            MandateActionType.CANCEL -> getString(
                R.string.mandate_amended_cancel_sub_header,
                mandatePayment?.creditorName
            )

            MandateActionType.SUSPEND -> getString(
                R.string.mandate_amended_pause_sub_header,
                mandatePayment?.creditorName
            )

            MandateActionType.RESUME -> getString(
                R.string.mandate_amended_resume_sub_header,
                mandatePayment?.creditorName
            )

            else -> ""
        }
        header.modalSubheaderText = subheader
    }

    private fun bindPayeeRow() {
        val vPayee = findViewById<CampfireTileLabelRow>(R.id.vMandateAmendedMandatePayee)
        // Uses the payment's own label only when it is neither null nor empty. For example, a
        // label of "" falls back to the generic payee label string.
        if (mandatePayment?.creditorLabel.isNullOrEmpty().not()) {
            vPayee.label = mandatePayment?.creditorLabel
        } else {
            vPayee.label = getString(R.string.mandate_details_payee_label)
        }
        vPayee.title = mandatePayment?.creditorName

        val vDescription = findViewById<CampfireTileLabelRow>(R.id.vMandateAmendedMandateDescription)
        vDescription.title = mandatePayment?.mandateDescription
    }

    private fun bindKeepInMindRows() {
        // The four rows come from the layout. Row 1's visibility is never changed here, so it
        // keeps its layout value; rows 2 to 4 are shown or hidden explicitly in each branch.
        val vRow1 = findViewById<CampfireTileRow>(R.id.vMandateAmendedKeepInMind1)
        val vRow2 = findViewById<CampfireTileRow>(R.id.vMandateAmendedKeepInMind2)
        val vRow3 = findViewById<CampfireTileRow>(R.id.vMandateAmendedKeepInMind3)
        val vRow4 = findViewById<CampfireTileRow>(R.id.vMandateAmendedKeepInMind4)
        // Cancel fills three rows and hides row 4, suspend fills all four, and resume fills only
        // row 1. For any other action, the rows keep their layout text and visibility.
        when (mandateActionType) {
            MandateActionType.CANCEL -> {
                vRow1.title = (
                    getString(
                        R.string.mandate_amended_once_confirmed_cancelled,
                        mandatePayment?.creditorName
                    )
                )
                vRow2.title = (
                    getString(
                        R.string.mandate_amended_obligations_cancelled,
                        mandatePayment?.creditorName
                    )
                )
                vRow2.visibility = View.VISIBLE
                vRow3.title = (
                    getString(
                        R.string.mandate_amended_notify_cancelled,
                        mandatePayment?.creditorName
                    )
                )
                vRow3.visibility = View.VISIBLE
                vRow4.visibility = View.GONE
            }

            MandateActionType.SUSPEND -> {
                vRow1.title = (
                    getString(R.string.mandate_amended_once_confirmed_paused, mandatePayment?.creditorName)
                )
                vRow2.title = (
                    getString(R.string.mandate_amended_notified_paused, mandatePayment?.creditorName)
                )
                vRow2.visibility = View.VISIBLE
                vRow3.title = (
                    getString(R.string.mandate_amended_obligations_paused, mandatePayment?.creditorName)
                )
                vRow3.visibility = View.VISIBLE
                // This is the only row string that takes no creditor argument.
                vRow4.title = (
                    getString(R.string.mandate_amended_instructions_paused)
                )
                vRow4.visibility = View.VISIBLE
            }

            MandateActionType.RESUME -> {
                vRow1.title = (
                    getString(R.string.mandate_amended_resume, mandatePayment?.creditorName)
                )
                vRow2.visibility = View.GONE
                vRow3.visibility = View.GONE
                vRow4.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * The system back key follows the same exit as the close icon and the button, so every way out
     * of this screen behaves alike.
     */
    override fun onBackPressed() {
        navigateToPaymentList()
    }

    private fun navigateToPaymentList() {
        BaseNavigator.obtain(this).goBack()
    }
}
