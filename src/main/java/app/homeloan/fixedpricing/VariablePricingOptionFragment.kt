/*
 * Fetches the variable-rate re-pricing offer for the account in the arguments and shows it once
 * the reply arrives. onViewCreated hides the options and registers a receiver for ACTION that is
 * tied to the fragment's lifecycle. It then opens a non-cancelable loading dialog on the same
 * action and sends the request. The reply dismisses the dialog and, on success, stores the offer
 * and calls render. accept hands the stored offer, the account and the finisher to the navigator,
 * and service errors go through that same finisher.
 */
package app.homeloan.fixedpricing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import accounts.SimpleNamed
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ServiceErrorBroadcastReceiver
import app.binding.HomeLoanRepriceVariableOptionBinding
import app.loans.requests.VariablePricingOptionsRequest
import app.nav.FinishAffinityAction
import app.offer.RateOffer
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.putParcelableInto
import app.util.FormatUtils
import app.util.ModalHeader
import html.HtmlText

/**
 * Screen that presents the variable rate offered for re-pricing a home loan, next to the loan's
 * current rate. Accepting goes on to VariablePricingAcceptFragment with the offer
 * ("variablePricingOptions"), the account and the flow's finisher ("Ranch").
 */
class VariablePricingOptionFragment : AppNavFragment(), SimpleNamed {

    private lateinit var binding: HomeLoanRepriceVariableOptionBinding
    private var offer: RateOffer? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private val account: Account?
        get() = arguments?.getParcelable("selectedAccount")

    /**
     * When the arguments hold no ActivityFinisher under "Ranch", each read makes a new
     * FinishAffinityAction.
     */
    private val ranch: ActivityFinisher<*>
        get() = arguments?.getSerializable("Ranch") as? ActivityFinisher<*> ?: FinishAffinityAction()

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        ServiceErrorBroadcastReceiver(activity, ranch)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeLoanRepriceVariableOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays hidden until render has filled every row, so no half-empty rates show while
        // loading.
        binding.optionContainer.visibility = View.GONE
        binding.acceptButton.setOnClickListener(DebouncedClickListener { accept() })
        binding.contactUsButton.setOnClickListener(DebouncedClickListener {
            BaseNavigator.withFragment(this).openContactUs()
        })
        // Any reply dismisses the dialog, but only one whose status is success is kept as offer
        // and rendered; after a failed reply, offer stays null and the options stay hidden.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, ACTION) { _, intent ->
            loadingDialog?.dismiss()
            val result = intent?.getParcelableExtra<ApiResponse<*>>(ACTION)
            (result?.data as RateOffer?)?.takeIf { result?.status?.isSuccess == true }?.let {
                offer = it
                render(it)
            }
        }
        context?.let {
            loadingDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), ACTION)
                setCancelableFlag(false)
                create()
                show()
            }
            // The request goes out only when the fragment has a context; with no account in the
            // arguments, it is sent with a null GUID.
            RequestDispatcher.forTag(simpleNameOf()).send(it, VariablePricingOptionsRequest(account?.accountGUID))
        }
    }

    private fun render(offer: RateOffer) {
        val content = offer.dynamicContent
        // Only the first variable rate is shown; an empty or missing list leaves option null for
        // every new-rate row below.
        val option = offer.variableRates?.firstOrNull()
        ModalHeader.getInstance(activity).setTitle(option?.productName)
        binding.pageHeader.pageSubheaderText = HtmlText.fromHtml(content?.intro ?: "")
        binding.existingRateValue.title = getString(R.string.generic_perannum_format, FormatUtils.formatPercent(offer.defaultRate?.currentRate))
        binding.existingRateValue.content = offer.defaultRate?.productName
        binding.existingRateDisclaimer.text = content?.currentRateDisclaimer
        binding.newRateValue.title = getString(R.string.generic_perannum_format, FormatUtils.formatPercent(option?.offeredRate))
        binding.newRateValue.content = option?.productName
        // Only the "Monthly" entry of periodicRepayments is used. For example, a map holding only
        // "Fortnightly" gives null here and hides the repayment row.
        val monthly = option?.periodicRepayments?.get("Monthly")
        binding.newRateRepaymentAmount.title = monthly?.let { FormatUtils.formatCurrency(it) }
        binding.newRateRepaymentAmount.visibility = if (monthly == null) View.GONE else View.VISIBLE
        binding.newRateDisclaimer.text = content?.variableRateDisclaimer
        binding.optionContainer.visibility = View.VISIBLE
    }

    private fun accept() {
        // The account, the offer from the last successful reply and the finisher are all this
        // screen hands to the next step. ranch is read again here, so a missing argument gives a
        // fresh FinishAffinityAction.
        val args = Bundle().putParcelableInto("selectedAccount", account)
            .putParcelableInto("variablePricingOptions", offer)
        args.putSerializable("Ranch", ranch)
        BaseNavigator.obtainFromFragment(this, args).navigate()
    }

    companion object {
        /**
         * The loading dialog and the receiver both listen on this action, and the reply is read
         * from the extra of the same name.
         */
        private const val ACTION = "au.com.brirenix.mobile.actions.VariablePricingOptions"
    }
}
