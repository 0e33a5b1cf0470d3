/*
 * Starts the chat SDK and records the outcome in a preference flag that gates the other chat
 * calls. initialiseChat clears the flag, and the callback then stores "TRUE" or "FALSE".
 * sendVisitorData and registerPushToken do nothing unless the flag reads "TRUE". The account id
 * passed to every call depends on whether this is a release build. A separate alerts opt-in flag
 * is stored the same way.
 */
package app.util;

import au.com.brirenix.mobile.domain.BrirenixApplication;
import au.com.brirenix.mobile.services.MyFirebaseMessagingService;

import chatconfig.ChatConfig;
import chatcallback.ChatInitCallback;
import livechat.ChatSdk;

import java.util.Map;

public class LivePersonHelper {

    private static String logTag = "LivePersonHelper";
    private static String initialisedFlagKey = "LIVEPERSON_SDK_INITIALISED";

    public static void initialiseChat() {
        // Clearing the flag first means an earlier success cannot let calls through while this
        // initialisation is still pending.
        PreferencesHelper.putString(initialisedFlagKey, "");

        final ChatConfig config = new ChatConfig(
                getChatAccountId(),
                BrirenixApplication.getAppContext().getPackageName(),
                new ChatInitCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        AppLogger.logErrorWithThrowable(logTag, "Chat failed to initialise", e);
                        PreferencesHelper.putString(initialisedFlagKey, "FALSE");
                    }
                    @Override
                    public void onSuccess() {
                        AppLogger.logInfo(logTag, "Chat initialised");
                        PreferencesHelper.putString(initialisedFlagKey, "TRUE");
                    }
                }
        );
        ChatSdk.initialise(BrirenixApplication.getAppContext(), config);
    }

    public static void sendVisitorData(Map<String, String> attributes) {
        if (isChatInitialised()) {
            ChatSdk.setVisitorAttributes(BrirenixApplication.getAppContext(), attributes, getChatAccountId(), false);
        }
    }

    public static void registerPushToken() {
        if (isChatInitialised()) {
            // Sends the token from MyFirebaseMessagingService with the package name and account
            // id. Before a successful initialisation the call is skipped and is not retried here.
            AppLogger.logDebug(logTag, String.format("Registering for notifications with token: %s", MyFirebaseMessagingService.getPushToken()));
            ChatSdk.registerPushToken(getChatAccountId(), BrirenixApplication.getAppContext().getPackageName(), MyFirebaseMessagingService.getPushToken());
        }
    }

    private static String getChatAccountId() {
        if (BrirenixApplication.isReleaseBuild()) {
            return "PROD_CHAT_ACCOUNT_ID";
        } else {
            return "TEST_CHAT_ACCOUNT_ID";
        }
    }

    /**
     * Any stored value other than "TRUE", including an unset or failed flag, counts as not
     * initialised.
     */
    public static boolean isChatInitialised() {
        return PreferencesHelper.getString2(initialisedFlagKey).equals("TRUE");
    }

    public static boolean isAlertsOptedIn() {
        return "TRUE".equals(PreferencesHelper.getString2("OPT_IN_TO_ALERTS"));
    }

    public static void setAlertsOptedIn(boolean optIn) {
        PreferencesHelper.putString("OPT_IN_TO_ALERTS", optIn ? "TRUE" : "FALSE");
    }

}
