/*
 * Shows a payments-management screen whose four tappable rows are wired up in onViewCreated to
 * navigation, an activity launch, or a warning dialog. Three of the rows log an analytics
 * interaction before acting, and the mandate-payments row does not. The authorisation-limit row
 * reads UserContext flags twice: shouldDisplayWarningDialog decides whether to block navigation,
 * and showDialogBasedOnUserState picks which of two dialogs to show. Each dialog's buttons log a
 * combined analytics label, and the positive button also opens a web page built from a string
 * resource.
 */
package au.com.brirenix.mobile.appnav.payments

import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.config.EnvironmentConfig
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateIfCurrent
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.mandatePayment.MandateSplashScreenActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import androidx.navigation.Navigation
import app.activity.BaseNavigator

class ManagePaymentsFragment : AppNavFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_payments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so the page is logged again whenever this view is rebuilt,
        // not just when the fragment is first added.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payments_manage))

        // The row and scroll lookups return null if the layout lacks the id, and the safe calls
        // then skip padding or that row's listener instead of crashing.
        val scrollView = findScrollView()
        if (scrollView != null) {
            scrollView.applyPadding(getFragmentPadding())
        }

        findScheduledPaymentRow()?.setOnClickListener(DebouncedClickListener {
            // Tracking user interacted with Scheduled Payment on Payments Screen
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_payments_manage_scheduled_interaction)
            )

            // Unlike the other rows, this one navigates through BaseNavigator rather than the
            // NavController found from the view.
            BaseNavigator.obtainFromFragment(this).navigate()
        })

        findMandatePaymentsRow()?.setOnClickListener(DebouncedClickListener {
            // Users who have accepted PayTo limits stay in the navigation graph and go to the
            // mandate list, while everyone else is sent to a separate splash activity outside the
            // graph.
            if (UserContext.getInstance().hasAcceptedPayToLimits()) Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationPayments,
                R.id.action_navigationManagePayments_to_mandatePaymentListFragment
            )
            else startActivity(Intent(context, MandateSplashScreenActivity::class.java))
        })

        findBeldaTorRow()?.setOnClickListener(DebouncedClickListener {
            // Tracking user interacted with payment limits row
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_payments_manage_payment_limits_interaction)
            )

            // Uses the root view captured from onViewCreated to find the NavController, whereas
            // the limit row below passes the clicked row view; both resolve the same controller
            // from within the hierarchy.
            Navigation.findNavController(view).navigateIfCurrent(
                R.id.navigationPayments,
                R.id.action_navigationManagePayments_to_beldaTorFragment
            )
        })

        findMandatePaymentLimitRow()?.setOnClickListener(DebouncedClickListener {
            // Tracking user interacted with Authorisation Limit row
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_payments_manage_authorisation_limit_interaction)
            )

            // And navigate to Authorisation Limit Screen or a Dialog Screen
            if (shouldDisplayWarningDialog()) {
                // Reached when service data has loaded or the service type does not match, so the
                // user sees a dialog and never reaches the limit screen.
                showDialogBasedOnUserState()
            } else {
                // Reached only when service data has not loaded and the service type matches.
                navigateToMandatePaymentLimit(it)  // Navigate to Authorisation Limit Screen
            }
        })
    }

    /**
     * These read the fragment's view property, so they return null before the view exists or after
     * it is destroyed.
     */
    private fun findScrollView(): ScrollView? = view?.findViewById(R.id.fragmentManageScrollView)
    private fun findScheduledPaymentRow(): CampfireTileRow? = view?.findViewById(R.id.rowManageScheduledPayment)
    private fun findMandatePaymentsRow(): CampfireTileRow? = view?.findViewById(R.id.rowManageMandatePayments)
    private fun findBeldaTorRow(): CampfireTileRow? = view?.findViewById(R.id.rowManageBeldaTor)
    private fun findMandatePaymentLimitRow(): CampfireTileRow? = view?.findViewById(R.id.rowManageMandatePaymentLimit)

    // A dialog is shown instead of the Authorisation Limit Screen for either user state below
    private fun shouldDisplayWarningDialog(): Boolean =
        UserContext.getInstance().hasLoadedServiceData() ||
            !UserContext.getInstance().hasMatchingServiceType()

    // Navigate to Authorisation Limit Screen
    private fun navigateToMandatePaymentLimit(view: View) {
        // Shared by the limit-row click; the view argument only serves to locate the
        // NavController.
        Navigation.findNavController(view).navigateIfCurrent(
            R.id.navigationPayments,
            R.id.action_navigationManagePayments_to_mandatePaymentLimitFragment
        )
    }

    // User who needs to add SMS exemption to be able to edit the Authorisation Limit
    private fun showSmsExemptDialog() {
        // Logs the dialog as its own page, and that same label is reused as the prefix for its
        // button interactions.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_mandate_limit_sms_exempt))
        val dialog = CampfireDialogFragment(
            getString(R.string.payment_limits_sms_exemption_dialog_title),
            getString(R.string.payment_limits_sms_exemption_dialog_content),
            getString(R.string.payment_limits_go_to_online_banking),
            getString(R.string.payment_limits_no_thanks),
            { dialogInterface, _ -> onSmsExemptPositiveClick(dialogInterface) },
            { dialogInterface, _ -> onSmsExemptNegativeClick(dialogInterface) }
        )
        // Both dialogs use the class's simple name as the fragment tag, so the tag alone does not
        // tell them apart in the child fragment manager.
        dialog.show(childFragmentManager, ManagePaymentsFragment::class.java.simpleName)
    }
    /**
     * The interaction is logged before the context check, so it is recorded even if the fragment
     * is detached and no page opens.
     */
    private fun onSmsExemptPositiveClick(dialog: DialogInterface) {
        trackSmsDialogInteraction(
            R.string.analytics_mandate_limit_sms_exempt,
            R.string.analytics_payment_limits_online_banking_interaction
        )
        context?.let {
            val config = EnvironmentConfig.getInstance()
            // The link comes from a string resource passed through EnvironmentConfig, the same one
            // the SMS-not-registered dialog opens.
            val url = config.buildUrl(getString(R.string.payment_limits_view_change_limits_url))

            // SystemHelper is built from the non-null context captured by let.
            SystemHelper(it).openUrl(url)
        }
    }
    private fun onSmsExemptNegativeClick(dialog: DialogInterface) {
        trackSmsDialogInteraction(
            R.string.analytics_mandate_limit_sms_exempt,
            R.string.analytics_payment_limits_no_thanks_interaction
        )
    }

    // User who needs to register a phone number to be able to edit the Authorisation Limit
    private fun showSmsNotRegisteredDialog() {
        // Counterpart of the SMS-exempt dialog, with its own page label and text but the same
        // buttons and destination link.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_mandate_limit_sms_not_registered))
        val dialog = CampfireDialogFragment(
            getString(R.string.payment_limits_sms_not_registered_dialog_title),
            getString(R.string.payment_limits_sms_not_registered_dialog_content),
            getString(R.string.payment_limits_go_to_online_banking),
            getString(R.string.payment_limits_no_thanks),
            { dialogInterface, _ -> onSmsNotRegisteredPositiveClick(dialogInterface) },
            { dialogInterface, _ -> onSmsNotRegisteredNegativeClick(dialogInterface) }
        )
        dialog.show(childFragmentManager, ManagePaymentsFragment::class.java.simpleName)
    }
    private fun onSmsNotRegisteredPositiveClick(dialog: DialogInterface) {
        trackSmsDialogInteraction(
            R.string.analytics_mandate_limit_sms_not_registered,
            R.string.analytics_payment_limits_online_banking_interaction
        )
        // Same flow as the SMS-exempt positive handler; only the analytics screen label differs.
        context?.let {
            val config = EnvironmentConfig.getInstance()
            val url = config.buildUrl(getString(R.string.payment_limits_view_change_limits_url))

            SystemHelper(it).openUrl(url)
        }
    }
    private fun onSmsNotRegisteredNegativeClick(dialog: DialogInterface) {
        trackSmsDialogInteraction(
            R.string.analytics_mandate_limit_sms_not_registered,
            R.string.analytics_payment_limits_no_thanks_interaction
        )
    }

    // Tracking user interacted with SMS Dialog
    private fun trackSmsDialogInteraction(screenTextId: Int, interactionTextId: Int) {
        // The two labels are joined with no separator, so screen "X" and interaction "Y" are
        // logged as "XY".
        AnalyticsTracker.getInstance().trackInteractionOnly(getString(screenTextId) + getString(interactionTextId))
    }

    private fun showDialogBasedOnUserState() {
        // The loaded-data check comes first, so when both flags would qualify the exempt dialog
        // wins. For example, loaded=false with matching=false shows the not-registered dialog.
        // Loaded=false with matching=true shows nothing, but shouldDisplayWarningDialog is then
        // false, so the click handler never calls this.
        if (UserContext.getInstance().hasLoadedServiceData()) showSmsExemptDialog()

        else if (!UserContext.getInstance().hasMatchingServiceType()) showSmsNotRegisteredDialog()
    }
}
