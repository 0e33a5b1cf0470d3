/*
 * Shows the confirmation screen after a payment limit update, reading its input from the fragment
 * arguments "payment_limit", "BUNDLE_PREVIOUS_LIMIT_AMOUNT" and "BUNDLE_CONFIRMATION_MESSAGE".
 * When the view is created it records a completion page view, obtains the navigator, wires the
 * action rows and then sets up the host activity's toolbar. The analytics page name comes from the
 * limit type, and interaction names are that page name plus a fixed suffix.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.binding.PaymentLimitUpdateConfirmationBinding
import app.payment.PaymentLimit
import app.payment.PaymentLimitType
import app.ui.ext.applyModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import java.math.BigDecimal

/**
 * Fragment that displays the confirmation message and links to either change another payment limit
 * or go to the payment journey.
 */
class PaymentLimitUpdateConfirmationFragment : BaseFragment(), PaymentLimitAnalytics {
    private lateinit var binding: PaymentLimitUpdateConfirmationBinding
    /**
     * Assigned in onViewCreated, before the debounced click handlers that call it can be
     * triggered.
     */
    private lateinit var routeComposer: BaseNavigator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaymentLimitUpdateConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Track the completion of the payment limit journey
        trackCompletion()

        routeComposer = BaseNavigator.obtainFromFragment(this)

        bindActions()
        setupToolbar()
    }

    private fun setupToolbar() {
        // The toolbar is looked up in the host activity, not in this fragment's layout. If it is
        // missing, no header is applied.
        activity?.findViewById<Toolbar>(R.id.toolbar_parent)?.let { toolbar: Toolbar ->
            val title: String = String.format(
                getString(R.string.payment_limits_update_title),
                getPaymentLimit()?.paymentLimitDescription
            )
            // The close icon finishes the whole host activity rather than popping this fragment.
            toolbar.applyModalHeader(
                navigateIconId = R.drawable.action_ui_close_24,
                leftButtonAction = {
                    activity?.finish()
                },
                text = title
            )
        }
    }

    private fun bindActions() {
        // Null when the argument is absent, leaving the subheader unset.
        binding.titleHeader.modalSubheaderText =
            arguments?.getString("BUNDLE_CONFIRMATION_MESSAGE")
        

        binding.changeAnotherLimitRow.setOnClickListener(
            DebouncedClickListener {
                // Send the interaction
                AnalyticsTracker.getInstance()
                    .trackInteractionOnly(changeAnotherLimitInteraction())
                // Sends the interaction first, then closes the host activity.
                activity?.finish()
            }
        )

        binding.makePaymentRow.setOnClickListener(
            DebouncedClickListener {
                // Send the interaction
                AnalyticsTracker.getInstance()
                    .trackInteractionOnly(makePaymentInteraction())
                routeComposer.makePayment()
            }
        )
        // The make-payment row is hidden only for international transfer limits and stays visible
        // for every other type, including a null type.
        binding.makePaymentRow.visibility =
            if (getPaymentLimit()?.paymentLimitType == PaymentLimitType.InternationalTransfer) {
                View.GONE
            } else View.VISIBLE

        binding.returnButton.setOnClickListener(
            DebouncedClickListener {
                // Unlike the other two rows, this action sends no analytics interaction.
                routeComposer.done()
            }
        )
    }

    /**
     * Sends the page view only when both the new daily limit and the previous amount are present.
     * Otherwise nothing is tracked. For example, a daily limit of 3000 with a previous amount of
     * 5000 sends the decrease subfeature string and a change value of "2000".
     */
    private fun trackCompletion() {
        val paymentLimit: PaymentLimit? = getPaymentLimit()
        val previousLimitAmount: BigDecimal? =
            arguments?.getSerializable("BUNDLE_PREVIOUS_LIMIT_AMOUNT") as BigDecimal?
        paymentLimit?.dailyLimitAmount?.let { limitAmount: BigDecimal ->
            previousLimitAmount?.let { previousAmount: BigDecimal ->
                AnalyticsTracker.getInstance().trackPageView(
                    pageName = getAnalyticsPageName(),
                    params = mapOf(
                        getString(R.string.analytics_completed_task) to "1",
                        getString(R.string.analytics_feature_name) to getString(R.string.analytics_change_payment_limit_feature_name),
                        getString(R.string.analytics_subfeature_name) to describeLimitChange(
                            type = paymentLimit?.paymentLimitType,
                            newLimitAmount = limitAmount,
                            previousLimitAmount = previousAmount
                        ),
                        getString(R.string.analytics_payment_limit_type_tag) to (
                            paymentLimit?.paymentLimitType?.displayName
                                ?: ""
                            ),
                        getString(R.string.analytics_payment_limit_change_tag) to formatLimitDelta(
                            newLimitAmount = limitAmount,
                            previousLimitAmount = previousAmount
                        )
                    )
                )
            }
        }
    }

    /**
     * MandatePayment and a null type both give an empty page name here, even though
     * describeLimitChange has strings for MandatePayment.
     */
    private fun getAnalyticsPageName(): String {
        return when (getPaymentLimit()?.paymentLimitType) {
            PaymentLimitType.PayAnyBody -> getString(R.string.analytics_change_pay_anybody_limit_completed)
            PaymentLimitType.BPay -> getString(R.string.analytics_change_bpay_limit_completed)
            PaymentLimitType.InternationalTransfer -> getString(R.string.analytics_change_international_limit_completed)
            else -> ""
        }
    }

    /**
     * With an empty page name, the interaction is just the suffix string.
     */
    private fun changeAnotherLimitInteraction(): String {
        val pageName: String = getAnalyticsPageName()
        return pageName + getString(R.string.analytics_change_limit_completed_change_another_limit_interaction)
    }

    private fun makePaymentInteraction(): String {
        val pageName: String = getAnalyticsPageName()
        return pageName + getString(R.string.analytics_change_limit_completed_make_a_payment_interaction)
    }

    /**
     * Uses the untyped, deprecated getParcelable overload, so the deprecation warning is
     * suppressed. Returns null when there are no arguments or no entry under the key.
     */
    private fun getPaymentLimit(): PaymentLimit? {
        @Suppress("DEPRECATION")
        return arguments?.getParcelable("payment_limit")
    }

    override fun describeLimitChange(
        type: PaymentLimitType?,
        newLimitAmount: BigDecimal,
        previousLimitAmount: BigDecimal
    ): String {
        // Delegates unchanged to the interface default implementation.
        return super.describeLimitChange(type, newLimitAmount, previousLimitAmount)
    }
    /**
     * Delegates unchanged to the interface default implementation.
     */
    override fun formatLimitDelta(newLimitAmount: BigDecimal, previousLimitAmount: BigDecimal): String {
        return super.formatLimitDelta(newLimitAmount, previousLimitAmount)
    }
}
