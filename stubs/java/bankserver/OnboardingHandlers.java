/*
 * Stand-in for the bank's server (not the bank's code): the onboarding endpoints of the
 * stand-in bank server.
 * - Step-up: the SMS code and the netcode that pass a verification (a 405 reply's RequestToken,
 *   see BankCall.requireStepUp): send a code (written to the server's log), check it; wrong codes
 *   are counted per customer and the third freezes the customer's SMS step-up.
 * - Device and push-token registration after the first login.
 * - Opening an account (accountopening/*): the product catalogue, eligibility decided from the
 *   customer, agreements, documents, the customer's details, opening the account in the bank's
 *   state (after a step-up), joint applications waiting for the second party, offset and term
 *   deposit accounts.
 * - Closing an account (accountmanagement/*): eligibility with the balance, reasons, closing
 *   (refused while the account holds money).
 * - Fraud alerts: the details of a suspicious action and the customer's decision, recorded.
 */
package bankserver;

import static bankserver.BankCall.arr;
import static bankserver.BankCall.money;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Customer;
import bankserver.BankState.StepUp;

public final class OnboardingHandlers {

    /** Codes the app's step-up screens read. */
    static final String CODE_INVALID = "VSMS000", CODE_EXPIRED = "VSMS001", SEND_FROZEN = "GSMS004",
            VERIFY_FROZEN = "VSMS004";
    /** Minutes a frozen SMS step-up stays frozen; setting bank.sms.freeze.minutes. */
    static final long FREEZE_MILLIS = Long.getLong("bank.sms.freeze.minutes", 60L) * 60_000L;
    /** Refusals of the account closure. */
    static final String CLOSE_HAS_BALANCE = "QAC001", CLOSE_NOT_ALLOWED = "QAC002", NOT_FOUND = "QAC404";
    /** The bank's fraud-alert states (the app's Status) and action ids (Id 3 = call, 4 = done). */
    static final int ALERT_ACTIVE = 0, ALERT_INACTIVE = 1, ALERT_EXPIRED = 2;
    static final int ACTION_CONFIRM = 1, ACTION_DENY = 2, ACTION_CALL = 3, ACTION_DONE = 4;
    static final long ALERT_LIFETIME_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** One product the customer may open (an entry of accountopening/Products). */
    static final class Product {
        final String code, title, description, category, infoCategory, type, systemCode, salesCategory;
        final int maxAccounts, minAge;
        final boolean card, joint;

        Product(String code, String title, String description, String salesCategory, String infoCategory,
                String type, String systemCode, int maxAccounts, int minAge, boolean card, boolean joint) {
            this.code = code;
            this.title = title;
            this.description = description;
            this.category = salesCategory;
            this.salesCategory = salesCategory;
            this.infoCategory = infoCategory;
            this.type = type;
            this.systemCode = systemCode;
            this.maxAccounts = maxAccounts;
            this.minAge = minAge;
            this.card = card;
            this.joint = joint;
        }
    }

    /** A joint application waiting for the second party (the customer with that mobile). */
    static final class PendingRequest {
        String guid, productCode, requestor, partyTwoMobile, nickname, associatedAccountGuid;
    }

    /** A suspicious action the bank asks the customer about. */
    static final class FraudAlert {
        long auditId, warningId, created;
        String customer, subject, content;
        final Map<String, String> parameters = new LinkedHashMap<>();
        int status = ALERT_ACTIVE;
        Integer decision;
        String decisionDevice;
    }

    /** A device registered for push notifications. */
    public static final class Device {
        public String id, customer, model, manufacturer, pushToken, appVersion, installed;
        public Boolean pushEnabled;
    }

    static final List<Product> PRODUCTS = Arrays.asList(
            new Product("ZEROTRAN", "Everyday Account", "Everyday transaction account", "TRANSACCTS", "DD",
                    "DDA", "DP", 2, 14, true, true),
            new Product("QFREWARD", "Qantas Rewards Account", "Transaction account earning Qantas Points",
                    "TRANSACCTS", "DD", "DDA", "DP", 1, 18, true, false),
            new Product("REWPEN", "Pensioner Account", "Transaction account for pensioners", "TRANSACCTS", "DD",
                    "DDA", "DP", 1, 55, true, false),
            new Product("SIDEKICK", "Sidekick Saver", "Savings account linked to an Everyday Account",
                    "SAVINGPROD", "DD", "SAV", "DP", 5, 14, false, true),
            // the offset account's flow asks for a card after its nickname: it offers one
            new Product("GENOSET", "Offset Account", "Home loan offset account", "SAVINGPROD", "DD", "SAV", "DP",
                    10, 18, true, true),
            new Product("TDINTRO", "Term Deposit", "Term deposit", "TD", "TD", "TDA", "TD", 10, 18, false, false));
    static final int MAX_TOTAL_ACCOUNTS = 10;
    static final BigDecimal TD_MIN = new BigDecimal("1000.00"), TD_MAX = new BigDecimal("1000000.00");

    private final BankState state;
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    private final Map<String, Long> frozenUntil = new HashMap<>();
    private final Map<String, PendingRequest> pending = new LinkedHashMap<>();
    private final List<FraudAlert> alerts = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Home loan GUID -> the offset account opened against it. */
    private final Map<String, String> offsets = new HashMap<>();

    private OnboardingHandlers(BankState state) {
        this.state = state;
        seedAlerts();
    }

    /** This bank's OnboardingHandlers. */
    public static OnboardingHandlers of(BankServer server) {
        return server.state().part(OnboardingHandlers.class, () -> new OnboardingHandlers(server.state()));
    }

    public static void register(BankServer server) {
        OnboardingHandlers h = of(server);
        // the remote toggles the start command gives: -Dbank.toggles=NAME,...
        for (String name : System.getProperty("bank.toggles", "").split(",")) {
            if (!name.trim().isEmpty()) h.remoteToggles.put(name.trim(), true);
        }
        server.post("user/StepUp/SendSms", h::sendCode);
        server.post("user/StepUp/VerifySms", h::verifyCode);
        server.post("user/StepUp/SendNetcode", h::sendNetcode);
        server.post("user/StepUp/VerifyNetcode", h::verifyCode);
        server.post("user/RollingKeyStepUp", b -> h.rollingKeyStepUp(b, LoginHandlers.of(server).rollingKeys));
        server.post("user/NotificationRegistration", h::registerDevice);
        server.get("user/RemoteFeatureToggle", h::remoteToggles);

        server.get("accountopening/Products", h::products);
        server.post("accountopening/CheckProductEligibility", h::eligibility);
        server.post("accountopening/ProductAgreements", h::agreements);
        server.post("accountopening/CustomerDetails", h::customerDetails);
        server.get("accountopening/FinancialServiceDocuments", h::documents);
        server.get("accountopening/Document", h::document);
        server.post("accountopening/OpenAccount", h::openAccount);
        server.post("accountopening/SecureOpenAccount", h::openAccount);
        server.get("accountopening/PendingAccounts", h::pendingAccounts);
        server.post("accountopening/PendingAccounts", h::declinePending);
        server.get("accountopening/OffsetEligibleAccounts", h::offsetEligibleAccounts);
        server.post("accountopening/TermDepositEligibleAccounts", h::termDepositEligibleAccounts);

        server.post("accountmanagement/ClosureEligibility", h::closureEligibility);
        server.get("accountmanagement/ClosureReasons", h::closureReasons);
        server.post("accountmanagement/CloseAccount", h::closeAccount);

        server.post("FraudActions/GetFraudActionDetails", h::fraudDetails);
        server.post("FraudActions/ProcessFraudAction", h::processFraudAction);

        // The user summary tells the app when the customer's SMS step-up is frozen.
        LoginHandlers.of(server).summaryFields.add((c, summary) -> {
            JSONObject twoFa = summary.optJSONObject("TwoFaDetails");
            if (twoFa != null) put(twoFa, "TwoFaSmsCodeFrozen", h.isFrozen(c.number));
            // The accounts screen offers the joint applications waiting for this customer.
            boolean waiting = false;
            for (PendingRequest r : h.pending.values()) waiting |= r.partyTwoMobile.equals(digits(c.mobile));
            put(summary, "HasPendingAccountOpenRequest", waiting);
        });
    }

    // ---- step-up: send and check codes ----

    /** Whether the customer's SMS step-up is frozen (after too many wrong codes). */
    public boolean isFrozen(String customer) {
        Long until = frozenUntil.get(customer);
        if (until == null) return false;
        if (BankState.now() >= until) {
            frozenUntil.remove(customer);
            wrongCodes.remove(customer);
            return false;
        }
        return true;
    }

    /** The verification the request names (RequestToken header) if it is this session's. */
    private StepUp verification(BankCall call) {
        StepUp u = state.stepUp(call.header("RequestToken"));
        return u != null && u.session.equals(call.session().token) && !u.used ? u : null;
    }

    /** POST user/StepUp/SendSms: a new code for the verification, "sent" to the mobile (logged). */
    void sendCode(BankCall call) {
        sendCode(call, false);
    }

    /** POST user/StepUp/SendNetcode: as SendSms; the reply names where the code went (NetcodeFor). */
    void sendNetcode(BankCall call) {
        sendCode(call, true);
    }

    private void sendCode(BankCall call, boolean netcode) {
        Customer c = call.customer();
        if (isFrozen(c.number)) {
            status(call, false, SEND_FROZEN, "Verification frozen",
                    "You have entered too many incorrect codes. Please try again later or contact us.", null);
            return;
        }
        if (c.mobile == null || c.stepUpLevel < 3) {
            status(call, false, "GSMS007", "No mobile number",
                    "We don't have a mobile number for you. Please contact us to add one.", null);
            return;
        }
        StepUp u = verification(call);
        if (u == null) {
            status(call, false, CODE_EXPIRED, "Verification expired",
                    "This request has expired. Please start again.", null);
            return;
        }
        state.sendCode(u);
        JSONObject extra = netcode ? obj("NetcodeFor", c.maskedMobile()) : null;
        status(call, true, null, null, "A code has been sent to " + c.maskedMobile() + ".", extra);
    }

    /**
     * POST user/StepUp/VerifySms and VerifyNetcode: checks the code (VerificationCode). A right
     * code passes the verification and the reply's Message is the RequestToken to send the
     * request again with; each wrong code counts, and the third freezes the customer's step-up.
     */
    void verifyCode(BankCall call) {
        Customer c = call.customer();
        if (isFrozen(c.number)) {
            status(call, false, VERIFY_FROZEN, "Verification frozen",
                    "You have entered too many incorrect codes. Please try again later or contact us.", null);
            return;
        }
        StepUp u = verification(call);
        if (u == null || u.code == null) {
            status(call, false, CODE_EXPIRED, "Verification expired",
                    "This request has expired. Please start again.", null);
            return;
        }
        String code = call.field("VerificationCode");
        if (code != null && code.equals(u.code) && state.verify(u, code)) {
            wrongCodes.remove(c.number);
            BankServer.log("customer " + c.number + " passed verification " + u.token);
            status(call, true, null, null, u.token, null);
            return;
        }
        int wrong = wrongCodes.merge(c.number, 1, Integer::sum);
        u.failedAttempts++;
        if (wrong >= BankState.MAX_FAILED_ATTEMPTS) {
            frozenUntil.put(c.number, BankState.now() + FREEZE_MILLIS);
            BankServer.log("customer " + c.number + " SMS step-up frozen after " + wrong + " wrong codes");
            status(call, false, VERIFY_FROZEN, "Verification frozen",
                    "You have entered too many incorrect codes. Please try again later or contact us.", null);
            return;
        }
        int left = BankState.MAX_FAILED_ATTEMPTS - wrong;
        status(call, false, CODE_INVALID, "Incorrect code", "The code you entered is incorrect. You have "
                + left + (left == 1 ? " try" : " tries") + " left.", null);
    }

    /** Rolling-key proofs already used (each passes one verification only). */
    private final java.util.Set<String> usedBlobs = new java.util.HashSet<>();

    /**
     * POST user/RollingKeyStepUp: a device registered for PIN login passes the verification (the
     * RequestToken header) with a proof of its rolling key instead of a code. The proof
     * (AuthenticationBlob) is the hex HMAC-SHA1 of the time (4 bytes, seconds) under the key the
     * bank last handed the device, followed by that time. A right proof passes the verification;
     * the reply's Message is the RequestToken to send the request again with, and its Vector the
     * device's next key.
     */
    void rollingKeyStepUp(BankCall call, Map<String, String> deviceKeys) {
        String device = call.field("MobileDeviceIdentifier");
        String key = device == null ? null : deviceKeys.get(device);
        String blob = call.field("AuthenticationBlob");
        StepUp u = verification(call);
        if (key == null) {
            status(call, false, "RKSTU003", "Device not registered", "Please log in again.", null);
            return;
        }
        if (u == null || blob == null || !blob.matches("[0-9a-f]{40}[0-9]+") || !usedBlobs.add(blob)
                || !blob.substring(0, 40).equals(rollingKeyProof(key, Long.parseLong(blob.substring(40))))) {
            status(call, false, "RKSTU001", "Verification failed", "We couldn't verify this device.", null);
            return;
        }
        u.verified = true;
        String next = state.newToken();
        deviceKeys.put(device, next);
        BankServer.log("device " + device + " passed verification " + u.token + " with its rolling key");
        status(call, true, null, null, u.token, obj("Vector", next));
    }

    private static String rollingKeyProof(String hexKey, long seconds) {
        try {
            byte[] key = new byte[hexKey.length() / 2];
            for (int i = 0; i < key.length; i++) key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] hmac = mac.doFinal(new byte[] {(byte) (seconds >>> 24), (byte) (seconds >>> 16),
                    (byte) (seconds >>> 8), (byte) seconds});
            StringBuilder hex = new StringBuilder();
            for (byte b : hmac) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A status reply read both at the top (StatusResult, StepUpResponse) and under "Result"
     * (the response's own status). The SMS screens read a refused code (VSMS000, the frozen
     * VSMS004/GSMS004) from the top fields of a call that itself went through, so their "Result"
     * is a success; the secure-code (netcode) screens read the outcome from "Result".
     */
    private static void status(BankCall call, boolean success, String code, String title, String message,
                               JSONObject extra) {
        JSONObject reply = extra == null ? new JSONObject() : extra;
        JSONObject result = BankCall.result(success, code, title, message);
        for (String k : result.keySet()) put(reply, k, result.opt(k));
        boolean smsOutcome = call.path().contains("stepup/") && !call.path().contains("netcode");
        put(reply, "Result", smsOutcome ? BankCall.result(true, null, null, null) : result);
        call.json(reply);
    }

    // ---- device and push-token registration ----

    /** POST user/NotificationRegistration: the device (and its push token) of the customer. */
    void registerDevice(BankCall call) {
        String id = call.field("MobileDeviceIdentifier");
        if (id == null || id.isEmpty()) throw new BankCall.BadRequest("MobileDeviceIdentifier is required.");
        Device d = devices.computeIfAbsent(id, k -> new Device());
        d.id = id;
        d.customer = call.session().customer;
        d.model = call.field("MobileModelNumber");
        d.manufacturer = call.field("MobileManufacturer");
        d.pushToken = call.field("PushRegistrationKey");
        d.appVersion = call.field("AppVersion");
        d.installed = call.field("AppInstalledDate");
        d.pushEnabled = call.body().has("IsPushEnabled") ? call.body().optBoolean("IsPushEnabled") : null;
        BankServer.log("device " + id + " (" + d.manufacturer + " " + d.model + ") registered for customer "
                + d.customer + (d.pushToken == null ? " without push token" : " with push token " + d.pushToken));
        status(call, true, null, null, null, null);
    }

    /** Remote feature toggles the server sends after a login (a tester may add some). */
    public final Map<String, Boolean> remoteToggles = new LinkedHashMap<>();

    /** GET user/RemoteFeatureToggle: {"Toggles": [{"Name", "IsEnabled"}]}, none by default. */
    void remoteToggles(BankCall call) {
        JSONArray list = new JSONArray();
        remoteToggles.forEach((name, on) -> {
            JSONObject t = new JSONObject();
            put(t, "Name", name);
            put(t, "IsEnabled", on);
            list.put(t);
        });
        JSONObject reply = new JSONObject();
        put(reply, "Toggles", list);
        call.ok(reply);
    }

    /** The device registered under the id, or null (for a tester). */
    public Device device(String id) {
        return devices.get(id);
    }

    // ---- opening an account ----

    static Product product(String code) {
        for (Product p : PRODUCTS) if (p.code.equals(code)) return p;
        return null;
    }

    /** GET accountopening/Products: the catalogue (AccountCategories). */
    void products(BankCall call) {
        JSONArray categories = new JSONArray();
        categories.put(category("Everyday accounts", "Choose an everyday account",
                "Pay and get paid with a card", "everyday", "ZEROTRAN", "QFREWARD", "REWPEN"));
        categories.put(category("Savings accounts", "Choose a savings account", "Grow your savings", "savings",
                "SIDEKICK"));
        // the third category: where the home loan's screen looks for the offset account
        categories.put(category("Offset accounts", "Choose an offset account", "Pay less home loan interest",
                "offset", "GENOSET"));
        categories.put(category("Term deposits", "Choose a term deposit", "Lock in a rate", "term deposits",
                "TDINTRO"));
        call.ok(obj("titles", obj("categoryMenuTitle", "Open a new account",
                        "categoryMenuSubTitle", "What kind of account would you like?"),
                "maxTotalNumberOfAccounts", MAX_TOTAL_ACCOUNTS,
                "categories", categories,
                "images", new JSONArray()));
    }

    private static JSONObject category(String title, String listTitle, String listSubtitle, String analytics,
                                       String... codes) {
        JSONArray accounts = new JSONArray();
        for (String code : codes) accounts.put(productJson(product(code), analytics));
        return obj("title", title, "productListTitle", listTitle, "productListSubtitle", listSubtitle,
                "analyticsTitle", analytics, "accounts", accounts);
    }

    private static JSONObject productJson(Product p, String analytics) {
        JSONObject j = obj("code", p.code, "title", p.title, "description", p.description,
                "analyticsTitle", p.title.toLowerCase(Locale.ROOT), "originalCategoryKey", analytics,
                "howItWorksDescription", p.description + ".", "maxNumberOfAccounts", p.maxAccounts,
                "iconName", p.code.toLowerCase(Locale.ROOT),
                "outLink", obj("primary", obj("text", "Open now", "type", "action",
                        "data", "GENOSET".equals(p.code) ? "applyforoffsetinapp" : "applyinapp")),
                "benefits", arr(Arrays.asList(requirement(1, "No monthly fees", "Pay no account keeping fee."))),
                "checkYourEligibility", arr(Arrays.asList(
                        requirement(1, "Age", "You must be " + p.minAge + " or older."),
                        requirement(2, "Residency", "You must live in Australia."))),
                "fees", arr(Arrays.asList(requirement(1, "Account keeping fee", "$0"))),
                "rates", arr(Arrays.asList(requirement(1, "Interest", "TD".equals(p.infoCategory) ? "4.10% p.a." : "0.50% p.a."))),
                "termsAndConditions", arr(Arrays.asList(obj("key", 1, "type", "text",
                        "text", "By opening this account you accept its terms and conditions."))));
        if ("TD".equals(p.infoCategory)) {
            JSONArray featured = new JSONArray();
            for (int months : ProductsHandlers.TD_FEATURED) {
                featured.put(obj("termText", months + " months", "interestText", ProductsHandlers.TD_RATES.get(months) + "% p.a.",
                        "frequencyText", "Paid at maturity"));
            }
            put(j, "featuredInterestRates", obj("description", "Interest", "featuredRates", featured));
        }
        if (p.card) {
            put(j, "cardColourDetails", arr(Arrays.asList(obj("key", 1, "cardAccessType", "DEBIT",
                    "cardDescription", "Debit Mastercard", "cardSubtitle", "Tap and pay", "defaultCard", true,
                    "cardColour", arr(Arrays.asList(
                            obj("cardColourText", "Blue", "cardColourCode", "BLU", "default", true),
                            obj("cardColourText", "Black", "cardColourCode", "BLK", "default", false)))),
                    // the second option of the card screen: the account without a card
                    obj("key", 2, "cardAccessType", "", "cardDescription", "No card",
                            "cardSubtitle", "Use the app and online banking", "defaultCard", false,
                            "cardColour", new JSONArray()))));
        }
        if (p.joint) {
            put(j, "jointPartyEligibilityCriteria", obj("title", "Opening a joint account",
                    "subtitle", "The other person must be a customer", "criteria",
                    arr(Arrays.asList(obj("key", 1, "description", "They must have the app and a mobile number.")))));
        }
        return j;
    }

    private static JSONObject requirement(int key, String title, String description) {
        return obj("key", key, "title", title, "description", description);
    }

    /** Why the customer can't open the product, or null when they can. */
    private String ineligibility(Customer c, Product p, PendingRequest request) {
        if (p == null) return "This product is not available.";
        if (!"RBS".equals(c.serviceTypeCode)) return "Business customers can't open personal accounts in the app.";
        if (age(c) < p.minAge) return "You must be " + p.minAge + " or older to open this account.";
        if (request != null) return null;
        List<Account> open = state.accounts(c);
        if (open.size() >= MAX_TOTAL_ACCOUNTS) return "You already hold the most accounts you can open in the app.";
        int held = 0;
        for (Account a : open) if (p.code.equals(a.productCode) && c.number.equals(a.owner)) held++;
        if (held >= p.maxAccounts) return "You already hold the most " + p.title + "s you can open.";
        if ("GENOSET".equals(p.code) && offsetEligibleHomeLoans(c).isEmpty()) {
            return "An offset account needs a home loan without an offset account.";
        }
        return null;
    }

    private static int age(Customer c) {
        if (c.dateOfBirth == null) return 0;
        return Period.between(LocalDate.parse(c.dateOfBirth), LocalDate.now()).getYears();
    }

    /** The bank knows who the customer is (identity checked): date of birth and home address. */
    private static boolean kycVerified(Customer c) {
        return c.dateOfBirth != null && c.residentialAddress != null;
    }

    /** POST accountopening/CheckProductEligibility (TermDepositEligibilityResponse). */
    void eligibility(BankCall call) {
        Customer c = call.customer();
        Product p = product(call.field("productCode"));
        PendingRequest request = pendingFor(c, call.field("pendingAccountRequestId"));
        String refused = ineligibility(c, p, request);
        if (refused != null) BankServer.log("customer " + c.number + " not eligible: " + refused);
        JSONObject reply = obj("eligible", refused == null, "kycVerified", kycVerified(c),
                "isJointProductEligible", p != null && p.joint);
        if (p != null && "TD".equals(p.infoCategory)) {
            put(reply, "termDepositMinAmount", TD_MIN);
            put(reply, "termDepositMaxAmount", TD_MAX);
        }
        call.ok(reply);
    }

    /** POST accountopening/ProductAgreements: the text of each agreement asked for. */
    void agreements(BankCall call) {
        Product p = product(call.field("productCode"));
        if (p == null) {
            call.fail("QAO404", "Product not found", "This product is not available.");
            return;
        }
        JSONArray asked = call.body().optJSONArray("requestedAgreements");
        JSONArray agreements = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String type = asked.optString(i);
            agreements.put(obj("AgreementType", type, "AgreementContent", "I have read and agree to the " + type
                    + " of the " + p.title + ", and I confirm that the account is for my own use."));
        }
        call.ok(obj("Agreements", agreements));
    }

    /** POST accountopening/CustomerDetails: the details the application is made with. */
    void customerDetails(BankCall call) {
        Customer c = call.customer();
        String guid = call.field("customerGuid");
        if (guid != null && !guid.equalsIgnoreCase(c.guid)) {
            call.fail("QAO403", "Not allowed", "These details can't be shown.");
            return;
        }
        JSONObject details = obj("fullName", c.title + " " + c.fullName(), "alsoKnownAs", c.preferredName,
                "occupation", c.occupation, "contactNumber", c.mobile, "email", c.email,
                "residentialAddress", address(c.residentialAddress, true),
                "postalAddress", address(c.postalAddress != null ? c.postalAddress : c.residentialAddress, false));
        call.ok(obj("customerDetails", details));
    }

    private static JSONObject address(BankState.Address a, boolean home) {
        if (a == null) return null;
        return obj("addressLine1", a.line1, "addressLine2", a.line2, "suburb", a.suburb, "state", a.state,
                "stateAbbreviation", a.state, "postalCode", a.postcode, "country", a.country,
                "singleAddressLine", a.singleLine(), "isHome", home, "isCorrespondence", !home,
                "isInternational", false);
    }

    /** GET accountopening/FinancialServiceDocuments?productCode=: the product's documents. */
    void documents(BankCall call) {
        Product p = product(call.query("productCode"));
        if (p == null) {
            call.fail("QAO404", "Product not found", "This product is not available.");
            return;
        }
        String base = "http://" + call.header("Host") + "/accountopening/Document?code=";
        JSONArray docs = new JSONArray();
        docs.put(obj("id", "PDS-" + p.code, "description", p.title + " Product Disclosure Statement", "version", 3,
                "url", base + "PDS-" + p.code, "documentType", "PDS", "documentCode", "PDS-" + p.code,
                "documentCategory", "Product", "documentDescription", "Product Disclosure Statement"));
        docs.put(obj("id", "TC-" + p.code, "description", p.title + " Terms and Conditions", "version", 5,
                "url", base + "TC-" + p.code, "documentType", "TC", "documentCode", "TC-" + p.code,
                "documentCategory", "Product", "documentDescription", "Terms and Conditions"));
        docs.put(obj("id", "FSG", "description", "Financial Services Guide", "version", 2, "url", base + "FSG",
                "documentType", "FSG", "documentCode", "FSG", "documentCategory", "General",
                "documentDescription", "Financial Services Guide"));
        call.ok(obj("documents", docs));
    }

    /** GET accountopening/Document?code=: a document, as a plain page. */
    void document(BankCall call) {
        String code = call.query("code");
        String html = "<html><body><h1>" + (code == null ? "Document" : code.replaceAll("[^A-Za-z0-9-]", ""))
                + "</h1><p>The terms of this account.</p></body></html>";
        call.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST accountopening/OpenAccount and SecureOpenAccount (OpenAccountResponse), after a
     * step-up. A first party's joint application waits for the second party; the second party's
     * acceptance (pendingAccountRequestId) opens the joint account.
     */
    void openAccount(BankCall call) {
        if (!call.requireStepUp()) return;
        Customer c = call.customer();
        Product p = product(call.field("productCode"));
        PendingRequest request = pendingFor(c, call.field("pendingAccountRequestId"));
        String refused = ineligibility(c, p, request);
        if (refused != null) {
            call.json(openReply(false, null, false, false));
            return;
        }
        if (!kycVerified(c)) {
            // The application waits for the bank to check who the customer is.
            call.json(openReply(false, null, true, false));
            return;
        }
        String partyTwoMobile = call.field("jointPartyTwoMobileNumber");
        // A joint application waits for the second party, also when no mobile names them (the first
        // party shares the request with them): no account opens until they accept. A joint offset's
        // second party is the other holder of its home loan.
        if (request == null && "JNT".equals(call.field("relationshipType"))) {
            Customer other = partyTwoMobile == null ? otherHolder(c, call.field("associatedAccountId")) : null;
            if (other != null) partyTwoMobile = other.mobile;
            PendingRequest r = new PendingRequest();
            r.guid = state.newGuid();
            r.productCode = p.code;
            r.requestor = c.number;
            r.partyTwoMobile = digits(partyTwoMobile);
            r.nickname = call.field("nickname");
            r.associatedAccountGuid = call.field("associatedAccountId");
            pending.put(r.guid, r);
            BankServer.log("customer " + c.number + " asked " + (partyTwoMobile == null ? "someone" : partyTwoMobile)
                    + " to open a joint " + p.title + " (request " + r.guid + ")");
            call.json(openReply(true, null, false, ineligibility(c, p, null) == null));
            return;
        }
        Customer owner = request != null ? state.customer(request.requestor) : c;
        Account a = open(owner, p, request != null ? request.nickname : call.field("nickname"),
                request != null ? request.associatedAccountGuid : call.field("associatedAccountId"));
        if (request != null) {
            a.jointOwners.add(c.number);
            pending.remove(request.guid);
        }
        JSONObject linked = call.body().optJSONObject("linkedAccount");
        if (linked != null && linked.optString("productCode", null) != null && linked.optString("accountKey", null) == null) {
            Product lp = product(linked.optString("productCode"));
            if (ineligibility(owner, lp, null) == null) open(owner, lp, null, null);
        }
        call.json(openReply(true, a.displayNumber(), false, ineligibility(c, p, null) == null));
    }

    private Account open(Customer owner, Product p, String nickname, String associatedAccountGuid) {
        Account a = new Account();
        a.owner = owner.number;
        List<Account> held = state.accounts(owner);
        String bsb = "036-000";
        for (Account h : held) if (h.bsb != null) bsb = h.bsb;
        a.bsb = bsb;
        a.number = newAccountNumber(bsb);
        a.name = p.title;
        a.nickname = nickname == null || nickname.trim().isEmpty() ? p.title : nickname.trim();
        a.category = p.category;
        a.infoCategory = p.infoCategory;
        a.type = p.type;
        a.systemCode = p.systemCode;
        a.productCode = p.code;
        a.productDescription = p.description;
        a.payIdEligible = "TRANSACCTS".equals(p.category);
        state.addAccount(a);
        if ("GENOSET".equals(p.code) && associatedAccountGuid != null) offsets.put(associatedAccountGuid, a.guid);
        BankServer.log("customer " + owner.number + " opened " + p.title + " " + a.displayNumber());
        return a;
    }

    private String newAccountNumber(String bsb) {
        while (true) {
            String n = "4" + state.newCode(7);
            if (state.accountByBsbAndNumber(bsb, n) == null) return n;
        }
    }

    private static JSONObject openReply(boolean success, String number, boolean failedValidation, boolean more) {
        return obj("success", success, "accountNumber", number, "failedValidation", failedValidation,
                "isEligibleForAdditionalAccount", more, "Result", BankCall.result(success, success ? null : "QAO001",
                        success ? null : "Account not opened",
                        success ? null : "We couldn't open this account for you."));
    }

    /** The other holder of the customer's joint account (e.g. a home loan), or null. */
    private Customer otherHolder(Customer c, String accountId) {
        Account a = accountId == null ? null : state.account(c, accountId);
        if (a == null) return null;
        if (!a.owner.equals(c.number)) return state.customer(a.owner);
        for (String holder : a.jointOwners) return state.customer(holder);
        return null;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The pending request of that GUID if the customer is its second party, else null. */
    private PendingRequest pendingFor(Customer c, String guid) {
        PendingRequest r = guid == null ? null : pending.get(guid);
        return r != null && r.partyTwoMobile.equals(digits(c.mobile)) ? r : null;
    }

    /** GET accountopening/PendingAccounts?CustomerKey=: joint applications waiting for the customer. */
    void pendingAccounts(BankCall call) {
        Customer c = call.customer();
        JSONArray list = new JSONArray();
        for (PendingRequest r : pending.values()) {
            if (!r.partyTwoMobile.equals(digits(c.mobile))) continue;
            Product p = product(r.productCode);
            Customer requestor = state.customer(r.requestor);
            Account home = r.associatedAccountGuid == null ? null : state.accountByGuid(r.associatedAccountGuid);
            list.put(obj("RequestGuid", r.guid, "ProductCode", r.productCode, "ProductDescription", p.description,
                    "RequestorName", requestor == null ? null : requestor.fullName(), "AccountNickname", r.nickname,
                    "AssociatedAccount", home == null ? null : offsetJson(home)));
        }
        call.ok(obj("PendingAccounts", list));
    }

    /** POST accountopening/PendingAccounts {requestGuid}: the second party declines the request. */
    void declinePending(BankCall call) {
        PendingRequest r = pendingFor(call.customer(), call.field("requestGuid"));
        if (r == null) {
            call.fail("QAO404", "Request not found", "This account request is no longer waiting for you.");
            return;
        }
        pending.remove(r.guid);
        BankServer.log("customer " + call.customer().number + " declined request " + r.guid);
        call.ok();
    }

    private List<Account> offsetEligibleHomeLoans(Customer c) {
        List<Account> loans = new ArrayList<>();
        for (Account a : state.accounts(c)) {
            if ("MORTGAGE".equals(a.category) && !offsets.containsKey(a.guid)) loans.add(a);
        }
        return loans;
    }

    private static JSONObject offsetJson(Account a) {
        return obj("AccountGuid", a.guid, "Nickname", a.nickname, "ProductCode", a.productCode,
                "ProductDescription", a.productDescription, "Balance", money(a.currentBalance),
                "OffsetRate", new BigDecimal("100"), "InterestRate", new BigDecimal("6.09"),
                "MonthlyOffsetFee", new BigDecimal("0.00"), "RelationshipType", a.jointOwners.isEmpty() ? "OWN" : "JNT",
                "IsJointCustomerEligible", true, "IsAccountLinkedToPan", true);
    }

    /** GET accountopening/OffsetEligibleAccounts: the customer's home loans without an offset. */
    void offsetEligibleAccounts(BankCall call) {
        JSONArray list = new JSONArray();
        for (Account a : offsetEligibleHomeLoans(call.customer())) list.put(offsetJson(a));
        call.ok(obj("OffsetEligibleAccounts", list));
    }

    /** POST accountopening/TermDepositEligibleAccounts: the accounts that can fund a term deposit. */
    void termDepositEligibleAccounts(BankCall call) {
        JSONArray list = new JSONArray();
        for (Account a : state.accounts(call.customer())) {
            if ("DD".equals(a.infoCategory) && a.availableBalance.signum() > 0) {
                list.put(obj("AccountGuid", a.guid, "AccountKey", a.key, "AccountNickname", a.nickname,
                        "ProductDescription", a.productDescription, "AccountNumber", a.displayNumber(),
                        "AvailableBalance", money(a.availableBalance)));
            }
        }
        call.ok(obj("Accounts", list));
    }

    // ---- closing an account ----

    /** Why the account can't be closed in the app at all (its kind), or null. */
    private static String notClosable(Account a) {
        if (a == null) return "This account was not found.";
        if (!"DD".equals(a.infoCategory)) return "This kind of account can't be closed in the app.";
        return null;
    }

    /** POST accountmanagement/ClosureEligibility: whether the account may close, and its balance. */
    void closureEligibility(BankCall call) {
        Account a = state.account(call.customer(), call.field("accountGuid"));
        if (a == null) {
            call.fail(NOT_FOUND, "Account not found", "This account was not found.");
            return;
        }
        call.ok(obj("IsCloseAllowed", notClosable(a) == null, "CurrentBalance", money(a.currentBalance),
                "DebitInterest", money(BigDecimal.ZERO), "CreditInterest", money(BigDecimal.ZERO),
                "BankFees", money(BigDecimal.ZERO), "PayoutBalance", money(a.currentBalance)));
    }

    static final String[][] CLOSURE_REASONS = {
            {"FEES", "The fees are too high"},
            {"RATE", "I found a better interest rate"},
            {"NOLONGER", "I no longer need this account"},
            {"SERVICE", "I'm not happy with the service"},
            {"OTHER", "Another reason"}};

    /** GET accountmanagement/ClosureReasons. */
    void closureReasons(BankCall call) {
        JSONArray reasons = new JSONArray();
        for (String[] r : CLOSURE_REASONS) reasons.put(obj("Code", r[0], "Reason", r[1]));
        call.ok(obj("ClosureReasons", reasons));
    }

    /** POST accountmanagement/CloseAccount: closes the account; refused while it holds money. */
    void closeAccount(BankCall call) {
        Account a = state.account(call.customer(), call.field("accountGuid"));
        String refused = notClosable(a);
        if (refused != null) {
            call.fail(a == null ? NOT_FOUND : CLOSE_NOT_ALLOWED, "Account not closed", refused);
            return;
        }
        if (a.currentBalance.signum() != 0 || a.availableBalance.signum() != 0) {
            call.fail(CLOSE_HAS_BALANCE, "Account not closed", "This account has a balance of $"
                    + money(a.currentBalance) + ". Please move the money out before closing the account.");
            return;
        }
        String reason = call.field("closureReasonCode");
        a.closed = true;
        BankServer.log("customer " + call.customer().number + " closed " + a.displayNumber()
                + " (reason " + reason + ")");
        call.ok();
    }

    // ---- fraud alerts ----

    private void seedAlerts() {
        long now = BankState.now();
        FraudAlert a = new FraudAlert();
        a.auditId = 880001;
        a.warningId = 990001;
        a.customer = "12345678";
        a.created = now - 3_600_000L;
        a.subject = "Did you make this payment?";
        a.content = "We stopped a payment from your Everyday Account that looks unusual. Please tell us if you made it.";
        a.parameters.put("Payee", "J Smith 062-000 12345678");
        a.parameters.put("Amount", "$2,950.00");
        a.parameters.put("From account", "Everyday Account 036-001 10012345");
        alerts.add(a);
        FraudAlert old = new FraudAlert();
        old.auditId = 880002;
        old.warningId = 990002;
        old.customer = "12345678";
        old.created = now - 10L * 24 * 3_600_000L;
        old.subject = "Did you make this card purchase?";
        old.content = "This alert has expired. If you don't recognise the purchase, please call us.";
        old.parameters.put("Merchant", "ONLINE STORE LONDON");
        old.parameters.put("Amount", "$489.00");
        alerts.add(old);
    }

    /** Adds a fraud alert for the customer (for a tester); returns it. */
    public FraudAlert addAlert(String customer, long auditId, long warningId, String subject, String content) {
        FraudAlert a = new FraudAlert();
        a.auditId = auditId;
        a.warningId = warningId;
        a.customer = customer;
        a.created = BankState.now();
        a.subject = subject;
        a.content = content;
        alerts.add(a);
        return a;
    }

    private FraudAlert alert(BankCall call) {
        long audit = call.body().optLong("fraudAuditId", -1), warning = call.body().optLong("fraudWarningId", -1);
        for (FraudAlert a : alerts) {
            if (a.auditId == audit && a.warningId == warning && a.customer.equals(call.session().customer)) {
                if (a.status == ALERT_ACTIVE && BankState.now() - a.created > ALERT_LIFETIME_MILLIS) a.status = ALERT_EXPIRED;
                return a;
            }
        }
        return null;
    }

    /** POST FraudActions/GetFraudActionDetails (FraudActionDecisionResponse). */
    void fraudDetails(BankCall call) {
        FraudAlert a = alert(call);
        if (a == null) {
            call.fail("FAD404", "Alert not found", "We couldn't find this alert.");
            return;
        }
        JSONArray actions = new JSONArray();
        JSONArray parameters = new JSONArray();
        String subject = a.subject, content = a.content;
        if (a.status == ALERT_ACTIVE) {
            actions.put(obj("Id", ACTION_CONFIRM, "Name", "Yes, it was me", "FraudConfirmationDialog",
                    obj("Subject", "Confirm it was you", "Content", "We'll release the payment.",
                            "Actions", obj("Id", ACTION_CONFIRM, "Name", "Confirm"))));
            actions.put(obj("Id", ACTION_DENY, "Name", "No, it wasn't me", "FraudConfirmationDialog",
                    obj("Subject", "Report this payment", "Content",
                            "We'll cancel the payment and lock your online banking until you call us.",
                            "Actions", obj("Id", ACTION_DENY, "Name", "Report"))));
            for (Map.Entry<String, String> p : a.parameters.entrySet()) {
                parameters.put(obj("Title", a.subject, "Label", p.getKey(), "Content", p.getValue()));
            }
        } else {
            if (a.status == ALERT_INACTIVE) {
                subject = "You have already answered this alert";
                content = a.decision != null && a.decision == ACTION_DENY
                        ? "You told us you didn't make this payment. We cancelled it."
                        : "You told us you made this payment. We released it.";
            }
            actions.put(obj("Id", ACTION_CALL, "Name", "Call us"));
        }
        call.ok(obj("FraudAlertDetails", obj("FraudAlertSubject", subject, "FraudAlertContent", content,
                "TransactionStatus", a.status, "Actions", actions, "NotificationParameters", parameters)));
    }

    /** POST FraudActions/ProcessFraudAction: records the customer's decision (ProcessActionsResponse). */
    void processFraudAction(BankCall call) {
        FraudAlert a = alert(call);
        if (a == null) {
            call.fail("FAD404", "Alert not found", "We couldn't find this alert.");
            return;
        }
        if (a.status != ALERT_ACTIVE) {
            call.fail("FAD409", "Alert closed", "This alert can no longer be answered.");
            return;
        }
        int decision = call.body().optInt("userResponseStatusCode", -1);
        if (decision != ACTION_CONFIRM && decision != ACTION_DENY) {
            throw new BankCall.BadRequest("userResponseStatusCode must be " + ACTION_CONFIRM + " or " + ACTION_DENY + ".");
        }
        a.decision = decision;
        a.decisionDevice = call.field("deviceID");
        a.status = ALERT_INACTIVE;
        BankServer.log("customer " + a.customer + " answered fraud alert " + a.auditId + "/" + a.warningId + ": "
                + (decision == ACTION_CONFIRM ? "it was me" : "it wasn't me"));
        if (decision == ACTION_CONFIRM) {
            call.ok(obj("FraudAlertSubject", "Thanks for confirming", "FraudAlertContent",
                    "We've released the payment.", "Actions", arr(Arrays.asList(obj("Id", ACTION_DONE, "Name", "Done")))));
        } else {
            call.ok(obj("FraudAlertSubject", "We've cancelled the payment", "FraudAlertContent",
                    "Please call us so we can secure your accounts.",
                    "Actions", arr(Arrays.asList(obj("Id", ACTION_CALL, "Name", "Call us"),
                            obj("Id", ACTION_DONE, "Name", "Done")))));
        }
    }

    /** The decision recorded for an alert, or null (for a tester). */
    public Integer decision(long auditId, long warningId) {
        for (FraudAlert a : alerts) if (a.auditId == auditId && a.warningId == warningId) return a.decision;
        return null;
    }
}
