/*
 * Shows overseas travel insurance help for one card, using an insurance response and a card that
 * arrive as parcelable intent extras. When a response is present, onCreate fills in the provider
 * texts, adds one contact row for each contact, and wires up the claim button and the changes
 * link. The claim button opens a confirmation dialog. Only the dialog's open button requests an
 * SSO URL from the base class, which then calls onSsoUrlReady to open that URL in the browser. The
 * policy button passes both extras on to CreditCardTravelInsurancePolicyDetailsActivity.
 */
package au.com.brirenix.mobile.activity.creditCardTravelInsurance

import accounts.CreditCardTravelInsuranceContact
import accounts.UserContext
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.binding.CreditCardTravelInsuranceOverseasBinding
import app.config.ToolbarAction
import app.request.ServiceAction
import app.response.CreditCardTravelInsuranceOverseasResponse
import app.util.CustomTabsLauncher
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import payments.DigitalCard

class CreditCardTravelInsuranceOverseasActivity : BaseTravelInsuranceSsoUrlActivity()
{
    private lateinit var binding: CreditCardTravelInsuranceOverseasBinding
    private var response: CreditCardTravelInsuranceOverseasResponse? = null
    private var cardDetails: DigitalCard? = null

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // When the base class has a redirect pending, nothing below runs, so the layout is never
        // set and binding stays uninitialised.
        if (redirectPending) return

        screenName = getString(R.string.analytics_overseas_travel_insurance_page_name)
        toolbarAction = ToolbarAction.UP

        binding = CreditCardTravelInsuranceOverseasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Either extra may be missing. A null response leaves the provider texts, contacts, claim
        // button and changes link unset.
        response = intent.getParcelableExtra(ManageCardActivity.KEY_CREDIT_CARD_INSURANCE_RESPONSE)
        cardDetails = intent.getParcelableExtra(ManageCardActivity.KEY_SELECTED_CARD)

        response?.let {
            binding.creditCardTravelInsuranceOverseasAssistanceBody.text =
                getString(R.string.credit_card_travel_insurance_overseas_assistance_body, it.provider)

            binding.creditCardTravelInsuranceOverseasClaimBody.text =
                getString(R.string.credit_card_travel_insurance_overseas_claim_body, it.provider)

            addContactCells(it.contacts)

            // The claim button only records analytics and asks for confirmation; the SSO request
            // waits for the dialog's open button.
            binding.btnCreditCardTravelInsuranceOverseasMakeAClaim.setOnClickListener(DebouncedClickListener { _ ->
                analyticsTracker.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_make_a_claim_interaction))
                analyticsTracker.trackPage(getString(R.string.analytics_overseas_travel_insurance_make_a_claim_go_to_covermore_page_name))
                val title = getString(R.string.credit_card_travel_insurance_policy_details_upgrade_pop_up_title, it.provider)
                val message = getString(R.string.generic_message_open_in_browser)
                showActionDialog(title, message, ServiceAction.CLAIM)
            })

            binding.creditCardTravelInsuranceOverseasThingsYouShouldKnowBody.movementMethod = LinkMovementMethod.getInstance()
            binding.creditCardTravelInsuranceOverseasThingsYouShouldKnowBody.text = createClickableSpan(it)
            // isWarningRequired is nullable, so the tile shows only for true and is hidden for
            // both false and null.
            binding.insuranceWarningMessageTile.visibility = if (it.isWarningRequired != true) View.GONE else View.VISIBLE

            binding.viewInsuranceChangesLink.setOnClickListener(DebouncedClickListener {
                val uri = Uri.parse(getString(R.string.credit_card_travel_insurance_warning_message_link_url))
                CustomTabsLauncher.forContext(this).openUrl(uri)
            })
        }

        // This listener is attached even without a response; in that case it still tracks the
        // interaction but opens nothing.
        binding.btnCreditCardTravelInsuranceOverseasToPolicy.setOnClickListener(DebouncedClickListener {
            analyticsTracker.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_policy_details_interaction))
            response?.let {
                val intent = Intent(this, CreditCardTravelInsurancePolicyDetailsActivity::class.java)
                intent.putExtra(ManageCardActivity.KEY_CREDIT_CARD_INSURANCE_RESPONSE, it)
                // cardDetails is forwarded as it is, even when it is null.
                intent.putExtra(ManageCardActivity.KEY_SELECTED_CARD, cardDetails)
                startActivity(intent)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The progress dialog being dismissed here was shown when the user confirmed the action
     * dialog.
     */
    override fun onSsoUrlReady() {
        dismissProgressDialog()
        SystemHelper(this).openBrowser(ssoUrl)
    }

    //region Private Functions
    private fun addContactCells(contacts: List<CreditCardTravelInsuranceContact>) {
        val inflater = LayoutInflater.from(this)
        contacts.forEach {
            // The row is inflated with attachToRoot set to false and added explicitly further
            // down, so rows appear in the same order as the contacts.
            val contactCell = inflater.inflate(R.layout.credit_card_travel_insurance_contact_cell, binding.creditCardTravelInsuranceOverseasContactsListView, false)
            if (contactCell != null) {
                val txtContactDetails = contactCell.findViewById<TextView>(R.id.txtContactDetails)

                // A missing linkText becomes an empty string. That value is both substituted into
                // the title and passed to the call listener, which ignores empty numbers.
                val linkText = it.linkText ?: ""
                var text = ""
                txtContactDetails.movementMethod = LinkMovementMethod.getInstance()

                // Every "%s" in the title is replaced by the link text: "Call %s" with "1800 000
                // 000" becomes "Call 1800 000 000". A null title leaves the row's text empty.
                it.title?.let { title ->
                    title.replace("%s", linkText, false)?.let { str ->
                        text = str
                    }
                }

                // The link text is handed to linkify along with a listener that dials that same
                // string.
                txtContactDetails.text = html.StringUtils.linkify(text, linkText, createContactClickListener(linkText))

                binding.creditCardTravelInsuranceOverseasContactsListView.addView(contactCell)
            }
        }
    }

    private fun createContactClickListener(phoneNumber: String) : View.OnClickListener {
        return DebouncedClickListener {
            // An empty number means the contact had no link text, so the tap is ignored.
            if (phoneNumber != "") {
                SystemHelper(this).confirmCall(phoneNumber)
            }
        }
    }

    private fun showActionDialog(title: String, message: String, action: ServiceAction) {
        // The cancel button has no listener, so only the open button continues to the request
        // below.
        SystemHelper(this).showDialog(
            title,
            message,
            getString(R.string.generic_message_canceltext),
            null,
            getString(R.string.generic_message_open)) { _, _ ->
            showProgressDialog()

            // The customer id comes from the shared UserContext summary. A card without an id is
            // sent with an empty card guid.
            val customerGuid = UserContext.getInstance().getUserSummary().customerGuid
            val cardGuid = cardDetails?.cardId ?: ""
            requestSsoUrl(customerGuid, cardGuid, action)

            // The claim-specific interaction is tracked only after the request has been started.
            if (action == ServiceAction.CLAIM) {
                analyticsTracker.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_make_a_claim_go_to_covermore_interaction))
            }
        }
    }
    //endregion
}
