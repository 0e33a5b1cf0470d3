/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the conversation a start or
 * resolve broadcast carries.
 */
package conversation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels conversationId, then active as the int 1 or 0; CREATOR reads them back in that order.
 */
public final class ConversationData implements Parcelable {
    public final String conversationId;
    public final boolean active;

    public ConversationData(String conversationId, boolean active) {
        this.conversationId = conversationId;
        this.active = active;
    }

    private ConversationData(Parcel in) {
        conversationId = in.readString();
        active = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeInt(active ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationData> CREATOR = new Creator<ConversationData>() {
        @Override
        public ConversationData createFromParcel(Parcel in) {
            return new ConversationData(in);
        }

        @Override
        public ConversationData[] newArray(int size) {
            return new ConversationData[size];
        }
    };
}
