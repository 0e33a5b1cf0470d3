/*
 * Stand-in for the bank's server (not the bank's code): the login endpoints of the
 * stand-in bank server: log in with customer number and secure code, with PIN or with fingerprint
 * (touch token), set a new secure code, PIN elevation, log off, the user summary the app loads
 * after login and the accounts' balances.
 *
 * Login replies are AuthenticationResponse JSON: "AuthenticationResult" (the app's
 * AuthenticationResult code), "Token", "TransactionData", "OverrideLogonFailTitle/Message",
 * "CustomMessage"; the PIN logins wrap these under "LoginResponse" next to a "Vector".
 */
package bankserver;

import static bankserver.BankCall.arr;
import static bankserver.BankCall.money;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Customer;
import bankserver.BankState.Session;

public final class LoginHandlers {

    // The app's AuthenticationResult codes used here.
    static final int OK = 0, FAILED = 1, PASSWORD_EXPIRED = 7, ACCOUNT_LOCKED = 9, PASSWORD_REUSE = 13,
            PASSWORD_UNSAFE = 15, ACCOUNT_EMPTY = 18, PASSWORD_EMPTY = 19, PIN_ACCESS_DENIED = 20,
            PIN_NOT_SET = 21, PIN_LOCKED = 23, TOUCH_TOKEN_INVALID = 31;
    // The app's CustomMessage actions (index into CustomMessageAction) used here.
    static final int ACTION_OK = 1, ACTION_LATER_OR_CONTACT_US = 4, ACTION_TRY_AGAIN_OR_CONTACT_US = 5,
            ACTION_RESET_SECURE_CODE_TIME_OUT = 8;

    /** A touch (fingerprint) identity given to one device of a customer. */
    static final class TouchIdentity {
        String customer, deviceId, token, hash;
        boolean registered;
    }

    private final BankState state;
    /** TransactionData of logins waiting for a next step (a new secure code) -> customer number. */
    private final Map<String, String> pendingLogins = new HashMap<>();
    private final List<TouchIdentity> touchIdentities = new ArrayList<>();
    /** Fields other parts add to the user summary, e.g. PayID flags. */
    public final List<BiConsumer<Customer, JSONObject>> summaryFields = new ArrayList<>();
    /** The rolling-key secret last handed to each device (device id -> key), for its step-up. */
    public final Map<String, String> rollingKeys = new HashMap<>();
    /** Fields other parts add to an account's balances, e.g. its alerts. */
    public final List<BiConsumer<Account, JSONObject>> balanceFields = new ArrayList<>();

    private LoginHandlers(BankState state) {
        this.state = state;
    }

    /** This bank's LoginHandlers (for another part adding user summary fields). */
    public static LoginHandlers of(BankServer server) {
        return server.state().part(LoginHandlers.class, () -> new LoginHandlers(server.state()));
    }

    public static void register(BankServer server) {
        LoginHandlers h = of(server);
        server.routeOpen("POST", "session/authenticate", h::authenticate);
        server.routeOpen("POST", "session/authenticateWithNextToken", h::authenticate);
        server.routeOpen("POST", "session/PinLogin", h::pinLogin);
        server.routeOpen("POST", "session/TouchLogin", h::touchLogin);
        server.routeOpen("POST", "session/newpassword", h::newPassword);
        server.post("session/PinAuthElevation", h::pinElevation);
        server.get("ONTLOGOFF", h::logOff);
        server.get("user/UserSummary", h::userSummary);
        server.get("account/accountbalancelist", h::balanceList);
        server.post("user/TouchSetup/RegisterTouchIdentity", h::registerTouch);
        server.post("user/TouchSetup/DeregisterTouchIdentity", h::deregisterTouch);
    }

    // ---- log in with customer number and secure code ----

    void authenticate(BankCall call) {
        String pan = trim(call.field("Pan"));
        String secureCode = call.field("SecureCode");
        String transactionData = call.field("TransactionData");
        boolean nextStep = call.path().equalsIgnoreCase("session/authenticateWithNextToken");
        if (pan == null || pan.isEmpty()) {
            call.json(loginReply(ACCOUNT_EMPTY, "Customer number needed", "Please enter your customer number."));
            return;
        }
        if (secureCode == null || secureCode.isEmpty()) {
            call.json(loginReply(PASSWORD_EMPTY, "Secure code needed", "Please enter your secure code."));
            return;
        }
        Customer c = state.customer(pan);
        if (nextStep && (transactionData == null || c == null || !c.number.equals(pendingLogins.get(transactionData)))) {
            call.json(loginReply(FAILED, "Login unsuccessful", "Your login has expired. Please start again."));
            return;
        }
        if (c != null && c.locked) {
            call.json(lockedReply());
            return;
        }
        if (c == null || !c.secureCode.equals(secureCode)) {
            if (c != null && ++c.failedLogins >= BankState.MAX_FAILED_ATTEMPTS) {
                c.locked = true;
                BankServer.log("customer " + c.number + " locked after " + c.failedLogins + " wrong secure codes");
                call.json(lockedReply());
                return;
            }
            call.json(loginReply(FAILED, "Login unsuccessful",
                    "The customer number or secure code you entered is incorrect. Please try again."));
            return;
        }
        c.failedLogins = 0;
        if (transactionData != null) pendingLogins.remove(transactionData);
        if (c.secureCodeExpired) {
            String pending = state.newToken();
            pendingLogins.put(pending, c.number);
            JSONObject reply = loginReply(PASSWORD_EXPIRED, null, null);
            put(reply, "TransactionData", pending);
            call.json(reply);
            return;
        }
        call.json(loggedIn(call, c, "SECURE_CODE", null));
    }

    /** Sets a new secure code for a login whose code had expired, and logs the customer in. */
    void newPassword(BankCall call) {
        String transactionData = call.field("TransactionData");
        String newCode = call.field("NewSecureCode");
        Customer c = state.customer(transactionData == null ? null : pendingLogins.get(transactionData));
        if (c == null) {
            JSONObject reply = loginReply(FAILED, null, null);
            put(reply, "CustomMessage", customMessage(ACTION_RESET_SECURE_CODE_TIME_OUT, "Time out",
                    "Your secure code could not be reset in time. Please log in again."));
            call.json(reply);
            return;
        }
        if (c.secureCode.equals(newCode)) {
            call.json(loginReply(PASSWORD_REUSE, null, null));
            return;
        }
        if (!isSafeSecureCode(newCode, c)) {
            call.json(loginReply(PASSWORD_UNSAFE, "Secure code not accepted",
                    "Your new secure code must be 8 to 16 letters and numbers, with at least one of each, "
                            + "and must not contain your customer number."));
            return;
        }
        pendingLogins.remove(transactionData);
        c.secureCode = newCode;
        c.secureCodeExpired = false;
        BankServer.log("customer " + c.number + " set a new secure code");
        call.json(loggedIn(call, c, "SECURE_CODE", null));
    }

    private static boolean isSafeSecureCode(String code, Customer c) {
        return code != null && code.length() >= 8 && code.length() <= 16
                && code.matches("[A-Za-z0-9!@#$%^&*()_+=.,?-]+")
                && code.matches(".*[A-Za-z].*") && code.matches(".*[0-9].*")
                && !code.contains(c.number);
    }

    // ---- log in with PIN or fingerprint ----

    void pinLogin(BankCall call) {
        Customer c = state.customer(trim(call.field("Pan")));
        if (c == null) {
            call.json(loginReply(FAILED, "Login unsuccessful",
                    "We couldn't log you in with your PIN. Please log in with your secure code."));
            return;
        }
        if (c.locked) {
            call.json(lockedReply());
            return;
        }
        JSONObject refused = checkPin(c, call.field("Pin"));
        if (refused != null) {
            call.json(refused);
            return;
        }
        JSONObject reply = loggedIn(call, c, "PIN", call.field("MobileDeviceIdentifier"));
        JSONObject pin = pinReply(reply, null);
        rollingKeys.put(call.field("MobileDeviceIdentifier"), pin.optString("Vector"));
        call.json(pin);
    }

    /** The customer confirms a request with their PIN during a session (step-up by PIN). */
    void pinElevation(BankCall call) {
        Customer c = call.customer();
        String pan = trim(call.field("Pan"));
        if (pan != null && !pan.isEmpty() && !pan.equals(c.number)) {
            call.json(loginReply(FAILED, "PIN not accepted", "Please log in again."));
            return;
        }
        JSONObject refused = checkPin(c, call.field("Pin"));
        if (refused != null) {
            call.json(refused);
            return;
        }
        state.elevate(call.session());
        String deviceId = call.field("MobileDeviceIdentifier");
        if (deviceId == null) deviceId = call.session().deviceId;
        JSONObject pin = pinReply(loginReply(OK, null, null), touchIdentity(c, deviceId));
        rollingKeys.put(deviceId, pin.optString("Vector"));
        call.json(pin);
    }

    /** Null when the PIN is right, else the refusal. */
    private JSONObject checkPin(Customer c, String pin) {
        if (c.pin == null) {
            return loginReply(PIN_NOT_SET, "PIN not set up", "Please log in with your secure code and set up a PIN.");
        }
        if (c.pinLocked) return pinLockedReply();
        if (!c.pin.equals(pin)) {
            if (++c.failedPins >= BankState.MAX_FAILED_ATTEMPTS) {
                c.pinLocked = true;
                BankServer.log("customer " + c.number + " PIN locked after " + c.failedPins + " wrong PINs");
                return pinLockedReply();
            }
            int left = BankState.MAX_FAILED_ATTEMPTS - c.failedPins;
            JSONObject reply = loginReply(PIN_ACCESS_DENIED, null, null);
            put(reply, "CustomMessage", customMessage(ACTION_OK, "Incorrect PIN",
                    "The PIN you entered is incorrect. You have " + left + (left == 1 ? " try" : " tries") + " left."));
            return reply;
        }
        c.failedPins = 0;
        return null;
    }

    private static JSONObject pinLockedReply() {
        JSONObject reply = loginReply(PIN_LOCKED, null, null);
        put(reply, "CustomMessage", customMessage(ACTION_TRY_AGAIN_OR_CONTACT_US, "PIN locked",
                "Your PIN has been entered incorrectly too many times. Please log in with your secure code."));
        return reply;
    }

    void touchLogin(BankCall call) {
        String token = call.field("TouchToken");
        String hash = call.field("TouchHash");
        TouchIdentity t = null;
        for (TouchIdentity i : touchIdentities) {
            if (i.registered && i.token.equals(token) && i.hash.equals(hash)) t = i;
        }
        Customer c = t == null ? null : state.customer(t.customer);
        if (c == null) {
            call.json(loginReply(TOUCH_TOKEN_INVALID, "Fingerprint login unavailable",
                    "Please log in with your secure code or PIN and set up fingerprint login again."));
            return;
        }
        if (c.locked) {
            call.json(lockedReply());
            return;
        }
        call.json(loggedIn(call, c, "FINGERPRINT", t.deviceId));
    }

    /** A new touch token and hash for the customer's device (sent after a PIN check). */
    private TouchIdentity touchIdentity(Customer c, String deviceId) {
        touchIdentities.removeIf(i -> i.customer.equals(c.number) && !i.registered
                && String.valueOf(i.deviceId).equals(String.valueOf(deviceId)));
        TouchIdentity t = new TouchIdentity();
        t.customer = c.number;
        t.deviceId = deviceId;
        t.token = state.newToken();
        t.hash = state.newToken();
        touchIdentities.add(t);
        return t;
    }

    void registerTouch(BankCall call) {
        String deviceId = call.field("deviceId");
        String customer = call.session().customer;
        TouchIdentity chosen = null;
        for (TouchIdentity i : touchIdentities) {
            boolean sameDevice = deviceId == null || i.deviceId == null || deviceId.equals(i.deviceId);
            // The newest identity given after a PIN check wins over one already registered.
            if (i.customer.equals(customer) && sameDevice && (chosen == null || !i.registered)) chosen = i;
        }
        if (chosen == null) {
            call.json(BankCall.result(false, "TOUCH01", "Fingerprint login",
                    "Please confirm with your PIN before turning on fingerprint login."));
            return;
        }
        TouchIdentity keep = chosen;
        touchIdentities.removeIf(i -> i != keep && i.customer.equals(customer)
                && String.valueOf(i.deviceId).equals(String.valueOf(deviceId == null ? keep.deviceId : deviceId)));
        chosen.registered = true;
        if (deviceId != null) chosen.deviceId = deviceId;
        BankServer.log("fingerprint login turned on for " + customer + " on device " + chosen.deviceId);
        call.json(BankCall.result(true, null, null, null));
    }

    void deregisterTouch(BankCall call) {
        String deviceId = call.field("deviceId");
        String customer = call.session().customer;
        touchIdentities.removeIf(i -> i.customer.equals(customer)
                && (deviceId == null || deviceId.equals(i.deviceId)));
        BankServer.log("fingerprint login turned off for " + customer + " on device " + deviceId);
        call.json(BankCall.result(true, null, null, null));
    }

    // ---- session ----

    void logOff(BankCall call) {
        BankServer.log("customer " + call.session().customer + " logged off");
        call.endSession();
        call.ok();
    }

    private JSONObject loggedIn(BankCall call, Customer c, String authType, String deviceId) {
        Session s = state.openSession(c, authType, deviceId);
        call.startSession(s);
        // The LOCAL environment's login payload, which the app keeps and sends back as a cookie.
        call.setHeader("x-ibs-login-payload", "AuthType{" + authType + "}UserId{" + c.number + "}FirstName{"
                + c.firstName + "}LastName{" + c.surname + "}UserCifKey{" + c.key + "}CompanyCifKey{}ServiceTypeCode{"
                + c.serviceTypeCode + "}ServicePackageCode{}ValidateUser{N}ActivationStatus{A}MessageStatus{N}UserType{"
                + c.userTypeCode + "}UserRoles{}");
        BankServer.log("customer " + c.number + " logged in with " + authType);
        JSONObject reply = loginReply(OK, null, null);
        put(reply, "Token", s.token);
        return reply;
    }

    // ---- what the app loads after login ----

    /** GET user/UserSummary: the customer profile (app.response.CustomerProfile). */
    void userSummary(BankCall call) {
        JSONObject summary = userSummary(state, call.customer());
        put(summary, "TrackingId", call.session().trackingId);
        for (BiConsumer<Customer, JSONObject> f : summaryFields) f.accept(call.customer(), summary);
        call.ok(summary);
    }

    /** GET account/accountbalancelist: balances of the customer's accounts. */
    void balanceList(BankCall call) {
        List<Account> accounts = state.accounts(call.customer());
        JSONArray balances = new JSONArray();
        for (Account a : accounts) {
            JSONObject balance = balanceJson(a);
            for (BiConsumer<Account, JSONObject> f : balanceFields) f.accept(a, balance);
            balances.put(balance);
        }
        call.ok(obj("Balances", balances, "NetBalances", netBalances(accounts),
                "LastUpdated", BankCall.utcMicros(BankState.now())));
    }

    /** The CustomerProfile JSON of a customer. */
    public static JSONObject userSummary(BankState state, Customer c) {
        List<Account> accounts = state.accounts(c);
        JSONArray accountsJson = new JSONArray(), usage = new JSONArray();
        for (Account a : accounts) {
            accountsJson.put(accountJson(a));
            usage.put(usageJson(a));
        }
        boolean business = "BBS".equals(c.serviceTypeCode);
        return obj("Accounts", accountsJson,
                "AccountUsageList", usage,
                "Balances", netBalances(accounts),
                "LinkedAccounts", new JSONArray(),
                "PaymentPrivilegeCodes", arr(Collections.emptyList()),
                "UserPrivilegeCodes", arr(Collections.emptyList()),
                "PrivilegeSummary", obj("CanApprovePayments", business, "CanCreatePayments", true,
                        "CanCreateBpayPayments", true, "CanCreateInternalPayments", true,
                        "CanCreateLinkedAccountPayments", true, "CanCreatePayAnybodyPayments", true),
                "TwoFaDetails", obj("TwoFaStepupLevel", c.stepUpLevel, "MaskedStepUpMobileNumber", c.maskedMobile(),
                        "TwoFaSmsCodeExempt", c.smsExempt, "TwoFaSmsCodeFrozen", false),
                "ServiceTypeCode", c.serviceTypeCode,
                "IsAccountsListTruncated", false,
                "PDSAcceptanceRequired", false,
                "IsRewardsMember", c.rewardsMember,
                "PreferredName", c.preferredName,
                "UserFirstName", c.firstName,
                "UserSurname", c.surname,
                "CustomerName", c.fullName(),
                "UserTypeCode", c.userTypeCode,
                "HasUserRegisteredPayId", false,
                "CustomerGuid", c.guid,
                "HasPendingAccountOpenRequest", false,
                "PayIdIndicators", obj("ShowPayIdSplashScreen", false));
    }

    /** An account as the app's Account(JSON) reads it, with its privileges. */
    public static JSONObject accountJson(Account a) {
        boolean deposit = "DD".equals(a.infoCategory);
        boolean transactional = deposit && "TRANSACCTS".equals(a.category);
        boolean canPay = deposit || "CC".equals(a.infoCategory);
        boolean canReceive = !"TD".equals(a.infoCategory);
        return obj("AccountAvailableBalance", money(a.availableBalance),
                "AccountCurrentBalance", money(a.currentBalance),
                "AccountInfoCategory", a.infoCategory,
                "AccountKey", a.key,
                "AccountPaymentName", a.name,
                "AccountNickName", a.nickname,
                "AccountNumber", a.displayNumber(),
                "AccountTotalLimit", money(a.limit),
                "AccountType", a.type,
                "SystemCode", a.systemCode,
                "AccountAlerts", new JSONArray(),
                "View", true,
                "Create", canPay,
                "Approve", canPay,
                "InternalTransfer", privilege(canPay, canReceive),
                "PayAnybody", privilege(transactional, canReceive),
                "BPay", privilege(transactional, false),
                "LinkedAccounts", privilege(transactional, canReceive));
    }

    private static JSONObject privilege(boolean create, boolean receive) {
        return obj("Create", create, "Approve", create, "Receive", receive);
    }

    /** The account's AccountUsageList entry (paired with the account by position). */
    public static JSONObject usageJson(Account a) {
        return obj("AccountSalesCategory", a.category,
                "PayIdRegistrationEligible", a.payIdEligible,
                "ProductCode", a.productCode,
                "ProductDescription", a.productDescription,
                "ProductTransferWarning", "",
                "AccountPrivileges", obj("NppPabPriv", "DD".equals(a.infoCategory)),
                "AccountPaymentName", a.name,
                "GUID", a.guid,
                "OffersStatus", new JSONArray());
    }

    /** An account's balances as the app's AccountBalanceDetail reads them. */
    public static JSONObject balanceJson(Account a) {
        return obj("AccountKey", a.key,
                "AccountNickName", a.nickname,
                "AccountNumber", a.displayNumber(),
                "AccountCategoryCode", a.category,
                "AccountAvailableBalance", money(a.availableBalance),
                "AccountCurrentBalance", money(a.currentBalance),
                "AccountTotalLimit", money(a.limit),
                "AccountAlerts", new JSONArray());
    }

    /** The net balance rows (title, value, description); the last is the total. */
    public static JSONArray netBalances(List<Account> accounts) {
        BigDecimal have = BigDecimal.ZERO, cards = BigDecimal.ZERO, loans = BigDecimal.ZERO;
        for (Account a : accounts) {
            if ("CC".equals(a.infoCategory)) cards = cards.add(a.currentBalance);
            else if ("TL".equals(a.infoCategory)) loans = loans.add(a.currentBalance);
            else have = have.add(a.currentBalance);
        }
        JSONArray rows = new JSONArray();
        rows.put(obj("title", "Savings and deposits", "value", money(have),
                "description", "The total balance of your savings, transaction and term deposit accounts."));
        rows.put(obj("title", "Credit cards", "value", money(cards),
                "description", "The total balance of your credit cards."));
        rows.put(obj("title", "Loans", "value", money(loans),
                "description", "The total balance of your loans."));
        rows.put(obj("title", "Net position", "value", money(have.add(cards).add(loans)),
                "description", "What you have less what you owe."));
        return rows;
    }

    // ---- reply bodies ----

    /** A flat AuthenticationResponse with the result code and, when given, the failure texts. */
    static JSONObject loginReply(int result, String title, String message) {
        JSONObject reply = obj("AuthenticationResult", result);
        if (title != null) {
            put(reply, "OverrideLogonFailTitle", title);
            put(reply, "OverrideLogonFailMessage", message);
            put(reply, "CustomMessage", customMessage(ACTION_OK, title, message));
        }
        return reply;
    }

    private static JSONObject lockedReply() {
        JSONObject reply = loginReply(ACCOUNT_LOCKED, null, null);
        String title = "Login locked";
        String message = "Your login has been locked after too many incorrect attempts. Please contact us to unlock it.";
        put(reply, "OverrideLogonFailTitle", title);
        put(reply, "OverrideLogonFailMessage", message);
        put(reply, "CustomMessage", customMessage(ACTION_LATER_OR_CONTACT_US, title, message));
        return reply;
    }

    static JSONObject customMessage(int action, String title, String message) {
        return obj("Title", title, "Message", message, "Action", action);
    }

    /**
     * A PIN login's success: Token and Vector (a new rolling-key secret) at the top, the rest under
     * LoginResponse, plus a touch token when one is given. Refusals are flat loginReply bodies.
     */
    private JSONObject pinReply(JSONObject login, TouchIdentity touch) {
        JSONObject reply = obj("Vector", state.newToken(), "LoginResponse", login, "Token", login.opt("Token"));
        if (touch != null) {
            put(reply, "TouchToken", touch.token);
            put(reply, "TouchHash", touch.hash);
        }
        return reply;
    }

    private static String trim(String s) {
        return s == null ? null : s.replace(" ", "").trim();
    }
}
