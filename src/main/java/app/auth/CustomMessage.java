/*
 * Holds a server message shown at login: a title and text, three link addresses, and an action
 * that says which choices to offer. An instance comes from a JSON object, from a Parcel, or from
 * the empty constructor followed by the setters. JSON carries the action as a position in
 * CustomMessageAction, and the Parcel carries its ordinal, so the order of the enum constants
 * fixes the meaning of both.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import app.util.AppLogger;

public class CustomMessage implements Parcelable {

    public static final Parcelable.Creator<CustomMessage> CREATOR = new Parcelable.Creator<CustomMessage>() {

        @Override
        public CustomMessage createFromParcel(Parcel source) {
            return new CustomMessage(source);
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
    private CustomMessageAction action;
    private String              bobUrl;
    private String              bobResetUrl;
    private String              message;
    private String              title;
    private String              obbUrl;

    public CustomMessage(JSONObject json) {
        // Reads happen in this order. If one throws, the fields read earlier stay set and the
        // exception is only logged. A reply without Action keeps its strings and has a null
        // action.
        try {
            setTitle(JsonParseHelper.getString(json, "Title"));
            setMessage(JsonParseHelper.getString(json, "Message"));
            setBobUrl(JsonParseHelper.getString(json, "BobUrl"));
            setObbUrl(JsonParseHelper.getString(json, "ObbUrl"));
            setBobResetUrl(JsonParseHelper.getString(json, "BobResetUrl"));
            // The integer is an index into CustomMessageAction. For example, 2 gives
            // TryAgainOrGoToBob, while -1 or 11 is out of range and leaves action null.
            int actionIndex = json.getInt("Action");
            CustomMessageAction[] actions = CustomMessageAction.values();
            if (actionIndex >= 0 && actionIndex < actions.length) {
                setAction(actions[actionIndex]);
            }
        } catch (JSONException e) {
            AppLogger.logErrorWithThrowable("AuthenticationCustomMessage", "JSONException", e);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel order is message, bobUrl, obbUrl, bobResetUrl, title, action. It differs from the JSON
        // order, and the Parcel constructor must read exactly this sequence.
        out.writeString(message);
        out.writeString(bobUrl);
        out.writeString(obbUrl);
        out.writeString(bobResetUrl);
        out.writeString(title);
        // A null action is stored as -1 so that it can be told apart from ordinal 0 (None).
        out.writeInt(action == null ? -1 : action.ordinal());
    }

    protected CustomMessage(Parcel in) {
        this.message = in.readString();
        this.bobUrl = in.readString();
        this.obbUrl = in.readString();
        this.bobResetUrl = in.readString();
        this.title = in.readString();
        int actionOrdinal = in.readInt();
        // Any negative value restores null, and other values index the current constants by
        // ordinal.
        this.action = actionOrdinal < 0 ? null : CustomMessageAction.values()[actionOrdinal];
    }

    /**
     * Leaves every field null, for callers that fill the message through the setters.
     */
    public CustomMessage() {
    }

    public CustomMessageAction getAction() {
        return action;
    }

    public String getBobUrl() {
        return bobUrl;
    }

    public String getMessage() {
        return message;
    }

    /** The form other callers use for getMessage(). */
    public String getText() {
        return message;
    }

    public String getBobResetUrl() {
        return bobResetUrl;
    }

    public String getObbUrl() {
        return obbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(CustomMessageAction action) {
        this.action = action;
    }

    public void setBobResetUrl(String bobResetUrl) {
        this.bobResetUrl = bobResetUrl;
    }

    public void setBobUrl(String bobUrl) {
        this.bobUrl = bobUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObbUrl(String obbUrl) {
        this.obbUrl = obbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Positions here must line up with the Action numbers the server sends and with the ordinals
     * stored in parcels.
     */
    public enum CustomMessageAction {
        None,
        Ok,
        TryAgainOrGoToBob,
        LaterOrGoToBob,
        LaterOrContactUs,
        TryAgainOrContactUs,
        LaterOrGoToObb,
        TryAgainOrResetInBob,
        ResetSecureCodeTimeOut,
        ForceLogout,
        TryPanLogin;
    }
}
