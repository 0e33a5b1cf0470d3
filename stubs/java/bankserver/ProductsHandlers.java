/*
 * Stand-in for the bank's server (not the bank's code): the product endpoints of the
 * stand-in bank server. It keeps each term deposit's term, rate and end-of-term instruction, the
 * credit cards' balance transfers and instalment plans, the home-loan applications, enquiries and
 * rate choices, and answers the product screens from that state and the accounts': term deposits
 * (details, rates, end-of-term instructions, reinvested or withdrawn at the end of the term), the
 * credit limit (eligibility from the card account, a new limit within the allowed range), offers
 * (computed from the customer's cards and loans), balance transfers and instalment plans booked to
 * the card, repayments from principal, rate and term (and the principal for a repayment), currency
 * rates, the product list (XML), home-loan applications, enquiries and rate changes, new savings goals and their
 * categories (kept with HomeHandlers' goals), e-statement registration and the transaction
 * summary.
 */
package bankserver;

import static bankserver.BankCall.arr;
import static bankserver.BankCall.date;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Customer;
import bankserver.BankState.Transaction;

public final class ProductsHandlers {

    /** The bank's codes for refusals the product screens show. */
    static final String NOT_ELIGIBLE = "PR0100", LIMIT_OUT_OF_RANGE = "PR0101", LIMIT_CHANGED = "PR0102",
            AMOUNT_OUT_OF_RANGE = "PR0103", CARD_INVALID = "PR0104", OFFER_NOT_FOUND = "PR0105",
            TD_AMOUNT = "TD0101", TD_ACTION = "TD0102", TD_TERM = "TD0103", GOAL_INVALID = "GL0101";

    /** The term-deposit product whose end of term the app manages, and its minimum balance. */
    static final String TD_PRODUCT = "TDINTRO";
    static final BigDecimal TD_MIN_BALANCE = new BigDecimal("1000.00");

    /** The frequencies interest can be paid at, in the app's order, and the rate each takes off. */
    static final String[] FREQUENCIES = {"Maturity", "Yearly", "HalfYearly", "Quarterly", "Monthly"};
    static final String[] FREQUENCY_TEXTS = {"At maturity", "Yearly", "Every 6 months", "Quarterly", "Monthly"};
    static final BigDecimal[] FREQUENCY_LOADING = {new BigDecimal("0.00"), new BigDecimal("0.00"),
            new BigDecimal("0.05"), new BigDecimal("0.10"), new BigDecimal("0.15")};

    /** Term (months) -> the yearly rate (percent) paid at maturity, for deposits of $5,000 or more. */
    static final Map<Integer, BigDecimal> TD_RATES = new LinkedHashMap<>();
    /** The terms featured on the first rates screen. */
    static final List<Integer> TD_FEATURED = List.of(6, 12);

    static {
        TD_RATES.put(1, new BigDecimal("3.00"));
        TD_RATES.put(3, new BigDecimal("3.60"));
        TD_RATES.put(6, new BigDecimal("4.10"));
        TD_RATES.put(9, new BigDecimal("4.00"));
        TD_RATES.put(12, new BigDecimal("4.30"));
        TD_RATES.put(24, new BigDecimal("4.00"));
    }

    /** One term deposit's current term and what happens at its end. */
    public static final class TermDeposit {
        public String accountGuid, linkedGuid;
        public int months;
        public BigDecimal rate;
        public LocalDate start, maturity;
        /** DecideLater (reinvest), WithdrawPartial or WithdrawFull. */
        public String instruction = "DecideLater";
        /** Whole dollars to pay out at maturity (WithdrawPartial). */
        public BigDecimal withdrawal;
        /** Interest paid to the linked account instead of reinvested. */
        public boolean transferInterest;
        /** The next term's length when the customer chose one, and how its interest is paid. */
        public Integer nextMonths;
        public String nextFrequency, nextInterestType;
    }

    /** An instalment plan or balance transfer booked to a credit card. */
    public static final class Plan {
        public String id, accountGuid, promoCode, nickname, offerType, fromCard;
        public BigDecimal principal, rate, monthly, fee;
        public int months;
        public long start;
        public String tranIdentifier;
    }

    /** A home-loan call-back application or enquiry. */
    public static final class HomeLoanRequest {
        public String reference, customer, kind;
        public JSONObject details;
        public long time;
    }

    private final BankState state;
    private final BankServer server;
    private final Map<String, TermDeposit> termDeposits = new HashMap<>();
    private final Map<String, List<Plan>> plans = new HashMap<>();
    /** Offers taken (account GUID + promo code): a one-off offer is gone once used. */
    private final List<String> offersTaken = new ArrayList<>();
    private final List<HomeLoanRequest> homeLoanRequests = new ArrayList<>();
    /** Loan account GUID -> the rate and product the customer chose on repricing. */
    private final Map<String, BigDecimal> loanRates = new HashMap<>();
    private final Map<String, String> loanProducts = new HashMap<>();
    /** Currency code -> name and Australian-dollar rate. */
    private final Map<String, String[]> currencies = new LinkedHashMap<>();
    /** The product list of More, Products: product type -> {name, page on the bank's site}. */
    private final Map<String, String[]> productList = new LinkedHashMap<>();
    private long ratesReceived;
    private int nextReference = 1;

    private ProductsHandlers(BankServer server) {
        this.server = server;
        this.state = server.state();
        seed();
    }

    public static ProductsHandlers of(BankServer server) {
        return server.state().part(ProductsHandlers.class, () -> new ProductsHandlers(server));
    }

    public static void register(BankServer server) {
        ProductsHandlers h = of(server);
        // term deposits
        server.get("TermDeposit/TermDetails", h::termDetails);
        server.get("TermDeposit/EndOfTerm", h::endOfTermDetails);
        server.post("TermDeposit/EndOfTerm", h::endOfTerm);
        server.get("TermDeposit/TermDepositRates", h::termDepositRates);
        server.post("TermDeposit/ReinvestmentInstructions", h::reinvestmentInstructions);
        // credit limit
        server.get("account/creditlimiteligibility", h::creditLimitEligibility);
        server.post("account/CreditLimitUpdate", h::creditLimitUpdate);
        // offers, balance transfers and instalments
        server.get("offers/List", h::offers);
        server.get("offers/details", h::offerDetails);
        server.post("offers/calculate/monthlyrepaymentforprincipal", h::monthlyRepaymentForPrincipal);
        server.post("offers/calculate/principalformonthlyrepayment", h::principalForMonthlyRepayment);
        server.post("offers/submit/instalmentbalanceplan", h::submitBalancePlan);
        server.post("offers/Legacy/BalanceTransfer/Validate", h::validateBalanceTransfer);
        server.post("offers/Legacy/BalanceTransfer/Submit", h::submitBalanceTransfer);
        server.get("offers/Legacy/InstalmentLoan", h::instalmentPurchases);
        server.post("offers/Legacy/InstalmentLoan", h::submitInstalmentLoan);
        server.get("offers/Legacy/InstalmentLoan/progress", h::instalmentProgress);
        // currency
        server.get("account/ExchangeRates", h::exchangeRates);
        // the product list (R.string.url_product_list_xml*), a document of the bank's site: no session needed
        server.routeOpen("GET", "content/productlist.xml", h::productListXml);
        // home loans
        server.get("contactus/HomeLoanApplication/InitialFormData", h::homeLoanFormData);
        server.post("contactus/HomeLoanApplication/ApplyHomeLoan", h::applyHomeLoan);
        server.get("contactus/HomeLoanEnquiry/EnquiryTypes", h::enquiryTypes);
        server.post("contactus/HomeLoanEnquiry", h::homeLoanEnquiry);
        server.get("LoanManagement/PricingOptions/EntryEligibility", h::repriceEligibility);
        server.get("LoanManagement/PricingOptions/AllOptions", h::allPricingOptions);
        server.get("LoanManagement/PricingOptions/FixedOptions", h::fixedOptions);
        server.get("LoanManagement/PricingOptions/VariableOptions", h::variableOptions);
        server.post("LoanManagement/AcceptPricing/AcceptFixed", h::acceptFixed);
        server.post("LoanManagement/AcceptPricing/AcceptVariable", h::acceptVariable);
        // goals
        server.post("goals", h::createGoal);
        server.get("goals/categories", h::goalCategories);
        // statements
        server.post("accountstatements/EStatementAccountAdd", h::addEStatements);
        server.get("accountstatements/transactionsummary/timeperiods", h::summaryPeriods);
        server.get("accountstatements/transactionsummary", h::transactionSummary);
    }

    private void seed() {
        // The term deposit of the second seed customer: 12 months at the featured rate, ending in 20 days.
        for (Customer c : state.customers()) {
            for (Account a : state.accounts(c)) {
                if (!"TD".equals(a.infoCategory)) continue;
                TermDeposit td = new TermDeposit();
                td.accountGuid = a.guid;
                td.months = 12;
                td.rate = TD_RATES.get(12);
                td.maturity = today().plusDays(20);
                td.start = td.maturity.minusMonths(td.months);
                td.linkedGuid = transactionAccount(c) == null ? null : transactionAccount(c).guid;
                termDeposits.put(a.guid, td);
            }
        }
        currency("USD", "US Dollar", "0.6612");
        currency("EUR", "Euro", "0.6075");
        currency("GBP", "British Pound", "0.5198");
        currency("NZD", "New Zealand Dollar", "1.0871");
        currency("JPY", "Japanese Yen", "98.4500");
        currency("SGD", "Singapore Dollar", "0.8874");
        ratesReceived = BankState.now();
        productList.put("homeloans", new String[] {"Home loans", "home-loans"});
        productList.put("everydayaccounts", new String[] {"Everyday accounts", "bank-accounts"});
        productList.put("savingsandtd", new String[] {"Savings and term deposits", "savings-accounts"});
        productList.put("creditcards", new String[] {"Credit cards", "credit-cards"});
        productList.put("personalloans", new String[] {"Personal loans", "personal-loans"});
        productList.put("businessaccounts", new String[] {"Business accounts", "business/bank-accounts"});
    }

    private void currency(String code, String name, String rate) {
        currencies.put(code, new String[] {name, rate});
    }

    // ---- helpers ----

    static LocalDate today() {
        return Instant.ofEpochMilli(BankState.now()).atZone(BankCall.ZONE.toZoneId()).toLocalDate();
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(BankCall.ZONE.toZoneId()).toInstant().toEpochMilli();
    }

    static BigDecimal cents(BigDecimal dollars) {
        return dollars.movePointRight(2).setScale(0, RoundingMode.HALF_UP);
    }

    static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal decimal(JSONObject body, String name) {
        Object v = body.opt(name);
        if (v == null || v == JSONObject.NULL || v.toString().trim().isEmpty()) return null;
        try {
            return new BigDecimal(v.toString().trim().replace(",", "").replace("$", ""));
        } catch (NumberFormatException e) {
            throw new BankCall.BadRequest(name + " is not a number.");
        }
    }

    /** The customer's account named by the id, or null after replying that it isn't found. */
    private Account ownAccount(BankCall call, String id) {
        if (id == null || id.isEmpty()) throw new BankCall.BadRequest("No account given.");
        Account a = state.account(call.customer(), id);
        if (a == null) call.fail("404", "Account not found", "We couldn't find that account.");
        return a;
    }

    private Account transactionAccount(Customer c) {
        for (Account a : state.accounts(c)) if ("TRANSACCTS".equals(a.category)) return a;
        return null;
    }

    /** What the card owes (a positive amount). */
    static BigDecimal owing(Account card) {
        return card.currentBalance.signum() < 0 ? card.currentBalance.negate() : BigDecimal.ZERO.setScale(2);
    }

    /** Moves money between two accounts of the bank now, as a transfer. */
    private void transfer(Account from, Account to, BigDecimal amount, String narrative) {
        Transaction out = state.post(from, amount.negate(), narrative, "Transfer");
        Transaction in = state.post(to, amount, narrative, "Transfer");
        out.otherName = in.otherName = state.customer(from.owner).fullName();
        out.otherAccount = to.displayNumber();
        in.otherAccount = from.displayNumber();
    }

    // ---- term deposits ----

    /** The term deposit of the account after any end of term now past, or null after replying. */
    private TermDeposit termDeposit(BankCall call, String guid) {
        Account a = ownAccount(call, guid);
        if (a == null) return null;
        TermDeposit td = termDeposits.get(a.guid);
        if (td == null) {
            call.fail(NOT_ELIGIBLE, "Not a term deposit", "This account is not a term deposit.");
            return null;
        }
        mature(a, td);
        if (a.closed) {
            call.fail("404", "Account closed", "This term deposit has been closed.");
            return null;
        }
        return td;
    }

    /** The yearly rate for a term, deposit amount and interest frequency; null for a term not offered. */
    static BigDecimal tdRate(int months, BigDecimal amount, int frequency) {
        BigDecimal base = TD_RATES.get(months);
        if (base == null) return null;
        if (amount.compareTo(new BigDecimal("5000")) < 0) base = base.subtract(new BigDecimal("0.25"));
        return base.subtract(FREQUENCY_LOADING[frequency]);
    }

    static BigDecimal interest(BigDecimal principal, BigDecimal rate, int months) {
        return money(principal.multiply(rate).multiply(BigDecimal.valueOf(months))
                .divide(new BigDecimal("1200"), MathContext.DECIMAL64));
    }

    /**
     * Applies every end of term that is past: interest is paid, then the instruction carried out
     * (the balance reinvested, some of it or all of it paid to the linked account) and the next
     * term started at the rate of that day.
     */
    void mature(Account a, TermDeposit td) {
        while (!a.closed && !today().isBefore(td.maturity)) {
            BigDecimal interest = interest(a.currentBalance, td.rate, td.months);
            state.post(a, interest, "Interest", "Interest", millis(td.maturity));
            Account linked = td.linkedGuid == null ? null : state.accountByGuid(td.linkedGuid);
            if ("WithdrawFull".equals(td.instruction) && linked != null) {
                transfer(a, linked, a.currentBalance, "Term deposit closed");
                a.closed = true;
                termDeposits.remove(a.guid);
                BankServer.log("term deposit " + a.number + " paid out to " + linked.number + " and closed");
                return;
            }
            if ("WithdrawPartial".equals(td.instruction) && linked != null && td.withdrawal != null) {
                transfer(a, linked, td.withdrawal.min(a.currentBalance), "Term deposit withdrawal");
            } else if (td.transferInterest && linked != null) {
                transfer(a, linked, interest, "Term deposit interest");
            }
            td.start = td.maturity;
            if (td.nextMonths != null) td.months = td.nextMonths;
            td.maturity = td.start.plusMonths(td.months);
            int frequency = Math.max(0, java.util.Arrays.asList(FREQUENCIES).indexOf(
                    td.nextFrequency == null ? "Maturity" : td.nextFrequency));
            td.rate = tdRate(td.months, a.currentBalance, frequency);
            td.instruction = "DecideLater";
            td.withdrawal = null;
            td.nextMonths = null;
            td.nextFrequency = null;
            a.availableBalance = BigDecimal.ZERO.setScale(2);
            BankServer.log("term deposit " + a.number + " reinvested: " + a.currentBalance + " for "
                    + td.months + " months at " + td.rate + "%");
        }
    }

    /** GET TermDeposit/TermDetails?AccountGuid=: the current term, balance, estimates and linked account. */
    void termDetails(BankCall call) {
        TermDeposit td = termDeposit(call, call.query("AccountGuid"));
        if (td == null) return;
        Account a = state.accountByGuid(td.accountGuid);
        Account linked = td.linkedGuid == null ? null : state.accountByGuid(td.linkedGuid);
        BigDecimal estimated = interest(a.currentBalance, td.rate, td.months);
        long days = ChronoUnit.DAYS.between(td.start, td.maturity);
        long elapsed = ChronoUnit.DAYS.between(td.start, today());
        BigDecimal accrued = money(estimated.multiply(BigDecimal.valueOf(elapsed))
                .divide(BigDecimal.valueOf(Math.max(1, days)), MathContext.DECIMAL64));
        call.ok(obj("TermPeriod", obj("TermPeriodMonths", td.months, "TermPeriodDays", days),
                "LinkedAccount", linked == null ? null : obj("Nickname", linked.nickname, "Number", linked.displayNumber()),
                "ProductType", TD_PRODUCT,
                "CurrentBalance", cents(a.currentBalance),
                "InterestAccrued", cents(accrued),
                "ProductMinLimit", cents(TD_MIN_BALANCE),
                "MaturityDate", td.maturity.toString(),
                "TermEffectiveDate", td.start.toString(),
                "InGrace", false,
                "TransferInterest", td.transferInterest,
                "IsNewAccount", false,
                "EstimatedInterest", cents(estimated),
                "EstimatedMaturityValue", cents(a.currentBalance.add(estimated))));
    }

    /** GET TermDeposit/EndOfTerm?AccountGuid=: the instruction now on file. */
    void endOfTermDetails(BankCall call) {
        TermDeposit td = termDeposit(call, call.query("AccountGuid"));
        if (td == null) return;
        call.ok(obj("EndOfTermAction", td.instruction));
    }

    /**
     * GET TermDeposit/TermDepositRates?ProductKey&DepositAmount(cents)&EffectiveDate: each term's
     * rate at each interest frequency, and the interest the amount would earn.
     */
    void termDepositRates(BankCall call) {
        if (!TD_PRODUCT.equalsIgnoreCase(call.query("ProductKey"))) {
            call.fail(NOT_ELIGIBLE, "No rates", "There are no rates for this product.");
            return;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.query("DepositAmount")).movePointLeft(2);
        } catch (RuntimeException e) {
            throw new BankCall.BadRequest("DepositAmount is not a number.");
        }
        JSONArray terms = new JSONArray();
        for (int months : TD_RATES.keySet()) {
            JSONArray frequencies = new JSONArray();
            // Terms under a year pay at maturity; a year or more can pay along the way.
            int count = months < 12 ? 1 : FREQUENCIES.length;
            for (int f = 0; f < count; f++) {
                BigDecimal rate = tdRate(months, amount, f);
                frequencies.put(obj("FrequencyType", FREQUENCIES[f], "FrequencyText", FREQUENCY_TEXTS[f],
                        "InterestRate", rate, "PotentialInterestEarned", cents(interest(amount, rate, months)),
                        "IsFeatured", f == 0 && TD_FEATURED.contains(months)));
            }
            terms.put(obj("TermStartMonth", months, "TermEndMonth", months, "Frequencies", frequencies));
        }
        call.ok(obj("Rates", terms));
    }

    /** POST TermDeposit/EndOfTerm {accountGuid, endOfTermAction, withdrawalAmount, transferInterest}. */
    void endOfTerm(BankCall call) {
        TermDeposit td = termDeposit(call, call.field("accountGuid"));
        if (td == null) return;
        Account a = state.accountByGuid(td.accountGuid);
        String action = call.field("endOfTermAction");
        if (!"DecideLater".equals(action) && !"WithdrawPartial".equals(action) && !"WithdrawFull".equals(action)) {
            call.fail(TD_ACTION, "Choose an option", "Choose what happens at the end of your term.");
            return;
        }
        BigDecimal withdrawal = decimal(call.body(), "withdrawalAmount");
        if ("WithdrawPartial".equals(action)) {
            BigDecimal available = a.currentBalance.subtract(TD_MIN_BALANCE);
            if (withdrawal == null || withdrawal.signum() <= 0 || withdrawal.compareTo(available) > 0) {
                call.fail(TD_AMOUNT, "Check the amount", "You can withdraw up to "
                        + money(available.max(BigDecimal.ZERO)) + ", leaving at least " + TD_MIN_BALANCE + " invested.");
                return;
            }
        }
        if (td.linkedGuid == null && !"DecideLater".equals(action)) {
            call.fail(TD_ACTION, "No linked account", "A linked account is needed to pay out your funds.");
            return;
        }
        td.instruction = action;
        td.withdrawal = "WithdrawPartial".equals(action) ? money(withdrawal) : null;
        td.transferInterest = call.body().optBoolean("transferInterest", false);
        BankServer.log("term deposit " + a.number + " end of term: " + action
                + (td.withdrawal == null ? "" : " " + td.withdrawal));
        call.ok();
    }

    /** POST TermDeposit/ReinvestmentInstructions {accountGuid, interestFreqDesc, interestTypeDesc, maturityDate}. */
    void reinvestmentInstructions(BankCall call) {
        TermDeposit td = termDeposit(call, call.field("accountGuid"));
        if (td == null) return;
        LocalDate next;
        try {
            next = LocalDate.parse(String.valueOf(call.field("maturityDate")));
        } catch (DateTimeParseException e) {
            call.fail(TD_TERM, "Choose a term", "Choose how long to reinvest for.");
            return;
        }
        long months = ChronoUnit.MONTHS.between(td.maturity, next);
        if (!TD_RATES.containsKey((int) months) || !td.maturity.plusMonths(months).equals(next)) {
            call.fail(TD_TERM, "Term not offered", "That term isn't offered. Choose another term.");
            return;
        }
        td.nextMonths = (int) months;
        String frequency = call.field("interestFreqDesc");
        td.nextFrequency = "Maturity";
        for (String f : FREQUENCIES) if (f.equalsIgnoreCase(frequency)) td.nextFrequency = f;
        td.nextInterestType = call.field("interestTypeDesc");
        call.ok();
    }

    /** The term deposit of an account (for a tester), or null. */
    public TermDeposit termDeposit(String accountGuid) {
        return termDeposits.get(accountGuid);
    }

    /** Runs the account's ends of term that are past (for a tester who moved the maturity date). */
    public void mature(String accountGuid) {
        TermDeposit td = termDeposits.get(accountGuid);
        if (td != null) mature(state.accountByGuid(accountGuid), td);
    }

    // ---- credit limit ----

    static BigDecimal minLimit(Account card) {
        // At least $1,000 and never below what the card owes, in steps of $500.
        BigDecimal steps = owing(card).divide(new BigDecimal("500"), 0, RoundingMode.CEILING);
        return new BigDecimal("500").multiply(steps).max(new BigDecimal("1000"));
    }

    static BigDecimal maxLimit(Account card) {
        return card.limit.multiply(new BigDecimal("2")).min(new BigDecimal("30000")).max(card.limit)
                .setScale(0, RoundingMode.DOWN);
    }

    /** GET account/creditlimiteligibility?customerKey&accountKey: the range the card's limit may take. */
    void creditLimitEligibility(BankCall call) {
        Account a = ownAccount(call, call.query("accountKey"));
        if (a == null) return;
        if (!"CC".equals(a.infoCategory) || a.limit == null) {
            call.fail(NOT_ELIGIBLE, "Not a credit card", "Only a credit card's limit can be changed.");
            return;
        }
        BigDecimal min = minLimit(a), max = maxLimit(a);
        call.ok(obj("MinLimit", min, "MaxLimit", max, "ShadowLimit", max,
                "CurrentLimit", a.limit.setScale(0, RoundingMode.DOWN),
                "CurrentBalance", money(owing(a)), "MinRepaymentRate", new BigDecimal("0.03"),
                "IsLimitIncreaseAllowed", max.compareTo(a.limit) > 0,
                "IsLimitDecreaseAllowed", min.compareTo(a.limit) < 0,
                "WarningMessage", ""));
    }

    /** POST account/CreditLimitUpdate {accountGuid, accountKey, customerGuid, newLimit, oldLimit}. */
    void creditLimitUpdate(BankCall call) {
        Account a = ownAccount(call, call.field("accountGuid"));
        if (a == null) return;
        if (!"CC".equals(a.infoCategory) || a.limit == null) {
            call.fail(NOT_ELIGIBLE, "Not a credit card", "Only a credit card's limit can be changed.");
            return;
        }
        BigDecimal newLimit = decimal(call.body(), "newLimit"), oldLimit = decimal(call.body(), "oldLimit");
        if (newLimit == null) throw new BankCall.BadRequest("No new limit given.");
        if (oldLimit != null && oldLimit.compareTo(a.limit) != 0) {
            call.fail(LIMIT_CHANGED, "Limit changed", "Your limit has changed since you started. Please start again.");
            return;
        }
        BigDecimal min = minLimit(a), max = maxLimit(a);
        if (newLimit.compareTo(min) < 0 || newLimit.compareTo(max) > 0) {
            call.fail(LIMIT_OUT_OF_RANGE, "Limit not available",
                    "Choose a limit between $" + min.toPlainString() + " and $" + max.toPlainString() + ".");
            return;
        }
        a.limit = money(newLimit);
        a.availableBalance = a.limit.add(a.currentBalance);
        BankServer.log("credit limit of " + a.number + " is now " + a.limit);
        call.ok();
    }

    // ---- offers ----

    /** An offer as the app reads it (accounts.Offer). */
    private JSONObject offer(Account a, int type, String promo, String name, String description, BigDecimal rate,
                             int months, BigDecimal fee, BigDecimal min, BigDecimal max) {
        return obj("PromoCode", promo, "Type", type, "OfferName", name, "OfferDescription", description,
                "PromoRate", rate, "TermInMonths", months, "Fee", fee, "FeeCap", new BigDecimal("100.00"),
                "MinimumAmount", min, "MaximumAmount", max, "IsEligible", max.compareTo(min) >= 0,
                "Date", date(BankState.now()), "Expiration", date(BankState.now() + 60L * 86_400_000L),
                "OfferEndDate", date(BankState.now() + 60L * 86_400_000L), "EventType", "",
                "PricingKey", promo, "CampaignType", "");
    }

    private boolean taken(Account a, String promo) {
        return offersTaken.contains(a.guid + "/" + promo);
    }

    /** The offers of one account, worked out from it: what is available on the card, what the loan can be repriced to. */
    List<JSONObject> offers(Account a) {
        List<JSONObject> list = new ArrayList<>();
        if ("CC".equals(a.infoCategory) && a.limit != null) {
            BigDecimal available = a.availableBalance.max(BigDecimal.ZERO).setScale(0, RoundingMode.DOWN);
            if (!taken(a, "BT0")) {
                list.add(offer(a, 0, "BT0", "0% p.a. balance transfer", "Move a balance from another card",
                        BigDecimal.ZERO.setScale(2), 12, new BigDecimal("1.00"), new BigDecimal("500"),
                        available.multiply(new BigDecimal("0.8")).setScale(0, RoundingMode.DOWN)));
            }
            BigDecimal purchases = money(owing(a));
            list.add(offer(a, 1, "ILP", "Instalment plan on a purchase", "Pay off a purchase in instalments",
                    new BigDecimal("9.99"), 12, new BigDecimal("1.00"), new BigDecimal("100"), purchases));
            list.add(offer(a, 2, "EIB", "Easy instalment on your balance", "Pay off your balance in instalments",
                    new BigDecimal("7.99"), 24, BigDecimal.ZERO.setScale(2), new BigDecimal("500"), purchases));
            list.add(offer(a, 4, "EIAO", "Easy instalment, always on", "Turn a purchase into a plan any time",
                    new BigDecimal("12.99"), 6, BigDecimal.ZERO.setScale(2), new BigDecimal("100"), purchases));
        }
        if ("TL".equals(a.infoCategory) && !loanProducts.containsKey(a.guid)) {
            list.add(offer(a, 5, "HLFIX", "Fix your home loan rate", "Lock in a fixed rate",
                    fixedRates().get(2), 24, BigDecimal.ZERO.setScale(2), BigDecimal.ZERO, BigDecimal.ZERO));
        }
        return list;
    }

    /** GET offers/List?markAsViewed=: the customer's offers by account. */
    void offers(BankCall call) {
        JSONArray accounts = new JSONArray();
        for (Account a : state.accounts(call.customer())) {
            List<JSONObject> offers = offers(a);
            if (offers.isEmpty()) continue;
            accounts.put(obj("AccountGuid", a.guid, "AccountName", a.nickname, "AccountNumber", a.displayNumber(),
                    "Offers", arr(offers)));
        }
        call.ok(obj("AccountOffers", accounts));
    }

    /** The account's offer with the promo code, or null after replying. */
    private JSONObject offer(BankCall call, Account a, String promo) {
        for (JSONObject o : offers(a)) if (o.optString("PromoCode").equalsIgnoreCase(promo)) return o;
        call.fail(OFFER_NOT_FOUND, "Offer not available", "This offer is no longer available on this account.");
        return null;
    }

    /** GET offers/details?accountGuid&promoCode: the card's purchase balance and the offer's interest-free months. */
    void offerDetails(BankCall call) {
        Account a = ownAccount(call, call.query("accountGuid"));
        if (a == null) return;
        if (offer(call, a, call.query("promoCode")) == null) return;
        call.ok(obj("PurchaseBalance", money(owing(a)), "InterestFreeMonths", 0, "StatementDueDays", 25));
    }

    /** The monthly repayment of a principal over the months at the yearly rate, the first months free of interest. */
    static BigDecimal repayment(BigDecimal principal, BigDecimal yearlyRate, int months, int interestFreeMonths) {
        if (months <= 0) throw new BankCall.BadRequest("TermInMonths must be more than 0.");
        int charged = Math.max(0, months - interestFreeMonths);
        BigDecimal r = yearlyRate.divide(new BigDecimal("1200"), MathContext.DECIMAL64);
        if (r.signum() == 0 || charged == 0) return principal.divide(BigDecimal.valueOf(months), 2, RoundingMode.UP);
        // Interest-free months repay principal evenly with the others; interest runs on the rest.
        BigDecimal growth = BigDecimal.ONE.add(r).pow(charged, MathContext.DECIMAL64);
        BigDecimal amortised = principal.multiply(r).multiply(growth)
                .divide(growth.subtract(BigDecimal.ONE), MathContext.DECIMAL64);
        BigDecimal total = amortised.multiply(BigDecimal.valueOf(charged))
                .add(principal.multiply(BigDecimal.valueOf(interestFreeMonths)).divide(BigDecimal.valueOf(months), MathContext.DECIMAL64));
        return total.divide(BigDecimal.valueOf(months), 2, RoundingMode.UP);
    }

    /** The principal that a monthly repayment pays off (the inverse of repayment). */
    static BigDecimal principal(BigDecimal monthly, BigDecimal yearlyRate, int months, int interestFreeMonths) {
        BigDecimal low = BigDecimal.ZERO, high = monthly.multiply(BigDecimal.valueOf(months));
        for (int i = 0; i < 60; i++) {
            BigDecimal mid = low.add(high).divide(new BigDecimal("2"), MathContext.DECIMAL64);
            if (repayment(mid, yearlyRate, months, interestFreeMonths).compareTo(monthly) > 0) high = mid;
            else low = mid;
        }
        return low.setScale(2, RoundingMode.DOWN);
    }

    private BigDecimal purchaseBalance(Customer c) {
        for (Account a : state.accounts(c)) if ("CC".equals(a.infoCategory)) return owing(a);
        return BigDecimal.ZERO.setScale(2);
    }

    private void calculation(BankCall call, BigDecimal principal, BigDecimal rate, int months, int free, BigDecimal min) {
        BigDecimal monthly = repayment(principal, rate, months, free);
        BigDecimal total = monthly.multiply(BigDecimal.valueOf(months));
        call.ok(obj("MonthlyRepayment", monthly,
                "MinMonthlyRepayment", min == null ? null : repayment(min, rate, months, free),
                "PrincipalReduction", money(principal),
                "EstimatedTotalRepayment", money(total),
                "InterestPayable", money(total.subtract(principal).max(BigDecimal.ZERO)),
                "RemainingPurchaseBalance", money(purchaseBalance(call.customer()).subtract(principal).max(BigDecimal.ZERO))));
    }

    /** POST offers/calculate/monthlyrepaymentforprincipal {MinLoanAmount, Rate, TermInMonths, InterestFreeMonths, StatementDueDays, Principal}. */
    void monthlyRepaymentForPrincipal(BankCall call) {
        JSONObject b = call.body();
        BigDecimal principal = decimal(b, "Principal"), rate = decimal(b, "Rate");
        if (principal == null || rate == null) throw new BankCall.BadRequest("Principal and Rate are needed.");
        calculation(call, principal, rate, b.optInt("TermInMonths"), b.optInt("InterestFreeMonths"), decimal(b, "MinLoanAmount"));
    }

    /** POST offers/calculate/principalformonthlyrepayment {MonthlyRepayment, Rate, TermInMonths, ...}. */
    void principalForMonthlyRepayment(BankCall call) {
        JSONObject b = call.body();
        BigDecimal monthly = decimal(b, "MonthlyRepayment"), rate = decimal(b, "Rate");
        if (monthly == null || rate == null) throw new BankCall.BadRequest("MonthlyRepayment and Rate are needed.");
        int months = b.optInt("TermInMonths"), free = b.optInt("InterestFreeMonths");
        if (months <= 0) throw new BankCall.BadRequest("TermInMonths must be more than 0.");
        calculation(call, principal(monthly, rate, months, free), rate, months, free, decimal(b, "MinLoanAmount"));
    }

    private Plan addPlan(Account a, String promo, String offerType, String nickname, BigDecimal principal,
                         BigDecimal rate, int months, BigDecimal fee) {
        Plan p = new Plan();
        p.id = String.format(Locale.ROOT, "P%06d", nextReference++);
        p.accountGuid = a.guid;
        p.promoCode = promo;
        p.offerType = offerType;
        p.nickname = nickname;
        p.principal = money(principal);
        p.rate = rate;
        p.months = months;
        p.fee = money(fee);
        p.monthly = repayment(principal, rate, months, 0);
        p.start = BankState.now();
        plans.computeIfAbsent(a.guid, k -> new ArrayList<>()).add(p);
        return p;
    }

    /** POST offers/submit/instalmentbalanceplan {AccountGuid, PromoCode, NickName, Principal, MonthlyRepayment}. */
    void submitBalancePlan(BankCall call) {
        Account a = ownAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        JSONObject o = offer(call, a, call.field("PromoCode"));
        if (o == null) return;
        BigDecimal principal = decimal(call.body(), "Principal");
        if (principal == null || principal.compareTo(new BigDecimal(o.optString("MinimumAmount"))) < 0
                || principal.compareTo(new BigDecimal(o.optString("MaximumAmount"))) > 0) {
            call.fail(AMOUNT_OUT_OF_RANGE, "Check the amount", "Choose an amount between $"
                    + o.optString("MinimumAmount") + " and $" + o.optString("MaximumAmount") + ".");
            return;
        }
        addPlan(a, o.optString("PromoCode"), String.valueOf(o.optInt("Type")), call.field("NickName"), principal,
                new BigDecimal(o.optString("PromoRate")), o.optInt("TermInMonths"), BigDecimal.ZERO);
        call.ok();
    }

    /** The fee of a balance transfer: the offer's percentage of the amount, capped. */
    static BigDecimal transferFee(JSONObject offer, BigDecimal amount) {
        return money(amount.multiply(new BigDecimal(offer.optString("Fee"))).divide(new BigDecimal("100"), MathContext.DECIMAL64)
                .min(new BigDecimal(offer.optString("FeeCap"))));
    }

    /** Checks a balance transfer; null after replying with what is wrong. */
    private JSONObject checkTransfer(BankCall call, Account a) {
        JSONObject o = offer(call, a, call.field("PromoCode"));
        if (o == null) return null;
        String card = call.field("CreditCardNumber") == null ? "" : call.field("CreditCardNumber").replaceAll("[ -]", "");
        if (!card.matches("\\d{15,16}") || card.equals(a.number)) {
            call.fail(CARD_INVALID, "Check the card number", "Enter the number of the card you're transferring from.");
            return null;
        }
        BigDecimal amount = decimal(call.body(), "TransactionAmount");
        BigDecimal min = new BigDecimal(o.optString("MinimumAmount")), max = new BigDecimal(o.optString("MaximumAmount"));
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            call.fail(AMOUNT_OUT_OF_RANGE, "Check the amount", "You can transfer between $" + min.toPlainString()
                    + " and $" + max.toPlainString() + ".");
            return null;
        }
        return o;
    }

    /** POST offers/Legacy/BalanceTransfer/Validate {PromoCode, AccountGuid, CreditCardNumber, TransactionAmount}: the fee. */
    void validateBalanceTransfer(BankCall call) {
        Account a = ownAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        JSONObject o = checkTransfer(call, a);
        if (o == null) return;
        call.ok(obj("FeeAmount", transferFee(o, decimal(call.body(), "TransactionAmount")), "Result", transferResult()));
    }

    /** A transfer's successful Result: the app reads IsSoftError from it (FeeResponse, TransactionResponse). */
    private static JSONObject transferResult() {
        return put(BankCall.result(true, null, null, null), "IsSoftError", false);
    }

    /** POST offers/Legacy/BalanceTransfer/Submit: books the transfer and its fee to the card. */
    void submitBalanceTransfer(BankCall call) {
        Account a = ownAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        JSONObject o = checkTransfer(call, a);
        if (o == null) return;
        BigDecimal amount = money(decimal(call.body(), "TransactionAmount"));
        BigDecimal fee = transferFee(o, amount);
        String card = call.field("CreditCardNumber").replaceAll("[ -]", "");
        state.post(a, amount.negate(), "Balance transfer from card ending " + card.substring(card.length() - 4), "Balance transfer");
        if (fee.signum() > 0) state.post(a, fee.negate(), "Balance transfer fee", "Fee");
        Plan p = addPlan(a, o.optString("PromoCode"), "0", "Balance transfer", amount,
                new BigDecimal(o.optString("PromoRate")), o.optInt("TermInMonths"), fee);
        p.fromCard = card;
        offersTaken.add(a.guid + "/" + o.optString("PromoCode"));
        call.ok(obj("TransactionDate", date(BankState.now()), "Result", transferResult()));
    }

    /** The card purchases a plan can be set up on: debits not yet in a plan. */
    private List<Transaction> purchases(Account a) {
        List<Transaction> list = new ArrayList<>();
        List<String> inPlan = new ArrayList<>();
        for (Plan p : plans.getOrDefault(a.guid, new ArrayList<>())) if (p.tranIdentifier != null) inPlan.add(p.tranIdentifier);
        for (Transaction t : state.transactions(a)) {
            if (t.isDebit() && "Card purchase".equals(t.description) && !inPlan.contains(t.key)) list.add(t);
        }
        return list;
    }

    /** GET offers/Legacy/InstalmentLoan?accountguid&accountkey&promocode[&page]: the purchases a plan can take. */
    void instalmentPurchases(BankCall call) {
        Account a = ownAccount(call, call.query("accountguid"));
        if (a == null) return;
        JSONObject o = offer(call, a, call.query("promocode"));
        if (o == null) return;
        BigDecimal rate = new BigDecimal(o.optString("PromoRate")), standard = HomeHandlers.rate(a);
        int months = o.optInt("TermInMonths");
        JSONArray list = new JSONArray();
        for (Transaction t : purchases(a)) {
            BigDecimal amount = t.amount.negate();
            BigDecimal monthly = repayment(amount, rate, months, 0);
            BigDecimal total = monthly.multiply(BigDecimal.valueOf(months));
            BigDecimal atStandard = repayment(amount, standard, months, 0).multiply(BigDecimal.valueOf(months));
            list.put(obj("TranIdentifier", t.key, "TranDate", date(t.time), "TranAmount", amount,
                    "TranNarrative", t.narrative, "FeeAmount", BigDecimal.ZERO.setScale(2),
                    "InstalmentRepaymentAmount", monthly, "TotalRepaymentAmount", money(total),
                    "EstimatedInterestSaving", money(atStandard.subtract(total).max(BigDecimal.ZERO))));
        }
        call.ok(obj("StandardPurchaseInterestRate", standard, "Purchases", list,
                "PagingData", obj("MoreData", false, "RecordsReturned", list.length())));
    }

    /** POST offers/Legacy/InstalmentLoan {AccountGuid, TranIdentifier, PromoCode, NickName, TranAmount, PromoRate, TermInMonths, ...}. */
    void submitInstalmentLoan(BankCall call) {
        Account a = ownAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        JSONObject o = offer(call, a, call.field("PromoCode"));
        if (o == null) return;
        Transaction t = state.transaction(a, call.field("TranIdentifier"));
        if (t == null || !purchases(a).contains(t)) {
            call.fail(AMOUNT_OUT_OF_RANGE, "Purchase not available", "This purchase can't be put on a plan.");
            return;
        }
        Plan p = addPlan(a, o.optString("PromoCode"), String.valueOf(o.optInt("Type")), call.field("NickName"),
                t.amount.negate(), new BigDecimal(o.optString("PromoRate")), o.optInt("TermInMonths"), BigDecimal.ZERO);
        p.tranIdentifier = t.key;
        call.ok(obj("NextRepaymentDate", date(HomeHandlers.addMonths(p.start, 1)), "ReceiptNumber", p.id));
    }

    /** GET offers/Legacy/InstalmentLoan/progress?accountGuid=: the card's plans and how far each has come. */
    void instalmentProgress(BankCall call) {
        Account a = ownAccount(call, call.query("accountGuid"));
        if (a == null) return;
        JSONArray loans = new JSONArray();
        long now = BankState.now();
        for (Plan p : plans.getOrDefault(a.guid, new ArrayList<>())) {
            int paid = 0;
            while (paid < p.months && HomeHandlers.addMonths(p.start, paid + 1) <= now) paid++;
            BigDecimal total = p.monthly.multiply(BigDecimal.valueOf(p.months));
            BigDecimal owing = total.subtract(p.monthly.multiply(BigDecimal.valueOf(paid))).max(BigDecimal.ZERO);
            loans.put(obj("PromoCode", p.promoCode, "PromoRate", p.rate, "TermInMonths", p.months,
                    "MonthlyPayment", p.monthly, "PurchaseAmount", p.principal, "TotalRepaymentAmount", money(total),
                    "BalanceOwing", money(owing), "StartDate", date(p.start),
                    "EndDate", date(HomeHandlers.addMonths(p.start, p.months)),
                    "NextInstalmentDue", paid < p.months ? date(HomeHandlers.addMonths(p.start, paid + 1)) : null,
                    "NickName", p.nickname, "InstalmentsRemaining", p.months - paid,
                    "IsPaidInFull", paid >= p.months, "OfferType", p.offerType));
        }
        call.ok(obj("Loans", loans));
    }

    /** The plans on a card (for a tester). */
    public List<Plan> plans(String accountGuid) {
        return plans.getOrDefault(accountGuid, new ArrayList<>());
    }

    // ---- currency ----

    /** GET account/ExchangeRates: what one Australian dollar buys in each currency. */
    void exchangeRates(BankCall call) {
        JSONArray list = new JSONArray();
        currencies.forEach((code, v) -> list.put(obj("Code", code, "Name", v[0], "Rate", new BigDecimal(v[1]))));
        call.ok(obj("Currencies", list, "LastReceived", BankCall.dateTime(ratesReceived)));
    }

    /** Sets a currency's rate (for a tester), as a new rate feed would. */
    public void setRate(String code, String name, String rate) {
        currency(code, name, rate);
        ratesReceived = BankState.now();
    }

    // ---- the product list ----

    /** GET content/productlist.xml: the products as XML elements that JalroTixProductsXmlResponse reads. */
    void productListXml(BankCall call) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<products>\n");
        productList.forEach((type, p) -> xml.append("  <product><name>").append(p[0]).append("</name><url>")
                .append("https://www.brirenix.com.au/").append(p[1]).append("</url><producttype>").append(type)
                .append("</producttype><analyticstitle>").append(type).append("</analyticstitle></product>\n"));
        call.bytes(200, "application/xml; charset=utf-8", xml.append("</products>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- home loans ----

    static final String[][] EMPLOYMENT = {{"1", "Full time"}, {"2", "Part time"}, {"3", "Self employed"},
            {"4", "Casual"}, {"5", "Not employed"}};
    static final String[][] TIMING = {{"1", "In the next 3 months"}, {"2", "In 3 to 6 months"},
            {"3", "In more than 6 months"}, {"4", "I've found a property"}};
    static final String[][] ENQUIRY_TYPES = {{"1", "Buying my first home"}, {"2", "Buying my next home"},
            {"3", "Refinancing my home loan"}, {"4", "Investing in property"}};

    private static JSONArray options(String[][] rows, String text) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < rows.length; i++) a.put(obj("Id", Integer.parseInt(rows[i][0]), text, rows[i][1], "DisplayOrder", i + 1));
        return a;
    }

    /** GET contactus/HomeLoanApplication/InitialFormData: the form's choices and the customer's details. */
    void homeLoanFormData(BankCall call) {
        Customer c = call.customer();
        BankState.Address home = c.residentialAddress;
        call.ok(obj("HomeBuyingTimingOptions", options(TIMING, "Description"),
                "EmploymentStatusOptions", options(EMPLOYMENT, "Description"),
                "CustomerInformation", obj("Name", c.fullName(), "FirstName", c.firstName, "LastName", c.surname,
                        "ContactNumber", c.mobile, "ContactEmail", c.email,
                        "State", home == null ? null : home.state, "Postcode", home == null ? null : home.postcode),
                "BrirenixLenderNumber", "1300 975 711", "BrirenixCallCentreNumber", "1300 975 707",
                "FooterNotes", "A lender will call you within 2 business days."));
    }

    private String reference() {
        return String.format(Locale.ROOT, "HL%06d", nextReference++);
    }

    /** POST contactus/HomeLoanApplication/ApplyHomeLoan: the call-back application. */
    void applyHomeLoan(BankCall call) {
        JSONObject b = call.body();
        BigDecimal borrow = decimal(b, "AmountToBorrow"), value = decimal(b, "PropertyValue");
        if (borrow == null || borrow.signum() <= 0 || (value != null && borrow.compareTo(value) > 0)) {
            call.fail(AMOUNT_OUT_OF_RANGE, "Check the amount", "The amount to borrow must be more than $0 and no more than the property's value.");
            return;
        }
        JSONArray applicants = b.optJSONArray("ApplicantList");
        if (applicants == null || applicants.length() == 0) {
            call.fail(NOT_ELIGIBLE, "Add an applicant", "Tell us who is applying.");
            return;
        }
        HomeLoanRequest r = new HomeLoanRequest();
        r.reference = reference();
        r.customer = call.customer().number;
        r.kind = "Application";
        r.details = b;
        r.time = BankState.now();
        homeLoanRequests.add(r);
        BankServer.log("home loan application " + r.reference + " from customer " + r.customer + " for " + borrow);
        call.ok(obj("ReferenceNumber", r.reference));
    }

    /** GET contactus/HomeLoanEnquiry/EnquiryTypes. */
    void enquiryTypes(BankCall call) {
        call.ok(obj("EnquiryTypes", options(ENQUIRY_TYPES, "EnquiryDescription")));
    }

    /** POST contactus/HomeLoanEnquiry {enquiryTypeId}. */
    void homeLoanEnquiry(BankCall call) {
        String type = call.field("enquiryTypeId");
        boolean known = false;
        for (String[] t : ENQUIRY_TYPES) known |= t[0].equals(type);
        if (!known) {
            call.fail(NOT_ELIGIBLE, "Choose an enquiry", "Choose what your enquiry is about.");
            return;
        }
        HomeLoanRequest r = new HomeLoanRequest();
        r.reference = reference();
        r.customer = call.customer().number;
        r.kind = "Enquiry";
        r.details = call.body();
        r.time = BankState.now();
        homeLoanRequests.add(r);
        call.ok(obj("ReferenceNumber", r.reference));
    }

    /** The applications and enquiries received (for a tester). */
    public List<HomeLoanRequest> homeLoanRequests() {
        return homeLoanRequests;
    }

    /** The loan's current yearly rate. */
    BigDecimal loanRate(Account loan) {
        return loanRates.getOrDefault(loan.guid, HomeHandlers.rate(loan));
    }

    /** The fixed rates on offer for 1 to 5 years. */
    static List<BigDecimal> fixedRates() {
        return List.of(new BigDecimal("6.19"), new BigDecimal("5.99"), new BigDecimal("5.89"),
                new BigDecimal("5.95"), new BigDecimal("6.09"));
    }

    static final BigDecimal REFERENCE_RATE = new BigDecimal("7.24");

    private Account loan(BankCall call, String guid) {
        Account a = ownAccount(call, guid);
        if (a == null) return null;
        if (!"TL".equals(a.infoCategory)) {
            call.fail(NOT_ELIGIBLE, "Not a home loan", "This account is not a home loan.");
            return null;
        }
        return a;
    }

    private JSONObject repayments(Account loan, BigDecimal rate) {
        BigDecimal monthly = HomeHandlers.repayment(owing(loan), rate, 300);
        return obj("Monthly", monthly, "Weekly", monthly.multiply(new BigDecimal("12"))
                .divide(new BigDecimal("52"), 2, RoundingMode.HALF_UP));
    }

    private JSONObject defaultRate(Account loan) {
        BigDecimal rate = loanRate(loan);
        return obj("ProductName", loan.productDescription, "CurrentRate", rate, "ReferenceRate", REFERENCE_RATE,
                "ReferenceRateName", "Standard variable rate", "DiscountFromRefRate", REFERENCE_RATE.subtract(rate),
                "RolloverRate", rate, "RolloverDate", null, "PeriodicRepayments", repayments(loan, rate));
    }

    private JSONObject fixedOption(Account loan, int years) {
        BigDecimal rate = fixedRates().get(years - 1);
        return obj("ProductKey", "FIX" + years, "ProductName", years + " year fixed rate", "FixedRateTerm", years * 12,
                "InterestRate", rate, "InterestRateName", years + " year fixed", "ReferenceRateName", "Standard variable rate",
                "RollToRate", REFERENCE_RATE, "RollToReferenceRate", REFERENCE_RATE,
                "PeriodicRepayments", repayments(loan, rate));
    }

    /** The variable rate the loan can move to: a discount that grows with the equity. */
    private BigDecimal variableOffer(Account loan) {
        BigDecimal lvr = owing(loan).divide(loan.limit.multiply(new BigDecimal("1.25")), MathContext.DECIMAL64);
        BigDecimal discount = lvr.compareTo(new BigDecimal("0.6")) <= 0 ? new BigDecimal("1.45") : new BigDecimal("1.15");
        return REFERENCE_RATE.subtract(discount);
    }

    private JSONObject variableOption(Account loan) {
        BigDecimal rate = variableOffer(loan);
        return obj("ProductKey", "VAR", "ProductName", "Variable rate home loan", "OfferedRate", rate,
                "ReferenceRate", REFERENCE_RATE, "ReferenceRateName", "Standard variable rate",
                "DiscountFromRefRate", REFERENCE_RATE.subtract(rate), "LoanPurpose", "Owner occupied",
                "PeriodicRepayments", repayments(loan, rate));
    }

    /** GET LoanManagement/PricingOptions/EntryEligibility?AccountGuid=: whether the loan's rate can be changed. */
    void repriceEligibility(BankCall call) {
        Account a = ownAccount(call, call.query("AccountGuid"));
        if (a == null) return;
        call.ok(obj("IsEligible", "TL".equals(a.infoCategory) && !loanProducts.containsKey(a.guid)));
    }

    /** GET LoanManagement/PricingOptions/AllOptions?AccountGuid=. */
    void allPricingOptions(BankCall call) {
        Account a = loan(call, call.query("AccountGuid"));
        if (a == null) return;
        BigDecimal variable = variableOffer(a);
        call.ok(obj("ProductRepriceType", "All", "DefaultRate", defaultRate(a),
                "HeadlineFixedRateOption", fixedOption(a, 3),
                "VariableRateOffer", variableOption(a),
                "VariableRateOfferExpiryDate", date(BankState.now() + 30L * 86_400_000L),
                "DynamicContent", obj("PageTitle", "Your rate options", "PageHeader", "Choose a new rate",
                        "Intro", "Your current rate is " + loanRate(a) + "% p.a.",
                        "FixedTitle", "Fix your rate", "FixedDescription", "From " + fixedRates().get(2) + "% p.a.",
                        "VariableTitle", "Change your variable rate", "VariableDescription", variable + "% p.a.",
                        "CurrentRateDisclaimer", "", "FixedRateDisclaimer", "", "VariableRateDisclaimer", "")));
    }

    /** GET LoanManagement/PricingOptions/FixedOptions?AccountGuid=. */
    void fixedOptions(BankCall call) {
        Account a = loan(call, call.query("AccountGuid"));
        if (a == null) return;
        JSONArray options = new JSONArray();
        for (int years = 1; years <= 5; years++) options.put(fixedOption(a, years));
        call.ok(obj("ProductRepriceType", "Fixed", "DefaultRate", defaultRate(a), "FixedRateOptions", options,
                "DynamicContent", obj("AllFixedOptions", obj("PageTitle", "Fixed rates", "PageHeader", "Choose a fixed term",
                        "Intro", "Lock in your rate", "FixedRateDisclaimer", "", "Faqs", new JSONArray()),
                        "SelectedFixedOption", obj("PageTitle", "Confirm", "PageHeader", "Your new rate",
                                "Intro", "", "InfoContent", new JSONArray()))));
    }

    /** GET LoanManagement/PricingOptions/VariableOptions?AccountGuid=. */
    void variableOptions(BankCall call) {
        Account a = loan(call, call.query("AccountGuid"));
        if (a == null) return;
        call.ok(obj("ProductRepriceType", "Variable", "DefaultRate", defaultRate(a),
                "VariableRateOptions", new JSONArray().put(variableOption(a)),
                "OfferExpiryDate", date(BankState.now() + 30L * 86_400_000L),
                "DynamicContent", obj("Intro", "A lower variable rate", "CurrentRateDisclaimer", "",
                        "VariableRateDisclaimer", "", "Faqs", new JSONArray())));
    }

    /** POST LoanManagement/AcceptPricing/AcceptFixed {accountGuid, productKey, interestRate}: fixes the loan's rate. */
    void acceptFixed(BankCall call) {
        Account a = loan(call, call.field("accountGuid"));
        if (a == null) return;
        String key = call.field("productKey");
        int years = key != null && key.matches("FIX[1-5]") ? key.charAt(3) - '0' : 0;
        BigDecimal asked = decimal(call.body(), "interestRate");
        if (years == 0 || (asked != null && asked.compareTo(fixedRates().get(years - 1)) != 0)) {
            call.fail(OFFER_NOT_FOUND, "Rate not available", "This rate is no longer available. Please choose again.");
            return;
        }
        loanRates.put(a.guid, fixedRates().get(years - 1));
        loanProducts.put(a.guid, key);
        String reference = reference();
        call.ok(obj("ProductRepriceType", "Fixed", "CustomerReferenceNumber", reference,
                "DynamicContent", obj("PageTitle", "Done", "PageHeader", "Your rate is fixed",
                        "Intro", years + " years at " + fixedRates().get(years - 1) + "% p.a.", "NextSteps", new JSONArray())));
    }

    /** POST LoanManagement/AcceptPricing/AcceptVariable {accountGuid}: moves the loan to the offered variable rate. */
    void acceptVariable(BankCall call) {
        Account a = loan(call, call.field("accountGuid"));
        if (a == null) return;
        BigDecimal rate = variableOffer(a);
        loanRates.put(a.guid, rate);
        loanProducts.put(a.guid, "VAR");
        call.ok(obj("ProductRepriceType", "Variable", "CustomerReferenceNumber", reference(),
                "ProductName", "Variable rate home loan", "InterestRate", rate, "EffectiveDate", date(BankState.now()),
                "PeriodicRepayments", repayments(a, rate), "DynamicContent", obj("NextSteps", new JSONArray())));
    }

    // ---- goals ----

    static final String[][] GOAL_CATEGORIES = {{"1", "Holiday"}, {"2", "Car"}, {"3", "Home"}, {"4", "Wedding"},
            {"5", "Education"}, {"6", "Emergency fund"}, {"7", "Something else"}};

    /** GET goals/categories: what a goal can be for. */
    void goalCategories(BankCall call) {
        JSONArray list = new JSONArray();
        for (String[] c : GOAL_CATEGORIES) list.put(obj("Id", c[0], "Name", c[1], "Image", null));
        call.ok(obj("Categories", list));
    }

    /** POST goals {AccountGuid, CustomerGuid, GoalCategoryId, AccountNickname, StartingBalance, TargetBalance, StartDate, TargetDate, TargetDepositFrequency}. */
    void createGoal(BankCall call) {
        Account a = ownAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        String name = call.field("AccountNickname");
        BigDecimal target = decimal(call.body(), "TargetBalance");
        if (name == null || name.trim().isEmpty()) {
            call.fail(GOAL_INVALID, "Name your goal", "Give your goal a name.");
            return;
        }
        if (target == null || target.signum() <= 0) {
            call.fail(GOAL_INVALID, "Invalid goal", "The goal amount must be more than $0.");
            return;
        }
        HomeHandlers home = HomeHandlers.of(server);
        BigDecimal starting = decimal(call.body(), "StartingBalance");
        long start = HomeHandlers.parseDate(String.valueOf(call.field("StartDate")), BankState.now());
        HomeHandlers.Goal g = null;
        for (HomeHandlers.Goal held : home.goals(call.customer())) {
            if (held.accountGuid.equalsIgnoreCase(a.guid) && "OPEN".equals(held.status)) {
                // a create that carries the account's own goal as the app read it (its start and starting balance:
                // the redesigned edit, GoalDetailsFragment) saves that goal; another goal for the account is refused
                if (!date(start).equals(date(held.start)) || starting == null || starting.compareTo(held.startingBalance) != 0) {
                    call.fail(GOAL_INVALID, "Account has a goal", "This account already has a goal.");
                    return;
                }
                g = held;
            }
        }
        if (g == null) {
            g = new HomeHandlers.Goal();
            // the app reads a new goal's id as a number (JalroTixGoalResponse)
            g.id = String.valueOf(3001 + home.goals(call.customer()).size());
            g.accountGuid = a.guid;
            g.startingBalance = money(starting == null ? a.currentBalance : starting);
            g.start = start;
            home.goals(call.customer()).add(g);
        }
        g.categoryId = call.field("GoalCategoryId");
        g.categoryName = "Something else";
        for (String[] c : GOAL_CATEGORIES) if (c[0].equals(g.categoryId)) g.categoryName = c[1];
        g.frequency = call.field("TargetDepositFrequency");
        g.targetBalance = money(target);
        g.target = HomeHandlers.parseDate(String.valueOf(call.field("TargetDate")), HomeHandlers.addMonths(g.start, 12));
        a.nickname = name.trim();
        call.ok(obj("GoalId", g.id));
    }

    // ---- statements ----

    /** POST accountstatements/EStatementAccountAdd {Email, UpdateEmail, OptInAccounts, OptOutAccounts}. */
    void addEStatements(BankCall call) {
        Customer c = call.customer();
        MoreHandlers.Profile p = MoreHandlers.of(server).profile(c);
        JSONObject b = call.body();
        String email = b.optString("Email", null);
        if (b.optBoolean("UpdateEmail", false)) {
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                call.fail("422", "Check your email", "Enter a valid email address.");
                return;
            }
            c.email = email;
        }
        JSONArray in = b.optJSONArray("OptInAccounts"), out = b.optJSONArray("OptOutAccounts");
        for (int i = 0; in != null && i < in.length(); i++) {
            Account a = state.account(c, entryKey(in, i));
            if (a != null && !p.eStatementAccounts.contains(a.guid)) p.eStatementAccounts.add(a.guid);
        }
        for (int i = 0; out != null && i < out.length(); i++) {
            Account a = state.account(c, entryKey(out, i));
            if (a != null) p.eStatementAccounts.remove(a.guid);
        }
        call.ok();
    }

    /** An opted-in or -out entry: {AccountKey, AccountSystemCode}, or the key alone. */
    private static String entryKey(JSONArray list, int i) {
        JSONObject o = list.optJSONObject(i);
        return o == null ? list.optString(i) : o.optString("AccountKey", null);
    }

    /** GET accountstatements/transactionsummary/timeperiods. */
    void summaryPeriods(BankCall call) {
        call.ok(obj("MaxCustomStatementDuration", 365, "MaxCustomStatementDaysInPast", 730,
                "SupportedStatementDurations", new JSONArray().put(7).put(30).put(90).put(180)));
    }

    /** GET accountstatements/transactionsummary?accountkey&startdate&enddate: the period's transactions as a PDF (Base64). */
    void transactionSummary(BankCall call) {
        Account a = ownAccount(call, call.query("accountkey"));
        if (a == null) return;
        long to = HomeHandlers.parseDate(call.query("enddate") == null ? "" : call.query("enddate"), BankState.now())
                + 86_400_000L;
        long from = HomeHandlers.parseDate(call.query("startdate") == null ? "" : call.query("startdate"), to - 90L * 86_400_000L);
        if (from >= to) {
            call.fail("422", "Check the dates", "The start date must be before the end date.");
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add("Transaction summary " + a.nickname + " " + a.displayNumber());
        lines.add(date(from) + " to " + date(to - 86_400_000L));
        for (Transaction t : state.transactions(a)) {
            if (t.time >= from && t.time < to) lines.add(date(t.time) + "  " + t.narrative + "  " + t.amount);
        }
        call.ok(obj("Pdf", Base64.getEncoder().encodeToString(pdf(lines))));
    }

    /** A one-page PDF with the lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
