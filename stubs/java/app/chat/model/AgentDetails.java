/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the agent of the conversation,
 * as the agent-details broadcast and ChatSdk.fetchAgentDetails hand it over.
 */
package app.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AgentDetails implements Parcelable {
    private final String name;
    private final String firstName;
    private final String lastName;

    public AgentDetails(String name, String firstName, String lastName) {
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    private AgentDetails(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgentDetails> CREATOR = new Creator<AgentDetails>() {
        @Override
        public AgentDetails createFromParcel(Parcel in) {
            return new AgentDetails(in);
        }

        @Override
        public AgentDetails[] newArray(int size) {
            return new AgentDetails[size];
        }
    };

    @Override
    public String toString() {
        return "AgentDetails{" + name + ", " + firstName + " " + lastName + "}";
    }
}
