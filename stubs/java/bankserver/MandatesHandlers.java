/*
 * Stand-in for the bank's server (not the bank's code): the PayTo mandates endpoints of the stand-in bank
 * server (the app's mandatepayment/* calls). It keeps each customer's payment agreements (mandates)
 * with their terms, the account or PayID they are paid from, their state (awaiting the customer's
 * authorisation, active, paused, or archived as cancelled, declined or timed out), the payee's
 * request that waits for the customer (a new agreement or an amendment, until it expires) and the
 * history of what was done to them. It changes them as the customer asks (authorise, decline,
 * pause, resume, cancel, change the linked account) and refuses what the state forbids with the
 * mandate action error (accounts.ErrorCode.MANDATE_ACTION_ERROR).
 */
package bankserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

public final class MandatesHandlers {

    private MandatesHandlers() {
    }

    /** accounts.ErrorCode.MANDATE_ACTION_ERROR: the agreement's state doesn't allow the action. */
    static final String ACTION_ERROR = "MSGB1091";
    static final String NOT_FOUND = "MSGBB404";

    /** ActionStatus of an authorisation the bank completed (MandateActionedActivity.ActionCode). */
    static final String COMPLETED = "CMPL";

    /** History entries a page. */
    static final int PAGE = 10;

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The reasons the customer picks from, by action (MandateActionType names). */
    static final Map<String, String[][]> REASONS = new LinkedHashMap<>();

    static {
        REASONS.put("CANCEL", new String[][]{
                {"NOLONGERREQ", "I no longer need this agreement"},
                {"CHANGEPROV", "I've changed to another provider"},
                {"NOTAUTH", "I didn't set up this agreement"},
                {"OTHER", "Another reason"}});
        REASONS.put("SUSPEND", new String[][]{
                {"BREAK", "I want a break from payments"},
                {"DISPUTE", "I'm disputing a payment with the payee"},
                {"OTHER", "Another reason"}});
        REASONS.put("CREATE", new String[][]{
                {"NOTRECOG", "I don't recognise this agreement"},
                {"WRONGDETAILS", "The details are wrong"},
                {"OTHER", "Another reason"}});
        REASONS.put("AMEND", new String[][]{
                {"NOTAGREED", "I don't agree to the changes"},
                {"WRONGDETAILS", "The details are wrong"},
                {"OTHER", "Another reason"}});
    }

    /** The terms of an agreement, as they stand or as the payee proposes them. */
    static final class Terms {
        String description, shortDescription, purpose, frequency, amountType;
        String transferArrangements = "", additionalInformation = "", reference = "";
        BigDecimal amount, maxAmount, firstAmount, lastAmount;
        long start, end, firstDate, lastDate;
        boolean autoExtend;

        Terms copy() {
            Terms t = new Terms();
            t.description = description;
            t.shortDescription = shortDescription;
            t.purpose = purpose;
            t.frequency = frequency;
            t.amountType = amountType;
            t.transferArrangements = transferArrangements;
            t.additionalInformation = additionalInformation;
            t.reference = reference;
            t.amount = amount;
            t.maxAmount = maxAmount;
            t.firstAmount = firstAmount;
            t.lastAmount = lastAmount;
            t.start = start;
            t.end = end;
            t.firstDate = firstDate;
            t.lastDate = lastDate;
            t.autoExtend = autoExtend;
            return t;
        }
    }

    /** The payee's request that waits for the customer: a new agreement (CREATE) or an AMEND. */
    static final class Action {
        String guid;
        String type;
        Terms proposed;
        long expires;
    }

    enum Status {
        /** Created by the payee, not yet authorised by the customer. */
        AWAITING("Awaiting your authorisation", null),
        ACTIVE("Active", "Active"),
        PAUSED("Paused", "Paused"),
        CANCELLED("Cancelled", null),
        DECLINED("Declined", null),
        TIMEDOUT("Timed out", null);

        /** What the details show as the status; the app's category label of a live agreement. */
        final String text, category;

        Status(String text, String category) {
            this.text = text;
            this.category = category;
        }

        boolean archived() {
            return this == CANCELLED || this == DECLINED || this == TIMEDOUT;
        }

        /** transfer.ArchivedCategory's label. */
        String archivedLabel() {
            return this == TIMEDOUT ? "TimedOut" : text;
        }
    }

    static final class Mandate {
        String guid;
        String customer;
        String mandateId;
        String creditorName, creditorLabel, ultimateDebtorName;
        Terms terms;
        /** The account payments come from; with payIdGuid set, the PayID's account. */
        String accountGuid;
        String payIdGuid;
        Status status;
        long archivedAt;
        Action action;
        /** {time, title, description}, oldest first. */
        final List<Object[]> history = new ArrayList<>();

        void record(String title, String description) {
            history.add(new Object[]{BankState.now(), title, description});
        }
    }

    static final class Book {
        final Map<String, Mandate> mandates = new LinkedHashMap<>();
    }

    static Book book(BankState state) {
        return state.part(Book.class, () -> seed(state));
    }

    public static void register(BankServer s) {
        s.get("mandatepayment/MandateList", MandatesHandlers::list);
        s.get("mandatepayment/MandateArchiveList", MandatesHandlers::archiveList);
        s.get("mandatepayment/ZalmeVio", MandatesHandlers::details);
        s.get("mandatepayment/MandateActionDetails", MandatesHandlers::actionDetails);
        s.get("mandatepayment/MandateActionHistory", MandatesHandlers::history);
        s.get("mandatepayment/MandateActionReasonCodes", MandatesHandlers::reasons);
        s.get("mandatepayment/MandateLinkedAccounts", MandatesHandlers::linkedAccounts);
        s.post("mandatepayment/MandateAuthorise", MandatesHandlers::authorise);
        s.post("mandatepayment/MandateDecline", MandatesHandlers::decline);
        s.post("mandatepayment/MandateCancel", MandatesHandlers::cancel);
        s.post("mandatepayment/MandateSuspend", MandatesHandlers::suspend);
        s.post("mandatepayment/MandateRelease", MandatesHandlers::release);
        s.post("mandatepayment/MandateChangeLinkedAccount/ByBsbAccount", MandatesHandlers::changeToAccount);
        s.post("mandatepayment/MandateChangeLinkedAccount/ByPayId", MandatesHandlers::changeToPayId);
    }

    // ---- lists ----

    /** GET MandateList: the customer's live agreements (MandatePaymentList). */
    static void list(BankCall c) {
        if (refuseOtherCustomer(c, c.query("CustomerGuid"))) return;
        JSONArray list = new JSONArray();
        for (Mandate m : mandatesOf(c)) {
            if (m.status.archived()) continue;
            boolean actionRequired = m.action != null;
            list.put(obj("ActionGuid", actionRequired ? m.action.guid : "",
                    "ActionBy", actionRequired ? "Respond by " + day(m.action.expires) : "",
                    "MandateGuid", m.guid,
                    "CreditorLabel", m.creditorLabel,
                    "CreditorName", m.creditorName,
                    "MandateDescription", m.terms.shortDescription,
                    "PaymentFrequency", m.terms.frequency,
                    "MandateActionCategory", actionRequired ? "Action Required" : m.status.category,
                    "IsActionRequired", actionRequired,
                    "CanViewDetail", true));
        }
        c.ok(obj("MandateList", list));
    }

    /** GET MandateArchiveList: the archived agreements by archive category. */
    static void archiveList(BankCall c) {
        if (refuseOtherCustomer(c, c.query("CustomerGuid"))) return;
        JSONArray categories = new JSONArray();
        for (Status category : new Status[]{Status.CANCELLED, Status.DECLINED, Status.TIMEDOUT}) {
            JSONArray list = new JSONArray();
            for (Mandate m : mandatesOf(c)) {
                if (m.status != category) continue;
                list.put(obj("MandateGuid", m.guid,
                        "CreditorName", m.creditorName,
                        "MandateDescription", m.terms.shortDescription,
                        "PaymentFrequency", m.terms.frequency,
                        "CanViewDetail", true,
                        "ArchiveDate", day(m.archivedAt)));
            }
            categories.put(obj("ArchivedCategory", category.archivedLabel(), "List", list));
        }
        c.ok(obj("MandateArchiveList", categories));
    }

    // ---- one agreement ----

    /** GET ZalmeVio: the agreement's details as they stand. */
    static void details(BankCall c) {
        Mandate m = mandate(c, c.query("MandateGuid"));
        if (m == null) return;
        JSONObject d = terms(c.state(), m, m.terms);
        put(d, "MandateStatusCategory", m.status.text);
        put(d, "MandateArchivedDate", m.status.archived() ? day(m.archivedAt) : "");
        c.ok(obj("ZalmeVio", d));
    }

    /** GET MandateActionDetails: the payee's waiting request, with the current terms for an amendment. */
    static void actionDetails(BankCall c) {
        Mandate m = mandate(c, c.query("MandateGuid"));
        if (m == null || !refuseWithoutAction(c, m, c.query("ActionGuid"))) return;
        JSONObject details = obj("ActionExpiryDate", day(m.action.expires), "MandateActionType", m.action.type);
        if ("AMEND".equals(m.action.type)) {
            JSONObject current = terms(c.state(), m, m.terms);
            put(current, "MandateStatusCategory", m.status.text);
            put(details, "CurrentMandateInformation", current);
            put(details, "ProposedMandateUpdates", changes(m.terms, m.action.proposed));
        } else {
            JSONObject proposed = terms(c.state(), m, m.action.proposed);
            put(proposed, "MandateStatusCategory", m.status.text);
            put(details, "ProposedMandateUpdates", proposed);
        }
        c.ok(obj("MandateActionDetails", details));
    }

    /** GET MandateActionHistory: what happened to the agreement, newest first, a page at a time. */
    static void history(BankCall c) {
        Mandate m = mandate(c, c.query("MandateGuid"));
        if (m == null) return;
        int from = 0;
        String key = c.query("PagingKey");
        if (key != null && !key.isEmpty()) {
            try {
                from = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                throw new BankCall.BadRequest("The paging key is not valid.");
            }
        }
        List<Object[]> newestFirst = new ArrayList<>(m.history);
        java.util.Collections.reverse(newestFirst);
        int to = Math.min(newestFirst.size(), from + PAGE);
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            Object[] h = newestFirst.get(i);
            long time = (Long) h[0];
            list.put(obj("Date", day(time), "Time", format("h:mm a", time), "Title", h[1], "Description", h[2]));
        }
        boolean more = to < newestFirst.size();
        c.ok(obj("ActionHistoryResponse", obj("MandateActionHistoryDetailsList", list,
                "PagingData", obj("PagingKey", more ? String.valueOf(to) : null, "MoreData", more,
                        "RecordsReturned", to - from))));
    }

    /** GET MandateActionReasonCodes: the reasons the customer may give for an action. */
    static void reasons(BankCall c) {
        String[][] reasons = REASONS.get(String.valueOf(c.query("MandateAction")).toUpperCase(Locale.ROOT));
        if (reasons == null) {
            c.fail(ACTION_ERROR, "Not available", "There are no reasons to choose for this action.");
            return;
        }
        JSONArray list = new JSONArray();
        for (String[] r : reasons) list.put(obj("ReasonCode", r[0], "ReasonDesc", r[1]));
        c.ok(obj("Reasons", list));
    }

    /** GET MandateLinkedAccounts: the accounts and PayIDs the agreement may be paid from. */
    static void linkedAccounts(BankCall c) {
        if (refuseOtherCustomer(c, c.query("CustomerGuid"))) return;
        Mandate m = mandate(c, c.query("MandateGuid"));
        if (m == null) return;
        JSONArray accounts = new JSONArray();
        for (BankState.Account a : c.state().accounts(c.customer())) {
            if (!payable(a)) continue;
            accounts.put(obj("AccountName", a.nickname, "AccountBsb", a.bsb, "AccountNumber", a.number,
                    "AccountCategory", a.category, "AvailableBalance", a.availableBalance, "Id", a.key,
                    "IsCurrentlyLinked", m.payIdGuid == null && a.guid.equals(m.accountGuid)));
        }
        JSONArray payIds = new JSONArray();
        for (PaymentsHandlers.PayId p : PaymentsHandlers.payIdsOf(PaymentsHandlers.book(c.state()), c.customer())) {
            BankState.Account a = p.accountGuid == null ? null : c.state().account(c.customer(), p.accountGuid);
            if (!"ACTI".equals(p.status) || a == null) continue;
            payIds.put(obj("AccountName", p.value, "AccountBsb", a.bsb, "AccountNumber", a.number,
                    "PayIdType", p.type, "AvailableBalance", a.availableBalance, "Id", p.guid,
                    "IsCurrentlyLinked", p.guid.equals(m.payIdGuid)));
        }
        c.ok(obj("MandateLinkedBsbAccounts", accounts, "MandateLinkedPayIdAccounts", payIds));
    }

    // ---- what the customer does ----

    /** POST MandateAuthorise: agrees to the payee's waiting request. */
    static void authorise(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseWithoutAction(c, m, c.field("ActionGuid"))) return;
        if ("CREATE".equals(m.action.type)) {
            m.terms = m.action.proposed;
            m.status = Status.ACTIVE;
            m.record("Agreement authorised", "You authorised payments to " + m.creditorName + ".");
        } else {
            m.terms = m.action.proposed;
            m.record("Changes authorised", "You agreed to the changes " + m.creditorName + " asked for.");
        }
        m.action = null;
        c.ok(obj("ActionStatus", COMPLETED));
    }

    /** POST MandateDecline: refuses the payee's waiting request, with a reason. */
    static void decline(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseWithoutAction(c, m, c.field("ActionGuid"))) return;
        String reason = reason(c, m.action.type);
        if (reason == null) return;
        if ("CREATE".equals(m.action.type)) {
            archive(m, Status.DECLINED);
            m.record("Agreement declined", reason);
        } else {
            m.record("Changes declined", reason);
        }
        m.action = null;
        c.ok();
    }

    /** POST MandateCancel: ends an active or paused agreement for good. */
    static void cancel(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseUnless(c, m, "cancelled", Status.ACTIVE, Status.PAUSED)) return;
        String reason = reason(c, "CANCEL");
        if (reason == null) return;
        archive(m, Status.CANCELLED);
        // A request of the payee that was still waiting goes with the agreement.
        m.action = null;
        m.record("Agreement cancelled", reason);
        c.ok();
    }

    /** POST MandateSuspend: pauses an active agreement. */
    static void suspend(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseUnless(c, m, "paused", Status.ACTIVE)) return;
        String reason = reason(c, "SUSPEND");
        if (reason == null) return;
        m.status = Status.PAUSED;
        m.record("Agreement paused", reason);
        c.ok();
    }

    /** POST MandateRelease: resumes a paused agreement. */
    static void release(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseUnless(c, m, "resumed", Status.PAUSED)) return;
        m.status = Status.ACTIVE;
        m.record("Agreement resumed", "Payments to " + m.creditorName + " can be made again.");
        c.ok();
    }

    /** POST MandateChangeLinkedAccount/ByBsbAccount: pays the agreement from another own account. */
    static void changeToAccount(BankCall c) {
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseUnless(c, m, "moved to another account", Status.ACTIVE, Status.PAUSED)) return;
        BankState.Account a = c.state().account(c.customer(), c.field("AccountKey"));
        if (a == null || !payable(a)) {
            c.fail(ACTION_ERROR, "Account not available", "Payment agreements can't be paid from this account.");
            return;
        }
        if (m.payIdGuid == null && a.guid.equals(m.accountGuid)) {
            c.fail(ACTION_ERROR, "Already linked", "This agreement is already paid from " + a.nickname + ".");
            return;
        }
        m.accountGuid = a.guid;
        m.payIdGuid = null;
        m.record("Linked account changed", "Payments now come from " + a.nickname + " " + a.displayNumber() + ".");
        c.ok();
    }

    /** POST MandateChangeLinkedAccount/ByPayId: pays the agreement through one of the customer's PayIDs. */
    static void changeToPayId(BankCall c) {
        if (refuseOtherCustomer(c, c.field("CustomerGuid"))) return;
        Mandate m = mandate(c, c.field("MandateGuid"));
        if (m == null || !refuseUnless(c, m, "moved to another account", Status.ACTIVE, Status.PAUSED)) return;
        String guid = c.field("PayIdGuid");
        PaymentsHandlers.PayId payId = null;
        for (PaymentsHandlers.PayId p : PaymentsHandlers.payIdsOf(PaymentsHandlers.book(c.state()), c.customer())) {
            if (p.guid.equals(guid) && "ACTI".equals(p.status)) payId = p;
        }
        BankState.Account a = payId == null || payId.accountGuid == null ? null
                : c.state().account(c.customer(), payId.accountGuid);
        if (a == null || !payable(a)) {
            c.fail(ACTION_ERROR, "PayID not available", "Payment agreements can't be paid through this PayID.");
            return;
        }
        if (payId.guid.equals(m.payIdGuid)) {
            c.fail(ACTION_ERROR, "Already linked", "This agreement is already paid through " + payId.value + ".");
            return;
        }
        m.payIdGuid = payId.guid;
        m.accountGuid = a.guid;
        m.record("Linked account changed", "Payments now come through PayID " + payId.value + ".");
        c.ok();
    }

    // ---- rules ----

    /** Accounts an agreement may be paid from: the customer's deposit accounts (no cards, loans or term deposits). */
    static boolean payable(BankState.Account a) {
        return "DD".equals(a.infoCategory) && !a.closed;
    }

    static boolean refuseOtherCustomer(BankCall c, String guid) {
        if (guid != null && !guid.isEmpty() && !guid.equalsIgnoreCase(c.customer().guid)) {
            c.fail(NOT_FOUND, "Not found", "This customer was not found.");
            return true;
        }
        return false;
    }

    /** The customer's agreement of that GUID, with expired requests settled; else fails the call and gives null. */
    static Mandate mandate(BankCall c, String guid) {
        Mandate m = guid == null ? null : book(c.state()).mandates.get(guid);
        if (m == null || !m.customer.equals(c.customer().number)) {
            c.fail(NOT_FOUND, "Agreement not found", "We couldn't find this payment agreement.");
            return null;
        }
        expire(m);
        return m;
    }

    /** A request the customer didn't answer in time lapses: a new agreement times out, an amendment is dropped. */
    static void expire(Mandate m) {
        if (m.action == null || BankState.now() < m.action.expires) return;
        if ("CREATE".equals(m.action.type)) {
            archive(m, Status.TIMEDOUT);
            m.record("Agreement timed out", "It wasn't authorised by " + day(m.action.expires) + ".");
        } else {
            m.record("Changes lapsed", "The changes weren't authorised by " + day(m.action.expires) + ".");
        }
        m.action = null;
    }

    /** True when the agreement waits for the customer with that request; else fails the call. */
    static boolean refuseWithoutAction(BankCall c, Mandate m, String actionGuid) {
        if (m.action == null || !m.action.guid.equals(actionGuid)) {
            c.fail(ACTION_ERROR, "Nothing to respond to",
                    "This agreement has no request from " + m.creditorName + " waiting for you.");
            return false;
        }
        return true;
    }

    /** True when the agreement's state is one of those given; else fails the call. */
    static boolean refuseUnless(BankCall c, Mandate m, String what, Status... allowed) {
        for (Status s : allowed) if (m.status == s) return true;
        c.fail(ACTION_ERROR, "Action not available",
                "This agreement is " + m.status.text.toLowerCase(Locale.ROOT) + ", so it can't be " + what + ".");
        return false;
    }

    /** The description of the ReasonCode sent for the action; null (the call failed) when it isn't one of its reasons. */
    static String reason(BankCall c, String action) {
        String code = c.field("ReasonCode");
        for (String[] r : REASONS.get(action)) if (r[0].equals(code)) return "Reason: " + r[1];
        c.fail(ACTION_ERROR, "Choose a reason", "Please choose one of the reasons given.");
        return null;
    }

    static void archive(Mandate m, Status status) {
        m.status = status;
        m.archivedAt = BankState.now();
    }

    static List<Mandate> mandatesOf(BankCall c) {
        List<Mandate> list = new ArrayList<>();
        for (Mandate m : book(c.state()).mandates.values()) {
            if (!m.customer.equals(c.customer().number)) continue;
            expire(m);
            list.add(m);
        }
        return list;
    }

    // ---- JSON ----

    /** The agreement's details (ZalmeVio keys) with the given terms. */
    static JSONObject terms(BankState state, Mandate m, Terms t) {
        BankState.Account a = m.accountGuid == null ? null : state.accountByGuid(m.accountGuid);
        String aliasType = a == null ? "" : a.category;
        if (m.payIdGuid != null) {
            for (PaymentsHandlers.PayId p : PaymentsHandlers.book(state).payIds.values()) {
                if (p.guid.equals(m.payIdGuid)) aliasType = p.type;
            }
        }
        return obj("AdditionalInformation", t.additionalInformation,
                "AutomaticExtensionIndicator", t.autoExtend ? "Yes" : "No",
                "CreditorLabel", m.creditorLabel,
                "CreditorName", m.creditorName,
                "DebtorAccountAliasType", aliasType,
                "DebtorAccountAvailableBalance", a == null ? null : a.availableBalance,
                "DebtorAccountBsb", a == null ? "" : a.bsb,
                "DebtorAccountDisplayName", a == null ? "" : a.nickname,
                "DebtorAccountID", a == null ? "" : a.number,
                "DebtorName", state.customer(m.customer).fullName(),
                "DebtorReference", t.reference,
                "FirstPaymentAmount", t.firstAmount,
                "FirstPaymentDate", t.firstDate == 0 ? "" : day(t.firstDate),
                "LastPaymentAmount", t.lastAmount,
                "LastPaymentDate", t.lastDate == 0 ? "" : day(t.lastDate),
                "MandateDescription", t.description,
                "MandateId", m.mandateId,
                "MandatePurpose", t.purpose,
                "MandateShortDescription", t.shortDescription,
                "MandateValidityEndDate", t.end == 0 ? "" : day(t.end),
                "MandateValidityStartDate", day(t.start),
                "MaxPaymentAmount", t.maxAmount,
                "PaymentAmount", t.amount,
                "PaymentAmountType", t.amountType,
                "PaymentFrequency", t.frequency,
                "TransferArrangements", t.transferArrangements,
                "UltimateDebtorName", m.ultimateDebtorName);
    }

    /** The proposed terms that differ from the current ones (ZalmeVio keys); the rest is left out. */
    static JSONObject changes(Terms now, Terms proposed) {
        JSONObject o = new JSONObject();
        if (!same(now.amount, proposed.amount)) put(o, "PaymentAmount", proposed.amount);
        if (!same(now.maxAmount, proposed.maxAmount)) put(o, "MaxPaymentAmount", proposed.maxAmount);
        if (!same(now.firstAmount, proposed.firstAmount)) put(o, "FirstPaymentAmount", proposed.firstAmount);
        if (!same(now.lastAmount, proposed.lastAmount)) put(o, "LastPaymentAmount", proposed.lastAmount);
        if (!same(now.frequency, proposed.frequency)) put(o, "PaymentFrequency", proposed.frequency);
        if (now.end != proposed.end) put(o, "MandateValidityEndDate", proposed.end == 0 ? "" : day(proposed.end));
        if (now.autoExtend != proposed.autoExtend) put(o, "AutomaticExtensionIndicator", proposed.autoExtend ? "Yes" : "No");
        if (!same(now.additionalInformation, proposed.additionalInformation)) {
            put(o, "AdditionalInformation", proposed.additionalInformation);
        }
        return o;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        return a == null ? b == null : a.equals(b);
    }

    static String day(long millis) {
        return format("d MMM yyyy", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(BankCall.ZONE);
        return f.format(new Date(millis));
    }

    // ---- seed ----

    /** The seeded customers' agreements: live, paused, waiting for them, and archived ones. */
    static Book seed(BankState state) {
        Book b = new Book();
        long now = BankState.now();
        BankState.Customer alex = state.customer("12345678");
        if (alex != null && state.accounts(alex).size() > 1) {
            String everyday = state.accounts(alex).get(0).guid;
            String saver = state.accounts(alex).get(1).guid;

            Mandate stream = mandate(b, state, alex, "Streamflix Pty Ltd", "Merchant", everyday, Status.ACTIVE, now - 200 * DAY,
                    terms("Streamflix Premium subscription", "Streamflix subscription", "Retail", "Monthly", "Fixed",
                            "16.99", null, now - 200 * DAY));
            stream.terms.reference = "SF-88231";
            stream.record("Agreement authorised", "You authorised payments to Streamflix Pty Ltd.");

            Mandate gym = mandate(b, state, alex, "Perth Fitness Club", "Merchant", everyday, Status.PAUSED, now - 120 * DAY,
                    terms("Perth Fitness Club membership fees", "Gym membership", "Retail", "Fortnightly", "Fixed",
                            "29.90", null, now - 120 * DAY));
            gym.record("Agreement authorised", "You authorised payments to Perth Fitness Club.");
            gym.record("Agreement paused", "Reason: I want a break from payments");

            Mandate solar = mandate(b, state, alex, "Sunrise Solar Energy", "Energy provider", everyday, Status.AWAITING, now - DAY,
                    terms("Electricity and solar feed-in account 4471", "Electricity bill", "Utility", "Monthly", "Variable",
                            null, "400.00", now + 7 * DAY));
            solar.action = action(state, "CREATE", solar.terms, now + 5 * DAY);

            Mandate water = mandate(b, state, alex, "City Water Corporation", "Utility", saver, Status.ACTIVE, now - 300 * DAY,
                    terms("Water usage and service charges", "Water bill", "Utility", "Quarterly", "Fixed",
                            "60.00", null, now - 300 * DAY));
            water.record("Agreement authorised", "You authorised payments to City Water Corporation.");
            Terms higher = water.terms.copy();
            higher.amount = BankState.money("75.00");
            higher.additionalInformation = "New service charges from next quarter";
            water.action = action(state, "AMEND", higher, now + 3 * DAY);
            water.record("Changes requested", "City Water Corporation asked to change the agreement.");

            Mandate oldGym = mandate(b, state, alex, "Gym Direct", "Merchant", everyday, Status.ACTIVE, now - 400 * DAY,
                    terms("Gym Direct membership", "Gym membership", "Retail", "Weekly", "Fixed",
                            "12.50", null, now - 400 * DAY));
            oldGym.record("Agreement authorised", "You authorised payments to Gym Direct.");
            archive(oldGym, Status.CANCELLED);
            oldGym.archivedAt = now - 40 * DAY;
            oldGym.record("Agreement cancelled", "Reason: I no longer need this agreement");

            Mandate loan = mandate(b, state, alex, "Quick Loans Pty Ltd", "Lender", everyday, Status.AWAITING, now - 12 * DAY,
                    terms("Loan repayments", "Loan repayment", "Loan", "Weekly", "Fixed",
                            "95.00", null, now - 10 * DAY));
            archive(loan, Status.DECLINED);
            loan.archivedAt = now - 10 * DAY;
            loan.record("Agreement declined", "Reason: I don't recognise this agreement");
        }
        BankState.Customer sam = state.customer("23456789");
        if (sam != null && !state.accounts(sam).isEmpty()) {
            Mandate m = mandate(b, state, sam, "Streamflix Pty Ltd", "Merchant", state.accounts(sam).get(0).guid,
                    Status.ACTIVE, now - 60 * DAY, terms("Streamflix Basic subscription", "Streamflix subscription",
                            "Retail", "Monthly", "Fixed", "10.99", null, now - 60 * DAY));
            m.record("Agreement authorised", "You authorised payments to Streamflix Pty Ltd.");
        }
        return b;
    }

    private static Mandate mandate(Book b, BankState state, BankState.Customer c, String creditor, String label,
                                   String accountGuid, Status status, long created, Terms t) {
        Mandate m = new Mandate();
        m.guid = state.newGuid();
        m.customer = c.number;
        m.mandateId = "PT" + state.newCode(10);
        m.creditorName = creditor;
        m.creditorLabel = label;
        m.ultimateDebtorName = c.fullName();
        m.accountGuid = accountGuid;
        m.status = status;
        m.terms = t;
        m.history.add(new Object[]{created, "Agreement created", creditor + " set up the agreement."});
        b.mandates.put(m.guid, m);
        return m;
    }

    private static Terms terms(String description, String shortDescription, String purpose, String frequency,
                               String amountType, String amount, String maxAmount, long start) {
        Terms t = new Terms();
        t.description = description;
        t.shortDescription = shortDescription;
        t.purpose = purpose;
        t.frequency = frequency;
        t.amountType = amountType;
        t.amount = amount == null ? null : BankState.money(amount);
        t.maxAmount = maxAmount == null ? null : BankState.money(maxAmount);
        t.start = start;
        t.firstDate = start;
        t.autoExtend = true;
        return t;
    }

    private static Action action(BankState state, String type, Terms proposed, long expires) {
        Action a = new Action();
        a.guid = state.newGuid();
        a.type = type;
        a.proposed = proposed;
        a.expires = expires;
        return a;
    }
}
