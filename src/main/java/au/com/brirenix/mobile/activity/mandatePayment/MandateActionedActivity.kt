/*
 * Shows the outcome screen for a mandate amendment request. onCreate inflates the layout and reads
 * the payment and an action code from the launching intent. showStatusContent then picks the
 * header text, icon and title for that code, and hands a matching note array to
 * showKeepInMindNotes. showKeepInMindNotes fills the payee and description rows from the payment
 * and adds one tile row per note. The close icon and the bottom button both end in finishAffinity.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.MandateActionedBinding
import app.ui.ext.setNavigateButton
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton

/**
 * MandateActionedActivity is an activity which
 * informs the user of the current progress of the Mandate Amendment Request.
 * Specifically:
 *  -   When the Request has been assessed as Authorised
 *  -   When the Request has been assessed on Hold
 *  -   When the Request has been actively declined by the customer
 *  -   When the Request has been declined by the fraud team
 */
open class MandateActionedActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other method reads it; because it is lateinit, reading it
     * earlier throws.
     */
    private lateinit var binding: MandateActionedBinding
    /**
     * Read from the launching intent in onCreate; when the extra is absent it stays null, so the
     * payee and description rows are left as the layout defines them.
     */
    protected open var payment: MandatePayment? = null
    /**
     * Compared against the ActionCode codes in showStatusContent; null or any other string matches
     * no branch, so only the generic title is shown.
     */
    protected open var actionCode: String? = null

    /**
     * Kept in Mind notes
     */
    protected open fun showKeepInMindNotes(keepInMindStringArray: Array<String>) {
        val payeeRow = binding.payeeRow
        // orEmpty turns a null name into an empty string, so both null and empty names skip the
        // payee row; the label is only overridden when a non-empty one exists.
        if (!payment?.creditorName.orEmpty().isNullOrEmpty()) {
            if (!payment?.creditorLabel.orEmpty().isNullOrEmpty()) {
                payeeRow.label = payment?.creditorLabel
            }
            payeeRow.title = payment?.creditorName
            payeeRow.visibility = View.VISIBLE
        }
        val mandateDescription = binding.keepInMindDescription
        if (!payment?.mandateDescription.orEmpty().isNullOrEmpty()) {
            mandateDescription.title = payment?.mandateDescription
            mandateDescription.visibility = View.VISIBLE
        }
        val tile = binding.keepInMindTile
        // Adds one row per note, in array order. Each note is a format pattern with the creditor
        // name as its only argument, so a pattern "Pay %s" with the name "Name" gives "Pay Name".
        for (index in keepInMindStringArray.indices) {
            val keepInMindRow = CampfireTileRow(this@MandateActionedActivity)
            keepInMindRow.title = String.format((keepInMindStringArray[index]), payment?.creditorName)
            tile.addChildRow(keepInMindRow)
        }
    }

    protected open fun showStatusContent() {
        val campfireModalHeader = binding.actionedHeader
        // HOLD and CUSTOMERDECLINED set no title, so they keep the generic title set in onCreate;
        // HOLD also leaves the header text and icon at their layout values.
        if (actionCode == ActionCode.AUTHORISED.code) {
            title = getString(R.string.mandate_payment_authorised_title)
            campfireModalHeader.modalSubheaderText = getString(R.string.mandate_actioned_subHeader)
            showKeepInMindNotes(resources.getStringArray(R.array.mandate_actioned_notes))
        } else if (actionCode == ActionCode.HOLD.code) {
            campfireModalHeader.modalSubheaderText = getString(R.string.mandate_actioned_subHeader)
            showKeepInMindNotes(resources.getStringArray(R.array.mandate_actioned_notes))
        } else if (actionCode == ActionCode.DECLINED.code) {
            title = getString(R.string.mandate_payment_declined_title)
            campfireModalHeader.modalHeaderText = getString(
                R.string.mandate_actioned_fraud_declined_header)
            // The fraud decline case is the only one that swaps the header icon and tints it red.
            campfireModalHeader.modalHeaderIconSrc = (R.drawable.ic_alert)
            campfireModalHeader.modalHeaderIconTint = ContextCompat.getColorStateList(
                this,
                R.color.campfire_digital_red
            )
            campfireModalHeader.modalSubheaderText =
                getString(R.string.mandate_actioned_fraud_declined_subHeader)
            showKeepInMindNotes(resources.getStringArray(R.array.mandate_actioned_fraud_declined_notes))
        } else if (actionCode == ActionCode.CUSTOMERDECLINED.code) {
            campfireModalHeader.modalHeaderText = getString(R.string.mandate_actioned_header)
            campfireModalHeader.modalSubheaderText =
                getString(R.string.mandate_actioned_customer_declined_subHeader)
            showKeepInMindNotes(resources.getStringArray(R.array.mandate_actioned_customer_declined_notes))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MandateActionedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = toolbar
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = {
                onBackPressed()
            })
        // Set before showStatusContent so that statuses which set no title of their own fall back
        // to this one.
        title = getString(R.string.mandate_payment_generic_title)

        // Set Payment
        payment = intent?.getParcelableExtra("dumbbell")
        actionCode = intent?.getStringExtra("barbell")
        // Must follow the two reads above, since it branches on actionCode and fills rows from
        // payment.
        showStatusContent()

        val btn = findViewById<MaterialButton>(R.id.mandateActionedButton)
        // Routed through onBackPressed, so the button closes the screen the same way as the
        // toolbar icon.
        btn.setOnClickListener(DebouncedClickListener {
            onBackPressed()
        })
    }

    override fun onBackPressed() {
        // Finishes this activity and every activity below it in the task that shares its affinity,
        // so back does not return to any of those screens.
        finishAffinity()
    }

    /**
     * A list of all possible action codes which a Mandate Payment may be in during the
     * Mandate Amendment Request process.
     * @property code   The action code
     */
    enum class ActionCode(val code: String) {
        /**
         * Each constant holds the string compared against actionCode; the match is exact and
         * case-sensitive.
         */
        AUTHORISED("CMPL"),
        DECLINED("DECL"),
        HOLD("HOLD"),
        CUSTOMERDECLINED("CUST"),
    }
}
