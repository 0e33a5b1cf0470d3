/*
 * Loads the signed-in customer's mandate payments on each resume and shows them in five category
 * tiles. onResume sends a list request keyed by the customer GUID and shows a non-cancelable
 * progress dialog tied to that request's deliverable identifier. A broadcast receiver, registered
 * in onViewCreated and bound to the view lifecycle, reads the response. On success,
 * showMandatePayments splits the payments by category and fills each tile. Tapping a row either
 * opens the authorisation activity or navigates to the management screen, depending on the
 * payment's flags.
 */
package evrarix

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import app.base.ApiResponse
import app.base.RequestDispatcher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.mandatePayment.MandateAuthorisationActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import app.binding.MandatePaymentTabListBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateToIfCurrent
import transfer.MandateActionCategory
import app.mandate.MandatePaymentListRequest
import mandate.payments.MandatePaymentList
import accounts.UserContext

class ActiveMandatesTabFragment : AppNavFragment() {

    companion object

    private lateinit var binding: MandatePaymentTabListBinding
    /**
     * Holds the dialog from the latest load so onDestroy can dismiss it; each onResume replaces it
     * with a new builder.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MandatePaymentTabListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dismisses and drops the dialog when the fragment is destroyed, so no dialog outlives the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than once in onViewCreated refreshes the list whenever the user
        // returns, for example after leaving the authorisation activity.
        loadMandatePayments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollView.applyPadding(getFragmentPadding())
        setupToolbar()
        registerReceiver()
    }

    private fun showMandatePayments(results: List<MandatePayment?>?) {
        // `all` is true for an empty list, so an empty result shows the empty heading. A null list
        // makes the `== true` check false and takes the else branch, where every filter yields
        // null and each tile is only cleared. For example, one PAUSED payment plus one of an
        // unlisted category goes to the else branch: the paused tile gets a header and one row,
        // and the other tiles are cleared.
        if (results?.all { !listOf(MandateActionCategory.ACTION, MandateActionCategory.PENDING, MandateActionCategory.PAUSED, MandateActionCategory.ACTIVE, MandateActionCategory.TRANSFER).contains(it?.mandateActionCategory) } == true) {
            // No payment falls into a listed category: show the empty heading and hide every tile
            binding.noMandatesHeading.visibility = View.VISIBLE
            binding.actionRequiredMandatesTile.visibility = View.GONE
            binding.pendingTile.visibility = View.GONE
            binding.pausedTile.visibility = View.GONE
            binding.activeTile.visibility = View.GONE
            binding.transferPendingTile.visibility = View.GONE
        } else {
            binding.noMandatesHeading.visibility = View.GONE
            // ACTION payments use their own builder because their rows carry a review button
            // instead of a chevron.
            populateActionRequiredTile(
                results?.filter { it?.mandateActionCategory == MandateActionCategory.ACTION }
            )
            populateTile(
                results?.filter { it?.mandateActionCategory == MandateActionCategory.PENDING },
                binding.pendingTile,
                getString(R.string.mandate_payment_list_pending_required)
            )
            populateTile(
                results?.filter { it?.mandateActionCategory == MandateActionCategory.PAUSED },
                binding.pausedTile,
                getString(R.string.mandate_payment_list_paused_required)
            )
            populateTile(
                results?.filter { it?.mandateActionCategory == MandateActionCategory.ACTIVE },
                binding.activeTile,
                getString(R.string.mandate_payment_list_active_required)
            )
            populateTile(
                results?.filter { it?.mandateActionCategory == MandateActionCategory.TRANSFER },
                binding.transferPendingTile,
                getString(R.string.mandate_payment_list_transfer_pending_required)
            )
        }
    }

    private fun onPaymentClicked(mandatePayment: MandatePayment?) {
        // isActionRequired is checked first, so a payment that is also viewable still opens
        // authorisation. A null payment, or one with neither flag, does nothing.
        if (mandatePayment?.isActionRequired == true) {
            val intent = Intent(
                context,
                MandateAuthorisationActivity::class.java
            ).apply {
                putExtra("dumbbell", mandatePayment)
            }
            startActivity(intent)
        } else if (mandatePayment?.canViewDetail == true) {
            // If the fragment's view is already gone, the navigation is skipped.
            view?.let {
                it.findNavController().navigateToIfCurrent(
                    R.id.mandatePaymentsFragment, MandateListDirections.toMandatePaymentManagement()
                        .apply { this.mandatePayment = mandatePayment }
                )
            }
        }
    }

    private fun loadMandatePayments() {
        // Without an attached context, nothing is requested and no dialog is shown.
        context?.let { context ->
            val request = MandatePaymentListRequest(
                UserContext.getInstance().userSummary.customerGuid
            )
            val loadingMessage = getString(R.string.generic_message_loading)
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {
                // Registers the loading message against the request's deliverable identifier,
                // linking the dialog to this specific request.
                addAction(loadingMessage, request.deliverableIdentifier)
                // Non-cancelable, so the user cannot dismiss it while the request runs.
                setCancelableFlag(false)
                create()
                show()
            }

            // The response comes back as a broadcast. The action and extra key in registerReceiver
            // use the string "MandatePaymentListRequest" and must match whatever the dispatcher
            // sends.
            RequestDispatcher.forTag("MandatePaymentListTabFragment").dispatch(context, request)
        }
    }

    private fun registerReceiver() {
        // Refreshes the tiles when the mandate payment list result is broadcast
        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            "MandatePaymentListRequest"
        ) { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentListRequest")?.let { apiResponse ->
                apiResponse.response?.let { response ->
                    if (response.isSuccess) {
                        // Handle successful response.
                        val paymentsResponse = apiResponse.getCastData<MandatePaymentList>()
                        // Only successful responses reach here; a failed or missing response
                        // leaves the tiles as they were.
                        showMandatePayments(paymentsResponse?.mandatePayments)
                    }
                }
            }
        }
    }

    /**
     * Builds the action-required tile with a header and one row per payment. A null or empty list
     * leaves the tile cleared and adds no header.
     */
    private fun populateActionRequiredTile(mandatePayments: List<MandatePayment?>?) {
        val tile = binding.actionRequiredMandatesTile
        // Clearing first stops rows piling up, since this runs again on every reload.
        tile.clearContent()
        context?.let { context ->
            if (mandatePayments != null && mandatePayments.isNotEmpty()) {
                tile.visibility = View.VISIBLE
                val headerRow = CampfireTileHeaderRow(context).apply {
                    heading = getString(R.string.mandate_payment_list_header_action_required)
                }
                tile.addChildRow(headerRow)
                mandatePayments.forEach { mandatePayment ->
                    val row = CampfireTileLabelRow(context).apply {
                        label = mandatePayment?.creditorName
                        title = mandatePayment?.mandateDescription
                        subtitle = mandatePayment?.paymentFrequency
                        // For action rows, the content slot shows actionBy rather than the
                        // frequency, which moves to the subtitle.
                        content = mandatePayment?.actionBy
                        contentTextView?.setTextColor(ContextCompat.getColor(context, R.color.campfire_brand_blue_disableable))
                        accessory = CampfireTileAccessoryType.PRIMARYBUTTON
                        buttonAccessoryText = getString(R.string.mandate_payment_review)
                        // The listener goes on the button accessory, not the row, so only the
                        // Review button reacts to taps.
                        buttonAccessory?.setOnClickListener(DebouncedClickListener {
                            onPaymentClicked(mandatePayment)
                        })
                    }
                    tile.addChildRow(row)
                }
            }
        }
    }

    /**
     * Shared by the pending, paused, active and transfer tiles. The tile is nullable, so each use
     * of it is guarded.
     */
    private fun populateTile(mandatePayments: List<MandatePayment?>?, tile: CampfireTile?, heading: String) {
        tile?.clearContent()
        context?.let { context ->
            if (mandatePayments != null && mandatePayments.isNotEmpty()) {
                tile?.visibility = View.VISIBLE
                tile?.let {
                    val headerRow = CampfireTileHeaderRow(context).apply {
                        this.heading = heading
                    }
                    tile.addChildRow(headerRow)
                }
                mandatePayments.forEach { mandatePayment ->
                    if (mandatePayment?.canViewDetail == true) {
                        tile?.let {
                            val row = CampfireTileLabelRow(context).apply {
                                // Safe to access directly here because `canViewDetail == true`
                                // already proved mandatePayment is non-null.
                                label = mandatePayment.creditorName
                                title = mandatePayment.mandateDescription
                                content = mandatePayment.paymentFrequency
                                accessory = CampfireTileAccessoryType.CHEVRON
                                setOnClickListener(DebouncedClickListener {
                                    onPaymentClicked(mandatePayment)
                                })
                            }
                            tile.addChildRow(row)
                        }
                    } else {
                        tile?.let {
                            val row = CampfireTileLabelRow(context).apply {
                                // Safe calls are needed here because a null entry in the list also
                                // lands in this branch.
                                label = mandatePayment?.creditorName
                                title = mandatePayment?.mandateDescription
                                content = mandatePayment?.paymentFrequency

                                accessory = CampfireTileAccessoryType.NONE
                            }

                            tile.addChildRow(row)
                        }
                    }
                }
            }
        }
    }
}
