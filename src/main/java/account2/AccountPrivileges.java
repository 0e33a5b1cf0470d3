/*
 * Holds an account's per-feature Privilege objects plus approve, create, view and approve-override
 * flags, and builds them empty, from a JSON object, from a Parcel or from another instance. The
 * no-argument constructor fills every Privilege field first, so the JSON and Parcel constructors
 * start from defaults and then overwrite them. writeToParcel and readFromParcel must keep the same
 * layout: four flag bytes followed by eleven nested parcelables, in one fixed order.
 */
package account2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AccountPrivileges implements Parcelable {
  private final String name = "AccountPrivileges";
  private Privilege bPay;
  private Privilege bPayFileUpload;
  private Privilege directDebit;
  private Privilege directDebitFileUpload;
  private Privilege internalTransfer;
  private Privilege internationalTransfer;
  private Privilege linkedAccounts;
  private Privilege payAnybody;
  private Privilege payAnybodyFileUpload;
  private Privilege payRoll;
  private Privilege payRollFileUpload;
  private boolean approve = false;
  private boolean create = false;
  private boolean view = false;
  private boolean approveOverride = false;

  /**
   * Gives every Privilege field a default instance with all flags false, so the getters return
   * non-null objects after plain construction.
   */
  public AccountPrivileges() {
    bPay = new Privilege();
    bPayFileUpload = new Privilege();
    directDebit = new Privilege();
    directDebitFileUpload = new Privilege();
    internalTransfer = new Privilege();
    internationalTransfer = new Privilege();
    linkedAccounts = new Privilege();
    payAnybody = new Privilege();
    payAnybodyFileUpload = new Privilege();
    payRoll = new Privilege();
    payRollFileUpload = new Privilege();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, and each flag is true only when
   * its byte equals 1. Reordering either method shifts every value that follows.
   */
  private void readFromParcel(Parcel in) {
    approve = in.readByte() == 1;
    create = in.readByte() == 1;
    view = in.readByte() == 1;
    setApproveOverride(in.readByte() == 1);
    // This class's loader is passed so the Parcel can locate Privilege's CREATOR when it rebuilds
    // each nested object.
    bPay = in.readParcelable(AccountPrivileges.class.getClassLoader());
    bPayFileUpload = in.readParcelable(AccountPrivileges.class.getClassLoader());
    directDebit = in.readParcelable(AccountPrivileges.class.getClassLoader());
    directDebitFileUpload = in.readParcelable(AccountPrivileges.class.getClassLoader());
    internalTransfer = in.readParcelable(AccountPrivileges.class.getClassLoader());
    internationalTransfer = in.readParcelable(AccountPrivileges.class.getClassLoader());
    linkedAccounts = in.readParcelable(AccountPrivileges.class.getClassLoader());
    payAnybody = in.readParcelable(AccountPrivileges.class.getClassLoader());
    payAnybodyFileUpload = in.readParcelable(AccountPrivileges.class.getClassLoader());
    payRoll = in.readParcelable(AccountPrivileges.class.getClassLoader());
    payRollFileUpload = in.readParcelable(AccountPrivileges.class.getClassLoader());
  }

  public static final Parcelable.Creator<AccountPrivileges> CREATOR = new Parcelable.Creator<AccountPrivileges>() {

    public AccountPrivileges createFromParcel(Parcel in) {
      return new AccountPrivileges(in);
    }

    public AccountPrivileges[] newArray(int size) {
      return new AccountPrivileges[size];
    }

  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each boolean is stored as one byte, 1 or 0, because readFromParcel compares the byte against
    // 1.
    dest.writeByte((byte) (approve ? 1 : 0));
    dest.writeByte((byte) (getCreate() ? 1 : 0));
    dest.writeByte((byte) (getView() ? 1 : 0));
    dest.writeByte((byte) (getApproveOverride() ? 1 : 0));
    dest.writeParcelable(bPay, flags);
    dest.writeParcelable(bPayFileUpload, flags);
    dest.writeParcelable(directDebit, flags);
    dest.writeParcelable(directDebitFileUpload, flags);
    dest.writeParcelable(internalTransfer, flags);
    dest.writeParcelable(internationalTransfer, flags);
    dest.writeParcelable(linkedAccounts, flags);
    dest.writeParcelable(payAnybody, flags);
    dest.writeParcelable(payAnybodyFileUpload, flags);
    dest.writeParcelable(payRoll, flags);
    dest.writeParcelable(payRollFileUpload, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public AccountPrivileges(Parcel in) {
    this();
    readFromParcel(in);
  }

  /**
   * Lookups use optJSONObject and optBoolean, so an absent or mistyped key gives a Privilege with
   * all flags false, or a false flag, instead of an exception. A null json keeps the defaults from
   * the no-argument constructor. approveOverride is not read from JSON and stays false.
   */
  public AccountPrivileges(JSONObject json) {
    this();
    if (json != null) {
      bPay = new Privilege(json.optJSONObject("BPay"));
      bPayFileUpload = new Privilege(json.optJSONObject("BPayFileUpload"));
      directDebit = new Privilege(json.optJSONObject("DirectDebit"));
      directDebitFileUpload = new Privilege(json.optJSONObject("DirectDebitFileUpload"));
      internalTransfer = new Privilege(json.optJSONObject("InternalTransfer"));
      internationalTransfer = new Privilege(json.optJSONObject("InternationMoneyTransfer"));
      linkedAccounts = new Privilege(json.optJSONObject("LinkedAccounts"));
      payAnybody = new Privilege(json.optJSONObject("PayAnybody"));
      payAnybodyFileUpload = new Privilege(json.optJSONObject("PayAnybodyFileUpload"));
      payRoll = new Privilege(json.optJSONObject("PayRoll"));
      payRollFileUpload = new Privilege(json.optJSONObject("PayRollFileUpload"));

      approve = json.optBoolean("Approve");
      create = json.optBoolean("Create");
      view = json.optBoolean("View");

    }
  }

  /**
   * Shares the other instance's Privilege objects by reference rather than copying them, except
   * linkedAccounts, which becomes a new Privilege with all three flags true. approve and create
   * are set to true, while view and approveOverride are taken from other.
   */
  protected AccountPrivileges(AccountPrivileges other) {
    bPay = other.bPay;
    bPayFileUpload = other.bPayFileUpload;
    directDebit = other.directDebit;
    directDebitFileUpload = other.directDebitFileUpload;
    internalTransfer = other.internalTransfer;
    internationalTransfer = other.internationalTransfer;
    linkedAccounts = new Privilege(true, true, true);
    payAnybody = other.payAnybody;
    payAnybodyFileUpload = other.payAnybodyFileUpload;
    payRoll = other.payRoll;
    payRollFileUpload = other.payRollFileUpload;
    approve = true;
    create = true;
    view = other.view;
    approveOverride = other.getApproveOverride();
  }

  public Privilege getBPay() {
    return bPay;
  }

  public Privilege getInternalTransfer() {
    return internalTransfer;
  }

  public Privilege getLinkedAccounts() {
    return linkedAccounts;
  }

  public Privilege getPayAnybody() {
    return payAnybody;
  }

  /**
   * The primitive field is boxed on return, and setApproveOverride unboxes its argument, so
   * passing null there throws NullPointerException.
   */
  public Boolean getApproveOverride() {
    return approveOverride;
  }

  public void setApproveOverride(Boolean approveOverride) {
    this.approveOverride = approveOverride;
  }

  public boolean getCreate() {
    return create;
  }

  public boolean getView() {
    return view;
  }

}
