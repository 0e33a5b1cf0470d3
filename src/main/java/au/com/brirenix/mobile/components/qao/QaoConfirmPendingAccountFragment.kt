/*
 * Shows a pending account request raised by another person and lets the user accept or decline it.
 * onViewCreated reads the selection from the arguments into pendingAccount, fills the heading and
 * product row, and wires the buttons. Accept hands a copy of the selection, set to joint
 * ownership, to the session presenter. Decline records analytics and shows a confirmation dialog.
 * Its listener dispatches a decline request for the request GUID, stores that GUID and closes the
 * activity.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import app.binding.QaoConfirmPendingAccountBinding
import app.base.RequestDispatcher
import app.account.QaoOwnershipType
import app.account.QaoUserSelection
import app.request.DeclinePendingAccountRequest
import unnamed.AppSession
import app.util.SystemHelper

class QaoConfirmPendingAccountFragment : BaseFragment(), SimpleNamed,
    QaoUserSelectionAccess {
    private lateinit var binding: QaoConfirmPendingAccountBinding
    /**
     * Assigned in onViewCreated; it stays null if the arguments carry no selection, and the click
     * handlers read it when tapped.
     */
    private var pendingAccount: QaoUserSelection? = null

    private val presenter = AppSession.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoConfirmPendingAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        pendingAccount = getUserSelection(arguments)

        binding.confirmAccountButton.setOnClickListener(DebouncedClickListener {
            onAcceptClick()
        })

        binding.declineAccountButton.setOnClickListener(DebouncedClickListener {
            trackDeclineAndShowDialog()
        })

        // Product title and requestor name may be null here; they are passed straight into the
        // format strings.
        binding.heading.pageHeaderText = getString(R.string.qao_confirm_pending_heading, pendingAccount?.product?.title)
        binding.heading.pageSubheaderText = getString(R.string.qao_confirm_pending_sub_heading, pendingAccount?.pendingAccountRequest?.requestorName)

        binding.productRow.title = pendingAccount?.product?.title
        binding.productRow.subtitle =
            getString(R.string.qao_confirm_pending_product_sub_title, pendingAccount?.pendingAccountRequest?.requestorName)

        // The learn-more button is labelled, shown and wired only when the product has a URL;
        // otherwise it keeps whatever visibility the layout gives it.
        pendingAccount?.product?.productLearnMoreUrl?.let { url ->
            getLearnMoreButton().text = getString(
                R.string.qao_confirm_pending_learn_more, pendingAccount?.product?.title
            )
            getLearnMoreButton().visibility = View.VISIBLE
            getLearnMoreButton().setOnClickListener(DebouncedClickListener {
                SystemHelper(activity).openLink(url)
            })
        }
    }

    /**
     * Submits the pending account with joint ownership.
     */
    private fun onAcceptClick() {
        // copy leaves the original selection untouched; if pendingAccount is null, null is passed
        // on to the presenter.
        val jointPendingAccount =
            pendingAccount?.copy(
                relationshipType = QaoOwnershipType.JNT
            )
        presenter.continueWithSelection(
            jointPendingAccount,
            this,
            false
        )
    }

    /**
     * Tracks the decline popup and shows the decline dialog.
     */
    private fun trackDeclineAndShowDialog() {
        AnalyticsTracker.getInstance().trackPage(
            this.getString(
                R.string.analytics_qao_party_2_confirm_details_decline_popup,
                pendingAccount?.product?.analyticsTitle
            )
        )
        showDeclineDialog()
    }

    private fun showDeclineDialog() {
        val positive = DialogInterface.OnClickListener { _, _ ->
            declineAccount()
        }

        val declineDialog = CampfireDialogFragment(
            this.getString(R.string.qao_confirm_pending_alert_heading),
            this.getString(R.string.qao_confirm_pending_alert_sub_heading),
            this.getString(R.string.qao_confirm_pending_alert_yes_text),
            this.getString(R.string.qao_confirm_pending_alert_no_text),
            positive
        )

        // Uses the child fragment manager, so the dialog belongs to this fragment.
        declineDialog.show(childFragmentManager, QaoConfirmPendingAccountFragment::class.java.simpleName)
    }

    private fun declineAccount() {
        AnalyticsTracker.getInstance().trackInteractionOnly(
            this.getString(
                R.string.analytics_qao_decline_account_request,
                pendingAccount?.product?.analyticsTitle
            )
        )
        // With no GUID the decline request is skipped, but the activity is still finished below.
        pendingAccount?.pendingAccountRequest?.requestGuid?.let {
            finishWithResult(it)
        }
        activity?.finish()
    }

    /**
     * Does not finish the activity itself; declineAccount does that afterwards. If the fragment is
     * detached, neither the request nor the stored GUID happens.
     */
    private fun finishWithResult(requestGuid: String) {
        context?.let { context ->
            RequestDispatcher.forScreen(simpleNameOf())
                .dispatch(context, DeclinePendingAccountRequest(requestGuid))
            presenter.storeRequestGuid(requestGuid)
        }
    }

    private fun getLearnMoreButton(): MaterialButton = binding.learnMoreButton
}
