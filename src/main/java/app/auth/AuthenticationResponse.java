/*
 * Turns a login reply from JSON into a result code, token strings, override failure texts, an
 * optional version check, an optional custom message and an optional touch token. It also carries
 * that data between Android components through a Parcel. populateFromJson reads most fields from a
 * nested "LoginResponse" object when the reply has a "Vector" key, and from the top level
 * otherwise. Token, Vector and the touch token are always read from the top level. writeToParcel
 * and the Parcel constructor must keep exactly the same field order.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import payments.ApiResponse;

import org.json.JSONObject;

import app.util.JsonParseHelper;

import app.base.JsonPayload;

public class AuthenticationResponse implements JsonPayload {

    /**
     * Parcel uses CREATOR to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AuthenticationResponse> CREATOR = new Parcelable.Creator<AuthenticationResponse>() {

        @Override
        public AuthenticationResponse createFromParcel(Parcel source) {
            return new AuthenticationResponse(source);
        }

        @Override
        public AuthenticationResponse[] newArray(int size) {
            return new AuthenticationResponse[size];
        }
    };
    private final String      tag = "AuthenticationResponse";
    private AuthenticationResult resultCode;
    /**
     * An instance of {@link ClientVersionCheck} object
     */
    private ClientVersionCheck clientVersionCheck;
    /**
     * A special message from API that is parsed into {@link CustomMessage} instance.
     */
    private CustomMessage            customMessage;
    private String                   token;
    private String                   transactionData;
    private String                   vector;
    private String                   overrideLogonFailTitle;
    private String                   overrideLogonFailMessage;
    private TouchToken               touchToken;

    public AuthenticationResponse() {
    }

    @Override
    public void populateFromJson(JSONObject jo, ApiResponse apiResponse) {

        final JSONObject joLoginResponse;

        // When a "Vector" is present the login data is nested under "LoginResponse",
        // otherwise it is at the top level
        if (jo.has("Vector")) {
            // A reply that has Vector is expected to carry a LoginResponse object, because the
            // reads below dereference joLoginResponse without a null check.
            joLoginResponse = jo.optJSONObject("LoginResponse");
        } else {
            joLoginResponse = jo;
        }

        // optInt gives 0 for a missing key, so a reply without AuthenticationResult maps to OK. A
        // code with no constant maps to null, and for example 9 maps to AccountLocked.
        setResultCode(AuthenticationResult.fromCode(joLoginResponse.optInt("AuthenticationResult")));
        // Token and Vector come from the top-level object even when the other fields are nested.
        setToken(JsonParseHelper.getStringOrDefault(jo, "Token", null));
        setVector(JsonParseHelper.getStringOrDefault(jo, "Vector", null));
        setTransactionData(JsonParseHelper.getStringOrDefault(joLoginResponse, "TransactionData", null));

        // These two fields are assigned directly because the class has no setters for them.
        overrideLogonFailTitle = JsonParseHelper.getStringOrDefault(joLoginResponse, "OverrideLogonFailTitle", null);
        overrideLogonFailMessage = JsonParseHelper.getStringOrDefault(joLoginResponse, "OverrideLogonFailMessage", null);

        // The version check and custom message are set only when their objects exist. Otherwise
        // they keep their current value, which is null on a fresh instance.
        JSONObject clientVersionCheckResult = joLoginResponse.optJSONObject("ClientVersionCheckResult");
        if (clientVersionCheckResult != null) {
            setClientVersionCheck(new ClientVersionCheck(clientVersionCheckResult));
        }

        JSONObject customMessageJson = joLoginResponse.optJSONObject("CustomMessage");
        if (null != customMessageJson) {
            setCustomMessage(new CustomMessage(customMessageJson));
        }

        // Both keys must be present. A reply with only TouchToken or only TouchHash leaves
        // touchToken unchanged.
        if (jo.has("TouchToken") && jo.has("TouchHash"))
            setTouchToken(new TouchToken(jo.optString("TouchToken"), jo.optString("TouchHash")));
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is code, version check, custom message, the five strings, then the touch
        // token and its hash. A null resultCode is written as -1, a code with no constant, which
        // fromCode reads back as null. A null touch token is written as two null strings.
        out.writeInt(resultCode != null ? resultCode.getCode() : -1);
        out.writeParcelable(clientVersionCheck, flags);
        out.writeParcelable(customMessage, flags);
        out.writeString(token);
        out.writeString(transactionData);
        out.writeString(vector);
        out.writeString(overrideLogonFailTitle);
        out.writeString(overrideLogonFailMessage);
        out.writeString(touchToken != null ? touchToken.getTouchToken() : null);
        out.writeString(touchToken != null ? touchToken.getTouchHash() : null);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    protected AuthenticationResponse(Parcel in) {
        this.resultCode = AuthenticationResult.fromCode(in.readInt());
        // A null written by writeParcelable comes back as null.
        this.clientVersionCheck = in.readParcelable(AuthenticationResponse.class.getClassLoader());
        this.customMessage = in.readParcelable(AuthenticationResponse.class.getClassLoader());
        this.token = in.readString();
        this.transactionData = in.readString();
        this.vector = in.readString();
        overrideLogonFailTitle = in.readString();
        overrideLogonFailMessage = in.readString();
        String touch = in.readString();
        String touchHash = in.readString();
        // A touch token is rebuilt if either string is non-null. A TouchToken whose token and hash
        // were both null therefore comes back as a null touchToken.
        if (touch != null || touchHash != null)
            touchToken = new TouchToken(touch, touchHash);
    }

    /**
     * @return The resultCode
     */
    public AuthenticationResult getResultCode() {
        return resultCode;
    }

    /**
     * @return The clientVersionCheck
     */
    public ClientVersionCheck getClientVersionCheck() {
        return clientVersionCheck;
    }

    /**
     * @return The customMessage
     */
    public CustomMessage getCustomMessage() {
        return customMessage;
    }

    public String getOverrideLogonFailMessage() {
        return overrideLogonFailMessage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the class writes no file descriptors.
        return 0;
    }

    public String getOverrideLogonFailTitle() {
        return overrideLogonFailTitle;
    }

    public TouchToken getTouchToken() {
        return touchToken;
    }

    public String getTransactionData() {
        return transactionData;
    }

    public String getVector() {
        return vector;
    }

    /**
     * @param resultCode The result code
     */
    public void setResultCode(AuthenticationResult resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param clientVersionCheckResult The ClientVersionCheckResult
     */
    public void setClientVersionCheck(ClientVersionCheck clientVersionCheckResult) {
        clientVersionCheck = clientVersionCheckResult;
    }

    /**
     * @param customMessage The customMessage
     */
    public void setCustomMessage(CustomMessage customMessage) {
        this.customMessage = customMessage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTouchToken(TouchToken touchToken) {
        this.touchToken = touchToken;
    }

    public void setTransactionData(String transactionData) {
        this.transactionData = transactionData;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }
}
