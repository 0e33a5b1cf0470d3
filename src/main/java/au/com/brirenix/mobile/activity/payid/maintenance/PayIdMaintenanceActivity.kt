/*
 * Shows one PayID passed in through the launching intent and lets the customer share, lock,
 * unlock, transfer or close it, or open the screens that change its name or linked account. Lock,
 * unlock and transfer go through updatePayIdStatus, and closing goes through deregisterPayId; each
 * dispatches a request and shows a non-cancelable progress dialog. Results come back as
 * broadcasts: the lifecycle-bound receivers registered in onResume handle success, and the
 * ErrorDialogReceiver from createDeregisterReceiver handles errors, giving PayTo-linked error
 * codes a dialog of their own. The payId field is the shared state, and its statusCode drives
 * updateUiForStatus, which redraws the lock switch, transfer row and name row, or finishes the
 * activity.
 */
package au.com.brirenix.mobile.activity.payid.maintenance

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectAccountActivity
import au.com.brirenix.mobile.activity.payid.registration.AddAPayIdSelectNameActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import au.com.brirenix.mobile.receivers.StepUpReceiver
import accounts.ErrorCode
import accounts.UserContext
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.config.ToolbarAction
import app.request.PayIdDeregisterRequest
import app.request.PayIdStatusUpdateRequest
import app.response.PayidResult
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setBoldText
import app.util.AccountImageHelper
import app.util.FullName
import app.util.SystemHelper
import payments.AccountStatus
import payments.IdentifierType
import payments.PayId
import payments.PayIdRegistrationInfo

/**
 * The row properties below call findViewById on every access instead of caching the view, so they
 * must only be read after setContentView has run in onCreate.
 */
class PayIdMaintenanceActivity : BaseActivity() {
    companion object {}

    private val payIdRow: CampfireTileLabelRow
        get() = findViewById(R.id.payIdTileRow)

    private val linkedAccountRow: CampfireTileContentRow
        get() = findViewById(R.id.linkedAccountTileRow)

    private val payIdNameRow: CampfireTileLabelRow
        get() = findViewById(R.id.payIdNameTileRow)

    private val transferPayIdRow: CampfireTileRow
        get() = findViewById(R.id.transferPayIdTileRow)

    private val closePayIdRow: CampfireTileRow
        get() = findViewById(R.id.closePayIdTileRow)

    private val lockPayIdRow: CampfireTileRow
        get() = findViewById(R.id.lockPayIdTileRow)

    /**
     * Set by createPayIdReceiver. Before each request, deregisterPayId and updatePayIdStatus
     * overwrite its payIdType with the type of the PayID being changed.
     */
    private var payIdReceiver: StepUpReceiver? = null
    /**
     * Read from the intent in onCreate. After a successful status update its statusCode is
     * overwritten, so it always holds the status the UI was last drawn from.
     */
    private var payId: PayId? = null
    /**
     * Holds only the most recently shown progress dialog, which onDestroy dismisses.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Maps the linked account's category to the drawable shown on the linked account row.
     */
    private val iconMapper = AccountImageHelper.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stop here if the session has expired or the activity is being restored.
        if (isSessionExpired || isRestoring) {
            // Returning here skips setContentView, so none of the row properties may be touched on
            // this path.
            return
        }

        // If the extra is missing, payId stays null and the statusCode check in updateUiForStatus
        // falls to its else branch, which finishes the activity.
        payId = intent.getParcelableExtra("payIdIntroPayId")

        // Setup the toolbar.
        setToolbarTitle(getString(R.string.manage_payid))
        setNavigationIcon(ToolbarAction.UP)

        // Setup the layout.
        setContentView(R.layout.activity_pay_id_management)
        setTitle(R.string.pay_id_maintenance_activity_title)
        payIdRow.title = payId?.hashValue
        payIdNameRow.title = payId?.name
        // The confirm button deregisters the PayID. Cancel only redraws the UI for the current
        // status and sends no request.
        closePayIdRow.buttonAccessory?.setOnClickListener(DebouncedClickListener(action = {
            SystemHelper(this).showDialog(getString(R.string.pay_id_manage_close_title),
                getString(R.string.pay_id_manage_close_body),
                getString(R.string.generic_message_open),
                DialogInterface.OnClickListener { _, _ ->
                    deregisterPayId()
                },
                getString(R.string.generic_message_canceltext),
                DialogInterface.OnClickListener { _, _ ->
                    updateUiForStatus()
                })
        }))

        setupLinkedAccountRow()
        setupShareButton()

        // Locking is unavailable for fraud or legal holds unless the PayID is active
        if ((payId?.statusReason == PayId.StatusReason.FRAUD || payId?.statusReason == PayId.StatusReason.LEGAL) && payId?.statusCode != AccountStatus.ACTI) {
            lockPayIdRow.isEnabled = false
            lockPayIdRow.switchAccessory?.isEnabled = false
        } else {
            // Checking the switch asks for confirmation before sending DISA, and cancelling
            // redraws the UI, which for an ACTI PayID unchecks the switch again. Unchecking the
            // switch goes straight to the heads-up dialog, which sends ACTI.
            lockPayIdRow.switchAccessory?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    SystemHelper(this).showDialog(getString(R.string.pay_id_manage_lock_title),
                        getString(R.string.pay_id_manage_lock_body),
                        getString(R.string.generic_message_oktext),
                        DialogInterface.OnClickListener { _, _ ->
                            updatePayIdStatus(AccountStatus.DISA)
                        },
                        getString(R.string.generic_message_canceltext),
                        DialogInterface.OnClickListener { _, _ ->
                            updateUiForStatus()
                        })
                } else {
                    showPayToHeadsUp()
                }
            }
        }

        // setup UI for status
        updateUiForStatus()
    }

    override fun onResume() {
        super.onResume()
        // Both receivers are tied to the activity lifecycle, and a new pair is created on every
        // resume.
        registerDeregisterReceivers()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Each branch compares one response's error code against a PayTo-linked code, and the first
     * match wins. Only the lock case passes a back action, so tapping Back there unchecks the lock
     * switch without firing its listener. Any other result, including success, goes to the base
     * ErrorDialogReceiver.
     */
    protected override fun createDeregisterReceiver() = object : ErrorDialogReceiver(this@PayIdMaintenanceActivity) {
        override fun onReceive(context: Context?, intent: Intent?) {
            val deregisterDelivery =
                intent?.getParcelableExtra<ApiResponse<*>?>("au.com.brirenix.mobile.actions.pay_id_deregister")
            val statusDelivery =
                intent?.getParcelableExtra<ApiResponse<*>?>(PayIdStatusUpdateRequest.ACTION_NAME)

            // PayTo-linked PayID errors show the PayTo agreement dialog
            when {

                deregisterDelivery?.result?.code == ErrorCode.PAYID_LINKED_TO_PAYTO_CANNOT_DEREGISTER.code -> {
                    showPayToAgreementDialog(deregisterDelivery.result)
                }
                statusDelivery?.result?.code == ErrorCode.PAYID_LINKED_TO_PAYTO_CANNOT_DEREGISTER.code -> {
                    showPayToAgreementDialog(statusDelivery.result)
                }
                statusDelivery?.result?.code == ErrorCode.PAYID_LINKED_TO_PAYTO_CANNOT_TRANSFER.code -> {
                    showPayToAgreementDialog(statusDelivery.result)
                }
                statusDelivery?.result?.code == ErrorCode.PAYID_LINKED_TO_PAYTO_CANNOT_LOCK.code -> {
                    // going back also unchecks the lock switch
                    showPayToAgreementDialog(statusDelivery.result,
                        this@PayIdMaintenanceActivity::setCheckedForLockPayIdTileRow)
                }

                // else fallback to super class for all other statuses
                else -> {
                    super.onReceive(context, intent)

                }
            }

        }

        // The two checks are independent. A registration-pending error that needs no step up both
        // finishes the activity and redraws the UI. A step-up error leaves the UI untouched.
        override fun getPositiveListener(): DialogInterface.OnClickListener {
            return DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()

                // If registration is pending, close this activity
                if (ErrorCode.REGISTRATION_PENDING.code == result.result.code) {
                    this@PayIdMaintenanceActivity.finish()
                }

                // Unless a step up is required, restore the UI for the current status
                if (!result.result.isStepUpRequired) {
                    this@PayIdMaintenanceActivity.updateUiForStatus()
                }
            }
        }
    }

    protected override fun createPayIdReceiver(params: NetworkRequestParams<*>): RollingKeyStepUpReceiver {
        // The params argument is not used. The receiver starts with IdentifierType.NONE, and it is
        // also kept in payIdReceiver so the request methods can set its type later.
        return object : StepUpReceiver(this@PayIdMaintenanceActivity, null, IdentifierType.NONE) {}.also { payIdReceiver = it }
    }

    private fun deregisterPayId() {
        // A null payIdType is passed to parse here, while updatePayIdStatus falls back to
        // MOBL instead.
        val payIdType = IdentifierType.parse(payId?.type)
        payIdReceiver?.payIdType = payIdType
        // The request carries the PayID's guid, the parsed type and the fixed value "CUST".
        val request = PayIdDeregisterRequest(payId?.guid, payIdType, "CUST")
        RequestDispatcher.forTag("PayIdMaintenanceActivity").dispatch(BrirenixApplication.getAppContext(), request)

        val builder = ReceiverProgressDialogBuilder(this)
        // The dialog is tied to the request's actionName. Being non-cancelable, it stays up until
        // that action's broadcast arrives or onDestroy dismisses it.
        builder.addAction(getString(R.string.pay_id_maintenance_pay_id_deregistering), request.actionName)
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        progressDialog = builder
    }

    private fun updatePayIdStatus(statusCode: AccountStatus) {
        // A null type becomes the MOBL name here, so the receiver and the request always get a
        // parsed MOBL type rather than a parse of null.
        val payIdType = payId?.type ?: IdentifierType.MOBL.name
        payIdReceiver?.payIdType = IdentifierType.parse(payIdType)
        val request = PayIdStatusUpdateRequest(payId?.guid, statusCode.toString(), IdentifierType.parse(payIdType))
        RequestDispatcher.forTag("PayIdMaintenanceActivity").dispatch(BrirenixApplication.getAppContext(), request)

        val builder = ReceiverProgressDialogBuilder(this)
        builder.addAction(getString(R.string.pay_id_maintenance_pay_id_updating), request.actionName)
        builder.setCancelableFlag(false)
        builder.create()
        builder.show()
        progressDialog = builder
    }

    private fun registerDeregisterReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, this, "au.com.brirenix.mobile.actions.pay_id_deregister") { _: Context?, intent: Intent? ->
            val deregisterResponse = intent?.getParcelableExtra<ApiResponse<*>?>("au.com.brirenix.mobile.actions.pay_id_deregister")
            // Only a successful deregistration closes the screen. Errors on this action are
            // handled by the ErrorDialogReceiver.
            if (deregisterResponse?.result?.isSuccess == true) {
                finish()
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, PayIdStatusUpdateRequest.ACTION_NAME) { _: Context?, intent: Intent? ->
            val statusResponse = intent?.getParcelableExtra<ApiResponse<*>?>(PayIdStatusUpdateRequest.ACTION_NAME)
            // The response data is expected to be a PayidResult or null.
            val payIdResult = statusResponse?.data as PayidResult?
            if (statusResponse?.result?.isSuccess == true) {
                // If a successful response has no data, statusCode becomes null and the next call
                // finishes the activity. The linked account row is rebuilt as well, because its
                // enabled state depends on DISA and PORT.
                payId?.statusCode = payIdResult?.status
                updateUiForStatus()
                setupLinkedAccountRow()
            }
        }
    }

    private fun setupShareButton() {
        // An email PayID puts its hashValue into the message text, while any other type uses the
        // mobile text with no value. The text is fixed when this runs, which is only in onCreate.
        val messageBody =
            if (payId?.type == IdentifierType.EMAL.name) getString(R.string.pay_id_maintenance_share_pay_id_message_text_email, payId?.hashValue)
            else getString(R.string.pay_id_maintenance_share_pay_id_message_text_mobile)

        val sendIntent: Intent = Intent().setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "")
            .putExtra(Intent.EXTRA_TEXT, messageBody)

        payIdRow.buttonAccessory?.setOnClickListener(DebouncedClickListener(action = {
            //analytics tracker
            analytics.trackInteractionOnly(getString(R.string.analytics_share_payid))
            startActivity(Intent.createChooser(sendIntent, getString(R.string.pay_id_maintenance_share_pay_id_title)))
        }))
    }

    private fun setupPayIdNameRow() {
        // The linked account is found by comparing the prefixed full account number with each
        // account in the user summary. If none matches, accountSummary is null.
        val fullAccountNumber = FullName.of(payId?.accountPrefix, payId?.accountNumber).fullName
        val accountSummary: Account? =
            UserContext.getInstance().userSummary.accounts.firstOrNull { it.accountNumber == fullAccountNumber }
        // This snapshot is built when the row is set up, not when it is tapped, so it reflects
        // payId at that moment.
        val registrationInfo = PayIdRegistrationInfo(chosenPayId = payId, chosenAccount = accountSummary, chosenName = payId?.name)
        payIdNameRow.accessory = CampfireTileAccessoryType.CHEVRON
        payIdNameRow.setOnClickListener(DebouncedClickListener(action = {
            startActivity(Intent(this, AddAPayIdSelectNameActivity::class.java).putExtra(
                "Rusks",
                registrationInfo))
        }))
    }

    /**
     * Back runs onBackAction, which does nothing by default. The other button leaves for the
     * support screen.
     */
    private fun showPayToAgreementDialog(
        errorResponse: payments.ApiResponse,
        onBackAction: () -> Unit = {}
    ) {
        SystemHelper(this).showDialog(
            errorResponse.title,
            errorResponse.message,
            getString(R.string.generic_button_back),
            DialogInterface.OnClickListener { _, _ ->
                onBackAction.invoke()
            },
            getString(R.string.pay_id_manage_navigate_to_pay_to_agreement_list_button),
            DialogInterface.OnClickListener { _, _ ->
                openSupportScreen()
            }
        )
    }

    private fun openSupportScreen() {
        BaseNavigator.obtain(this).openSupport()
    }

    private fun showPayToHeadsUp() {
        // The dialog has only one button, labelled OK, and tapping it sends ACTI. So unchecking
        // the lock switch always leads to an unlock request once OK is tapped.
        SystemHelper(this).showDialog(getString(R.string.generic_message_heads_up),
            getString(R.string.pay_id_maintenance_pay_to_heads_up),
            null, // no positive button
            null, // no positive listener
            getString(R.string.generic_message_oktext),
            DialogInterface.OnClickListener { _, _ ->
                updatePayIdStatus(AccountStatus.ACTI)
            })
    }

    private fun showTransferEnabled() {
        // This state is for an active PayID: the switch is shown unchecked, the transfer button is
        // re-labelled and enabled, and the name row becomes tappable again through
        // setupPayIdNameRow.
        lockPayIdRow.switchAccessory?.setCheckedIgnoringListener(false)
        setupTransferPayIdLabels()
        transferPayIdRow.buttonAccessory?.text = getString(R.string.pay_id_maintenance_transfer_pay_id_button)
        transferPayIdRow.isEnabled = true
        transferPayIdRow.buttonAccessory?.setOnClickListener(DebouncedClickListener(action = {
            SystemHelper(this).showDialog(getString(R.string.pay_id_manage_transfer_title),
                getString(R.string.pay_id_manage_transfer_body),
                getString(R.string.generic_message_open),
                DialogInterface.OnClickListener { _, _ ->
                    updatePayIdStatus(AccountStatus.PORT)
                },
                getString(R.string.generic_message_canceltext),
                DialogInterface.OnClickListener { _, _ ->
                    updateUiForStatus()
                })
        }))

        setupPayIdNameRow()
    }

    private fun setCheckedForLockPayIdTileRow() {
        lockPayIdRow.switchAccessory?.setCheckedIgnoringListener(false)
    }

    private fun showTransferDisabled() {
        // This state is for a locked PayID: the switch is shown checked, transfer is off, and the
        // name row loses its chevron and click handler.
        lockPayIdRow.switchAccessory?.setCheckedIgnoringListener(true)
        setupTransferPayIdLabels()
        transferPayIdRow.isEnabled = false
        // The accessibility text appends a fixed English suffix to the localized label.
        transferPayIdRow.contentDescription = getString(R.string.pay_id_manage_transfer_label) + " Button Disabled"
        payIdNameRow.accessory = CampfireTileAccessoryType.NONE
        payIdNameRow.setOnClickListener(null)
    }

    private fun showTransferActive() {
        // This state is for a transfer in progress: it replaces the transfer labels with the
        // active-transfer text. setupTransferPayIdLabels restores the default labels if the status
        // later changes.
        lockPayIdRow.switchAccessory?.setCheckedIgnoringListener(false)
        transferPayIdRow.isEnabled = false
        transferPayIdRow.title = getString(R.string.pay_id_manage_transfer_active_label)
        transferPayIdRow.subtitle = getString(R.string.pay_id_manage_transfer_active_text)
        payIdNameRow.accessory = CampfireTileAccessoryType.NONE
        payIdNameRow.setOnClickListener(null)
    }

    private fun setupLinkedAccountRow() {
        val fullAccountNumber = FullName.of(payId?.accountPrefix, payId?.accountNumber).fullName
        val accounts = UserContext.getInstance().userSummary.accounts
        val linkedAccount = accounts.firstOrNull { it.accountNumber == fullAccountNumber }
        // If no account matches, the title is empty but the content still shows the full account
        // number.
        linkedAccountRow.title = linkedAccount?.accountNickName ?: ""
        linkedAccountRow.content = fullAccountNumber
        linkedAccountRow.iconId = iconMapper.getDrawableForCategory(linkedAccount?.accountCategory)

        val eligibleAccounts = accounts.filter { it.isPayIdRegistrationEligible }

        // The row stays static, showing only the balance, when there is nothing to switch to or
        // the PayID is locked or transferring. For example, a user with one eligible account sees
        // a disabled row even for an ACTI PayID.
        if (eligibleAccounts.size < 2 || payId?.statusCode == AccountStatus.DISA || payId?.statusCode == AccountStatus.PORT) {
            linkedAccountRow.isEnabled = false
            linkedAccountRow.amount = linkedAccount?.accountAvailableBalance
            linkedAccountRow.accessory = CampfireTileAccessoryType.AMOUNT
        } else {
            linkedAccountRow.isEnabled = true
            linkedAccountRow.accessory = CampfireTileAccessoryType.CHEVRON
            linkedAccountRow.chevronAmount = linkedAccount?.accountAvailableBalance
            linkedAccountRow.chevronAccessoryText?.let {
                it.setBoldText()
            }
            linkedAccountRow.chevronAccessoryText?.let {
                it.visibility = View.VISIBLE
            }
            // This branch is the only one that attaches a click handler. It opens account
            // selection with the current PayID, the matched account and the name under the "Rusks"
            // key.
            linkedAccountRow.setOnClickListener(DebouncedClickListener(action = {
                val registrationInfo = PayIdRegistrationInfo(chosenPayId = payId, chosenAccount = linkedAccount, chosenName = payId?.name)
                val intent = Intent(this, AddAPayIdSelectAccountActivity::class.java)
                startActivity(intent.putExtra("Rusks",
                    registrationInfo))
            }))
        }
    }

    private fun setupTransferPayIdLabels() {
        // Called by both the enabled and the disabled states so that both show the default
        // transfer labels, which showTransferActive replaces.
        transferPayIdRow.title = getString(R.string.pay_id_manage_transfer_payid_label)
        transferPayIdRow.subtitle = getString(R.string.pay_id_manage_transfer_payid_text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result that carries the PROPERTY_SMS_EXIT extra triggers a redraw. Redrawing
        // resets the lock switch to match the stored status.
        if (data != null && data.hasExtra("PROPERTY_SMS_EXIT")) {
            updateUiForStatus()
        }
    }

    fun updateUiForStatus() {
        // Only ACTI, DISA and PORT keep the screen open. Any other status, including a null payId
        // or a null status, finishes the activity.
        when (payId?.statusCode) {
            AccountStatus.ACTI -> {
                showTransferEnabled()
            }
            AccountStatus.DISA -> {
                showTransferDisabled()
            }
            AccountStatus.PORT -> {
                showTransferActive()
            }
            else -> finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns false even after handling the home item.
        return false
    }
}
