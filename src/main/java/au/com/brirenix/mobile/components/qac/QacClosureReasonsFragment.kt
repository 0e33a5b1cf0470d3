/*
 * Loads the account closure reasons, shows them as single-choice radio rows, and passes the chosen
 * reason on to the confirmation screen. On view creation it reads the CloseAccountModel from the
 * arguments, registers a broadcast receiver, and then dispatches the reasons request behind a
 * loading dialog. The receiver fills the list when a response succeeds. Tapping a row writes the
 * reason and its index into that shared model, and the next button bundles the model forward.
 */
package au.com.brirenix.mobile.components.qac

import account.closure.CloseAccountModel
import account.closure.ClosureReason
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.QacClosureReasonsBinding
import app.request.QacClosureReasonsRequest
import app.response.ClosureReasonsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.setConfirmButton
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

class QacClosureReasonsFragment : BaseFragment(), AnalyticsScreen {

    /**
     * This is null when the argument bundle has no model under the key; the safe-call writes below
     * then do nothing, and null is passed forward.
     */
    private var closeAccount: CloseAccountModel? = null

    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Assigned in onCreateView, so reading it any earlier throws because it is lateinit.
     */
    lateinit var binding: QacClosureReasonsBinding
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QacClosureReasonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_close_account_reason_title))
        closeAccount = arguments?.getParcelable("BUNDLE_CLOSE_ACCOUNT")

        // The receiver is registered before the request is dispatched, so a response that comes
        // back at once still finds a listener.
        registerReceiver()
        showLoadingDialog()

        setupToolbar()
        setupNextButton()
    }

    /**
     * Looked up on the host activity at each read, so it is null when the fragment is detached or
     * the layout lacks the view, and the close button is then skipped.
     */
    private val toolbar: Toolbar?
        get() = activity?.findViewById(R.id.toolbar_parent)

    private fun setupToolbar() {
        val toolbar = toolbar ?: return

        toolbar.setConfirmButton(iconId = R.drawable.action_ui_close_24) {
            activity?.finish()
        }
    }

    private fun setupNextButton() {
        binding.nextButton.setOnClickListener(DebouncedClickListener {
            val bundle = createParcelableBundle(
                key = "BUNDLE_CLOSE_ACCOUNT",
                data = closeAccount
            )

            // Sends whatever reason is stored at click time, under the same bundle key that the
            // confirmation screen reads.
            BaseNavigator.obtainFromFragment(this, bundle)
                .navigateToConfirmCloseAccount()
        })
    }

    private fun populateReasons(reasons: List<ClosureReason>) {
        // Clearing first means a repeated response replaces the rows instead of appending
        // duplicates.
        binding.closureReasonsList.clearContent()
        reasons.forEachIndexed { index, reason ->
            binding.closureReasonsList.addChildRow(CampfireTileLabelRow(requireContext()).apply {
                title = reason.reason
                accessory = CampfireTileAccessoryType.RADIO
                // A row tap checks its radio, which fires the listener below and so runs
                // selectReason. It also enables next and stores the reason; for example, tapping
                // the second of three rows stores reasons[1] with index 1.
                setOnClickListener(DebouncedClickListener {
                    radioAccessory?.isChecked = true
                    binding.nextButton.isEnabled = true
                    closeAccount?.closureReason = reason
                    closeAccount?.closureReasonIndex = index
                })
                radioAccessory?.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectReason(this, reasons, index)
                }
            })
        }
    }

    // Keeps a single radio checked across all rows and stores the chosen reason.
    private fun selectReason(tile: CampfireTileRow, reasons: List<ClosureReason>, index: Int) {
        // Rows live in contentContainer, and without it there is nothing to clear or check.
        val container = binding.closureReasonsList.contentContainer ?: return
        // Every row, including the tapped one, is unchecked first; the tapped tile is then checked
        // again below.
        for (idx in 0 until container.childCount) {
            val child = binding.closureReasonsList.contentContainer?.getChildAt(idx)
            (child as? CampfireTileLabelRow)?.radioAccessory?.isChecked = false
        }

        tile.radioAccessory?.isChecked = true
        closeAccount?.closureReason = reasons[index]
        closeAccount?.closureReasonIndex = index
    }

    private fun registerReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "QacClosureReasonsRequest"
        ) { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra("QacClosureReasonsRequest")
            val status = response?.status

            // A missing response, a missing status or a failed status leaves the list as it was.
            if (response == null || status == null || !status.isSuccess) return@LifecycleAwareBroadcastReceiver

            (response.data as ClosureReasonsResponse?)?.closureReasons
                ?.toList()
                ?.let(::populateReasons)
        }
    }

    private fun showLoadingDialog() {
        val localContext = context ?: return

        val request = QacClosureReasonsRequest()

        RequestDispatcher
            .withTag("QacClosureReasonsFragment")
            .dispatch(localContext, request)

        // The dialog is keyed to the request's action name, and the user cannot cancel it.
        loadingDialog = ReceiverProgressDialogBuilder(localContext).apply {
            addAction(getString(R.string.generic_message_loading), request.actionName)
            setCancelableFlag(false)
            create()
            show()
        }
    }

    companion object
}
