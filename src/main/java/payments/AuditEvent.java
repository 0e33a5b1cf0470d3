/*
 * Carries one audit entry, made of an action, a user name and the date it happened. It is built
 * from JSON and passed between Android components as a Parcelable.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import static app.util.JsonParseHelper.getDateWithFormat;
import static app.util.JsonParseHelper.getStringOrDefault;

import org.json.JSONObject;

public class AuditEvent implements android.os.Parcelable {

    private String action;
    private String userName;
    private java.util.Date eventDate;

    public AuditEvent(JSONObject jsonObj) {
        // A null object leaves all three fields null.
        if(jsonObj == null) return;
        action = getStringOrDefault(jsonObj, "Action", null);
        userName = getStringOrDefault(jsonObj, "UserName", null);
        // The date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, which has no time zone or
        // fraction part.
        eventDate = getDateWithFormat("yyyy-MM-dd'T'HH:mm:ss", jsonObj, "EventDate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.userName);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null. Reads
        // must stay in the same order as these writes.
        dest.writeLong(this.eventDate == null ? -1 : this.eventDate.getTime());
    }

    protected AuditEvent(Parcel in) {
        this.action = in.readString();
        this.userName = in.readString();
        long tmpEventDate = in.readLong();
        this.eventDate = tmpEventDate == -1 ? null : new java.util.Date(tmpEventDate);
    }

    public static final Parcelable.Creator<AuditEvent> CREATOR = new Parcelable.Creator<AuditEvent>() {
        @Override
        public AuditEvent createFromParcel(Parcel source) {
            return new AuditEvent(source);
        }

        @Override
        public AuditEvent[] newArray(int size) {
            return new AuditEvent[size];
        }
    };
}
