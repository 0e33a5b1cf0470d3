/*
 * Stand-in for the bank's server (not the bank's code): the Home and account endpoints of the stand-in
 * bank server: transactions and their details, account details (deposit, credit card, term deposit,
 * term loan), renaming and reordering accounts, credit card payment alerts, unread notifications,
 * savings goals, the home-loan onboarding tracker, the limited-feature summary and message and the app search.
 * Everything is answered from BankState and the state kept here, and changed as asked.
 */
package bankserver;

import static bankserver.BankCall.date;
import static bankserver.BankCall.dateTime;
import static bankserver.BankCall.money;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Customer;
import bankserver.BankState.Transaction;

/**
 * Serves the Home and account endpoints from the shared BankState and from per-customer maps of
 * notifications, goals and home-loan applications kept here, plus a fixed search index and
 * merchant list, all filled by seed when the instance is built. register gets the instance through
 * of, which asks the state for its part of this class, adds the card payment alerts to the login
 * summary and balance replies, and routes each path to a handler. Most handlers first find the
 * caller's own account through ownAccount, which throws BadRequest when no id is given and replies
 * 404 when the account is not found. The card statement, loan repayment, next repayment date and
 * onboarding tasks are worked out on each call from the account's transactions and the current
 * time.
 */
public final class HomeHandlers {

    static final int PAGE_SIZE = 25;
    static final long DAY = 24L * 60 * 60 * 1000;
    /** The nickname rule of the app's rename screens. */
    static final Pattern NICKNAME = Pattern.compile("^[a-zA-Z0-9 #&()\\-,./!$?]{1,30}$");
    /** Where the app's deep links point (scheme, host and path prefix); setting bank.deeplink.base. */
    static final String DEEP_LINK_BASE = System.getProperty("bank.deeplink.base", "https://www.brirenix.com.au/app");
    /** Interest rates (% p.a.) by product code. */
    static final Map<String, String> RATES = Map.of("EVD", "0.01", "GSV", "4.50", "PLT", "20.99",
            "HLV", "6.24");

    /** A message to the customer, shown on Home while unread. */
    public static final class Notification {
        public String id, subject, details, category, subCategory, icon;
        public long received;
        public boolean read;

        public JSONObject toJson() {
            return obj("Id", id, "Source", "Inbox", "Subject", subject, "Details", details,
                    "Category", category, "SubCategory", subCategory, "Icon", icon,
                    "DateReceived", dateTime(received), "UpdateStatusWhenRead", true, "Actions", new JSONArray());
        }
    }

    /** A savings goal on an account. */
    public static final class Goal {
        public String id, accountGuid, categoryId, categoryName, status = "OPEN", frequency;
        public long start, target;
        public BigDecimal startingBalance, targetBalance;
        public int percentReachedAtClose;
    }

    /** A home-loan application being set up, with the address of its security. */
    public static final class HomeLoanApplication {
        public String key, number, loanGuid, address;
        public double latitude, longitude;
    }

    /** One thing the app search finds: an action of the app (a deep link) or a help article. */
    static final class SearchEntry {
        final String type, title, link, words;

        SearchEntry(String type, String title, String link, String words) {
            this.type = type;
            this.title = title;
            this.link = link;
            this.words = (title + " " + words).toLowerCase(Locale.ROOT);
        }
    }

    /** What a merchant directory knows of a card merchant, matched by the start of the narrative. */
    static final class Merchant {
        final String name, category, address, phone, url, email;
        final double latitude, longitude;

        Merchant(String name, String category, String address, String phone, String url, String email, double latitude, double longitude) {
            this.name = name;
            this.category = category;
            this.address = address;
            this.phone = phone;
            this.url = url;
            this.email = email;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final BankState state;
    private final Map<String, List<Notification>> notifications = new HashMap<>();
    private final Map<String, List<Goal>> goals = new HashMap<>();
    private final Map<String, List<HomeLoanApplication>> applications = new HashMap<>();
    private final List<SearchEntry> searchIndex = new ArrayList<>();
    private final List<Merchant> merchants = new ArrayList<>();

    private HomeHandlers(BankState state) {
        this.state = state;
        seed();
    }

    /** This bank's HomeHandlers (for another part reading or adding notifications and goals). */
    public static HomeHandlers of(BankServer server) {
        return server.state().part(HomeHandlers.class, () -> new HomeHandlers(server.state()));
    }

    public static void register(BankServer server) {
        HomeHandlers h = of(server);
        LoginHandlers login = LoginHandlers.of(server);
        login.summaryFields.add(h::addSummaryAlerts);
        login.balanceFields.add(h::addAlerts);
        server.get("account/transactionlist", h::transactionList);
        server.get("account/transactiondetail", h::transactionDetail);
        server.get("account/transactiondetailsNpp", h::transactionDetailNpp);
        server.post("account/AccountNickname", h::rename);
        server.post("account/AccountOrder", h::reorder);
        server.get("account/demanddepositinfo", h::demandDepositInfo);
        server.get("account/creditcardaccountinfo", h::creditCardInfo);
        server.get("account/termdepositinfo", h::termDepositInfo);
        server.get("account/TermLoanDetails", h::termLoanDetails);
        server.get("account/LimitedFeatureModeSummary", h::limitedFeatureSummary);
        server.routeOpen("GET", "content/limited-feature-mode-message.json", h::limitedFeatureMessage);
        server.get("customernotification/unreadnotifications", h::unreadNotifications);
        server.get("goals", h::goalList);
        server.put("goals", h::updateGoal);
        server.post("goals/eligibility", h::goalEligibility);
        server.get("homeLoanOnboarding/Applications", h::homeLoanApplications);
        server.get("homeLoanOnboarding/Accounts", h::homeLoanAccounts);
        server.get("homeLoanOnboarding/Tasks", h::homeLoanTasks);
        server.get("search/AppSearch", h::appSearch);
    }

    // ---- transactions ----

    /** GET account/transactionlist?accountKey=&pagingKey=: a page of the account's transactions, newest first. */
    void transactionList(BankCall call) {
        Account a = ownAccount(call, call.query("accountKey"));
        if (a == null) return;
        List<Transaction> all = state.transactions(a);
        int from = 0;
        if (call.query("pagingKey") != null) {
            try {
                from = Integer.parseInt(call.query("pagingKey"));
            } catch (NumberFormatException e) {
                throw new BankCall.BadRequest("The paging key is not valid.");
            }
        }
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (Transaction t : all.subList(Math.min(from, to), to)) rows.put(transactionJson(t));
        boolean more = to < all.size();
        call.ok(obj("Transactions", rows, "PagingData", obj("PagingKey", more ? String.valueOf(to) : null,
                "SortSequence", "D", "RecordsReturned", rows.length(), "MoreData", more)));
    }

    /** A transaction as the app's TransactionDetail reads it. */
    static JSONObject transactionJson(Transaction t) {
        return obj("TranKey", t.key,
                "TranDate", date(t.time),
                "TranTimestamp", dateTime(t.time),
                "TranNarrative", t.narrative,
                "TranAmount", money(t.amount),
                "TranRunningBalance", money(t.runningBalance),
                "TranDrCrInd", t.isDebit() ? "D" : "C",
                "TranEventTypeDescription", t.description,
                "PaymentMethod", paymentMethod(t),
                "HasAdditionalDetail", true);
    }

    /**
     * The payment method code (the app's PaymentType) of a transaction, from what it records:
     * transfers between the customer's own accounts are internal transfers, other transfers and
     * salaries are fast (NPP) payments.
     */
    static String paymentMethod(Transaction t) {
        String d = t.description == null ? "" : t.description;
        String n = t.narrative == null ? "" : t.narrative;
        if (d.equalsIgnoreCase("Transfer") && (n.startsWith("Transfer to ") || n.startsWith("Transfer from "))) return "ITR";
        if (d.equalsIgnoreCase("Transfer") || d.equalsIgnoreCase("Salary")) return "FPA";
        if (d.equalsIgnoreCase("BPAY")) return "BPY";
        if (d.equalsIgnoreCase("Direct debit")) return "BDD";
        return null;
    }

    /** GET account/transactiondetail?accountGuid=&transactionKey=: one transaction with its merchant. */
    void transactionDetail(BankCall call) {
        Account a = ownAccount(call, call.query("accountGuid"));
        if (a == null) return;
        Transaction t = state.transaction(a, call.query("transactionKey"));
        if (t == null) {
            call.fail("404", "Transaction not found", "We couldn't find that transaction.");
            return;
        }
        boolean card = t.description != null && t.description.startsWith("Card");
        JSONObject detail = obj("TranDrCrInd", t.isDebit() ? "D" : "C",
                "TranNarrativeLine1", t.narrative,
                "TranNarrativeLine2", t.description,
                "TranOriginAccountNumber", a.displayNumber(),
                "TranPostedToCardholderName", "CC".equals(a.infoCategory) ? state.customer(a.owner).fullName().toUpperCase(Locale.ROOT) : null,
                "TranPaymentMethod", paymentMethod(t),
                "TranDate", dateTime(t.time),
                "TranProcessDate", t.pending ? null : dateTime(t.time),
                "TranAmount", money(t.amount),
                "TranType", card ? "MERCHANT" : "Interest".equalsIgnoreCase(t.description) ? "INTEREST" : null,
                "TranProcessStatusIndicator", t.pending ? "A" : isToday(t.time) ? "T" : "S");
        JSONObject reply = obj("TransactionDetail", detail);
        Merchant m = card ? merchant(t.narrative) : null;
        if (m != null) {
            put(reply, "MerchantDetail", obj("MerchantName", m.name, "MerchantCategory", m.category,
                    "MerchantAddress", m.address, "MerchantPhone", m.phone, "MerchantUrl", m.url, "MerchantEmail", m.email,
                    "MerchantLatitude", m.latitude, "MerchantLongitude", m.longitude));
        }
        call.ok(reply);
    }

    /** GET account/transactiondetailsNpp?accountGuid=&dateTimeStamp=&isPayerDetails=: a fast payment's details. */
    void transactionDetailNpp(BankCall call) {
        Account a = ownAccount(call, call.query("accountGuid"));
        if (a == null) return;
        String stamp = call.query("dateTimeStamp");
        Transaction t = null;
        for (Transaction x : state.transactions(a)) {
            if ("FPA".equals(paymentMethod(x)) && dateTime(x.time).equals(stamp)) t = x;
        }
        if (t == null) {
            call.fail("404", "Payment not found", "We couldn't find the details of that payment.");
            return;
        }
        String owner = state.customer(a.owner).fullName();
        String bsb = a.bsb == null ? "" : a.bsb.replace("-", "");
        String other = t.otherName != null ? t.otherName : t.narrative;
        // the other party's account: "BSB number", or a card's number alone
        String[] otherAccount = t.otherAccount == null ? new String[] {"", ""}
                : t.otherAccount.contains(" ") ? t.otherAccount.replace("-", "").split(" ", 2) : new String[] {"", t.otherAccount};
        boolean paid = t.isDebit();
        call.ok(obj("Amount", money(t.amount.abs()),
                "AdditionalRemInfo", t.narrative,
                "TransactionDateTime", dateTime(t.time),
                "PayerName", paid ? owner : other,
                "PayeeName", paid ? other : owner,
                "PayerAccountPrefix", paid ? bsb : otherAccount[0],
                "PayerAccountNumber", paid ? a.number : otherAccount[1],
                "PayeeAccountPrefix", paid ? otherAccount[0] : bsb,
                "PayeeAccountNumber", paid ? otherAccount[1] : a.number,
                "TransactionStatus", t.pending ? "Pending" : "Completed",
                "ReceiptNumber", t.key,
                "PaymentService", "Osko",
                "EndToEndId", t.key,
                "IsPayTo", false,
                "IsAccountLinked", true));
    }

    // ---- renaming and ordering ----

    /** POST account/AccountNickname {AccountNumber, NewAccountNickname}: renames the account. */
    void rename(BankCall call) {
        Account a = ownAccount(call, call.field("AccountNumber"));
        if (a == null) return;
        String name = call.field("NewAccountNickname");
        // The app reads this reply's status (PlainResult) from the top level, not from "Result".
        if (name == null || !NICKNAME.matcher(name).matches() || name.trim().isEmpty()) {
            String message = "A nickname has 1 to 30 letters, digits, spaces or the characters # & ( ) - , . / ! $ ?";
            JSONObject reply = BankCall.result(false, "422", "Invalid nickname", message);
            call.json(put(reply, "Result", BankCall.result(false, "422", "Invalid nickname", message)));
            return;
        }
        a.nickname = name;
        BankServer.log("account " + a.displayNumber() + " renamed to " + name);
        call.ok(obj("Success", true));
    }

    /** POST account/AccountOrder {AccountPositions: [{AccountNumber, Position}]}: the order the customer's accounts show in. */
    void reorder(BankCall call) {
        JSONArray positions = call.body().optJSONArray("AccountPositions");
        if (positions == null || positions.length() == 0) throw new BankCall.BadRequest("No account positions given.");
        Map<Account, Integer> order = new HashMap<>();
        for (int i = 0; i < positions.length(); i++) {
            JSONObject p = positions.optJSONObject(i);
            Account a = p == null ? null : state.account(call.customer(), p.optString("AccountNumber", null));
            if (a == null || !p.has("Position")) {
                call.fail("404", "Account not found", "One of the accounts to reorder isn't yours.");
                return;
            }
            order.put(a, p.optInt("Position"));
        }
        // Accounts left out keep their place after the ones given.
        int last = order.size();
        for (Account a : state.accounts(call.customer())) if (!order.containsKey(a)) order.put(a, ++last);
        order.forEach((a, position) -> a.order = position);
        call.ok();
    }

    // ---- account details ----

    /** GET account/demanddepositinfo?accountKey=: a deposit account's terms and interest rates. */
    void demandDepositInfo(BankCall call) {
        Account a = ownAccount(call, call.query("accountKey"));
        if (a == null) return;
        BigDecimal rate = rate(a);
        call.ok(obj("AccountInfo", obj("InterestRate", rate, "Limit", money(a.limit),
                        "AccountOpenDate", date(a.opened), "NumberOfSignaturesRequired", 1,
                        "TermName", a.productDescription),
                "InterestRates", new JSONArray().put(obj("InterestTypeCode", "CR",
                        "Tiers", new JSONArray().put(obj("LowerAmount", money(BigDecimal.ZERO), "InterestRate", rate,
                                "BaseInterestRate", rate, "Margin", money(BigDecimal.ZERO)))))));
    }

    /** GET account/creditcardaccountinfo?accountKey=: the card's statement figures, worked out from its transactions. */
    void creditCardInfo(BankCall call) {
        Account a = ownAccount(call, call.query("accountKey"));
        if (a == null) return;
        if (!"CC".equals(a.infoCategory)) {
            call.fail("400", "Not a credit card", "This account is not a credit card.");
            return;
        }
        Statement s = statement(a);
        Transaction lastPayment = null;
        for (Transaction t : state.transactions(a)) if (!t.isDebit() && lastPayment == null) lastPayment = t;
        call.ok(obj("PaymentDueDate", date(s.due),
                "DateStatementIssued", date(s.issued),
                "LastPaymentDate", lastPayment == null ? null : date(lastPayment.time),
                "LastPaymentAmount", lastPayment == null ? null : money(lastPayment.amount),
                "AccountBalance", money(a.currentBalance.negate()),
                "AvailableCredit", money(a.availableBalance),
                "AccountLimit", money(a.limit),
                "MinimumPaymentRequired", money(s.minimumDue),
                "LastStatementBalance", money(s.closingOwed),
                "ProductDescription", a.productDescription,
                "ProductShortName", a.name,
                "ProductCode", a.productCode,
                "HasRewards", state.customer(a.owner).rewardsMember,
                "HasInstalmentLoans", false));
    }

    /** GET account/termdepositinfo?accountKey=: the deposit's term, rate and maturity, as ProductsHandlers keeps them. */
    void termDepositInfo(BankCall call) {
        Account a = ownAccount(call, call.query("accountKey"));
        if (a == null) return;
        ProductsHandlers products = ProductsHandlers.of(call.server());
        products.mature(a.guid);
        ProductsHandlers.TermDeposit td = products.termDeposit(a.guid);
        if (td == null) {
            call.fail("400", "Not a term deposit", "This account is not a term deposit.");
            return;
        }
        long maturity = ProductsHandlers.millis(td.maturity);
        Account linked = td.linkedGuid == null ? null : state.accountByGuid(td.linkedGuid);
        call.ok(obj("TermInMonths", td.months,
                "TermInDays", java.time.temporal.ChronoUnit.DAYS.between(td.start, td.maturity),
                "InterestRate", td.rate,
                "NextInterestDate", date(maturity),
                "MaturityDate", date(maturity),
                "InterestFrequency", "At maturity",
                "LinkedAccountNumber", linked == null ? null : linked.displayNumber(),
                "SignaturesRequired", 1));
    }

    /** GET account/TermLoanDetails?AccountKey=: the loan's rate, repayment and offset accounts. */
    void termLoanDetails(BankCall call) {
        Account a = ownAccount(call, call.query("AccountKey"));
        if (a == null) return;
        if (!"TL".equals(a.infoCategory)) {
            call.fail("400", "Not a loan", "This account is not a loan.");
            return;
        }
        int term = 360;
        BigDecimal rate = rate(a);
        JSONArray offsets = new JSONArray();
        for (Account o : state.accounts(state.customer(a.owner))) {
            if ("GENOSET".equals(o.productCode)) {
                offsets.put(obj("Bsb", o.bsb, "AccountNumber", o.number, "DisplayName", o.nickname,
                        "AvailableBalance", money(o.availableBalance)));
            }
        }
        call.ok(obj("TermLoanDetail", obj("InterestRate", rate,
                "InterestRateType", "Variable",
                "RepaymentAmount", repayment(a.limit, rate, term),
                "NextRepaymentDate", date(nextRepayment(a)),
                "Limit", money(a.limit),
                "Term", term,
                "NumberOfSignaturesRequired", 1,
                "AccountOpenDate", date(a.opened),
                "TermName", "Month(s)",
                "LinkedAccountNumber", linkedAccountNumber(a),
                "OffsetAccounts", offsets)));
    }

    /** GET account/LimitedFeatureModeSummary: the balances the app shows while the bank runs in limited mode. */
    void limitedFeatureSummary(BankCall call) {
        JSONArray balances = new JSONArray();
        for (Account a : state.accounts(call.customer())) balances.put(LoginHandlers.balanceJson(a));
        call.ok(obj("Balances", balances, "LastUpdated", BankCall.utcMicros(BankState.now())));
    }

    /** GET content/limited-feature-mode-message.json on the web host: the bank's message about limited feature mode. */
    void limitedFeatureMessage(BankCall call) {
        call.ok(obj("Title", state.limitedModeTitle, "Message", state.limitedModeMessage));
    }

    // ---- credit card alerts ----

    /** A card's last statement: issued on the 1st, due 25 days later. */
    static final class Statement {
        long issued, due;
        BigDecimal closingOwed, minimumDue;
    }

    Statement statement(Account a) {
        Statement s = new Statement();
        Calendar c = Calendar.getInstance(BankCall.ZONE);
        c.setTimeInMillis(BankState.now());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        s.issued = c.getTimeInMillis();
        s.due = s.issued + 25 * DAY;
        // The balance at the statement date: today's less what was booked since.
        BigDecimal balance = a.currentBalance, paidSince = BigDecimal.ZERO;
        for (Transaction t : state.transactions(a)) {
            if (t.time < s.issued) break;
            balance = balance.subtract(t.amount);
            if (!t.isDebit()) paidSince = paidSince.add(t.amount);
        }
        s.closingOwed = balance.signum() < 0 ? balance.negate() : BigDecimal.ZERO.setScale(2);
        BigDecimal minimum = s.closingOwed.multiply(new BigDecimal("0.02")).max(new BigDecimal("25.00")).min(s.closingOwed);
        s.minimumDue = minimum.subtract(paidSince).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        return s;
    }

    /** The card's payment alert while its minimum payment is unpaid: Priority HIGH, Type PAYMENT_ALERT. */
    JSONArray alerts(Account a) {
        JSONArray alerts = new JSONArray();
        if ("CC".equals(a.infoCategory)) {
            Statement s = statement(a);
            if (s.minimumDue.signum() > 0) {
                boolean overdue = BankState.now() > s.due;
                alerts.put(obj("Message", (overdue ? "Payment overdue since " : "Payment due on ")
                                + java.time.format.DateTimeFormatter.ofPattern("d MMMM", Locale.ENGLISH)
                                        .withZone(BankCall.ZONE.toZoneId()).format(java.time.Instant.ofEpochMilli(s.due)),
                        "Priority", overdue ? 3 : 2, "Type", 0, "AnalyticsId", overdue ? "cc_payment_overdue" : "cc_payment_due"));
            }
        }
        return alerts;
    }

    void addAlerts(Account a, JSONObject json) {
        put(json, "AccountAlerts", alerts(a));
    }

    void addSummaryAlerts(Customer c, JSONObject summary) {
        JSONArray accounts = summary.optJSONArray("Accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject json = accounts.optJSONObject(i);
            Account a = state.account(c, json.optString("AccountKey"));
            if (a != null) addAlerts(a, json);
        }
    }

    // ---- notifications ----

    /** The customer's notifications (the list other parts read, mark read or add to). */
    public List<Notification> notifications(Customer c) {
        return notifications.computeIfAbsent(c.number, k -> new ArrayList<>());
    }

    /** GET customernotification/unreadnotifications: the unread ones, newest first. */
    void unreadNotifications(BankCall call) {
        JSONArray unread = new JSONArray();
        List<Notification> list = new ArrayList<>(notifications(call.customer()));
        list.sort((x, y) -> Long.compare(y.received, x.received));
        for (Notification n : list) if (!n.read) unread.put(n.toJson());
        call.ok(obj("UnreadNotificationList", unread));
    }

    // ---- goals ----

    public List<Goal> goals(Customer c) {
        return goals.computeIfAbsent(c.number, k -> new ArrayList<>());
    }

    /** GET goals?accountGuid=..: the open goals of the given accounts of the customer (a removed goal is closed). */
    void goalList(BankCall call) {
        List<String> asked = new ArrayList<>();
        String query = java.net.URI.create(call.rawPath()).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.regionMatches(true, 0, "accountGuid=", 0, 12)) {
                asked.add(java.net.URLDecoder.decode(pair.substring(12), java.nio.charset.StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
            }
        }
        JSONArray list = new JSONArray();
        for (Goal g : goals(call.customer())) {
            if ("OPEN".equals(g.status) && asked.contains(g.accountGuid.toLowerCase(Locale.ROOT))
                    && state.account(call.customer(), g.accountGuid) != null) {
                list.put(goalJson(g));
            }
        }
        call.ok(obj("Goals", list));
    }

    static JSONObject goalJson(Goal g) {
        return obj("Id", g.id, "AccountGuid", g.accountGuid,
                "GoalCategory", obj("Id", g.categoryId, "Name", g.categoryName),
                "GoalStatus", g.status, "StartDate", date(g.start), "TargetDate", date(g.target),
                "TargetDepositFrequency", g.frequency, "StartingBalance", money(g.startingBalance),
                "TargetBalance", money(g.targetBalance), "PercentReachedAtClose", g.percentReachedAtClose);
    }

    /** PUT goals {GoalId, ...}: changes a goal (its target, dates, status). */
    void updateGoal(BankCall call) {
        Goal goal = null;
        for (Goal g : goals(call.customer())) if (g.id.equals(call.field("GoalId"))) goal = g;
        if (goal == null) {
            call.fail("404", "Goal not found", "We couldn't find that goal.");
            return;
        }
        JSONObject b = call.body();
        BigDecimal target = b.has("TargetBalance") ? new BigDecimal(b.optString("TargetBalance")) : goal.targetBalance;
        if (target.signum() <= 0) {
            call.fail("422", "Invalid goal", "The goal amount must be more than $0.");
            return;
        }
        goal.targetBalance = target;
        if (b.has("GoalStatus")) goal.status = b.optString("GoalStatus");
        if (b.has("TargetDepositFrequency")) goal.frequency = b.optString("TargetDepositFrequency");
        if (b.has("TargetDate")) goal.target = parseDate(b.optString("TargetDate"), goal.target);
        if (b.has("PercentReachedAtClose")) goal.percentReachedAtClose = b.optInt("PercentReachedAtClose");
        if (b.has("GoalCategoryId")) goal.categoryId = b.optString("GoalCategoryId");
        call.ok();
    }

    /** POST goals/eligibility {Accounts: [GUID]}: which of the accounts can take a new goal (open savings accounts without one). */
    void goalEligibility(BankCall call) {
        JSONArray asked = call.body().optJSONArray("Accounts");
        JSONArray answer = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            Account a = state.account(call.customer(), asked.optString(i));
            if (a == null) continue;
            boolean hasGoal = false;
            for (Goal g : goals(call.customer())) hasGoal |= g.accountGuid.equalsIgnoreCase(a.guid) && "OPEN".equals(g.status);
            answer.put(obj("AccountGuid", a.guid, "Eligible", "SAVINGPROD".equals(a.category) && !hasGoal));
        }
        call.ok(obj("Accounts", answer));
    }

    // ---- home-loan onboarding tracker ----

    public List<HomeLoanApplication> applications(Customer c) {
        return applications.computeIfAbsent(c.number, k -> new ArrayList<>());
    }

    /** GET homeLoanOnboarding/Applications: the customer's home-loan applications still being set up. */
    void homeLoanApplications(BankCall call) {
        JSONArray list = new JSONArray();
        for (HomeLoanApplication app : applications(call.customer())) {
            Account loan = state.account(call.customer(), app.loanGuid);
            if (loan == null || "Done".equals(onboardingStatus(call.customer(), loan))) continue;
            list.put(obj("ApplicationKey", app.key, "ApplicationNumber", app.number,
                    "Securities", new JSONArray().put(obj("Address", app.address,
                            "Latitude", app.latitude, "Longitude", app.longitude))));
        }
        call.ok(obj("Applications", list));
    }

    /** GET homeLoanOnboarding/Accounts?applicationKey=: the loan accounts of an application and their set-up. */
    void homeLoanAccounts(BankCall call) {
        HomeLoanApplication app = null;
        for (HomeLoanApplication x : applications(call.customer())) if (x.key.equals(call.query("applicationKey"))) app = x;
        if (app == null) {
            call.fail("404", "Application not found", "We couldn't find that home loan application.");
            return;
        }
        Customer c = call.customer();
        JSONArray list = new JSONArray();
        Account loan = state.account(c, app.loanGuid);
        if (loan != null) {
            JSONArray tasks = tasks(c, loan);
            int minutes = 0;
            for (int i = 0; i < tasks.length(); i++) {
                if (!"Done".equals(tasks.optJSONObject(i).optString("TaskStatus"))) minutes += tasks.optJSONObject(i).optInt("MinsToComplete");
            }
            String status = onboardingStatus(c, loan);
            list.put(obj("AccountGuid", loan.guid, "DisplayName", loan.nickname, "AccountNumber", loan.number,
                    "AccountBsb", loan.bsb, "InterestRate", rate(loan).doubleValue(),
                    "LoanAmount", loan.limit.doubleValue(), "AccountOnboardingStatus", status,
                    "AccountOnboardingStatusDescription", "Done".equals(status) ? "All set up"
                            : "SetUpNow".equals(status) ? "Ready to set up" : "In progress",
                    "MinsToComplete", minutes,
                    "OnboardingTaskHeading", "Set up your home loan",
                    "OnboardingTaskSubheading", "A few things to finish for " + app.address,
                    "OnboardingTaskList", tasks));
        }
        call.ok(obj("AccountListHeading", "Your home loan accounts",
                "AccountListSubheading", "Application " + app.number, "AccountList", list));
    }

    /** GET homeLoanOnboarding/Tasks?accountGuid=: the set-up tasks of a home loan account. */
    void homeLoanTasks(BankCall call) {
        Account loan = ownAccount(call, call.query("accountGuid"));
        if (loan == null) return;
        call.ok(obj("OnboardingTaskHeading", "Set up your home loan",
                "OnboardingTaskSubheading", loan.nickname + " " + loan.displayNumber(),
                "OnboardingTasks", tasks(call.customer(), loan)));
    }

    /**
     * The loan's set-up tasks, each done or not from the accounts: an offset account opened, and
     * a repayment made in the last month.
     */
    JSONArray tasks(Customer c, Account loan) {
        boolean hasOffset = false;
        for (Account a : state.accounts(c)) hasOffset |= "GENOSET".equals(a.productCode);
        boolean repaid = false;
        for (Transaction t : state.transactions(loan)) repaid |= !t.isDebit() && BankState.now() - t.time < 31 * DAY;
        return new JSONArray()
                .put(obj("TaskType", "OffsetOpening", "Title", "Open an offset account",
                        "Description", "Save interest by offsetting your savings against your loan.",
                        "TaskStatus", hasOffset ? "Done" : "NotStarted",
                        "TaskStatusDescription", hasOffset ? "Done" : "Not started", "IsTaskSkipped", false,
                        "MinsToComplete", 5, "Action", hasOffset ? null : DEEP_LINK_BASE + "/homeloan-offset-setup",
                        "Analytics", "home_loan_onboarding_offset"))
                .put(obj("TaskType", "MinRepayment", "Title", "Set up your repayments",
                        "Description", "Make sure your minimum repayment is paid each month.",
                        "TaskStatus", repaid ? "Done" : "NotStarted",
                        "TaskStatusDescription", repaid ? "Done" : "Not started", "IsTaskSkipped", false,
                        "MinsToComplete", 3, "Action", repaid ? null : DEEP_LINK_BASE + "/homeloan-mmr-setup?accountGuid=" + loan.guid,
                        "Analytics", "home_loan_onboarding_repayment"));
    }

    String onboardingStatus(Customer c, Account loan) {
        JSONArray tasks = tasks(c, loan);
        int done = 0;
        for (int i = 0; i < tasks.length(); i++) if ("Done".equals(tasks.optJSONObject(i).optString("TaskStatus"))) done++;
        return done == tasks.length() ? "Done" : done == 0 ? "SetUpNow" : "InProgress";
    }

    // ---- app search ----

    /**
     * GET search/AppSearch?term=: the app's actions and help articles whose words hold every word
     * of the term, grouped by kind (actions first).
     */
    void appSearch(BankCall call) {
        String term = call.query("term");
        if (term == null || term.trim().length() < 2) throw new BankCall.BadRequest("The search term is too short.");
        String[] words = term.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray actions = new JSONArray(), faqs = new JSONArray();
        for (SearchEntry e : searchIndex) {
            boolean all = true;
            for (String w : words) all &= e.words.contains(w);
            if (!all) continue;
            if ("APP_ACTION".equals(e.type)) actions.put(obj("Type", e.type, "Title", e.title, "DeepLink", e.link));
            else faqs.put(obj("Type", e.type, "Title", e.title, "Url", e.link));
        }
        JSONArray groups = new JSONArray();
        if (actions.length() > 0) groups.put(actions);
        if (faqs.length() > 0) groups.put(faqs);
        call.ok(obj("Results", groups));
    }

    // ---- helpers ----

    /** The customer's account named by the id, or null after replying that it isn't found. */
    private Account ownAccount(BankCall call, String id) {
        if (id == null || id.isEmpty()) throw new BankCall.BadRequest("No account given.");
        Account a = state.account(call.customer(), id);
        if (a == null) call.fail("404", "Account not found", "We couldn't find that account.");
        return a;
    }

    static BigDecimal rate(Account a) {
        return new BigDecimal(RATES.getOrDefault(a.productCode, "0.00"));
    }

    /** The monthly repayment of a loan of the amount over the term at the yearly rate. */
    static BigDecimal repayment(BigDecimal amount, BigDecimal yearlyRate, int months) {
        BigDecimal r = yearlyRate.divide(new BigDecimal("1200"), MathContext.DECIMAL64);
        BigDecimal growth = BigDecimal.ONE.add(r).pow(months, MathContext.DECIMAL64);
        return amount.multiply(r).multiply(growth).divide(growth.subtract(BigDecimal.ONE), MathContext.DECIMAL64)
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** A month after the loan's last repayment, or a month from now if it has none. */
    long nextRepayment(Account loan) {
        for (Transaction t : state.transactions(loan)) if (!t.isDebit()) return addMonths(t.time, 1);
        return addMonths(BankState.now(), 1);
    }

    /** The customer's first transaction account, where interest and repayments go. */
    String linkedAccountNumber(Account a) {
        for (Account o : state.accounts(state.customer(a.owner))) {
            if ("TRANSACCTS".equals(o.category)) return o.displayNumber();
        }
        return null;
    }

    Merchant merchant(String narrative) {
        for (Merchant m : merchants) {
            if (narrative != null && narrative.toLowerCase(Locale.ROOT).startsWith(m.name.toLowerCase(Locale.ROOT))) return m;
        }
        return null;
    }

    static long addMonths(long millis, int months) {
        Calendar c = Calendar.getInstance(BankCall.ZONE);
        c.setTimeInMillis(millis);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    static boolean isToday(long millis) {
        return date(millis).equals(date(BankState.now()));
    }

    static long parseDate(String text, long otherwise) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setTimeZone(BankCall.ZONE);
            return f.parse(text.length() > 10 ? text.substring(0, 10) : text).getTime();
        } catch (java.text.ParseException e) {
            return otherwise;
        }
    }

    // ---- seed ----

    private void seed() {
        long now = BankState.now();
        Customer alex = state.customer("12345678");
        if (alex != null) {
            notification(alex, "n-1001", "Your statement is ready", "Your Platinum Credit Card statement is ready to view.",
                    "Statements", "eStatement", now - 2 * DAY);
            notification(alex, "n-1002", "Set up your PayID", "Get paid faster with a PayID linked to your Everyday Account.",
                    "Payments", "PayID", now - 6 * DAY);

            Goal g = new Goal();
            g.id = "2001"; // a number: the app reads the id of a create's answer (GoalId) as one
            g.accountGuid = "a1000000-0000-4000-8000-000000000002";
            g.categoryId = "3";
            g.categoryName = "Holiday";
            g.frequency = "Fortnightly";
            g.start = now - 60 * DAY;
            g.target = now + 200 * DAY;
            g.startingBalance = BankState.money("12000.00");
            g.targetBalance = BankState.money("20000.00");
            goals(alex).add(g);

            HomeLoanApplication app = new HomeLoanApplication();
            app.key = "HLA-7f3c21";
            app.number = "HL204171";
            app.loanGuid = "a1000000-0000-4000-8000-000000000004";
            app.address = "12 Hay Street, Perth WA 6000";
            app.latitude = -31.9523;
            app.longitude = 115.8613;
            applications(alex).add(app);
        }
        Customer sam = state.customer("23456789");
        if (sam != null) {
            notification(sam, "n-1003", "Your term deposit", "Your 12 month term deposit is earning interest.",
                    "Accounts", "TermDeposit", now - 3 * DAY);
        }

        merchants.add(new Merchant("Woolworths", "Supermarkets", "Shop 1, 600 Hay Street, Perth WA 6000", "08 5550 0101",
                "https://www.woolworths.com.au", "woolworths@example.com", -31.9535, 115.8605));
        merchants.add(new Merchant("Coffee Club", "Cafes and restaurants", "140 William Street, Perth WA 6000", "08 5550 0102",
                null, "coffeeclub@example.com", -31.9540, 115.8580));
        merchants.add(new Merchant("Myer", "Department stores", "200 Murray Street, Perth WA 6000", "08 5550 0103",
                "https://www.myer.com.au", "myer@example.com", -31.9522, 115.8593));
        merchants.add(new Merchant("Qantas Airways", "Airlines", "Perth Airport WA 6105", "1300 975 710",
                "https://www.qantas.com", "qantas@example.com", -31.9385, 115.9672));
        merchants.add(new Merchant("JB Hi-Fi", "Electronics", "Shop 3, 600 Hay Street, Perth WA 6000", "08 5550 0104",
                "https://www.jbhifi.com.au", "jbhifi@example.com", -31.9536, 115.8601));
        merchants.add(new Merchant("Coles", "Supermarkets", "394 Hay Street, Subiaco WA 6008", "08 5550 0105",
                "https://www.coles.com.au", "coles@example.com", -31.9475, 115.8267));
        merchants.add(new Merchant("IGA", "Supermarkets", "173 West Coast Highway, Scarborough WA 6019", "08 5550 0106",
                null, "iga@example.com", -31.8945, 115.7576));

        // the app's actions: each a link that the app opens in-app
        String[][] actions = {
                {"Make a payment", "/payments", "pay transfer money send"},
                {"View your accounts", "/accounts", "balance balances account"},
                {"Manage your cards", "/cards", "card lock unlock credit debit"},
                {"Contact us", "/contact-us", "help call phone support"},
                {"Message us", "/message-us", "chat help support"},
                {"Your PayIDs", "/payid", "payid pay id osko mobile email"},
                {"Statements", "/statements", "statement estatement pdf"},
                {"Statement settings", "/statement-settings", "statement paper estatement"},
                {"Scheduled payments", "/scheduled-payments", "future payment recurring"},
                {"Payment history", "/manage-history", "history payments past"},
                {"Savings goals", "/goals", "goal save saving savings"},
                {"Notifications", "/notifications", "alerts messages inbox"},
                {"Notification settings", "/notification-settings", "alerts push settings"},
                {"Login settings", "/login-settings", "pin fingerprint login security"},
                {"My details", "/my-details", "address phone email profile details"},
                {"Open a new account", "/new-account", "open account new savings"},
                {"Tax information", "/tax-information", "tax tfn"},
                {"Data sharing", "/data-sharing", "open banking data consent"}};
        for (String[] a : actions) searchIndex.add(new SearchEntry("APP_ACTION", a[0], DEEP_LINK_BASE + a[1], a[2]));
        String help = "https://www.brirenix.com.au/help/";
        String[][] faqs = {
                {"How do I reset my secure code?", "reset-secure-code", "password login forgot"},
                {"How long do payments take?", "payment-times", "payment transfer pay osko"},
                {"What is a PayID?", "what-is-payid", "payid osko pay"},
                {"How do I report a lost or stolen card?", "lost-stolen-card", "card lost stolen lock"},
                {"How do I dispute a transaction?", "dispute-transaction", "transaction dispute card chargeback"},
                {"How is interest calculated on my savings?", "savings-interest", "interest savings account rate"}};
        for (String[] f : faqs) searchIndex.add(new SearchEntry("APP_FAQ", f[0], help + f[1], f[2]));
    }

    private void notification(Customer c, String id, String subject, String details, String category,
                              String subCategory, long received) {
        Notification n = new Notification();
        n.id = id;
        n.subject = subject;
        n.details = details;
        n.category = category;
        n.subCategory = subCategory;
        n.received = received;
        notifications(c).add(n);
    }
}
