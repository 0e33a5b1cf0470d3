/*
 * Lets the user pick a statement period for one account, then downloads its transaction summary
 * PDF, saves it and opens it. On first creation it requests the supported periods. The periods
 * broadcast fills `periods` and builds one radio row per preset duration, plus a custom row with
 * from/to date pickers when the custom limits are positive. Radio selection sets
 * `selectedPeriodIndex`, and `updateDownloadButtonState` gates the continue button. Continue
 * dispatches a download request whose broadcast saves the PDF and finishes the activity. Two flags
 * record in-flight requests so that a recreated activity can rebuild its options or re-show the
 * progress dialog.
 */
package au.com.brirenix.mobile.activity.statements

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.util.DisplayFormatter
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.TransactionSummaryBinding
import app.config.ToolbarAction
import app.nav.ShowReceiptAction
import app.request.TransactionSummaryDownloadRequest
import app.request.TransactionSummaryPeriodsRequest
import app.response.PdfResponse
import app.response.TransactionSummaryPeriodsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.PdfStatementHelper
import app.util.SystemHelper
import accounts.ErrorCode
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

open class TransactionSummaryActivity : BaseActivity() {
    /**
     * Read from the "BUNDLE_ACCOUNT_KEY" extra; it is used for the toolbar title, the download
     * request and the PDF file name.
     */
    private var accountKey: String? = null
    /**
     * Set when the periods request is dispatched and cleared by its receiver whatever the outcome;
     * it is saved so `restoreState` knows whether options can be built yet.
     */
    private var periodsRequestInProgress = false
    /**
     * Set on continue and cleared by the download receiver; while it is set, `onResume` re-shows
     * the progress dialog.
     */
    private var downloadRequestInProgress = false
    /**
     * Only held between `showDownloadDialog` and `onPause`, which dismisses it and drops the
     * reference.
     */
    private var downloadDialog: ReceiverProgressDialogBuilder? = null
    private lateinit var binding: TransactionSummaryBinding
    private var statementSaver = PdfStatementHelper.getInstance()
    /**
     * Null until the periods broadcast succeeds or a saved bundle supplies it; every derived limit
     * below falls back to 0 while it is null.
     */
    private var periods: TransactionSummaryPeriodsResponse? = null

    /**
     * Index into the radio rows: 0 until the preset count are presets, and the preset count itself
     * is the custom row; null means nothing is chosen.
     */
    private var selectedPeriodIndex: Int? = null

    /**
     * Picked dates are built at local midnight from the date picker's year, month and day; they
     * stay null until a valid date is chosen.
     */
    private var fromDate: Calendar? = null
    private var toDate: Calendar? = null

    // The custom option row sits right after the preset rows, so its index equals the preset count
    private val isCustomSelected
        get() = selectedPeriodIndex != null && selectedPeriodIndex == periods?.supportedDurations?.size
    /**
     * Any non-null index that is not the custom slot counts as a preset.
     */
    private val isPresetSelected
        get() = selectedPeriodIndex != null && !isCustomSelected
    private val hasBothDates
        get() = fromDate != null && toDate != null
    /**
     * Both limits must be positive, so a response missing either limit shows no custom row or
     * pickers.
     */
    private val isCustomRangeAvailable
        get() = customRangeDays > 0 && defaultRangeDays > 0
    /**
     * Maximum number of days back from today that either custom date may fall.
     */
    private val defaultRangeDays
        get() = periods?.maxCustomStatementDaysInPast ?: 0
    /**
     * Maximum span in days allowed between the custom from and to dates.
     */
    private val customRangeDays
        get() = periods?.maxCustomStatementDuration ?: 0

    /**
     * Open so subclasses can report under other analytics flow names.
     */
    open val customizeFlowName: String
        get() = getString(R.string.analytics_fentetix_customise_ts_menu_flow)

    open val viewFlowName: String
        get() = getString(R.string.analytics_fentetix_view_ts_menu_flow)

    override val invalidAddressFlowName: String
        get() = getString(R.string.analytics_fentetix_ts_invalid_address_menu_flow)

    /**
     * The getter builds a new receiver object on every read.
     */
    protected override val downloadReceiver: ErrorDialogReceiver?
        get() =
            object : ErrorDialogReceiver(this) {
                // The positive button closes the screen only when the failed response carried
                // periods data, so a failed periods load leaves nothing to show.
                override fun getPositiveListener(): DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            val response = result?.data
                            if (response is TransactionSummaryPeriodsResponse) {
                                finish()
                            }
                        }

                override fun onReceive(context: Context, intent: Intent) {
                    val response =
                        intent.getParcelableExtra<ApiResponse<*>>(intent.action)
                    if (response != null) {
                        // An invalid address error gets the dialog with an update address action
                        // instead of the generic error dialog.
                        if (ErrorCode.STATEMENT_INVALID_ADDRESS.code == response.result.code) {
                            showInvalidAddressDialog(
                                response.result.title,
                                response.result.message
                            )
                            return
                        }
                        super.onReceive(context, intent)
                    }
                }
            }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any views or receivers exist when the base class flags the create as
        // aborted.
        if (shouldAbortCreate) {
            return
        }
        accountKey = intent.getStringExtra("BUNDLE_ACCOUNT_KEY")
        setAnalyticsFlow(customizeFlowName)
        binding = TransactionSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(ToolbarAction.UP)
        val account = UserContext.getInstance().getUserSummary().findAccountByKey(accountKey)
        setToolbarTitle(account?.getDisplayName())
        // Registered before the periods request is dispatched, so its broadcast has a listener.
        registerReceivers()
        if (savedInstanceState == null) {
            periodsRequestInProgress = true
            RequestDispatcher.forTag("TransactionSummaryActivity").dispatch(this, TransactionSummaryPeriodsRequest())
        } else {
            // On recreation the periods and flags come from the bundle rather than a new request.
            restoreState(savedInstanceState!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected override fun onPause() {
        super.onPause()
        // The dialog is tied to this window, so it is dropped on pause; `onResume` rebuilds it
        // while the download is still running.
        if (downloadDialog != null) {
            downloadDialog!!.dismiss()
        }
        downloadDialog = null
    }

    protected override fun onResume() {
        super.onResume()
        if (downloadRequestInProgress) {
            showDownloadDialog()
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selection and the custom dates are not written here, so after recreation the options
        // come back with nothing selected.
        outState.putParcelable("BUNDLE_PERIODS", periods)
        outState.putBoolean("BUNDLE_DOWNLOAD_REQUEST_IN_PROGRESS", downloadRequestInProgress)
        outState.putBoolean("BUNDLE_PERIODS_REQUEST_IN_PROGRESS", periodsRequestInProgress)
    }

    protected override fun showInvalidAddressDialog(title: String, message: String) {
        analytics.trackFlow(invalidAddressFlowName)
        SystemHelper(this).showDialog(
            title,
            message,
            getString(R.string.fentetix_update_address),
            DialogInterface.OnClickListener { dialogInterface, i ->
                val bundle = Bundle()
                // The navigator is built from a bundle that carries a `ShowReceiptAction` under
                // the "Ranch" key.
                bundle.putSerializable("Ranch", ShowReceiptAction())
                val navigator = BaseNavigator.create(
                    this@TransactionSummaryActivity,
                    bundle
                )
                navigator.navigate()
            },
            getString(R.string.generic_message_canceltext),
            null
        )
    }

    private fun showDatePicker(
        selectedDate: Calendar?,
        daysInPast: Int,
        listener: DatePickerDialog.OnDateSetListener
    ) {
        // The picker bounds use the device clock and the current time of day. Validation after a
        // pick uses the server date instead.
        val maxDate = GregorianCalendar.getInstance()
        val minDate = GregorianCalendar.getInstance()
        // For example, daysInPast 90 sets the earliest pickable day to 90 days before now.
        minDate.add(Calendar.DAY_OF_MONTH, daysInPast * -1)
        // The dialog opens on the previous choice, or on today when there is none.
        val displayCalendar = selectedDate ?: maxDate
        val dialog = DatePickerDialog(
            this,
            R.style.BrirenixTheme_DatePicker,
            listener,
            displayCalendar.get(Calendar.YEAR),
            displayCalendar.get(Calendar.MONTH),
            displayCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = minDate.timeInMillis
        dialog.datePicker.maxDate = maxDate.timeInMillis
        dialog.show()
    }

    private fun showDownloadDialog() {
        val dialog = ReceiverProgressDialogBuilder(this)
        dialog.addAction(
            getString(R.string.fentetix_downloading_pdf),
            "TransactionSummaryDownloadRequest"
        )
        // Not cancelable, so the user cannot dismiss it while the download runs.
        dialog.setCancelableFlag(false)
        dialog.create()
        dialog.show()
        downloadDialog = dialog
    }

    private fun updateDownloadButtonState() {
        if (isPresetSelected) {
            binding!!.txtTransactionSummaryRangeError.setVisibility(View.GONE)
            binding!!.btnTransactionSummaryContinue.setEnabled(true)
        } else if (isCustomSelected) {
            // The order error is checked first. For example, from 10 May and to 1 May shows only
            // the order error, even if the span is also too long.
            if (hasBothDates && !isToDateAfterFromDate) {
                binding!!.txtTransactionSummaryRangeError.setText(getString(R.string.transaction_summary_custom_order_error))
                binding!!.txtTransactionSummaryRangeError.setVisibility(View.VISIBLE)
            } else if (hasBothDates && !isToDateWithinRange) {
                binding!!.txtTransactionSummaryRangeError.setText(
                    getString(
                        R.string.transaction_summary_custom_range_error,
                        customRangeDays
                    )
                )
                binding!!.txtTransactionSummaryRangeError.setVisibility(View.VISIBLE)
            } else {
                binding!!.txtTransactionSummaryRangeError.setVisibility(View.GONE)
            }
            binding!!.btnTransactionSummaryContinue.setEnabled(isToDateWithinRange && isToDateAfterFromDate)
        } else {
            // No selection yet: no error and no download.
            binding!!.txtTransactionSummaryRangeError.setVisibility(View.GONE)
            binding!!.btnTransactionSummaryContinue.setEnabled(false)
        }
    }

    private fun buildStatementRequest(): TransactionSummaryDownloadRequest {
        return if (isCustomSelected) {
            // The custom request sends the picked midnight dates unchanged.
            TransactionSummaryDownloadRequest(accountKey, fromDate?.getTime(), toDate?.getTime())
        } else {
            val index = selectedPeriodIndex
            val durations = periods?.supportedDurations
            var days =
                if (index != null && durations != null) durations.get(
                    index
                ) else 0
            // Negated so adding it moves the start back. For example, a 30-day preset gives a
            // start 30 days before the server date and an end at the server date.
            days *= -1
            val endCalendar = UserContext.getInstance().serverDate
            val startCalendar = UserContext.getInstance().serverDate
            startCalendar.add(Calendar.DAY_OF_MONTH, days)
            TransactionSummaryDownloadRequest(
                accountKey,
                startCalendar.getTime(),
                endCalendar.getTime()
            )
        }
    }

    private val isToDateWithinRange: Boolean
        get() {
            // A missing date makes the check fail rather than throw.
            val from = if (fromDate != null) fromDate!!.getTime().getTime() else return false
            val to = if (toDate != null) toDate!!.getTime().getTime() else return false
            // Whole days are counted with truncation. For example, 1 Mar to 31 Mar is 30 days,
            // which passes with customRangeDays 31.
            return TimeUnit.DAYS.convert(
                to - from,
                TimeUnit.MILLISECONDS
            ) <= customRangeDays
        }

    private fun isDateWithinAllowedRange(year: Int, month: Int, day: Int): Boolean {
        // The picked date and both bounds are at midnight, so their differences come out in whole
        // days.
        val dialogCalendar = GregorianCalendar(year, month, day)
        val serverDate = UserContext.getInstance().serverDate
        val maxDate = GregorianCalendar(
            serverDate[Calendar.YEAR], serverDate[Calendar.MONTH],
            serverDate[Calendar.DAY_OF_MONTH]
        )
        val minDate = GregorianCalendar(
            serverDate[Calendar.YEAR], serverDate[Calendar.MONTH],
            serverDate[Calendar.DAY_OF_MONTH]
        )
        // The lower bound is the server date minus defaultRangeDays. The upper bound is the server
        // date itself.
        minDate.add(Calendar.DAY_OF_MONTH, defaultRangeDays * -1)
        val daysDiffStart = TimeUnit.DAYS.convert(
            dialogCalendar.timeInMillis - minDate.timeInMillis,
            TimeUnit.MILLISECONDS
        )
        val daysDiffEnd = TimeUnit.DAYS.convert(
            maxDate.timeInMillis - dialogCalendar.timeInMillis,
            TimeUnit.MILLISECONDS
        )
        // Both ends are inclusive: today passes, and so does exactly defaultRangeDays ago.
        return daysDiffStart >= 0 && daysDiffEnd >= 0
    }

    private fun showInvalidDateToast() {
        Toast.makeText(
            this,
            getString(R.string.transaction_summary_invalid_date_picked),
            Toast.LENGTH_SHORT
        ).show()
    }

    private val isToDateAfterFromDate: Boolean
        get() {
            val from = if (fromDate != null) fromDate!!.getTime().getTime() else return false
            val to = if (toDate != null) toDate!!.getTime().getTime() else return false
            // The same day for both dates counts as valid order.
            return from <= to
        }

    private fun saveStatementPdf(pdfBytes: ByteArray?) {
        analytics.trackFlow(viewFlowName)
        // Kept when the account or its number cannot be found.
        var fileName = getString(R.string.fentetix_default_file_name)
        val account: Account? =
            UserContext.getInstance().getUserSummary().findAccountByKey(accountKey)
        if (account != null) {
            val accountNumber = account.accountNumber
            if (accountNumber != null) {
                // For example, an account number "12 3456" becomes "12_3456" in the file name.
                val accountString = accountNumber.replace(" ", "_")
                val date = UserContext.getInstance().serverDate.getTime()
                fileName = getString(
                    R.string.fentetix_custom_ts_file_name, accountString,
                    DisplayFormatter.formatTimestampCompact(date)
                )
            }
        }
        // The saved file is passed straight on to the viewer.
        val file = statementSaver.saveStatement(this, fileName, pdfBytes)
        statementSaver.openPdf(this, file)
    }

    private fun registerReceivers() {
        LifecycleAwareBroadcastReceiver(
            lifecycle, this,
            "TransactionSummaryPeriodsRequest"
        ) { _, intent ->
            val periodsResponse =
                intent?.getParcelableExtra<ApiResponse<*>>("TransactionSummaryPeriodsRequest")
            // On success the options are built; on failure nothing is built, and only the flag is
            // cleared.
            if (periodsResponse?.result?.isSuccess() == true) {
                periods = periodsResponse.data as TransactionSummaryPeriodsResponse?
                setupPeriodOptions()
            }
            periodsRequestInProgress = false
        }
        LifecycleAwareBroadcastReceiver(
            lifecycle, this,
            "TransactionSummaryDownloadRequest"
        ) { _, intent ->
            val downloadResponse =
                intent?.getParcelableExtra<ApiResponse<*>>("TransactionSummaryDownloadRequest")
            // On success the PDF is saved and opened and the screen closes; the flag is cleared in
            // either case.
            if (downloadResponse?.result?.isSuccess() == true) {
                val response = downloadResponse.data as PdfResponse?
                saveStatementPdf(response?.pdfBytes)
                finish()
            }
            downloadRequestInProgress = false
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        downloadRequestInProgress =
            savedInstanceState.getBoolean("BUNDLE_DOWNLOAD_REQUEST_IN_PROGRESS")
        periodsRequestInProgress =
            savedInstanceState.getBoolean("BUNDLE_PERIODS_REQUEST_IN_PROGRESS", false)
        // May be null if the bundle was saved before the periods arrived.
        periods = savedInstanceState.getParcelable("BUNDLE_PERIODS")
        if (!periodsRequestInProgress) {
            setupPeriodOptions()
        }
    }

    private fun selectRadioOption(index: Int) {
        // Stored before the rows are updated, so `updateDownloadButtonState` sees the new choice.
        selectedPeriodIndex = index
        // Relies on child i of the container being the row for option i, in the order
        // `setupPeriodOptions` adds them.
        val childrenCount = binding!!.transactionSummaryDates.contentContainer?.getChildCount() ?: 0
        for (i in 0 until childrenCount) {
            val row: CampfireTileRow? =
                binding!!.transactionSummaryDates.contentContainer
                    ?.getChildAt(i) as? CampfireTileRow
            // Every other row is unchecked. Those calls reach the listeners with isChecked false,
            // which they ignore.
            row?.radioAccessory?.setChecked(i == index)
        }
    }

    private fun setRowTitleForDate(rowLabel: CampfireTileLabelRow, year: Int, month: Int, day: Int) {
        val today = UserContext.getInstance().serverDate.getTime()
        val date = GregorianCalendar(year, month, day)
        // The label is relative to the server date, not the device clock.
        val title: String = FormatUtils.formatRelativeDay(today, date.getTime())
        rowLabel.title = title
    }

    private fun setupPeriodOptions() {
        // The subtitle tells the user the maximum custom span in days.
        binding!!.txtTransactionSummaryRange.setText(
            getString(
                R.string.transaction_summary_custom_date_subtitle,
                customRangeDays
            )
        )


        // Setup preset period radio options
        periods?.supportedDurations?.forEachIndexed{ i, it ->
            val row = CampfireTileRow(this)
            // Each row is titled from its duration in days.
            row.title = getString(R.string.transaction_summary_preset_date_range, it)
            val accessoryType = CampfireTileAccessoryType.RADIO
            row.accessory = accessoryType
            // A tap on the row checks its radio, and the check listener does the selection work.
            row.setOnClickListener(DebouncedClickListener(action = { row.radioAccessory?.setChecked(true) }))
            row.radioAccessory
                ?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                    if (isChecked) {
                        selectRadioOption(i)
                        // Picking a preset hides the custom pickers but keeps any dates chosen
                        // earlier.
                        binding!!.transactionSummaryCustomDates.setVisibility(View.GONE)
                        updateDownloadButtonState()
                    }
                })
            binding!!.transactionSummaryDates.addChildRow(row)
        }

        // The custom row is added after all presets, which places it at index equal to the preset
        // count.
        if (isCustomRangeAvailable) {
            // Setup custom option radio
            val customTileRow = CampfireTileRow(this)
            customTileRow.title = getString(R.string.transaction_summary_custom_dates)
            val accessoryType = CampfireTileAccessoryType.RADIO
            customTileRow.accessory = accessoryType
            customTileRow.setOnClickListener(DebouncedClickListener(action = { customTileRow.radioAccessory?.setChecked(true) }))
            customTileRow.radioAccessory
                ?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
                    if (isChecked) {
                        // Selects index equal to the preset count, the custom slot that
                        // `isCustomSelected` tests; with no durations list nothing is selected.
                        periods?.supportedDurations?.let { selectRadioOption(it.size) }
                        binding!!.transactionSummaryCustomDates.setVisibility(View.VISIBLE)
                        updateDownloadButtonState()
                    }
                })
            binding!!.transactionSummaryDates.addChildRow(customTileRow)

            // Setup custom date pickers
            binding!!.transactionSummaryFrom.setOnClickListener(DebouncedClickListener(action = {
                showDatePicker(
                    fromDate,
                    defaultRangeDays
                ) { _: DatePicker?, year: Int, month: Int, day: Int ->
                    if (isDateWithinAllowedRange(year, month, day)) {
                        // Stored only after the server-based check passes, since the picker's own
                        // bounds come from the device clock.
                        fromDate = GregorianCalendar(year, month, day)
                        setRowTitleForDate(binding!!.transactionSummaryFrom, year, month, day)
                        updateDownloadButtonState()
                    } else {
                        // An out-of-range pick leaves the earlier date and the button state
                        // unchanged.
                        showInvalidDateToast()
                    }
                }
            }))
            binding!!.transactionSummaryTo.setOnClickListener(DebouncedClickListener(action = {
                showDatePicker(
                    toDate,
                    defaultRangeDays
                ) { _: DatePicker?, year: Int, month: Int, day: Int ->
                    if (isDateWithinAllowedRange(year, month, day)) {
                        // Same rules as the from date, and both dates share the defaultRangeDays
                        // window.
                        toDate = GregorianCalendar(year, month, day)
                        setRowTitleForDate(binding!!.transactionSummaryTo, year, month, day)
                        updateDownloadButtonState()
                    } else {
                        showInvalidDateToast()
                    }
                }
            }))
        }

        // Setup download button behaviour
        binding!!.btnTransactionSummaryContinue.setOnClickListener(DebouncedClickListener(action = {
            downloadRequestInProgress = true
            RequestDispatcher.forTag("TransactionSummaryActivity").dispatch(this, buildStatementRequest())
            showDownloadDialog()
        }))
        // The content is revealed only once the options are built.
        binding!!.transactionSummaryProgress.setVisibility(View.GONE)
        binding!!.transactionSummaryContent.setVisibility(View.VISIBLE)
    }

    companion object
}
