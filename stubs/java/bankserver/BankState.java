/*
 * Stand-in for the bank's back end (not the bank's code): the shared state of the stand-in bank
 * server. It holds customers, their accounts and transactions, login sessions and step-up
 * (verification) codes. Parts keep their own extra state in their own classes, reached through
 * part(..) so that it lives and dies with this state.
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class BankState {

    /** Idle time after which a session ends; setting bank.session.timeout.minutes. */
    public static final long SESSION_TIMEOUT_MILLIS =
            Long.getLong("bank.session.timeout.minutes", 20L) * 60_000L;
    /** Wrong secure codes (or PINs) in a row that lock the login (or the PIN). */
    public static final int MAX_FAILED_ATTEMPTS = 3;

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, List<Transaction>> transactions = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, StepUp> stepUps = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int nextTransaction = 1;

    /** Bank-wide limited feature mode (an outage): sent as the Limited-Feature-Active header. */
    public boolean limitedMode;

    /** The bank's message about limited feature mode, on its web host: Home's warning shows it. */
    public String limitedModeTitle = "Some features are unavailable";
    public String limitedModeMessage = "We're working on our systems. You can see your last balances; call us for anything else.";

    public static class Address {
        public String line1, line2, suburb, state, postcode, country = "Australia";
        /** Held as free text, not as a checked address (AddressType unspecified): it needs updating. */
        public boolean irregular;

        public Address(String line1, String line2, String suburb, String state, String postcode) {
            this.line1 = line1;
            this.line2 = line2;
            this.suburb = suburb;
            this.state = state;
            this.postcode = postcode;
        }

        public String singleLine() {
            StringBuilder sb = new StringBuilder(line1);
            if (line2 != null && !line2.isEmpty()) sb.append(", ").append(line2);
            return sb.append(", ").append(suburb).append(' ').append(state).append(' ').append(postcode).toString();
        }
    }

    public static class Customer {
        /** The customer number the customer logs in with (the app's "Pan"). */
        public String number;
        public String guid;
        public String key;
        public String secureCode;
        /** The 4-digit login PIN; null when none is set. */
        public String pin;
        public String title, firstName, surname, preferredName;
        public String dateOfBirth;
        public String email, mobile, homePhone, workPhone;
        public Address residentialAddress, postalAddress;
        public String occupation, employmentType;
        /** 3 = registered for SMS step-up (TwoFaStepupLevel). */
        public int stepUpLevel = 3;
        public boolean smsExempt;
        /** Personal ("RBS") or business ("BBS") banking service. */
        public String serviceTypeCode = "RBS";
        public String userTypeCode = "P";
        public boolean rewardsMember;
        /** The secure code has expired: the next login must set a new one. */
        public boolean secureCodeExpired;
        public int failedLogins;
        public boolean locked;
        public int failedPins;
        public boolean pinLocked;

        public String fullName() {
            return firstName + " " + surname;
        }

        public String maskedMobile() {
            if (mobile == null || mobile.length() < 3) return mobile;
            String digits = mobile.replace(" ", "");
            return digits.substring(0, 2) + "XX XXX " + digits.substring(digits.length() - 3);
        }
    }

    public static class Account {
        public String guid;
        /** The app's AccountKey. */
        public String key;
        public String owner;
        /** ddd-ddd, or null for card accounts. */
        public String bsb;
        public String number;
        /** Account title (the payment name). */
        public String name;
        public String nickname;
        /** The app's AccountCategory constant, e.g. TRANSACCTS, SAVINGPROD, CREDITCARD, MORTGAGE, TD. */
        public String category;
        /** DD (deposit), CC (credit card), TD (term deposit) or TL (term loan). */
        public String infoCategory;
        public String type;
        public String systemCode;
        public String productCode;
        public String productDescription;
        public BigDecimal currentBalance = BigDecimal.ZERO.setScale(2);
        public BigDecimal availableBalance = BigDecimal.ZERO.setScale(2);
        /** Credit or loan limit; null for accounts without one. */
        public BigDecimal limit;
        public int order;
        public boolean closed;
        public boolean payIdEligible;
        public long opened;
        /** Customer numbers of the other holders of a joint account (they see it as theirs too). */
        public final java.util.Set<String> jointOwners = new java.util.HashSet<>();

        /** As the app shows and matches it: "BSB number", or the card number alone. */
        public String displayNumber() {
            return bsb == null ? number : bsb + " " + number;
        }

        public boolean isCredit() {
            return "CC".equals(infoCategory) || "TL".equals(infoCategory);
        }

        /** Whether any of the app's identifiers (GUID, AccountKey, shown number) names this account. */
        public boolean matches(String id) {
            if (id == null) return false;
            String plain = id.replace(" ", "").replace("-", "");
            return id.equalsIgnoreCase(guid) || id.equals(key)
                    || plain.equals(displayNumber().replace(" ", "").replace("-", ""));
        }
    }

    public static class Transaction {
        public String key;
        public String accountGuid;
        public long time;
        public String narrative;
        /** Signed: negative for a debit. */
        public BigDecimal amount;
        public BigDecimal runningBalance;
        /** What kind of event, e.g. "Transfer", "Card purchase", "Salary". */
        public String description;
        public boolean pending;
        /** A fast payment's other party: their name and account ("BSB number"), or null. */
        public String otherName, otherAccount;

        public boolean isDebit() {
            return amount.signum() < 0;
        }
    }

    public static class Session {
        public String token;
        public String customer;
        /** SECURE_CODE, PIN or FINGERPRINT. */
        public String authType;
        public String deviceId;
        public String trackingId;
        /** The app asked for limited feature mode in this session (Limited-Feature-Active: 1). */
        public boolean limitedMode;
        public long created;
        public long lastSeen;
    }

    /** A pending verification: the RequestToken of a 405 reply and the code sent to the customer. */
    public static class StepUp {
        public String token;
        public String session;
        public String customer;
        public String code;
        public int failedAttempts;
        public boolean verified;
        public boolean used;
        public long created;
    }

    // ---- time and identifiers ----

    /** Wall-clock time (not the test host's fake clock). */
    public static long now() {
        return Clock.systemUTC().millis();
    }

    public String newGuid() {
        return UUID.randomUUID().toString();
    }

    public String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A random number of the given length, e.g. an SMS code. */
    public String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static BigDecimal money(String amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_EVEN);
    }

    // ---- parts' own state ----

    /** The state object a part keeps for this bank, created on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type, Supplier<T> create) {
        return (T) parts.computeIfAbsent(type, k -> create.get());
    }

    // ---- customers ----

    public synchronized Customer addCustomer(Customer c) {
        customers.put(c.number, c);
        return c;
    }

    public synchronized Customer customer(String number) {
        return number == null ? null : customers.get(number.replace(" ", ""));
    }

    public synchronized Customer customerByGuid(String guid) {
        for (Customer c : customers.values()) if (c.guid.equalsIgnoreCase(guid)) return c;
        return null;
    }

    public synchronized List<Customer> customers() {
        return new ArrayList<>(customers.values());
    }

    // ---- accounts ----

    public synchronized Account addAccount(Account a) {
        if (a.guid == null) a.guid = newGuid();
        if (a.key == null) a.key = newToken().substring(0, 16).toUpperCase(Locale.ROOT);
        if (a.opened == 0) a.opened = now();
        if (a.order == 0) a.order = accounts(customer(a.owner)).size() + 1;
        accounts.put(a.guid, a);
        transactions.put(a.guid, new ArrayList<>());
        return a;
    }

    /** The customer's open accounts in their display order. */
    public synchronized List<Account> accounts(Customer c) {
        List<Account> list = new ArrayList<>();
        if (c == null) return list;
        for (Account a : accounts.values()) {
            if ((c.number.equals(a.owner) || a.jointOwners.contains(c.number)) && !a.closed) list.add(a);
        }
        list.sort(Comparator.comparingInt(a -> a.order));
        return list;
    }

    /** The customer's open account named by GUID, AccountKey or number; null if it isn't theirs. */
    public synchronized Account account(Customer c, String id) {
        for (Account a : accounts(c)) if (a.matches(id)) return a;
        return null;
    }

    /** Any open account of the bank by BSB and number (e.g. a payee's), or null. */
    public synchronized Account accountByBsbAndNumber(String bsb, String number) {
        String b = bsb == null ? "" : bsb.replace("-", "").trim();
        String n = number == null ? "" : number.replace(" ", "").trim();
        for (Account a : accounts.values()) {
            if (!a.closed && a.bsb != null && a.bsb.replace("-", "").equals(b) && a.number.equals(n)) return a;
        }
        return null;
    }

    public synchronized Account accountByGuid(String guid) {
        return guid == null ? null : accounts.get(guid.toLowerCase(Locale.ROOT));
    }

    // ---- transactions ----

    /**
     * Books an amount (negative for a debit) to the account now: moves both balances and records
     * the transaction with its running balance.
     */
    public synchronized Transaction post(Account a, BigDecimal amount, String narrative, String description) {
        return post(a, amount, narrative, description, now());
    }

    /** As post(..), booked at the given time (epoch millis). */
    public synchronized Transaction post(Account a, BigDecimal amount, String narrative, String description, long time) {
        BigDecimal amt = amount.setScale(2, RoundingMode.HALF_EVEN);
        a.currentBalance = a.currentBalance.add(amt);
        a.availableBalance = a.availableBalance.add(amt);
        Transaction t = new Transaction();
        t.key = String.format("T%08d", nextTransaction++);
        t.accountGuid = a.guid;
        t.time = time;
        t.narrative = narrative;
        t.amount = amt;
        t.runningBalance = a.currentBalance;
        t.description = description;
        transactions.get(a.guid).add(t);
        return t;
    }

    /** The account's transactions, newest first. */
    public synchronized List<Transaction> transactions(Account a) {
        List<Transaction> list = new ArrayList<>(transactions.getOrDefault(a.guid, new ArrayList<>()));
        list.sort(Comparator.comparingLong((Transaction t) -> t.time).reversed());
        return list;
    }

    public synchronized Transaction transaction(Account a, String key) {
        for (Transaction t : transactions.getOrDefault(a.guid, new ArrayList<>())) {
            if (t.key.equals(key)) return t;
        }
        return null;
    }

    // ---- sessions ----

    public synchronized Session openSession(Customer c, String authType, String deviceId) {
        Session s = new Session();
        s.token = newToken();
        s.customer = c.number;
        s.authType = authType;
        s.deviceId = deviceId;
        s.trackingId = newGuid();
        s.created = now();
        s.lastSeen = s.created;
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of a token, kept alive by this use; null if unknown or timed out. */
    public synchronized Session session(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        long now = now();
        if (now - s.lastSeen > SESSION_TIMEOUT_MILLIS) {
            sessions.remove(token);
            return null;
        }
        s.lastSeen = now;
        return s;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
        for (Iterator<StepUp> it = stepUps.values().iterator(); it.hasNext(); ) {
            if (it.next().session.equals(token)) it.remove();
        }
    }

    // ---- step-up (verification) ----

    /** Starts a verification for the session; its code is logged for the tester. */
    public synchronized StepUp newStepUp(Session s) {
        StepUp u = new StepUp();
        u.token = newToken();
        u.session = s.token;
        u.customer = s.customer;
        u.created = now();
        stepUps.put(u.token, u);
        sendCode(u);
        return u;
    }

    /** A new code for the verification, "sent" to the customer's mobile: written to the log. */
    public synchronized String sendCode(StepUp u) {
        u.code = newCode(6);
        u.failedAttempts = 0;
        lastCodes.put(u.customer, u.code);
        Customer c = customer(u.customer);
        BankServer.log("SMS to " + (c == null ? "?" : c.mobile) + " (customer " + u.customer
                + "): verification code " + u.code + " for RequestToken " + u.token);
        return u.code;
    }

    /** The last code sent to each customer, as they read it off their phone (for the device host). */
    private final Map<String, String> lastCodes = new HashMap<>();

    public synchronized String lastCode(String customerNumber) {
        return lastCodes.get(customerNumber);
    }

    /** The customer of the session used last: the one logged in on the device. */
    public synchronized String loggedInCustomer() {
        Session last = null;
        for (Session s : sessions.values()) if (last == null || s.lastSeen >= last.lastSeen) last = s;
        return last == null ? null : last.customer;
    }

    public synchronized StepUp stepUp(String token) {
        return token == null ? null : stepUps.get(token);
    }

    /** Checks a code against the verification; three wrong codes end it. */
    public synchronized boolean verify(StepUp u, String code) {
        if (u.used || u.failedAttempts >= MAX_FAILED_ATTEMPTS) return false;
        if (u.code != null && u.code.equals(code)) {
            u.verified = true;
            return true;
        }
        u.failedAttempts++;
        return false;
    }

    /** The customer proved who they are again (e.g. with their PIN): open verifications pass. */
    public synchronized void elevate(Session s) {
        for (StepUp u : stepUps.values()) if (u.session.equals(s.token) && !u.used) u.verified = true;
    }

    /** The latest verification started for the customer (for a tester reading the code). */
    public synchronized StepUp lastStepUp(String customerNumber) {
        StepUp last = null;
        for (StepUp u : stepUps.values()) {
            if (u.customer.equals(customerNumber) && (last == null || u.created >= last.created)) last = u;
        }
        return last;
    }

    // ---- seed ----

    /** A bank with five customers and their accounts and recent transactions. */
    public static BankState seeded() {
        BankState s = new BankState();

        Customer alex = customer("12345678", "Passw0rd1", "1357", "Mr", "Alex", "Citizen",
                "1985-04-12", "alex.citizen@example.com", "0412 345 678",
                new Address("12 Hay Street", null, "Perth", "WA", "6000"));
        alex.guid = "c0a80001-0000-4000-8000-000000000001";
        alex.occupation = "Engineer";
        alex.employmentType = "Full time";
        alex.homePhone = "08 9321 0001";
        alex.rewardsMember = true;
        s.addCustomer(alex);

        Customer sam = customer("23456789", "Secure2go", "2468", "Ms", "Sam", "Taylor",
                "1990-09-30", "sam.taylor@example.com", "0423 456 789",
                new Address("5 Beach Road", "Unit 3", "Scarborough", "WA", "6019"));
        sam.guid = "c0a80001-0000-4000-8000-000000000002";
        sam.occupation = "Teacher";
        sam.employmentType = "Part time";
        sam.postalAddress = new Address("PO Box 77", null, "Scarborough", "WA", "6922");
        s.addCustomer(sam);

        Customer jo = customer("34567890", "Expired12", "8024", "Mx", "Jo", "Nguyen",
                "1978-01-05", "jo.nguyen@example.com", "0434 567 890",
                new Address("40 Murray Street", null, "Perth", "WA", "6000"));
        jo.guid = "c0a80001-0000-4000-8000-000000000003";
        jo.secureCodeExpired = true;
        jo.stepUpLevel = 0;
        s.addCustomer(jo);

        // The bank holds this customer's home address as free text: it needs updating before a card is sent there.
        Customer riley = customer("45678901", "Moving4u", "3690", "Mr", "Riley", "Brown",
                "1995-06-21", "riley.brown@example.com", "0445 678 901",
                new Address("Lot 7 Toodyay Rd via Gidgegannup", null, "Gidgegannup", "WA", "6083"));
        riley.guid = "c0a80001-0000-4000-8000-000000000004";
        riley.residentialAddress.irregular = true;
        s.addCustomer(riley);

        // Holds the first customer's home loan with them; their mobile is in the device's contacts.
        Customer felix = customer("56789012", "Together5", "4826", "Mr", "Felix", "Wren",
                "1987-11-03", "felix.wren@example.com", "0491 570 158",
                new Address("18 Glyde Street", null, "Mosman Park", "WA", "6012"));
        felix.guid = "c0a80001-0000-4000-8000-000000000005";
        s.addCustomer(felix);

        long now = now();
        Account a = s.addAccount(account(alex, "a1000000-0000-4000-8000-000000000001", "036-001", "10012345",
                "Everyday Account", "TRANSACCTS", "DD", "DDA", "DP", "EVD", "Everyday transaction account",
                "2450.75", null, 1));
        a.payIdEligible = true;
        s.seedTransactions(a, now, new Object[][] {
                {20, "Salary ACME PTY LTD", "3200.00", "Salary", "ACME PTY LTD", "083-004 52110098"},
                {18, "Rent 12 Hay St", "-1450.00", "Transfer", "Hay Street Rentals", "066-000 41230012"},
                {12, "Woolworths Perth", "-132.40", "Card purchase"},
                {9, "Transfer to Goal Saver", "-500.00", "Transfer"},
                {6, "Synergy electricity", "-210.85", "BPAY"},
                {3, "Coffee Club", "-14.50", "Card purchase"},
                {1, "Refund Myer", "89.95", "Card refund"}});
        Account b = s.addAccount(account(alex, "a1000000-0000-4000-8000-000000000002", "036-001", "10054321",
                "Goal Saver", "SAVINGPROD", "DD", "SAV", "DP", "GSV", "Goal Saver savings account",
                "15230.10", null, 2));
        b.nickname = "Holiday fund";
        s.seedTransactions(b, now, new Object[][] {
                {40, "Interest", "41.20", "Interest"},
                {9, "Transfer from Everyday Account", "500.00", "Transfer"},
                {0, "Interest", "43.02", "Interest"}});
        Account c = s.addAccount(account(alex, "a1000000-0000-4000-8000-000000000003", null, "4622390012345678",
                "Platinum Credit Card", "CREDITCARD", "CC", "CCA", "CC", "PLT", "Platinum credit card",
                "-1820.40", "8000.00", 3));
        s.seedTransactions(c, now, new Object[][] {
                {15, "Qantas Airways", "-1240.00", "Card purchase"},
                {8, "JB Hi-Fi Perth", "-399.00", "Card purchase"},
                {4, "Payment received thank you", "500.00", "Payment"},
                {2, "Coles Subiaco", "-86.30", "Card purchase"}});
        Account d = s.addAccount(account(alex, "a1000000-0000-4000-8000-000000000004", "036-001", "30098765",
                "Home Loan", "MORTGAGE", "TL", "HLN", "LN", "HLV", "Variable rate home loan",
                "-412500.00", "450000.00", 4));
        d.jointOwners.add(felix.number);
        s.seedTransactions(d, now, new Object[][] {
                {31, "Loan repayment", "2150.00", "Repayment"},
                {30, "Interest charged", "-1702.11", "Interest"},
                {1, "Loan repayment", "2150.00", "Repayment"}});

        Account e = s.addAccount(account(sam, "a2000000-0000-4000-8000-000000000001", "036-002", "20011111",
                "Everyday Account", "TRANSACCTS", "DD", "DDA", "DP", "EVD", "Everyday transaction account",
                "890.20", null, 1));
        e.payIdEligible = true;
        s.seedTransactions(e, now, new Object[][] {
                {14, "Salary Dept of Education", "2100.00", "Salary", "Dept of Education", "034-001 60010077"},
                {11, "Rent Beach Rd", "-980.00", "Transfer", "Beach Rd Realty", "086-006 33456712"},
                {5, "IGA Scarborough", "-64.15", "Card purchase"},
                {2, "Netflix", "-16.99", "Direct debit"}});
        Account f = s.addAccount(account(sam, "a2000000-0000-4000-8000-000000000002", "036-002", "70022222",
                "Term Deposit 12 months", "TD", "TD", "TDA", "TD", "TD12", "12 month term deposit",
                "10000.00", null, 2));
        f.availableBalance = BigDecimal.ZERO.setScale(2);

        s.addAccount(account(jo, "a3000000-0000-4000-8000-000000000001", "036-003", "30033333",
                "Everyday Account", "TRANSACCTS", "DD", "DDA", "DP", "EVD", "Everyday transaction account",
                "312.60", null, 1));

        Account g = s.addAccount(account(riley, "a4000000-0000-4000-8000-000000000001", "036-004", "40044444",
                "Everyday Account", "TRANSACCTS", "DD", "DDA", "DP", "EVD", "Everyday transaction account",
                "1675.30", null, 1));
        s.seedTransactions(g, now, new Object[][] {
                {10, "Salary Hills Nursery", "1980.00", "Salary", "Hills Nursery", "016-002 77004411"},
                {4, "Payment to Platinum Credit Card", "-304.70", "Transfer", "Riley Brown", "4622390045678901"}});
        // paid off: the card owes nothing
        Account h = s.addAccount(account(riley, "a4000000-0000-4000-8000-000000000002", null, "4622390045678901",
                "Platinum Credit Card", "CREDITCARD", "CC", "CCA", "CC", "PLT", "Platinum credit card",
                "0.00", "3000.00", 2));
        s.seedTransactions(h, now, new Object[][] {
                {12, "Bunnings Midland", "-304.70", "Card purchase"},
                {4, "Payment received thank you", "304.70", "Payment"}});

        Account k = s.addAccount(account(felix, "a5000000-0000-4000-8000-000000000001", "036-005", "50055555",
                "Everyday Account", "TRANSACCTS", "DD", "DDA", "DP", "EVD", "Everyday transaction account",
                "2210.40", null, 1));
        s.seedTransactions(k, now, new Object[][] {
                {7, "Salary Swan Valley Wines", "2650.00", "Salary", "Swan Valley Wines", "016-004 88120035"},
                {2, "Coles Subiaco", "-58.20", "Card purchase"}});
        return s;
    }

    private static Customer customer(String number, String secureCode, String pin, String title,
                                     String first, String last, String dob, String email, String mobile,
                                     Address home) {
        Customer c = new Customer();
        c.number = number;
        c.key = "CK" + number;
        c.secureCode = secureCode;
        c.pin = pin;
        c.title = title;
        c.firstName = first;
        c.surname = last;
        c.preferredName = first;
        c.dateOfBirth = dob;
        c.email = email;
        c.mobile = mobile;
        c.residentialAddress = home;
        return c;
    }

    private static Account account(Customer owner, String guid, String bsb, String number, String name,
                                   String category, String infoCategory, String type, String systemCode,
                                   String productCode, String productDescription, String balance,
                                   String limit, int order) {
        Account a = new Account();
        a.guid = guid;
        a.key = "AK" + number.substring(number.length() - 8);
        a.owner = owner.number;
        a.bsb = bsb;
        a.number = number;
        a.name = name;
        a.nickname = name;
        a.category = category;
        a.infoCategory = infoCategory;
        a.type = type;
        a.systemCode = systemCode;
        a.productCode = productCode;
        a.productDescription = productDescription;
        a.currentBalance = money(balance);
        a.limit = limit == null ? null : money(limit);
        a.availableBalance = a.limit == null ? a.currentBalance : a.limit.add(a.currentBalance);
        a.order = order;
        a.opened = now() - 800 * DAY;
        return a;
    }

    /**
     * Books the given {daysAgo, narrative, amount, description} rows, with a fast payment's
     * other party's name and account after them, so that they end at the account's seeded balance.
     */
    private void seedTransactions(Account a, long now, Object[][] rows) {
        BigDecimal current = a.currentBalance, available = a.availableBalance;
        BigDecimal total = BigDecimal.ZERO;
        for (Object[] r : rows) total = total.add(money((String) r[2]));
        a.currentBalance = current.subtract(total);
        a.availableBalance = available.subtract(total);
        for (Object[] r : rows) {
            Transaction t = post(a, money((String) r[2]), (String) r[1], (String) r[3], now - (Integer) r[0] * DAY - 3_600_000L);
            if (r.length > 5) {
                t.otherName = (String) r[4];
                t.otherAccount = (String) r[5];
            }
        }
    }
}
