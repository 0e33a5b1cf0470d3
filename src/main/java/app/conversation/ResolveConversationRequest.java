/*
 * Closes a conversation by sending a field update that sets its state to CLOSE, and reports the
 * server's answer to an optional callback.
 */
package app.conversation;

import app.core.Callback2;
import app.logging.Logger;
import app.model.ConversationState;
import app.network.ResponseHandler;
import app.update.ConversationFieldUpdate;
import app.update.GenericResponse;
import app.update.UpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolveConversationRequest extends UpdateRequest<GenericResponse, ResolveConversationRequest> {
    private String conversationId;
    /**
     * Optional; when unset the response is only logged. It must be set before the response arrives
     * for the callback to be notified.
     */
    private Callback2<String, Throwable> resultCallback;

    public ResolveConversationRequest(String brandId, String conversationId) {
        super(brandId);
        this.conversationId = conversationId;
    }

    @Override
    protected String buildBody() {
        // Uses the default field name from ConversationFieldUpdate, tagged with this request's id.
        return new ConversationFieldUpdate(conversationId,
                ConversationFieldUpdate.getDefaultFieldName(), ConversationState.CLOSE).build(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "ResolveConversationRequest";
    }

    @Override
    protected ResponseHandler<GenericResponse, ResolveConversationRequest> createHandler() {
        return new ResponseHandler<GenericResponse, ResolveConversationRequest>() {

            @Override
            public String getType() {
                return null;
            }

            @Override
            protected GenericResponse parse(JSONObject json) throws JSONException {
                return new GenericResponse(json);
            }

            @Override
            protected boolean handle(GenericResponse data) {
                // Codes above 201 are failures: 204 or 400 reach onError with the whole response
                // in the message. A 200 or 201 hands only the body to onSuccess.
                if (data.statusCode > 201) {
                    Logger.instance.warn("ResolveConversationRequest", "Received bad response (" + data.statusCode + ").");
                    if (resultCallback != null) {
                        resultCallback.onError(new Exception("Failed to resolve conversation, response: " + data));
                    }
                } else if (resultCallback != null) {
                    resultCallback.onSuccess(data.getBody());
                }
                Logger.instance.debug("ResolveConversationRequest", "Got resolve conversation response: " + data);
                // Returns true whatever the outcome, after a debug log of the full response.
                return true;
            }
        };
    }

    public void setResultCallback(Callback2<String, Throwable> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
