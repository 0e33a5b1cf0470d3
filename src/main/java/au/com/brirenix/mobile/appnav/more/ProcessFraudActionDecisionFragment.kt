/*
 * Shows a fraud alert from the "processFraudAction" parcelable argument: a header and subheader,
 * plus one status button taken from the first process action. If that action's category is CALL,
 * the button opens a bottom sheet with a domestic call tile and an overseas call tile. Any other
 * category ends the activity with result code 1001. The sheet is stored in a field, so each tile's
 * click handler can dismiss it after starting the call confirmation.
 */
package au.com.brirenix.mobile.appnav.more

import accounts.SimpleNamed
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ProcessFraudActionDecisionBinding
import app.fraud.ProcessActionsResponse
import app.fraud2.ActionCategory
import app.ui.ext.ViewUtils
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

class ProcessFraudActionDecisionFragment : BaseFragment(), SimpleNamed {

    private lateinit var binding: ProcessFraudActionDecisionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProcessFraudActionDecisionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ModalHeader
                .getOrCreate(activity)
                .setupModalClose(action = CallbackHolder(::closeToolbar))
        bindContent()
    }

    /**
     * Set only by openContactOptions and null until then. It is exposed through getBottomSheet.
     */
    private var bottomSheet: CampfireBottomSheet? = null

    fun getBottomSheet(): CampfireBottomSheet? = bottomSheet

    private fun bindContent() {
        val processFraudAction = getProcessFraudAction()
        binding.fraudActionHeader.apply {
            // With a missing argument, both header texts are null and the status button is left as
            // the layout defines it.
            pageHeaderText = processFraudAction?.fraudAlertSubject
            pageSubheaderText = processFraudAction?.fraudAlertContent
        }

        val processActions = processFraudAction?.processActions
        if (!processActions.isNullOrEmpty()) {
            binding.btnStatus.visibility = View.VISIBLE
            // Only the first process action is used, and any later entries in the list are
            // ignored.
            binding.btnStatus.text = processActions.first().processName

            ViewUtils.setClickAction(binding.btnStatus) {
                when (processActions.first().actionCategory) {
                    ActionCategory.CALL -> {
                        openContactOptions()
                    }
                    else -> {
                        closeToolbar()
                    }
                }
            }
        }
    }

    private fun closeToolbar() {
        // The result is set before finish so that 1001 is returned to the calling activity.
        activity?.setResult(1001)
        activity?.finish()
    }

    private fun openContactOptions() {
        context?.let { ctx ->
            val bottomSheetTitle = getString(R.string.generic_message_call_us)

            val contactTiles = buildList<CampfireTileRow> {
                val contactInAustralia = CampfireTileRow(ctx).apply {
                    this.title = getString(R.string.fad_in_australia)
                    this.iconId = R.drawable.ic_picto_ui_wa_32
                    // The debounced listener guards against repeated taps. After asking for call
                    // confirmation, it dismisses the sheet through the stored field.
                    setOnClickListener(DebouncedClickListener {
                        SystemHelper(ctx).confirmCall(getString(R.string.fad_fraud_number))
                        bottomSheet?.dismiss()
                    })
                    this.accessory = CampfireTileAccessoryType.CHEVRON
                }
                add(contactInAustralia)

                val contactOverseas = CampfireTileRow(ctx).apply {
                    this.title = getString(R.string.fad_overseas)
                    this.iconId = R.drawable.ic_picto_ui_world_32
                    setOnClickListener(DebouncedClickListener {
                        SystemHelper(ctx).confirmCall(getString(R.string.contactus_international_callers_number))
                        bottomSheet?.dismiss()
                    })
                    this.accessory = CampfireTileAccessoryType.CHEVRON
                }
                add(contactOverseas)
            }

            bottomSheet = CampfireBottomSheet(bottomSheetTitle, contactTiles)
            // If the activity is null, the sheet is still created and stored, but it is not shown.
            activity?.supportFragmentManager?.let { bottomSheet?.show(it, sheetTag) }
        }
    }

    private fun getProcessFraudAction(): ProcessActionsResponse? {
        return arguments?.getParcelable("processFraudAction")
    }

    companion object {
        private const val sheetTag = "ProcessFraudActionDecisionFragment"
    }
}
