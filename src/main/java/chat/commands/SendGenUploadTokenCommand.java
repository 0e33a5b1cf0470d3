/*
 * Requests an upload token for a file from the server, passing the conversation id, file name,
 * content type and size. Results come back through a wrapper callback that logs them and forwards
 * both success and errors to the caller's callback.
 */
package chat.commands;

import core.Callback2;
import core.Command;

import logging.Logger;

import requests.GenerateUploadTokenRequest;

import server.RequestDispatcher;

public class SendGenUploadTokenCommand implements Command {
    private String conversationId;
    private String fileName;
    private String contentType;
    private String fileSize;
    private Callback2<Object, Throwable> callback;

    /**
     * Takes the content type before the file name, while the request takes the file name first;
     * the fields keep that mapping.
     */
    public SendGenUploadTokenCommand(String conversationId, String contentType, String fileName, String fileSize,
                                     Callback2<Object, Throwable> callback) {
        this.conversationId = conversationId;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
        this.callback = callback;
    }

    @Override
    public void execute() {
        GenerateUploadTokenRequest genTokenRequest = new GenerateUploadTokenRequest(conversationId, fileName, contentType, fileSize);

        genTokenRequest.setCallback(new Callback2<Object, Throwable>() {
            @Override
            public void onSuccess(Object o) {
                // The caller's callback runs before the success log line.
                callback.onSuccess(o);
                Logger.INSTANCE.debug("SendGenUploadTokenCmd", "onSuccess with value: " + o);
            }
            @Override
            public void onError(Throwable t) {
                Logger.INSTANCE.warnWithException("SendGenUploadTokenCmd", "an error in parsing", t);
                callback.onError(t);
            }
        });

        RequestDispatcher.getInstance().send(genTokenRequest);
    }
}
