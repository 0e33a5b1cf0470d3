/*
 * Shows the details of one NPP transaction. onCreate shows progress and dispatches a
 * TransactionDetailsRequest built from intent extras. onResume registers a local broadcast
 * receiver for the request's action. A successful response goes to populateDetails, which fills
 * the tiles through setRowText and setRowTextAndSubtitle; these hide any row whose value is null
 * or empty. The receiver is unregistered in onDestroy. Error dialogs from the dialog handler close
 * the screen.
 */
package au.com.brirenix.mobile.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.TransactionDetailsNppBinding
import app.config.ToolbarAction
import app.request.TransactionDetailsRequest
import app.response.ProductResult
import app.util.AppLogger
import app.util.DisplayFormatter
import app.util.FormatUtils
import app.util.SpeechFormatter
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.mandatePayment.MandateTransactionDetailActivity
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.BrirenixApplication
import payments.IdentifierType
import payments.Payment
import java.util.Date

class TransactionDetailNppActivity : BaseActivity() {

    private lateinit var binding: TransactionDetailsNppBinding
    private var receiver: BroadcastReceiver? = null

    /**
     * The positive button dismisses the dialog and then runs back navigation, so confirming any
     * error raised through this handler leaves the detail screen.
     */
    override fun createDialogHandler(): ErrorDialogReceiver = object : ErrorDialogReceiver(this) {
        override fun getPositiveListener(): DialogInterface.OnClickListener {
            val activity : TransactionDetailNppActivity = this@TransactionDetailNppActivity;
            return DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                activity.onBackPressed()
            }
        }
    }

    companion object {
        private const val LOG_TAG = "TransactionDetailNppActivity"
        /**
         * GONE rather than INVISIBLE, so rows and tiles without data take no space in the layout.
         */
        private const val hiddenVisibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding
        binding = TransactionDetailsNppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Prepare toolbar
        setTitle(R.string.transaction_details_activity_title)
        setNavigationAction(ToolbarAction.UP)
        setAnalyticsName(getString(R.string.analytics_transaction_detail_npp))

        loadTransactionDetails()
    }

    /**
     * The result comes back later as a local broadcast to receiver, not as a return value. The
     * progress shown here is hidden only in onReceive.
     */
    private fun loadTransactionDetails() {

        showProgress(getString(R.string.transaction_details_getting_details))

        // A missing string extra becomes null and is passed to the request unchanged.
        val accountGuid = intent.getStringExtra("accountGuid")
        val dateTimeStamp = intent.getStringExtra("dateTimeStamp")
        // Defaults to false when absent. populateDetails reads the same extra again to choose how
        // the From and To rows are shown.
        val isPayerDetails = intent.getBooleanExtra("isPayerDetails", false)
        val request = TransactionDetailsRequest(accountGuid, dateTimeStamp, isPayerDetails)
        RequestDispatcher.withTag("TransactionDetailNppActivity").dispatch(BrirenixApplication.getAppContext(), request)
    }

    /**
     * An extension on Payment so its fields can be read unqualified. The receiver calls it only
     * after a successful response with a non-null product.
     */
    private fun Payment.populateDetails() {
        // Returns null only when both parts are null or empty. Otherwise it joins the non-empty
        // parts: ("062000", "12345678") gives "062000 12345678", and (null, "12345678") gives
        // "12345678".
        fun joinWithSpace(code: String?, value: String?): String? {
            return if (value.isNullOrEmpty() && code.isNullOrEmpty()) {
                // If there's no account data, return null
                null
            } else {
                listOf(code, value).filter { !it.isNullOrEmpty() }.joinToString(" ")
            }
        }

        fun formatPartyText(accountData: String?, accountNumber: String?, payid: String?): String? {
            val accountAndNumber = joinWithSpace(accountData, accountNumber)

            return when {
                payid.isNullOrBlank() -> if (accountAndNumber.isNullOrBlank()) null else accountAndNumber
                accountAndNumber.isNullOrBlank() -> payid
                else -> String.format("%s\n%s", payid, accountAndNumber)
            }
        }

        val transactionDescription: String? = this.additionalRemInfo
        val transactionDescriptionSup: String? = this.addlRemInfoSup

        val formatter = FormatUtils

        // Amount

        setRowText(binding.amountPaidRow, formatter.formatMoneyPlain(this.amount))

        // From

        val isPayerAccount = intent.getBooleanExtra("isPayerDetails", false)
        // isPayTo is the receiver's flag, not the local payTo declared below.
        if (isPayerAccount && isPayTo == true) {
            // In payer view of a PayTo payment, the payer name is the title and the PayID/account
            // text is the subtitle. Every other case shows only the name.
            setRowTextAndSubtitle(binding.fromRow, payerName, formatPartyText(payerAccountPrefix, payerAccountNumber, payerPayidValue))
        } else {
            setRowText(binding.fromRow, payerName)
        }
        setRowText(binding.fromDescriptionRow, transactionDescription)

        // To

        val payTo = payeeName
        val payToCode = payeeAccountPrefix
        val payToAccountNumber = payeeAccountNumber

        // Needs a non-empty payee name and isPayTo exactly true; a null flag counts as false.
        val payAnyone : Boolean = !payeeName.isNullOrEmpty() && this.isPayTo == true

        // Branches are tried in order: named PayTo payee, then PayID, then prefix/account number.
        // When none applies, the whole To tile is hidden.
        when {
            payAnyone -> {
                // Outside payer view, the subtitle carries the payee's PayID and account. In payer
                // view only the name is shown.
                if (!isPayerAccount) {
                    setRowTextAndSubtitle(
                        binding.toAccountRow,
                        payeeName,
                        formatPartyText(payeeAccountPrefix, payeeAccountNumber, payeePayidValue)
                    )
                } else {
                    setRowText(binding.toAccountRow, payTo)
                }
            }
            !payeePayidValue.isNullOrEmpty() -> {
                // Payment made to a PayId
                val formattedPayId: String =
                    formatter.formatForPayeeType(payeePayidValue, payeePayidType).orEmpty()
                val payIdName = payeePayidName
                if (!payIdName.isNullOrEmpty()) {
                    setRowTextAndSubtitle(
                        binding.toAccountRow,
                        payIdName,
                        formattedPayId
                    )
                } else {
                    // Sets the title directly, so the row's visibility is left as it is.
                    binding.toAccountRow.title = formattedPayId
                }
                // Spoken form for screen readers; a missing PayID type is treated as
                // IdentifierType.NONE. The description starts with "To" and adds the PayID name
                // when there is one.
                val spoken =
                    SpeechFormatter.formatByType(payeePayidValue, payeePayidType ?: IdentifierType.NONE)
                binding.toAccountRow.contentDescription =
                    if (payIdName.isNullOrEmpty()) "To, $spoken" else "To,$payIdName, $spoken"
            }
            // Taken when either the prefix or the account number is present; joinWithSpace drops
            // whichever is missing.
            !payToAccountNumber.isNullOrEmpty() || !payToCode.isNullOrEmpty() -> {
                // Bsb/account
                setRowText(binding.toAccountRow,
                    joinWithSpace(payToCode, payToAccountNumber))
            }
            else -> {
                // Recipient details are missing.
                (findViewById<View>(R.id.toTile) as CampfireTile).visibility = hiddenVisibility
            }
        }

        setRowText(binding.toDescriptionRow, transactionDescriptionSup)

        // Date/Time

        val transactionDateTimeAwst: Date? = this.transactionDateTime
        // The date is formatted only when present. A null date passes null on, which hides the
        // row.
        setRowText(binding.dateRow, transactionDateTimeAwst?.run { DisplayFormatter.formatTimeAwst(this) })

        // Status

        setRowText(binding.statusRow, this.transactionStatus)

        // Receipt number
        setRowText(binding.acknowledgementRow, this.receiptNumber)

        // End-to-end id
        setRowText(binding.endToEndIdRow, this.endToEndId)

        // Category Purpose

        setRowTextAndSubtitle(binding.categoryRow,
                this.categoryPurposeDesc,
                this.categoryPurposeSuppDesc)

        // Visible only when paymentService, lowercased, starts with "x2p"; a null service hides
        // it.
        binding.paymentMethod.run {
            this.visibility = if (this@populateDetails.paymentService
                    ?.lowercase()
                    ?.startsWith("x2p") == true) View.VISIBLE else hiddenVisibility
        }

        // PayTo info section
        if (this.isPayTo == true) {
            (findViewById<View>(R.id.mandateInformationTile) as CampfireTile).visibility = View.VISIBLE
            val mandateIdRow = findViewById<CampfireTileLabelRow>(R.id.mandateIdRow)
            setRowText(findViewById<CampfireTileRow>(R.id.mandateIdRow), this.mandateId)
            setRowText(findViewById<CampfireTileRow>(R.id.mandatePurposeRow),
                    this.mandatePurposeDesc)
            // The row becomes tappable, with a chevron, only when mandateUid is non-empty. On tap,
            // a non-empty warningMessage takes precedence: the dialog is shown instead of opening
            // the mandate.
            if (!this.mandateUid.isNullOrEmpty()) {
                mandateIdRow.accessory = CampfireTileAccessoryType.CHEVRON
                mandateIdRow.setOnClickListener(DebouncedClickListener {
                    // Open transaction detail
                    if (!this.warningMessage.isNullOrEmpty()) {
                        showErrorDialog(this.warningMessage)
                    } else {
                        openMandate(this.mandateUid)
                    }
                })
            }
        }
    }

    /**
     * receiver is never reset to null, so registration happens once per activity instance and
     * later resumes skip it.
     */
    override fun onResume() {
        super.onResume()

        // Prepare for receiving broadcasts on completion of service
        if (receiver == null) {
            registerReceiver()
        }
    }

    /**
     * Unregisters only when a receiver was created; the field keeps its reference afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Do not receive broadcasts
        if (receiver != null) {
            LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).unregisterReceiver(receiver!!)
        }
    }

    /**
     * The home/up item maps to back navigation. The method returns false for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.logInfo(LOG_TAG, "onOptionsItemSelected")
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return false
    }

    /**
     * Does nothing for a null id. Otherwise it passes the id to MandateTransactionDetailActivity
     * under the extra key "chinUpBar".
     */
    private fun openMandate(mandateUId: String?) {
        mandateUId?.let {
            startActivity(Intent(
                    this,
                    MandateTransactionDetailActivity::class.java)
                    .apply {
                        putExtra("chinUpBar", mandateUId)
                    })
        }
    }

    /**
     * An untitled dialog with the message and a single OK button; the remaining arguments are
     * null.
     */
    private fun showErrorDialog(message: String?) {
        SystemHelper(this).showDialog(null,
                message,
                getString(R.string.generic_button_ok),
                null,
                null,
                null)
    }

    // Register receiver to receive broadcasts

    private fun registerReceiver() {

        // Reuses an existing receiver object, so repeated calls register the same instance.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Progress is hidden for every broadcast on this action, before the status is
                    // checked, so failures also clear it.
                    hideProgress()
                    val response = intent.getParcelableExtra<ApiResponse<*>>(
                        "au.com.brirenix.mobile.actions.transactiondetailnpprequest"
                    )
                    // Only a non-null response whose status reports success fills the rows.
                    // Otherwise the layout stays as inflated.
                    if (response != null && response.status?.isSuccess == true) {
                        AppLogger.logInfo(LOG_TAG, "transactionDetailNppResponse successfully received")

                        // Obtain the transaction details
                        val productResult = response.data as ProductResult?
                        if (productResult != null) {
                            productResult.getProduct()?.run { this.populateDetails() }
                        }
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext())
            .registerReceiver(receiver!!, IntentFilter("au.com.brirenix.mobile.actions.transactiondetailnpprequest"))
    }

    /**
     * Null or empty hides the row; any other value shows it and sets the title. A row hidden
     * earlier therefore becomes visible again.
     */
    private fun setRowText(row: CampfireTileRow, value: String?) {
        if (value.isNullOrEmpty()) {
            row.visibility = hiddenVisibility
        } else {
            row.visibility = View.VISIBLE
            row.title = value
        }
    }

    /**
     * A null or empty title hides the row even when a subtitle exists. For example, categoryRow
     * with a null description and a supplementary description of "x" stays hidden. The subtitle is
     * only set when non-empty, so any earlier subtitle is kept.
     */
    private fun setRowTextAndSubtitle(row: CampfireTileRow, value: String?, subtitle: String?) {
        if (value.isNullOrEmpty()) {
            row.visibility = hiddenVisibility
        } else {
            row.visibility = View.VISIBLE
            row.title = value
            if (!subtitle.isNullOrEmpty()) {
                row.subtitle = subtitle
            }
        }
    }
}
