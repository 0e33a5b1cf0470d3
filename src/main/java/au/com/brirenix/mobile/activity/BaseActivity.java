package au.com.brirenix.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import accounts.UserContext;
import analytics.AnalyticsTracker;
import app.base.ErrorDialogReceiver;
import app.base.NetworkRequestParams;
import app.config.FeatureState;
import app.config.ToolbarAction;
import app.activity.BaseNavigator;
import app.util.DateUtils;
import app.util.SecurityHelper;
import app.util.SystemHelper;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver;
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver;

/**
 * Base of the signed-in screens. On top of {@link BaseAuthenticateActivity} (which runs the
 * inactivity timer) it sends a screen that opens without a loaded session back to
 * {@link AppLaunchActivity}, listens for the logout broadcast, keeps the toolbar action, the
 * analytics page name and a progress dialog, and builds the error and step-up receivers while it is
 * resumed.
 * <p>
 * Subclasses read the result of the session check under several names (the flags below and the
 * methods {@link #isRedirecting()} and friends), and replace the error receiver or the step-up
 * receiver through one of the hooks under "receiver hooks". Each name answers the same thing.
 */
public abstract class BaseActivity extends BaseAuthenticateActivity {

    // ---- session check: true when the screen opened without a session and went to the launcher ----
    protected boolean unauthenticated;
    protected boolean logoutInProgress;
    protected boolean logoutConfirmed;
    protected boolean isAborting;
    protected boolean setupAborted;
    protected boolean abortOnCreate;
    protected boolean abortCreate;
    protected boolean shouldAbortCreate;
    protected boolean skipSetup;
    protected boolean shouldSkipCreate;
    protected boolean isSessionInvalid;
    protected boolean shouldFinish;
    protected boolean finishRequested;
    protected boolean alreadyFinished;
    protected boolean isClosing;
    protected boolean isCreationAborted;
    protected boolean initialised;
    protected boolean isLaunchBlocked;
    protected boolean isRecreated;
    protected boolean isRecreating;
    protected boolean isRedirected;
    protected boolean isRestarting;
    protected boolean isRestored;
    protected boolean isRestoring;
    protected boolean isSessionExpired;
    protected boolean isSessionLocked;
    protected boolean isStateRestored;
    protected boolean redirectPending;
    protected boolean sessionInvalid;
    protected boolean shouldSkipOnCreate;
    protected boolean hasHandledLoginState;
    protected boolean reauthIsPending;
    protected boolean suppressRequests;
    protected boolean loggingOut;
    protected boolean redirecting;

    /**
     * Set by a screen opened from an EasyAlert notification before super.onCreate, so the launcher
     * learns where the user came from.
     */
    protected boolean isFromEasyAlert;

    /**
     * Set by a screen opened from outside the app (a chat push) before super.onCreate.
     */
    protected boolean arrivedFromOutOfApp;

    private boolean redirectStarted;

    // ---- helpers ----
    protected final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
    protected final AnalyticsTracker tracker = analytics;
    protected SystemHelper systemHelper;
    protected SystemHelper dialogHelper;
    private ProgressDialog progressDialog;
    protected final SecurityHelper pinDeviceManager = SecurityHelper.getInstance();
    protected final SecurityHelper pinService = pinDeviceManager;

    // ---- receivers: the ones built by the hooks while resumed, null while paused ----
    protected ErrorDialogReceiver errorDialogReceiver;
    protected ErrorDialogReceiver serviceErrorBroadcastReceiver;
    protected ErrorDialogReceiver errorHandler;
    protected ErrorDialogReceiver errorReceiver;
    protected ErrorDialogReceiver actionReceiver;
    protected ErrorDialogReceiver navigationListener;
    protected ErrorDialogReceiver errorDialog;
    protected ErrorDialogReceiver dialogHandler;
    protected ErrorDialogReceiver mandateErrorHandler;
    protected RollingKeyStepUpReceiver stepUpReceiver;
    protected RollingKeyStepUpReceiver rollingKeyReceiver;
    protected RollingKeyStepUpReceiver rollingKeyStepUpReceiver;
    private final PushNotificationState pushNotificationState = new PushNotificationState();

    private LogoutBroadcastReceiver logoutReceiver;

    private ToolbarAction toolbarAction = ToolbarAction.UP;
    private boolean contentSet;
    private CharSequence titleOnToolbar;
    private CharSequence toolbarSubtitle;
    private String screenTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemHelper = new SystemHelper(this);
        dialogHelper = systemHelper;
        logoutReceiver = new LogoutBroadcastReceiver(this, getLifecycle());

        boolean redirected = redirect(isFromEasyAlert, arrivedFromOutOfApp
                || (getIntent() != null && getIntent().getBooleanExtra("ARRIVED_FROM_OUT_OF_APP", false)));
        unauthenticated = redirected;
        logoutInProgress = redirected;
        logoutConfirmed = redirected;
        isAborting = redirected;
        setupAborted = redirected;
        abortOnCreate = redirected;
        abortCreate = redirected;
        shouldAbortCreate = redirected;
        skipSetup = redirected;
        shouldSkipCreate = redirected;
        isSessionInvalid = redirected;
        shouldFinish = redirected;
        finishRequested = redirected;
        alreadyFinished = redirected;
        isClosing = redirected;
        isCreationAborted = redirected;
        initialised = redirected;
        isLaunchBlocked = redirected;
        isRecreated = redirected;
        isRecreating = redirected;
        isRedirected = redirected;
        isRestarting = redirected;
        isRestored = redirected;
        isRestoring = redirected;
        isSessionExpired = redirected;
        isSessionLocked = redirected;
        isStateRestored = redirected;
        redirectPending = redirected;
        sessionInvalid = redirected;
        shouldSkipOnCreate = redirected;
        hasHandledLoginState = redirected;
        reauthIsPending = redirected;
        suppressRequests = redirected;
        loggingOut = redirected;
        redirecting = redirected;
    }

    /**
     * Without a loaded session the screen cannot show anything: the launcher is opened in a new
     * task, with this screen's deep link and extras, and this screen finishes. Answers true from
     * then on. In limited feature mode the login loads no summary: an ACTIVE service level is a
     * session, as AppNavActivity.isLoggedIn counts it.
     */
    private boolean redirect(boolean fromEasyAlert, boolean arrivedFromOutOfApp) {
        if (redirectStarted) {
            return true;
        }
        if (UserContext.getInstance().getUserSummary().isLoaded()
                || UserContext.getInstance().getServiceLevel() == FeatureState.ACTIVE || opensWithoutSession()) {
            return false;
        }
        redirectStarted = true;
        Intent launchIntent = new Intent(this, AppLaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                launchIntent.putExtras(intent.getExtras());
            }
            launchIntent.setData(intent.getData());
        }
        launchIntent.putExtra("isFromEasyAlertClick", fromEasyAlert);
        launchIntent.putExtra("ARRIVED_FROM_OUT_OF_APP", arrivedFromOutOfApp);
        startActivity(launchIntent);
        finish();
        return true;
    }

    /**
     * Screens shown before any login (the first-time onboarding modal) answer
     * true: they open without a session instead of going back to the launcher.
     */
    protected boolean opensWithoutSession() {
        return false;
    }

    public boolean isRedirecting() {
        return redirect(isFromEasyAlert, false);
    }

    public boolean handleLaunchRedirect(boolean fromEasyAlert, boolean arrivedFromOutOfApp) {
        return redirect(fromEasyAlert, arrivedFromOutOfApp);
    }

    public boolean shouldRedirect() {
        return isRedirecting();
    }

    public boolean needsRedirect() {
        return isRedirecting();
    }

    public boolean redirectIfNeeded() {
        return isRedirecting();
    }

    public boolean redirectIfRequired() {
        return isRedirecting();
    }

    public boolean isRestartRequired() {
        return isRedirecting();
    }

    public boolean shouldSkipSetup() {
        return isRedirecting();
    }

    public boolean shouldSkipCreate() {
        return isRedirecting();
    }

    public boolean shouldAbortCreate() {
        return isRedirecting();
    }

    public boolean shouldExitEarly() {
        return isRedirecting();
    }

    public boolean shouldStop() {
        return isRedirecting();
    }

    public boolean shouldFinishOnCreate() {
        return isRedirecting();
    }

    public boolean shouldHandleDeepLink() {
        return isRedirecting();
    }

    public boolean checkRedirect(boolean fromEasyAlert, boolean arrivedFromOutOfApp) {
        return redirect(fromEasyAlert, arrivedFromOutOfApp);
    }

    public boolean requiresRestart() {
        return isRedirecting();
    }

    public boolean checkSessionExpired() {
        return isRedirecting();
    }

    public boolean checkSessionState() {
        return isRedirecting();
    }

    public boolean isSessionExpired() {
        return isRedirecting();
    }

    public boolean shouldAbortCreation() {
        return isRedirecting();
    }

    public boolean handleSessionStart() {
        return isRedirecting();
    }

    public boolean handleLockdownState() {
        return isRedirecting();
    }

    public boolean isLocked() {
        return isRedirecting();
    }

    public boolean getDetectSystemCorruption() {
        return isRedirecting();
    }

    public boolean isTabletRestricted() {
        return UserContext.getInstance().isTabletRestricted();
    }

    public UserContext getUserContext() {
        return UserContext.getInstance();
    }

    public UserContext getChatService() {
        return UserContext.getInstance();
    }

    public DateUtils getDateProvider() {
        return DateUtils.INSTANCE;
    }

    /**
     * The navigator of this screen, with no arguments.
     */
    public BaseNavigator getNavigator() {
        return BaseNavigator.obtain(this);
    }

    // ---- toolbar ----

    /**
     * The toolbar of the layout (toolbar_parent), or null before the content is set.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar_parent);
    }

    /**
     * The layout's toolbar as the action bar, where the theme gives the window none.
     */
    public void setToolbar(Toolbar toolbar) {
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Kept until the content is set; the toolbar of the layout (toolbar_parent) then shows the
     * matching navigate button.
     */
    public void setToolbarAction(ToolbarAction action) {
        toolbarAction = action;
        applyToolbarAction();
    }

    public ToolbarAction getToolbarAction() {
        return toolbarAction;
    }

    public void setNavigationAction(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setupToolbar(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setNavigationIcon(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setNavigationType(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setToolbarActions(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setToolbarNavigation(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setupMenuButton(ToolbarAction action) {
        setToolbarAction(action);
    }

    public void setupNavigation(ToolbarAction action) {
        setToolbarAction(action);
    }

    public ToolbarAction getMenuButton() {
        return toolbarAction;
    }

    public ToolbarAction getNavigationMode() {
        return toolbarAction;
    }

    public void setNavigationMode(ToolbarAction action) {
        setToolbarAction(action);
    }

    public Toolbar getAppToolbar() {
        return getToolbar();
    }

    public Toolbar findToolbar() {
        return getToolbar();
    }

    /**
     * The line under the toolbar's title, e.g. the step of a flow.
     */
    public void setToolbarSubtitle(CharSequence subtitle) {
        toolbarSubtitle = subtitle;
        applyToolbarAction();
    }

    public void showSubtitle(CharSequence subtitle) {
        setToolbarSubtitle(subtitle);
    }

    public void setStepTitle(CharSequence step) {
        setToolbarSubtitle(step);
    }

    public void setStepText(CharSequence step) {
        setToolbarSubtitle(step);
    }

    public void setToolbarStep(int stepRes) {
        setToolbarSubtitle(getText(stepRes));
    }

    public void setToolbarTitleRes(int stepRes) {
        setToolbarSubtitle(getText(stepRes));
    }

    public void setToolbarTitle(CharSequence title) {
        setTitleText(title);
        titleOnToolbar = title;
        applyToolbarAction();
        String titleString = title == null ? null : title.toString();
        onToolbarTitleSet(titleString);
        onTitleChanged(titleString);
    }

    public CharSequence getToolbarTitle() {
        return titleOnToolbar;
    }

    protected void onToolbarTitleSet(String title) {
    }

    protected void onTitleChanged(String title) {
    }

    private void applyToolbarAction() {
        TextView titleView = contentSet && titleOnToolbar != null ? findViewById(R.id.txtToolbarTitle) : null;
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        TextView subtitleView = contentSet && toolbarSubtitle != null ? findViewById(R.id.txtToolbarSubtitle) : null;
        if (subtitleView != null) {
            subtitleView.setText(toolbarSubtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
        ImageButton navigateButton = contentSet ? findViewById(R.id.btnNavigate) : null;
        if (navigateButton == null) {
            return;
        }
        switch (toolbarAction) {
            case NONE:
                navigateButton.setVisibility(View.GONE);
                break;
            case CLOSE:
                navigateButton.setVisibility(View.VISIBLE);
                navigateButton.setImageResource(R.drawable.action_ui_close_24);
                navigateButton.setContentDescription(getString(R.string.close_button_description));
                navigateButton.setOnClickListener(v -> onExitRequested());
                break;
            default:
                navigateButton.setVisibility(View.VISIBLE);
                navigateButton.setImageResource(R.drawable.action_ui_backchevron_24);
                navigateButton.setContentDescription(getString(R.string.up_button_description));
                navigateButton.setOnClickListener(v -> onBackPressed());
                break;
        }
    }

    /**
     * The close button leaves the flow; by default the screen finishes.
     */
    protected void onExitRequested() {
        onExitFlow();
    }

    protected void onExitFlow() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentSet = true;
        applyToolbarAction();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentSet = true;
        applyToolbarAction();
    }

    // ---- analytics ----

    /**
     * The page name that {@link AnalyticsTracker#trackScreen} reports when the content is set; the
     * title stands in when none is given.
     */
    public void setAnalyticsPageName(String pageName) {
        screenTitle = pageName;
    }

    public CharSequence getScreenTitle() {
        return screenTitle != null ? screenTitle : getTitleText();
    }

    public String getPageName() {
        return screenTitle;
    }

    public void setPageName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public String getPageTitle() {
        return screenTitle;
    }

    public void setPageTitle(String pageTitle) {
        setAnalyticsPageName(pageTitle);
    }

    public void setAnalyticsFlow(String flowName) {
        setAnalyticsPageName(flowName);
    }

    public void setAnalyticsName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void setAnalyticsPage(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void setAnalyticsScreenName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void setPageTrackingName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void setSiteCategory(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void setViewTitle(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public String getScreenName() {
        return screenTitle;
    }

    public void setScreenName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public String getCurrentPageName() {
        return screenTitle;
    }

    public void setCurrentPageName(String pageName) {
        setAnalyticsPageName(pageName);
    }

    public void trackPageName(String pageName) {
        trackScreen(pageName);
    }

    public void trackScreenTitle(String pageName) {
        trackScreen(pageName);
    }

    public void trackTaskEvent(String pageName) {
        trackScreen(pageName);
    }

    public void trackAnalyticsAction(String interaction) {
        analytics.trackInteractionOnly(interaction);
    }

    public void trackScreen(String pageName) {
        analytics.trackPage(pageName);
    }

    public void trackScreenView(String pageName) {
        trackScreen(pageName);
    }

    public void trackPageView(String pageName) {
        trackScreen(pageName);
    }

    /**
     * A statement request answered with an invalid address: reported under the screen's flow name
     * and shown to the user.
     */
    protected void showInvalidAddressDialog(String title, String message) {
        analytics.trackFlow(getInvalidAddressFlowName());
        systemHelper.showDialog(title, message, getString(R.string.generic_message_oktext), null, null, null);
    }

    // ---- screen helpers ----

    public void showError(String title, String message) {
        systemHelper.showDialog(title, message, getString(R.string.generic_message_oktext), null, null, null);
    }

    public void showScreen(CharSequence title) {
        setToolbarTitle(title);
    }

    public void closeSettings() {
        finish();
    }

    public void setTimedOut(boolean timedOut) {
        logoutInProgress = timedOut;
    }

    public boolean canDoRollingKeyStepup() {
        return UserContext.getInstance().isRegisteredForRollingKey()
                && UserContext.getInstance().isPrimaryPanMatched();
    }

    protected void announceText(View view, CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public void setAccessibilityFocus(View view, CharSequence text) {
        announceText(view, text);
    }

    public void onPinEntryChanged(View view, CharSequence text) {
        announceText(view, text);
    }

    /**
     * Called once a screen has made its own toolbar the action bar
     * (BalanceTransferSuccessActivity): the toolbar's title view shows the title, so the action bar
     * shows none of its own.
     */
    protected void configureActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    // The old screens that run their own service task (InstalmentLoanProgressActivity)
    // hand each reply here before they read it.

    /** No reply yet: the call still runs, and the screen keeps waiting. */
    protected boolean handleInProgressResponse(accounts.Response2 response) {
        return response == null;
    }

    /**
     * Takes the replies the screen cannot show itself: a refused session (the service client
     * disables the reply on a 401) logs out; an SSL failure (a dismissable reply) shows its title
     * and message.
     */
    protected boolean handleErrorResponse(accounts.Response2 response) {
        if (!response.isEnabled()) {
            hideProgress();
            app.broadcast.LocalBroadcastHub.getInstance(this)
                    .sendBroadcast(LogoutBroadcastReceiver.createLogoutIntent(false, app.config.LaunchAction.NOACTION));
            return true;
        }
        if (response.isDismissable()) {
            hideProgress();
            showError(response.getTitle(), response.getMessage());
            return true;
        }
        return false;
    }

    public void hideKeyBoard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- progress ----

    /**
     * The dialog of {@link #showProgress(CharSequence)}; a screen may also keep its own there.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog dialog) {
        progressDialog = dialog;
    }

    public void showProgress(CharSequence message) {
        hideProgress();
        progressDialog = dialogHelper.createProgressDialog(message == null ? null : message.toString());
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    // ---- the message a screen gives its progress while its requests run ----
    private CharSequence progressMessage;

    public void setProgressMessage(CharSequence message) {
        progressMessage = message;
    }

    public CharSequence getProgressMessage() {
        return progressMessage;
    }

    public void showLoading(CharSequence message) {
        showProgress(message);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // ---- receiver hooks: a subclass overrides one of them; null means "not this one" ----

    protected ErrorDialogReceiver getErrorDialogReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createErrorDialogReceiver() {
        return null;
    }

    protected ErrorDialogReceiver provideErrorDialogReceiver() {
        return null;
    }

    protected ErrorDialogReceiver obtainErrorDialogReceiver() {
        return null;
    }

    protected ErrorDialogReceiver getErrorReceiver() {
        return null;
    }

    protected ErrorDialogReceiver getServiceErrorReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createServiceErrorReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createServiceErrorHandler() {
        return null;
    }

    protected ErrorDialogReceiver createErrorHandler() {
        return null;
    }

    protected ErrorDialogReceiver createDialogHandler() {
        return null;
    }

    protected ErrorDialogReceiver createDialogFactory() {
        return null;
    }

    protected ErrorDialogReceiver createDialogBuilder() {
        return null;
    }

    protected ErrorDialogReceiver createBroadcastReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createStatementReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createDeregisterReceiver() {
        return null;
    }

    protected ErrorDialogReceiver createErrorDialogHandler() {
        return null;
    }

    protected ErrorDialogReceiver displayErrorTo() {
        return null;
    }

    protected ErrorDialogReceiver getNavigationHandler() {
        return null;
    }

    protected ErrorDialogReceiver getFallbackNavigator() {
        return null;
    }

    /**
     * The error receiver for this resume: the first hook that gives one, else the default of
     * {@link BaseAuthenticateActivity}. It is also kept under the names subclasses read.
     */
    @Override
    public ErrorDialogReceiver createReceiver() {
        ErrorDialogReceiver created = getErrorDialogReceiver();
        if (created == null) created = createErrorDialogReceiver();
        if (created == null) created = provideErrorDialogReceiver();
        if (created == null) created = obtainErrorDialogReceiver();
        if (created == null) created = getErrorReceiver();
        if (created == null) created = getServiceErrorReceiver();
        if (created == null) created = createServiceErrorReceiver();
        if (created == null) created = createServiceErrorHandler();
        if (created == null) created = createErrorHandler();
        if (created == null) created = createDialogHandler();
        if (created == null) created = createDialogFactory();
        if (created == null) created = createDialogBuilder();
        if (created == null) created = createBroadcastReceiver();
        if (created == null) created = createStatementReceiver();
        if (created == null) created = createDeregisterReceiver();
        if (created == null) created = createErrorDialogHandler();
        if (created == null) created = displayErrorTo();
        if (created == null) created = getNavigationHandler();
        if (created == null) created = getFallbackNavigator();
        if (created == null) created = getDownloadReceiver();
        if (created == null) created = super.createReceiver();
        errorDialogReceiver = created;
        serviceErrorBroadcastReceiver = created;
        errorHandler = created;
        errorReceiver = created;
        actionReceiver = created;
        navigationListener = created;
        errorDialog = created;
        dialogHandler = created;
        mandateErrorHandler = created;
        return created;
    }

    protected RollingKeyStepUpReceiver createStepUpReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver provideStepUpReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver getRollingKeyStepUpReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver getRollingKeyReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver createRollingKeyReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver createPayIdReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    protected RollingKeyStepUpReceiver getFallbackReceiver(NetworkRequestParams<?> params) {
        return null;
    }

    /**
     * The step-up receiver for this resume: the first hook that gives one, else a
     * {@link RollingKeyStepUpReceiver} that offers the step-up when a request needs one.
     */
    private RollingKeyStepUpReceiver buildStepUpReceiver() {
        NetworkRequestParams<?> params = new NetworkRequestParams<>();
        RollingKeyStepUpReceiver created = createStepUpReceiver(params);
        if (created == null) created = provideStepUpReceiver(params);
        if (created == null) created = getRollingKeyStepUpReceiver(params);
        if (created == null) created = getRollingKeyReceiver(params);
        if (created == null) created = createRollingKeyReceiver(params);
        if (created == null) created = createPayIdReceiver(params);
        if (created == null) created = getFallbackReceiver(params);
        if (created == null) created = new RollingKeyStepUpReceiver(this, null);
        return created;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepUpReceiver = buildStepUpReceiver();
        rollingKeyReceiver = stepUpReceiver;
        rollingKeyStepUpReceiver = stepUpReceiver;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (stepUpReceiver != null) {
            stepUpReceiver.release();
            stepUpReceiver = null;
            rollingKeyReceiver = null;
            rollingKeyStepUpReceiver = null;
        }
        errorDialogReceiver = null;
        errorDialog = null;
        dialogHandler = null;
        mandateErrorHandler = null;
        serviceErrorBroadcastReceiver = null;
        errorHandler = null;
        errorReceiver = null;
        actionReceiver = null;
        navigationListener = null;
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    // ---- results ----

    /**
     * Request code 14 is the step-up modal: a cancelled step-up lets the screen reset the update
     * it was making.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_CANCELED) {
            onStepUpCancelled();
        }
        handleActivityResult(requestCode, resultCode, data);
        onLegacyActivityResult(requestCode, resultCode, data);
    }

    /**
     * The answer to a permission request goes to the screen's fragments too: they ask through their
     * activity (PermissionHelper) and read the answer in their own onRequestPermissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchPermissionResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
    }

    private static void dispatchPermissionResult(FragmentManager fragments, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }

    protected void onStepUpCancelled() {
        resetUpdateState();
    }

    protected void resetUpdateState() {
    }

    protected void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    protected void onLegacyActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * What AppNavActivity reports once the screen a push notification opened has returned.
     */
    public PushNotificationState getPushNotificationState() {
        return pushNotificationState;
    }

    public static final class PushNotificationState {
        private boolean pushNotificationResolved;

        public void setPushNotificationResolved(boolean resolved) {
            pushNotificationResolved = resolved;
        }

        public boolean isPushNotificationResolved() {
            return pushNotificationResolved;
        }
    }
}
