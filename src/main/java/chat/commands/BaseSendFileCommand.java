/*
 * Stores a consumer file message and sends it. A caller sets the file data and, optionally, an
 * upload route, then calls addMessageToDB, which resolves a dialog id and either waits on the
 * offline dialog queue or stores the message as QUEUED at once. Storing inserts the chat message,
 * then a file row linked to it, and notifies the listener. execute then moves the stored row to
 * PENDING or ERROR according to the active dialog's state and calls proceed, while failMessage
 * marks it ERROR and closes a queued conversation and dialog. rowId carries the inserted row
 * between these steps.
 */
package chat.commands;

import app.conversation.CreateConversationRequest;
import app.conversation.SendFileRequest;
import app.conversation.SendMessageRequest;
import app.preview.PayAnyoneDetails;
import app.preview.PaymentTypeCode;
import app.preview.Version;

import config.OfflineConfig;

import content.MessageType;

import diagnostics.ErrorCode;

import logging.Logger;

import messaging.ConversationSdkManager;
import messaging.MessagingManager;

import model.ConversationState;
import model.DialogState;

import queue.DialogQueue;

import server.RequestDispatcher;
import server.ServerClock;

import storage.Conversation;
import storage.ConversationData;
import storage.Dialog;
import storage.FileMessage;
import storage.MessagingChatMessage;

import upload.RoutedSendCommand;
import upload.UploadRoute;

public abstract class BaseSendFileCommand extends PaymentRequest {

    /**
     * Optional; each notification is skipped while it is null.
     */
    protected FileMessageListener listener;
    /**
     * Row id of the inserted chat message. It stays -1 until onFileMessageInserted sets it, and
     * failMessage skips the ERROR update while it is -1.
     */
    protected long rowId = -1;

    private final String contentType;
    private final String thumbnailPath;
    private final String localFilePath;
    private final String fileName;

    /**
     * Taken from the payment details in the constructor and sent with the file request.
     */
    protected String fileId;
    /**
     * Set together with useRoute by setUploadRoute; sendRequest reads it only when useRoute is
     * true.
     */
    private UploadRoute route;
    private boolean useRoute;
    /**
     * Built by setFileData; null until then, and handed as is to the file request in
     * createRequest.
     */
    protected String dataUri;
    private String dialogTitle;
    private String dialogSubject;

    /**
     * onMessageAdded gets the chat-message and file row ids and whether the message was stored as
     * OFFLINE; onMessageUpdated fires after a stored message's dialog id is rewritten.
     */
    public interface FileMessageListener {
        void onMessageAdded(long messageRowId, long fileRowId, boolean offline);
        void onMessageUpdated();
    }

    public void setListener(FileMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the stored message type from the details, for example a masked or a plain image type
     * in the image command; used by createNewChatMessage.
     */
    protected abstract MessagingChatMessage.ChatMessageType getMessageType(PayAnyoneDetails masked);

    /**
     * The payment details must be non-null, since getFileId is called on them here.
     */
    public BaseSendFileCommand(MessagingManager messagingManager, String targetId, String brandId, String nofeContentType, String thumbnailPath, String localFilePath, String fileName, PayAnyoneDetails payAnyone) {
        super(messagingManager, targetId, brandId, payAnyone);
        this.contentType = nofeContentType;
        this.thumbnailPath = thumbnailPath;
        this.localFilePath = localFilePath;
        this.details = payAnyone;
        this.fileId = payAnyone.getFileId();
        this.fileName = fileName;
    }

    /**
     * Stamps the brand's conversation and dialog for this target with one server-clock time, so
     * both carry the same value.
     */
    private void updateDialogTimes() {
        long time = ServerClock.currentTime();
        setConversationTime(time);
        setDialogTime(time);
    }

    /**
     * Callback from the offline dialog queue. A null dialog stores the message under
     * OFFLINE_DIALOG. Otherwise metadata is added when the dialog's metadata index is still -1,
     * and the index moves to 0 so a later call with the same dialog skips it. The message is
     * always stored in OFFLINE state.
     */
    private void sendWithDialog(Dialog dialog) {
        String dialogId;
        if (dialog == null) {
            dialogId = "OFFLINE_DIALOG";
        }
        else {
            dialogId = dialog.getDialogId();
            if (dialog.getMetadataIndex() == -1) {
                Logger.INSTANCE.debug("SendFileCommand", "Adding metadata for offline message.");
                addMetadata(targetId);
                dialog.setMetadataIndex(dialog.getMetadataIndex() + 1);
            }
        }
        addMessageToDBAndSend(dialogId, details, MessagingChatMessage.MessageState.OFFLINE);
    }

    /**
     * Result of the message insert. A row id of -1 means the row was updated rather than inserted,
     * so no file row is added. Otherwise it adds the FileMessage synchronously, records rowId,
     * links the file row to the message row and tells the listener, with offline true only for
     * OFFLINE state.
     */
    private void onFileMessageInserted(final MessagingChatMessage.MessageState state, Long messageRowId) {
        if (messageRowId == -1) {
            Logger.INSTANCE.debug("SendFileCommand", "onResult: message was updated on DB (and not inserted). No need to add the file to DB");
            return;
        }
        Logger logger = Logger.INSTANCE;
        logger.debug("SendFileCommand", "addMessageToDBAndSend,  MessagingChatMessage was added. row id: " + messageRowId + ". Adding " + "fileMessage to db.");
        FileMessage fileMessage = new FileMessage(thumbnailPath, fileName, localFilePath, null, messageRowId.longValue());
        long fileRowId = ((Long) ConversationSdkManager.getInstance().getManager().fileMessages.addFile(messageRowId, fileMessage).executeSync()).longValue();
        rowId = messageRowId;
        logger.debug("SendFileCommand", "addMessageToDBAndSend, fileMessage was added to db. Thumbnail path: " + thumbnailPath + ", local file path: " + localFilePath);
        manager.messages.updateFileRowId(messageRowId, fileRowId).executeSync();
        if (listener != null) {
            listener.onMessageAdded(rowId, fileRowId, state.equals(MessagingChatMessage.MessageState.OFFLINE));
        }
    }

    /**
     * Result handler for the dialog id update in updateMessageDialog; it only notifies the
     * listener.
     */
    private void onFileMessageUpdated(Void aVoid) {
        Logger.INSTANCE.info("SendFileCommand", "Finished updating file message ( dialog ID and new time ) ");
        if (listener != null) {
            listener.onMessageUpdated();
        }
    }

    /**
     * Acts on the row held in rowId, which only the insert callback sets.
     */
    private void markMessageError() {
        Logger.INSTANCE.info("SendFileCommand", "Changing message state to Error.");
        manager.messages.updateMessageState(rowId, MessagingChatMessage.MessageState.ERROR);
    }

    private void markMessagePending() {
        Logger.INSTANCE.info("SendFileCommand", "Changing message state to pending.. waiting to be send...");
        manager.messages.updateMessageState(rowId, MessagingChatMessage.MessageState.PENDING);
    }

    /**
     * Marks the brand's conversation and the dialog PENDING before dispatching the create request,
     * so their stored state shows a request in flight. The long argument is the dialog's request
     * id, as execute passes it.
     */
    private void createConversation(String newDialogId, String dialogId, long dialog) {
        Logger.INSTANCE.info("SendFileCommand", "Sending request to create new conversation. conversation id = " + newDialogId);
        CreateConversationRequest createConversationCommand = createConversationRequest(newDialogId, dialogId, dialog);
        manager.conversations.updateConversationState(brandId, newDialogId, ConversationState.PENDING);
        manager.dialogs.updateDialogState(dialogId, DialogState.PENDING);
        RequestDispatcher.getInstance().send(createConversationCommand);
    }

    /**
     * Returns the dialog id to store the message under, and also refreshes consumerId. With no
     * active dialog it stamps the conversation and dialog times and returns TEMP_DIALOG. With a
     * CLOSE dialog it creates a temp dialog under a newly generated id and still returns
     * TEMP_DIALOG. In any other state it returns the active dialog's own id.
     */
    private String resolveDialogId() {
        Dialog activeDialog = manager.dialogs.getActiveDialog();
        consumerId = manager.users.getConsumerId(brandId);

        String dialogId = "TEMP_DIALOG";

        if (activeDialog == null) {
            Logger.INSTANCE.info("SendFileCommand", "updateMessageWithCurrentDialog: creating new temp dialog and conversation, there is no open one.");
            updateDialogTimes();
        }
        else {
            switch (activeDialog.getState()) {
                case CLOSE:
                    Logger.INSTANCE.info("SendFileCommand", "updateMessageWithCurrentDialog: creating new temp dialog and conversation, they are closed.");
                    String uniqueNewDialogId = generateDialogId();
                    createTempDialog(uniqueNewDialogId);
                    break;

                default:
                    dialogId = activeDialog.getDialogId();
                    Logger.INSTANCE.info("SendFileCommand", "updateMessageWithCurrentDialog: getting current dialog ID: " + dialogId
                            + ", state: " + activeDialog.getState());
            }
        }
        return dialogId;
    }

    /**
     * Takes the offline path only when offline mode is enabled, canSendOffline holds and the
     * config reports not online. Storing then waits for the dialog queue, which calls
     * sendWithDialog with its dialog. Otherwise the message is stored at once as QUEUED under the
     * resolved id. Any exception is logged and not rethrown.
     */
    public void addMessageToDB() {
        try {
            Logger logger = Logger.INSTANCE;
            logger.debug("SendFileCommand",  "addMessageToDB");
            String dialogId = resolveDialogId();

            logger.debug("SendFileCommand",  "addMessageToDB File! - dialogId = " + dialogId);

            OfflineConfig settings = manager.getOfflineConfig();
            if (settings.isOfflineEnabled() && canSendOffline() && !settings.isOnline()) {
                DialogQueue dialogSyncQueue = manager.getOfflineConfig().getDialogQueue();
                // Registered before start, so a dialog the queue delivers during start still
                // reaches this command.
                dialogSyncQueue.addListener(dialog -> sendWithDialog(dialog));
                dialogSyncQueue.start();
            }
            else {
                addMessageToDBAndSend(dialogId, details, MessagingChatMessage.MessageState.QUEUED);

            }

        } catch (Exception ex) {

            Logger.INSTANCE.errorWithException("SendFileCommand", ErrorCode.ERR_000000AA, "Exception while adding message to database or sending it.", ex);

        }
    }

    /**
     * Called when the upload fails. It marks the stored message ERROR if a row exists. It then
     * closes the brand's conversation and the active dialog, each only if it is in QUEUED state,
     * so no queued one stays open. Both close calls use the TEMP_CONVERSATION id.
     */
    public void failMessage() {

        Logger logger = Logger.INSTANCE;
        logger.warn("SendFileCommand",  "failMessage: upload file failed");

        if (rowId != -1L) {
            logger.debug("SendFileCommand",  "failMessage: setting message (rowId: " + rowId + ") to error");
            manager.messages.updateMessageState(rowId, MessagingChatMessage.MessageState.ERROR);
        }

        // close queued conversation (if there is any)
        Conversation conversation = manager.conversations.getConversation(brandId);
        if (conversation != null && ConversationState.QUEUED == conversation.getState()) {
            logger.debug("SendFileCommand", "failMessage: conversation " + conversation.getConversationId() + " is queued. Close it");
            ConversationData closeConversation = new ConversationData();
            closeConversation.conversationId = "TEMP_CONVERSATION";
            closeConversation.targetId = targetId;
            closeConversation.brandId = brandId;
            manager.conversations.closeConversation(closeConversation, false).execute();
        }

        // close queued dialog (if there is any)
        Dialog openDialog = manager.dialogs.getActiveDialog();
        if (openDialog != null && DialogState.QUEUED == openDialog.getState()) {
            ConversationData closeDialog = new ConversationData();
            closeDialog.conversationId = "TEMP_CONVERSATION";
            closeDialog.targetId = targetId;
            closeDialog.brandId = brandId;
            manager.dialogs.closeDialog(closeDialog, openDialog, false).execute();
        }
    }

    /**
     * Example: content type image/png and base64 AAAA give data:image/png;base64,AAAA. If this is
     * not called before createRequest, a null title, subject and data URI are passed to the file
     * request.
     */
    public void setFileData(String title, String subject, String base64) {
        this.dialogTitle = title;
        this.dialogSubject = subject;
        this.dataUri = "data:" + contentType + ";base64," + base64;
    }

    public void setUploadRoute(boolean useRoute, UploadRoute route) {
        this.useRoute = useRoute;
        this.route = route;
    }

    /**
     * Resolves the dialog id again, which may create a temp dialog or stamp times as
     * resolveDialogId does. It writes that id onto the row in rowId asynchronously, and the
     * listener's onMessageUpdated fires from the result.
     */
    public void updateMessageDialog() {
        Logger logger = Logger.INSTANCE;
        logger.info("SendFileCommand", "update Message dialog ID");
        String dialogId = resolveDialogId();
        logger.info("SendFileCommand", "update Message dialog ID - updating file message: " + rowId + " with new dialog id = " + dialogId);
        manager.messages.updateMessageDialogId(rowId, dialogId).setOnResult(v -> onFileMessageUpdated(v)).execute();
    }

    /**
     * With an active dialog this inserts nothing and moves the already stored row according to the
     * dialog's state. QUEUED marks it PENDING, asks the server to create the conversation and adds
     * metadata; OPEN or PENDING only marks it PENDING; CLOSE marks it ERROR. With no active dialog
     * it stores a new QUEUED message under TEMP_DIALOG and creates a temp dialog. proceed runs
     * last in every case.
     */
    @Override
    public void execute() {
        Logger.INSTANCE.info("SendFileCommand", "Sending file message. creating new conversation if there is no open one.");

        consumerId = manager.users.getConsumerId(brandId);
        boolean metadataNeeded = false;
        Dialog activeDialog = manager.dialogs.getActiveDialog();
        consumerId = manager.users.getConsumerId(brandId);
        if (activeDialog == null) {

            Logger.INSTANCE.error("SendFileCommand", ErrorCode.ERR_000000AF, "SHOULD NEVER HAPPEN!!");
            addMessageToDBAndSend("TEMP_DIALOG", details, MessagingChatMessage.MessageState.QUEUED);

            String newDialogId = generateDialogId();
            createTempDialog(newDialogId);

        } else {

            Logger.INSTANCE.info("SendFileCommand", "checking current dialog, state - " + activeDialog.getState());
            switch (activeDialog.getState()) {

                case QUEUED: {
                    Logger.INSTANCE.info("SendFileCommand",  "Dialog is queued and waiting to be created...");
                    markMessagePending();
                    // Passes the dialog's conversation id as the new id, and its request id as the
                    // long argument.
                    createConversation(activeDialog.getConversationId(), activeDialog.getDialogId(), activeDialog.getRequestId());
                    metadataNeeded = true;
                    break;
                }

                case OPEN:
                case PENDING : {
                    Logger.INSTANCE.info("SendFileCommand", "Dialog is open/pending. Sending message");
                    markMessagePending();
                    break;
                }

                case CLOSE:

                    Logger.INSTANCE.info("SendFileCommand", "Dialog is closed. Fail the file message");
                    markMessageError();
                    break;

                default:
                    break;
            }

        }

        // Only the QUEUED case sets this, so metadata follows the dispatched create-conversation
        // request.
        if (metadataNeeded) {
            addMetadata(targetId);
        }
        proceed();
    }

    /**
     * Each call generates a new eventId, so every stored message gets its own. The insert runs
     * asynchronously: onDone publishes the message and onResult adds the file row. Masked details
     * also store a SYSTEM_MASKED message in the same dialog, with the original text, RECEIVED
     * state, a timestamp one millisecond later and the event id suffixed with -mm so the two ids
     * differ.
     */
    @Override
    protected void addMessageToDBAndSend(String dialogId, PayAnyoneDetails payAnyone, MessagingChatMessage.MessageState state) {
        eventId = PaymentTypeCode.generateId();
        Logger.INSTANCE.debug("SendFileCommand",  "addMessageToDBAndSend, createNewChatMessage, ContentType: " + contentType);

        final MessagingChatMessage messagingChatMessage = createNewChatMessage(dialogId, payAnyone, state);
        messagingChatMessage.setContentType(contentType);

        manager.messages.addMessage(messagingChatMessage, true)
                .setOnDone(() -> forwardMessage(messagingChatMessage))
                .setOnResult(messageRowId -> onFileMessageInserted(state, messageRowId))
                .execute();

        // for masked content, also add a system masked message
        if (details.isMasked()) {
            final MessagingChatMessage vasMessage = new MessagingChatMessage(
                    messagingChatMessage.getOriginatorId(),
                    payAnyone.getOriginalText(),
                    messagingChatMessage.getTimestamp() + 1,
                    messagingChatMessage.getDialogId(), // same dialog
                    eventId+"-mm",
                    MessagingChatMessage.ChatMessageType.SYSTEM_MASKED,
                    MessagingChatMessage.MessageState.RECEIVED,
                    -3,
                    MessageType.text_plain.getMimeType(),
                    Version.NONE);

            manager.messages.addMessage(vasMessage, true).execute();

        }

    }

    /**
     * Builds a file request in place of a plain message request, with fileId, title, subject and
     * data URI as set earlier, plus the inherited send listener.
     */
    @Override
    protected SendMessageRequest createRequest(MessagingManager messagingManager,
                                   String dialogId,
                                   String messageId,
                                   String nextSeqId,
                                   String conversationId,
                                   String type) {
        SendFileRequest sendFileRequest = new SendFileRequest(messagingManager, dialogId, messageId, nextSeqId, conversationId, type);
        sendFileRequest.setFileDetails(fileId, dialogTitle, dialogSubject, dataUri);
        sendFileRequest.setSendListener(this.sendListener);
        return sendFileRequest;
    }

    /**
     * The first argument fills the message's dialog id slot, as addMessageToDBAndSend passes it.
     * The timestamp is device time, not the server clock that updateDialogTimes uses.
     */
    @Override
    protected MessagingChatMessage createNewChatMessage(String msgId, PayAnyoneDetails payAnyoneDetails, MessagingChatMessage.MessageState state) {
        return new MessagingChatMessage(manager.getOriginalConsumerId(brandId),
                payAnyoneDetails.getDisplayText(),
                System.currentTimeMillis(),
                msgId,
                eventId,
                getMessageType(payAnyoneDetails),
                state,
                Version.NONE);
    }

    /**
     * When setUploadRoute enabled routing, the request goes through a routed command on the stored
     * route; otherwise the base class sends it with callId.
     */
    @Override
    protected void sendRequest(String callId, SendMessageRequest sendMessageRequest) {
        if (this.useRoute) {
            new RoutedSendCommand(this.route, sendMessageRequest).execute();
        } else {
            super.sendRequest(callId, sendMessageRequest);
        }
    }

    private void setConversationTime(long time) {
        manager.conversations.updateConversationTime(brandId, targetId, time);
    }

    private void setDialogTime(long time) {
        manager.dialogs.updateDialogTime(brandId, targetId, time);
    }

    /**
     * Runs from the insert's onDone, so the message is published once storing completes.
     */
    private void forwardMessage(MessagingChatMessage messagingChatMessage){
        publishMessage(messagingChatMessage);
    }
}
