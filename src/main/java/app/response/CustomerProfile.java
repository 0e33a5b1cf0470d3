/*
 * Builds the signed-in customer's profile from one JSON response and carries it across an Android
 * Parcel: names, identifiers, accounts, balances, privilege codes, two-factor details and several
 * flags. populateFromJson resets every list and reads the service type first. It then loads
 * payment privilege codes, balances, accounts and linked accounts in that order, because linking
 * looks up accounts that are already loaded and branches on the service type. The lookup methods
 * scan the accounts list by number, by prefix and number, by guid or by key. writeToParcel and the
 * protected Parcel constructor share one fixed field order that leaves out privilegeSummary.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brirenix.mobile.domain.objects.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import account2.AccountPrivileges;
import account2.Privilege;
import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;
import payments.CalculatedNetBalance;
import payments.PaymentPrivileges;
import payments.TwoFaDetails;

/**
 * Data object holding the customer's profile details and accounts.
 */
public class CustomerProfile implements JsonPayload {

    private String preferredName;
    private String firstName;
    private String surname;
    private String customerName;
    private String trackingId;
    private String customerGuid;
    private String userTypeCode;
    private String serviceTypeCode;
    /**
     * Set to true only as the last step of populateFromJson, so it marks a finished parse; it is
     * also carried through the Parcel.
     */
    private boolean loaded;
    private List<Account> accounts = new ArrayList<>();
    private List<CalculatedNetBalance> balances = new ArrayList<>();
    /**
     * Stays null until populateFromJson or the Parcel constructor creates it;
     * loadUserPrivilegeCodes adds to it without a null check and relies on that.
     */
    private List<String> userPrivilegeCodes;
    private boolean hasNewOffers;
    private boolean hasUserRegisteredPayId;
    private boolean rewardsMember;
    // Whether the bank offers live chat to this customer (Contact us chat tile).
    private boolean chatEnabled;
    private boolean pendingAccountOpenRequest;
    private boolean accountsListTruncated, pdsAcceptanceRequired;
    private boolean showPayIdSplashScreen;

    /**
     * Initialised so canMakePayments has an object to ask before any parse; it is not parcelled,
     * so a rebuilt instance holds this default.
     */
    private PaymentPrivileges privilegeSummary = new PaymentPrivileges();
    private @Deprecated List<String> paymentPrivilegeCodes;
    private TwoFaDetails twoFaDetails;

    public CustomerProfile() {
    }

    @SuppressWarnings("ConstantConditions")
    private void loadAccounts(JSONObject json) {
        // Accounts and AccountUsageList are paired by position: usage entry i supplies the
        // category, product details and privileges for account i.
        JSONArray acctArr = JsonParseHelper.getJsonArray(json, "Accounts");
        JSONArray listArr = JsonParseHelper.getJsonArray(json, "AccountUsageList");

        for (int i = 0; i < acctArr.length(); i++) {
            JSONObject obj = acctArr.optJSONObject(i);
            JSONObject list = listArr.optJSONObject(i);

            // A non-object account entry is skipped along with its usage entry at the same index,
            // so the pairing by index stays aligned.
            if (obj != null) {
                Account account = new Account(obj);

                // valueOf needs the text to match an AccountCategory constant name exactly;
                // TRANSACCTS is passed as the default for when the usage entry gives no category.
                account.setAccountCategory(au.com.brirenix.mobile.domain.objects.AccountCategory.valueOf(JsonParseHelper.
                        getStringOrDefault(list, "AccountSalesCategory", au.com.brirenix.mobile.domain.objects.AccountCategory.TRANSACCTS.toString())));

                account.setPayIdRegistrationEligible(list.optBoolean("PayIdRegistrationEligible",  false));

                // Marks accounts that came from the main Accounts array; parents created later in
                // loadLinkedAccounts do not get this call.
                account.setExistsInUserSummary(true);
                account.setProductCode(list.optString("ProductCode", ""));
                account.setProductDescription(list.optString("ProductDescription", ""));
                // The regex matches a literal backslash followed by n, so text sent as a\nb ends
                // up with a real line break between a and b.
                account.setProductTransferWarning(JsonParseHelper.getStringOrDefault(list, "ProductTransferWarning", "").replaceAll("\\\\n", "\n"));
                account.updateAccountWithAccountUsage(list);

                AccountPrivileges accountPrivileges = account.getAccountPrivileges();
                // Override approval is true only when the usage entry has an AccountPrivileges
                // object whose NppPabPriv is true; a missing flag reads as false.
                accountPrivileges.setApproveOverride(list.optJSONObject("AccountPrivileges") != null &&
                          list.optJSONObject("AccountPrivileges").optBoolean("NppPabPriv"));

                accounts.add(account);
            }
        }

        // Recomputed from scratch: the flag ends false unless at least one loaded account reports
        // new offers, and the scan stops at the first that does.
        setHasNewOffers(false);
        for (Account acct : accounts)
            if (acct.getHasNewOffers()) {
                setHasNewOffers(true);
                break;
            }
    }

    private void loadBalances(JSONObject json) {
        JSONArray balanceArr = JsonParseHelper.getJsonArray(json, "Balances");

        for (int i = 0; i < balanceArr.length(); i++) {
            JSONObject balanceObj = balanceArr.optJSONObject(i);

            // Entries that are not JSON objects are skipped, so balances can hold fewer items than
            // the array.
            if (balanceObj != null) {
                balances.add(new CalculatedNetBalance(balanceObj));
            }
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    private void loadLinkedAccounts(JSONObject json) {
        // Each entry links one parent account to its children; entries with no object, no Parent,
        // or a missing or empty Children array are skipped.
        JSONArray arr = JsonParseHelper.getJsonArray(json, "LinkedAccounts");

        for (int i = 0; i < arr.length(); i++) {
            JSONObject linkedObj = arr.optJSONObject(i);
            if (linkedObj == null) continue;
            if (linkedObj.optJSONObject("Parent") == null) continue;
            if (linkedObj.optJSONArray("Children") == null) continue;
            if (linkedObj.optJSONArray("Children").length() <= 0) continue;

            // The parent is matched against accounts from loadAccounts, so that method must run
            // first; an unknown parent is built from its JSON and appended to the list.
            Account masterAcct = findAccountByNumber(linkedObj.optJSONObject("Parent").optString("AccountNumber"));
            if (masterAcct == null) {
                masterAcct = new Account(linkedObj.optJSONObject("Parent"));
                accounts.add(masterAcct);
            }

            for (int index = 0; index < linkedObj.optJSONArray("Children").length(); index++) {
                String slaveActNum = linkedObj.optJSONArray("Children").optJSONObject(index).optString("AccountNumber");
                // Each child number is recorded on the parent before privileges are handled, so it
                // stays recorded even when the OFI branch below skips that child.
                masterAcct.getLinkedAccountNumbers().add(slaveActNum);
                // isBbsService reads serviceTypeCode, which populateFromJson sets before this
                // method runs.
                if (!isBbsService()){
                    // create a clone for master account as a linked account
                    masterAcct.setPrivileges(new ClonedPrivileges(masterAcct.getAccountPrivileges()));
                } else {
                    if (Objects.equals(masterAcct.getAccountType(), "OFI")) {
                        // for OFI parents, the linked-account privilege is taken from the child account
                        Account linkedAccount = findAccountByNumber(slaveActNum);
                        // continue moves on to the next child and leaves the parent's privileges
                        // as they were.
                        if (linkedAccount == null) continue;
                        // When several children are found, each one replaces the previous object,
                        // so the last child found supplies the linked-accounts privilege; the
                        // anonymous class keeps a reference to that child and builds a new
                        // snapshot on every call.
                        masterAcct.setPrivileges(new AccountPrivileges() {

                            @Override
                            public Privilege getLinkedAccounts() {
                                return new PrivilegeSnapshot(linkedAccount.getAccountPrivileges().getLinkedAccounts());
                            }
                        });
                    }
                }
            }
        }
    }

    private void loadPaymentPrivilegeCodes(JSONObject json) {
        // Returns early when the key is absent, leaving the list that populateFromJson just
        // created empty; that list must exist before this runs.
        if (!json.has("PaymentPrivilegeCodes")) return;

        JSONArray arr = JsonParseHelper.getJsonArray(json, "PaymentPrivilegeCodes");

        for (int i = 0; i < arr.length(); i++) {
            // Entries for which optString yields null are left out rather than stored.
            String code = arr.optString(i, null);
            if (code != null) paymentPrivilegeCodes.add(code);
        }
    }

    private void loadTwoFaDetails(JSONObject json) {
        JSONObject obj = json.optJSONObject("TwoFaDetails");
        // An absent or non-object value is replaced by an empty object, so twoFaDetails is never
        // null after a parse.
        if (obj == null) obj = new JSONObject();
        twoFaDetails = new TwoFaDetails(obj);
    }

    private void loadUserPrivilegeCodes(JSONObject json) {
        JSONArray arr = json.optJSONArray("UserPrivilegeCodes");
        // Here the null check is on the array itself, so a value that is present but not an array
        // is ignored too.
        if (arr == null) return;

        for (int i = 0; i < arr.length(); i++) {
            String code = arr.optString(i, null);
            if (code != null) userPrivilegeCodes.add(code);
        }
    }

    @Override
    public void populateFromJson(JSONObject json, ApiResponse apiResponse) {
        // New lists on each call make a second parse replace the previous accounts, balances and
        // codes instead of adding to them.
        accounts = new ArrayList<>();
        balances = new ArrayList<>();
        userPrivilegeCodes = new ArrayList<>();
        paymentPrivilegeCodes = new ArrayList<>();

        // Read before the load calls because loadLinkedAccounts branches on isBbsService.
        serviceTypeCode = JsonParseHelper.getStringOrDefault(json, "ServiceTypeCode", null);
        loadPaymentPrivilegeCodes(json);
        loadBalances(json);
        loadAccounts(json);
        loadLinkedAccounts(json);

        privilegeSummary = new PaymentPrivileges(json.optJSONObject("PrivilegeSummary"));

        // optBoolean without a default still gives false when the key is missing.
        accountsListTruncated = json.optBoolean("IsAccountsListTruncated");
        pdsAcceptanceRequired = json.optBoolean("PDSAcceptanceRequired", false);
        rewardsMember = json.optBoolean("IsRewardsMember", false);
        chatEnabled = json.optBoolean("IsChatEnabled", false);

        preferredName = JsonParseHelper.getStringOrDefault(json, "PreferredName", null);
        firstName = JsonParseHelper.getStringOrDefault(json, "UserFirstName", null);
        surname = JsonParseHelper.getStringOrDefault(json, "UserSurname", null);
        customerName = JsonParseHelper.getStringOrDefault(json, "CustomerName", null);
        userTypeCode = JsonParseHelper.getStringOrDefault(json, "UserTypeCode", null);
        hasUserRegisteredPayId = json.optBoolean("HasUserRegisteredPayId");
        trackingId = JsonParseHelper.getStringOrDefault(json, "TrackingId", null);
        customerGuid = JsonParseHelper.getStringOrDefault(json, "CustomerGuid", null);
        pendingAccountOpenRequest = json.optBoolean("HasPendingAccountOpenRequest", false);
        loadTwoFaDetails(json);
        loadUserPrivilegeCodes(json);
        JSONObject indicators = json.optJSONObject("PayIdIndicators");
        // Assigned only when PayIdIndicators is present; otherwise the flag keeps its previous
        // value, which is false for a new instance.
        if (indicators != null)
            showPayIdSplashScreen = indicators.optBoolean("ShowPayIdSplashScreen", false);//show payId

        // Set last, so isLoaded turns true only after every field above has been read.
        loaded = true;
    }

    /**
     * Returns the first account whose number equals actNum exactly, or null when none matches or
     * no list is set.
     */
    public Account findAccountByNumber(String actNum) {
        if (accounts == null) return null;
        for (Account act : accounts)
            if (act.getAccountNumber().equals(actNum)) return act;
        return null;
    }

    public Account findAccountByPrefixAndNumber(String prefix, String actNum) {
        if (actNum == null) return null;
        if (prefix == null || prefix.isEmpty()) {
            return findAccountByNumber(actNum);
        } else {
            // Prefix and number are joined by one space, so prefix ABC and number 123 look up ABC
            // 123; a null or empty prefix searches the bare number.
            return findAccountByNumber(prefix + " " + actNum);
        }
    }

    public Account findAccountByGuid(String actGuid) {
        if (accounts == null) return null;
        for (Account act : accounts)
            if (act.getAccountGUID().equals(actGuid)) return act;
        return null;
    }

    public Account findAccountByKey(String actKey) {
        if (accounts == null) return null;
        // Calling equals on actKey means an account with a null key simply does not match.
        if (actKey == null) return null;
        for (Account act : accounts)
            if (actKey.equals(act.getAccountKey())) return act;
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public List<CalculatedNetBalance> getBalances() {
        return balances;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public boolean isPendingAccountOpenRequest() {
        return pendingAccountOpenRequest;
    }

    public boolean hasNewOffers() {
        return hasNewOffers;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public TwoFaDetails getTwoFaDetails() {
        return twoFaDetails;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public boolean hasMultipleAccounts() {
        // True only for two or more accounts; a null list or a single account gives false.
        return accounts != null && accounts.size() > 1;
    }

    public boolean isBbsService() {
        // Matches BBS exactly and case-sensitively; a null service type gives false.
        return serviceTypeCode != null && serviceTypeCode.equals("BBS");
    }

    /**
     * The names analytics reads these under: the customer's CRM profile is their customer guid, and
     * a business customer is one on the BBS service.
     */
    public String getCrmProfile() {
        return customerGuid;
    }

    public boolean isBusinessCustomer() {
        return isBbsService();
    }

    public boolean isRewardsMember() {
        return rewardsMember;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the protected constructor exactly, with chatEnabled last
        // after balances; a field added on one side needs the same position on the other.
        dest.writeString(preferredName);
        dest.writeString(firstName);
        dest.writeString(surname);
        dest.writeString(customerName);
        dest.writeString(userTypeCode);
        dest.writeString(serviceTypeCode);
        dest.writeString(trackingId);
        dest.writeString(customerGuid);
        // Each boolean goes as one byte of 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (loaded ? 1 : 0));
        dest.writeByte((byte) (hasNewOffers ? 1 : 0));
        dest.writeByte((byte) (hasUserRegisteredPayId ? 1 : 0));
        dest.writeByte((byte) (accountsListTruncated ? 1 : 0));
        dest.writeByte((byte) (pdsAcceptanceRequired ? 1 : 0));
        dest.writeByte((byte) (rewardsMember ? 1 : 0));
        dest.writeByte((byte) (showPayIdSplashScreen ? 1 : 0));
        dest.writeByte((byte) (pendingAccountOpenRequest ? 1 : 0));
        dest.writeTypedList(accounts);
        dest.writeStringList(paymentPrivilegeCodes);
        dest.writeStringList(userPrivilegeCodes);
        dest.writeParcelable(twoFaDetails, flags);
        dest.writeTypedList(balances);
        dest.writeByte((byte) (chatEnabled ? 1 : 0));
    }

    /**
     * Restores fields in the order writeToParcel wrote them; privilegeSummary is not read and
     * keeps the value from its initializer.
     */
    protected CustomerProfile(Parcel in) {
        preferredName = in.readString();
        firstName = in.readString();
        surname = in.readString();
        customerName = in.readString();
        userTypeCode = in.readString();
        serviceTypeCode = in.readString();
        trackingId = in.readString();
        customerGuid = in.readString();
        loaded = in.readByte() != 0;
        hasNewOffers = in.readByte() != 0;
        hasUserRegisteredPayId = in.readByte() != 0;
        accountsListTruncated = in.readByte() != 0;
        pdsAcceptanceRequired = in.readByte() != 0;
        rewardsMember = in.readByte() != 0;
        showPayIdSplashScreen = in.readByte() != 0;
        pendingAccountOpenRequest = in.readByte() != 0;
        accounts = in.createTypedArrayList(Account.CREATOR);
        paymentPrivilegeCodes = in.createStringArrayList();
        userPrivilegeCodes = in.createStringArrayList();
        // The class loader lets Android resolve TwoFaDetails while unparceling; a null written
        // earlier comes back as null.
        twoFaDetails = in.readParcelable(TwoFaDetails.class.getClassLoader());
        balances = in.createTypedArrayList(CalculatedNetBalance.CREATOR);
        chatEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CustomerProfile> CREATOR = new Parcelable.Creator<CustomerProfile>() {
        @Override
        public CustomerProfile createFromParcel(Parcel source) {
            return new CustomerProfile(source);
        }

        @Override
        public CustomerProfile[] newArray(int size) {
            return new CustomerProfile[size];
        }
    };

    public boolean needsTwoFaVerification() {
        // Only a step-up level of exactly 3 asks for verification; a null twoFaDetails, possible
        // after unparceling, means no.
        return twoFaDetails != null && twoFaDetails.getStepupLevel() == 3;
    }

    /**
     * Replaces the list outright; the lookup methods return null rather than scanning when the
     * list is null.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public void setBalances(List<CalculatedNetBalance> balances) {
        this.balances = balances;
    }

    public void setPendingAccountOpenRequest(boolean pendingAccountOpenRequest) {
        this.pendingAccountOpenRequest = pendingAccountOpenRequest;
    }

    public void setHasNewOffers(boolean hasNewOffers) {
        this.hasNewOffers = hasNewOffers;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Whether the customer may make payments: the bank's PrivilegeSummary. */
    public boolean canMakePayments() {
        // Asks the PrivilegeSummary object read in populateFromJson, or the default instance
        // before a parse and after unparceling.
        return privilegeSummary.canCreatePayments();
    }

    public boolean isShowPayIdSplashScreen() {
        return showPayIdSplashScreen;
    }

    private class PrivilegeSnapshot extends Privilege {
        PrivilegeSnapshot(Privilege privilege) {
            // Passes false as the first argument and takes only the create and receive values of
            // the given privilege at construction time.
            super(false, privilege.getCanCreate(), privilege.getCanReceive());
        }
    }

    //copy of a parent account's privileges, used for linked accounts
    private class ClonedPrivileges extends AccountPrivileges {
        ClonedPrivileges(AccountPrivileges privileges) {
            super(privileges);
        }
    }
}
