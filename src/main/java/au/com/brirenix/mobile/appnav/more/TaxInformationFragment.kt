/*
 * Lets the user pick one of the last seven financial years and download that year's tax
 * information as a PDF or CSV, which is then saved to a file and opened. A button click records
 * the format, shows a cancellable progress dialog and sends a TaxInformationDownloadRequest
 * through the dispatcher tagged "TaxInformationFragment". A broadcast receiver bound to the view
 * lifecycle receives the response, writes the bytes through the PDF or CSV helper and clears the
 * pending state. downloadInProgress and documentFormat are shared state: they are kept in the
 * saved bundle so onResume can show the dialog again after recreation, and onPause dismisses it.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.base.RequestDispatcher
import app.base.ErrorDialogReceiver
import app.base.ApiResponse
import app.base.ViewDismissHandler
import app.binding.TaxInformationBinding
import app.request.TaxInformationDownloadRequest
import app.response.DocumentResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.CsvFileHelper
import app.util.PdfStatementHelper
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireSelect
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import java.util.Calendar

class TaxInformationFragment : AppNavFragment() {

    private lateinit var binding: TaxInformationBinding
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Position in the spinner, used to index the values of the year map. It starts at 0, the
     * newest year, which matches setTextItem(0).
     */
    private var selectedYearIndex = 0
    /**
     * True from the moment a request is sent until the receiver handles a response or the user
     * cancels. onResume reads it to decide whether to show the progress dialog again.
     */
    private var downloadInProgress: Boolean = false
    private val pdfExporter: PdfStatementHelper = PdfStatementHelper.getInstance()
    private val csvExporter: CsvFileHelper = CsvFileHelper.getInstance()
    /**
     * Set by the export buttons before startDownload is called. handleDownloadResult reads it to
     * choose the writer, so it must be set before the response arrives. NONE means no file is
     * written.
     */
    private var documentFormat: DocumentFormatType = DocumentFormatType.NONE

    private fun onProgressCancelled(dialogInterface: DialogInterface, context: Context) {
        downloadInProgress = false
        // Uses the same tag as startDownload, so this cancels the request that startDownload
        // dispatched.
        RequestDispatcher.forTag("TaxInformationFragment").cancel(context)
    }

    override val viewToPadId: Int get() {
        return R.id.fragmentContactUsPaddedScrollView
    }

    override val title: String get() {
        return resources.getString(R.string.more_tax_information)
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        val receiver: ErrorDialogReceiver? = serviceErrorBroadcastReceiver
        // Reuses an existing receiver if there is one. Otherwise it builds one from the current
        // view.
        return receiver ?: ViewDismissHandler(activity, this.view)
    }

    private fun getFinancialYearSpinner(): CampfireSelect {
        return binding.selectFinancialYear
    }

    private fun getSelectedYear(): String {
        // mutableMapOf keeps insertion order, so the values list lines up with the keys list shown
        // in the spinner. An index of 0 gives the newest year's value.
        return getFinancialYears().values.toList()[selectedYearIndex]
    }

    fun getFinancialYears(): Map<String, String> {
        return buildFinancialYears()
    }

    // Financial years run July to June; lists the current one and the six before it.
    private fun buildFinancialYears(): Map<String, String> {
        val years: MutableMap<String, String> = mutableMapOf()
        val now: Calendar = UserContext.getInstance().serverDate
        // Calendar months start at 0, so adding 1 gives 1 to 12. For example, month 3 of year Y is
        // below 7, so year becomes Y-1. The map then runs from "(Y-2)-(Y-1)"→"Y-1" down to
        // "(Y-8)-(Y-7)"→"Y-7", which is seven entries.
        val month = now[Calendar.MONTH] + 1
        var year = now[Calendar.YEAR]
        if (month < 7) {
            year--
        }
        val minYear = year - 6
        while (year >= minYear) {
            // The key is the label shown in the spinner. The value is the end year, which is sent
            // with the request.
            years["${(year - 1)}-${year}"] = year.toString()
            year--
        }
        return years
    }

    private fun showProgressDialog(message: String) {
        context?.let { context ->
            val builder = ReceiverProgressDialogBuilder(context)
            // The action string is the same one the receiver listens on and uses as its extra key,
            // which ties the dialog to the download response.
            builder.addAction(message, "TaxInformationDownloadRequest")
            builder.setCancelableFlag(true)
            builder.setOnCancelListener {
                // Cancelling the dialog resets downloadInProgress, so onResume will not show the
                // dialog again.
                onProgressCancelled(it, context)
            }
            builder.show()
            progressDialog = builder
        }
    }

    private fun setupReceivers() {
        context?.let {
            LifecycleAwareBroadcastReceiver(
                viewLifecycleOwner.lifecycle,
                context,
                "TaxInformationDownloadRequest"
            ) { _, intent ->
                val result: ApiResponse<*>? = intent?.getParcelableExtra(
                    "TaxInformationDownloadRequest"
                )
                // Only a successful status with DocumentResponse data leads to a file. Any other
                // result just falls through to the reset below.
                if (result?.status?.isSuccess() == true) {
                    (result.data as DocumentResponse?)?.let { data ->
                        val documentResponse: DocumentResponse = data
                        handleDownloadResult(documentResponse)
                    }
                }
                // The reset runs after handleDownloadResult, which needs documentFormat. If these
                // lines ran first, the result would match NONE and nothing would be written.
                downloadInProgress = false
                documentFormat = DocumentFormatType.NONE
            }
        }
    }

    private fun startDownload(format: String, message: String) {
        // Hides any "no data" alert left from an earlier year before the new request starts.
        binding.taxInformationErrorAlert.visibility = View.GONE
        downloadInProgress = true
        // The dialog is shown before the request is executed, so a fast response can still find
        // it.
        showProgressDialog(message)
        context?.let { context ->
            RequestDispatcher.forTag("TaxInformationFragment")
                .execute(
                    context,
                    TaxInformationDownloadRequest(
                        format,
                        getSelectedYear()
                    )
                )
        }
    }

    private fun defaultFileName(): String {
        // The selected value is the end year, so subtracting 1 gives the start year. For example,
        // a value of "Y" yields "<name>_(Y-1)".
        return "${getString(R.string.tax_information_default_file_name)}_${getSelectedYear().toInt() - 1}"
    }

    private fun handleDownloadResult(documentResponse: DocumentResponse?) {
        // If the response has no document bytes at all, nothing happens. If the bytes are empty,
        // the error alert is shown and a "no tax information" page view is tracked.
        documentResponse?.documentBytes?.let { documentBytes ->
            if (documentBytes.isEmpty()) {
                binding.taxInformationErrorAlert.visibility = View.VISIBLE
                AnalyticsTracker.getInstance().let {
                    it.trackPage(getString(R.string.analytics_no_tax_information_available))
                }
            } else {
                context?.let { context ->
                    when (documentFormat) {
                        DocumentFormatType.PDF -> {
                            // The PDF is saved to a folder named after the default file name, and
                            // the path returned by the save call is passed straight to openPdf.
                            pdfExporter
                                .openPdf(
                                    context,
                                    pdfExporter.saveStatementToFolder(
                                        context,
                                        "${defaultFileName()}.pdf",
                                        documentBytes,
                                        getString(R.string.tax_information_default_file_name)
                                    )
                                )
                        }

                        DocumentFormatType.CSV -> {
                            // This mirrors the PDF branch, using the CSV writer and opener.
                            csvExporter.openCsvFile(
                                context,
                                csvExporter.writeCsv(
                                    context,
                                    "${defaultFileName()}.csv",
                                    documentBytes,
                                    getString(R.string.tax_information_default_file_name)
                                )
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The keys must match those written in onSaveInstanceState. On a first launch the
            // bundle is null and the defaults stay in place.
            downloadInProgress =
                savedInstanceState.getBoolean("BUNDLE_DOWNLOAD_IN_PROGRESS", false)
            documentFormat =
                savedInstanceState.getSerializable("KEY_INSTANCE_STATE_DOCUMENT_FORMAT") as DocumentFormatType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TaxInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped while the fragment is paused. The download flags are left
        // untouched, so onResume can rebuild the dialog.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        if(downloadInProgress) {
            // The dialog message is chosen from the saved format. With NONE, no dialog is shown
            // even if a download is flagged as in progress.
            when (documentFormat) {
                DocumentFormatType.PDF -> showProgressDialog(getString(R.string.tax_information_downloading_pdf))
                DocumentFormatType.CSV -> showProgressDialog(getString(R.string.tax_information_downloading_csv))
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_DOWNLOAD_IN_PROGRESS", downloadInProgress)
        // documentFormat is stored as Serializable, which works because it is an enum.
        outState.putSerializable("KEY_INSTANCE_STATE_DOCUMENT_FORMAT",documentFormat)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog = null
        // Removes the tax information folder, where the saved files are written, when the fragment
        // is destroyed.
        val systemHelper = SystemHelper(context)
        systemHelper.taxInformationFolder?.let {
            systemHelper.deleteFolderAsync(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance()
            .trackPage(getString(R.string.analytics_more_tax_information))

        setupToolbar()
        buildFinancialYears()
        // The receiver is registered before the saved state is restored and before the buttons are
        // wired, so it is ready for any response.
        setupReceivers()
        restoreState(savedInstanceState)

        val adapter =
            ArrayAdapter(
                view.context,
                android.R.layout.simple_spinner_dropdown_item,
                getFinancialYears().keys.toList()
            )
        getFinancialYearSpinner().setAdapter(adapter)
        getFinancialYearSpinner().setTextItem(0)
        // Only the index is stored here. The year is looked up again from the map when a download
        // starts.
        getFinancialYearSpinner().setOnItemClickListener { parent, _, position, _ ->
            selectedYearIndex = position
        }

        binding.btnTaxInformationExportPdf.setOnClickListener(
            DebouncedClickListener {
                AnalyticsTracker.getInstance().let {
                    it.trackTaskInteraction(
                        getString(R.string.analytics_tax_information_feature_name),
                        getString(R.string.analytics_tax_information_export_pdf_button)
                    )
                }
                context?.let { context ->
                    if (SystemHelper.canPickPdf(context)) {
                        documentFormat = DocumentFormatType.PDF
                        startDownload(
                            "pdf",
                            getString(R.string.tax_information_downloading_pdf)
                        )
                    } else {
                        pdfExporter.promptForPdfReader(context)
                    }
                }
            })

        binding.btnTaxInformationExportCsv.setOnClickListener(
            DebouncedClickListener {
                AnalyticsTracker.getInstance().let {
                    it.trackTaskInteraction(
                        getString(R.string.analytics_tax_information_feature_name),
                        getString(R.string.analytics_tax_information_export_csv_button)
                    )
                }
                // Unlike the PDF button, the CSV button starts the download without checking for
                // an app that can open the file.
                documentFormat = DocumentFormatType.CSV
                startDownload(
                    "csv",
                    getString(R.string.tax_information_downloading_csv)
                )
            }
        )
    }

    companion object {
        /**
         * NONE marks that no download is pending. The receiver resets the format to NONE after
         * each response.
         */
        enum class DocumentFormatType {
            NONE, PDF, CSV
        }
    }
}
