/*
 * Hosts a secured web form in a WebView and relays the form's progress to the messaging layer.
 * Arguments read in onCreate (url, invitation_id, form_title) drive the page load in onCreateView
 * and every form lookup keyed by invitationId. The page reports back through a JavaScript bridge
 * named "android", whose onPCIMessage updates the form's status, stores a submit token or shows an
 * error dialog. onStart locks the screen to its current orientation. finishForm then restores the
 * orientation captured first and tells formListener, which is set in onAttach, that the viewer
 * closed.
 */
package app.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import solrarex.AgentNameIds;
import solrarex.FileStorage;
import solrarex.LayoutRes;
import solrarex.StringIds;
import solrarex.StyleIds;

import conversation.ConversationEvent;

import model.InvitationState;

import org.json.JSONException;
import org.json.JSONObject;

import messaging.ConversationSdkManager;

import errors.ErrorCode;
import logging.Logger;
import app.config2.RuntimeConfig;
import ui.ResourceUtils;

public class SecuredFormFragment extends Fragment {


    private WebView webView;
    private String url;
    /**
     * Key for every formsManager.getForm lookup in this class; it stays null when the fragment has
     * no arguments, and the lookups then receive null as is.
     */
    private String invitationId;
    /**
     * The last "state" string received from the page, stored before it is compared. It stays null
     * until a message with a state arrives, and onNeutralClicked uses that to decide whether to
     * mark the form viewed.
     */
    private String viewedState = null;
    private String formTitle;
    /**
     * -1 equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which is what gets restored if
     * nothing was captured.
     */
    private int savedOrientation = -1;
    /**
     * Makes sure only the first onStart captures the activity's requested orientation. A later
     * onStart would otherwise record the already locked value, and restoreOriginalOrientation
     * could not undo the lock.
     */
    private boolean orientationSaved = false;

    /**
     * Assigned in onAttach and non-null from then on, because a ViewerCallbacksAdapter stands in
     * when the parent fragment does not implement ViewerCallbacks.
     */
    private ViewerCallbacks formListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "onActivityCreated");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(LayoutRes.securedFormLayout, container, false);
        webView = root.findViewById(AgentNameIds.securedFormWebView);

        // Repeats the read done in onCreate; without arguments, url keeps whatever onCreate set,
        // which may be null.
        if (getArguments() != null) url = getArguments().getString("url");
        Logger.instance.debug("SecuredFormFragment", "Url = " + url);
        // JavaScript must be on both for the page to call the "android" bridge and for the
        // evaluateJavascript call in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        // setForceDark exists from API 29, hence the test for versions above 28. Forced dark
        // rendering needs both the app dark-mode flag and the WebView dark-mode flag; if either is
        // off, dark rendering is explicitly forced off.
        if (Build.VERSION.SDK_INT > 28) {
            if (isFeatureEnabled(FileStorage.darkModeEnabled) && isFeatureEnabled(FileStorage.webViewDarkModeEnabled)) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
         // Exposes WebAppInterface to page scripts as window.android, so the page sends messages
         // with android.onPCIMessage(json); only methods marked @JavascriptInterface are
         // reachable.
         webView.addJavascriptInterface(new WebAppInterface(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.instance.debug("SecuredFormFragment", "onPageFinished sdk - " + Build.VERSION.SDK_INT);
                // Reads back the loaded document's markup and logs it. evaluateJavascript returns
                // the value JSON-encoded, so the logged HTML appears quoted and escaped.
                webView.evaluateJavascript(
                        "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        html -> logHtml(html));
            }

            private static void logHtml(String html) {
                Logger.instance.debug("SecuredFormFragment", "HTML=" + html);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.instance.info("SecuredFormFragment", "PCI receive  error: " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.instance.info("SecuredFormFragment", "PCI receive http error: " + errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.instance.info("SecuredFormFragment", "PCI receive  redirect: " + url);
                return false;
            }
        });

        // The page loads only after the client and the bridge are installed, so even the first
        // load reports its errors and can reach onPCIMessage.
        webView.loadUrl(url);
        root.setOnClickListener(SecuredFormFragment::onFormClick);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background. holdCurrentOrientation
        // keeps the orientation it captured first and only reapplies the lock.
        holdCurrentOrientation();
    }

    /**
     * Looks up a boolean runtime configuration value by its integer key.
     */
    private boolean isFeatureEnabled(final int featureKey) {
        return RuntimeConfig.getBoolean2(featureKey);
    }

    /**
     * The bridge object the page calls. WebView invokes its methods on a background thread, so all
     * UI work here (dialogs, finishing the form) is posted to the UI thread.
     */
    private class WebAppInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onPCIMessage(String message) {
            JSONObject messageJson = null;
            try {
                // Expects a JSON object such as {"state":"submit","token":"..."}. A body that is
                // not JSON, or that lacks "state", throws JSONException; the exception is only
                // logged, viewedState keeps its old value and no dialog appears.
                messageJson = new JSONObject(message);
                SecuredFormFragment.this.viewedState = messageJson.getString("state");
                Logger.instance.debug("WebAppInterface", "the state is: " + SecuredFormFragment.this.viewedState);
                // States are matched ignoring case, so "Viewed" and "VIEWED" also mark the form
                // viewed; this branch leaves the form open.
                if (SecuredFormFragment.this.viewedState.equalsIgnoreCase("viewed")) {
                    SecuredFormFragment.this.markViewed();
                } else if (SecuredFormFragment.this.viewedState.equalsIgnoreCase("submit")) {
                    // The token is stored on the form before onFormSubmitted runs, so the
                    // submission handling can read it. A message without "token" throws here and
                    // skips the whole submission.
                    String task = messageJson.getString("token");
                    ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId).setToken(task);
                    ConversationSdkManager.getInstance().getManager().onFormSubmitted(invitationId);
                    finishForm();
                } else if (SecuredFormFragment.this.viewedState.equalsIgnoreCase("error")) {
                    // The error and aborted branches take the same steps with a different status
                    // and event: set the form's status, notify through onFormStatusChanged, then
                    // show the error dialog on the UI thread.
                    ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId).setStatus(InvitationState.InvitationStatus.ERROR);
                    ConversationSdkManager.getInstance().getManager().messagingController.onFormStatusChanged(ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId),
                            ConversationEvent.ERROR);
                    requireActivity().runOnUiThread(() -> SecuredFormFragment.this.showErrorDialog());
                } else if (SecuredFormFragment.this.viewedState.equalsIgnoreCase("aborted")) {
                    ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId).setStatus(InvitationState.InvitationStatus.ABORTED);
                    ConversationSdkManager.getInstance().getManager().messagingController.onFormStatusChanged(ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId),
                            ConversationEvent.ABORTED);
                    requireActivity().runOnUiThread(() -> SecuredFormFragment.this.showErrorDialog());
                } else {
                    Logger.instance.warn("WebAppInterface", "Couldn't parse the response");
                    requireActivity().runOnUiThread(() -> SecuredFormFragment.this.showErrorDialog());
                }
            } catch (JSONException e) {
                Logger.instance.errorWithException("WebAppInterface", ErrorCode.ERR_000000E6, "Exception while parsing json.", e);
            }
        }
    }

    private static void onFormClick(View view) {
    }

    /**
     * Sets the form for invitationId to VIEWED and sends a VIEWED event. It runs for the page's
     * "viewed" message, and also when the error dialog is closed before any state was recorded.
     */
    private void markViewed() {
        ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId).setStatus(InvitationState.InvitationStatus.VIEWED);
        ConversationSdkManager.getInstance().getManager().messagingController.onFormStatusChanged(ConversationSdkManager.getInstance().getManager().messagingController.formsManager.getForm(invitationId), ConversationEvent.VIEWED);
    }

    /**
     * Locks the activity to the orientation on screen now. Example: in portrait, with the
     * requested orientation unspecified (-1), the first call stores -1 in savedOrientation and
     * requests SCREEN_ORIENTATION_PORTRAIT; restoring later requests -1 again. A configuration
     * value other than portrait or landscape leaves the request unchanged, although the first log
     * line labels it landscape.
     */
    private void holdCurrentOrientation() {
        int config = getResources().getConfiguration().orientation;
        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: config = " + (config == Configuration.ORIENTATION_PORTRAIT ? "Configuration.ORIENTATION_PORTRAIT" : "Configuration.ORIENTATION_LANDSCAPE"));
        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: old orientation = " + requireActivity().getRequestedOrientation());
        if (!orientationSaved) {
            savedOrientation = requireActivity().getRequestedOrientation();
            orientationSaved = true;
        }
        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: Getting old orientation: " + savedOrientation);
        if (config == Configuration.ORIENTATION_PORTRAIT) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (config == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds and shows the error dialog. The neutral button closes the form; the negative button
     * only dismisses the dialog. Always returns true. The dialog must be shown on the UI thread,
     * which is why onPCIMessage posts the call there.
     */
    public boolean showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog
                .Builder(requireContext(), StyleIds.styleIdA)
                .a();
        alertDialog.m(ResourceUtils.getText(getActivity(), StringIds.stringIdLowerMThird));
        alertDialog.n(getString(StringIds.stringIdLowerLThird));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(StringIds.stringIdLowerKThird), (dialog, which) -> onNeutralClicked(dialog, which));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.stringIdLowerJThird),
                (dialog, which) -> onDialogDismiss(dialog, which));
        alertDialog.show();
        return true;
    }


    /**
     * Closing through the neutral button first marks the form viewed if no page state was ever
     * recorded. finishForm then restores the orientation and notifies formListener.
     */
    private void onNeutralClicked(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (SecuredFormFragment.this.viewedState == null) {
            SecuredFormFragment.this.markViewed();
        }
        finishForm();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "onActivityCreated");
        // onAttach runs earlier in the fragment lifecycle, so formListener is already set. This
        // reports the viewer as open, using the title from the arguments, which may be null.
        formListener.onStatus(true, formTitle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getParentFragment is null for a fragment added straight to an activity, and instanceof
        // is false for null, so such a fragment gets the adapter.
        if (getParentFragment() instanceof ViewerCallbacks) {
            formListener = (ViewerCallbacks) getParentFragment();
        } else {
            formListener = new ViewerCallbacks.ViewerCallbacksAdapter();
        }
    }

    public void finishForm() {
        // finishForm may be called from the bridge's background thread; posting makes the
        // orientation change and onClosed happen on the UI thread. requireActivity throws if the
        // fragment is already detached.
        requireActivity().runOnUiThread(() -> restoreAndFinish());
    }

    private void restoreAndFinish() {
        restoreOriginalOrientation();
        formListener.onClosed();
    }

    private void restoreOriginalOrientation() {
        Logger.instance.debug("SecuredFormFragment", "restoreOriginalOrientation: oldOrientation = " + savedOrientation);
        // Applies the value captured by the first onStart, or -1 (unspecified) if onStart never
        // ran.
        requireActivity().setRequestedOrientation(savedOrientation);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "On Create");
        // The three argument keys read here are the only inputs the fragment takes from its
        // caller.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            invitationId = getArguments().getString("invitation_id");
            formTitle = getArguments().getString("form_title");
        }
    }
}
