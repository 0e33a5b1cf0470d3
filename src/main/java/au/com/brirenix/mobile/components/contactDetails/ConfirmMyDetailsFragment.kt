/*
 * Lets a user confirm the details shown in an embedded MyDetailsFragment by sending a
 * QaoConfirmMyDetailsRequest, then handles the reply. onCreate registers a lifecycle-bound
 * receiver for that request's broadcast. onViewCreated embeds the child, wires the confirm button,
 * hides the toolbar close button and the privacy link, then calls onContentReady so subclasses can
 * change those defaults. A confirm click shows a progress dialog, sets confirmed and sends the
 * request. On a verified reply the receiver sets RESULT_OK with a success message and finishes the
 * activity; otherwise it clears confirmed and shows an error dialog.
 */
package au.com.brirenix.mobile.components.contactDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import accounts.UserContext
import analytics.ActionHandler
import analytics.AnalyticsTracker
import app.binding.ConfirmMyDetailsBinding
import app.request.QaoConfirmMyDetailsRequest
import app.response.KycStatusResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setConfirmButton
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.nav.FinishActivityAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.more.MyDetailsFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import com.google.android.material.button.MaterialButton

open class ConfirmMyDetailsFragment : Fragment(), ActionHandler {

    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    private var myDetailsFragment: MyDetailsFragment? = null
    /**
     * True between a confirm click and a failed reply; onResume uses it to bring back the progress
     * dialog that onPause discarded.
     */
    private var confirmed = false
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: ConfirmMyDetailsBinding

    private fun setupMyDetailsFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The child is restored under the same Int::class.java.name key that
            // onSaveInstanceState writes.
            myDetailsFragment = childFragmentManager.getFragment(
                savedInstanceState,
                Int::class.java.name
            ) as MyDetailsFragment?
        }

        // The activity's "Ranch" extra is handed to the child; FinishActivityAction is used when
        // the extra or the activity is absent.
        val ranch = activity?.intent?.getSerializableExtra("Ranch") ?: FinishActivityAction()

        // A new child, flagged with IsNestedFragment, is created only when none was restored.
        myDetailsFragment = myDetailsFragment ?: MyDetailsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("IsNestedFragment", true)
                putSerializable("Ranch", ranch)
            }
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.confirmMyDetailsMyDetailsFragment, myDetailsFragment!!)
            .commit()
    }

    private fun showProgressDialog() {
        context?.let {
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(
                    getString(R.string.qao_verify_kyc_message_verifying),
                    "QaoConfirmMyDetailsRequest"
                )
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "QaoConfirmMyDetailsRequest"
        ) { _, intent ->
            val receiverResult =
                intent?.getParcelableExtra<ApiResponse<*>>("QaoConfirmMyDetailsRequest")
            // kycVerified falls back to false when the intent, the extra, its payload or the field
            // is null, so any such reply takes the failure branch.
            val response = receiverResult?.payload as KycStatusResponse?
            val kycVerified = response?.kycVerified ?: false
            // The result is stored in UserContext before branching, whichever way it goes.
            UserContext.getInstance().setInitialised(kycVerified)
            if (kycVerified) {
                progressDialog?.dismiss()
                val resultIntent = Intent()
                    .putExtra(
                        "NotificationActionSuccessfulMessage",
                        getString(R.string.kyc_confirm_my_details_success)
                    )
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            } else {
                progressDialog?.dismiss()
                // Resetting confirmed stops onResume from reshowing the progress dialog after a
                // failed attempt; the error dialog's OK button finishes the activity.
                confirmed = false
                SystemHelper(context).showDialog(
                    getString(R.string.generic_message_oops),
                    getString(R.string.qao_verify_kyc_error_message),
                    getString(R.string.generic_button_ok),
                    { _, _ ->
                        activity?.finish()
                    },
                    null,
                    null
                )
            }
        }
    }

    private val privacyStatementButton: MaterialButton
        get() = binding.btnPrivacyStatement

    /**
     * Protected so subclasses can reach the view; like the other binding getters, it only works
     * after onCreateView has set binding.
     */
    protected val confirmButton: MaterialButton
        get() = binding.btnConfirmMyDetails

    protected val pageHeader: CampfirePageHeader
        get() = binding.confirmMyDetailsPageHeader

    /**
     * Looked up on the host activity, so it is null when detached or when there is no
     * toolbar_parent, and the toolbar calls are then skipped.
     */
    private val toolbar: Toolbar?
        get() = activity?.findViewById(R.id.toolbar_parent)

    // Hook for subclasses once the view is set up
    protected open fun onContentReady() {

    }

    protected fun setPrivacyStatementVisible(
        visible: Boolean
    ) {
        when (visible) {
            true -> privacyStatementButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(DebouncedClickListener {
                    SystemHelper(this@ConfirmMyDetailsFragment.context).openBrowser(
                        getString(R.string.help_menu_item_privacy_policy_url)
                    )
                })
            }
            false -> privacyStatementButton.visibility = View.GONE
        }
    }

    protected fun setToolbarCloseVisible(visible: Boolean) {
        if (visible) {
            toolbar?.setConfirmButton(
                iconId = R.drawable.action_ui_close_24,
                rightButtonAction = { activity?.finish() }
            )
        } else {
            toolbar?.setConfirmButton()
        }
    }

    private fun setupConfirmListener() {
        confirmButton.setOnClickListener(DebouncedClickListener {
            analytics.trackInteractionOnly(
                getString(R.string.analytics_qao_confirm_and_continue)
            )
            showProgressDialog()
            confirmed = true // progress dialog is shown again on resume
            context?.let {
                RequestDispatcher.withTag("ConfirmMyDetailsFragment")
                    .send(it, QaoConfirmMyDetailsRequest())
            }
        })
    }

    companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ConfirmMyDetailsBinding
        .inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the activity toolbar's button so the close action that finishes the activity is
        // not left behind after this view is gone.
        setToolbarCloseVisible(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        myDetailsFragment?.let {
            // putFragment throws for a fragment that is not in the FragmentManager, so only an
            // added child is saved.
            if (it.isAdded) childFragmentManager.putFragment(outState, Int::class.java.name, it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is discarded on pause; onResume recreates it while confirmed is true.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (confirmed && progressDialog == null)
            showProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMyDetailsFragment(savedInstanceState)
        setupConfirmListener()
        setToolbarCloseVisible(false)
        setPrivacyStatementVisible(visible = false)
        // Runs last so a subclass override can undo the defaults set just above, such as showing
        // the privacy link or the close button.
        onContentReady()
    }
}
