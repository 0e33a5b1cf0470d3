/*
 * Stand-in for the bank's server (not the bank's code): the payment endpoints of the stand-in bank
 * server. It moves money between the accounts of BankState (transfers, Pay Anyone, PayID and BPAY
 * payments), keeps each customer's saved recipients and billers, scheduled and repeating payments,
 * payment history, daily payment limits, PayIDs and home-loan periodical payments, checks names
 * and BPAY billers, and refuses what the bank refuses (an amount over the available balance or the
 * daily limit, an unknown BSB or biller code, a PayID that nobody registered). Payments to someone
 * new, limit changes and PayID changes need the SMS step-up (a 405 with a RequestToken).
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static bankserver.BankCall.arr;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

public final class PaymentsHandlers {

    private PaymentsHandlers() {
    }

    // ---- codes the app knows (accounts.ErrorCode) and the bank's own ----

    static final String LIMIT_EXCEEDED = "MSGBB916";
    static final String INSUFFICIENT_FUNDS = "MSGBB105";
    static final String UNKNOWN_BSB = "MSGBB140";
    static final String UNKNOWN_BILLER = "MSGBB150";
    static final String INVALID_REFERENCE = "MSGBB151";
    static final String PAYID_NOT_FOUND = "MSGBB160";
    static final String INVALID_AMOUNT = "MSGBB101";
    static final String SAME_ACCOUNT = "MSGBB102";
    static final String NOT_FOUND = "MSGBB404";

    /** Limit type codes (app.payment.PaymentLimitType) with their titles and default daily limits. */
    static final String[][] LIMIT_TYPES = {
            {"PERPAB", "Pay Anyone", "5000"},
            {"NPPERPAB", "Faster payments (PayID and Osko)", "5000"},
            {"PERBPAY", "BPAY", "10000"},
            {"PERMAN", "PayTo agreements", "2000"},
            {"PERIMT", "International transfers", "0"}};

    /** The daily limits a customer may choose (AvailableLimits). */
    static final String[] LIMIT_CHOICES = {"0", "500", "1000", "2000", "5000", "10000", "20000", "50000"};

    /** Frequency codes (app.util.ScheduleFrequency) and their labels; 0 or none = once. */
    static final Map<Integer, String> FREQUENCIES = new LinkedHashMap<>();

    static {
        FREQUENCIES.put(1, "Daily");
        FREQUENCIES.put(2, "Weekly");
        FREQUENCIES.put(3, "Fortnightly");
        FREQUENCIES.put(6, "Monthly");
        FREQUENCIES.put(7, "Quarterly");
        FREQUENCIES.put(8, "Half yearly");
        FREQUENCIES.put(9, "Yearly");
    }

    // ---- the bank's directory: BSBs, other banks' accounts, PayIDs and BPAY billers ----

    /** Branches by BSB (ddd-ddd); 036 is this bank. */
    static final Map<String, String> BSBS = new LinkedHashMap<>();
    /** Account holders at other banks by "bsb number", for the name check. */
    static final Map<String, String> OTHER_BANK_ACCOUNTS = new HashMap<>();
    /** Billers by BPAY code: {name, reference length min, max}. */
    static final Map<String, String[]> BILLERS = new LinkedHashMap<>();

    static {
        BSBS.put("036-001", "Brirenix Perth");
        BSBS.put("036-002", "Brirenix Scarborough");
        BSBS.put("036-003", "Brirenix Murray Street");
        BSBS.put("062-000", "Commonwealth Bank Sydney");
        BSBS.put("083-004", "National Australia Bank Melbourne");
        BSBS.put("012-003", "ANZ Sydney");
        BSBS.put("032-000", "Westpac Sydney");
        BSBS.put("733-000", "Westpac Perth");
        OTHER_BANK_ACCOUNTS.put("062-000 12345678", "Jordan Lee");
        OTHER_BANK_ACCOUNTS.put("083-004 87654321", "Priya Patel");
        OTHER_BANK_ACCOUNTS.put("012-003 11223344", "Acme Plumbing Pty Ltd");
        BILLERS.put("23796", new String[]{"Synergy", "6", "12"});
        BILLERS.put("4861", new String[]{"Telstra", "8", "12"});
        BILLERS.put("75556", new String[]{"Water Corporation", "6", "10"});
        BILLERS.put("1008", new String[]{"City of Perth Rates", "6", "10"});
        BILLERS.put("328054", new String[]{"Australian Taxation Office", "10", "20"});
    }

    // ---- PaymentsHandlers' own state ----

    /** A saved Pay Anyone / PayID recipient. */
    static final class Recipient {
        String nominationNumber;
        String nickname;
        /** "bsb number" for an account recipient, empty for a PayID. */
        String accountNumber = "";
        String payId = "";
        String payIdType = "";
        BigDecimal defaultAmount;
        String defaultNarration = "";
        int order;
        boolean paid;
    }

    /** A saved BPAY biller. */
    static final class Biller {
        String nominatedNumber;
        String code;
        String name;
        String reference;
        long since;
        int order;
    }

    /** A payment prepared by PayIdResolution or PaymentClassification, waiting for PaymentConfirm. */
    static final class Pending {
        String guid;
        String customer;
        String fromGuid;
        String fromTitle;
        String payId;
        String payIdType;
        String toName;
        /** "bsb number" for an account payment. */
        String toAccount;
        long created;
    }

    /** A payment: one-off done ones are history, future and repeating ones are scheduled. */
    static final class Payment {
        String id;
        String customer;
        /** PaymentType code: ITR, SC, PAB, BPY, NPP. */
        String type;
        String fromGuid;
        String fromDescription;
        String toDescription;
        String toGuid;
        String toBsb;
        String toNumber;
        String toTitle;
        String payId;
        String payIdType;
        String billerCode;
        String billerName;
        String reference;
        BigDecimal amount;
        int frequency;
        Integer times;
        int made;
        Date until;
        boolean untilFurtherNotice;
        long nextDate;
        long created;
        long processed;
        String receipt;
        List<String[]> events = new ArrayList<>();
    }

    /** A customer's PayID. */
    static final class PayId {
        String guid;
        String customer;
        String value;
        String type;
        String name;
        String accountGuid;
        /** ACTI, DISA (locked), PNDG (waiting for verification). */
        String status;
        String statusReason = "";
        String reverifyGuid = "";
    }

    /** A home-loan periodical repayment from another account. */
    static final class Periodical {
        String id;
        String customer;
        String fromGuid;
        String toGuid;
        String frequency;
        String type;
        BigDecimal amount;
        long nextDate;
        String status = "Pending";
    }

    static final class Book {
        final Map<String, List<Recipient>> recipients = new HashMap<>();
        final Map<String, List<Biller>> billers = new HashMap<>();
        final Map<String, Pending> pending = new HashMap<>();
        final List<Payment> scheduled = new ArrayList<>();
        final List<Payment> history = new ArrayList<>();
        /** customer -> limit type -> daily limit. */
        final Map<String, Map<String, BigDecimal>> limits = new HashMap<>();
        /** Every PayID of the bank and of other banks, by normalized value. */
        final Map<String, PayId> payIds = new LinkedHashMap<>();
        final Map<String, String> otherBankPayIds = new HashMap<>();
        final List<Periodical> periodicals = new ArrayList<>();
        int nextId = 1;

        List<Recipient> recipients(String customer) {
            return recipients.computeIfAbsent(customer, k -> new ArrayList<>());
        }

        List<Biller> billers(String customer) {
            return billers.computeIfAbsent(customer, k -> new ArrayList<>());
        }

        String nextId(String prefix) {
            return String.format(Locale.ROOT, "%s%08d", prefix, nextId++);
        }
    }

    static Book book(BankState state) {
        return state.part(Book.class, () -> seed(state));
    }

    /** The seeded recipients, billers, PayIDs and a scheduled payment of the seeded customers. */
    static Book seed(BankState state) {
        Book b = new Book();
        BankState.Customer alex = state.customer("12345678");
        BankState.Customer sam = state.customer("23456789");
        if (alex != null) {
            Recipient r = new Recipient();
            r.nominationNumber = b.nextId("N");
            r.nickname = "Jordan Lee";
            r.accountNumber = "062-000 12345678";
            r.order = 1;
            r.paid = true;
            b.recipients(alex.number).add(r);
            Recipient p = new Recipient();
            p.nominationNumber = b.nextId("N");
            p.nickname = "Pat Smith";
            p.payId = "pat.smith@example.com";
            p.payIdType = "EMAL";
            p.order = 2;
            p.paid = true;
            b.recipients(alex.number).add(p);
            Biller s = new Biller();
            s.nominatedNumber = b.nextId("B");
            s.code = "23796";
            s.name = "Synergy";
            s.reference = "700123456";
            s.order = 1;
            s.since = BankState.now();
            b.billers(alex.number).add(s);
            if (state.accounts(alex).size() > 1) {
                BankState.Account from = state.accounts(alex).get(0);
                BankState.Account to = state.accounts(alex).get(1);
                Payment m = new Payment();
                m.id = b.nextId("P");
                m.customer = alex.number;
                m.type = "ITR";
                m.fromGuid = from.guid;
                m.toGuid = to.guid;
                m.toTitle = to.nickname;
                m.toNumber = to.number;
                m.toBsb = to.bsb;
                m.fromDescription = "Savings";
                m.toDescription = "Savings";
                m.amount = BankState.money("200");
                m.frequency = 6;
                m.untilFurtherNotice = true;
                m.created = BankState.now();
                m.nextDate = startOfDay(addDays(BankState.now(), 7));
                m.events.add(new String[]{BankCall.dateTime(m.created), "Created", alex.fullName()});
                b.scheduled.add(m);
            }
        }
        if (alex != null) {
            // the home loan's monthly repayment from the first everyday account, active
            BankState.Account from = null, loan = null;
            for (BankState.Account a : state.accounts(alex)) {
                if (from == null && "DD".equals(a.infoCategory)) from = a;
                if (loan == null && "TL".equals(a.infoCategory)) loan = a;
            }
            if (from != null && loan != null) {
                Periodical h = new Periodical();
                h.id = b.nextId("H");
                h.customer = alex.number;
                h.fromGuid = from.guid;
                h.toGuid = loan.guid;
                h.frequency = "6";
                h.type = "INSTL";
                h.amount = BankState.money("0");
                h.nextDate = startOfDay(addDays(BankState.now(), 12));
                h.status = "Active";
                b.periodicals.add(h);
            }
        }
        seedPayId(state, b, alex, "MOBL");
        seedPayId(state, b, sam, "EMAL");
        b.otherBankPayIds.put(normalizePayId("pat.smith@example.com", "EMAL"), "Pat Smith|062-000 55501234");
        b.otherBankPayIds.put(normalizePayId("0400 111 222", "MOBL"), "Jordan Lee|062-000 12345678");
        b.otherBankPayIds.put(normalizePayId("51824753556", "AUBN"), "Acme Plumbing Pty Ltd|012-003 11223344");
        return b;
    }

    // ---- what the tests read back ----

    /** The nicknames of a customer's saved recipients and billers. */
    public static List<String> payeeNames(BankState state, String customer) {
        Book b = book(state);
        List<String> names = new ArrayList<>();
        for (Recipient r : b.recipients(customer)) names.add(r.nickname);
        for (Biller x : b.billers(customer)) names.add(x.name);
        return names;
    }

    /** A customer's daily limit of a limit type (PERPAB, NPPERPAB, PERBPAY, PERMAN, PERIMT). */
    public static BigDecimal dailyLimit(BankState state, String customer, String type) {
        return limit(book(state), state.customer(customer), type);
    }

    /** An active PayID of the customer (their mobile or email), linked to their first account. */
    static void seedPayId(BankState state, Book b, BankState.Customer cu, String type) {
        if (cu == null || state.accounts(cu).isEmpty()) return;
        PayId id = new PayId();
        id.guid = state.newGuid();
        id.customer = cu.number;
        id.value = "MOBL".equals(type) ? cu.mobile : cu.email;
        id.type = type;
        id.name = cu.fullName();
        id.accountGuid = state.accounts(cu).get(0).guid;
        id.status = "ACTI";
        b.payIds.put(normalizePayId(id.value, id.type), id);
    }

    /** "type to amount" of each scheduled (or each made) payment of a customer. */
    public static List<String> paymentsOf(BankState state, String customer, boolean scheduled) {
        List<String> list = new ArrayList<>();
        for (Payment p : scheduled ? book(state).scheduled : book(state).history) {
            if (customer.equals(p.customer)) list.add(p.type + " " + p.toTitle + " " + p.amount.toPlainString());
        }
        return list;
    }

    /** "value status" of each PayID of a customer. */
    public static List<String> payIdsOf(BankState state, String customer) {
        List<String> list = new ArrayList<>();
        for (PayId id : book(state).payIds.values()) {
            if (customer.equals(id.customer)) list.add(id.value + " " + id.status);
        }
        return list;
    }

    /** The guid of the account that a PayID is linked to, for tests. */
    public static String payIdAccountOf(BankState state, String payId) {
        for (PayId id : book(state).payIds.values()) {
            if (payId.equals(id.value)) return id.accountGuid;
        }
        return null;
    }

    // ---- registration ----

    public static void register(BankServer s) {
        s.post("payment/internalAccountTransfer", c -> transfer(c, "ITR", null));
        s.put("payment/internalAccountTransfer", c -> transfer(c, "ITR", c.query("paymentid")));
        s.post("payment/linkedAccountTransfer", c -> transfer(c, "SC", null));
        s.put("payment/linkedAccountTransfer", c -> transfer(c, "SC", c.query("paymentid")));
        s.post("payment/PayBPay", c -> payBpay(c, null));
        s.put("payment/PayBPay", c -> payBpay(c, c.query("paymentid")));
        s.put("payment/payanybody", PaymentsHandlers::editPayAnybody);
        s.post("payment/PayIdResolution", PaymentsHandlers::resolvePayId);
        s.post("payment/PaymentClassification", PaymentsHandlers::classify);
        s.post("payment/PaymentConfirm", PaymentsHandlers::confirm);
        s.post("payment/NameCheck/CheckRecipientAccountDetails", PaymentsHandlers::nameCheck);
        s.post("payment/ValidateBpayBiller", PaymentsHandlers::validateBiller);
        s.get("payment/bpaybillerlist", PaymentsHandlers::billerList);
        s.get("payment/NppRecipients", PaymentsHandlers::recipientList);
        s.post("payment/DeleteNppRecipient", PaymentsHandlers::deleteRecipient);
        s.post("payment/DeleteBpayBiller", PaymentsHandlers::deleteBiller);
        s.get("payment/futurePayments", c -> paymentList(c, true));
        s.get("payment/paymentHistory", c -> paymentList(c, false));
        s.get("payment/paymentdetail", PaymentsHandlers::paymentDetail);
        s.post("payment/deletescheduledpayment", PaymentsHandlers::deleteScheduled);

        s.get("beldator/LimitsList", PaymentsHandlers::limitsList);
        s.get("beldator/AvailableLimits", PaymentsHandlers::availableLimits);
        s.post("beldator/UpdateLimit", PaymentsHandlers::updateLimit);

        s.get("user/PayIdsEligible", PaymentsHandlers::payIds);
        s.get("user/PayIdRegistrationEligible", PaymentsHandlers::payIdRegistrationEligible);
        s.get("user/PayIdTypeEligibility", PaymentsHandlers::payIdTypeEligibility);
        s.get("user/PayIdNames", PaymentsHandlers::payIdNames);
        s.post("user/RegisterAvailablePayId", PaymentsHandlers::registerPayId);
        s.post("user/PayIdVerification", PaymentsHandlers::verifyPayId);
        s.post("user/PayIdAccountUpdate", PaymentsHandlers::payIdAccountUpdate);
        s.put("payid/PayIdName", PaymentsHandlers::payIdName);
        s.put("user/PayIdStatusUpdate", PaymentsHandlers::payIdStatusUpdate);
        s.post("user/PayIdDeRegister", PaymentsHandlers::deregisterPayId);
        s.put("user/payIdReverify", PaymentsHandlers::reverifyPayId);

        s.get("homeloantasks/HomeLoanRepayment/RepaymentDetails", PaymentsHandlers::homeLoanRepayment);
        s.get("internaltransfer/Account/SourceAccountEligibility", PaymentsHandlers::sourceAccounts);
        s.post("internaltransfer/PeriodicalPayment/Create", PaymentsHandlers::createPeriodical);
        s.get("internaltransfer/PeriodicalPayment/View", PaymentsHandlers::viewPeriodicals);

        s.get("transaction/Accounts", PaymentsHandlers::repeatingPaymentAccounts);
        s.post("transaction/RepeatingPayments", PaymentsHandlers::repeatingPaymentStatement);

        LoginHandlers.of(s).summaryFields.add((c, summary) -> put(summary, "LinkedAccounts", linkedAccounts(s.state(), c)));
    }

    /**
     * The user summary's LinkedAccounts groups: a home loan and the customer's transaction account
     * are linked to each other. A link is sent from both sides, as the app lists a linked account
     * from the receiving account's children and sends the transfer as linked from the paying one's.
     */
    static JSONArray linkedAccounts(BankState state, BankState.Customer c) {
        JSONArray groups = new JSONArray();
        BankState.Account everyday = null;
        for (BankState.Account a : state.accounts(c)) {
            if (everyday == null && "TRANSACCTS".equals(a.category) && !a.closed) everyday = a;
        }
        for (BankState.Account a : state.accounts(c)) {
            if (everyday != null && "TL".equals(a.infoCategory) && !a.closed) {
                groups.put(link(everyday, a));
                groups.put(link(a, everyday));
            }
        }
        return groups;
    }

    static JSONObject link(BankState.Account parent, BankState.Account child) {
        return obj("Parent", LoginHandlers.accountJson(parent), "Children", arr(Arrays.asList(obj("AccountNumber", child.displayNumber()))));
    }

    // ---- money ----

    /** A positive amount with at most two decimals, or null when the text is none. */
    static BigDecimal amount(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) return null;
        try {
            BigDecimal a = new BigDecimal(value.toString().replace(",", "").replace("$", "").trim());
            if (a.signum() <= 0 || a.scale() > 2 && a.stripTrailingZeros().scale() > 2) return null;
            return a.setScale(2, RoundingMode.HALF_EVEN);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The daily limit of a type for the customer. */
    static BigDecimal limit(Book b, BankState.Customer c, String type) {
        Map<String, BigDecimal> mine = b.limits.computeIfAbsent(c.number, k -> new HashMap<>());
        BigDecimal l = mine.get(type);
        if (l != null) return l;
        for (String[] t : LIMIT_TYPES) if (t[0].equals(type)) return BankState.money(t[2]);
        return BigDecimal.ZERO.setScale(2);
    }

    /** What the customer paid today under a limit type (transfers between own accounts count nothing). */
    static BigDecimal usedToday(Book b, BankState.Customer c, String limitType) {
        long today = startOfDay(BankState.now());
        BigDecimal used = BigDecimal.ZERO.setScale(2);
        for (Payment p : b.history) {
            if (p.customer.equals(c.number) && p.processed >= today && limitType.equals(limitTypeOf(p))) {
                used = used.add(p.amount);
            }
        }
        return used;
    }

    /** The limit type a payment counts against; null for transfers between own accounts. */
    static String limitTypeOf(Payment p) {
        switch (p.type) {
            case "BPY":
                return "PERBPAY";
            case "NPP":
                return "NPPERPAB";
            case "PAB":
                return "PERPAB";
            default:
                return null;
        }
    }

    /**
     * Refuses an amount over the available balance or the day's remaining limit: answers the
     * failure and returns false.
     */
    static boolean canPay(BankCall c, Book b, BankState.Account from, Payment p) {
        if (p.amount.compareTo(from.availableBalance) > 0) {
            c.fail(INSUFFICIENT_FUNDS, "Insufficient funds", String.format(Locale.ROOT,
                    "The amount of $%s is more than the available balance of $%s in %s.",
                    p.amount.toPlainString(), from.availableBalance.toPlainString(), title(from)));
            return false;
        }
        String type = limitTypeOf(p);
        if (type != null) {
            BigDecimal remaining = limit(b, c.customer(), type).subtract(usedToday(b, c.customer(), type));
            if (p.amount.compareTo(remaining) > 0) {
                c.fail(LIMIT_EXCEEDED, "Daily limit exceeded", String.format(Locale.ROOT,
                        "The amount of $%s is more than your remaining daily %s limit of $%s.",
                        p.amount.toPlainString(), limitTitle(type).toLowerCase(Locale.ROOT),
                        remaining.max(BigDecimal.ZERO).setScale(2).toPlainString()));
                return false;
            }
        }
        return true;
    }

    static String limitTitle(String type) {
        for (String[] t : LIMIT_TYPES) if (t[0].equals(type)) return t[1];
        return type;
    }

    static String title(BankState.Account a) {
        return a.nickname != null && !a.nickname.isEmpty() ? a.nickname : a.name;
    }

    /** Makes the payment now: moves the money, books both sides and records it in the history. */
    static void execute(BankState state, Book b, Payment p) {
        BankState.Account from = state.accountByGuid(p.fromGuid);
        String toName = p.toTitle != null ? p.toTitle : p.billerName;
        String narrative = (p.type.equals("BPY") ? "BPAY " + p.billerName + " " + p.reference
                : (p.type.equals("ITR") || p.type.equals("SC") ? "Transfer to " : "Payment to ") + toName)
                + (p.fromDescription != null && !p.fromDescription.isEmpty() ? " " + p.fromDescription : "");
        String kind = p.type.equals("BPY") ? "BPAY" : p.type.equals("ITR") || p.type.equals("SC") ? "Transfer" : "Payment";
        state.post(from, p.amount.negate(), narrative, kind);
        BankState.Account to = p.toGuid != null ? state.accountByGuid(p.toGuid)
                : p.toBsb != null ? state.accountByBsbAndNumber(p.toBsb, p.toNumber) : null;
        if (to != null && !to.closed) {
            String in = (kind.equals("Transfer") ? "Transfer from " + title(from) : "Payment from "
                    + (state.customer(from.owner) != null ? state.customer(from.owner).fullName() : from.name))
                    + (p.toDescription != null && !p.toDescription.isEmpty() ? " " + p.toDescription : "");
            state.post(to, p.amount, in, kind);
        }
        Payment done = copy(p);
        done.id = b.nextId("P");
        done.receipt = "R" + state.newCode(9);
        done.processed = BankState.now();
        done.nextDate = done.processed;
        done.frequency = 0;
        done.events.add(new String[]{BankCall.dateTime(done.processed), "Processed", "Brirenix"});
        b.history.add(done);
        p.receipt = done.receipt;
        p.processed = done.processed;
        p.made++;
    }

    static Payment copy(Payment p) {
        Payment c = new Payment();
        c.id = p.id;
        c.customer = p.customer;
        c.type = p.type;
        c.fromGuid = p.fromGuid;
        c.fromDescription = p.fromDescription;
        c.toDescription = p.toDescription;
        c.toGuid = p.toGuid;
        c.toBsb = p.toBsb;
        c.toNumber = p.toNumber;
        c.toTitle = p.toTitle;
        c.payId = p.payId;
        c.payIdType = p.payIdType;
        c.billerCode = p.billerCode;
        c.billerName = p.billerName;
        c.reference = p.reference;
        c.amount = p.amount;
        c.frequency = p.frequency;
        c.times = p.times;
        c.until = p.until;
        c.untilFurtherNotice = p.untilFurtherNotice;
        c.created = p.created;
        c.events = new ArrayList<>(p.events);
        return c;
    }

    /**
     * Makes the payment now when it is due today, and keeps it as scheduled when it is due later
     * or repeats. Answers the receipt.
     */
    static void submit(BankCall c, Book b, Payment p, String editedId) {
        long today = startOfDay(BankState.now());
        BankState.Account from = c.state().accountByGuid(p.fromGuid);
        if (editedId != null) {
            Payment old = scheduled(b, c.customer(), editedId);
            if (old == null) {
                c.fail(NOT_FOUND, "Payment not found", "This scheduled payment no longer exists.");
                return;
            }
            p.id = old.id;
            p.created = old.created;
            p.made = old.made;
            p.events = old.events;
            p.events.add(new String[]{BankCall.dateTime(BankState.now()), "Changed", c.customer().fullName()});
            p.nextDate = Math.max(p.nextDate, today);
            b.scheduled.set(b.scheduled.indexOf(old), p);
            receipt(c, p.id, "APP", "Approved", p);
            return;
        }
        p.id = b.nextId("P");
        p.created = BankState.now();
        p.events.add(new String[]{BankCall.dateTime(p.created), "Created", c.customer().fullName()});
        if (p.nextDate <= today) {
            if (!canPay(c, b, from, p)) return;
            execute(c.state(), b, p);
            if (p.frequency > 0 && advance(p)) b.scheduled.add(p);
            receipt(c, p.receipt, "PRO", "Processed", p);
        } else {
            // a future payment is checked against the balance on its day (runDue)
            b.scheduled.add(p);
            receipt(c, p.id, "APP", "Approved", p);
        }
    }

    static void receipt(BankCall c, String number, String statusCode, String status, Payment p) {
        long when = statusCode.equals("PRO") ? p.processed : p.nextDate;
        boolean fast = p.type.equals("NPP");
        c.ok(obj("ReceiptNumber", number,
                "ProcessDate", BankCall.date(when),
                "ProcessTime", BankCall.format("HH:mm:ss", BankCall.ZONE, when),
                "PaymentStatus", status,
                "PaymentStatusCode", statusCode,
                "RejectReason", "",
                "RejectReasonCode", "",
                "PaymentEta", obj("EtaTitle", fast ? "Arrives in under a minute" : statusCode.equals("PRO")
                                ? (p.type.equals("ITR") || p.type.equals("SC") ? "Available now" : "Arrives by the next business day")
                                : "Scheduled for " + BankCall.date(when),
                        "EtaDescription", fast ? "Sent with Osko" : "")));
    }

    /** Moves a repeating payment to its next date; false when it has ended. */
    static boolean advance(Payment p) {
        if (p.times != null && p.times > 0 && p.made >= p.times) return false;
        Calendar cal = Calendar.getInstance(BankCall.ZONE);
        cal.setTimeInMillis(Math.max(p.nextDate, startOfDay(BankState.now())));
        switch (p.frequency) {
            case 1: cal.add(Calendar.DAY_OF_MONTH, 1); break;
            case 2: cal.add(Calendar.DAY_OF_MONTH, 7); break;
            case 3: cal.add(Calendar.DAY_OF_MONTH, 14); break;
            case 6: cal.add(Calendar.MONTH, 1); break;
            case 7: cal.add(Calendar.MONTH, 3); break;
            case 8: cal.add(Calendar.MONTH, 6); break;
            case 9: cal.add(Calendar.YEAR, 1); break;
            default: return false;
        }
        p.nextDate = startOfDay(cal.getTimeInMillis());
        return p.until == null || p.nextDate <= p.until.getTime();
    }

    /** Makes the scheduled payments that have fallen due (the bank's overnight run). */
    static void runDue(BankState state, Book b) {
        long today = startOfDay(BankState.now());
        for (Iterator<Payment> it = b.scheduled.iterator(); it.hasNext(); ) {
            Payment p = it.next();
            if (p.nextDate > today) continue;
            BankState.Account from = state.accountByGuid(p.fromGuid);
            if (from != null && !from.closed && p.amount.compareTo(from.availableBalance) <= 0) {
                execute(state, b, p);
            } else {
                p.events.add(new String[]{BankCall.dateTime(BankState.now()), "Skipped: insufficient funds", "Brirenix"});
            }
            if (p.frequency == 0 || !advance(p)) it.remove();
        }
    }

    static Payment scheduled(Book b, BankState.Customer c, String id) {
        for (Payment p : b.scheduled) if (p.id.equals(id) && p.customer.equals(c.number)) return p;
        return null;
    }

    /** Reads the parts of a payment request that all payment kinds share. */
    static Payment common(BankCall c, Book b, String type) {
        JSONObject body = c.body();
        BankState.Account from = c.state().account(c.customer(), c.field("FromAccountKey"));
        if (from == null) {
            c.fail(NOT_FOUND, "Account not found", "The account to pay from was not found.");
            return null;
        }
        Payment p = new Payment();
        p.customer = c.customer().number;
        p.type = type;
        p.fromGuid = from.guid;
        p.amount = amount(body.opt("TransactionAmount"));
        if (p.amount == null) {
            c.fail(INVALID_AMOUNT, "Invalid amount", "Please enter an amount greater than $0.00.");
            return null;
        }
        p.fromDescription = c.field("FromTransferDescription") != null ? c.field("FromTransferDescription")
                : c.field("PaymentDescription") != null ? c.field("PaymentDescription") : c.field("FromPaymentDescription");
        p.toDescription = c.field("ToTransferDescription") != null ? c.field("ToTransferDescription") : c.field("ToPaymentDescription");
        p.frequency = body.optInt("Frequency", 0);
        if (p.frequency != 0 && !FREQUENCIES.containsKey(p.frequency)) p.frequency = 0;
        p.times = body.has("NumberOfTimes") && !body.isNull("NumberOfTimes") ? body.optInt("NumberOfTimes") : null;
        p.untilFurtherNotice = body.optBoolean("UntilFurtherNotice", false);
        p.until = parseDate(c.field("Until"));
        Date process = parseDate(c.field("TransactionProcessDate") != null ? c.field("TransactionProcessDate") : c.field("ProcessDate"));
        p.nextDate = process == null ? startOfDay(BankState.now()) : startOfDay(process.getTime());
        if (p.nextDate < startOfDay(BankState.now())) p.nextDate = startOfDay(BankState.now());
        return p;
    }

    // ---- transfers between accounts ----

    static void transfer(BankCall c, String type, String editedId) {
        Book b = book(c.state());
        runDue(c.state(), b);
        Payment p = common(c, b, type);
        if (p == null) return;
        BankState.Account to = c.state().account(c.customer(), c.field("ToAccountKey"));
        if (to == null) {
            c.fail(NOT_FOUND, "Account not found", "The account to transfer to was not found.");
            return;
        }
        if (to.guid.equals(p.fromGuid)) {
            c.fail(SAME_ACCOUNT, "Same account", "You can't transfer money to the account it comes from.");
            return;
        }
        p.toGuid = to.guid;
        p.toBsb = to.bsb;
        p.toNumber = to.number;
        p.toTitle = title(to);
        submit(c, b, p, editedId);
    }

    // ---- BPAY ----

    static boolean validReference(String code, String reference) {
        String[] biller = BILLERS.get(code);
        if (biller == null || reference == null || !reference.matches("\\d+")) return false;
        return reference.length() >= Integer.parseInt(biller[1]) && reference.length() <= Integer.parseInt(biller[2]);
    }

    /** Refuses an unknown biller or a reference the biller doesn't take; false when refused. */
    static boolean checkBiller(BankCall c, String code, String reference) {
        if (code == null || !BILLERS.containsKey(code.trim())) {
            c.fail(UNKNOWN_BILLER, "Biller not found", "The biller code " + (code == null ? "" : code.trim())
                    + " is not a BPAY biller. Please check the code on your bill.");
            return false;
        }
        if (!validReference(code.trim(), reference == null ? null : reference.trim())) {
            c.fail(INVALID_REFERENCE, "Invalid reference", "The customer reference number is not valid for "
                    + BILLERS.get(code.trim())[0] + ". Please check the reference on your bill.");
            return false;
        }
        return true;
    }

    static void payBpay(BankCall c, String editedId) {
        Book b = book(c.state());
        runDue(c.state(), b);
        Payment p = common(c, b, "BPY");
        if (p == null) return;
        String code = c.field("BillerCode");
        String reference = c.field("CustomerReferenceNumber");
        if (!checkBiller(c, code, reference)) return;
        boolean isNew = c.body().optBoolean("PaymentIsToNewBiller", false);
        if (isNew && editedId == null && !c.requireStepUp()) return;
        p.billerCode = code.trim();
        p.billerName = BILLERS.get(p.billerCode)[0];
        p.reference = reference.trim();
        p.toTitle = p.billerName;
        JSONObject newBiller = c.body().optJSONObject("NewBiller");
        if (newBiller != null) saveBiller(b, c.customer(), p.billerCode, p.reference);
        submit(c, b, p, editedId);
    }

    static Biller saveBiller(Book b, BankState.Customer c, String code, String reference) {
        for (Biller x : b.billers(c.number)) if (x.code.equals(code) && x.reference.equals(reference)) return x;
        Biller x = new Biller();
        x.nominatedNumber = b.nextId("B");
        x.code = code;
        x.name = BILLERS.get(code)[0];
        x.reference = reference;
        x.since = BankState.now();
        x.order = b.billers(c.number).size() + 1;
        b.billers(c.number).add(x);
        return x;
    }

    static void validateBiller(BankCall c) {
        String code = c.field("billerCode");
        String reference = c.field("customerReferenceNumber");
        if (!checkBiller(c, code, reference)) return;
        code = code.trim();
        reference = reference.trim();
        Biller saved = null;
        for (Biller x : book(c.state()).billers(c.customer().number)) {
            if (x.code.equals(code) && x.reference.equals(reference)) saved = x;
        }
        c.ok(obj("NominatedNumber", saved == null ? "" : saved.nominatedNumber,
                "BillerCode", code,
                "BillerName", BILLERS.get(code)[0],
                "CustomerReferenceNumber", reference,
                "CanBeSaved", saved == null,
                "NominatedStartDate", saved == null ? "" : BankCall.date(saved.since),
                "DefaultAmount", 0,
                "DisplaySequenceOrder", saved == null ? 0 : saved.order));
    }

    static void billerList(BankCall c) {
        JSONArray list = new JSONArray();
        for (Biller x : book(c.state()).billers(c.customer().number)) {
            list.put(obj("NominatedNumber", x.nominatedNumber, "BillerCode", x.code, "BillerName", x.name,
                    "CustomerReferenceNumber", x.reference, "NominatedStartDate", BankCall.date(x.since),
                    "DisplaySequenceOrder", x.order));
        }
        c.ok(obj("Recipients", list, "PagingData", paging(list.length())));
    }

    static void deleteBiller(BankCall c) {
        String number = c.field("NominatedNumber");
        List<Biller> list = book(c.state()).billers(c.customer().number);
        for (Iterator<Biller> it = list.iterator(); it.hasNext(); ) {
            if (it.next().nominatedNumber.equals(number)) {
                it.remove();
                c.ok();
                return;
            }
        }
        c.fail(NOT_FOUND, "Biller not found", "This biller is no longer saved.");
    }

    // ---- Pay Anyone and PayID ----

    static String normalizePayId(String value, String type) {
        if (value == null) return "";
        String v = value.trim().toLowerCase(Locale.ROOT);
        if ("MOBL".equals(type) || "LALI".equals(type) || "AUBN".equals(type) || "ORGN".equals(type)) {
            v = v.replaceAll("[^0-9a-z]", "");
            if ("MOBL".equals(type) && v.startsWith("61")) v = "0" + v.substring(2);
        }
        return (type == null ? "" : type) + ":" + v;
    }

    /** "name|bsb number" of the PayID's holder, or null when no one registered it (or it is locked). */
    static String resolve(BankState state, Book b, String value, String type) {
        String key = normalizePayId(value, type);
        PayId mine = b.payIds.get(key);
        if (mine != null) {
            if (!"ACTI".equals(mine.status)) return null;
            BankState.Account a = state.accountByGuid(mine.accountGuid);
            return a == null ? null : mine.name + "|" + a.bsb + " " + a.number;
        }
        return b.otherBankPayIds.get(key);
    }

    /** "bsb number" normalized, or null when the text is not a BSB and an account number. */
    static String bsbAccount(String bsb, String number) {
        if (bsb == null || number == null) return null;
        String d = bsb.replaceAll("[^0-9]", "");
        String n = number.replaceAll("[^0-9]", "");
        if (d.length() != 6 || n.isEmpty() || n.length() > 9) return null;
        return d.substring(0, 3) + "-" + d.substring(3) + " " + n;
    }

    static boolean refuseUnknownBsb(BankCall c, String full) {
        String bsb = full.substring(0, 7);
        if (!BSBS.containsKey(bsb)) {
            c.fail(UNKNOWN_BSB, "Invalid BSB", "The BSB " + bsb + " doesn't match a bank branch. Please check the BSB.");
            return true;
        }
        return false;
    }

    static void resolvePayId(BankCall c) {
        Book b = book(c.state());
        String value = c.field("Payid");
        String type = c.field("PayidType");
        String holder = resolve(c.state(), b, value, type);
        if (holder == null) {
            c.fail(PAYID_NOT_FOUND, "PayID not found", "We couldn't find the PayID " + (value == null ? "" : value)
                    + ". Please check it with the person you're paying.");
            return;
        }
        BankState.Account from = c.state().account(c.customer(), c.field("AccountKey"));
        Pending p = pending(c, b, c.field("PaymentGuid"), from, c.field("AccountTitle"));
        p.payId = value.trim();
        p.payIdType = type;
        p.toName = holder.substring(0, holder.indexOf('|'));
        p.toAccount = holder.substring(holder.indexOf('|') + 1);
        c.ok(obj("PaymentId", obj("PaymentId", p.guid),
                "PayId", obj("Name", p.toName, "PaymentMethod", "NPP", "AliasRsltnId", c.state().newGuid())));
    }

    static Pending pending(BankCall c, Book b, String guid, BankState.Account from, String fromTitle) {
        Pending p = guid == null ? null : b.pending.get(guid);
        if (p == null || !p.customer.equals(c.customer().number)) {
            p = new Pending();
            p.guid = c.state().newGuid();
            p.customer = c.customer().number;
            p.created = BankState.now();
            b.pending.put(p.guid, p);
        }
        if (from != null) {
            p.fromGuid = from.guid;
            p.fromTitle = fromTitle != null ? fromTitle : title(from);
        }
        return p;
    }

    /**
     * Prepares a Pay Anyone or PayID payment (PaymentClassificationRequest): checks the recipient
     * and answers the payment's GUID and how the payment will travel.
     */
    static void classify(BankCall c) {
        Book b = book(c.state());
        BankState.Account from = c.state().account(c.customer(), c.field("FromAccountKey"));
        if (from == null) {
            c.fail(NOT_FOUND, "Account not found", "The account to pay from was not found.");
            return;
        }
        Pending p = pending(c, b, c.field("PaymentGuid"), from, c.field("FromAccountTitle"));
        String payId = c.field("ToPayid");
        String to = c.field("ToAccountNumber");
        boolean fast;
        if (payId != null && !payId.isEmpty()) {
            String holder = resolve(c.state(), b, payId, c.field("ToPayidType"));
            if (holder == null) {
                c.fail(PAYID_NOT_FOUND, "PayID not found", "We couldn't find the PayID " + payId + ".");
                return;
            }
            p.payId = payId;
            p.payIdType = c.field("ToPayidType");
            p.toName = holder.substring(0, holder.indexOf('|'));
            p.toAccount = holder.substring(holder.indexOf('|') + 1);
            fast = true;
        } else {
            String[] parts = to == null ? new String[0] : to.trim().split("\\s+");
            String full = parts.length == 2 ? bsbAccount(parts[0], parts[1]) : null;
            if (full == null) {
                if (parts.length == 1 && parts[0].matches("\\d{16}")) {
                    c.fail(UNKNOWN_BSB, "Card payments unavailable", "Payments to card numbers aren't available. Please pay to a BSB and account number.");
                } else {
                    c.fail(UNKNOWN_BSB, "Invalid account", "Please enter a BSB and an account number.");
                }
                return;
            }
            if (refuseUnknownBsb(c, full)) return;
            p.toAccount = full;
            p.toName = c.field("RecipientName");
            fast = full.startsWith("036");
        }
        BigDecimal limit = limit(b, c.customer(), fast ? "NPPERPAB" : "PERPAB");
        c.ok(obj("PaymentGuid", p.guid,
                "Classification", obj("Currency", fast ? "AUD NPP" : "AUD DE",
                        "DailyLimit", limit,
                        "StartLabel", fast ? "Arrives in under a minute" : "Arrives by the next business day",
                        "EndLabel", fast ? "Sent with Osko" : "Sent by direct entry",
                        "MinimumAmount", new BigDecimal("0.01"),
                        "MaximumAmount", limit,
                        "Enabled", true,
                        "Locked", false,
                        "Expired", false)));
    }

    /** PaymentConfirm: makes the prepared Pay Anyone or PayID payment now. */
    static void confirm(BankCall c) {
        Book b = book(c.state());
        runDue(c.state(), b);
        Pending pend = c.field("PaymentGuid") == null ? null : b.pending.get(c.field("PaymentGuid"));
        if (pend == null || !pend.customer.equals(c.customer().number) || pend.fromGuid == null) {
            c.fail(NOT_FOUND, "Payment expired", "This payment can no longer be made. Please start it again.");
            return;
        }
        BankState.Account from = c.state().accountByGuid(pend.fromGuid);
        Payment p = new Payment();
        p.customer = c.customer().number;
        p.fromGuid = pend.fromGuid;
        p.amount = amount(c.body().opt("Amount"));
        if (p.amount == null) {
            c.fail(INVALID_AMOUNT, "Invalid amount", "Please enter an amount greater than $0.00.");
            return;
        }
        boolean bsbPayment = c.body().optBoolean("IsBsbPayment", false);
        String toAccount;
        if (bsbPayment) {
            toAccount = bsbAccount(c.field("Bsb"), c.field("AccountNumber"));
            if (toAccount == null) {
                c.fail(UNKNOWN_BSB, "Invalid account", "Please enter a BSB and an account number.");
                return;
            }
            if (refuseUnknownBsb(c, toAccount)) return;
            p.type = "PAB";
        } else {
            if (pend.payId == null) {
                c.fail(PAYID_NOT_FOUND, "PayID not found", "Please check the PayID of the person you're paying.");
                return;
            }
            toAccount = pend.toAccount;
            p.type = "NPP";
            p.payId = pend.payId;
            p.payIdType = pend.payIdType;
        }
        p.toBsb = toAccount.substring(0, 7);
        p.toNumber = toAccount.substring(8);
        BankState.Account target = c.state().accountByBsbAndNumber(p.toBsb, p.toNumber);
        if (target != null && target.guid.equals(from.guid)) {
            c.fail(SAME_ACCOUNT, "Same account", "You can't pay money to the account it comes from.");
            return;
        }
        String nickname = c.field("RecipientNickname");
        p.toTitle = nickname != null && !nickname.isEmpty() ? nickname : pend.toName;
        p.fromDescription = null;
        p.nextDate = startOfDay(BankState.now());
        if (!canPay(c, b, from, p)) return;
        Recipient known = findRecipient(b, c.customer(), p.payId, p.payIdType, toAccount);
        if ((known == null || !known.paid) && !c.requireStepUp()) return;
        p.id = b.nextId("P");
        p.created = BankState.now();
        p.events.add(new String[]{BankCall.dateTime(p.created), "Created", c.customer().fullName()});
        execute(c.state(), b, p);
        b.pending.remove(pend.guid);
        if (known != null) known.paid = true;
        Recipient saved = known;
        if (known == null && c.body().optBoolean("ShouldSaveRecipient", false)) {
            saved = new Recipient();
            saved.nominationNumber = b.nextId("N");
            saved.nickname = p.toTitle;
            if (p.payId != null) {
                saved.payId = p.payId;
                saved.payIdType = p.payIdType;
            } else {
                saved.accountNumber = toAccount;
            }
            saved.order = b.recipients(c.customer().number).size() + 1;
            saved.paid = true;
            b.recipients(c.customer().number).add(saved);
        }
        boolean fast = p.type.equals("NPP") || toAccount.startsWith("036");
        c.ok(obj("PaymentConfirmResult", obj(
                "ReceiptNumber", p.receipt,
                "AliasIdentifier", p.payId == null ? "" : p.payId,
                "AliasType", p.payIdType == null ? "" : p.payIdType,
                "RecipientTypC", p.payId == null ? "PAB" : "NPP",
                "RecipientAccountPrefix", p.toBsb,
                "RecipientAccountNumber", p.toNumber,
                "RecipientNickname", p.toTitle,
                "RecipientNumber", saved == null ? "" : saved.nominationNumber,
                "DefaultAmount", "",
                "DefaultNarration", "",
                "Messages", "",
                "PaymentStatus", fast ? "Completed" : "Processed",
                "BatchProcessDateTime", BankCall.dateTime(BankState.now()),
                "PaymentEta", obj("EtaTitle", fast ? "Arrives in under a minute" : "Arrives by the next business day",
                        "EtaDescription", fast ? "Sent with Osko" : "Sent by direct entry"))));
    }

    static Recipient findRecipient(Book b, BankState.Customer c, String payId, String type, String account) {
        for (Recipient r : b.recipients(c.number)) {
            if (payId != null && !r.payId.isEmpty() && normalizePayId(r.payId, r.payIdType).equals(normalizePayId(payId, type))) return r;
            if (payId == null && account != null && account.equals(r.accountNumber)) return r;
        }
        return null;
    }

    /** Changes a scheduled Pay Anyone payment. */
    static void editPayAnybody(BankCall c) {
        Book b = book(c.state());
        Payment old = scheduled(b, c.customer(), c.query("paymentid"));
        if (old == null) {
            c.fail(NOT_FOUND, "Payment not found", "This scheduled payment no longer exists.");
            return;
        }
        Payment p = common(c, b, old.type);
        if (p == null) return;
        String to = c.field("ToAccountNumber");
        String[] parts = to == null ? new String[0] : to.trim().split("\\s+");
        String full = parts.length == 2 ? bsbAccount(parts[0], parts[1]) : null;
        if (full != null) {
            if (refuseUnknownBsb(c, full)) return;
            p.toBsb = full.substring(0, 7);
            p.toNumber = full.substring(8);
        } else {
            p.toBsb = old.toBsb;
            p.toNumber = old.toNumber;
            p.payId = old.payId;
            p.payIdType = old.payIdType;
        }
        p.toTitle = c.field("ToAccountTitle") != null ? c.field("ToAccountTitle") : old.toTitle;
        if (!c.requireStepUp()) return;
        submit(c, b, p, old.id);
    }

    static void recipientList(BankCall c) {
        String guid = c.query("customerGuid");
        if (guid != null && !guid.equalsIgnoreCase(c.customer().guid)) {
            c.fail(NOT_FOUND, "Not found", "These recipients were not found.");
            return;
        }
        JSONArray list = new JSONArray();
        for (Recipient r : book(c.state()).recipients(c.customer().number)) {
            boolean payId = !r.payId.isEmpty();
            list.put(obj("RecipientTypeCode", payId ? "NPP" : "PAB",
                    "AliasIdentifier", r.payId,
                    "DisplaySequence", r.order,
                    "AliasType", r.payIdType,
                    "RecipientNickname", r.nickname,
                    "DefaultNarration", r.defaultNarration,
                    "AccountNumber", r.accountNumber,
                    "NominationNumber", r.nominationNumber,
                    "RecipientTypeDescription", payId ? "PayID" : "Pay Anyone",
                    "DefaultAmount", r.defaultAmount == null ? null : obj("Amount", r.defaultAmount, "Currency", "AUD"),
                    "IsFirstTimePayment", !r.paid));
        }
        c.ok(obj("NppRecipientsList", list));
    }

    static void deleteRecipient(BankCall c) {
        String number = c.field("NominationNumber");
        List<Recipient> list = book(c.state()).recipients(c.customer().number);
        for (Iterator<Recipient> it = list.iterator(); it.hasNext(); ) {
            if (it.next().nominationNumber.equals(number)) {
                it.remove();
                c.ok();
                return;
            }
        }
        c.fail(NOT_FOUND, "Recipient not found", "This recipient is no longer saved.");
    }

    /**
     * Compares the name the customer typed with the account holder's name. The texts answered are
     * what the app shows on its name check screen.
     */
    static void nameCheck(BankCall c) {
        String full = bsbAccount(c.field("PayeeBSB"), c.field("PayeeAccountNumber"));
        if (full == null) {
            c.fail(UNKNOWN_BSB, "Invalid account", "Please enter a BSB and an account number.");
            return;
        }
        if (refuseUnknownBsb(c, full)) return;
        String typed = c.field("PayeeAccountName") == null ? "" : c.field("PayeeAccountName").trim();
        BankState.Account a = c.state().accountByBsbAndNumber(full.substring(0, 7), full.substring(8));
        String holder = a != null && c.state().customer(a.owner) != null ? c.state().customer(a.owner).fullName()
                : OTHER_BANK_ACCOUNTS.get(full);
        int level;
        String alert, body, receiptTitle, receiptText;
        List<String> names = new ArrayList<>();
        if (holder == null) {
            level = 4;
            alert = "No results found";
            body = "We couldn't check the name on this account.";
            receiptTitle = "We couldn't check the account name";
            receiptText = "Make sure you trust the account details before you pay.";
        } else if (words(holder).equals(words(typed))) {
            level = 1;
            alert = "The name seems to match";
            body = "";
            receiptTitle = "";
            receiptText = "";
        } else if (sharesWord(holder, typed)) {
            level = 2;
            alert = "A different name was found";
            body = "The account is held by:";
            names.add(holder);
            receiptTitle = "The name is different to the account holder's";
            receiptText = "The account is held by " + holder + ".";
        } else {
            level = 5;
            alert = "The name doesn't seem to match";
            body = "The name you entered doesn't match the account holder's name.";
            receiptTitle = "The name doesn't match the account";
            receiptText = "Check the account details with the person you're paying.";
        }
        c.ok(obj("NameCheckResult", obj(
                "NameCheckResultLevel", level,
                "FirstName", level == 1 ? "Name check passed" : "Check the details",
                "LastName", typed,
                "MiddleName", alert,
                "NameSuffix", body,
                "Aliases", arr(names),
                "SuggestedFirstName", "There's always a risk of being scammed",
                "SuggestedMiddleName", "Learn how to protect yourself",
                "SuggestedLastName", receiptTitle,
                "SuggestedSuffix", receiptText)));
    }

    static String words(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z ]", "").trim().replaceAll("\\s+", " ");
    }

    static boolean sharesWord(String a, String b) {
        List<String> left = Arrays.asList(words(a).split(" "));
        for (String w : words(b).split(" ")) if (w.length() > 1 && left.contains(w)) return true;
        return false;
    }

    // ---- scheduled payments and history ----

    static void paymentList(BankCall c, boolean future) {
        Book b = book(c.state());
        runDue(c.state(), b);
        List<Payment> list = new ArrayList<>();
        for (Payment p : future ? b.scheduled : b.history) if (p.customer.equals(c.customer().number)) list.add(p);
        list.sort((x, y) -> future ? Long.compare(x.nextDate, y.nextDate) : Long.compare(y.processed, x.processed));
        int page = 20, start = 0;
        String key = c.query("pagingKey");
        if (key != null && key.matches("\\d+")) start = Math.min(Integer.parseInt(key), list.size());
        JSONArray batches = new JSONArray();
        for (Payment p : list.subList(start, Math.min(list.size(), start + page))) {
            BankState.Account from = c.state().accountByGuid(p.fromGuid);
            long when = future ? p.nextDate : p.processed;
            batches.put(obj("BatchNumber", p.id,
                    "TotalTransactionAmount", p.amount,
                    "BatchStatus", future ? "APP" : "PRO",
                    "PaymentTypeCode", p.type,
                    "ProcessDate", BankCall.date(when),
                    "ProcessTime", BankCall.format("HH:mm:ss", BankCall.ZONE, when),
                    "CanViewDetails", true,
                    "CanMultipleApprove", false,
                    "BsbNumber", from == null ? "" : from.bsb,
                    "AccountNumber", from == null ? "" : from.number,
                    "AccountNickname", from == null ? "" : title(from),
                    "PaymentNarrative", "To " + (p.toTitle != null ? p.toTitle : p.billerName)));
        }
        boolean more = start + page < list.size();
        JSONObject paging = obj("PagingKey", more ? String.valueOf(start + page) : null,
                "RecordsReturned", batches.length(), "MoreData", more);
        c.ok(obj("BatchPayments", batches, "PagingData", paging, "LimitMultipleApprovals", 0));
    }

    static JSONObject paging(int count) {
        return obj("RecordsReturned", count, "MoreData", false);
    }

    static Payment anyPayment(Book b, BankState.Customer c, String id) {
        Payment p = scheduled(b, c, id);
        if (p != null) return p;
        for (Payment h : b.history) if ((h.id.equals(id) || id.equals(h.receipt)) && h.customer.equals(c.number)) return h;
        return null;
    }

    static void paymentDetail(BankCall c) {
        Book b = book(c.state());
        String id = c.query("paymentId");
        Payment p = id == null ? null : anyPayment(b, c.customer(), id);
        if (p == null) {
            c.json(obj("DetailsResult", BankCall.result(false, NOT_FOUND, "Payment not found",
                    "This payment was not found.")));
            return;
        }
        boolean future = b.scheduled.contains(p);
        BankState.Account from = c.state().accountByGuid(p.fromGuid);
        JSONArray events = new JSONArray();
        for (String[] e : p.events) events.put(obj("EventDate", e[0], "Action", e[1], "UserName", e[2]));
        JSONObject remitter = obj("BsbNumber", from == null ? "" : from.bsb,
                "AccountNumber", from == null ? "" : from.number,
                "AccountTitle", from == null ? "" : from.name,
                "AccountNickName", from == null ? "" : title(from),
                "Description", p.fromDescription == null ? "" : p.fromDescription,
                "TransactionId", p.id,
                "TransactionValue", p.amount);
        JSONObject recipient = obj("BsbNumber", p.toBsb == null ? "" : p.toBsb,
                "AccountNumber", p.toNumber != null ? p.toNumber : p.payId != null ? p.payId : "",
                "AccountTitle", p.toTitle == null ? "" : p.toTitle,
                "AccountNickName", p.toTitle == null ? "" : p.toTitle,
                "Description", p.toDescription == null ? "" : p.toDescription,
                "TransactionId", p.id,
                "TransactionValue", p.amount,
                "AliasX", p.payId == null ? "" : p.payId,
                "BillerCode", p.billerCode == null ? "" : p.billerCode,
                "CustomerReferenceNumber", p.reference == null ? "" : p.reference,
                "BillerName", p.billerName == null ? "" : p.billerName);
        long when = future ? p.nextDate : p.processed;
        JSONObject data = obj("Amount", p.amount,
                "PaymentType", typeName(p.type),
                "PaymentTypeCode", p.type,
                "ProcessDate", BankCall.dateTime(when),
                "FrequencyCode", p.frequency == 0 ? null : p.frequency,
                "Frequency", p.frequency == 0 ? "Once" : FREQUENCIES.get(p.frequency),
                "NumberOfTimes", p.times,
                "NumberOfTransactions", p.made,
                "Until", p.until == null ? null : BankCall.date(p.until.getTime()),
                "BatchNumber", p.id,
                "Status", future ? "Scheduled" : "Processed",
                "StatusCode", future ? "APP" : "PRO",
                "CreateDate", BankCall.dateTime(p.created),
                "IsEditable", future,
                "IsDeletable", future,
                "CanApproveBatch", false,
                "UntilFurtherNotice", p.untilFurtherNotice,
                "Events", events,
                "From", new JSONArray().put(remitter),
                "To", new JSONArray().put(recipient));
        c.json(obj("DetailsResult", BankCall.result(true, null, null, null),
                "PaymentData", data, "PagingData", paging(1)));
    }

    static String typeName(String code) {
        switch (code) {
            case "ITR": return "Internal transfer";
            case "SC": return "Linked account transfer";
            case "BPY": return "BPAY";
            case "NPP": return "Faster payment";
            default: return "Pay Anyone";
        }
    }

    static void deleteScheduled(BankCall c) {
        Book b = book(c.state());
        Payment p = scheduled(b, c.customer(), c.field("paymentId"));
        if (p == null) {
            c.json(obj("DeleteResult", BankCall.result(false, NOT_FOUND, "Payment not found",
                    "This scheduled payment no longer exists.")));
            return;
        }
        b.scheduled.remove(p);
        c.json(obj("DeleteResult", BankCall.result(true, null, null, null)));
    }

    // ---- payment limits ----

    static JSONArray limits(BankCall c) {
        Book b = book(c.state());
        JSONArray list = new JSONArray();
        for (String[] t : LIMIT_TYPES) {
            BigDecimal limit = limit(b, c.customer(), t[0]);
            list.put(obj("LimitTypeCode", t[0],
                    "LimitTitle", t[1],
                    "MaximumLimitAllowedAmount", limit,
                    "LimitAvailableAmount", limit.subtract(usedToday(b, c.customer(), t[0])).max(BigDecimal.ZERO).setScale(2),
                    "TransactionLimitAllowedAmount", limit,
                    "TemporaryLimitThreshold", BankState.money("20000")));
        }
        return list;
    }

    static void limitsList(BankCall c) {
        runDue(c.state(), book(c.state()));
        c.ok(obj("Limits", limits(c)));
    }

    static boolean knownLimitType(String type) {
        for (String[] t : LIMIT_TYPES) if (t[0].equals(type)) return true;
        return false;
    }

    static void availableLimits(BankCall c) {
        String type = c.query("LimitType");
        if (!knownLimitType(type)) {
            c.fail(NOT_FOUND, "Limit not found", "There is no payment limit of this type.");
            return;
        }
        c.ok(obj("LimitAmounts", arr(Arrays.asList(LIMIT_CHOICES))));
    }

    static void updateLimit(BankCall c) {
        String type = c.field("limitType");
        if (!knownLimitType(type)) {
            c.fail(NOT_FOUND, "Limit not found", "There is no payment limit of this type.");
            return;
        }
        BigDecimal amount;
        try {
            amount = BigDecimal.valueOf(c.body().getDouble("newPaymentLimitAmountDollars")).setScale(2, RoundingMode.HALF_EVEN);
        } catch (Exception e) {
            throw new BankCall.BadRequest("newPaymentLimitAmountDollars is missing.");
        }
        if (!Arrays.asList(LIMIT_CHOICES).contains(amount.stripTrailingZeros().toPlainString())) {
            c.fail(INVALID_AMOUNT, "Limit not available", "Please choose one of the limits offered.");
            return;
        }
        if (!c.requireStepUp()) return;
        Book b = book(c.state());
        b.limits.computeIfAbsent(c.customer().number, k -> new HashMap<>()).put(type, amount);
        c.ok(obj("ConfirmationMessage", "Your daily " + limitTitle(type).toLowerCase(Locale.ROOT)
                + " limit is now $" + amount.setScale(0, RoundingMode.DOWN).toPlainString() + ".", "Limits", limits(c)));
    }

    // ---- PayID ----

    static boolean refuseOtherCustomer(BankCall c) {
        String guid = c.query("customerGuid");
        if (guid != null && !guid.isEmpty() && !guid.equalsIgnoreCase(c.customer().guid)) {
            c.fail(NOT_FOUND, "Not found", "This customer was not found.");
            return true;
        }
        return false;
    }

    static List<PayId> payIdsOf(Book b, BankState.Customer c) {
        List<PayId> list = new ArrayList<>();
        for (PayId p : b.payIds.values()) if (p.customer.equals(c.number)) list.add(p);
        return list;
    }

    static JSONObject payIdJson(BankState state, PayId p) {
        BankState.Account a = p.accountGuid == null ? null : state.accountByGuid(p.accountGuid);
        return obj("PayIdName", p.name == null ? "" : p.name,
                "PayIdValue", p.value,
                "PayIdHashValue", p.value,
                "PayIdTyp", p.type,
                "PayIdStatReason", p.statusReason,
                "PayIdAccPfx", a == null ? "" : a.bsb,
                "PayIdAccN", a == null ? "" : a.number,
                "RegisteredInd", p.status != null,
                "PayIdGuid", p.guid,
                "PayIdRevrfnGuid", p.reverifyGuid,
                "PayIdStatC", p.status == null ? "AVAIL" : p.status);
    }

    /** The customer's PayIDs and the email and mobile that could still be registered. */
    static void payIds(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        Book b = book(c.state());
        JSONArray list = new JSONArray();
        List<String> taken = new ArrayList<>();
        for (PayId p : payIdsOf(b, c.customer())) {
            list.put(payIdJson(c.state(), p));
            taken.add(normalizePayId(p.value, p.type));
        }
        String[][] own = {{c.customer().mobile, "MOBL"}, {c.customer().email, "EMAL"}};
        for (String[] o : own) {
            if (o[0] == null || taken.contains(normalizePayId(o[0], o[1]))) continue;
            PayId avail = new PayId();
            avail.guid = "";
            avail.value = o[0];
            avail.type = o[1];
            avail.name = "";
            list.put(payIdJson(c.state(), avail));
        }
        c.ok(obj("_Embedded", obj("PayId", list)));
    }

    static void payIdRegistrationEligible(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        BankState.Customer cu = c.customer();
        boolean hasAccount = false;
        for (BankState.Account a : c.state().accounts(cu)) hasAccount |= a.payIdEligible;
        c.ok(obj("CuspelgCustPayidEligibility", hasAccount,
                "CuspelgCustSmsStepupFrozen", false,
                "CuspelgCustSmsStepupExempt", cu.smsExempt,
                "CuspelgCustSmsStepup", cu.stepUpLevel >= 3,
                "CuspelgCustPriAuMobile", cu.mobile != null && cu.mobile.replace(" ", "").startsWith("04")));
    }

    static void payIdTypeEligibility(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        Book b = book(c.state());
        int mobiles = 0, emails = 0;
        for (PayId p : payIdsOf(b, c.customer())) {
            if ("MOBL".equals(p.type)) mobiles++;
            if ("EMAL".equals(p.type)) emails++;
        }
        JSONArray types = new JSONArray();
        types.put(obj("PayidTypeLimit", 1, "IsEligibleToRegister", mobiles < 1, "PayidType", "MOBL",
                "ReasonCode", mobiles < 1 ? null : "LIMIT", "ReasonDesc", mobiles < 1 ? null : "You have already registered a mobile number."));
        types.put(obj("PayidTypeLimit", 5, "IsEligibleToRegister", emails < 5, "PayidType", "EMAL",
                "ReasonCode", emails < 5 ? null : "LIMIT", "ReasonDesc", emails < 5 ? null : "You have registered as many email addresses as you can."));
        boolean any = mobiles < 1 || emails < 5;
        c.ok(obj("PayidsCanBeRegistered", any,
                "ReasonTitle", any ? "" : "No more PayIDs",
                "ReasonDesc", any ? "" : "You have registered all the PayIDs you can.",
                "_Embedded", obj("PayidTypeCollection", types)));
    }

    static void payIdNames(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        BankState.Customer cu = c.customer();
        List<JSONObject> names = new ArrayList<>();
        names.add(obj("aliasShortName", cu.fullName()));
        names.add(obj("aliasShortName", cu.firstName.charAt(0) + " " + cu.surname));
        if (cu.preferredName != null && !cu.preferredName.equals(cu.firstName)) {
            names.add(obj("aliasShortName", cu.preferredName + " " + cu.surname));
        }
        c.ok(obj("_embedded", obj("aliasShortNamesList", arr(names))));
    }

    static void registerPayId(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        Book b = book(c.state());
        String value = c.field("Payid");
        String type = c.field("PayidType");
        if (value == null || value.trim().isEmpty() || !("MOBL".equals(type) || "EMAL".equals(type))) {
            c.fail(NOT_FOUND, "PayID not available", "Only a mobile number or an email address can be registered.");
            return;
        }
        String key = normalizePayId(value, type);
        PayId existing = b.payIds.get(key);
        if ((existing != null && !existing.customer.equals(c.customer().number)) || b.otherBankPayIds.containsKey(key)) {
            c.ok(obj("PayId", value, "PayIdStatus", "PORT", "Available", false,
                    "ResponseMessage", "This PayID is already registered with another account or bank."));
            return;
        }
        if (existing != null) {
            c.ok(obj("PayId", value, "PayIdStatus", existing.status, "Available", false,
                    "ResponseMessage", "You have already registered this PayID."));
            return;
        }
        BankState.Account a = c.state().account(c.customer(), c.field("AccountKey"));
        if (a == null || !a.payIdEligible) {
            c.fail(NOT_FOUND, "Account not eligible", "A PayID can't be linked to this account.");
            return;
        }
        if (!c.requireStepUp()) return;
        PayId p = new PayId();
        p.guid = c.state().newGuid();
        p.customer = c.customer().number;
        p.value = value.trim();
        p.type = type;
        p.name = c.field("PayidName") == null ? c.customer().fullName() : c.field("PayidName");
        p.accountGuid = a.guid;
        p.status = "ACTI";
        b.payIds.put(key, p);
        c.ok(obj("PayId", p.value, "PayIdStatus", p.status, "Available", true,
                "ResponseMessage", "Your PayID " + p.value + " is now linked to " + title(a) + "."));
    }

    /** An email PayID must be shown to be the customer's: the SMS step-up stands for that here. */
    static void verifyPayId(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        if (!c.requireStepUp()) return;
        c.ok();
    }

    static PayId ownPayId(BankCall c, Book b) {
        String guid = c.query("payIdGuid") != null ? c.query("payIdGuid") : c.field("PayIdGuid");
        for (PayId p : payIdsOf(b, c.customer())) if (p.guid.equals(guid)) return p;
        c.fail(NOT_FOUND, "PayID not found", "This PayID is no longer registered.");
        return null;
    }

    static void payIdAccountUpdate(BankCall c) {
        Book b = book(c.state());
        PayId p = ownPayId(c, b);
        if (p == null) return;
        BankState.Account a = c.state().account(c.customer(), c.field("AccountKey"));
        if (a == null || !a.payIdEligible) {
            c.fail(NOT_FOUND, "Account not eligible", "A PayID can't be linked to this account.");
            return;
        }
        if (!c.requireStepUp()) return;
        p.accountGuid = a.guid;
        c.ok();
    }

    static void payIdName(BankCall c) {
        Book b = book(c.state());
        PayId p = ownPayId(c, b);
        if (p == null) return;
        String name = c.field("PayIdName");
        if (name == null || name.trim().isEmpty()) {
            c.fail(NOT_FOUND, "Name needed", "Please choose the name people see when they pay you.");
            return;
        }
        p.name = name.trim();
        c.ok();
    }

    static void payIdStatusUpdate(BankCall c) {
        Book b = book(c.state());
        PayId p = ownPayId(c, b);
        if (p == null) return;
        String status = c.query("statusCode");
        if (!"ACTI".equals(status) && !"DISA".equals(status)) {
            throw new BankCall.BadRequest("statusCode must be ACTI or DISA.");
        }
        p.status = status;
        p.statusReason = "DISA".equals(status) ? "CUST" : "";
        c.ok(obj("PayidStatusCode", p.status));
    }

    static void deregisterPayId(BankCall c) {
        Book b = book(c.state());
        PayId p = ownPayId(c, b);
        if (p == null) return;
        b.payIds.remove(normalizePayId(p.value, p.type));
        c.ok();
    }

    static void reverifyPayId(BankCall c) {
        if (refuseOtherCustomer(c)) return;
        Book b = book(c.state());
        PayId p = ownPayId(c, b);
        if (p == null) return;
        if (!c.requireStepUp()) return;
        p.reverifyGuid = "";
        c.ok(obj("PayIdReverification", obj("ResponseMessage", "Your PayID is verified.",
                "UpdateTimestamp", BankCall.dateTime(BankState.now()))));
    }

    // ---- home-loan periodical repayments ----

    static BankState.Account homeLoan(BankCall c, String guid) {
        BankState.Account a = c.state().account(c.customer(), guid);
        if (a == null || !"TL".equals(a.infoCategory)) {
            c.fail(NOT_FOUND, "Loan not found", "This home loan was not found.");
            return null;
        }
        return a;
    }

    static void homeLoanRepayment(BankCall c) {
        BankState.Account a = homeLoan(c, c.query("AccountGuid"));
        if (a == null) return;
        c.ok(obj("HomeLoanAccountDetail", obj("AccountNumber", a.bsb + " " + a.number,
                        "AccountDisplayName", title(a),
                        "TermMonths", 300,
                        "InterestRate", 6.24,
                        "LoanAmount", a.limit == null ? a.currentBalance.negate() : a.limit,
                        "IsInterestOnly", false,
                        "IsFixedRateProduct", false),
                "RepaymentDetails", new JSONArray()
                        .put(obj("RepaymentAmount", 2150.00, "RepaymentFrequency", 6))
                        .put(obj("RepaymentAmount", 992.31, "RepaymentFrequency", 3))
                        .put(obj("RepaymentAmount", 496.15, "RepaymentFrequency", 2))));
    }

    static void sourceAccounts(BankCall c) {
        JSONArray list = new JSONArray();
        for (BankState.Account a : c.state().accounts(c.customer())) {
            if (!"DD".equals(a.infoCategory)) continue;
            list.put(obj("AccountGuid", a.guid, "AccountNumber", a.number, "AccountBsb", a.bsb,
                    "AccountBalance", obj("Amount", a.availableBalance, "Currency", "AUD"),
                    "AccountNickName", title(a), "AccountSystemCode", a.systemCode));
        }
        c.ok(obj("EligibleAccounts", list));
    }

    static void createPeriodical(BankCall c) {
        Book b = book(c.state());
        BankState.Account from = c.state().account(c.customer(), c.field("fromAccountGuid"));
        BankState.Account to = homeLoan(c, c.field("toAccountGuid"));
        if (to == null) return;
        if (from == null || !"DD".equals(from.infoCategory)) {
            c.fail(NOT_FOUND, "Account not eligible", "Repayments can't come from this account.");
            return;
        }
        for (Periodical x : b.periodicals) {
            // a loan may be repaid from several accounts (the app lists them), once from each
            if (x.toGuid.equals(to.guid) && x.fromGuid.equals(from.guid) && x.customer.equals(c.customer().number)) {
                c.fail("MSGA3665", "Repayments already set up", "This loan already has repayments from another account.");
                return;
            }
        }
        Periodical p = new Periodical();
        p.id = b.nextId("H");
        p.customer = c.customer().number;
        p.fromGuid = from.guid;
        p.toGuid = to.guid;
        p.frequency = c.field("paymentFrequency") == null ? "6" : c.field("paymentFrequency");
        p.type = c.field("paymentType") == null ? "Instalment" : c.field("paymentType");
        p.amount = amount(c.body().opt("paymentAmount"));
        p.nextDate = startOfDay(addDays(BankState.now(), 1));
        b.periodicals.add(p);
        c.ok();
    }

    static void viewPeriodicals(BankCall c) {
        Book b = book(c.state());
        BankState.Account loan = homeLoan(c, c.query("AccountGuid"));
        if (loan == null) return;
        JSONArray list = new JSONArray();
        for (Periodical p : b.periodicals) {
            if (!p.toGuid.equals(loan.guid)) continue;
            BankState.Account from = c.state().accountByGuid(p.fromGuid);
            list.put(obj("FromAccountNumber", from.bsb + " " + from.number,
                    "ToAccountNumber", loan.bsb + " " + loan.number,
                    "IsPaymentDeferred", false,
                    "IsPaymentCancelled", false,
                    "IsFromOtherBank", false,
                    "NextDueDate", BankCall.date(p.nextDate),
                    "PaymentFrequency", FREQUENCIES.getOrDefault(parseInt(p.frequency), p.frequency),
                    // the app sends the type's code (INSTL, INTON) and reads its name
                    "PaymentType", "INSTL".equals(p.type) ? "Instalment" : "INTON".equals(p.type) ? "InterestOnly" : p.type,
                    "PeriodicalPaymentId", p.id,
                    "PaymentMethod", "Internal transfer",
                    "PaymentAmount", p.amount,
                    "PeriodicalPaymentStatus", p.status,
                    "InstalmentAmount", BankState.money("2150"),
                    "ToBankAndAccount", obj("Bank", "Brirenix", "Branch", BSBS.get(loan.bsb), "Number", loan.number,
                            "Bsb", loan.bsb, "FormattedAccountNumber", loan.bsb + " " + loan.number),
                    "FromBankAndAccount", obj("Bank", "Brirenix", "Branch", BSBS.get(from.bsb), "Number", from.number,
                            "Bsb", from.bsb, "FormattedAccountNumber", from.bsb + " " + from.number)));
        }
        c.ok(obj("PeriodicalPaymentsList", list));
    }

    // ---- repeating card payments (the statement of merchants that charge a card regularly) ----

    static void repeatingPaymentAccounts(BankCall c) {
        JSONArray list = new JSONArray();
        for (BankState.Account a : c.state().accounts(c.customer())) {
            if (!"DD".equals(a.infoCategory) && !"CC".equals(a.infoCategory)) continue;
            list.put(obj("AccountKey", a.key, "AccountName", title(a), "AccountNumber", a.displayNumber(),
                    "AccountType", a.type, "AccountCategory", a.category));
        }
        c.ok(obj("EligibleAccounts", list));
    }

    /** A repeating scheduled payment or a periodical repayment is paid from the account. */
    static boolean hasRepeatingPayments(Book b, BankState.Account a) {
        for (Payment p : b.scheduled) if (p.frequency > 0 && a.guid.equals(p.fromGuid)) return true;
        for (Periodical p : b.periodicals) if (a.guid.equals(p.fromGuid)) return true;
        return false;
    }

    static void repeatingPaymentStatement(BankCall c) {
        JSONArray keys = c.body().optJSONArray("AccountKeys");
        if (keys == null || keys.length() == 0) {
            throw new BankCall.BadRequest("AccountKeys is missing.");
        }
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            BankState.Account a = c.state().account(c.customer(), key);
            if (a == null || !hasRepeatingPayments(book(c.state()), a)) errors.add(key);
        }
        if (!errors.isEmpty()) {
            // the accounts with no repeating payment to list are refused by key (AccountErrorList)
            JSONObject refused = BankCall.result(false, NOT_FOUND, "No repeating payments",
                    "We couldn't find repeating payments on some of these accounts.");
            c.json(obj("Result", refused, "AccountErrorList", arr(errors)));
            return;
        }
        BankServer.log("repeating payments statement for " + (keys.length() - errors.size())
                + " account(s) sent to " + c.customer().email);
        c.ok(obj("AccountErrorList", arr(errors)));
    }

    // ---- dates ----

    static Date parseDate(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setTimeZone(BankCall.ZONE);
            return f.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (ParseException e) {
            throw new BankCall.BadRequest("Dates are yyyy-MM-dd: " + text);
        }
    }

    static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance(BankCall.ZONE);
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static long addDays(long millis, int days) {
        return millis + days * 24L * 60 * 60 * 1000;
    }
}
