/*
 * Shows a confirmation screen for a home loan selected during a QAO flow, where the user can
 * continue or decline. It reads the user selection from the fragment arguments, fills a row with
 * the loan's name, balance and optional offset rate, and wires four actions. Confirm copies the
 * selection into a new bundle and navigates to the concession card step. Decline shows one of two
 * dialogs, chosen by the onboarding feature flag. Both dialogs feed the same finishWithResult
 * path, which dispatches a decline request for the pending request GUID, stores that GUID in the
 * session and closes the activity.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.QaoConfirmHomeLoanDetailsBinding
import app.base.RequestDispatcher
import app.features.FeatureFlag
import app.activity.BaseNavigator
import app.request.DeclinePendingAccountRequest
import unnamed.AppSession
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.SystemHelper

class QaoConfirmHomeLoanDetailsFragment : AppNavFragment(), SimpleNamed, QaoUserSelectionAccess {

    private lateinit var binding: QaoConfirmHomeLoanDetailsBinding
    /**
     * Session singleton, captured when the fragment is constructed; finishWithResult uses it to
     * record declined request GUIDs.
     */
    private val presenter = AppSession.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoConfirmHomeLoanDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the user summary is not loaded yet, the method stops here, so no text is filled and
        // no click listeners are attached; the buttons then do nothing.
        if (!UserContext.getInstance()
                .getUserSummary().isLoaded()
        ) return
        // The selection may be null; every later use goes through safe calls, so missing data
        // shows as a null format argument rather than a crash.
        val userSelection = getUserSelection(arguments)
        val homeLoan = userSelection?.homeLoan
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_qao_confirm_home_loan_details, userSelection?.product?.analyticsTitle))

        homeLoan?.let {
            // A nickname that is null, empty or only whitespace falls back to the product
            // description.
            binding.homeLoanDetailsRow.title =
                if (homeLoan.nickname.isNullOrBlank()) homeLoan.productDescription else homeLoan.nickname
            // listOfNotNull drops the offset line when offsetRate is null. A loan with no rate
            // gets a one-line subtitle with just the balance; with a rate, the two lines are
            // joined with a newline.
            val rows = listOfNotNull(
                getString(R.string.home_loan_cell_balance, FormatUtils.formatCurrencyWithCents(it.balance)),
                homeLoan.offsetRate?.let { rate ->
                    getString(
                        R.string.qao_confirm_home_loan_offset_rate,
                        FormatUtils.formatOffsetRate(rate)
                    )
                }
            )
            binding.homeLoanDetailsRow.subtitle = rows.joinToString("\n")
        }

        // The same flag is checked again at decline time, so the button label and the dialog style
        // stay in step.
        binding.confirmButton.text =
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_onboarding)) {
                getString(R.string.qao_offset_confirm_home_loan_details_accept_button)
            } else {
                getString(R.string.old_qao_offset_confirm_home_loan_details_accept_button)
            }

        binding.confirmButton.setOnClickListener(DebouncedClickListener {
            val bundle = Bundle()
            // A fresh bundle carries the unchanged selection to the next screen.
            putUserSelection(bundle, userSelection)
            BaseNavigator.obtainFromFragment(this, bundle).navigateToConcessionCard()
        })

        binding.declineButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackPage(
                getString(
                    R.string.analytics_qao_party_2_confirm_details_decline_popup,
                    userSelection?.product?.analyticsTitle
                )
            )
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_onboarding)) {
                // Without an attached activity there is no fragment manager, so the tap only
                // records the analytics page.
                activity?.supportFragmentManager?.let { manager ->
                    CampfireDialogFragment(
                        getString(R.string.generic_message_are_you_sure),
                        getString(R.string.qao_offset_confirm_home_loan_details_decline_dialog_body),
                        getString(R.string.qao_confirm_pending_alert_yes_text),
                        getString(R.string.qao_confirm_pending_alert_no_text),
                        DialogInterface.OnClickListener { _, _ ->
                            AnalyticsTracker.getInstance().trackInteractionOnly(
                                getString(
                                    R.string.analytics_qao_decline_account_request,
                                    userSelection?.product?.analyticsTitle
                                )
                            )
                            // The listener passed to the dialog runs the decline path: it tracks
                            // the interaction, then dispatches the decline and finishes.
                            finishWithResult(userSelection?.pendingAccountRequest?.requestGuid)
                        }
                    ).show(manager, simpleNameOf())
                }
            } else {
                // Legacy dialog path used when the flag is off; its listener runs the same
                // tracking and decline steps as the newer dialog.
                SystemHelper(activity).showDialog(
                    getString(R.string.qao_offset_confirm_home_loan_details_decline_button),
                    getString(R.string.old_qao_offset_confirm_home_loan_details_decline_dialog_body),
                    getString(R.string.generic_message_canceltext),
                    null,
                    getString(R.string.generic_button_confirmtext)
                ) { _, _ ->
                    AnalyticsTracker.getInstance().trackInteractionOnly(
                        getString(
                            R.string.analytics_qao_decline_account_request,
                            userSelection?.product?.analyticsTitle
                        )
                    )
                    finishWithResult(userSelection?.pendingAccountRequest?.requestGuid)
                }
            }
        })

        binding.learnMoreButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(
                    R.string.analytics_qao_learn_more_about_offset_accounts,
                    userSelection?.product?.analyticsTitle
                )
            )
            SystemHelper(context).openLink(getString(R.string.qao_offset_confirm_home_loan_details_info_link))
        })
    }

    /**
     * A null GUID or a detached fragment skips both the decline request and storing the GUID, but
     * the activity is still finished either way.
     */
    private fun finishWithResult(requestGuid: String?) {
        requestGuid?.let {
            context?.let { context ->
                RequestDispatcher.forScreen(simpleNameOf())
                    .dispatch(context, DeclinePendingAccountRequest(it))
                // The GUID is stored only after the decline request has been dispatched with the
                // same value.
                presenter.storeRequestGuid(it)
            }
        }

        activity?.finish()
    }

}
