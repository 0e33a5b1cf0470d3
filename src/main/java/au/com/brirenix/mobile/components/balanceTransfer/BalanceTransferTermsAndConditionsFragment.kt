/*
 * Presents balance transfer terms for the Offer passed in its arguments. Once an offer is present,
 * it tracks the page, titles the modal toolbar and fills up to three term rows from the offer's
 * promo rate, term and fee. It also wires two actions: accepting forwards the same offer under
 * "BUNDLE_SELECTED_OFFER" through BaseNavigator, and the terms row opens the terms URL in a
 * browser.
 */
package au.com.brirenix.mobile.components.balanceTransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.Offer
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.binding.BalanceTransferTermsBinding
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment

class BalanceTransferTermsAndConditionsFragment : AppNavFragment() {

    /**
     * Starts as an empty Offer so the field is never null; replaced by the argument in
     * onViewCreated.
     */
    private var selectedOffer = Offer()

    private var binding: BalanceTransferTermsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = BalanceTransferTermsBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no offer argument the method returns here, so no analytics, toolbar title, row text
        // or click handlers are set and the layout keeps its defaults.
        selectedOffer = arguments
            ?.getParcelable("BUNDLE_SELECTED_OFFER")
            ?: return

        AnalyticsTracker.getInstance().trackPage(getString(R.string.site_cat_balance_transfer_commenced))

        ModalHeader.getInstance(activity).setupModalToolbar(
            title = getString(R.string.balance_transfer_activity_title)
        )

        updateTitles()

        binding?.acceptButton?.setClickAction {
            BaseNavigator
                .getOrCreateForFragment(
                    this,
                    createParcelableBundle(
                        "BUNDLE_SELECTED_OFFER",
                        selectedOffer
                    )
                )
                .navigate()
        }

        binding?.termLinkRow?.setClickAction {
            SystemHelper(context).openBrowser(
                url = getString(R.string.balance_transfer_terms_url)
            )
        }
    }

    private fun updateTitles() {
        // When promoRate is null, rows 1 and 2 keep their layout text; otherwise the rate is
        // formatted once and reused, the first string taking termInMonths and the rate, the second
        // only the rate.
        val promo = selectedOffer.promoRate
        promo?.let {
            val readablePromo = FormatUtils.formatWholeDollars(promo)
            binding?.termRow1?.title = (
                getString(
                    R.string.balance_transfer_terms_conditions_date_applicable,
                    selectedOffer.termInMonths,
                    readablePromo
                )
            )
            binding?.termRow2?.title = (
                getString(
                    R.string.balance_transfer_terms_conditions_balance_limitation,
                    readablePromo
                )
            )
        }

        // Row 3 is filled independently of the promo rows, so an offer with a fee but no promo
        // rate still gets a fee row built from the formatted fee and getFeeCapText().
        val fee = selectedOffer.feeRate
        fee?.let {
            binding?.termRow3?.title = (
                getString(
                    R.string.balance_transfer_terms_conditions_payable,
                    FormatUtils.formatWholeDollars(fee),
                    selectedOffer.getFeeCapText()
                )
            )
        }
    }
}
