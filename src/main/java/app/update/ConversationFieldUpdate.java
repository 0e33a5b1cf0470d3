/*
 * Builds the body of an update request for one field of a conversation. Each constructor fills
 * only the fields its kind of update needs. populateBody switches on fieldName to turn those
 * fields into the conversationField entry. A participants change is sent as an array of
 * per-participant objects, and every other field as a single object. The filled request body goes
 * under the 'body' key of the outgoing message.
 */
package app.update;

import java.util.ArrayList;
import java.util.List;

import types.ConversationState;
import types.CsatStatus;
import types.DialogState;
import types.ParticipantType;
import types.TtrType;

import core.ConversationParticipant;
import core.MessageStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationFieldUpdate extends ConversationMessage {

    public ConversationFieldUpdate(String conversationId, String fieldName, ConversationState conversationState) {
        this.conversationId = conversationId;
        this.fieldName = fieldName;
        this.conversationState = conversationState;
    }

    /**
     * A csatRate of -1 is sent as JSON null, and a csatResolution of -1 is left out. Any other
     * resolution is sent as a boolean that is true only for 1.
     */
    public ConversationFieldUpdate(final String conversationId, String fieldName,
                                   int csatRate, int csatResolution, CsatStatus state) {
        this.conversationId = conversationId;
        this.fieldName = fieldName;
        this.csatRate = csatRate;
        this.csatResolution = csatResolution;
        this.csatStatus = state;
    }

    public ConversationFieldUpdate(String conversationId, String fieldName, TtrType ttrType, int value) {
        this.conversationId = conversationId;
        this.fieldName = fieldName;
        this.ttrType = ttrType;
        this.ttrValue = value;
    }

    public ConversationFieldUpdate(final String conversationId, final String fieldName, ArrayList<ConversationParticipant> participants) {
        this.conversationId = conversationId;
        this.fieldName = fieldName;
        this.participants = participants;
    }

    /**
     * Only this constructor sets updateType, to 'UPDATE'. For every other kind it stays null.
     */
    public ConversationFieldUpdate(
            final String dialogId,
            final String conversationId,
            final String fieldName,
            final String extraData,
            DialogState state) {
        this.updateType = "UPDATE";
        this.extraData = extraData;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.fieldName = fieldName;
        this.dialogState = state;
    }

    @Override
    protected void populateBody(JSONObject body) throws JSONException {
        // The conversation id and the field are written to the inherited requestBody, not to body.
        // body receives that object under 'body' at the end.
        requestBody.put("conversationId", conversationId);
        JSONObject jsonObject = new JSONObject();
        JSONArray participantsArrayJson = new JSONArray();
        // A null fieldName throws NullPointerException here. A name with no case produces an empty
        // object as the conversation field.
        switch (this.fieldName) {
            case "TTRField":
                jsonObject.put("field", fieldName);
                jsonObject.put("ttrType", ttrType.name());
                jsonObject.put("value", ttrValue);
                break;
            case "ConversationStateField":
                jsonObject.put("field", fieldName);
                jsonObject.put("conversationState", conversationState.name());
                break;
            case "CSATRate":
                jsonObject.put("field", fieldName);
                // Example: csatResolution 0 with csatRate -1 gives csatResolutionConfirmation
                // false and a null csatRate, while csatResolution -1 omits the confirmation.
                if (csatResolution > -1) {
                    jsonObject.put("csatResolutionConfirmation", csatResolution == 1);
                }
                if (csatRate == -1) {
                    jsonObject.put("csatRate", JSONObject.NULL);
                }
                else {
                    jsonObject.put("csatRate", csatRate);
                }
                jsonObject.put("status", csatStatus.name());
                break;
            case "ParticipantsChange":
                // Each participant object repeats the field name because the entries form an
                // array, not a single object.
                for (ConversationParticipant participant : participants) {
                    JSONObject participantJsonObject = new JSONObject();
                    participantJsonObject.put("field", "ParticipantsChange");
                    participantJsonObject.put("type", participant.getType());
                    participantJsonObject.put("userId", participant.getUserId());
                    participantJsonObject.put("role", participant.getRole());
                    participantsArrayJson.put(participantJsonObject);
                }
                break;
            case "DialogChange":
                jsonObject.put("field", fieldName);
                JSONObject dialog = new JSONObject();
                dialog.put("dialogId", this.dialogId);
                dialog.put("state", this.dialogState.name());
                // A closed dialog is always attributed to the consumer.
                if (this.dialogState == DialogState.CLOSE) {
                    dialog.put("closedBy", ParticipantType.CONSUMER.name());
                }
                jsonObject.put("conversationId", this.conversationId);
                jsonObject.put("type", this.updateType);
                jsonObject.put("dialog", dialog);
                break;

            // The stage value comes from conversationState, so this case needs the constructor
            // that sets it.
            case "Stage":
                jsonObject.put("field", fieldName);
                jsonObject.put("stage", conversationState.name());
                break;
        }
        // Only ParticipantsChange sends the array. Every other field name sends the object built
        // above.
        if (fieldName.equals("ParticipantsChange")) {
            requestBody.put("conversationField", participantsArrayJson);
        }
        else {
            requestBody.put("conversationField", jsonObject);
        }
        body.put("body", requestBody);
    }

    /**
     * Chooses 'Stage' when stages are enabled in the message store, otherwise
     * 'ConversationStateField'. Both cases send the conversation state's name.
     */
    public static String getDefaultFieldName() {
        return MessageStore.isStageEnabled() ? StageField : ConversationStateField;
    }

    private static final String ConversationStateField = "ConversationStateField";
    private static final String StageField = "Stage";

    private List<ConversationParticipant> participants;
    private String extraData;
    public String conversationId;
    public ConversationState conversationState;
    public CsatStatus csatStatus;
    public int csatRate, csatResolution;
    public String fieldName;
    public TtrType ttrType;
    public int ttrValue;
    public String dialogId;
    public String updateType;
    public DialogState dialogState;

    @Override
    public String getMessageType() {
        return "cm.UpdateConversationField";
    }
}
