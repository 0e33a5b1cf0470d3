/*
 * Stand-in for the bank's server (not the bank's code): the More tab's endpoints of the stand-in
 * bank server. Each customer's contact details (addresses with autocomplete and validation,
 * email, phones, occupation), notifications with their read state, push and Easy Alert settings,
 * PIN devices (register with a PIN, change it after the current PIN is confirmed, deregister),
 * statements (PDFs made from the account's transactions), proof of balance and tax information,
 * rewards sign-on and the data sharing hand-off, all kept in state and changed as asked.
 *
 * The login endpoints (PinLogin, PinAuthElevation, newpassword) are LoginHandlers'; this part
 * uses its state (the customer's PIN) and the server's step-up (a change of PIN needs a passed
 * verification: the app confirms it with the current PIN through PinAuthElevation).
 */
package bankserver;

import static bankserver.BankCall.money;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Address;
import bankserver.BankState.Customer;
import bankserver.BankState.Transaction;

public final class MoreHandlers {

    /** The app's error codes used here. */
    static final String INVALID_TOKEN = "AM0001", ADDRESS_INVALID = "AM0002", ADDRESS_NOT_FOUND = "AM0003",
            EMAIL_INVALID = "AM0004", PHONE_INVALID = "AM0005", OCCUPATION_INVALID = "AM0006",
            STATEMENT_INVALID_ADDRESS = "ACTSTM001";
    static final List<String> STATES = Arrays.asList("ACT", "NSW", "NT", "QLD", "SA", "TAS", "VIC", "WA");

    /** Addresses the autocomplete knows (a small gazetteer): key -> address. */
    static final Map<String, Address> GAZETTEER = new LinkedHashMap<>();
    static final List<String> OCCUPATIONS = Arrays.asList("Accountant", "Architect", "Chef", "Electrician",
            "Engineer", "Farmer", "Lawyer", "Mechanic", "Nurse", "Pharmacist", "Plumber", "Police officer",
            "Retired", "Sales assistant", "Student", "Teacher", "Web developer");

    static {
        gazetteer("G-1001", "12 Hay Street", "Perth", "WA", "6000");
        gazetteer("G-1002", "100 Hay Street", "Subiaco", "WA", "6008");
        gazetteer("G-1003", "5 Beach Road", "Scarborough", "WA", "6019");
        gazetteer("G-1004", "40 Murray Street", "Perth", "WA", "6000");
        gazetteer("G-1005", "1 Martin Place", "Sydney", "NSW", "2000");
        gazetteer("G-1006", "200 Collins Street", "Melbourne", "VIC", "3000");
        gazetteer("G-1007", "15 Queen Street", "Brisbane", "QLD", "4000");
        gazetteer("G-1008", "9 King William Street", "Adelaide", "SA", "5000");
        gazetteer("G-1009", "27 Stirling Highway", "Nedlands", "WA", "6009");
        gazetteer("G-1010", "3 Canning Highway", "South Perth", "WA", "6151");
    }

    private static void gazetteer(String key, String line1, String suburb, String state, String postcode) {
        GAZETTEER.put(key, new Address(line1, null, suburb, state, postcode));
    }

    /** An Easy Alert the customer can turn on per account. */
    static final class AlertType {
        final String code, name, description, paramDescription;
        final int defaultParam;

        AlertType(String code, String name, String description, String paramDescription, int defaultParam) {
            this.code = code;
            this.name = name;
            this.description = description;
            this.paramDescription = paramDescription;
            this.defaultParam = defaultParam;
        }
    }

    static final List<AlertType> ALERTS = Arrays.asList(
            new AlertType("BLNCEBELOW", "Low Balance", "When an account's balance falls below an amount.",
                    "Alert me when my balance is below ($)", 100),
            new AlertType("BLNCEABOVE", "High Balance", "When an account's balance rises above an amount.",
                    "Alert me when my balance is above ($)", 10000),
            new AlertType("DEPOSIT", "Account Deposit", "When money over an amount is paid into an account.",
                    "Alert me for deposits over ($)", 500),
            new AlertType("PAYPASS", "PayPass Transaction", "When a card is tapped to pay.", null, 0));

    /** One account's setting of one Easy Alert. */
    static final class AccountAlert {
        boolean enabled;
        int parameter;
    }

    /** What this part keeps for one customer. */
    static final class Profile {
        String alsoKnownAs;
        boolean canUpdateAddress = true;
        /** Accounts whose statements go to an address of their own (not the postal address). */
        final Map<String, Address> accountAddresses = new LinkedHashMap<>();
        boolean allowNotifications = true;
        /** Global push settings by code (on or off). */
        final Map<String, Boolean> pushSettings = new LinkedHashMap<>();
        /** Easy Alert settings: code -> account key -> setting. */
        final Map<String, Map<String, AccountAlert>> alerts = new HashMap<>();
        /** The devices registered for PIN login: device id -> when. */
        final Map<String, Long> pinDevices = new LinkedHashMap<>();
        /** Accounts registered for e-statements (by GUID). */
        final List<String> eStatementAccounts = new ArrayList<>();
        /** Statement numbers already opened, by account GUID. */
        final Map<String, List<String>> viewedStatements = new HashMap<>();
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final BankState state;
    private final BankServer server;
    private final Map<String, Profile> profiles = new HashMap<>();
    /** Contact-details tokens (AuthToken) -> customer number. */
    private final Map<String, String> tokens = new HashMap<>();

    private MoreHandlers(BankServer server) {
        this.server = server;
        this.state = server.state();
    }

    /** This bank's MoreHandlers. */
    public static MoreHandlers of(BankServer server) {
        return server.state().part(MoreHandlers.class, () -> new MoreHandlers(server));
    }

    public static void register(BankServer server) {
        MoreHandlers h = of(server);
        // contact details
        server.get("addressmanagement/token", h::token);
        server.post("addressmanagement/token/contactdetails", h::contactDetails);
        server.post("addressmanagement/token/address", h::updateAddress);
        server.post("addressmanagement/Token/ValidatingAddress", h::validatingAddress);
        server.post("addressmanagement/token/email", h::updateEmail);
        server.post("addressmanagement/token/phonenumber", h::updatePhone);
        server.put("addressmanagement/token/occupation", h::updateOccupation);
        server.post("addressmanagement/Token/OccupationList", h::occupationList);
        server.post("addressmanagement/Token/AutoCompleteHome", h::autocomplete);
        server.post("addressmanagement/Token/AutoComplete", h::autocomplete);
        server.get("addressmanagement/address/correspondence", h::correspondenceAddress);
        server.get("addressmanagement/Address/Account", h::accountAddress);
        server.post("addressmanagement/knowyourcustomer", h::knowYourCustomer);
        // notifications
        server.get("customernotification/notifications", h::notifications);
        server.post("customernotification/notification", h::notification);
        server.post("customernotification/markasread", h::markAsRead);
        server.get("customernotification/pushnotificationconfig", h::pushConfig);
        server.get("user/NotificationConfig", h::pushConfig);
        server.post("customernotification/pushnotificationconfig", h::updatePushConfig);
        server.post("user/NotificationConfig", h::updatePushConfig);
        server.get("customernotification/accountconfig", h::accountAlerts);
        server.post("customernotification/accountconfig", h::updateAccountAlerts);
        // PIN devices
        server.post("user/PinSetup/RegisterDevice", h::registerPinDevice);
        server.post("user/PinSetup/DeregisterDevice", h::deregisterPinDevice);
        // statements and documents
        server.get("accountstatements/estatementaccountlist", h::eStatementAccounts);
        server.get("accountstatements/estatementlist", h::eStatementList);
        server.get("accountstatements/EStatement", h::eStatement);
        server.get("accountstatements/EStatementCreditCard", h::eStatement);
        server.get("accountstatements/ProofOfBalance", h::proofOfBalance);
        server.get("accountstatements/TaxInformation", h::taxInformation);
        // rewards and data sharing hand-offs
        server.get("user/morerewards", h::rewardsSignOn);
        server.get("sessiontransfer/SessionTransfer", h::sessionTransfer);
        server.get("sessiontransfer/SessionTransfer/identitytransferinit", h::sessionTransfer);
    }

    Profile profile(Customer c) {
        return profiles.computeIfAbsent(c.number, k -> seedProfile(c));
    }

    private Profile seedProfile(Customer c) {
        Profile p = new Profile();
        for (AlertType a : ALERTS) p.pushSettings.put(a.code, true);
        for (Account a : state.accounts(c)) {
            if (!"TL".equals(a.infoCategory)) p.eStatementAccounts.add(a.guid);
        }
        if ("23456789".equals(c.number)) {
            p.alsoKnownAs = "Samantha Taylor";
            // The term deposit's letters still go to an old address.
            for (Account a : state.accounts(c)) {
                if ("TD".equals(a.infoCategory)) {
                    p.accountAddresses.put(a.guid, new Address("9 Old Coast Road", null, "Mandurah", "WA", "6210"));
                }
            }
        }
        // The bank keeps this customer's address from being changed in the app.
        if ("34567890".equals(c.number)) p.canUpdateAddress = false;
        return p;
    }

    // ---- contact details ----

    /** GET addressmanagement/token: a token for the contact-details requests of this session. */
    void token(BankCall call) {
        String token = state.newToken();
        tokens.put(token, call.customer().number);
        call.ok(obj("AuthToken", token));
    }

    /** The customer of the request's AuthToken, or null after replying that it is invalid. */
    private Customer tokenCustomer(BankCall call) {
        String token = call.field("AuthToken");
        String owner = token == null ? null : tokens.get(token);
        if (owner == null || !owner.equals(call.customer().number)) {
            call.fail(INVALID_TOKEN, "Session expired", "Your time to update your details has run out. Please try again.");
            return null;
        }
        return call.customer();
    }

    void contactDetails(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c != null) call.ok(profileJson(c));
    }

    /** The CustomerProfile (app.contact) JSON of a customer. */
    JSONObject profileJson(Customer c) {
        Profile p = profile(c);
        JSONArray addresses = new JSONArray();
        boolean homePostal = c.postalAddress == null;
        addresses.put(addressJson(1, c.residentialAddress, true, homePostal));
        if (!homePostal) addresses.put(addressJson(2, c.postalAddress, false, true));
        JSONArray accounts = new JSONArray();
        int id = 3;
        for (Map.Entry<String, Address> e : p.accountAddresses.entrySet()) {
            Account a = state.accountByGuid(e.getKey());
            if (a == null) continue;
            accounts.put(obj("AddressId", id++, "AccountGuid", a.guid, "AccountNumber", a.displayNumber(),
                    "AccountNickname", a.nickname, "Address", e.getValue().singleLine(), "UsesPostalAddress", false));
        }
        return obj("MobileNumber", obj("SequenceKey", 1, "PhoneNumber", c.maskedMobile()),
                "HomeNumber", obj("SequenceKey", 2, "PhoneNumber", c.homePhone),
                "WorkNumber", obj("SequenceKey", 3, "PhoneNumber", c.workPhone),
                "Addresses", addresses,
                "Accounts", accounts,
                "Email", c.email,
                "IsHomePostal", homePostal,
                "CanUpdateAddress", p.canUpdateAddress,
                "AlsoKnownAs", p.alsoKnownAs,
                "DateOfBirth", c.dateOfBirth,
                "Occupation", c.occupation,
                "EmploymentType", c.employmentType);
    }

    static JSONObject addressJson(int id, Address a, boolean home, boolean correspondence) {
        if (a == null) return obj("Id", id, "IsHome", home, "IsCorrespondence", correspondence);
        return obj("Id", id, "AddressType", a.irregular ? 0 : home ? 1 : 3, "IsHome", home, "IsCorrespondence", correspondence,
                "IsInternational", !"Australia".equalsIgnoreCase(a.country),
                "AddressLine1", a.line1, "AddressLine2", a.line2, "Suburb", a.suburb, "PostalCode", a.postcode,
                "State", a.state, "Country", a.country, "SingleAddressLine", a.singleLine());
    }

    /** POST addressmanagement/token/address: the home and postal addresses and the accounts' choices. */
    void updateAddress(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c != null) applyAddresses(call, c, false);
    }

    /** POST addressmanagement/Token/ValidatingAddress: as above, an AddressKey naming a found address. */
    void validatingAddress(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c != null) applyAddresses(call, c, true);
    }

    private void applyAddresses(BankCall call, Customer c, boolean resolveKeys) {
        JSONArray list = call.body().optJSONArray("Addresses");
        if (list == null) throw new BankCall.BadRequest("Addresses are required.");
        Address home = c.residentialAddress, postal = c.postalAddress;
        boolean homeIsPostal = postal == null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json == null) continue;
            Address a;
            String key = json.isNull("AddressKey") ? null : json.optString("AddressKey", null);
            if (resolveKeys && key != null) {
                a = GAZETTEER.get(key);
                if (a == null) {
                    call.fail(ADDRESS_NOT_FOUND, "Address not found", "We couldn't find that address. Please search again.");
                    return;
                }
                a = copy(a);
            } else {
                a = new Address(json.optString("AddressLine1", "").trim(), json.isNull("AddressLine2") ? null : blankToNull(json.optString("AddressLine2")),
                        json.optString("Suburb", "").trim(), json.optString("State", "").trim(), json.optString("PostalCode", "").trim());
                if (!json.isNull("Country") && !json.optString("Country", "").isEmpty()) a.country = json.optString("Country");
                String problem = problem(a);
                if (problem != null) {
                    call.fail(ADDRESS_INVALID, "Address not accepted", problem);
                    return;
                }
            }
            boolean isHome = json.optBoolean("IsHome", false), isPostal = json.optBoolean("IsCorrespondence", false);
            if (isHome) {
                home = a;
                if (isPostal) homeIsPostal = true;
            } else if (isPostal) {
                postal = a;
                homeIsPostal = false;
            }
        }
        c.residentialAddress = home;
        c.postalAddress = homeIsPostal ? null : postal;
        JSONArray accounts = call.body().optJSONArray("Accounts");
        Profile p = profile(c);
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (a != null && a.optBoolean("UsesPostalAddress", false)) p.accountAddresses.remove(a.optString("AccountGuid"));
        }
        BankServer.log("customer " + c.number + " address: home " + home.singleLine()
                + (c.postalAddress == null ? " (also postal)" : ", postal " + c.postalAddress.singleLine()));
        call.ok(profileJson(c));
    }

    /** What is wrong with a typed-in address, or null. */
    static String problem(Address a) {
        if (a.line1.length() < 4) return "Please enter the street address.";
        if (a.suburb.isEmpty()) return "Please enter the suburb.";
        if (!a.postcode.matches("[0-9]{4}")) return "The postcode must have 4 digits.";
        if (!STATES.contains(a.state.toUpperCase(Locale.ROOT))) return "Please choose the state.";
        return null;
    }

    private static Address copy(Address a) {
        Address c = new Address(a.line1, a.line2, a.suburb, a.state, a.postcode);
        c.country = a.country;
        return c;
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    void updateEmail(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c == null) return;
        String email = call.field("Email");
        if (email == null || !email.matches("[^@\\s]+@[^@.\\s]+\\.[^\\s]+")) {
            call.fail(EMAIL_INVALID, "Email not accepted", "Please enter a valid email address.");
            return;
        }
        c.email = email.trim();
        BankServer.log("customer " + c.number + " email: " + c.email);
        call.ok(profileJson(c));
    }

    void updatePhone(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c == null) return;
        String home = phone(call.body().optJSONObject("HomePhoneNumber"));
        String work = phone(call.body().optJSONObject("WorkPhoneNumber"));
        for (String n : new String[] {home, work}) {
            if (n != null && !n.isEmpty() && !n.matches("0[2378][0-9]{8}")) {
                call.fail(PHONE_INVALID, "Phone number not accepted",
                        "Please enter a 10 digit number with an area code, such as 08 9321 0000.");
                return;
            }
        }
        c.homePhone = home == null || home.isEmpty() ? null : home;
        c.workPhone = work == null || work.isEmpty() ? null : work;
        BankServer.log("customer " + c.number + " phones: home " + c.homePhone + ", work " + c.workPhone);
        call.ok(profileJson(c));
    }

    private static String phone(JSONObject number) {
        if (number == null || number.isNull("PhoneNumber")) return null;
        return number.optString("PhoneNumber", "").replaceAll("[^0-9]", "");
    }

    void updateOccupation(BankCall call) {
        Customer c = tokenCustomer(call);
        if (c == null) return;
        String occupation = call.field("Occupation");
        if (occupation == null || !OCCUPATIONS.contains(occupation)) {
            call.fail(OCCUPATION_INVALID, "Occupation not accepted", "Please choose your occupation from the list.");
            return;
        }
        c.occupation = occupation;
        String type = call.field("EmploymentType");
        if (type != null) c.employmentType = type;
        call.ok(profileJson(c));
    }

    void occupationList(BankCall call) {
        if (tokenCustomer(call) == null) return;
        JSONArray list = new JSONArray();
        for (int i = 0; i < OCCUPATIONS.size(); i++) {
            list.put(obj("OccupationKey", "OC" + (i + 1), "OccupationText", OCCUPATIONS.get(i)));
        }
        call.ok(obj("Occupations", list));
    }

    /** The gazetteer's addresses that hold every word of the search term. */
    void autocomplete(BankCall call) {
        if (tokenCustomer(call) == null) return;
        String term = call.field("SearchTerm");
        String[] words = term == null ? new String[0] : term.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        JSONArray found = new JSONArray();
        for (Map.Entry<String, Address> e : GAZETTEER.entrySet()) {
            String text = e.getValue().singleLine().toLowerCase(Locale.ROOT);
            boolean all = words.length > 0;
            for (String w : words) all &= !w.isEmpty() && text.contains(w);
            if (all) found.put(obj("AddressKey", e.getKey(), "AddressText", e.getValue().singleLine()));
        }
        call.ok(obj("SuggestedAddresses", found));
    }

    void correspondenceAddress(BankCall call) {
        call.ok(profileJson(call.customer()));
    }

    /** GET addressmanagement/Address/Account: where an account's letters go. */
    void accountAddress(BankCall call) {
        Customer c = call.customer();
        Account a = state.account(c, call.query("accountGuid"));
        if (a == null) {
            call.fail("AM0007", "Account not found", "We couldn't find that account.");
            return;
        }
        Address own = profile(c).accountAddresses.get(a.guid);
        Address to = own != null ? own : c.postalAddress != null ? c.postalAddress : c.residentialAddress;
        call.ok(obj("Address", addressJson(1, to, own == null && c.postalAddress == null, own == null)));
    }

    void knowYourCustomer(BankCall call) {
        call.ok(obj("KycVerified", true));
    }

    // ---- notifications ----

    private List<HomeHandlers.Notification> notificationList(Customer c) {
        return HomeHandlers.of(server).notifications(c);
    }

    /** GET customernotification/notifications: all of them, read or not, newest first. */
    void notifications(BankCall call) {
        List<HomeHandlers.Notification> list = new ArrayList<>(notificationList(call.customer()));
        list.sort((a, b) -> Long.compare(b.received, a.received));
        JSONArray json = new JSONArray();
        for (HomeHandlers.Notification n : list) json.put(n.toJson());
        call.ok(obj("Notifications", json));
    }

    private HomeHandlers.Notification find(Customer c, String id) {
        for (HomeHandlers.Notification n : notificationList(c)) if (n.id.equals(id)) return n;
        return null;
    }

    /** POST customernotification/notification: one notification by id and source. */
    void notification(BankCall call) {
        HomeHandlers.Notification n = find(call.customer(), call.field("id"));
        if (n == null) {
            call.fail("CN0001", "Notification not found", "This notification is no longer available.");
            return;
        }
        call.ok(obj("Notification", n.toJson()));
    }

    /** POST customernotification/markasread: the listed notifications are read from now on. */
    void markAsRead(BankCall call) {
        JSONArray list = call.body().optJSONArray("notifications");
        int marked = 0;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            HomeHandlers.Notification n = item == null ? null : find(call.customer(), item.optString("id"));
            if (n != null && !n.read) {
                n.read = true;
                marked++;
            }
        }
        BankServer.log("customer " + call.customer().number + " read " + marked + " notification(s)");
        call.ok();
    }

    /** GET customernotification/pushnotificationconfig (and user/NotificationConfig). */
    void pushConfig(BankCall call) {
        Profile p = profile(call.customer());
        JSONArray configs = new JSONArray();
        int tile = 0;
        for (AlertType a : ALERTS) {
            configs.put(obj("Name", a.name, "Category", "Easy Alert", "Code", a.code, "Description", a.description,
                    "IsEnabled", p.pushSettings.getOrDefault(a.code, true), "IsGlobal", false, "TileIndex", tile++));
        }
        call.ok(obj("AllowNotification", p.allowNotifications, "NotificationConfigs", configs));
    }

    void updatePushConfig(BankCall call) {
        Profile p = profile(call.customer());
        p.allowNotifications = call.body().optBoolean("isOverallAlertEnabled", p.allowNotifications);
        JSONArray configs = call.body().optJSONArray("notificationConfigs");
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            if (config != null && alert(config.optString("Code")) != null) {
                p.pushSettings.put(config.optString("Code"), config.optBoolean("IsEnabled", false));
            }
        }
        call.ok();
    }

    private static AlertType alert(String code) {
        for (AlertType a : ALERTS) if (a.code.equalsIgnoreCase(code)) return a;
        return null;
    }

    private AccountAlert accountAlert(Profile p, AlertType type, Account a) {
        return p.alerts.computeIfAbsent(type.code, k -> new HashMap<>()).computeIfAbsent(a.key, k -> {
            AccountAlert s = new AccountAlert();
            s.parameter = type.defaultParam;
            return s;
        });
    }

    /** GET customernotification/accountconfig?code=: an Easy Alert's setting on each account. */
    void accountAlerts(BankCall call) {
        AlertType type = alert(call.query("code"));
        if (type == null) {
            call.fail("CN0002", "Alert not found", "This alert is not available.");
            return;
        }
        Customer c = call.customer();
        Profile p = profile(c);
        JSONArray list = new JSONArray();
        int seq = 1;
        for (Account a : state.accounts(c)) {
            if (!"DD".equals(a.infoCategory) && !"CC".equals(a.infoCategory)) continue;
            AccountAlert s = accountAlert(p, type, a);
            list.put(obj("Name", a.nickname, "AccountNumber", a.displayNumber(), "AccountKey", a.key,
                    "SequenceNo", String.valueOf(seq++), "IsEnabled", s.enabled, "Parameter", s.parameter));
        }
        call.ok(obj("Code", type.code, "CodeStatus", p.pushSettings.getOrDefault(type.code, true) ? "ON" : "OFF",
                "HasAdditionalParam", type.paramDescription != null,
                "AdditionalParamDescription", type.paramDescription, "NotificationAccountConfigs", list));
    }

    void updateAccountAlerts(BankCall call) {
        AlertType type = alert(call.field("Code"));
        if (type == null) {
            call.fail("CN0002", "Alert not found", "This alert is not available.");
            return;
        }
        Customer c = call.customer();
        Profile p = profile(c);
        JSONArray list = call.body().optJSONArray("NotificationAccountConfigs");
        // Checked first, so a refused list changes nothing.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null || state.account(c, item.optString("AccountKey")) == null) {
                call.fail("CN0003", "Account not found", "One of the accounts could not be found.");
                return;
            }
            if (type.paramDescription != null && item.optBoolean("IsEnabled") && item.optInt("Parameter", -1) <= 0) {
                call.fail("CN0004", "Amount needed", "Please enter an amount greater than zero.");
                return;
            }
        }
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            AccountAlert s = accountAlert(p, type, state.account(c, item.optString("AccountKey")));
            s.enabled = item.optBoolean("IsEnabled");
            s.parameter = item.optInt("Parameter", s.parameter);
        }
        call.ok();
    }

    // ---- PIN devices ----

    /**
     * POST user/PinSetup/RegisterDevice: sets the customer's PIN and registers the device for PIN
     * login, keeping the device's AuthenticationKey as its rolling key. A device already
     * registered changes its PIN only after a verification (the app proves its rolling key:
     * user/RollingKeyStepUp). Replies in CallbackResult form (top level).
     */
    void registerPinDevice(BankCall call) {
        Customer c = call.customer();
        String device = call.field("MobileDeviceIdentifier");
        String pin = call.field("Pin");
        if (device == null || device.isEmpty()) throw new BankCall.BadRequest("MobileDeviceIdentifier is required.");
        if (pin == null || !pin.matches("[0-9]{4}") || isWeakPin(pin)) {
            call.json(BankCall.result(false, "PIN001", "PIN not accepted",
                    "Please choose 4 digits that are not all the same or in sequence."));
            return;
        }
        Profile p = profile(c);
        boolean change = p.pinDevices.containsKey(device);
        if (change && !call.requireStepUp()) return;
        p.pinDevices.put(device, BankState.now());
        String key = call.field("AuthenticationKey");
        if (key != null && !key.isEmpty()) LoginHandlers.of(server).rollingKeys.put(device, key);
        c.pin = pin;
        c.failedPins = 0;
        c.pinLocked = false;
        BankServer.log("customer " + c.number + (change ? " changed the PIN of device " : " registered device ")
                + device + " for PIN login");
        call.json(BankCall.result(true, null, null, null));
    }

    static boolean isWeakPin(String pin) {
        return "0123456789012".contains(pin) || "0987654321098".contains(pin) || pin.chars().distinct().count() == 1;
    }

    /** POST user/PinSetup/DeregisterDevice: the device no longer logs in with the PIN. */
    void deregisterPinDevice(BankCall call) {
        Customer c = call.customer();
        Profile p = profile(c);
        String device = call.field("MobileDeviceIdentifier");
        p.pinDevices.remove(device);
        LoginHandlers.of(server).rollingKeys.remove(device);
        if (p.pinDevices.isEmpty()) c.pin = null;
        BankServer.log("customer " + c.number + " deregistered device " + device + " from PIN login");
        call.json(BankCall.result(true, null, null, null));
    }

    /** Whether the customer allows Easy Alert notifications at all (for a tester). */
    public boolean allowsNotifications(String customer) {
        return profile(state.customer(customer)).allowNotifications;
    }

    /** Whether an Easy Alert is on for one of the customer's accounts (for a tester). */
    public boolean isAlertOn(String customer, String code, String accountKey) {
        Map<String, AccountAlert> accounts = profile(state.customer(customer)).alerts.get(code);
        AccountAlert alert = accounts == null ? null : accounts.get(accountKey);
        return alert != null && alert.enabled;
    }

    /** Whether the device is registered for the customer's PIN login (for a tester). */
    public boolean isPinDevice(String customer, String device) {
        Customer c = state.customer(customer);
        return c != null && profile(c).pinDevices.containsKey(device);
    }

    // ---- statements ----

    /** GET accountstatements/estatementaccountlist: registered (and eligible) accounts. */
    void eStatementAccounts(BankCall call) {
        Customer c = call.customer();
        Profile p = profile(c);
        JSONArray registered = new JSONArray(), eligible = new JSONArray();
        for (Account a : state.accounts(c)) {
            if ("TL".equals(a.infoCategory)) continue;
            JSONObject json = obj("AccountNumber", a.displayNumber(), "AccountSystemCode", a.systemCode,
                    "IsBusinessProduct", false, "AccountOpenStatus", !a.closed,
                    "UnreadFenteTix", unread(p, a));
            (p.eStatementAccounts.contains(a.guid) ? registered : eligible).put(json);
        }
        call.ok(obj("RegisteredAccounts", registered, "EligibleAccounts", eligible));
    }

    private int unread(Profile p, Account a) {
        List<String> viewed = p.viewedStatements.getOrDefault(a.guid, new ArrayList<>());
        int n = 0;
        for (Statement s : statements(a)) if (!viewed.contains(s.number)) n++;
        return n;
    }

    /** One monthly statement of an account: its period and transactions. */
    public static final class Statement {
        public String number;
        long from, to;
    }

    /**
     * The account's statements, newest first: one for each 30 days back from the start of today,
     * as far back as its transactions go.
     */
    public List<Statement> statements(Account a) {
        List<Statement> list = new ArrayList<>();
        List<Transaction> txns = state.transactions(a);
        if (txns.isEmpty()) return list;
        long oldest = txns.get(txns.size() - 1).time;
        Calendar today = Calendar.getInstance(BankCall.ZONE);
        today.setTimeInMillis(BankState.now());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 24; i++) {
            long to = today.getTimeInMillis() - i * 30 * DAY - 1;
            long from = to + 1 - 30 * DAY;
            if (to < oldest) break;
            Statement s = new Statement();
            s.from = from;
            s.to = to;
            s.number = BankCall.date(to).replace("-", "");
            list.add(s);
        }
        return list;
    }

    /** GET accountstatements/estatementlist?accountkey=: the statements, 6 a page. */
    void eStatementList(BankCall call) {
        Customer c = call.customer();
        Account a = state.account(c, call.query("accountkey"));
        if (a == null) {
            call.fail("ACTSTM002", "Account not found", "We couldn't find statements for this account.");
            return;
        }
        Profile p = profile(c);
        List<Statement> all = statements(a);
        int start = 0;
        String pagingKey = call.query("pagingkey");
        if (pagingKey != null && pagingKey.matches("[0-9]+")) start = Integer.parseInt(pagingKey);
        int end = Math.min(all.size(), start + 6);
        JSONArray list = new JSONArray();
        List<String> viewed = p.viewedStatements.getOrDefault(a.guid, new ArrayList<>());
        for (Statement s : all.subList(Math.min(start, end), end)) {
            list.put(obj("StatementDate", BankCall.date(s.to), "StatementFromDate", BankCall.date(s.from),
                    "StatementNumber", s.number, "StatementViewed", viewed.contains(s.number), "IsCredit", a.isCredit()));
        }
        boolean more = end < all.size();
        call.ok(obj("FenteTix", list, "EligibleStatementTypes", new JSONArray().put("POB").put("TS"),
                "PagingData", obj("PagingKey", more ? String.valueOf(end) : null, "RecordsReturned", end - start,
                        "MoreData", more)));
    }

    /** GET accountstatements/EStatement[CreditCard]: the statement's PDF. */
    void eStatement(BankCall call) {
        Customer c = call.customer();
        Account a = state.account(c, call.query("accountKey"));
        Statement found = null;
        if (a != null) {
            String number = call.query("statementNumber");
            String to = call.query("dateTo");
            for (Statement s : statements(a)) {
                if (s.number.equals(number) || (to != null && BankCall.date(s.to).equals(to))) found = s;
            }
        }
        if (found == null) {
            call.error(404, "ACTSTM003", "Statement not found", "This statement is not available.");
            return;
        }
        profile(c).viewedStatements.computeIfAbsent(a.guid, k -> new ArrayList<>()).add(found.number);
        call.bytes(200, "application/pdf", statementPdf(c, a, found));
    }

    byte[] statementPdf(Customer c, Account a, Statement s) {
        List<String> lines = new ArrayList<>();
        lines.add("Statement " + s.number + " - " + a.name);
        lines.add(c.fullName() + ", " + mailingAddress(c).singleLine());
        lines.add("Account " + a.displayNumber() + "   Period " + BankCall.date(s.from) + " to " + BankCall.date(s.to));
        List<Transaction> txns = new ArrayList<>(state.transactions(a));
        java.util.Collections.reverse(txns);
        // The balance before the period: after the last earlier transaction, else before the first.
        BigDecimal opening = txns.get(0).runningBalance.subtract(txns.get(0).amount);
        for (Transaction t : txns) if (t.time < s.from) opening = t.runningBalance;
        BigDecimal closing = opening;
        lines.add("Opening balance " + money(opening));
        for (Transaction t : txns) {
            if (t.time < s.from || t.time > s.to) continue;
            lines.add(BankCall.date(t.time) + "  " + t.narrative + "  " + money(t.amount) + "  balance " + money(t.runningBalance));
            closing = t.runningBalance;
        }
        lines.add("Closing balance " + money(closing));
        return pdf(lines);
    }

    private static Address mailingAddress(Customer c) {
        return c.postalAddress != null ? c.postalAddress : c.residentialAddress;
    }

    /** GET accountstatements/ProofOfBalance?accountKey=: a letter with today's balance (Base64 PDF). */
    void proofOfBalance(BankCall call) {
        Customer c = call.customer();
        Account a = state.account(c, call.query("accountKey"));
        if (a == null) {
            call.fail("ACTSTM002", "Account not found", "We couldn't find this account.");
            return;
        }
        Address to = mailingAddress(c);
        if (to == null || to.irregular || problem(to) != null) {
            call.fail(STATEMENT_INVALID_ADDRESS, "Update your address",
                    "We need your current address before we can send a proof of balance.");
            return;
        }
        byte[] pdf = pdf(Arrays.asList("Proof of balance", c.fullName(), to.singleLine(),
                "Account " + a.name + " " + a.displayNumber(),
                "Balance at " + BankCall.date(BankState.now()) + ": " + money(a.currentBalance)));
        call.ok(obj("Pdf", Base64.getEncoder().encodeToString(pdf)));
    }

    /** GET accountstatements/TaxInformation: interest earned in the financial year (Base64 PDF). */
    void taxInformation(BankCall call) {
        Customer c = call.customer();
        String year = call.query("financialYear");
        if (year == null || !year.matches("[0-9]{4}")) {
            call.fail("ACTSTM004", "Financial year needed", "Please choose a financial year.");
            return;
        }
        int end = Integer.parseInt(year);
        long from = start(end - 1), to = start(end) - 1;
        List<String> lines = new ArrayList<>();
        lines.add("Tax information " + (end - 1) + "-" + end);
        lines.add(c.fullName() + ", " + mailingAddress(c).singleLine());
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Account a : state.accounts(c)) {
            BigDecimal interest = BigDecimal.ZERO.setScale(2);
            for (Transaction t : state.transactions(a)) {
                if (t.time >= from && t.time <= to && "Interest".equals(t.description) && t.amount.signum() > 0) {
                    interest = interest.add(t.amount);
                }
            }
            if (interest.signum() > 0) {
                lines.add(a.name + " " + a.displayNumber() + ": interest earned " + money(interest));
                total = total.add(interest);
            }
        }
        lines.add("Total interest earned " + money(total));
        byte[] document = "csv".equalsIgnoreCase(call.query("documentFormat"))
                ? String.join("\n", lines).getBytes(StandardCharsets.UTF_8) : pdf(lines);
        call.ok(obj("DocumentBytes", Base64.getEncoder().encodeToString(document)));
    }

    /** 1 July of the year, 00:00 in the bank's time zone. */
    private static long start(int year) {
        Calendar cal = Calendar.getInstance(BankCall.ZONE);
        cal.clear();
        cal.set(year, Calendar.JULY, 1);
        return cal.getTimeInMillis();
    }

    /** A one-page PDF (1.4) showing the lines in Helvetica, written by hand. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                    .replaceAll("[^\\x20-\\x7e]", "?")).append(") Tj T*\n");
        }
        text.append("ET");
        String stream = text.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder();
        write(out, "%PDF-1.4\n");
        xref.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xrefAt = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefAt + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- hand-offs to web pages ----

    /** GET user/morerewards: a one-time sign-on address of the rewards site for a member. */
    void rewardsSignOn(BankCall call) {
        Customer c = call.customer();
        if (!c.rewardsMember) {
            call.fail("RW0001", "Not a member", "Join our rewards program to see your rewards.");
            return;
        }
        // (the app reads "Url" here; the session transfer path answers with "TargetUrl")
        call.ok(obj("Url", webBase() + "/rewards/sso?token=" + state.newToken()));
    }

    /** GET sessiontransfer/SessionTransfer?target=: a one-time address handing the session to a web page. */
    void sessionTransfer(BankCall call) {
        String target = call.query("target");
        if (target == null) target = call.query("DestinationApp");
        if (target == null || target.isEmpty()) {
            call.fail("ST0001", "Page not found", "We couldn't open that page.");
            return;
        }
        call.ok(obj("TargetUrl", webBase() + "/sessiontransfer/" + target.toLowerCase(Locale.ROOT)
                + "?token=" + state.newToken()));
    }

    private String webBase() {
        return "http://" + server.address();
    }
}
