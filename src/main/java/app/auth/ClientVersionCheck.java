/*
 * Holds the version-check part of a login reply: a message for an invalid version, a download
 * address for a new version, and a flag for whether the check failed. An instance is built either
 * from a JSON object or from a Parcel, and writeToParcel and the Parcel constructor share one
 * field order.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import app.util.AppLogger;

/**
 * Wrapper class for ClientVersionCheckResult sub-structure of AuthenticationResponse
 */
public class ClientVersionCheck implements Parcelable {

    public static final Parcelable.Creator<ClientVersionCheck> CREATOR = new Parcelable.Creator<ClientVersionCheck>() {

        @Override
        public ClientVersionCheck createFromParcel(Parcel source) {
            return new ClientVersionCheck(source);
        }

        @Override
        public ClientVersionCheck[] newArray(int size) {
            return new ClientVersionCheck[size];
        }
    };
    private String  invalidVersionMessage;
    private String  newVersionDownloadUrl;
    private boolean failedVersionCheck;

    public ClientVersionCheck(JSONObject json) {
        // The fields are set one after another. If a read throws, the fields already set keep
        // their values, the later ones keep their defaults (null strings, false), and the
        // exception is only logged.
        try {
            setInvalidVersionMessage(JsonParseHelper.getString(json, "InvalidVersionMessage"));
            setNewVersionDownloadUrl(JsonParseHelper.getString(json, "NewVersionDownloadUrl"));
            // Only the integer 1 counts as failed, so 0, 2 or any other number gives false. getInt
            // throws JSONException when the key is missing or not numeric.
            setFailedVersionCheck(json.getInt("FailedVersionCheck") == 1);
        } catch (JSONException e) {
            AppLogger.logErrorWithThrowable("ClientVersionCheckResult", "JSONException", e);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invalidVersionMessage);
        out.writeString(newVersionDownloadUrl);
        // The boolean is stored as the byte 1 or 0, and the Parcel constructor reads any nonzero
        // byte as true.
        out.writeByte((byte) (failedVersionCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order that writeToParcel writes.
     */
    protected ClientVersionCheck(Parcel in) {
        this.invalidVersionMessage = in.readString();
        this.newVersionDownloadUrl = in.readString();
        this.failedVersionCheck = in.readByte() != 0;
    }

    public String getInvalidVersionMessage() {
        return invalidVersionMessage;
    }

    public String getNewVersionDownloadUrl() {
        return newVersionDownloadUrl;
    }

    public boolean isFailedVersionCheck() {
        return failedVersionCheck;
    }

    public void setFailedVersionCheck(boolean failedVersionCheck) {
        this.failedVersionCheck = failedVersionCheck;
    }

    public void setInvalidVersionMessage(String invalidVersionMessage) {
        this.invalidVersionMessage = invalidVersionMessage;
    }

    public void setNewVersionDownloadUrl(String newVersionDownloadUrl) {
        this.newVersionDownloadUrl = newVersionDownloadUrl;
    }
}
