/*
 * Exposes the chat messaging operations on top of a set of managers built in initComponents: the
 * conversation, dialog and message stores, the account registry, the brand session, push and
 * typing controllers, and an offline-aware MessageSender. Startup runs through initSdk, which
 * waits for App initialization and then calls initialize; the manager fields stay null until that
 * has happened. Most public calls first check state (socket open or offline mode, an active
 * conversation, an open dialog) and then start command objects or asynchronous queries whose
 * onResult callbacks continue the work. File uploads and downloads go either to
 * BackgroundActionsService as Intents or straight to backgroundTasks, depending on the useService
 * flag. Per-brand flags and metadata are stored through PreferenceManager.
 */
package messaging;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.chat.resources.BoolResources;
import app.chat.resources.IntResources;
import app.chat.resources.StringResources;
import app.config2.RuntimeConfig;
import app.preview.LocalBroadcast;
import app.preview.MessageFactory;
import app.preview.OutgoingMessage;
import app.preview.UiState;
import app.preview.Version;
import app.task.SubscriptionManager;
import app.update.GenerateTokenRequest;
import app.welcome.WelcomeMessageRepository;

import brand.AccountsController;
import brand.BrandSessionController;
import brand.BrandSettings;
import brand.PushController;

import branding.BrandingProvider;

import chat.commands.ChangeConversationTTRCommand;
import chat.commands.CloseConversationCommand;
import chat.commands.CloseDialogCommand;
import chat.commands.ConsumerFormSendFileCommand;
import chat.commands.DeliveryStatusUpdateCommand;
import chat.commands.FetchMessagesCommand;
import chat.commands.ResendFormSubmissionCommand;
import chat.commands.ResendMessageCommand;
import chat.commands.ResendUrlMessageCommand;
import chat.commands.SendDialogCommand;
import chat.commands.SendGenUploadTokenCommand;
import chat.commands.SendMessageCommand;
import chat.commands.SendMessageWithMetadataCommand;

import com.liveperson.messaging.background.BackgroundActionsService;

import core.App;
import core.AuthenticationParams;
import core.Callback2;
import core.ChatParams;
import core.CoreStrings;

import engagement.EngagementManager;

import entrypoints.EntryPointsData;

import errors.ErrorCode;

import files.FileType;
import files.FileTypeGroups;

import identities.ConsumerIdentity;

import initialization.InitCallback;

import java.util.ArrayList;

import listeners.ChatInitCallback;

import log.LogTag;
import log.Logger;

import metadata.MessageMetadata;

import model.AgentDetails;
import model.AmsConversations;
import model.AmsDialogs;
import model.AmsMessages;
import model.AmsUsers;
import model.BrandAccount;
import model.ChatMessage;
import model.Conversation;
import model.ConversationFiles;
import model.ConversationsFetcher;
import model.Dialog;
import model.EngagementDetails;
import model.InvitationState;
import model.TypingController;

import network.ResponseHandlerRegistry;

import notifications.NotificationController;

import offlinestore.MessageSender;
import offlinestore.OfflineMessagingController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.ConsumerManager;
import prefs.PreferenceManager;

import results.EngagementCallback;
import results.EngagementResult;

import security.EncryptionHelper;

import session.ConversationParams;
import session.SessionState;

import survey.SurveyData;

import tasks.AcknowledgedConversations;
import tasks.MarkMessagesReadTask;
import tasks.SubmitCustomerInfoTask;

import threads.UiThread;

import types.ConversationEvent;
import types.ConversationStatus;
import types.DialogStatus;
import types.DialogType;
import types.TTRType;

import util.VersionUtils;

/**
 * Public API of the messaging module: session, conversations, dialogs and messages.
 */

public class MessagingManager implements ResponseFactory {

    /** The AmsConversations API object */
    public AmsConversations dialogsManager;
    /**
     * messagesManager holds the AmsDialogs instance; active-dialog lookups, dialog closing and the
     * survey dialog command all go through it.
     */
    public AmsDialogs messagesManager;
    /** The AmsMessages API object */
    public AmsMessages conversationManager;
    /**
     * Built from brandPreferences in initComponents. It supplies the per-brand connection info
     * given to every command here and keeps the auth params that initBrand stores.
     */
    public AccountsController accountRegistry;
    public TypingController typingManager;
    private ChatParams conversationViewParams;
    public AmsUsers fileManager;
    public PushController pushHandler;

    public BrandSessionController brandSession;
    /**
     * Receives AgentDetails from updateEngagement, including null when there are no engagement
     * details.
     */
    public MainThreadDispatcher dialogInfoStore = new MainThreadDispatcher();
    private String appDisplayName;
    private String appPackageName;

    /**
     * Built lazily by getConsumerManager and then shared by every brand. loadStringResources
     * resets it to null, so the next call rebuilds it with fresh app name and package strings.
     */
    private MessageFactory consumerManager;
    private BrandSettings brandPreferences;
    private final String clearHistoryKey = "KEY_DID_CLEAR_HISTORY";

    /**
     * Set from InitParams.getBrandId in initialize; stays null if initialization never ran with
     * params.
     */
    private String accountId;
    private SubscriptionManager engagementManager;
    /**
     * Holds the WelcomeMessageRepository created for this manager; MessageSender is built with the
     * same instance.
     */
    private WelcomeMessageRepository connectionManager;
    /**
     * Created in initComponents with this manager and the context. The upload, download, old-file
     * cleanup and in-progress-id paths use it whenever useService is false.
     */
    private com.liveperson.messaging.background.d_2 backgroundTasks;
    private MessageSender messageSender;
    /**
     * Holds the configured maxImageFiles integer. videoFileType and documentFileType hold the
     * video and document counterparts, and removeOlderFiles passes each one with its file-type
     * group.
     */
    private int photoFileType;
    private int videoFileType;
    private UiState uiState;
    /**
     * Only set through setPaused; nothing in this class reads it besides isPaused.
     */
    private boolean paused;
    /**
     * Read once from RuntimeConfig in initComponents. True routes file actions through
     * BackgroundActionsService Intents; false calls backgroundTasks directly.
     */
    private boolean useService;
    private int documentFileType;
    /**
     * Read once from the featureFlag config in initComponents and exposed by isFeatureEnabled.
     */
    private boolean featureEnabled;


    /**
     * Always the application context of App.instance, so the Intents and Toasts built from it are
     * not tied to an Activity.
     */
    public Context getContext() {
        return App.instance.getApplicationContext();
    }

    /**
     * A survey dialog is sent only when checkConnectionAndDialog returns null. Otherwise its
     * reason (NO_NETWORK or NOT_ACTIVE) is returned and no command is issued. A null return means
     * the SendDialogCommand was started, not that it completed.
     */
    @Override
    public SurveyUnavailableReason createResponse(String brandId, String conversationId, SurveyData surveyData) {
        SurveyUnavailableReason reason = checkConnectionAndDialog(brandId, conversationId);

        if (reason != null) {
            return reason;
        }

        new SendDialogCommand(messagesManager, accountRegistry.getConnectionInfo(conversationId), surveyData).execute();
        return null;
    }

    public MessagingManager() {
    }

    private PendingIntent pendingIntent = null;
    private Notification.Builder downloadNotification = null;
    private Notification.Builder photoNotification = null;

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public Notification.Builder getDownloadNotification() {
        return downloadNotification;
    }

    public Notification.Builder getPhotoNotification() {
        return photoNotification;
    }

    /**
     * Ask the SDK to start uploading the given photo
     */
    public void uploadPhoto(FileType fileType, String brandId, String dialogId, String path, String caption, boolean isFromCamera) {
        Context context = getContext();
        // With useService the request is packed into Intent extras for BackgroundActionsService;
        // otherwise backgroundTasks gets the same values in the same order plus a callback.
        // FileType travels as its ordinal because Intent extras carry primitives, so whoever reads
        // the extra must map it back using the same enum order.
        if (useService) {
            Logger.logger.debug("Messaging", "startUploadPhoto: uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            // This upload request uses action type 1. downloadPhoto sends 2 and resendImageMessage
            // sends 3 under the same extra key.
            intent.putExtra("extra_action_type", 1);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", dialogId);
            intent.putExtra("service_extra_file_uri", path);
            intent.putExtra("service_extra_file_caption", caption);
            intent.putExtra("service_extra_image_from_camera", isFromCamera);
            context.startService(intent);
        } else {
            Logger.logger.debug("Messaging", "startUploadPhoto: uploading photo without a service");
            backgroundTasks.q0(fileType, brandId, dialogId, path, caption, isFromCamera, new com.liveperson.messaging.background.d_2.i_2() {
                // On failure the error is logged, then the Toast is posted to the main handler. A
                // Toast must be shown from a Looper thread, and nothing here fixes which thread
                // this callback runs on.
                @Override
                public void b(Throwable throwable) {
                    Logger.logger.error("Messaging", "onFailedUpload! ", throwable);
                    App.instance.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = getContext();
                            Toast.makeText(context, StringResources.uploadFailed, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // A finished upload is only logged; no UI feedback is given.
                @Override
                public void a() {
                    Logger.logger.debug("Messaging", "onDoneUpload!");
                }
            });
        }
    }

    /**
     * Re-uploads a stored file for resendMessageContent, passing the message's correlationId,
     * original timestamp and file row id along with its URI. The branch order is the reverse of
     * uploadPhoto: the direct path comes first, when useService is false.
     */
    private void resendImageMessage(final FileType fileType, final String brandId, final String dialogId, final String correlationId, final String fileUri, final long originalMessageTime, final long fileRowId) {
        Context context = getContext();
        if (!useService) {
            Logger.logger.debug("Messaging", "reSendImageMessage: re-uploading photo without a service");
            backgroundTasks.a0(fileType, brandId, dialogId, fileUri, correlationId, originalMessageTime, fileRowId,
                    new com.liveperson.messaging.background.d_2.i_2() {
                        @Override
                        public void b(Throwable throwable) {
                            // On failure, MessageSender is told on the UI thread that the upload
                            // for this brand and correlationId failed, and the error is logged
                            // after the post is queued. retryUpload's second parameter is named
                            // dialogId but receives the correlationId.
                            UiThread.run(new Runnable() {
                                @Override
                                public void run() {
                                    retryUpload(brandId, correlationId);
                                }
                            });
                            Logger.logger.error("Messaging", "onFailedUpload! ", throwable);
                        }

                        private void retryUpload(String brandId, String dialogId) {
                            MessagingManager.this.getMessageSender().onUploadFailed(brandId, dialogId);
                        }

                        @Override
                        public void a() {
                            Logger.logger.debug("Messaging", "onDoneUpload!");
                        }
                    });
        } else {
            Logger.logger.debug("Messaging", "reSendImageMessage: re-uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            // Action type 3 carries the file URI under service_extra_message and the correlationId
            // under service_extra_event_id, unlike the upload request, which uses
            // service_extra_file_uri.
            intent.putExtra("extra_action_type", 3);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", dialogId);
            intent.putExtra("service_extra_message", fileUri);
            intent.putExtra("service_extra_event_id", correlationId);
            intent.putExtra("extra_original_message_time", originalMessageTime);
            intent.putExtra("service_extra_file_row_id", fileRowId);
            context.startService(intent);
        }
    }

    /**
     * This method downloads a photo
     */
    public void downloadPhoto(final FileType fileType, final String brandId, final String dialogId, final String fileUri, final long paramLong1, final long paramLong2, final String correlationId) {
        Context context = getContext();

        // Mirrors uploadPhoto with action type 2. paramLong1 is sent as the message row id,
        // paramLong2 as the file row id, and correlationId goes under extra_conversation_id; the
        // direct path passes them to backgroundTasks in the order the method received them.
        if (useService) {
            Logger.logger.debug("Messaging", "startUploadPhoto: uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            intent.putExtra("extra_action_type", 2);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", dialogId);
            intent.putExtra("service_extra_file_uri", fileUri);
            intent.putExtra("service_extra_file_row_id", paramLong2);
            intent.putExtra("service_extra_message_row_id", paramLong1);
            intent.putExtra("extra_conversation_id", correlationId);
            context.startService(intent);
        } else {
            backgroundTasks.L(fileType, brandId, dialogId, fileUri, paramLong1, paramLong2, correlationId, new com.liveperson.messaging.background.d_2.h_2() {
                // Download failures are logged and shown with the downloadFailed Toast, posted to
                // the main handler for the same Looper reason as uploads.
                @Override
                public void a(Throwable throwable) {
                    Logger.logger.error("Messaging", "onFailedDownload! ", throwable);
                    App.instance.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = getContext();
                            Toast.makeText(context, StringResources.downloadFailed, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void b() {
                    Logger.logger.debug("Messaging", "onDoneDownload!");
                }
            });
        }
    }

    /**
     * Refreshes the SDK data.
     */
    public void refreshSdk() {
        App.instance.refresh();
    }

    /**
     * Generate an upload token for the form of the given invitation.
     */
    public void generateUploadToken(String fileType, final String brandId, final String invitationId) {
        // Token generation needs the id of the active dialog. Without an active dialog, the form
        // named by invitationId is set to ERROR, its message state is updated, and no request is
        // sent.
        final Dialog cObj = messagesManager.getActiveDialog();
        if (cObj == null) {
            Logger.logger.reportError("Messaging", ErrorCode.ERR_0000006E, "Failed to generate upload token, there's no active dialog!");
            ConversationSdkManager.getInstance().getManager().conversationManager.formsManager.getForm(invitationId).setStatus(InvitationState.InvitationStatus.ERROR);
            ConversationSdkManager.getInstance().getManager().conversationManager.updateFormMessageState(ConversationSdkManager.getInstance().getManager().conversationManager.formsManager.getForm(invitationId), ConversationEvent.ERROR);
            return;
        }

        final String dialogId = cObj.getDialogId();
        // The command gets the brand's connection info, the requested file type, the dialog id and
        // the invitation id. Its callback either marks the form as failed or stores the token.
        SendGenUploadTokenCommand command = new SendGenUploadTokenCommand(accountRegistry.getConnectionInfo(brandId), fileType, dialogId, invitationId, new Callback2<Object, Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                Logger.logger.warnException("Messaging", "an error during generating OTK", throwable);
                ConversationSdkManager.getInstance().getManager().conversationManager.formsManager.getForm(invitationId).setStatus(InvitationState.InvitationStatus.ERROR);
                ConversationSdkManager.getInstance().getManager().conversationManager.updateFormMessageState(ConversationSdkManager.getInstance().getManager().conversationManager.formsManager.getForm(invitationId), ConversationEvent.ERROR);
            }

            @Override
            public void onSuccess(Object o) {
                // The success result arrives as Object and is cast to the token response body.
                // Token and path go to formsManager first; the form is read back afterwards to
                // build the broadcast.
                GenerateTokenRequest.Response.Body otkGenerateTokenGet = (GenerateTokenRequest.Response.Body) o;
                conversationManager.formsManager.onTokenGenerated(invitationId, otkGenerateTokenGet.token, otkGenerateTokenGet.path);


                InvitationState invitationState = MessagingManager.this.conversationManager.formsManager.getForm(invitationId);
                // If the form is gone by the time the response arrives, the flow ends quietly with
                // a debug log.
                if (invitationState == null) {
                    Logger.logger.debug("Messaging", "no form was found ");
                    return;
                }
                String url = invitationState.getUrl();
                Logger.logger.debug("Messaging", "url = " + Logger.logger.mask(url));
                // The Bundle carries url, invitation_id and form_title under those exact keys for
                // listeners of BROADCAST_UPDATE_FORM_URL; the log line masks each value.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("invitation_id", invitationId);
                bundle.putString("form_title", invitationState.getFormTitle());
                Logger.logger.debug("Messaging", "Sending PCI update invitationId = " + Logger.logger.mask(invitationId) + " form title : " + Logger.logger.mask(invitationState.getFormTitle()));
                LocalBroadcast.send("BROADCAST_UPDATE_FORM_URL", bundle);

            }
        });
        command.execute();
    }

    public void removeOlderFiles(String brandId) {
        Logger.logger.debug("Messaging", "removeMultipleOlderFiles without service");
        // Makes three calls, one per file-type group, each with its configured count from
        // RuntimeConfig. This path always calls backgroundTasks directly, whatever useService
        // says.
        backgroundTasks.d0(brandId, photoFileType, FileTypeGroups.images());
        backgroundTasks.d0(brandId, videoFileType, FileTypeGroups.videos());
        backgroundTasks.d0(brandId, documentFileType, FileTypeGroups.documents());
    }

    /**
     * Checks run in a fixed order. First, a closed or unknown dialog blocks the resend unless
     * dialogId equals "TEMP_DIALOG". Next, masked message types need forceResend. Last, an enabled
     * but disconnected MessageSender holds the resend back unless it is forced. The return is a
     * string resource id for the first two refusals and -1 in every other case, including when the
     * resend was scheduled. Example: a masked image on an open dialog with forceResend false
     * returns resendMaskedMessage without querying anything.
     */
    public int resendMessage(String correlationId, String dialogId, long fileString, ChatMessage.MessageType isSecretLinkSupported, boolean forceResend) {
        if (isDialogClosed(dialogId) && !"TEMP_DIALOG".equals(dialogId)) {
            Logger.logger.info("Messaging", "Resend message- conversation does not exists or closed.");
            return StringResources.resendConversationClosed;
        }
        if (ChatMessage.MessageType.isMasked(isSecretLinkSupported) && !forceResend) {
            Logger.logger.info("Messaging", "Resend message- message is masked, resend is not available.");
            return StringResources.resendMaskedMessage;
        }
        // A null messageSender skips the offline check entirely.
        if (messageSender != null) {
            if (messageSender.isEnabled() && !messageSender.isConnected() && !forceResend) {
                return -1;
            }
        }

        // The stored message is looked up asynchronously by correlationId; the actual resend
        // happens in resendMessageContent when the query returns.
        conversationManager.queryMessageByEventId(correlationId).onResult((ChatMessage r) -> {
            resendMessageContent(dialogId, isSecretLinkSupported, correlationId, fileString, r);
        }).execute();

        return -1;
    }

    public String getInProgressUploadIds() {
        // Always answered directly by backgroundTasks, even when useService is true.
        Logger.logger.debug("Messaging", "getInProgressUploadMessageRowIdsString: direct call (no service)");
        return backgroundTasks.N();

    }

    public void sendNonTypingBroadcast() {
        // Listeners of agent_typing receive is_typing set to false; both dialog-closing paths send
        // this only after a successful close.
        Bundle intent = new Bundle();
        intent.putBoolean("is_typing", false);
        LocalBroadcast.send("agent_typing", intent);
        Logger.logger.debug("Messaging", "Sent broadcast non-typing after closing dialog successfully");
    }

    MessageFactory getConsumerManager(String brandId) {
        // Built once, from the first brand whose account exists; that account's secure flag then
        // applies to calls for other brands until loadStringResources clears the cache. When the
        // brand has no account it returns null and caches nothing.
        if (consumerManager == null) {
            BrandAccount initAccountInfo = accountRegistry.getAccount(brandId);
            if (initAccountInfo == null) {
                Logger.logger.info("Messaging", "Missing account for a consumer. SDK may not be initialized for brandId: " + brandId);
                return null;
            }

            boolean isSecure = initAccountInfo.isSecure();
            consumerManager = new MessageFactory(isSecure, appDisplayName, appPackageName);
        }
        return consumerManager;
    }

    public OutgoingMessage createMessage(String brandId, String message) {
        MessageFactory factory = getConsumerManager(brandId);
        // Without a factory the raw message is wrapped directly, passed as the first two arguments
        // with false and null, so callers always get a non-null OutgoingMessage.
        return factory == null ? new OutgoingMessage(message, message, false, null) : factory.create(message, true);
    }

    public void sendMessage(String brandId, final String conversationId, String message, final MessageMetadata listener) {
        // The OutgoingMessage is built on the calling thread; only the send is posted to the UI
        // thread, where sendTextMessage drops it if its text is empty.
        final OutgoingMessage result = getConsumerManager(conversationId).create(message, true);
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                sendTextMessage(result, brandId, conversationId, listener);
            }

        });
    }

    /**
     * Allows sending a message with extra meta-data associated with the message
     */
    public void sendMessageWithMeta(String brandId, final String conversationId, String message, String metaData, String externalMetadata, final String sdeName,
                                    final String originatorId, final String personalityType) {
        // Same split as sendMessage, with the metadata strings passed unchanged to
        // SendMessageWithMetadataCommand; this path has no empty-text check.
        final OutgoingMessage result = getConsumerManager(conversationId).create(message, true);
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                sendMessageWithExtras(brandId, conversationId, result, metaData, externalMetadata, sdeName, originatorId, personalityType);
            }
        });
    }


    private void sendTextMessage(OutgoingMessage result, String brandId, String conversationId, MessageMetadata listener) {
        // A null message or empty text is dropped with an info log, and no listener callback is
        // made for it.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            Logger.logger.info("Messaging", "cannot send empty message");
            return;
        }

        new SendMessageCommand(this, brandId, conversationId, result, listener).execute();
    }

    public void onConversationDestroyed(String brandId) {
        // Release happens on the app-wide consumer manager; brandId does not take part in choosing
        // it.
        ConsumerManager brandHandler = App.instance.getConsumerManager();
        if (brandHandler != null) {
            brandHandler.release();
        } else {
            Logger.logger.warn("Messaging", "onConversationDestroyed: Consumer manager is not initialized");
        }
    }

    /**
     * Requests a new engagement when conversation view params with campaign info are set.
     */
    public void refreshEngagement() {
        // Does nothing unless view params exist and carry campaign info; only then is an
        // engagement fetch started.
        if (conversationViewParams != null && conversationViewParams.getCampaignInfo() != null) {
            getNewEngagement();
        }
    }

    /**
     * Requests a new engagement.
     */
    private void getNewEngagement() {
        EngagementManager engagementApi = EngagementManager.instance;
        EntryPointsData engData = engagementApi.getState().getEngagementData();
        ArrayList emptyList = new ArrayList<>();
        // With no stored engagement data, the fetch runs with an empty entry-point list rather
        // than null.
        ArrayList entryPoints = engData != null ? engData.getEntryPoints() : emptyList;

        // The result is ignored and only a non-null exception is logged, so callers learn nothing
        // of success or failure.
        engagementApi.fetchEngagement(getContext(), entryPoints, new ConsumerIdentity(), null, new EngagementCallback() {
            @Override
            public void onComplete(EngagementResult result, Exception exception) {
                if (exception != null) {
                    Logger.logger.warn("Messaging", "getNewEngagement: onError " + result + " " + exception.getMessage());
                }
            }
        });
    }

    public void connect(String brandId, ConversationParams lpParams, ChatParams chatParams) {
        connectToBrand(brandId, lpParams, chatParams, false);
    }

    /**
     * initBrand must run first, so the registry holds the brand and its auth params before the
     * session connects; isSticky is passed to the session unchanged.
     */
    public void connectToBrand(String brandId, ConversationParams lpParams, ChatParams chatParams, boolean isSticky) {
        // Set brand data in registry
        initBrand(brandId, lpParams, chatParams);

        // Start session
        Logger.logger.debug("Messaging", "Connecting to brand " + brandId);
        brandSession.connect(brandId, isSticky);
    }

    public void reconnect(String brandId, ConversationParams lpParams) {
        Logger.logger.debug("Messaging",
                "reconnect: set a new authentication key for brand with lpAuthenticationParams of type " + lpParams.getAuthType());
        // Passing null chat params keeps the current conversation view params, because initBrand
        // replaces them only when they are non-null.
        connectToBrand(brandId, lpParams, null, false);
    }

    public ChatParams getConversationViewParams() {
        return conversationViewParams;
    }

    /**
     * Sets the {@link ChatParams} of the current conversation.
     *
     * @param chatParams the {@link ChatParams} of current conversation
     */
    public void setConversationViewParams(ChatParams chatParams) {
        Logger.logger.debug("Messaging", "Setting conversation view params : " + chatParams);
        conversationViewParams = chatParams;
    }

    public String getAccountId() {
        return accountId;
    }

    public SubscriptionManager getEngagementManager() {
        return engagementManager;
    }

    public void fetchDialogInfo(String brandId, Callback2<AgentDetails, Exception> listener) {
        // The active dialog is queried asynchronously, and handleDialogInfo completes the listener
        // from its result.
        messagesManager.queryActiveDialog(brandId).onResult((cObj) -> handleDialogInfo(listener, cObj)).execute();
    }

    /**
     * Every branch ends in one onSuccess call, and onError is never called from here. The call
     * gets null when there is no dialog, no application context, no assigned agent, or a closed
     * dialog with the flag off. Agent details are looked up only when the fetchAgentDetails flag
     * is on or the dialog is open. Example: a closed dialog with an agent and the flag off yields
     * null.
     */
    private void handleDialogInfo(Callback2<AgentDetails, Exception> listener, Dialog cObj) {
        if (cObj != null) {

            if (App.instance.getApplicationContext() == null) {
                listener.onSuccess(null);
                return;
            }

            if (RuntimeConfig.getBoolean(BoolResources.fetchAgentDetails) || cObj.isOpen()) {

                final String agentId = cObj.getAssignedAgentId();
                if (TextUtils.isEmpty(agentId)) {
                    listener.onSuccess(null);
                    return;
                } else {
                    // The profile query is asynchronous; convertDialogInfo completes the listener
                    // when it returns.
                    fileManager.queryUserProfile(agentId).onResult((details) -> convertDialogInfo(agentId, listener, details)).execute();
                }
            } else {
                listener.onSuccess(null);
            }
        } else {
            listener.onSuccess(null);
        }
    }

    /**
     * Copies the profile fields into a new AgentDetails, taking agentId from the dialog rather
     * than the profile; a missing profile yields null.
     */
    private static void convertDialogInfo(String agentId, Callback2<AgentDetails, Exception> listener, EngagementDetails details) {
        if (details != null) {
            AgentDetails agentDetails = new AgentDetails();
            agentDetails.firstName = details.getFirstName();
            agentDetails.lastName = details.getLastName();
            agentDetails.avatarUrl = details.getAvatarUrl();
            agentDetails.employeeId = details.getEmployeeId();
            agentDetails.nickname = details.getNickname();
            agentDetails.agentId = agentId;
            listener.onSuccess(agentDetails);
        } else {
            listener.onSuccess(null);
        }
    }

    /**
     * In order: adds the brand, stores its auth params, replaces the view params only when
     * chatParams is non-null, then registers the brand with the session. connectToBrand and
     * moveToForeground rely on this running before they touch the session.
     */
    private void initBrand(String brandId, ConversationParams lpParams, ChatParams chatParams) {
        Logger.logger.debug("Messaging", "Init brand " + brandId);

        accountRegistry.addBrand(brandId);
        accountRegistry.setAuthParams(brandId, lpParams);

        //update the conversation view params
        if (chatParams != null) {
            setConversationViewParams(chatParams);
        }
        brandSession.registerBrand(brandId);
    }

    /**
     * Runs once App initialization succeeds. The stored SDK version is read before any component
     * is created, so cleanupOldEncryption compares against the previous run's value. Brand
     * settings must exist before initComponents hands them to AccountsController. The cleanup uses
     * fileManager, so it follows initComponents. The session start and the response handler
     * registration come last.
     */
    private void initialize(Context context, InitParams lpParams) {
        Logger.logger.debug("Messaging", "Initializing...");

        if (lpParams != null) {
            accountId = lpParams.getBrandId();
        }

        String lastSdkVersion = PreferenceManager.getInstance().getStringValue("SDK_VERSION_PREFERENCE_KEY",
                            "appLevelPreferences", lpParams.getAppId());

        initAccountData(lpParams);

        initComponents(context);

        cleanupOldEncryption(lastSdkVersion, lpParams.getBrandId());

        brandSession.start();

        registerBackgroundListener();
    }

    private void registerBackgroundListener() {
        // A GeneralMessagingResponseHandler holding this manager is added to the shared registry
        // as its general handler.
        ResponseHandlerRegistry handler = ResponseHandlerRegistry.getInstance();
        handler.registerGeneralHandler(new GeneralMessagingResponseHandler(this));
    }

    /**
     * Order matters here. The brand session and stores take this instance, AccountsController
     * needs brandPreferences from initAccountData, and useService is read before backgroundTasks
     * is built. MessageSender comes last because it takes the repositories of all three stores
     * plus connectionManager.
     */
    private void initComponents(Context context) {
        brandSession = new BrandSessionController(this);
        accountRegistry = new AccountsController(brandPreferences);
        conversationManager = new AmsMessages(this);
        dialogsManager = new AmsConversations(this);
        messagesManager = new AmsDialogs(this);
        fileManager = new AmsUsers();
        typingManager = new TypingController();
        pushHandler = new PushController(this);


        useService = RuntimeConfig.getBoolean(BoolResources.useBackgroundService);

        backgroundTasks = new com.liveperson.messaging.background.d_2(this, context);

        featureEnabled = RuntimeConfig.getBoolean(BoolResources.featureFlag);

        engagementManager = new SubscriptionManager();


        // These three counts come from RuntimeConfig integer resources, and only removeOlderFiles
        // uses them.
        photoFileType = RuntimeConfig.getInteger(IntResources.maxImageFiles);
        videoFileType = RuntimeConfig.getInteger(IntResources.maxVideoFiles);
        documentFileType = RuntimeConfig.getInteger(IntResources.maxDocumentFiles);
        uiState = new UiState();
        connectionManager = WelcomeMessageRepository.create(this);
        OfflineMessagingController messageProducer = new OfflineMessagingController(this);
        messageSender = new MessageSender(messageProducer, dialogsManager.getRepository(),
                messagesManager.getRepository(), conversationManager.getRepository(), connectionManager);
    }

    /**
     * Given params always replace the settings. With null params, existing settings are kept, and
     * a default object is made only if none exists.
     */
    private void initAccountData(InitParams lpParams) {
        // Add default account data
        if (lpParams != null) {
            brandPreferences = new BrandSettings(lpParams.getAccountSettings(), lpParams.getAppId());
        } else if (brandPreferences == null) {
            brandPreferences = new BrandSettings();
        }
    }

    /**
     * Tears down in sequence. The session logs out, the stores are shut down and their caches
     * cleared, then the brand's files and typed-text preference are removed. previousBrandId is
     * marked read, the brand message data is cleared, app-wide state is cleared, and the user data
     * for sdkVersion is cleared last.
     */
    public void logoutCleanup(String brandId, String previousBrandId, String sdkVersion) {
        brandSession.logout(brandId);

        conversationManager.shutdown();

        messagesManager.shutdown();
        messagesManager.clearCache();

        dialogsManager.shutdown();
        dialogsManager.clearCache();

        fileManager.clearCache();

        ConversationFiles.clear(brandId);

        PreferenceManager.getInstance().remove("KEY_TYPED_TEXT", brandId);

        // previousBrandId is passed in the conversationId position of markMessagesRead.
        markMessagesRead(brandId, previousBrandId);

        conversationManager.clearBrandData(brandId);

        App.instance.clearAll();

        fileManager.clearUserData(brandId, sdkVersion);
    }

    public void onServiceStarted(String brandId) {
        Logger.logger.debug("Messaging", "serviceStarted: brandId = " + brandId);
        brandSession.onServiceStarted(brandId);
    }

    public void onServiceStopped(String brandId) {
        Logger.logger.debug("Messaging", "serviceStopped: brandId = " + brandId);
        brandSession.onServiceStopped(brandId);

    }

    /**
     * Stored values are encrypted with Version.VERSION_1; a missing key returns null without
     * decrypting.
     */
    public String getWelcomeMessageMetadata(String brandId) {
        String encodedMetatdata = PreferenceManager.getInstance().getStringValue("KEY_WELCOME_MESSAGE_METADATA", brandId, null);

        if (encodedMetatdata != null) {
            return EncryptionHelper.decrypt(Version.VERSION_1, encodedMetatdata);
        }

        return null;
    }

    public void setWelcomeMessageMetadata(String metaData, String brandId) {
        String encodedMetatdata = null;

        // A null value skips encryption and is passed to setStringValue as null for the brand's
        // key.
        if (metaData != null) {
            encodedMetatdata = EncryptionHelper.encrypt(Version.VERSION_1, metaData);
        }

        PreferenceManager.getInstance().setStringValue("KEY_WELCOME_MESSAGE_METADATA", brandId, encodedMetatdata);
    }

    /**
     * Caches the app name and package for new MessageFactory instances and drops the current
     * factory, so the next getConsumerManager call rebuilds it with these strings.
     */
    public void loadStringResources(Context context) {
        appDisplayName = context.getString(CoreStrings.appName);
        appPackageName = context.getString(CoreStrings.appPackage);
        consumerManager = null;
    }

    /**
     * Unknown ids count as closed, and so does a null dialogsManager, as before initComponents has
     * run.
     */
    public boolean isConversationClosed(String conversationId) {
        /* in some cases we get a null dialogsManager instance*/
        if (dialogsManager == null) {
            Logger.logger.info("Messaging", "amsConversations is null when checking conversation state. Return true by default.");
            return true;
        }

        Conversation cObj = dialogsManager.getConversationById(conversationId);
        return cObj == null || cObj.getStatus() == ConversationStatus.CLOSE;
    }

    /**
     * Treats an unknown dialog id the same as a closed one; the debug log tells the two apart by
     * printing null or the status.
     */
    public boolean isDialogClosed(String dialogId) {
        Dialog cObj = messagesManager.getDialogById(dialogId);
        boolean dialogClosed = cObj == null || cObj.getStatus() == DialogStatus.CLOSE;
        if (dialogClosed) {
            Logger.logger.debug("Messaging", "isDialogClosed - dialog (dialogId = " + dialogId + ") does not exists or closed." +
                    " (dialog = " + ((cObj == null) ? "null" : cObj.getStatus()) + ")");
        }
        return dialogClosed;
    }

    /**
     * Changes the state of the form's message only when the form exists and its dialog is found
     * and not closed. The form's event id is the single entry in the list passed to
     * updateMessagesState.
     */
    public void sendPciUpdate(String invitationId, String dialogId, ChatMessage.MessageType type, ChatMessage.MessageState state) {
        InvitationState invitationState = conversationManager.formsManager.getForm(invitationId);

        if (invitationState == null) {
            Logger.logger.info("Messaging", "pci update message- form does not exists or closed.");
            return;
        }

        Dialog dialog = messagesManager.getDialogById(dialogId);

        if (dialog == null || dialog.getStatus() == DialogStatus.CLOSE) {
            Logger.logger.info("Messaging", "pci update message- dialog does not exists or closed.");
            return;
        }

        final ArrayList<String> eventList = new ArrayList<>();
        eventList.add(invitationState.getEventId());
        Logger.logger.info("Messaging", "pci update message- with eventID " + invitationState.getEventId() + " to state: " + state);
        conversationManager.updateMessagesState(eventList, state);
    }

    public void markMessagesRead(String brandId, String conversationId) {
        new MarkMessagesReadTask(this, brandId, conversationId).execute();
    }

    public BrandingProvider getBrandHelper() {
        return App.instance.getBrandingProvider();
    }

    public void fetchMessages(String dialogId, String conversationId, int limit, int offset) {
        // The first argument, named dialogId here, selects the connection info.
        new FetchMessagesCommand(accountRegistry.getConnectionInfo(dialogId), conversationId, limit, offset).execute();
    }


    /**
     * The stored message text is parsed as JSON to recover invitationId. A parse failure, a
     * missing key (getString throws JSONException) and an empty id are each reported and end the
     * resend.
     */
    private void resendSecureForm(String correlationId, String fileUri) {
        String invitationId;

        try {
            JSONObject messageJson = new JSONObject(fileUri);
            invitationId = messageJson.getString("invitationId");
        } catch (JSONException e) {
            Logger.logger.reportException("Messaging", ErrorCode.ERR_00000070, "Failed to parse message JSON while re-sending Secure Form.", e);
            return;
        }

        if (TextUtils.isEmpty(invitationId)) {
            Logger.logger.reportError("Messaging", ErrorCode.ERR_00000071, "invitationID was null while re-sending Secure Form.");
            return;
        }

        resendFormSubmission(invitationId, correlationId);
    }

    /**
     * Rebuilds the submission JSON from the stored form, removes the old submission entry, and
     * sends it again. The title is added after setPayload, so payload and display payload differ:
     * the payload is {submissionId, invitationId} and the display payload adds formTitle. A null
     * message sets the form and its message to ERROR. With a correlationId the existing message is
     * resent; with none, as from resendFormByInvitation, ConsumerFormSendFileCommand is used.
     */
    private void resendFormSubmission(String invitationId, String correlationId) {
        InvitationState invitationState = conversationManager.formsManager.getForm(invitationId);

        if (invitationState == null) {
            Logger.logger.reportError("Messaging", ErrorCode.ERR_0000006F, "Failed to re-send form ID " + invitationId + " : form not found in FormsManager.");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("submissionId", invitationState.getSubmissionId());
            json.put("invitationId", invitationState.getInvitationId());

            // The submission is removed before the message is created, so it stays removed even if
            // creation below fails.
            conversationManager.formsManager.removeSubmission(invitationState.getInvitationId(), invitationState.getSubmissionId());

            OutgoingMessage lpMessage = getConsumerManager(messagesManager.getDialogById(invitationState.getDialogId()).getBrandId()).create(json.toString(), false);

            if (lpMessage == null) {
                invitationState.setStatus(InvitationState.InvitationStatus.ERROR);
                sendPciUpdate(invitationState.getInvitationId(), invitationState.getDialogId(), ChatMessage.MessageType.AGENT_FORM, ChatMessage.MessageState.ERROR);
                return;
            }

            lpMessage.setPayload(json.toString());
            json.put("formTitle", invitationState.getFormTitle());
            lpMessage.setDisplayPayload(json.toString());

            if (!TextUtils.isEmpty(correlationId)) {
                new ResendFormSubmissionCommand(invitationState, correlationId, lpMessage, this).execute();
            } else {
                new ConsumerFormSendFileCommand(invitationState, lpMessage, this).execute();
            }

            // SUBMITTED is reported as soon as a command has been started, not when it completes.
            sendPciUpdate(invitationState.getInvitationId(), invitationState.getDialogId(), ChatMessage.MessageType.AGENT_FORM, ChatMessage.MessageState.SUBMITTED);
        } catch (JSONException e) {
            Logger.logger.reportException("Messaging", ErrorCode.ERR_00000072, "JSONException while constructing JSON Object.", e);
        }
    }

    /**
     * Issues a DeliveryStatusUpdateCommand carrying the file metadata, dialog id, protocol version
     * and event state, using the brand's connection info.
     */
    public void sendFileMessage(String brandId, final String fileMetaData, final String dialogId, int protocolVersion, ConversationEvent messageState, MessageMetadata listener) {
        new DeliveryStatusUpdateCommand(accountRegistry.getConnectionInfo(brandId), brandId, fileMetaData, dialogId, protocolVersion, messageState, listener).execute();
    }

    /**
     * True only when the active dialog exists, is open and is not a post-survey dialog, that is,
     * when getActiveDialogState returns null.
     */
    public boolean canSendMessage() {
        return getActiveDialogState(messagesManager.getActiveDialog()) == null;
    }

    /**
     * Notify client of result whether an active conversation is open.
     */
    public void isConversationOpen(String brandId, final Callback2<Boolean, Exception> callback) {
        // Completes with true when the asynchronous query finds an active conversation and false
        // otherwise; onError is never called here.
        dialogsManager.queryActiveConversation(brandId).onResult((cObj) -> notifyOpenState(callback, cObj)).execute();
    }

    private static void notifyOpenState(Callback2<Boolean, Exception> callback, Conversation cObj) {
        callback.onSuccess(cObj != null);
    }

    public int resendMessageNow(String correlationId, String dialogId, ChatMessage.MessageType isSecretLinkSupported, boolean forceResend) {
        // Passes -1 as the file row id, which resendMessage forwards to any re-upload.
        return resendMessage(correlationId, dialogId, -1L, isSecretLinkSupported, forceResend);
    }

    public void resendFormByInvitation(String invitationId) {
        // A null correlationId makes resendFormSubmission start a new ConsumerFormSendFileCommand
        // instead of resending an existing message.
        resendFormSubmission(invitationId, null);
    }

    /**
     * After the brand is registered and the session moved to foreground, conversations are fetched
     * again only when isConversationClosed is true for brandId and the auth type is
     * SessionState.AUTH.
     */
    public void moveToForeground(String brandId, ConversationParams lpParams, ChatParams chatParams) {
        Logger.logger.debug("Messaging", "moveToForeground: brandId = " + brandId);
        initBrand(brandId, lpParams, chatParams);

        brandSession.moveToForeground(brandId);
        if (isConversationClosed(brandId) && lpParams.getAuthType() == SessionState.AUTH) {
            ConversationsFetcher dm = new ConversationsFetcher(ConversationSdkManager.getInstance().getManager());
            dm.fetch(brandId);
        }
    }

    public void moveToBackground(String brandId, long unreadSeq) {
        // Clearing the typing indicator sits outside the try, so an exception there skips
        // everything below. Failures inside the try are reported, and the session is still moved
        // to background.
        ConversationSdkManager.getInstance().getManager().getClearHistory().getTypingIndicator().clear();
        try {
            AcknowledgedConversations.INSTANCE.clear();
            App.instance.getAppState().setInBackground(true);
            NotificationController.instance.onMovedToBackground(brandId);
            if (!accountRegistry.isBrandActive(brandId)) {
                // Pending messages are updated only when the account registry says the brand is
                // not active.
                conversationManager.updatePendingMessages().execute();

            }


        } catch (Exception e) {
            Logger.logger.reportException("Messaging", ErrorCode.ERR_0000006C, "moveToBackground: Failed to clear acknowledged conversations", e);
        }
        brandSession.moveToBackground(brandId, unreadSeq);
    }

    /**
     * On either outcome the result listener detaches itself before forwarding to the optional
     * caller listener, and only success sends the non-typing broadcast.
     */
    public void closeDialog(String brandId, String dialogId, final Callback2<Integer, Exception> listener) {

        final CloseDialogCommand command = new CloseDialogCommand(messagesManager, dialogId, this.accountRegistry.getConnectionInfo(brandId));

        command.setResultListener(new Callback2<Integer, Exception>() {
            @Override
            public void onError(Exception e) {
                Logger.logger.debug("Messaging", "Exception when closing dialog " + dialogId + ": " + e.getMessage());
                command.setResultListener(null);
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onSuccess(Integer code) {
                command.setResultListener(null);
                if (listener != null) {
                    listener.onSuccess(code);
                }
                sendNonTypingBroadcast();
            }
        });
        command.execute();
    }

    /**
     * Closes the conversation of the active dialog.
     *
     * @return the reason it could not be closed, or null
     */
    public SurveyUnavailableReason closeActiveDialog() {
        // Without an active dialog it returns NOT_ACTIVE. Otherwise it closes the conversation for
        // the dialog's brand, so closeConversation's checks also apply.
        Dialog cObj = messagesManager.getActiveDialog();

        if (cObj == null) {
            Logger.logger.reportError("Messaging", ErrorCode.ERR_00000073, "There's no active dialog. Aborting from closing dialog");
            return SurveyUnavailableReason.NOT_ACTIVE;
        }

        String brandId = cObj.getBrandId();
        return closeConversation(brandId);
    }

    /**
     * Requests the normal response time for the conversation.
     *
     * @return error code according to client state
     */
    public SurveyUnavailableReason sendNormalMessage(String skillId, String brandId) {
        // Both preconditions must pass: first the connection and active conversation, then an open
        // non-survey active dialog. Example: an open POST_SURVEY dialog returns
        // POST_SURVEY_IN_PROGRESS, and no TTR change is sent.
        SurveyUnavailableReason error = checkConnectionAndDialog(skillId, brandId);
        if (error != null) {
            return error;
        }
        SurveyUnavailableReason activeDialogState = getActiveDialogState(messagesManager.getActiveDialog());
        if (activeDialogState != null) {
            return activeDialogState;
        }

        // A null return only means the NORMAL TTR request was issued; its result is not awaited.
        new ChangeConversationTTRCommand(dialogsManager, skillId,
                accountRegistry.getConnectionInfo(brandId),
                TTRType.NORMAL
        ).execute();
        return null;
    }

    /**
     * Null means an open, non-survey dialog. A null or non-open dialog gives NOT_ACTIVE, and an
     * open post-survey dialog gives POST_SURVEY_IN_PROGRESS.
     */
    private SurveyUnavailableReason getActiveDialogState(Dialog cObj) {
        if (cObj != null && cObj.isOpen()) {
            return cObj.getDialogType() == DialogType.POST_SURVEY ? SurveyUnavailableReason.POST_SURVEY_IN_PROGRESS : null;
        }
        return SurveyUnavailableReason.NOT_ACTIVE;
    }

    /**
     * Same checks as sendNormalMessage, but requests the URGENT TTR type.
     */
    public SurveyUnavailableReason sendUrgentMessage(String skillId, String brandId) {
        SurveyUnavailableReason error = checkConnectionAndDialog(skillId, brandId);
        if (error != null) {
            return error;
        }
        SurveyUnavailableReason activeDialogError = getActiveDialogState(messagesManager.getActiveDialog());
        if (activeDialogError != null) {
            return activeDialogError;
        }

        new ChangeConversationTTRCommand(dialogsManager, skillId,
                accountRegistry.getConnectionInfo(brandId),
                TTRType.URGENT
        ).execute();
        return null;
    }

    public void cleanupBrand(String brandId) {
        brandSession.clearBrand(brandId);
    }

    /**
     * After the connection check, an open active dialog is closed through CloseDialogCommand when
     * AmsDialogs supports it; otherwise the whole conversation is closed directly. The return is
     * null once a command has been issued and says nothing about its result.
     */
    public SurveyUnavailableReason closeConversation(String skillId) {
        SurveyUnavailableReason error = checkConnectionAndDialog(skillId, skillId);
        if (error != null) {
            return error;
        }

        Dialog cObj = messagesManager.getActiveDialog();
        boolean hasOpenDialog = cObj != null && cObj.isOpen();

        if (hasOpenDialog && AmsDialogs.isCloseDialogSupported()) {
            final CloseDialogCommand command = new CloseDialogCommand(messagesManager, cObj.getDialogId(), this.accountRegistry.getConnectionInfo(skillId));
            command.setResultListener(new Callback2<Integer, Exception>() {
                @Override
                public void onError(Exception e) {
                    // Only an error whose message parses as exactly 400 escalates to closing the
                    // whole conversation; other errors are dropped once the listener is detached.
                    if (isCode400(e.getMessage())) {
                        Logger.logger.reportTaggedException("Messaging", LogTag.DIALOGS, ErrorCode.ERR_00000074, "Failed to close dialog due to an error (with code 400), closing the whole conversation.", e);
                        new CloseConversationCommand(dialogsManager, skillId, accountRegistry.getConnectionInfo(skillId)).execute();
                    }
                    command.setResultListener(null);
                }

                @Override
                public void onSuccess(Integer code) {
                    command.setResultListener(null);
                    sendNonTypingBroadcast();
                }
            });
            command.execute();
        } else {
            new CloseConversationCommand(dialogsManager, skillId,
                    accountRegistry.getConnectionInfo(skillId)
            ).execute();
        }

        return null;
    }

    /**
     * Example: "400" gives true and "404" gives false. "Bad Request" and a null message both make
     * parseInt throw NumberFormatException, which gives false.
     */
    private static boolean isCode400(String message) {
        try {
            return Integer.parseInt(message) == 400;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public com.liveperson.messaging.background.d_2 getBackgroundManager() {
        return backgroundTasks;
    }

    /**
     * Returns early when there is no application context. When the fetchAgentDetails flag or
     * generateEngage is set, the details are copied into an AgentDetails and dispatched; null
     * engagement details dispatch null.
     */
    public void updateEngagement(EngagementDetails engagementDetails, boolean generateEngage) {
        if (App.instance.getApplicationContext() == null) {
            return;
        }

        if (RuntimeConfig.getBoolean(BoolResources.fetchAgentDetails) || generateEngage) {
            AgentDetails agentDetails = null;
            if (engagementDetails != null) {
                agentDetails = new AgentDetails();
                agentDetails.firstName = engagementDetails.getFirstName();
                agentDetails.lastName = engagementDetails.getLastName();
                agentDetails.avatarUrl = engagementDetails.getAvatarUrl();
                agentDetails.employeeId = engagementDetails.getEmployeeId();
                agentDetails.nickname = engagementDetails.getNickname();
                agentDetails.agentId = engagementDetails.getAgentId();
            }
            dialogInfoStore.dispatch(agentDetails);
        }
    }


    /**
     * Boolean that represents the state of the SDK.
     */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean mPaused) {
        paused = mPaused;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isSdkInitialized() {
        return App.instance.isInitialized();
    }

    public UiState getClearHistory() {
        return uiState;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public WelcomeMessageRepository getConnectionManager() {
        return connectionManager;
    }


    /**
     * App initialization runs first, and only on its success is initialize called, before the
     * caller's onInitSucceeded, so the managers exist when the caller is notified.
     */
    public void initSdk(final Context context, final InitParams lpParams, final InitCallback initCallback) {
        App.instance.init(context, lpParams, new InitCallback() {

            @Override
            public ChatInitCallback getChatInitCallback() {
                return initCallback.getChatInitCallback();
            }

            @Override
            public void onInitSucceeded() {
                initialize(context, lpParams);
                initCallback.onInitSucceeded();

            }
        });
    }

    /**
     * The flag is stored per brand under KEY_DID_CLEAR_HISTORY; isHistoryCleared returns false
     * when it is unset.
     */
    public void setClearHistoryFlag(String brandId, boolean isHistoryCleared) {
        PreferenceManager.getInstance().setBooleanValue("KEY_DID_CLEAR_HISTORY", brandId, isHistoryCleared);
    }

    public boolean isHistoryCleared(String brandId) {
        return PreferenceManager.getInstance().getBooleanValue("KEY_DID_CLEAR_HISTORY", brandId, false);
    }

    /**
     * Removes the key rather than storing false, so isHistoryCleared falls back to its default of
     * false afterwards.
     */
    public void setHistoryCleared(String brandId) {
        PreferenceManager.getInstance().remove("KEY_DID_CLEAR_HISTORY", brandId);
    }

    /**
     * Submits customer info for the given form.
     * @param formId Id of the form for this customer info submission.
     * @param customerInfoString The customer info as a JSON string.
     * @param lpAuthenticationParams Authentication params.
     **/

    public void submitCustomerProfile(String acctId, String formId, String customerInfoString, AuthenticationParams lpAuthenticationParams, ConversationParams lpParams, Callback2<Void, Exception> callback) {
        new SubmitCustomerInfoTask(this, acctId, formId, customerInfoString, lpAuthenticationParams, lpParams, callback).execute();
    }

    public void setUserInfo(Context context, String firstName, String lastName) {
        App.instance.setUserProfile(context, firstName, lastName);

    }

    /**
     * Answers by asking whether brandSession has the given string registered.
     */
    @Override
    public boolean supportsMessageType(String type) {
        return brandSession.isRegistered(type);
    }

    /**
     * Reads an app-level preference and returns false when it was never stored.
     */
    public boolean isBlurThumbnailEnabled() {
        return PreferenceManager.getInstance().getBooleanValue("site_settings_thumbnail_blur_enabled_preference_key",
                "appLevelPreferences", false);
    }

    /**
     * Clear all history consumer messages.
     * If there is an open conversation won't allow to clear history.
     *
     * @return true if the operation was started, or false otherwise.
     */
    public boolean clearHistory(String brandId) {
        // An active conversation blocks clearing. Otherwise the message, dialog and conversation
        // stores are cleared by three independent asynchronous queries that are not chained, so
        // true means they were started, not finished. Each query only logs its removed count.
        boolean isRemoveOpenConversation = dialogsManager.hasActiveConversation(brandId);
        if (isRemoveOpenConversation) {
            Logger.logger.warn("Messaging", "clearHistory: There is an open conversation. Cannot clear history");
            return false;
        }

        // The flag is set before any store is cleared, and through the singleton's manager rather
        // than this instance.
        ConversationSdkManager.getInstance().getManager().setClearHistoryFlag(brandId, true);
        conversationManager.clearHistory(brandId).onResult((r) -> logClearedMessages(r)).execute();
        messagesManager.clearHistory(brandId).onResult((r) -> logClearedDialogs(r)).execute();
        dialogsManager.clearHistory(brandId).onResult((r) -> logClearedConversations(r)).execute();
        return true;
    }

    /**
     * Clear all conversation data of the brand.
     *
     * @param brandId The account id of a brand
     */
    public void clearAllConversationData(String brandId) {
        // Deletion is chained through callbacks: messages first, then the message cache and all
        // dialogs, then the dialog cache and all conversations, then the conversation cache. Each
        // cache is cleared only after its rows are deleted, and a step runs only once the previous
        // query delivers its result.
        Logger.logger.debug("Messaging", "clearAllConversationData");
        conversationManager.deleteAllMessages(brandId).onResult((r) -> afterFormsCleared(brandId, r)).execute();
    }

    private void afterFormsCleared(String brandId, Integer r) {
        conversationManager.clearCache();
        messagesManager.deleteAllDialogs(brandId).onResult((r2) -> afterConversationsCleared(brandId, r2)).execute();
    }

    private static void logClearedMessages(Integer r) {
        Logger.logger.debug("Messaging", "clearHistory: Removed " + r + " messages");
    }

    private static void logClearedDialogs(Integer r) {
        Logger.logger.debug("Messaging", "clearHistory: Removed " + r + " dialogs");
    }

    private static void logClearedConversations(Integer r) {
        Logger.logger.debug("Messaging", "clearHistory: Removed " + r + " conversations");
    }

    private void afterConversationsCleared(String brandId, Integer r) {
        messagesManager.clearCache();

        dialogsManager.deleteAllConversations(brandId).onResult((r2) -> onMessagesCleared(r2)).execute();
    }

    private void onMessagesCleared(Integer r) {
        dialogsManager.clearCache();
    }

    private void sendMessageWithExtras(String brandId, String conversationId, OutgoingMessage result, String metaData, String externalMetadata, String sdeName, String originatorId, String personalityType) {
        new SendMessageWithMetadataCommand(this, brandId, conversationId, result, metaData, externalMetadata, sdeName, originatorId, personalityType).execute();

    }

    private SurveyUnavailableReason checkConnectionAndDialog(String brandId, String skillId) {
        // A closed socket blocks the call unless MessageSender's offline mode is active; in that
        // case the active-conversation check decides. NO_NETWORK is checked before NOT_ACTIVE.
        if (!brandSession.isSocketOpen(skillId) && !getMessageSender().isOfflineModeActive()) {
            Logger.logger.debug("Messaging", "Socket is not open");
            return SurveyUnavailableReason.NO_NETWORK;
        }
        boolean activeDialog = dialogsManager.hasActiveConversation(brandId);
        if (!activeDialog) {
            Logger.logger.debug("Messaging", "There's no active dialog");
            return SurveyUnavailableReason.NOT_ACTIVE;
        }
        return null;
    }

    private void resendMessageContent(String dialogId, ChatMessage.MessageType isSecretLinkSupported, String correlationId, long fileString, ChatMessage r) {
        // The dialog is read synchronously inside the asynchronous callback, and every branch
        // takes its brand and conversation ids from it. Nothing is resent when the message record
        // r is null.
        Dialog cObj = messagesManager.queryDialogById(dialogId).executeSynchronously();

        if (r != null) {
            String text = r.getMessage();
            switch (isSecretLinkSupported) {
                case CONSUMER_VOICE:
                    resendImageMessage(FileType.VOICE, cObj.getBrandId(), cObj.getConversationId(), correlationId, text, r.getTimestamp(), fileString);
                    break;
                case CONSUMER_IMAGE_MASKED:
                case CONSUMER_IMAGE:
                case CONSUMER_DOCUMENT:
                    // The file type comes from the stored MIME type. For example, image/jpeg maps
                    // to the extension jpg, then FileType.fromExtension picks the type. An unknown
                    // MIME type gives a null extension, and the message is skipped without any
                    // log.
                    String mimeType = r.getContentType();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String extension = mime.getExtensionFromMimeType(mimeType);

                    if (extension != null) {
                        FileType resType = FileType.fromExtension(extension);
                        resendImageMessage(resType, cObj.getBrandId(), cObj.getConversationId(), correlationId, text, r.getTimestamp(), fileString);
                    }
                    break;
                case CONSUMER_URL_MASKED:
                case CONSUMER_URL:
                    // URL messages are rebuilt through the factory and sent with
                    // ResendUrlMessageCommand under the original correlationId.
                    OutgoingMessage consumerMessage = getConsumerManager(cObj.getBrandId()).create(text, true);
                    new ResendUrlMessageCommand(MessagingManager.this, correlationId, cObj.getConversationId(), cObj.getBrandId(), consumerMessage).execute();
                    break;
                case CONSUMER_FORM:
                    // For forms, the stored message text is the JSON that holds invitationId.
                    resendSecureForm(correlationId, text);
                    break;
                default:

                    OutgoingMessage result = getConsumerManager(cObj.getBrandId()).create(text, true);
                    ResendMessageCommand command;

                    // Messages with stored metadata are resent with it. Metadata that does not
                    // parse as a JSON array is reported, and the message is resent without it.
                    if (TextUtils.isEmpty(r.getMetadata())) {
                        command = new ResendMessageCommand(MessagingManager.this, correlationId, cObj.getConversationId(), cObj.getBrandId(), result);
                    } else {
                        try {
                            JSONArray obj = new JSONArray(r.getMetadata());
                            MessageMetadata parser = new MessageMetadata(obj);
                            command = new ResendMessageCommand(MessagingManager.this, correlationId, cObj.getConversationId(), cObj.getBrandId(), result, parser);
                        } catch (JSONException e) {
                            Logger.logger.reportException("Messaging", ErrorCode.ERR_0000006D, "Failed to parse JSON", e);
                            command = new ResendMessageCommand(MessagingManager.this, correlationId, cObj.getConversationId(), cObj.getBrandId(), result);
                        }
                    }
                    command.execute();
                    break;
            }
        }
    }

    /**
     * Runs only when both the id and the stored version are non-empty and
     * VersionUtils.isNewer("5.18.0", lastSdkVersion) is true; an empty or missing stored version
     * skips it. It then resets the encryption store, removes encrypted user data and deletes all
     * conversation files for the id.
     */
    private void cleanupOldEncryption(String lastSdkVersion, String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(lastSdkVersion)) {
            return;
        }
        if (!VersionUtils.isNewer("5.18.0", lastSdkVersion)) {
            return;
        }
        Logger.logger.debug("Messaging", "Encryption cleanup...");

        App.instance.getEncryptionStore().reset();

        fileManager.removeEncryptedData(appId);

        ConversationFiles.deleteAll(appId, null);
    }



    public String getPersistedText(String brandId) {
        String persistedText = fileManager.getPersistedText(brandId);
        return persistedText;
    }
}
