/*
 * Subscribes a visitor to updates on their open, closed and locked conversations since a given
 * time. When the server replies with a subscription id, the id is stored for the visitor in the
 * conversation store and the visitor is marked subscribed. A reply without an id only logs a
 * warning and leaves the store unchanged.
 */
package app.conversation;

import android.text.TextUtils;

import app.logging.Logger;
import app.model.ConversationState;
import app.network.ResponseHandler;
import app.store.ConversationStore;
import app.update.SubscribeConversationsPayload;
import app.update.UpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeConversationsRequest extends UpdateRequest<SubscribeConversationsPayload.SubscribeConversationsResponse, SubscribeConversationsRequest> {
    private ConversationStore conversationStore;
    /**
     * Lower time bound, passed unchanged to the payload.
     */
    private long sinceTime;
    private String visitorId;
    private String accessToken;

    /**
     * Filters, page size and cursor keep these values throughout this class and are passed to the
     * payload as they are.
     */
    private String[] filters = new String[]{""};
    private int pageSize = 0;
    private long cursor = -1;

    public SubscribeConversationsRequest(ConversationStore conversationStore, long sinceTime, String visitorId, String accountId, String accessToken) {

        super(accountId);
        this.conversationStore = conversationStore;
        this.sinceTime = sinceTime;
        this.visitorId = visitorId;
        this.accessToken = accessToken;
    }

    @Override
    protected String buildBody() {

        // The states are sent as their enum names, so renaming a constant changes the request
        // text.
        String[] types = new String[]{ConversationState.OPEN.name(), ConversationState.CLOSE.name(), ConversationState.LOCKED.name()};
        return new SubscribeConversationsPayload(accessToken, cursor, sinceTime, filters, visitorId, pageSize, types).build(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "SubscribeExConversationsRequest";
    }

    @Override
    protected ResponseHandler<SubscribeConversationsPayload.SubscribeConversationsResponse, SubscribeConversationsRequest> createHandler() {
        return new ResponseHandler<SubscribeConversationsPayload.SubscribeConversationsResponse, SubscribeConversationsRequest>() {

            @Override
            public String getType() {
                return "cqm.SubscribeExConversationsResponse";
            }

            @Override
            protected SubscribeConversationsPayload.SubscribeConversationsResponse parse(JSONObject json) throws JSONException {
                return new SubscribeConversationsPayload.SubscribeConversationsResponse(json);
            }

            @Override
            protected boolean handle(SubscribeConversationsPayload.SubscribeConversationsResponse data) {
                String subscriptionId = data.getData().subscriptionId;
                // A null or empty id means no subscription was recorded. The handler still returns
                // true, as on success, but the visitor is not flagged subscribed.
                if (TextUtils.isEmpty(subscriptionId)) {
                    Logger.instance.warn("SubscribeExConversationsRequest", "No subscription Id! can't get updates!");
                    return true;
                }
                // Both entries are keyed by the visitor id given at construction.
                conversationStore.setSubscriptionId(visitorId, subscriptionId);
                conversationStore.setSubscribed(visitorId, true);
                return true;
            }
        };
    }
}
