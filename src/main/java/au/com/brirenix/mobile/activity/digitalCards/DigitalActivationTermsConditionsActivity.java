package au.com.brirenix.mobile.activity.digitalCards;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.BaseActivity;

import app.request.CreditCardScheduleDocumentRequest;
import app.request.CreditCardScheduleRequest;

import app.ui.ReceiverProgressDialogBuilder;

import java.io.File;
import java.io.IOException;

import adapters.TermsAdapter;

import payments.DigitalCard;

import app.util.SystemHelper;
import app.util.PermissionHelper;
import app.util.FileOperations;

import app.base.ErrorDialogReceiver;
import app.base.RequestDispatcher;
import app.base.ApiResponse;

import app.response.CreditCardSchedule;
import app.response.BinaryPayloadResponse;

import app.config.ToolbarAction;

import app.broadcast.LocalBroadcastHub;

/**
 * Displays the digital card terms and conditions and lets the user download the credit card
 * schedule as a PDF file.
 */
public class DigitalActivationTermsConditionsActivity extends BaseActivity {

    private static final String TAG_CLASS_NAME = DigitalActivationTermsConditionsActivity.class.getName();
    private RecyclerView termsRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    TermsAdapter termsAdapter;
    DigitalCard cardDetails;
    CreditCardSchedule schedule;
    private PermissionHelper permissionHelper = PermissionHelper.getInstance();
    private ReceiverProgressDialogBuilder progressDialogBuilder;
    ProgressDialog progressDialog;
    private FileOperations pdfStorage;

    /**
     * Broadcast receiver to handle the API responses of the schedule and schedule PDF requests.
     */
    private BroadcastReceiver scheduleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings here must match those added to the filter in onResume, and each
            // result extra is read under a key equal to its action.
            if (intent.getAction().equalsIgnoreCase("au.com.brirenix.mobile.actions.credit_card_schedule"))
                handleScheduleResult((ApiResponse<CreditCardSchedule>) intent.getParcelableExtra("au.com.brirenix.mobile.actions.credit_card_schedule"));
            if (intent.getAction().equalsIgnoreCase("au.com.brirenix.mobile.actions.credit_card_schedule_pdf"))
                handleSchedulePdfResult((ApiResponse<BinaryPayloadResponse>) intent.getParcelableExtra("au.com.brirenix.mobile.actions.credit_card_schedule_pdf"));
        }
    };

    /** Handle the response of the request which returns the schedule as a PDF file.
     *
     * @param schedulePdfApiResponse The response received from the API containing the PDF file
     *                          contents.
     */
    private void handleSchedulePdfResult(ApiResponse<BinaryPayloadResponse> schedulePdfApiResponse) {
        // Both the payload and the result must be present, and the result must report success,
        // before any bytes are written.
        boolean success = (schedulePdfApiResponse.getData() != null &&
                schedulePdfApiResponse.getResult() != null &&
                schedulePdfApiResponse.getResult().isSuccess());

        if (success) {
            try {
                byte[] pdfFileContents = schedulePdfApiResponse.getData().getBytes();

                // The file is created before the bytes are written, and registered as a download
                // only after the write succeeds.
                File pdfFile = createPdfFile();

                getPdfStorage().writeBytes(pdfFile, pdfFileContents);
                startPdfDownload(pdfFile);

            } catch (IOException | IllegalArgumentException ex) {
                showPdfFailedDialog();
            }
        } else {
            showPdfFailedDialog();
        }
    }

    /**
     * Handles the response of the credit card schedule request.
     *
     * @param scheduleApiResponse The response received from the API.
     */
    private void handleScheduleResult(ApiResponse<CreditCardSchedule> scheduleApiResponse) {
        boolean success = scheduleApiResponse.getData() != null &&
                scheduleApiResponse.getData().isValid();

        if (success) {
            // If the request was a success, assign the schedule data to its corresponding variables.
            schedule = scheduleApiResponse.getData();
            termsAdapter.setSchedule(schedule);
            termsAdapter.notifyDataChanged();
        }
        // The check short-circuits on !success, so schedule is dereferenced only after it has been
        // assigned valid data. Missing or invalid data, or an unsuccessful result, shows a dialog
        // whose OK button leaves the screen.
        if (!success || !schedule.getResult().isSuccess()) {
            new SystemHelper(this)
                    .showDialog(getString(R.string.generic_message_oops),
                            getString(R.string.digital_cards_terms_failed_message),
                            getString(R.string.generic_message_oktext),
                            this::onScheduleFailedOk,
                            null,
                            null);
        }

    }


    /**
     * Creates a new, uniquely named PDF file in the downloads directory.
     * @return The reference to the file created.
     * @throws IOException if I/O error occured
     */
    File createPdfFile() throws IOException {
        // The card display name becomes part of the file name, so it can contain characters that
        // affect the path.
        String pdfFileName = "Credit Card Schedule - " + cardDetails.getDisplayName();

        String extension = ".pdf";

        File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File pdfFile = new File(downloadPath, pdfFileName + extension);

        int i = 1;
        // Picks the first free name: if "Credit Card Schedule - <name>.pdf" exists, it tries "...
        // (1).pdf", then "... (2).pdf", and so on.
        while (getPdfStorage().fileExists(pdfFile)) {
            pdfFile = new File(downloadPath, String.format("%s (%s)" + extension, pdfFileName, i));
            i++;
        }

        // Rejects any name whose resolved path falls outside the downloads directory, for example
        // one containing "../". The caller turns this into the failure dialog.
        if (!pdfFile.getCanonicalPath().startsWith(downloadPath.getCanonicalPath())) {
            throw  new IllegalArgumentException();
        }
        getPdfStorage().createFile(pdfFile);

        return pdfFile;
    }

    /**
     * @return PDF file operations object
     */
    public FileOperations getPdfStorage() {
        return pdfStorage != null ? pdfStorage : new FileOperations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Returning early leaves the views, adapter and card unset for the rest of this instance.
        if (abortCreate) {
            return;
        }

        if (shouldSkipCreate()) {
            return;
        }

        setAnalyticsPageName(getString(R.string.site_cat_digital_cards_terms));
        setToolbarAction(ToolbarAction.UP);

        setContentView(R.layout.activity_digital_activiation_terms);
        // This must run before loadSchedule, which reads cardDetails and any restored schedule.
        readArguments(savedInstanceState);

        termsRecyclerView = findViewById(R.id.termsRecyclerView);

        layoutManager = new LinearLayoutManager(this);

        termsRecyclerView.setLayoutManager(layoutManager);

        // The schedule may still be null when the adapter is built below. A later result reaches
        // it through setSchedule. The receiver is only registered in onResume, after onCreate, so
        // results are handled once the adapter exists.
        loadSchedule();

        termsAdapter = new TermsAdapter(schedule, systemHelper, this::openCardDetails);
        termsRecyclerView.setAdapter(termsAdapter);
    }

    @Override
    protected ErrorDialogReceiver createErrorDialogReceiver() {
        return new ErrorDialogReceiver(this) {
            // Both dialog buttons share this listener, so either one dismisses the dialog and goes
            // back.
            DialogInterface.OnClickListener negativeListener = this::onNegativeClicked;

            /**
             * Dismisses the error dialog and brings the user back to the previous screen.
             * @param dialog The dialog that is currently displayed
             * @param which The button that was pressed
             */
            private void onNegativeClicked(DialogInterface dialog, int which) {
                dialog.dismiss();
                DigitalActivationTermsConditionsActivity.this.onBackPressed();
            }


            @Override
            protected DialogInterface.OnClickListener getNegativeListener() {
                return negativeListener;
            }

            @Override
            protected DialogInterface.OnClickListener getPositiveListener() {
                return negativeListener;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        termsRecyclerView = null;
        layoutManager = null;
        cardDetails = null;

        if (progressDialogBuilder != null) {
            progressDialogBuilder.dismiss();
        }

        schedule = null;
        pdfStorage = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.digital_cards_terms_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        if (item.getItemId() == R.id.menuDownload) {
            confirmDownload();
        }

        return true;
    }

    /**
     * Unregisters the scheduleReceiver when the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The receiver listens only between onResume and onPause. Results broadcast while the
        // screen is paused are not handled here.
        LocalBroadcastHub.getInstance(this).unregisterReceiver(scheduleReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3 must match the code passed to checkStoragePermission in downloadPdf. If
        // the permission is denied, nothing further happens.
        if (requestCode == 3 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdf();
            }
        }
    }

    /**
     * Registers the broadcasts that the scheduleReceiver can receive.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("au.com.brirenix.mobile.actions.credit_card_schedule");
        filter.addAction("au.com.brirenix.mobile.actions.credit_card_schedule_pdf");
        LocalBroadcastHub.getInstance(this).registerReceiver(scheduleReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys used here must match those read in readArguments.
        outState.putParcelable(TAG_CLASS_NAME, cardDetails);
        outState.putParcelable("au.com.brirenix.mobile.actions.credit_card_schedule", schedule);
    }

    private void openCardDetails(View view) {
        Intent intent = new Intent(this, ViewCardDetailsActivity.class);
        // With CLEAR_TOP, an existing ViewCardDetailsActivity in the task is brought forward and
        // the activities above it, including this one, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cardDetails.setFromTermsScreen(true);
        intent.putExtra(DigitalCard.class.getCanonicalName(), cardDetails);
        startActivity(intent);
    }

    /**
     * Prompts the user to confirm whether they wish to continue to download the PDF file.
     */
    private void confirmDownload() {
        new SystemHelper(this)
                .showDialog(getString(R.string.digital_cards_terms_download_title),
                        getString(R.string.digital_cards_terms_download_question),
                        getString(R.string.generic_message_notext),
                        null,
                        getString(R.string.generic_message_yestext),
                        this::onDownloadConfirmed);
    }

    /**
     * Starts the PDF download once the user has confirmed it.
     */
    private void onDownloadConfirmed(DialogInterface dialog, int which) {
        downloadPdf();
    }

    /**
     * Requests the credit card schedule unless a successful one is already loaded.
     */
    private void loadSchedule() {
        // While requests are blocked, no request is sent and no loading dialog is shown.
        if (isRedirecting()) {
            return;
        }
        // Avoids refetching after a restore that already holds a successful schedule.
        if (schedule == null || !schedule.getResult().isSuccess()) {
            CreditCardScheduleRequest request = new CreditCardScheduleRequest(cardDetails.getCardId());
            showScheduleLoadingDialog();
            RequestDispatcher.forTag(TAG_CLASS_NAME).dispatch(this, request);
        }
    }

    /**
     * Creates the loading dialog box to provide feedback on the progress when opening the schedule.
     */
    private void showScheduleLoadingDialog() {
        // Each loading dialog replaces the previous builder, and onDestroy dismisses only the most
        // recent one.
        progressDialogBuilder = new ReceiverProgressDialogBuilder(this);
        progressDialogBuilder.addAction(getString(R.string.digital_cards_terms_loading_text),
                "au.com.brirenix.mobile.actions.credit_card_schedule");

        progressDialog = progressDialogBuilder
                .setOnCancelListener(this::onScheduleLoadingCancelled)
                .create();
        progressDialog.show();
    }

    /**
     * Notifies the user that downloading the PDF file has failed.
     */
    private void showPdfFailedDialog() {
        new SystemHelper(this)
                .showDialog(getString(R.string.generic_message_oops),
                        getString(R.string.digital_cards_terms_PDF_failed_message),
                        getString(R.string.generic_message_oktext),
                        null,
                        null,
                        null);
    }

    /**
     * Requests the schedule PDF file if the required permission is granted.
     */
    private void downloadPdf() {
        if (isRedirecting()) {
            return;
        }
        // When permission is not yet held, the request is retried from onRequestPermissionsResult
        // once it is granted.
        if (permissionHelper.checkStoragePermission(this, 3)) {
            CreditCardScheduleDocumentRequest request = new CreditCardScheduleDocumentRequest(cardDetails.getCardId());
            showPdfLoadingDialog();
            RequestDispatcher.forTag(TAG_CLASS_NAME).dispatch(this, request);
        }
    }

    /**
     * Creates the loading dialog box to provide feedback on the progress of the downloading progress.
     */
    private void showPdfLoadingDialog() {
        progressDialogBuilder = new ReceiverProgressDialogBuilder(this);
        progressDialogBuilder.addAction(getString(R.string.digital_cards_terms_loading_pdf_text),
                "au.com.brirenix.mobile.actions.credit_card_schedule_pdf");

        progressDialog = progressDialogBuilder
                .setOnCancelListener(this::onPdfLoadingCancelled)
                .create();
        progressDialog.show();
    }

    private void onPdfLoadingCancelled(DialogInterface dialogInterface) {
        // Cancelling the PDF loading dialog closes the whole screen, not just the download.
        finish();
    }

    /**
     * Closes the screen when the schedule loading dialog is cancelled.
     */
    private void onScheduleLoadingCancelled(DialogInterface dialogInterface) {
        finish();
    }

    private void onScheduleFailedOk(DialogInterface dialog, int which) {
        onBackPressed();
    }

    /**
     * Registers the saved PDF file as a completed download.
     */
    private void startPdfDownload(File file) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // This runs after writeBytes, so file.length() is the size of the written PDF.
        getPdfStorage().addCompletedDownload(manager, file.getName(), getString(R.string.digital_cards_terms_schedule), false, "application/pdf", file.getPath(), file.length(), true);
    }

    /**
     * Reads the card and schedule from the saved state, or the card from the launching intent.
     *
     * @param savedInstanceState Saved instance state bundle, optional.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On recreation, the card and schedule come from the saved state, so a successful
            // schedule is not requested again.
            cardDetails = savedInstanceState.getParcelable(TAG_CLASS_NAME);
            schedule = savedInstanceState.getParcelable("au.com.brirenix.mobile.actions.credit_card_schedule");
        } else {
            cardDetails = getIntent().getParcelableExtra(DigitalCard.class.getCanonicalName());
            // A fresh launch always starts without a schedule, which forces loadSchedule to
            // request it.
            schedule = null;
        }
    }

}
