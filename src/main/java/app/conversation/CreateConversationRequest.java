/*
 * Asks the server to open a new conversation for one brand and reacts to the outcome. Building the
 * request body reads the campaign info from the view params, and it also captures the context
 * token that later event logging reuses. A conversation response is parsed and logged as success
 * or failure. A plain string response with a status of 400 or more may mark the conversation's
 * dialog and messages as failed. A lost socket triggers the same failure path, but only while the
 * locally stored dialog still matches this request's auth token.
 */
package app.conversation;

import android.text.TextUtils;

import app.analytics.Analytics2;
import app.core.App;
import app.core.CampaignInfo;
import app.error.ErrorCode;
import app.event.EventCategory;
import app.logging.Logger;
import app.model.Priority;
import app.network.ResponseHandler;
import app.preview.AppInfo;
import app.sync.ConversationStatus;
import app.sync.ConversationUpdate;
import app.update.ConversationResponses;
import app.update.CreateConversationPayload;
import app.update.GenericResponse;
import app.update.UpdateRequest;

import messaging.MessagingManager;

import session.ConversationParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateConversationRequest extends UpdateRequest<ConversationResponses.CreateConversationResponse, CreateConversationRequest> {
    private final MessagingManager context;
    private final String brandId;
    /**
     * Priority and display name keep these starting values, since nothing in this class changes
     * them, and they go into the payload as they are.
     */
    private Priority priority = Priority.NORMAL;
    private String displayName = "";
    private final String conversationId;
    /**
     * Given at construction. It is copied into failure updates and compared with the stored
     * dialog's token to decide whether a lost connection should fail the conversation.
     */
    private String authToken;
    /**
     * Null until buildBody runs. The value captured there is reused by every later analytics and
     * event log call.
     */
    private String contextToken;
    /**
     * Status text handed to the conversation manager together with the ERROR status when the
     * request fails.
     */
    private String errorMessage;

    public CreateConversationRequest(MessagingManager context, String conversationId, String brandId, String newAuthToken, String errorMessage) {
        // The parent receives the account that the registry holds for this brand id.
        super(context.accountRegistry.getAccount(brandId));
        this.context = context;
        this.brandId = brandId;
        this.conversationId = conversationId;
        authToken = newAuthToken;
        this.errorMessage = errorMessage;
    }

    /**
     * Builds one update carrying this request's id, auth token, brand and conversation id. It
     * saves the update to the dialog store and then the message store, running each returned task
     * at once, and finally sets the conversation status to ERROR with the stored message.
     */
    private void reportFailure() {
        ConversationUpdate conversationUpdate = new ConversationUpdate();
        conversationUpdate.requestId = getRequestId();
        conversationUpdate.authToken = authToken;
        conversationUpdate.brandId = brandId;
        conversationUpdate.conversationId = conversationId;
        context.dialogsManager.saveDialog(conversationUpdate, false).execute();
        context.messagesManager.saveConversation(conversationUpdate, false).execute();
        context.conversationManager.setStatus(errorMessage, ConversationStatus.Status.ERROR);
    }

    /**
     * True only when a dialog with this conversation id exists and its auth token equals this
     * request's token. A dialog stored under another token gives false, so a connection loss
     * leaves it alone.
     */
    private boolean isOpenConversation() {
        return context.dialogsManager.findDialog(conversationId) != null
                && context.dialogsManager.findDialog(conversationId).getAuthToken().equals(authToken);
    }

    @Override
    protected String buildBody() {
        CampaignInfo campaignInfo = context.getConversationViewParams().getCampaignInfo();
        Logger.instance.debug("NewConversationRequest", "getData: campaignInfo = " + campaignInfo);
        CreateConversationPayload payload = new CreateConversationPayload(displayName, priority, brandId, "", campaignInfo);
        String data = payload.build(getRequestId());
        // Read from the payload after build, because the payload fills it while building.
        // logConversationEvent reads this field, so it stays null if an event is logged before the
        // body is built.
        contextToken = payload.contextToken;
        ConversationParams conversationParams = context.accountRegistry.getConversationParams(brandId);
        // Missing conversation params only skip the analytics call; the body is returned either
        // way.
        if (conversationParams != null) {
            Analytics2.AnalyticsServiceScreenTracker.tracker.trackConversationCreated(conversationParams.getSiteId(), AppInfo.getInstance().getVersion(), payload.campaignSource, payload.campaignMedium, contextToken);
        } else {
            Logger.instance.debug("NewConversationRequest", "getLPAuthenticationParams: getLPAuthenticationParams returns null for brand with id: " + brandId);
        }
        return data;
    }

    @Override
    protected String getRequestName() {
        return "NewConversationRequest";
    }

    @Override
    protected ResponseHandler<ConversationResponses.CreateConversationResponse, CreateConversationRequest> createHandler() {
        return new ResponseHandler<ConversationResponses.CreateConversationResponse, CreateConversationRequest>() {
            @Override
            public String getType() {
                return "cm.RequestConversationResponse";
            }

            @Override
            protected ResponseHandler findHandler(String s) {
                // Only the StringResponse type gets this special handler; every other type goes to
                // the base lookup.
                if (TextUtils.equals(s, "StringResponse")) {
                    return new ResponseHandler<GenericResponse, CreateConversationRequest>() {

                        @Override
                        public String getType() {
                            return "StringResponse";
                        }

                        @Override
                        protected GenericResponse parse(JSONObject json) throws JSONException {
                            return new GenericResponse(json);
                        }

                        @Override
                        protected boolean handle(final GenericResponse data) {
                            Logger logger = Logger.instance;
                            logger.info("NewConversationRequest", "Received String response (" + data.statusCode + ").");
                            // Codes of 400 and up return true, lower codes return false. Example:
                            // a 404 while connected fails the conversation. A 404 while offline
                            // whose body contains "already has open conversation" only logs and
                            // leaves messages pending. Any other offline 404 fails the
                            // conversation too.
                            if (data.statusCode >= 400) {
                                if (context.getMessageSender().isConnected()) {
                                    logger.error("NewConversationRequest", ErrorCode.ERR_000000AD, "Bad response (" + data.statusCode + ") for newConversationRequest, Changing all messages of this conversation to error state\n"
                                            + "String response: " + logger.describe(data));
                                    reportFailure();
                                } else if (data.getBody().contains("already has open conversation")) {
                                    logger.error("NewConversationRequest", ErrorCode.ERR_000000AD, "Bad response (" + data.statusCode + ") for newConversationRequest. Offline messaging. Leaving all messages of this conversation with pending state\n"
                                            + "String response: " + logger.describe(data));
                                } else {
                                    logger.error("NewConversationRequest", ErrorCode.ERR_000000AD, "Bad response (" + data.statusCode + ") for newConversationRequest, Changing all messages of this conversation to error state\n"
                                            + "String response: " + logger.describe(data));
                                    reportFailure();
                                }
                                return true;
                            }
                            return false;
                        }
                    };
                }
                return super.findHandler(s);
            }

            // Falls back to this handler when no specific handler matches the type
            @Override
            public ResponseHandler resolveHandler(String type) {
                ResponseHandler handler = findHandler(type);
                if (handler != null) {
                    return handler;
                }
                return this;
            }

            @Override
            protected void onConnectionLost() {
                super.onConnectionLost();
                // Base handling runs first. The failure is reported only if the stored dialog
                // still carries this request's auth token.
                if (isOpenConversation()) {
                    Logger.instance.error("NewConversationRequest", ErrorCode.ERR_000000AC, getRequestId() + ": Request lost (socket closed) for newConversationRequest, Changing all messages of this conversation to error state");
                    reportFailure();
                }
            }

            @Override
            protected ConversationResponses.CreateConversationResponse parse(JSONObject data) throws JSONException {
                return new ConversationResponses.CreateConversationResponse(data);
            }

            @Override
            protected boolean handle(final ConversationResponses.CreateConversationResponse data) {
                // The id is read from the response whether or not the call succeeded, so both
                // outcomes log the event under the id the server returned.
                final String newConversationId = data.getData().id;
                Logger logger = Logger.instance;
                // Any 2xx code counts as success and logs with no status or result. For example,
                // 409 is logged as failed with error code "409" and the response data as text.
                // Both paths return true.
                if (data.statusCode >= 200 && data.statusCode < 300) {
                    logger.debug("NewConversationRequest", "Succeeded, create conversation response code: " + data.statusCode);
                    logConversationEvent(newConversationId, true, null, null);
                } else {
                    logger.error("NewConversationRequest", ErrorCode.ERR_000000AB, "Error, create conversation response code: " + data.statusCode);
                    logConversationEvent(newConversationId, false, data.statusCode, data.getData().toString());
                }
                return true;
            }
        };
    }

    /**
     * Reports the outcome to the network event log and, when the brand has conversation params, to
     * analytics. Both are tagged with the context token captured in buildBody.
     */
    private void logConversationEvent(String conversationId, boolean success, Integer statusCode, String result) {
        try {
            // A null status, as passed on success, yields a null error code rather than the text
            // "null".
            String errorCode = statusCode != null ? String.valueOf(statusCode) : null;
            App.instance.getNetwork().forEvent(conversationId).logEvent(brandId, contextToken, success, EventCategory.CONVERSATION, errorCode, result, context.getContext());
            ConversationParams conversationParams = context.accountRegistry.getConversationParams(brandId);
            if (conversationParams != null) {
                Analytics2.AnalyticsServiceScreenTracker.tracker.trackConversationStarted(conversationParams.getSiteId(), AppInfo.getInstance().getVersion(), success, conversationId, contextToken, result);
            } else {
                Logger.instance.info("NewConversationRequest", "getLPAuthenticationParams: getLPAuthenticationParams returns null for brand with id: " + brandId);
            }
        } catch (Exception e) {
            Logger.instance.info("NewConversationRequest", "Failed to log new conversation event: " + e);
        }
    }
}
