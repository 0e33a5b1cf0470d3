/*
 * Handles co-browse invitations arriving on a conversation. Per-dialog metadata is kept in
 * preferences as JSON under the prefix plus dialog id, scoped by brand. On the first invitation it
 * inserts a COBROWSE event into the main dialog. When enabled, it also fetches the agent and posts
 * a localized controller message, but only if the main dialog has no newer messages. Each handled
 * invitation ends in a BROADCAST_COBROWSE_RECEIVED broadcast. cancelCoBrowse is a separate
 * fire-and-forget HTTP call whose outcome is only logged. All work goes through the eagerly
 * created singleton.
 */
package messaging.session;

import android.os.Bundle;
import android.text.TextUtils;

import body.JsonBody;

import conversation.ConversationData;
import conversation.DialogData;
import conversation.MessageType;

import core.Analytics2;
import core.App;
import core.Callback2;
import core.FieldUtils;

import dialog.DialogType;

import errors.ErrorCode;

import app.http.errors.HttpHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

import messaging.ConversationSdkManager;
import messaging.MessagingManager;

import model.ChatEvent;
import model.ChatMessage;
import model.CoBrowseMetadata;
import model.EngagementDetails;
import model.MessageQuery;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceManager;

import query.AgentQuery;

import request.RequestBuilder;

import telemetry.SpanName;

import utils.PaymentTypeCode;
import utils.Session;
import app.preview.Version;

/**
 * The string fields below are public and not final, so any code can reassign them;
 * metadataKeyPrefix directly shapes the stored preference keys.
 */
public class CoBrowseManager {

    //cobrowse message body
    public static String typeVideoCall = "VIDEO_CALL";
    public static String statusAccepted = "ACCEPTED";
    public static String statusInvited = "INVITED";
    public static String statusClosed = "CLOSED";
    //cobrowse query fields
    public static String eventAccepted = "accepted";
    public static String eventJoined = "joined";
    public static String eventConsumerLeft = "consumer_left";
    //Metadata key constants
    public static String metadataKeyPrefix = "cobrowse_metadata";
    public final static CoBrowseManager instance = new CoBrowseManager();

    /**
     * Sends the JSON body {"action": action} with a bearer token looked up for the brand. Success
     * and failure are only logged, and nothing is returned to the caller.
     */
    public void cancelCoBrowse(String brandId, String accountOrigin, String action) {
        try {
            String authKey = ConversationSdkManager.getInstance().getManager().accountRegistry.getAuthToken(brandId);

            JSONObject json = new JSONObject();
            json.put("action", action);

            RequestBuilder request = new RequestBuilder(accountOrigin, SpanName.HTTP_REQUEST);
            request.setBody(new JsonBody(json));
            request.addHeader("authorization", "bearer " + authKey);
            request.setCallback(new Callback2<String, Exception>() {
                @Override
                public void onSuccess(String s) {
                    // An empty success body is logged as an error, but no further action is taken.
                    if (TextUtils.isEmpty(s)) {
                        Logger.instance.errorWithCode("CoBrowseManager", ErrorCode.ERR_00000158,
                                "Received empty response from server for cancel cobrowse");
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (e != null) {
                        Logger.instance.errorWithCodeAndThrowable("CoBrowseManager", ErrorCode.ERR_00000158,
                                "Failed to send cancel CoBrowse request.", e);
                    }
                }
            });
            HttpHandler.send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onCoBrowseInvite(final String brandId,
            final MessagingManager messagingManager, final DialogData coBrowseDialog, final ConversationData conversationDetails,
            final String ownerId) {
        DialogData mainDialog = null;

        // The loop does not break, so if several dialogs are MAIN, the last one wins.
        for (DialogData dialog : conversationDetails.details.dialogs) {
            if (dialog.dialogType == DialogType.MAIN) {
                mainDialog = dialog;
            }
        }

        // Everything below needs an active main dialog; otherwise only ERR_00000159 is logged and
        // nothing is saved or broadcast.
        if (mainDialog != null && mainDialog.active) {
            // A callLink stored from an earlier update fills in a missing one, so an update that
            // omits the link does not lose it.
            CoBrowseMetadata coBrowseMetadata = instance
                    .loadMetadata(conversationDetails.details.brandId, coBrowseDialog.dialogId);
            if (coBrowseMetadata != null && coBrowseDialog.metadata != null &&
                    coBrowseDialog.metadata.callLink == null) {

                coBrowseDialog.metadata.callLink = coBrowseMetadata.callLink;
            }
            final CoBrowseMetadata metadata = coBrowseDialog.metadata;
            if (metadata != null) {
                // The incoming metadata, including any restored callLink, replaces what was stored
                // for this dialog.
                saveMetadata(conversationDetails.details.brandId, coBrowseDialog.dialogId, metadata);

                // An AtomicBoolean lets the agent-query callback set the flag. The broadcast reads
                // it once, so a set made after that read does not reach that broadcast.
                final AtomicBoolean showSystemMessage = new AtomicBoolean(false);
                if (coBrowseDialog.metadata.isInvited()) {
                    // The lookup keeps main-dialog messages whose sender id equals
                    // metadata.dialogId.
                    final ArrayList<ChatMessage> messages = instance.findMessagesForDialog(messagingManager, mainDialog.dialogId, metadata.dialogId, null, null);
                    Logger.instance.debug("CoBrowseManager", "CoBrowse INVITATION intercepted!! callLink: " + metadata.callLink);
                    Logger.instance.debug("CoBrowseManager", "CoBrowse found " + messages.size() + " messages on mainDialogId " + mainDialog.dialogId + " with coBrowseDialog " + metadata.dialogId);
                    // Only an invitation with no matching message creates one; repeated
                    // invitations just refresh the metadata saved above.
                    if (messages.size() == 0) {
                        Logger.instance
                                .debug("CoBrowseManager", "CoBrowse INVITATION intercepted!! creating a message for dialogId: " + coBrowseDialog.dialogId);
                        instance.createCoBrowseMessage(messagingManager, coBrowseDialog.dialogId, coBrowseDialog.metadataUpdateTs, mainDialog.dialogId, ownerId);
                        showSystemMessage.set(true);

                        // The co-browse dialog is marked read right after its event is inserted.
                        messagingManager.messagesManager.markDialogRead(coBrowseDialog.dialogId);

                    } else {
                        Logger.instance.debug("CoBrowseManager", "CoBrowse has already a message. Updated only the CoBrowse metadata");
                    }
                }
                final String autoMessageKey = metadata.inviteKey;
                // The legacy preference defaults to true when unset, so the brand check matters
                // only once it is stored as false.
                boolean isTranscendentEnabledLegacy = ((PreferenceManager.getInstance()).
                        getBoolean("enable_transcendent_messages_preference_key",
                                "appLevelPreferences", true));
                // The agent message needs an invite key plus either brand enablement or the legacy
                // flag.
                if (autoMessageKey != null && ((ConversationSdkManager.getInstance().getManager().accountRegistry.isEnabledForBrand(brandId)) || isTranscendentEnabledLegacy)) {
                    final String autoMessagePrefix = "cobrowse_";

                    final String packageName = App.instance.getContext().getPackageName();
                    // The resource name is "cobrowse_" plus the automatic message key, so key
                    // "invite" looks up string "cobrowse_invite". getIdentifier returns 0 when no
                    // such string exists, and getString then throws Resources.NotFoundException.
                    final int cobrowseTextId = App.instance.getContext().getResources()
                            .getIdentifier(autoMessagePrefix + metadata.getAutomaticMessageKey(), "string", packageName);

                    final String cobrowseText = App.instance.getContext().getString(cobrowseTextId);
                    // Only the first agent id is used, both here and in the broadcast.
                    final String agentId = conversationDetails.details.agents.ids[0];
                    //find the agent name and pass it along
                    final DialogData finalMainDialogId = mainDialog;
                    // The agent message is sent only from this callback, once the agent details
                    // are returned.
                    ConversationSdkManager.getInstance().getManager().fileManager.getAgentQuery(agentId).withCallback(new AgentQuery.Callback<EngagementDetails>() {
                        @Override
                        public void onResult(EngagementDetails agent) {
                            sendAgentMessage(cobrowseText, finalMainDialogId, coBrowseDialog, agentId, brandId, showSystemMessage, agent);
                        }
                    }).execute();
                }
                Logger.instance.debug("CoBrowseManager", "CoBrowse intercepted!! " + coBrowseDialog.metadata.sessionState + "  dialog.metaDataLastUpdateTs: "
                        + coBrowseDialog.metadataUpdateTs + "   dialogId: " + metadata.dialogId + "  getAutomaticMessageKey: " + metadata.getAutomaticMessageKey());
                // The broadcast is sent whether or not a message was created, and newMessages
                // carries the flag as it stands at this point.
                Bundle broadcastBundle = new Bundle();
                broadcastBundle.putString("dialogId", metadata.dialogId);
                broadcastBundle.putString("brandId", brandId);
                broadcastBundle.putString("agentId", conversationDetails.details.agents.ids[0]);
                broadcastBundle.putString("sessionState", metadata.sessionState);
                broadcastBundle.putString("automaticMessageKey", metadata.getAutomaticMessageKey());
                broadcastBundle.putBoolean("newMessages", showSystemMessage.get());
                broadcastBundle.putString("mainDialogId", mainDialog.dialogId);
                Session.sendBroadcast("BROADCAST_COBROWSE_RECEIVED", broadcastBundle);

            } else {
                Logger.instance.errorWithCode("CoBrowseManager", ErrorCode.ERR_00000159, "metadata is missing");
            }
        } else {
            Logger.instance.errorWithCode("CoBrowseManager", ErrorCode.ERR_00000159, "main dialog missing or closed");
        }


    }

    /**
     * cobrowseText is used as a format string, with the agent name as its only argument. With no
     * agent, nothing is posted and the flag stays unchanged.
     */
    private static void sendAgentMessage(String cobrowseText, DialogData mainDialog,
            DialogData coBrowseDialog, String agentId, String brandId,
            AtomicBoolean showSystemMessage, EngagementDetails agent) {

        if (agent != null) {
            cobrowseText = String.format(cobrowseText,  agent.getAgentName());
            instance
                    .postCoBrowseMessage(ConversationSdkManager.getInstance().getManager(), mainDialog.dialogId, coBrowseDialog.metadataUpdateTs, agentId,
                            cobrowseText, brandId);
            // The flag is set as soon as posting is started, before the newer-messages check
            // inside postCoBrowseMessage decides whether anything is inserted.
            showSystemMessage.set(true);
        } else {
            Logger.instance.debug("CoBrowseManager", "CoBrowseLogic Agent NOT available, showing system message");
        }

    }

    /**
     * Builds a COBROWSE, RECEIVED event with thexDialogId as both its first and second values,
     * placed in the main dialog at the given timestamp.
     */
    public void createCoBrowseMessage(MessagingManager messagingManager, String thexDialogId, long timestamp,
            String mainDialogId, String ownerId) {

        final ChatEvent cobrowseMessage =
                new ChatEvent(thexDialogId, thexDialogId, timestamp, mainDialogId, PaymentTypeCode.getCode(),
                        ChatEvent.Source.COBROWSE,
                        ChatEvent.Direction.RECEIVED, Version.NONE);

        FieldUtils state = messagingManager.getConversationViewParams().getState();
        // The second argument is true unless the conversation view state is CLOSE.
        messagingManager.conversationManager.insertMessage(cobrowseMessage, state != FieldUtils.CLOSE).execute();

    }

    public void postCoBrowseMessage(final MessagingManager currentManager, final String mainDialogId, final long timestamp,
            final String agentId, final String cobrowseText, final String brandId) {
        // Asks whether the main dialog has messages after the timestamp; sendControllerMessage
        // runs with that answer.
        currentManager.conversationManager.hasMessagesAfter(mainDialogId, timestamp)
                .onResult(newerMessages -> sendControllerMessage(agentId, cobrowseText, timestamp, mainDialogId, brandId, currentManager,
                        newerMessages)).execute();
    }

    private static void sendControllerMessage(String agentId, String cobrowseText, long timestamp,
            String mainDialogId, String brandId, MessagingManager currentManager,
            Boolean newerMessages) {
        // Nothing is inserted when later messages already exist in the main dialog.
        if (!newerMessages) {
            final ChatEvent msg =
                    new ChatEvent(agentId, cobrowseText, timestamp, mainDialogId, PaymentTypeCode.getCode(), ChatEvent.Source.CONTROLLER_SYSTEM,
                            ChatEvent.Direction.RECEIVED, -7,
                            MessageType.text_plain.getTypeName(), Version.NONE);

            final long lastEngagementTime = Analytics2.getInstance().getLastUpdate(brandId);
            final FieldUtils dialogState = currentManager.getConversationViewParams().getState();
            // Notifies only when the invitation is newer than the brand's last recorded update and
            // the view is not closed. With last update 1000 and timestamp 1500 it notifies; with
            // timestamp 900 it does not.
            final boolean showNotification = lastEngagementTime < timestamp && dialogState != FieldUtils.CLOSE;
            currentManager.conversationManager.insertMessage(msg, showNotification ).execute();
        }
    }

    /**
     * Filters in three modes, checked in this order: sender equals coBrowseDialogId; exact
     * timestamp and sender both match; otherwise every message. A null query result gives an empty
     * list, never null.
     */
    public ArrayList<ChatMessage> findMessagesForDialog(final MessagingManager currentManager, String dialogId, String coBrowseDialogId,
            final Long timestamp, final String senderId) {

        final ArrayList<ChatMessage> messages = currentManager.conversationManager.queryMessages(MessageQuery.Field.DialogId,
                dialogId, -1, -1L, -1L);
        final ArrayList<ChatMessage> filteredMessages = new ArrayList<>();
        if (messages != null) {
            Logger.instance.debug("CoBrowseManager", "CoBrowse messages retrieved: " + messages.size() + "   for mainDialogId: " + dialogId);
            if (coBrowseDialogId != null) {
                for (final ChatMessage message : messages) {
                    if (message.getDetails().getSenderId().equals(coBrowseDialogId)) {
                        filteredMessages.add(message);
                    }
                }
            } else if (timestamp != null && senderId != null) {
                for (final ChatMessage message : messages) {
                    if (message.getDetails().getTimestamp() == timestamp &&
                            message.getDetails().getSenderId().equals(senderId)) {
                        filteredMessages.add(message);
                    }
                }
            } else {
                filteredMessages.addAll(messages);
            }
        }

        return filteredMessages;
    }

    /**
     * Reads JSON stored under prefix plus dialog id, scoped by account: dialog "d1" uses key
     * "cobrowse_metadatad1". Returns null when nothing is stored or the JSON cannot be parsed.
     */
    public CoBrowseMetadata loadMetadata(String account, String dialogId) {
        CoBrowseMetadata metadata = null;

        try {
            String metadataJson = PreferenceManager.getInstance()
                    .getString(metadataKeyPrefix + dialogId, account, null);
            if (metadataJson != null) {
                Logger.instance.debug("CoBrowseManager", "CoBrowse manager metadataJson " + metadataJson);
                JSONObject json = new JSONObject(metadataJson);
                metadata = new CoBrowseMetadata(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metadata;
    }

    /**
     * Overwrites the stored entry at the same key loadMetadata reads, and returns the object it
     * was given.
     */
    public CoBrowseMetadata saveMetadata(String account, String dialogId, CoBrowseMetadata view) {
        PreferenceManager.getInstance()
                .putString(metadataKeyPrefix + dialogId, account, view.toJson()
                        .toString());

        return view;
    }
}
