/*
 * Shows a customer's cancelled mandates in a tab. Each resume sends an archive-list request for
 * the current customer's GUID and shows a blocking loading dialog. A broadcast receiver registered
 * in onViewCreated picks up the successful response and passes its archive lists to
 * showArchivedMandates. That method either shows the empty-state heading or fills the cancelled
 * tile through populateTile. Rows that allow viewing detail open archive management through
 * openZalmeVio, carrying the payment and its category label. Because onViewCreated runs before
 * onResume, the receiver is in place before the request goes out.
 */
package evrarix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.view.isVisible

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandateArchiveList
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

import accounts.UserContext

import app.base.ApiResponse
import app.base.RequestDispatcher
import app.mandate.MandateArchiveListRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateToIfCurrent

import androidx.navigation.Navigation

import mandate.payments.MandateArchiveListResponse

import transfer.ArchivedCategory
import transfer.ArchivedCategory.CANCELLED

class ArchivedMandatesTabFragment : AppNavFragment() {
    /**
     * Holds the dialog from the most recent load; onDestroy dismisses it and drops the reference.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Only the CANCELLED category is ever rendered; entries for other categories are ignored. A
     * null list also takes the empty-state branch. Example: one CANCELLED entry with two payments
     * hides the heading, fills the tile with a header plus two rows, and shows the footer.
     */
    private fun showArchivedMandates(archiveList: List<MandateArchiveList>?) {
        // A non-empty list with no CANCELLED entry is treated the same as an empty one.
        if (archiveList.isNullOrEmpty() || archiveList.firstOrNull { it.archivedCategory == CANCELLED }?.list.isNullOrEmpty()) {
            // The tile and footer are hidden here, so a non-empty result from an earlier load does
            // not stay on screen.
            val txtNoArchivedMandates = view?.findViewById<CampfirePageHeader>(R.id.txtNoArchiveMandatesHeading)
            txtNoArchivedMandates?.isVisible = true
            view?.findViewById<CampfireTile>(R.id.cancelledMandatesTile)?.isVisible = false
            view?.findViewById<TextView>(R.id.mandateArchiveFooterText)?.isVisible = false
        } else {
            view?.findViewById<CampfirePageHeader>(R.id.txtNoArchiveMandatesHeading)?.isVisible = false
            // first cannot throw here because the condition above already found a CANCELLED entry
            // with a non-empty list; the tile is made visible inside populateTile.
            populateTile(archiveList.first { it.archivedCategory == CANCELLED }.list, view?.findViewById(R.id.cancelledMandatesTile))
            val txtMandateArchiveFooter = view?.findViewById<TextView>(R.id.mandateArchiveFooterText)
            txtMandateArchiveFooter?.isVisible = true
        }
    }

    /**
     * Does nothing while the fragment has no context. The customer GUID is read from the
     * UserContext singleton at call time.
     */
    private fun loadArchivedMandates() {
        context?.let { context ->
            val customerGuid = UserContext.getInstance().userSummary.customerGuid
            val request = MandateArchiveListRequest(customerGuid)
            // A new non-cancelable dialog is built on every call and registered against the
            // request's deliverableIdentifier.
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
                show()
            }
            RequestDispatcher.forTag("MandatePaymentArchiveTabFragment")
                .send(context, request)
        }
    }

    /**
     * Rechecks canViewDetail, so a payment without that flag never navigates. The history tab in
     * this package takes its archive path when the archiveCategoryString set here is non-empty.
     */
    private fun openZalmeVio(payment: MandatePayment?, archivedCategory: ArchivedCategory) {
        if (payment?.canViewDetail == true) {
            view?.let { view ->
                val action = MandateListDirections.toMandateArchiveManagement()
                action.mandatePayment = payment
                action.archiveCategoryString = archivedCategory.label
                Navigation.findNavController(view).navigateToIfCurrent(
                    R.id.mandatePaymentsFragment,
                    action
                )
            }
        }
    }

    /**
     * Clears the tile first, so repeated loads replace rows instead of adding to them. With a null
     * or empty list, the tile stays cleared and its visibility is left unchanged.
     */
    private fun populateTile(payments: List<MandatePayment>?, archivedMandatesTile: CampfireTile?, archivedCategory: ArchivedCategory = CANCELLED) {
        archivedMandatesTile?.clearContent()

        context?.let { context ->
            if (!payments.isNullOrEmpty()) {
                archivedMandatesTile?.isVisible = true

                archivedMandatesTile?.addChildRow(CampfireTileHeaderRow(context).also {
                    it.heading = getString(R.string.mandate_archived_tile_heading, archivedCategory.label)
                })

                payments.forEach { payment ->
                    if (payment.canViewDetail == true) {
                        archivedMandatesTile?.addChildRow(CampfireTileLabelRow(context).also {
                            it.label = payment.creditorName
                            it.title = payment.mandateDescription
                            it.content = String.format("%s\n%s", payment.paymentFrequency, payment.archiveDate)
                            it.accessory = CampfireTileAccessoryType.CHEVRON
                            it.setOnClickListener(DebouncedClickListener { openZalmeVio(payment, archivedCategory) })
                        })
                    } else {
                        archivedMandatesTile?.addChildRow(CampfireTileLabelRow(context).also {
                            it.label = payment.creditorName
                            it.title = payment.mandateDescription
                            it.content = String.format("%s\n%s", payment.paymentFrequency, payment.archiveDate)
                            it.accessory = CampfireTileAccessoryType.NONE
                        })
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the management screen refreshes the list and
        // shows a new loading dialog.
        loadArchivedMandates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mandate_archive_tab_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scrollView = view.findViewById<ScrollView>(R.id.fragmentMandatedArchivedScrollView)
        scrollView.applyPadding(getFragmentPadding())

        setupToolbar()
        registerArchiveReceiver()
    }

    private fun registerArchiveReceiver() {
        // The receiver is bound to the view lifecycle rather than the fragment's. The same
        // MandateArchiveListRequest string is both the broadcast filter and the extra name. Failed
        // or absent responses change nothing on screen.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "MandateArchiveListRequest") { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("MandateArchiveListRequest")
            val response = apiResponse?.response

            if (apiResponse != null && response?.isSuccess == true) {
                val archiveListResponse = apiResponse.data as MandateArchiveListResponse?
                showArchivedMandates(archiveListResponse?.archiveLists)
            }
        }
    }

    companion object {
        const val TILE_SPACING = 8
    }
}
