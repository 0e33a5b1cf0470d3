/*
 * Stores three flags, approve, create and receive, for one kind of account operation. They are
 * loaded from the JSON keys Approve, Create and Receive, written to a Parcel as three bytes and
 * read back in the same order through CREATOR.
 */
package account2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Privilege implements Parcelable {
  private boolean canApprove;
  private boolean canCreate;
  private boolean canReceive;

  @Deprecated
  protected Privilege(boolean canApprove, boolean canCreate, boolean canReceive) {
    this.canApprove = canApprove;
    this.canCreate = canCreate;
    this.canReceive = canReceive;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte)(canApprove ? 1 : 0));
    dest.writeByte((byte)(canCreate ? 1 : 0));
    dest.writeByte((byte)(canReceive ? 1 : 0));

  }

  /**
   * A null object or a missing key leaves the matching flag false, because optBoolean defaults to
   * false.
   */
  Privilege(JSONObject json) {
    if(json != null) {
      canApprove = json.optBoolean("Approve");
      canCreate = json.optBoolean("Create");
      canReceive = json.optBoolean("Receive");
    }
  }

  Privilege() {}

  Privilege(Parcel in) {
    // Any nonzero byte reads as true, and the read order must match writeToParcel.
    canApprove = in.readByte() != 0;
    canCreate = in.readByte() != 0;
    canReceive = in.readByte() != 0;
  }

  public boolean getCanCreate() {
    return canCreate;
  }

  public boolean getCanReceive() {
    return canReceive;
  }

  public static final Parcelable.Creator<Privilege> CREATOR
          = new Parcelable.Creator<Privilege>() {
    public Privilege createFromParcel(Parcel in) {
      return new Privilege(in);
    }

    public Privilege[] newArray(int size) {
      return new Privilege[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
