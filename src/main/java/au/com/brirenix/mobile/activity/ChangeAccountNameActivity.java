/*
 * Lets the user rename an account's nickname. The current name and the account number arrive as
 * intent extras. The name fills the edit field and is validated after every text change, which
 * shows or hides the error text and enables or disables Save. Save dispatches a
 * ChangeNicknameRequest behind a non-cancelable progress dialog. A local broadcast receiver,
 * registered in onResume and unregistered in onPause, waits for the response and, on success,
 * writes the new nickname into the cached user summary and finishes. Error responses go to the
 * default error handling with their title and message blanked.
 */
package au.com.brirenix.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ApiResponse;
import app.base.ErrorDialogReceiver;
import app.base.RequestDispatcher;
import app.config.ToolbarAction;
import app.request.ChangeNicknameRequest;
import app.ui.ReceiverProgressDialogBuilder;
import app.util.AppLogger;

import accounts.UserContext;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import com.google.android.material.textfield.TextInputEditText;

import app.broadcast.LocalBroadcastHub;

import html.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAccountNameActivity extends BaseActivity {
    /**
     * Accepts 1 to 30 characters drawn only from letters, digits, space and # & ( ) - , . / ! $ ?.
     * For example, "Savings #2" matches, while "Café" fails because é is outside the set.
     */
    private Pattern nicknamePattern;
    /**
     * Stays null until loadAccountFromIntent finds both extras; trySaveNickname refuses to send
     * while it is empty.
     */
    private String accountNumber;
    /**
     * A new receiver instance is created on each onResume, and that same instance is removed in
     * onPause.
     */
    private BroadcastReceiver nicknameReceiver;

    public ChangeAccountNameActivity() {
        nicknamePattern = Pattern.compile("^[a-zA-Z0-9 #&()\\-,./!$?]{1,30}$");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(unauthenticated || isRedirecting()) return;
        setAnalyticsPageName(getString(R.string.change_account_name_page_name));
        setToolbarAction(ToolbarAction.UP);
        setContentView(R.layout.activity_change_account_name);
        setTitle(R.string.change_account_name_title);

        analytics.trackTaskStageDefault(
            getString(R.string.change_account_name_task_type),
            getString(R.string.site_cat_custom_task_commenced)
        );

        loadAccountFromIntent(getIntent());
        setupListeners();
        // Validating the prefilled name at once makes the Save button and error text match the
        // starting value; an empty field starts with Save disabled.
        validateNickname(((TextView)findViewById(R.id.txt_account_name)).getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }

    @Override
    protected ErrorDialogReceiver createErrorDialogReceiver() {
        return new ErrorDialogReceiver(this) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // blank out the response title and message before the default handling
                result = intent.getParcelableExtra(intent.getAction());
                result.getStatus().setTitle("");
                result.getStatus().setMessage("");
                super.onReceive(context, intent);
            }
        };
    }

    

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so a response that arrives
        // while the screen is paused is not handled by this activity.
        LocalBroadcastHub.getInstance(this).unregisterReceiver(nicknameReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(unauthenticated || isRedirecting()) return;
        registerNicknameReceiver();
        // Selecting the whole name means the first keystroke replaces the current nickname instead
        // of appending to it.
        focusNameField();
    }

    private void trySaveNickname() {
        if (StringUtils.isEmpty(accountNumber)) {
            String message = "Account number was empty when trying to save the account nickname.";
            AppLogger.logError(TAG, message);
            return;
        }

        final String accountName = ((TextInputEditText)findViewById(R.id.txt_account_name)).getText().toString();
        // Validation runs again at save time, so only text that passes the pattern is sent.
        if (validateNickname(accountName)) {
            saveAccountNickname(accountName);
        }
    }

    private static final String TAG = "ChangeAccountNameActivity";

    private void loadAccountFromIntent(Intent intent) {
        // Both extras are required. Without them a dialog is shown whose OK button finishes the
        // activity, and accountNumber stays null so Save cannot send.
        if (intent == null || !intent.hasExtra("accountName") || !intent.hasExtra("accountNumber")) {
            dialogHelper.showDialog(getString(R.string.generic_message_oops),
                  getString(R.string.generic_message_unsuccessfulhttpstatuscode), getString(R.string.generic_message_oktext),
                  this::onInvalidDataDismissed, null, null);
            AppLogger.logWarning(TAG, "Invalid data passed to ChangeAccountNameActivity.");
            return;
        }

        final String name = intent.getStringExtra("accountName");
        final TextView accountTextView = findViewById(R.id.txt_account_name);
        accountTextView.setText(name);
        accountNumber = intent.getStringExtra("accountNumber");
    }

    private void onInvalidDataDismissed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onSaveClicked(View view) {
        trySaveNickname();
    }

    private boolean validateNickname(String nickname) {
        final TextInputEditText editText = findViewById(R.id.txt_account_name);
        final Integer maxLength = getResources().getInteger(R.integer.change_account_nickname_max_length);
        final Button saveButton = findViewById(R.id.btn_save);
        final TextView errorTextView = findViewById(R.id.txt_account_nickname_error);
        // Reaching the resource maximum only triggers an accessibility announcement and rejects
        // nothing; the pattern enforces its own 30-character cap separately.
        if (nickname.length() >= maxLength) {
            announceText(editText, "You have reached the maximum length limit for a nickname");
        }
        // Empty text is not treated as an error to display: the error view is hidden, but Save is
        // still disabled.
        if (StringUtils.isEmpty(nickname)) {
            errorTextView.setVisibility(View.INVISIBLE);
            saveButton.setEnabled(false);
            return false;
        }
        final Matcher matcher = nicknamePattern.matcher(nickname);
        if (!matcher.matches()) {
            errorTextView.setText(R.string.change_account_name_invalid_char_error);
            errorTextView.setContentDescription(getString(R.string.change_account_name_invalid_char_error_accessibility_hint));
            errorTextView.setVisibility(View.VISIBLE);
            saveButton.setEnabled(false);
            return false;
        }

        errorTextView.setVisibility(View.INVISIBLE);
        saveButton.setEnabled(true);
        return true;
    }

    private void saveAccountNickname(String accountName) {
        final ChangeNicknameRequest request = new ChangeNicknameRequest(accountNumber, accountName);
        // The dialog is registered against the request's action name and cannot be cancelled, so
        // the user stays on this screen while the save is in flight.
        new ReceiverProgressDialogBuilder(this)
            .addAction(getString(R.string.change_account_name_saving), request.getActionName())
            .setCancelableFlag(false)
            .create()
            .show();
        // The request is built from the stored account number and the name typed at the moment of
        // saving.
        RequestDispatcher.forTag(TAG).dispatch(BrirenixApplication.getAppContext(), request);
    }

    private void setupListeners() {
        Button saveButton = findViewById(R.id.btn_save);
        EditText accountNameEditText = findViewById(R.id.txt_account_name);
        saveButton.setOnClickListener(this::onSaveClicked);
        //adding a text change listener to the edit text, the text watcher will invoked the validation method whenever the text changes
        accountNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateNickname(s.toString());
            }
        });
    }

    private void registerNicknameReceiver() {
        nicknameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The response is read from the extra keyed by the same action string as the
                // receiver's filter.
                ApiResponse response = intent.getParcelableExtra("au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest");
                if (response.getStatus().isSuccess()) {
                    final TextInputEditText editText = findViewById(R.id.txt_account_name);
                    // The nickname written to the cache is the field's text when the response
                    // arrives, not a copy kept at dispatch time.
                    final String accountName = editText.getText().toString();
                    // Updating the cached account lets other screens show the new nickname without
                    // fetching the user summary again.
                    UserContext.getInstance().getUserSummary().findAccountByNumber(accountNumber).setAccountNickName(accountName);
                    ChangeAccountNameActivity.this.finish();
                }
            }
        };
        LocalBroadcastHub.getInstance(BrirenixApplication.getAppContext()).registerReceiver(nicknameReceiver, new IntentFilter("au.com.brirenix.mobile.actions.ChangeAccountNicknameRequest"));
    }

    private void focusNameField() {
        final TextInputEditText nameEditText = findViewById(R.id.txt_account_name);
        nameEditText.requestFocus();
        nameEditText.selectAll();
    }
}
