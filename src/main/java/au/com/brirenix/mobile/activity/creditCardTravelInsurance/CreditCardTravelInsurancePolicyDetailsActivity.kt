/*
 * Shows a card's travel insurance policy from a parcelable response, with its base cover, upgrade
 * options, explanatory text and links. onCreate reads the response and the selected card from the
 * intent, fills the views and attaches click handlers. The policy number link, the view-or-change
 * link and the upgrade button all go through showOpenBrowserDialog. On confirmation that shows a
 * progress dialog and calls requestSsoUrl with the customer and card ids. onSsoUrlReady then hides
 * that dialog and opens ssoUrl in an external browser.
 */
package au.com.brirenix.mobile.activity.creditCardTravelInsurance

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.config.ToolbarAction
import app.request.ServiceAction
import app.binding.CreditCardTravelInsurancePolicyDetailsBinding
import accounts.UserContext
import payments.DigitalCard
import app.util.SystemHelper
import html.StringUtils
import app.response.CreditCardTravelInsuranceOverseasResponse

class CreditCardTravelInsurancePolicyDetailsActivity : BaseTravelInsuranceSsoUrlActivity() {

    /**
     * Null when the intent has no such extra; onCreate then fills none of the policy views.
     */
    private var policyDetails: CreditCardTravelInsuranceOverseasResponse? = null

    /**
     * Read later in the confirm callback of showOpenBrowserDialog; when null, an empty card id is
     * sent instead.
     */
    private var cardInfo: DigitalCard? = null

    /**
     * Dismisses the progress dialog that showOpenBrowserDialog opened before the URL request, then
     * leaves the app for the browser.
     */
    override fun onSsoUrlReady() {
        dismissProgressDialog()
        //Go to ssoLink in external browser
        SystemHelper(this).openBrowser(ssoUrl)
    }

    /**
     * Assigned only in onCreate, past the initialised check; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CreditCardTravelInsurancePolicyDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When initialised is set, onCreate stops here: no inflation, no reading of extras, no
        // click handlers.
        if (initialised) {
            return
        }

        setPageTitle(getString(R.string.analytics_overseas_travel_insurance_policy_details_page_name))

        setNavigationType(ToolbarAction.UP)

        binding = CreditCardTravelInsurancePolicyDetailsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Both keys are constants on ManageCardActivity, and getParcelableExtra returns null for a
        // missing key.
        policyDetails = intent.getParcelableExtra(ManageCardActivity.KEY_CREDIT_CARD_INSURANCE_RESPONSE)
        cardInfo = intent.getParcelableExtra<DigitalCard?>(ManageCardActivity.KEY_SELECTED_CARD)

        // The non-null local shadows the property, so every click lambda below reads this same
        // captured value.
        policyDetails?.let { policyDetails ->

            //Set up the policy number text
            binding.detailsNumber.movementMethod = LinkMovementMethod.getInstance()
            // A tap records two analytics events and then asks before opening the browser with
            // ServiceAction.CHANGE; the last analytics string is recorded only if the user
            // confirms.
            binding.detailsNumber.text = StringUtils.linkify(
                getString(R.string.credit_card_travel_insurance_policy_details_number, policyDetails.provider),
                getString(R.string.credit_card_travel_insurance_policy_details_number_link, policyDetails.provider),
                DebouncedClickListener {
                    analytics.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_policy_details_covermore_portal_interaction))
                    analytics.trackPage(getString(R.string.analytics_overseas_travel_insurance_policy_details_covermore_portal_go_to_covermore_page_name))
                    showOpenBrowserDialog(getString(R.string.credit_card_travel_insurance_policy_details_upgrade_pop_up_title, policyDetails.provider), getString(R.string.generic_message_open_in_browser), ServiceAction.CHANGE, getString(R.string.analytics_overseas_travel_insurance_policy_details_covermore_portal_go_to_covermore_interaction))
                }
            )

            //Set up the base cover title
            binding.baseCoverTitle.text = getString(R.string.credit_card_travel_insurance_policy_details_base_cover_title, policyDetails.productType)

            //Set up the full details link text
            binding.fullDetails.movementMethod = LinkMovementMethod.getInstance()
            // Unlike the other links, this opens pwsUrl directly, with no confirmation dialog and
            // no SSO request.
            binding.fullDetails.text = StringUtils.linkify(
                getString(R.string.credit_card_travel_insurance_policy_details_full_details_text),
                getString(R.string.credit_card_travel_insurance_policy_details_full_details_link),
                DebouncedClickListener { SystemHelper(this).openUrl(policyDetails.pwsUrl) })

            //Set up the upgrade options header text
            binding.upgradeOptions.text = getString(R.string.credit_card_travel_insurance_policy_details_upgrade_options)

            //Set up the upgrade view change text
            binding.upgradeViewChange.movementMethod = LinkMovementMethod.getInstance()
            // Same CHANGE flow as the policy number link, but with its own analytics strings.
            binding.upgradeViewChange.text = StringUtils.linkify(
                getString(R.string.credit_card_travel_insurance_policy_details_upgrade_view_change_text, policyDetails.provider),
                getString(R.string.credit_card_travel_insurance_policy_details_upgrade_view_change_link),
                DebouncedClickListener {
                    analytics.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_policy_details_view_or_change_interaction))
                    analytics.trackPage(getString(R.string.analytics_overseas_travel_insurance_policy_details_view_or_change_go_to_covermore_page_name))
                    showOpenBrowserDialog(getString(R.string.credit_card_travel_insurance_policy_details_upgrade_pop_up_title, policyDetails.provider), getString(R.string.generic_message_open_in_browser), ServiceAction.CHANGE, getString(R.string.analytics_overseas_travel_insurance_policy_details_view_or_change_go_to_covermore_interaction))
                }
            )

            //Set up listview for base cover
            addIconTextRows(policyDetails.baseCover ?: arrayListOf(), binding.baseCoverListView)

            //Set up the upgrades list view
            addUpgradeRows(policyDetails.upgradeOptions ?: arrayListOf(), binding.upgradeListView)

            //Set up the upgrade my cover button action.
            binding.upgradeCoverButton.setOnClickListener(DebouncedClickListener {
                // The only path that sends ServiceAction.UPGRADE; the two links above send CHANGE.
                analytics.trackInteractionOnly(getString(R.string.analytics_overseas_travel_insurance_policy_details_upgrade_my_cover_interaction))
                analytics.trackPage(getString(R.string.analytics_overseas_travel_insurance_policy_details_upgrade_my_cover_go_to_covermore_page_name))
                showOpenBrowserDialog(getString(R.string.credit_card_travel_insurance_policy_details_upgrade_pop_up_title, policyDetails.provider), getString(R.string.generic_message_open_in_browser), ServiceAction.UPGRADE, getString(R.string.analytics_overseas_travel_insurance_policy_details_upgrade_my_cover_go_to_covermore_interaction))
            })

            //Set up what is covered text
            binding.coveredBody.movementMethod = LinkMovementMethod.getInstance()
            // A tap shows a local message instead of leaving the app, so this span makes no SSO
            // request.
            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // super applies the usual link colour and underline; the next line then takes
                    // the underline away again.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // The dialog has no title and only an OK button; the null arguments leave out
                    // any second button and handler.
                    SystemHelper(widget.context).showDialog(null,
                        getString(R.string.credit_card_travel_insurance_policy_details_covered_link_message), getString(R.string.generic_message_oktext),
                        null, null, null)
                }
            }
            // Starts from the text already set on the view, so the span is added to that text
            // rather than replacing it.
            val spannableStringBuilder = SpannableStringBuilder(binding.coveredBody.text)
            // Only the last character is clickable: for text of length 40 the span covers index 39
            // to 40. The text must not be empty, because a length of 0 gives a start of -1, which
            // setSpan rejects.
            spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length - 1, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            binding.coveredBody.text = spannableStringBuilder

            binding.thingsYouShouldKnowBody.movementMethod = LinkMovementMethod.getInstance()
            binding.thingsYouShouldKnowBody.text = createClickableSpan(policyDetails)
        }

    }

    /**
     * Helper function to dynamically add listview items that have an icon and body text
     *
     */
    private fun addIconTextRows(listViewItems: List<String>, destinationListView: LinearLayout) {
        // An empty list adds no rows. Rows are appended, so calling this twice on one layout would
        // add every row twice.
        for (listViewItem: String in listViewItems) {
            // Inflating with attachToRoot false applies the parent's layout params, and addView
            // then attaches the row explicitly.
            LayoutInflater.from(this).inflate(R.layout.cell_icon_text, destinationListView, false)?.let { layout ->
                layout.findViewById<TextView>(R.id.rowText).text = listViewItem
                destinationListView.addView(layout)
            }
        }
    }

    /**
     * Helper function to dynamically add listview items that have an icon and upgrade information
     *
     */
    private fun addUpgradeRows(listViewItems: List<String>, destinationListView: LinearLayout) {

        // The inflater is fetched once and reused for every row.
        val inflater = LayoutInflater.from(this)

        for (listViewItem: String in listViewItems) {
            // If the row has no txtPolicyUpgradeInfo view, it is still added, just without the
            // text.
            inflater.inflate(R.layout.cell_credit_card_travel_insurance_policy_upgrade, destinationListView, false)?.let { layout ->
                layout.findViewById<TextView>(R.id.txtPolicyUpgradeInfo)?.let { infoText ->
                    infoText.text = listViewItem
                }
                destinationListView.addView(layout)
            }
        }
    }

    /**
     * Asks the user to confirm opening the browser, then requests the SSO url for the selected card
     */
    private fun showOpenBrowserDialog(alertTitle: String, alertMessage: String, actionType: ServiceAction, analyticsTrackingValue: String) {
        // Cancel has a null listener, so it only closes the dialog and no request is made.
        SystemHelper(this).showDialog(alertTitle, alertMessage, getString(R.string.generic_message_canceltext), null,
            getString(R.string.generic_message_open), DialogInterface.OnClickListener { _, _ ->
                showProgressDialog()
                // Comes from the shared UserContext singleton, not from the intent extras.
                val customerGuid: String = UserContext.getInstance().userSummary.customerGuid
                // Falls back to an empty string when no card came with the intent.
                val cardGuid: String = cardInfo?.getId() ?: ""
                requestSsoUrl(customerGuid, cardGuid, actionType)
                // Recorded only on confirmation, after the request has already been issued.
                analytics.trackInteractionOnly(analyticsTrackingValue)
            })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The toolbar Up arrow behaves like Back and consumes the event; any other item falls
            // through to the superclass.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
