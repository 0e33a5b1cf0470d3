/*
 * Shows the outcome screen for an amended mandate by overriding showStatusContent from
 * MandateActionedActivity. It compares actionCode with each ActionCode's code to choose the header
 * subheader text and the list of keep-in-mind notes. AUTHORISED and HOLD show the same text.
 * DECLINED also replaces the header title and shows an alert icon tinted red. A code that matches
 * none of the four branches leaves the header and notes unchanged.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader

/**
 * [MandateBilateralActionedActivity] is responsible for confirming the outcome for bilateral mandate payments.
 */
class MandateBilateralActionedActivity : MandateActionedActivity() {
    override fun showStatusContent() {
        val header = findViewById<CampfireModalHeader>(R.id.mandateActionedHeader)
        // The cases are matched on each ActionCode's code value, not on the enum itself.
        when (actionCode) {
            ActionCode.AUTHORISED.code -> {
                header.modalSubheaderText = getString(R.string.mandate_bilateral_actioned_subHeader)
                showKeepInMindNotes(resources.getStringArray(R.array.mandate_bilateral_actioned_notes))
            }
            ActionCode.HOLD.code -> {
                header.modalSubheaderText = getString(R.string.mandate_bilateral_actioned_subHeader)
                showKeepInMindNotes(resources.getStringArray(R.array.mandate_bilateral_actioned_notes))
            }
            // This is the only branch that changes the header title and icon. The other branches
            // keep whatever the layout or the superclass set.
            ActionCode.DECLINED.code -> {
                header.modalHeaderText = getString(R.string.mandate_actioned_fraud_declined_header)
                header.modalHeaderIconSrc = R.drawable.ic_alert
                header.modalHeaderIconTint = ContextCompat.getColorStateList(this, R.color.campfire_digital_red)
                header.modalSubheaderText = getString(R.string.mandate_bilateral_actioned_fraud_declined_subHeader)
                showKeepInMindNotes(resources.getStringArray(R.array.mandate_bilateral_actioned_fraud_declined_notes))
            }
            ActionCode.CUSTOMERDECLINED.code -> {
                header.modalSubheaderText = getString(R.string.mandate_bilateral_actioned_customer_declined_subHeader)
                showKeepInMindNotes(resources.getStringArray(R.array.mandate_bilateral_actioned_customer_declined_notes))
            }
        }
    }
}
