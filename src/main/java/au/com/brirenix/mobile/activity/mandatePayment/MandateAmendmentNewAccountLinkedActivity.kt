/*
 * Confirms that a mandate has been moved to a newly linked account. It reads the MandatePayment
 * and the LinkedAccount from the launching Intent, then shows the new account's name in the
 * subheader and the payee, description and one "keep in mind" row from the payment. The close
 * icon, the button and the back key all leave through navigateToMandateList.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import app.ui.ext.setNavigateButton
import mandate.model.LinkedAccount
import app.activity.BaseNavigator

class MandateAmendmentNewAccountLinkedActivity : BaseActivity() {
    private var mandatePayment: MandatePayment? = null
    /**
     * Read from the "kettlebell" extra. Only its name is used, and only in the header subheader.
     */
    private var newAccount: LinkedAccount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mandate_amendment_new_account_linked)
        mandatePayment = intent?.getParcelableExtra("dumbbell")
        newAccount = intent?.getParcelableExtra("kettlebell")
        // Runs after setContentView because it looks up views. It reads only mandatePayment, so
        // calling it before the toolbar setup is fine.
        bindPayeeAndDetails()
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = ::navigateToMandateList
        )
        val header = findViewById<CampfireModalHeader>(R.id.vMandateNewAccountLinkedHeader)
        header.modalSubheaderText = (
            getString(
                R.string.mandate_new_account_linked_sub_header,
                newAccount?.name
            )
        )
        findViewById<MaterialButton>(R.id.btnMandateNewAccountLinked).setOnClickListener(
            DebouncedClickListener {
                navigateToMandateList()
            }
        )
    }

    private fun bindPayeeAndDetails() {
        val vPayee = findViewById<CampfireTileLabelRow>(R.id.vMandateNewAccountLinkedPayee)
        // Sets the label only when it is non-null, so a null label keeps the layout's label. An
        // empty string is still applied as the label, unlike the fallback check in
        // MandateAmendmentDoneActivity.
        mandatePayment?.creditorLabel?.let {
            vPayee.label = it
        }
        vPayee.title = mandatePayment?.creditorName

        val vDescription = findViewById<CampfireTileLabelRow>(R.id.vMandateNewAccountLinkedDescription)
        vDescription.title = mandatePayment?.mandateDescription

        val vKeepInMindRow = findViewById<CampfireTileRow>(R.id.vMandateNewAccountLinkedOnceConfirmedRow)
        vKeepInMindRow.title = (
            getString(
                R.string.mandate_new_account_linked_keep_in_mind_confirm,
                mandatePayment?.creditorName
            )
        )
    }

    /**
     * Back follows the same navigation as the close icon and the button.
     */
    override fun onBackPressed() {
        navigateToMandateList()
    }

    private fun navigateToMandateList() {
        BaseNavigator.obtain(this).goBack()
    }

    companion object
}
