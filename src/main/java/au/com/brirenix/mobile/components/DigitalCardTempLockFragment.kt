/*
 * Shows and drives a temporary-lock switch for one DigitalCard. bindCard copies card state into
 * fields and views and picks an analytics listener. Turning the switch on asks for confirmation;
 * confirming or turning it off dispatches AddTempLockRequest or RemoveTempLockRequest, sets an
 * in-flight flag and shows a non-cancelable progress dialog under the temp_lock action. Responses
 * arrive as broadcasts on that action through a LifecycleAwareBroadcastReceiver built in onResume,
 * and handleLockResponse clears the flags, reverts the switch on failures not needing step-up and
 * reports completion. The flags and card token go into saved state so the progress dialog
 * reappears after recreation; bindCard needs binding, so it must follow onCreateView.
 */
package au.com.brirenix.mobile.components

import analytics.CardReplacementTempLockAnalytics
import analytics.CardTaskListener
import analytics.ManageCardTempLockAnalytics
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import app.binding.ManageMyCardTempLockBinding
import app.base.ApiResponse
import app.base.RequestDispatcher
import payments.CardIssueReason
import payments.DigitalCard
import app.request.AddTempLockRequest
import app.request.RemoveTempLockRequest
import app.response.CardStatusResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper

class DigitalCardTempLockFragment : Fragment() {

    /**
     * True from dispatching an add until a response clears it; restored in onCreate from saved
     * state.
     */
    private var addingTempLock = false
    private var cardToken: String? = null
    /**
     * Together with ach and isCreditCard, only selects the confirmation text in
     * showAddLockConfirmation.
     */
    private var consolidated = false
    private var ach = false
    private var isCreditCard = false
    /**
     * A non-empty value here replaces every built-in confirmation text.
     */
    private var message: String? = null
    /**
     * Valid only after onCreateView; bindCard, showTempLockDisabled and resetLockSwitch all read
     * it.
     */
    private lateinit var binding: ManageMyCardTempLockBinding
    /**
     * Null until bindCard runs, so every analytics call before then is skipped by the safe calls.
     */
    private var presenter: CardTaskListener? = null
    /**
     * At most one progress dialog is kept; showProgressDialog dismisses the previous one first.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private var removingTempLock = false

    private fun showAddLockConfirmation() {
        presenter?.onToggleOn()
        presenter?.onStarted()
        presenter?.onModalName()

        val dialog = SystemHelper(activity)
        val title: String = getString(R.string.manage_card_temporary_lock_remove_modal_title)

        var description: String? = null

        // Precedence: custom message, then consolidated credit, ACH credit, plain credit, debit.
        // Example: a credit card that is both consolidated and ACH gets the consolidated text.
        if (message != null && message!!.isNotEmpty()) {
            description = message
        } else if (isCreditCard && consolidated) {
            description = getString(
                    R.string.account_information_consolidated_cc_add_hold_message
            )
        } else if (isCreditCard && ach) {
            description = getString(
                    R.string.account_information_cc_add_hold_message_ach
            )
        } else if (isCreditCard) {
            description = getString(
                    R.string.account_information_cc_add_hold_message
            )
        } else {
            description = getString(
                    R.string.account_information_debit_add_hold_message
            )
        }

        val cancelButtonText: String = getString(R.string.generic_message_canceltext)
        val cancelButtonAction: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            onAddLockCancelled(dialog, which)
        }

        val okButtonText: String = getString(R.string.manage_card_temporary_lock_remove_modal_confirm)

        val okButtonAction: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            onAddLockConfirmed(dialog, which)
        }
        dialog.showDialog(
                title,
                description,
                cancelButtonText,
                cancelButtonAction,
                okButtonText,
                okButtonAction
        )
    }

    /**
     * The switch was already flipped on by the user, so cancelling turns it back off.
     */
    private fun onAddLockCancelled(dialog: DialogInterface?, which: Int) {
        presenter?.onModalCancel()
        resetLockSwitch()
    }

    private fun onAddLockConfirmed(dialog: DialogInterface?, which: Int) {
        // Local copy lets the nullable property be smart-cast; with no token or context, nothing
        // is sent.
        val cardToken = cardToken
        if (cardToken != null) {
            context?.let {

                presenter?.onLockCard()
                presenter?.onConfirmed()

                val tag = "DigitalCardTempLockFragment"

                RequestDispatcher.forTag(tag).execute(
                    it, AddTempLockRequest(
                        cardToken
                    )
                )

                // Set after dispatch and saved in onSaveInstanceState, so a recreated fragment
                // reshows the adding progress.
                addingTempLock = true
                val addingProgressText =
                    getString(R.string.manage_card_temporary_lock_adding_progress)
                showProgressDialog(addingProgressText)
            }
        }
    }

    /**
     * The flag arguments are read when the broadcast arrives; the local response below shadows the
     * parameter with its status.
     */
    private fun handleLockResponse(response: ApiResponse<CardStatusResponse>?, addingTempLock: Boolean, removingTempLock: Boolean) {

        val response = response?.status
        // A failure needing step-up leaves the switch and both flags unchanged, so the operation
        // still counts as in flight; a null status changes nothing.
        if (response != null && !response.isSuccess()) {
            if (!response.isStepUpRequired()) {

                // Stepup failed or denied, so we change the toggle back.
                resetLockSwitch()

                this.addingTempLock = false
                this.removingTempLock = false
            }
        }

        if (response != null) {
            if (response.isSuccess()) {
                // Example: a successful add with addingTempLock true reports onCompleted; with
                // neither flag set, no completion is reported but both flags are still cleared.
                if (addingTempLock) {
                    presenter?.onCompleted()
                } else if (removingTempLock) {
                    presenter?.onOffCompleted()
                }
                this.addingTempLock = false
                this.removingTempLock = false
            }
        }
    }

    /**
     * Fires only for user changes, since every programmatic update uses
     * setCheckedIgnoringListener.
     */
    private fun onLockSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            showAddLockConfirmation()
        } else {
            removeTempLock()
        }
    }

    private fun removeTempLock() {
        val cardToken = cardToken
        if (cardToken != null) {

            context?.let {
                presenter?.onToggleOff()
                presenter?.onOffStarted()
                val tag = "DigitalCardTempLockFragment"
                val dispatcher = RequestDispatcher.forTag(tag)
                dispatcher.execute(
                    it, RemoveTempLockRequest(
                        cardToken
                    )
                )
                removingTempLock = true
                val removingProgressText =
                    getString(R.string.manage_card_temporary_lock_removing_progress)
                showProgressDialog(removingProgressText)
            }
        }
    }

    private fun resetLockSwitch() {
        val switchAccessory = binding.tempLockRow.switchAccessory
        switchAccessory?.let {
            // Inverts the current state rather than setting a fixed one: on becomes off after a
            // rejected add, and off becomes on after a failed removal.
            it.setCheckedIgnoringListener(!it.isChecked)
        }
    }

    private fun showProgressDialog(message: String) {
        // When both flags are true in onResume, the second call replaces the first dialog.
        progressDialog?.dismiss()
        context?.let { context ->
            val progressDialog = ReceiverProgressDialogBuilder(context)
            // The action string matches the one the broadcast receiver listens on in
            // registerReceivers.
            progressDialog.addAction(
                message,
                "au.com.brirenix.mobile.actions.temp_lock"
            )
            progressDialog.setCancelableFlag(false)
            progressDialog.create()
            progressDialog.show()
            this.progressDialog = progressDialog
        }
    }

    /**
     * A later bindCard overwrites both the row's enabled state and the blurb text.
     */
    fun showTempLockDisabled() {
        binding.tempLockRow.isEnabled = false
        binding.holdBlurbText.text =
            getText(R.string.card_replacement_lost_stolen_contact_us_temp_lock_disabled_text)
    }

    fun bindCard(
        selectedCard: DigitalCard,
        enabled: Boolean,
        showContactText: Boolean = false,
        cardIssueReason: CardIssueReason? = null,
        message: String? = null
    ) {
        // Replaces any token restored in onCreate.
        cardToken = selectedCard.getCardToken()
        isCreditCard = selectedCard.isCreditCard()
        consolidated = selectedCard.isConsolidated()
        ach = selectedCard.isAch()
        this.message = message

        val switchAccessory = binding.tempLockRow.switchAccessory
        switchAccessory?.let {
            // Ignoring the listener keeps binding from triggering an add or remove request.
            it.setCheckedIgnoringListener(selectedCard.isTempLocked())
        }

        binding.holdBlurbText.text = selectedCard.getTempLockText()

        val tempLockDescription = selectedCard.getTempLockText()
        if (tempLockDescription != null && tempLockDescription.isNotEmpty()) {
            binding.holdBlurbText.setVisibility(View.VISIBLE)
        } else {
            binding.holdBlurbText.setVisibility(View.GONE)
        }

        // A locked card can only be toggled while enabled
        var switchEnabled = selectedCard.canToggleLock()
        // Example: canToggleLock true and enabled false gives an enabled row for an unlocked card
        // but a disabled row for a locked one.
        val lockedSwitchEnabled = selectedCard.canToggleLock() && enabled
        if (selectedCard.isTempLocked()) {
            switchEnabled = lockedSwitchEnabled
        }

        binding.tempLockRow.isEnabled = switchEnabled

        if (selectedCard.hasLinkedRing() && selectedCard.isCreditCard()) {
            binding.linkedRingBlurbText.setVisibility(View.VISIBLE)
        } else {
            binding.linkedRingBlurbText.setVisibility(View.GONE)
        }

        // The contact text overrides the blurb set above and forces it visible even when the
        // card's lock text was empty.
        if (showContactText) {
            binding.holdBlurbText.setVisibility(View.VISIBLE)
            binding.holdBlurbText.setText(
                if (selectedCard.isCreditCard() && selectedCard.isConsolidated()) {
                    getText(R.string.credit_card_replacement_consolidated_lost_stolen_contact_us_temp_lock_text)
                } else if (selectedCard.isCreditCard()) {
                    getText(R.string.credit_card_replacement_lost_stolen_contact_us_temp_lock_text)
                } else {
                    getText(R.string.card_replacement_lost_stolen_contact_us_temp_lock_text)
                }
            )
        }

        // A card-replacement flow is identified only by a non-null reason; otherwise the
        // manage-card analytics are used.
        if (cardIssueReason != null) {
            this.presenter = CardReplacementTempLockAnalytics(
                selectedCard,
                cardIssueReason
            )
        } else {
            this.presenter = ManageCardTempLockAnalytics()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or key gives false.
        addingTempLock =
            if (savedInstanceState != null &&
                savedInstanceState.getBoolean("IsAddingTempLock")
            ) true else false
        removingTempLock =
            if (savedInstanceState != null &&
                savedInstanceState.getBoolean("IsRemovingTempLock")
            ) true else false

        cardToken = savedInstanceState?.getString("DigitalCard")
    }

    override fun onCreateView(
inflater: LayoutInflater,
container: ViewGroup?,
savedInstanceState: Bundle?
): View {

        // The base result is discarded; the view returned is the binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ManageMyCardTempLockBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // The flags stay set, so onResume shows the dialog again if a request is still in flight.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is built on each resume and given this fragment's lifecycle.
        registerReceivers()
        if (addingTempLock) {
            val addingProgressText =
                getString(R.string.manage_card_temporary_lock_adding_progress)
            showProgressDialog(addingProgressText)
        }
        if (removingTempLock) {
            val removingProgressText =
                getString(R.string.manage_card_temporary_lock_removing_progress)
            showProgressDialog(removingProgressText)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("IsAddingTempLock", addingTempLock)
        outState.putBoolean("IsRemovingTempLock", removingTempLock)
        outState.putString("DigitalCard", cardToken)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Default state before bindCard: unchecked with both blurbs hidden.
        val switchAccessory = binding.tempLockRow.switchAccessory
        switchAccessory?.let {
            it.setCheckedIgnoringListener(false)
        }
        binding.holdBlurbText.setVisibility(View.GONE)
        binding.linkedRingBlurbText.setVisibility(View.GONE)

        val lockSwitch = binding.tempLockRow.switchAccessory
        lockSwitch?.let {
            // The listener is attached after the initial unchecked state, so that setup triggers
            // no request.
            it.setOnCheckedChangeListener({ buttonView, isChecked ->
                onLockSwitchChanged(buttonView, isChecked)
            })
        }
    }

    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "au.com.brirenix.mobile.actions.temp_lock",
                { context, intent ->
                    val response = intent?.getParcelableExtra<ApiResponse<CardStatusResponse>>("au.com.brirenix.mobile.actions.temp_lock")
                    // The flags are read through the accessors at delivery time, not when the
                    // receiver was built.
                    handleLockResponse(response, isAddingTempLock(), isRemovingTempLock())
                }
        )
    }

    fun isAddingTempLock(): Boolean {
        return addingTempLock
    }

    fun isRemovingTempLock(): Boolean {
        return removingTempLock
    }

    /**
     * The removing flag is the only one code outside this class can set.
     */
    fun setRemovingTempLock(removingTempLock: Boolean) {
        this.removingTempLock = removingTempLock
    }

    companion object {

        /**
         * Takes no arguments; card data arrives later through bindCard.
         */
        fun newInstance(): DigitalCardTempLockFragment {
            return DigitalCardTempLockFragment()
        }
    }
}
