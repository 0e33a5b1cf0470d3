/*
 * Stand-in for the bank's server (not the bank's code): the card endpoints of the
 * stand-in bank server. It keeps each customer's cards (status, temporary lock, activation, the
 * PIN as the encrypted block the app sends, wallet and merchant tokens, replacement orders),
 * answers the card screens from that state and changes it as asked: card list and status,
 * temporary lock, digital activation and card details, physical activation and PIN change (RSA
 * key handed out here), replacement, cancelling a card, closing a credit-card account, travel
 * insurance, card connections (tokens), the virtual-card accounts, the card type switch check and
 * the overseas travel notice.
 */
package bankserver;

import static bankserver.BankCall.arr;
import static bankserver.BankCall.obj;
import static bankserver.BankCall.put;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.text.NumberFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.BankState.Account;
import bankserver.BankState.Customer;

public final class CardsHandlers {

    /** The bank's codes for refusals the app reads. */
    static final String EXPIRY_DATE_INCORRECT = "MSGA8230";
    static final String ALREADY_LOCKED = "CM0101", NOT_LOCKED = "CM0102", HOLD_NOT_MODIFIABLE = "CM0103",
            CARD_NOT_ACTIVE = "CM0104", PIN_BLOCK_INVALID = "CM0105", NOT_ELIGIBLE = "CM0106",
            NOT_FOUND = "CM0404", TOKEN_STATUS = "CM0201", TRAVEL_DATES = "OTN001";
    static final int PAGE_SIZE = 10;

    /** One card (access device) of a customer. */
    public static final class Card {
        public String accessKey, owner, accountGuid;
        public String number, expiry, cvc, embossingName, name, accessType, accessColour = "Blue";
        public boolean credit, ach, consolidated, ring, linkedRing, physicalCard = true, overseas;
        public boolean digitallyActive, physicallyActive, activationRequired, digitalActivationRequired;
        public boolean isNew, offCycle, soleCardholder = true, achContactPermitted, digitalCardsEnabled = true;
        public boolean locked, holdModifiable = true, replacementOrdered, connectionEligible;
        public boolean travelInsurance, contractVariationBlocked, suspiciousLockAllowed = true;
        /** Active, or why the card stopped: Cancelled, Lost, Stolen, Closed. */
        public String status = "Active";
        /** The PIN block as the app sent it (hex RSA cypher text) and the label it was sealed with. */
        public String pinCypherText, pinDateTimeStamp;
        public final List<Token> tokens = new ArrayList<>();

        public boolean isActive() {
            return "Active".equals(status);
        }

        public String lastFour() {
            return number.substring(number.length() - 4);
        }

        public String masked() {
            return "XXXX XXXX XXXX " + lastFour();
        }
    }

    /** A wallet or merchant token of a card. */
    public static final class Token {
        public String reference, name, requestorId, walletTypeName;
        public boolean service;
        /** active, suspended or deleted. */
        public String status = "active";
        public long statusTime;
        public final List<JSONObject> transactions = new ArrayList<>();
    }

    /** A party that can hold tokens (a wallet or a merchant). */
    static final class Requestor {
        final String id, legalName, name, walletTypeName, infoUrl;
        final boolean web, service;

        Requestor(String id, String legalName, String name, String walletTypeName, boolean web, boolean service,
                  String infoUrl) {
            this.id = id;
            this.legalName = legalName;
            this.name = name;
            this.walletTypeName = walletTypeName;
            this.web = web;
            this.service = service;
            this.infoUrl = infoUrl;
        }
    }

    public static final class ReplacementOrder {
        public String reference, accessKey, type, addressNum;
        public List<String> relatedCustomerGuids = new ArrayList<>();
        public long time;
    }

    public static final class TravelNotice {
        public String customer, countries, from, to, email, phone;
        public long time;
    }

    private final BankState state;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Requestor> requestors = new LinkedHashMap<>();
    public final List<ReplacementOrder> orders = new ArrayList<>();
    public final List<TravelNotice> travelNotices = new ArrayList<>();
    /** One-time insurer sign-on tokens handed out -> customer number. */
    public final Map<String, String> insuranceSignOns = new LinkedHashMap<>();
    private KeyPair pinKey;
    private int nextCard = 1, nextToken = 1, nextOrder = 1;

    private CardsHandlers(BankState state) {
        this.state = state;
        requestor("50123197928", "Click to Pay", "Click to Pay", "Click to Pay", true, false,
                "https://click-to-pay.example/about");
        requestor("50110030273", "Google Pay", "Google Pay", "Google Pay", false, false, null);
        requestor("50139059239", "Samsung Pay", "Samsung Pay", "Samsung Pay", false, false, null);
        requestor("50185800093", "Streamflix Pty Ltd", "Streamflix", null, true, true,
                "https://streamflix.example/card-on-file");
        requestor("50182743325", "Shopmart Online Pty Ltd", "Shopmart", null, true, true,
                "https://shopmart.example/card-on-file");
        seed();
    }

    /** This bank's CardsHandlers (for tests and other parts). */
    public static CardsHandlers of(BankServer server) {
        return of(server.state());
    }

    public static CardsHandlers of(BankState state) {
        return state.part(CardsHandlers.class, () -> new CardsHandlers(state));
    }

    public static void register(BankServer server) {
        CardsHandlers h = of(server);
        server.get("cardmanagement/CardsList", h::cardsList);
        server.get("cardmanagement/CardStatus", h::cardStatus);
        server.post("cardmanagement/AddTempLock", h::addTempLock);
        server.post("cardmanagement/RemoveTempLock", h::removeTempLock);
        server.get("cardmanagement/AccountAccessList", h::accountAccessList);
        server.get("cardmanagement/CardReplacement/Eligibility", h::replacementEligibility);
        server.get("cardmanagement/CardRelatedAccessDevices", h::relatedAccessDevices);
        server.post("cardmanagement/CardReplacement/Order", h::orderReplacement);
        server.get("cardmanagement/CreditCardSchedule", h::creditCardSchedule);
        server.get("cardmanagement/CreditCardSchedule/Document", h::creditCardScheduleDocument);
        server.get("cardmanagement/CardDetails", h::cardDetails);
        server.post("cardmanagement/DigitalCardActivation", h::digitalActivation);
        server.get("cardmanagement/PinEncryptionKey", h::pinEncryptionKey);
        server.post("cardmanagement/ActivateNewCard", h::activateNewCard);
        server.post("cardmanagement/UpdatePin", h::updatePin);
        server.post("cardmanagement/CancelCard", h::cancelCard);
        server.get("cardmanagement/Token/List", h::tokenList);
        server.get("cardmanagement/Token/EligibleRequestors", h::eligibleRequestors);
        server.post("cardmanagement/Token/RequestorDetails", h::requestorDetails);
        server.post("cardmanagement/Token/PushToken", h::pushToken);
        server.post("cardmanagement/Token/Suspend", h::suspendToken);
        server.post("cardmanagement/Token/Unsuspend", h::unsuspendToken);
        server.post("cardmanagement/Token/Transactions", h::tokenTransactions);
        server.get("cardmanagement/VirtualCard/EligibleAccounts", h::virtualCardAccounts);
        server.get("cardmanagement/CardSwitch/Status", h::cardSwitchStatus);
        server.get("account/CreditCardPayoutFigure", h::payoutFigure);
        server.get("account/creditcardclosureeligibility", h::creditCardClosureEligibility);
        server.post("account/CreditCardClosure", h::creditCardClosure);
        server.get("cardinsurance/Eligibility", h::insuranceEligibility);
        server.get("cardinsurance/policydetail", h::insurancePolicy);
        server.post("cardinsurance/SSO", h::insuranceSignOn);
        server.post("user/zenvedor", h::travelNotice);
    }

    // ---- state ----

    /** All cards of a customer that are not cancelled, in issue order. */
    public synchronized List<Card> cards(Customer c) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards.values()) {
            if (c != null && c.number.equals(card.owner) && !"Cancelled".equals(card.status)
                    && !"Closed".equals(card.status)) {
                list.add(card);
            }
        }
        return list;
    }

    public synchronized Card card(String accessKey) {
        return accessKey == null ? null : cards.get(accessKey);
    }

    /** The PIN encryption key pair (2048-bit RSA), made on first use. */
    public synchronized KeyPair pinKey() {
        if (pinKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                pinKey = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException("no RSA key generator", e);
            }
        }
        return pinKey;
    }

    private void requestor(String id, String legalName, String name, String walletTypeName, boolean web,
                           boolean service, String infoUrl) {
        requestors.put(id, new Requestor(id, legalName, name, walletTypeName, web, service, infoUrl));
    }

    private Card issue(Customer owner, Account account, String number, String embossingName, String name,
                       String accessType, boolean credit) {
        Card card = new Card();
        card.accessKey = String.format(Locale.ROOT, "AC%08d", nextCard++);
        card.owner = owner.number;
        card.accountGuid = account.guid;
        card.number = number;
        card.expiry = YearMonth.now().plusYears(3).format(java.time.format.DateTimeFormatter.ofPattern("MMyy"));
        card.cvc = state.newCode(3);
        card.embossingName = embossingName;
        card.name = name;
        card.accessType = accessType;
        card.credit = credit;
        card.travelInsurance = credit;
        card.connectionEligible = true;
        cards.put(card.accessKey, card);
        return card;
    }

    private Token addToken(Card card, Requestor r) {
        Token t = new Token();
        t.reference = String.format(Locale.ROOT, "DTK%010d", nextToken++);
        t.name = r.name;
        t.requestorId = r.id;
        t.walletTypeName = r.walletTypeName;
        t.service = r.service;
        t.statusTime = BankState.now();
        card.tokens.add(t);
        return t;
    }

    private void seed() {
        Customer alex = state.customer("12345678"), sam = state.customer("23456789"), jo = state.customer("34567890"),
                riley = state.customer("45678901");
        long now = BankState.now();
        if (alex != null) {
            Account everyday = state.accountByGuid("a1000000-0000-4000-8000-000000000001");
            Account credit = state.accountByGuid("a1000000-0000-4000-8000-000000000003");
            if (everyday != null) {
                Card debit = issue(alex, everyday, "5163200010012345", "ALEX CITIZEN", "Everyday Debit Mastercard",
                        "debit", false);
                debit.physicallyActive = true;
                debit.digitallyActive = true;
                Token wallet = addToken(debit, requestors.get("50110030273"));
                wallet.statusTime = now - 40L * 86_400_000L;
                Token service = addToken(debit, requestors.get("50185800093"));
                service.statusTime = now - 90L * 86_400_000L;
                for (int month = 0; month < 3; month++) {
                    service.transactions.add(obj("TransactionDateTime",
                            zoned(now - (month * 30L + 2) * 86_400_000L),
                            "FormattedTransactionAmount", "-$16.99", "IsAmountNegative", true,
                            "TransactionTypeDescription", "Purchase", "MerchantName", "Streamflix",
                            "TransactionAmount", "16.99", "CurrencyCode", "AUD"));
                }
            }
            if (credit != null) {
                Card cc = issue(alex, credit, credit.number, "ALEX CITIZEN", "Platinum Credit Card", "platinum", true);
                cc.isNew = true;
                cc.activationRequired = true;
                cc.digitalActivationRequired = true;
                cc.overseas = false;
                cc.soleCardholder = false;
                Card additional = issue(alex, credit, "4622390012349876", "JAMIE CITIZEN", "Platinum Credit Card",
                        "platinum", true);
                additional.owner = "additional:" + alex.number;
                additional.ach = true;
                additional.physicallyActive = true;
                additional.digitallyActive = true;
            }
        }
        if (sam != null) {
            Account everyday = state.accountByGuid("a2000000-0000-4000-8000-000000000001");
            if (everyday != null) {
                Card debit = issue(sam, everyday, "5163200020011111", "SAM TAYLOR", "Everyday Debit Mastercard",
                        "debit", false);
                debit.physicallyActive = true;
                debit.digitallyActive = true;
            }
        }
        if (jo != null) {
            Account everyday = state.accountByGuid("a3000000-0000-4000-8000-000000000001");
            if (everyday != null) {
                Card debit = issue(jo, everyday, "5163200030013333", "JO NGUYEN", "Everyday Debit Mastercard",
                        "debit", false);
                debit.physicallyActive = true;
                debit.digitalCardsEnabled = false;
            }
        }
        if (riley != null) {
            Account everyday = state.accountByGuid("a4000000-0000-4000-8000-000000000001");
            Account credit = state.accountByGuid("a4000000-0000-4000-8000-000000000002");
            if (everyday != null && credit != null) {
                Card debit = issue(riley, everyday, "5163200040014444", "RILEY BROWN", "Everyday Debit Mastercard",
                        "debit", false);
                debit.physicallyActive = true;
                debit.digitallyActive = true;
                Card cc = issue(riley, credit, credit.number, "RILEY BROWN", "Platinum Credit Card", "platinum", true);
                cc.physicallyActive = true;
                cc.digitallyActive = true;
            }
        }
    }

    // ---- look-ups that refuse ----

    /** The session customer's card by access key; answers "not found" and returns null otherwise. */
    private Card ownCard(BankCall call, String accessKey) {
        Card card = card(accessKey);
        if (card == null || !card.owner.equals(call.customer().number) || "Cancelled".equals(card.status)
                || "Closed".equals(card.status)) {
            call.fail(NOT_FOUND, "Card not found", "We couldn't find that card. Please try again.");
            return null;
        }
        return card;
    }

    /** Whether the app's customer key (GUID, key or number) names the session customer. */
    private static boolean isSelf(BankCall call, String customerKey) {
        Customer c = call.customer();
        return customerKey != null && (customerKey.equalsIgnoreCase(c.guid) || customerKey.equals(c.key)
                || customerKey.equals(c.number));
    }

    private Card cardOfAccountOrKey(BankCall call, String id) {
        Card byKey = card(id);
        if (byKey != null && byKey.owner.equals(call.customer().number)) return byKey;
        for (Card card : cards(call.customer())) if (card.accountGuid.equalsIgnoreCase(String.valueOf(id))) return card;
        return null;
    }

    // ---- card list and status ----

    /** GET cardmanagement/CardsList?customerKey=&page=: the customer's cards, a page at a time. */
    void cardsList(BankCall call) {
        if (!isSelf(call, call.query("customerKey"))) {
            call.fail(NOT_FOUND, "Cards unavailable", "We couldn't load the cards for this customer.");
            return;
        }
        List<Card> all = cards(call.customer());
        int from = 0;
        try {
            if (call.query("page") != null) from = Math.max(0, Integer.parseInt(call.query("page")));
        } catch (NumberFormatException e) {
            throw new BankCall.BadRequest("The page key is not a number.");
        }
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (Card card : all.subList(Math.min(from, to), to)) list.put(cardJson(card, call.customer()));
        boolean more = to < all.size();
        call.ok(obj("AccessesList", list, "PagingData", obj("PagingKey", more ? String.valueOf(to) : null,
                "MoreData", more, "RecordsReturned", list.length())));
    }

    /** A card as the app's DigitalCard(JSON) reads it. */
    JSONObject cardJson(Card card, Customer c) {
        return obj("AccessKey", card.accessKey,
                "CardNumber", card.masked(),
                "CardName", card.name,
                "AccessType", card.accessType,
                "AccountGuid", card.accountGuid,
                "AccountKey", accountKey(card),
                "CustomerGuid", c.guid,
                "MobileNumber", c.maskedMobile(),
                "IsCreditCard", card.credit,
                "IsAch", card.ach,
                "IsConsolidated", card.consolidated,
                "IsPaymentRing", card.ring,
                "HasLinkedRing", card.linkedRing,
                "HasPhysicalCard", card.physicalCard,
                "IsOverseas", card.overseas,
                "IsNew", card.isNew,
                "IsOffCycle", card.offCycle,
                "IsSoleCardholder", card.soleCardholder,
                "IsAchContactPermitted", card.achContactPermitted,
                "IsDigitallyActive", card.digitallyActive,
                "IsPhysicallyActive", card.physicallyActive,
                "IsActivationRequired", card.activationRequired,
                "IsDigitalActivationRequired", card.digitalActivationRequired,
                "IsDigitalCardsEnabled", card.digitalCardsEnabled,
                "HasHold", card.locked,
                "CanModifyHold", card.holdModifiable && card.isActive(),
                "HoldBlurb", holdBlurb(card),
                "IsTempLockAllowed", card.holdModifiable && card.isActive(),
                "IsSuspiciousLockAllowed", card.suspiciousLockAllowed && card.isActive(),
                "IsEligibleForReplacement", replacementIneligibility(card, false) == null,
                "IsReplacementOrdered", card.replacementOrdered,
                "CanCancelCard", cancellable(card),
                "CanSetPin", card.physicallyActive && card.isActive(),
                "IsCardConnectionEligible", card.connectionEligible && card.isActive(),
                "IsContractVariationBlocked", card.contractVariationBlocked,
                "IsTravelInsuranceAvailable", card.travelInsurance,
                "IsTravelInsuranceEligible", card.travelInsurance && card.isActive(),
                "IsOverseasTravelEnabled", card.travelInsurance,
                "Status", card.status);
    }

    private String accountKey(Card card) {
        Account a = state.accountByGuid(card.accountGuid);
        return a == null ? null : a.key;
    }

    private static String holdBlurb(Card card) {
        if (!card.isActive()) return "This card was reported " + card.status.toLowerCase(Locale.ROOT) + " and can't be used.";
        return card.locked ? "Purchases and withdrawals are blocked while your card is locked." : null;
    }

    private static boolean cancellable(Card card) {
        return card.credit && card.isActive() && !card.ach;
    }

    /** The app's CardStatusResponse. */
    JSONObject statusJson(Card card) {
        return obj("CanSetPin", card.physicallyActive && card.isActive(),
                "CanActivateCardPhysically", card.activationRequired && card.isActive(),
                "HasHold", card.locked,
                "CanModifyHold", card.holdModifiable && card.isActive(),
                "HoldBlurb", holdBlurb(card),
                "IsCardConnectionEligible", card.connectionEligible && card.isActive(),
                "CanCancelCard", cancellable(card),
                "IsConsolidated", card.consolidated);
    }

    /** GET cardmanagement/CardStatus?accessKey= */
    void cardStatus(BankCall call) {
        Card card = ownCard(call, call.query("accessKey"));
        if (card != null) call.ok(statusJson(card));
    }

    /** POST cardmanagement/AddTempLock {AccessKey}: locks the card; a locked card is refused. */
    void addTempLock(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!card.holdModifiable || !card.isActive()) {
            call.fail(HOLD_NOT_MODIFIABLE, "Can't lock this card", "This card can't be locked in the app. Please call us.");
        } else if (card.locked) {
            call.fail(ALREADY_LOCKED, "Card already locked", "This card is already temporarily locked.");
        } else {
            card.locked = true;
            BankServer.log("card " + card.accessKey + " temporarily locked");
            call.ok(statusJson(card));
        }
    }

    /** POST cardmanagement/RemoveTempLock {AccessKey}: unlocks the card; an unlocked card is refused. */
    void removeTempLock(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!card.holdModifiable || !card.isActive()) {
            call.fail(HOLD_NOT_MODIFIABLE, "Can't unlock this card", "This card can't be unlocked in the app. Please call us.");
        } else if (!card.locked) {
            call.fail(NOT_LOCKED, "Card not locked", "This card isn't locked.");
        } else {
            card.locked = false;
            BankServer.log("card " + card.accessKey + " unlocked");
            call.ok(statusJson(card));
        }
    }

    /** GET cardmanagement/AccountAccessList?accountGuid=: the cards on one of the customer's accounts. */
    void accountAccessList(BankCall call) {
        Account account = state.account(call.customer(), call.query("accountGuid"));
        if (account == null) {
            call.fail(NOT_FOUND, "Account not found", "We couldn't find that account.");
            return;
        }
        JSONArray accesses = new JSONArray();
        for (Card card : cards.values()) {
            if (!card.accountGuid.equals(account.guid) || !card.isActive()) continue;
            accesses.put(obj("IdentificationNumber", card.masked(), "AccessKey", card.accessKey,
                    "HasHold", card.locked, "IsCreditCard", card.credit, "IsConsolidated", card.consolidated,
                    "IsPrimaryCardholder", card.owner.equals(call.customer().number),
                    "CanModifyHold", card.holdModifiable, "HoldBlurb", holdBlurb(card),
                    "IsPaymentRing", card.ring, "AccessTypeDescription", card.embossingName,
                    "AccessDeviceModel", card.ring ? "Ring" : null));
        }
        call.ok(obj("AccountAccesses", accesses, "PagingData", obj("MoreData", false,
                "RecordsReturned", accesses.length())));
    }

    // ---- replacement ----

    /** Why the card can't be replaced for the reason (null when it can). */
    private String replacementIneligibility(Card card, boolean damaged) {
        if (!card.isActive()) return "This card has already been reported " + card.status.toLowerCase(Locale.ROOT) + ".";
        if (card.replacementOrdered) return "A replacement for this card has already been ordered.";
        if (damaged && !card.physicallyActive) return "This card hasn't been activated yet, so it can't be replaced as damaged.";
        return null;
    }

    /** Why the customer's new card can't be sent: the address it goes to (postal, else home) is missing or free text. */
    private static String addressIneligibility(Customer c) {
        BankState.Address to = c.postalAddress != null ? c.postalAddress : c.residentialAddress;
        return to == null || to.irregular ? "Please update your postal address so that we can send your new card there." : null;
    }

    /** GET cardmanagement/CardReplacement/Eligibility?AccessKey= */
    void replacementEligibility(BankCall call) {
        Card card = ownCard(call, call.query("AccessKey"));
        if (card == null) return;
        Customer c = call.customer();
        String address = addressIneligibility(c);
        String lostStolen = replacementIneligibility(card, false), damaged = replacementIneligibility(card, true);
        if (lostStolen == null) lostStolen = address;
        if (damaged == null) damaged = address;
        call.ok(obj("IsEligibleForDamagedCardReplacement", damaged == null,
                "IsEligibleForLostStolenCardReplacement", lostStolen == null,
                "IneligibleDamagedCardReplacementReason", damaged,
                "IneligibleLostStolenCardReplacementReason", lostStolen,
                "AddressUpdateRequired", address != null,
                "IsAchContactPermitted", card.achContactPermitted));
    }

    /** GET cardmanagement/CardRelatedAccessDevices?AccountGuid=: the cardholders on a card account. */
    void relatedAccessDevices(BankCall call) {
        Account account = state.account(call.customer(), call.query("AccountGuid"));
        if (account == null) {
            call.fail(NOT_FOUND, "Account not found", "We couldn't find that account.");
            return;
        }
        JSONArray related = new JSONArray();
        boolean additional = false, rings = false, expiringSoon = false;
        YearMonth soon = YearMonth.now().plusMonths(2);
        for (Card card : cards.values()) {
            if (!card.accountGuid.equals(account.guid) || !card.isActive()) continue;
            boolean own = card.owner.equals(call.customer().number);
            additional |= !own;
            rings |= card.ring || card.linkedRing;
            if (own && !YearMonth.parse(card.expiry, java.time.format.DateTimeFormatter.ofPattern("MMyy")).isAfter(soon)) {
                expiringSoon = true;
            }
            related.put(obj("CustomerGuid", own ? call.customer().guid : "rel-" + card.accessKey,
                    "NameOnCard", card.embossingName, "HasRing", card.ring || card.linkedRing,
                    "IsWithinOffCyclePeriod", card.offCycle, "IsAch", card.ach,
                    "RelationshipType", own ? "Primary" : "Additional"));
        }
        call.ok(obj("HasAdditionalCardHolders", additional, "HasRings", rings, "IsExpiringSoon", expiringSoon,
                "RelatedCards", related));
    }

    /**
     * POST cardmanagement/CardReplacement/Order {AccessKey, RequestType, CustomerAddressNum,
     * RelatedCustomerGuids}: a lost or stolen card is stopped at once; a damaged one keeps working
     * until the new card comes.
     */
    void orderReplacement(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        String type = call.field("RequestType");
        if (!"lost".equals(type) && !"stolen".equals(type) && !"damaged".equals(type)) {
            throw new BankCall.BadRequest("RequestType must be lost, stolen or damaged.");
        }
        String reason = replacementIneligibility(card, "damaged".equals(type));
        if (reason == null) reason = addressIneligibility(call.customer());
        if (reason != null) {
            call.fail(NOT_ELIGIBLE, "We can't order this card", reason);
            return;
        }
        String address = call.field("CustomerAddressNum");
        if (!(card.ach && card.offCycle) && (address == null || address.isEmpty() || address.equals("-1"))) {
            call.fail(NOT_ELIGIBLE, "Address needed", "Please choose where to send your new card.");
            return;
        }
        ReplacementOrder order = new ReplacementOrder();
        order.reference = String.format(Locale.ROOT, "RPL%06d", nextOrder++);
        order.accessKey = card.accessKey;
        order.type = type;
        order.addressNum = address;
        JSONArray related = call.body().optJSONArray("RelatedCustomerGuids");
        for (int i = 0; related != null && i < related.length(); i++) order.relatedCustomerGuids.add(related.optString(i));
        order.time = BankState.now();
        orders.add(order);
        card.replacementOrdered = true;
        if (!"damaged".equals(type)) {
            card.status = "lost".equals(type) ? "Lost" : "Stolen";
            card.locked = true;
            card.holdModifiable = false;
            for (Token t : card.tokens) t.status = "deleted";
        }
        BankServer.log("replacement " + order.reference + " (" + type + ") ordered for card " + card.accessKey);
        call.ok();
    }

    // ---- credit card schedule (terms of the digital activation) ----

    private Card creditCardOf(BankCall call) {
        Card card = cardOfAccountOrKey(call, call.query("accountGuid"));
        if (card == null || !card.credit) {
            call.fail(NOT_FOUND, "Schedule unavailable", "There is no credit card schedule for this card.");
            return null;
        }
        return card;
    }

    /** GET cardmanagement/CreditCardSchedule?accountGuid= (an account GUID or the card's access key). */
    void creditCardSchedule(BankCall call) {
        Card card = creditCardOf(call);
        if (card != null) call.ok(obj("Schedule", schedule(card)));
    }

    JSONObject schedule(Card card) {
        Account a = state.accountByGuid(card.accountGuid);
        String limit = a == null || a.limit == null ? "$0.00" : dollars(a.limit);
        return obj(
                "CreditCardScheduleTitle", "Credit card schedule",
                "CreditCardScheduleDetails", "These details form part of your credit contract for your " + card.name + ".",
                "ContractLinks", fee("Your contract", "Your credit contract is made up of this schedule and:", null,
                        subItems("Conditions of use", null, "Credit guide", null)),
                "CreditLimit", fee("Credit limit", null, limit, null),
                "AnnualPercentageRates", fee("Annual percentage rates", "Interest rates that apply to your account",
                        null, subItems("Purchases", "20.99% p.a.", "Cash advances", "21.99% p.a.")),
                "InterestFreePeriod", fee("Interest free period", null, "Up to 55 days on purchases", null),
                "MinimumRepayments", fee("Minimum repayments", "Each month you must pay at least",
                        null, subItems("Balance under $25", "The balance", "Otherwise", "2% of the balance or $25")),
                "CreditFeesAndChargesTitle", "Credit fees and charges",
                "CreditFeesAndCharges", new JSONArray()
                        .put(obj("Title", "Account fees", "Items", new JSONArray()
                                .put(fee("Annual fee", "Charged each year on the account anniversary", "$99.00", null))
                                .put(fee("Late payment fee", "If the minimum repayment isn't paid by the due date",
                                        "$15.00", null))))
                        .put(obj("Title", "Transaction fees", "Items", new JSONArray()
                                .put(fee("Cash advance fee", "For each cash advance", "2% (min $2.50)", null))
                                .put(fee("Overseas transaction fee", "Of the Australian dollar amount", "3%", null)))),
                "DisclaimerText", "Fees and rates may change. We'll tell you before they do.",
                "MinimumCreditLimit", "$1,000.00",
                "WithdrawalLimit", "$1,000.00 a day",
                "RelatedDocuments", fee("Related documents", "Read these with your schedule", "Conditions of use", null),
                "FooterText", "Keep this schedule for your records.");
    }

    private static JSONObject fee(String title, String description, String value, JSONArray subItems) {
        JSONObject o = obj("Title", title, "Description", description, "Value", value, "FooterText", null);
        if (subItems != null) {
            put(o, "SubItemsLabel", description);
            put(o, "SubItems", subItems);
        }
        return o;
    }

    private static JSONArray subItems(String... descriptionsAndValues) {
        JSONArray a = new JSONArray();
        for (int i = 0; i + 1 < descriptionsAndValues.length; i += 2) {
            a.put(obj("Description", descriptionsAndValues[i], "Value", descriptionsAndValues[i + 1]));
        }
        return a;
    }

    /** GET cardmanagement/CreditCardSchedule/Document?accountGuid=: the schedule as a PDF. */
    void creditCardScheduleDocument(BankCall call) {
        Card card = creditCardOf(call);
        if (card == null) return;
        JSONObject s = schedule(card);
        List<String> lines = new ArrayList<>();
        lines.add(s.optString("CreditCardScheduleTitle") + " - " + card.name + " " + card.masked());
        lines.add(s.optString("CreditCardScheduleDetails"));
        for (String key : new String[] {"CreditLimit", "InterestFreePeriod"}) {
            JSONObject f = s.optJSONObject(key);
            lines.add(f.optString("Title") + ": " + f.optString("Value"));
        }
        JSONArray sections = s.optJSONArray("CreditFeesAndCharges");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray items = sections.optJSONObject(i).optJSONArray("Items");
            for (int j = 0; j < items.length(); j++) {
                lines.add(items.optJSONObject(j).optString("Title") + ": " + items.optJSONObject(j).optString("Value"));
            }
        }
        lines.add(s.optString("FooterText"));
        call.bytes(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) tail.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, tail.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    // ---- digital activation and card details ----

    /** GET cardmanagement/CardDetails?customerKey=&accessKey=: number, expiry and CVV of a digitally active card. */
    void cardDetails(BankCall call) {
        if (!isSelf(call, call.query("customerKey"))) {
            call.fail(NOT_FOUND, "Card not found", "We couldn't find that card.");
            return;
        }
        Card card = ownCard(call, call.query("accessKey"));
        if (card == null) return;
        if (!card.digitallyActive || !card.isActive() || !card.digitalCardsEnabled) {
            call.fail(CARD_NOT_ACTIVE, "Card details unavailable", "Activate your card to see its details.");
            return;
        }
        call.ok(obj("CardNumber", card.number, "ExpiryDate", card.expiry, "CVC2", card.credit && card.accessType.equals("amex") ? null : card.cvc,
                "CVCAMEX", null, "EmbossingName", card.embossingName, "AccessType", card.accessType,
                "AccessColour", card.accessColour, "AccessDescription", card.name));
    }

    /** POST cardmanagement/DigitalCardActivation {CustomerGuid, AccessKey, IsCreditCard}: makes the card usable digitally. */
    void digitalActivation(BankCall call) {
        if (!isSelf(call, call.field("CustomerGuid"))) {
            call.fail(NOT_FOUND, "Card not found", "We couldn't find that card.");
            return;
        }
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!card.isActive() || !card.digitalCardsEnabled) {
            call.fail(CARD_NOT_ACTIVE, "Can't activate", "This card can't be activated in the app.");
            return;
        }
        card.digitallyActive = true;
        card.digitalActivationRequired = false;
        BankServer.log("card " + card.accessKey + " activated digitally");
        call.ok(obj("Success", true));
    }

    // ---- physical activation and PIN ----

    /** GET cardmanagement/PinEncryptionKey: the RSA public key (hex modulus and exponent) for PIN blocks. */
    void pinEncryptionKey(BankCall call) {
        RSAPublicKey key = (RSAPublicKey) pinKey().getPublic();
        call.ok(obj("PinEncryptKeyMod", key.getModulus().toString(16).toUpperCase(Locale.ROOT),
                "PinEncryptKeyExp", key.getPublicExponent().toString(16).toUpperCase(Locale.ROOT)));
    }

    /**
     * Opens a PIN block sealed with RSA-OAEP (SHA-256, MGF1 SHA-256, the time stamp as label) and
     * checks its form: control byte 0x14, then four PIN digits. Null when it isn't one.
     */
    public byte[] openPinBlock(String cypherHex, String dateTimeStamp) {
        if (cypherHex == null || cypherHex.isEmpty() || dateTimeStamp == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pinKey().getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256, new PSource.PSpecified(dateTimeStamp.getBytes(StandardCharsets.UTF_8))));
            byte[] block = cipher.doFinal(hex(cypherHex));
            if (block.length != 8 || block[0] != 0x14) return null;
            for (int i = 1; i <= 2; i++) {
                if ((block[i] >> 4 & 0xF) > 9 || (block[i] & 0xF) > 9) return null;
            }
            return block;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** Stores the PIN as received, once its block is seen to be sound; answers and returns false otherwise. */
    private boolean takePin(BankCall call, Card card) {
        String cypher = call.field("PinCypherText"), stamp = call.field("DateTimeStamp");
        if (openPinBlock(cypher, stamp) == null) {
            call.fail(PIN_BLOCK_INVALID, "PIN not set", "We couldn't set your PIN. Please try again.");
            return false;
        }
        card.pinCypherText = cypher;
        card.pinDateTimeStamp = stamp;
        return true;
    }

    /** POST cardmanagement/ActivateNewCard {AccessKey, CardExpiryMonthYear, PinCypherText, DateTimeStamp} */
    void activateNewCard(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!card.isActive()) {
            call.fail(CARD_NOT_ACTIVE, "Can't activate", "This card can't be activated.");
            return;
        }
        if (!card.expiry.equals(call.field("CardExpiryMonthYear"))) {
            call.fail(EXPIRY_DATE_INCORRECT, "Expiry date incorrect",
                    "The expiry date doesn't match your card. Please check the date on the front of your card.");
            return;
        }
        if (!takePin(call, card)) return;
        card.physicallyActive = true;
        card.activationRequired = false;
        card.isNew = false;
        BankServer.log("card " + card.accessKey + " activated with a new PIN");
        call.ok();
    }

    /** POST cardmanagement/UpdatePin {AccessKey, PinCypherText, DateTimeStamp} */
    void updatePin(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!card.physicallyActive || !card.isActive()) {
            call.fail(CARD_NOT_ACTIVE, "Activate your card first", "You can change the PIN once your card is activated.");
            return;
        }
        if (!takePin(call, card)) return;
        BankServer.log("PIN of card " + card.accessKey + " changed");
        call.ok();
    }

    // ---- cancel a card, close a credit card account ----

    /** POST cardmanagement/CancelCard {AccessKey, CustomerId}: stops a credit card for good. */
    void cancelCard(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        if (!cancellable(card)) {
            call.fail(NOT_ELIGIBLE, "Can't cancel this card", "This card can't be cancelled in the app. Please call us.");
            return;
        }
        card.status = "Cancelled";
        for (Token t : card.tokens) t.status = "deleted";
        BankServer.log("card " + card.accessKey + " cancelled");
        call.ok(obj("IsCancelled", true));
    }

    private Account creditAccount(BankCall call, String id) {
        Account a = state.account(call.customer(), id);
        if (a == null || !"CC".equals(a.infoCategory)) {
            call.fail(NOT_FOUND, "Account not found", "We couldn't find that credit card account.");
            return null;
        }
        return a;
    }

    /** GET account/CreditCardPayoutFigure?accountKey=: what it takes to pay the card off (the owed balance). */
    void payoutFigure(BankCall call) {
        Account a = creditAccount(call, call.query("accountKey"));
        if (a == null) return;
        BigDecimal owed = a.currentBalance.negate().max(BigDecimal.ZERO).setScale(2);
        call.ok(obj("PayoutFigure", owed.toPlainString(), "DisplayPayoutFigure", dollars(a.currentBalance.min(BigDecimal.ZERO)),
                "IsValidPayoutFigure", true));
    }

    /** GET account/creditcardclosureeligibility?customerGuid=&accountGuid=: a card that owes nothing may close. */
    void creditCardClosureEligibility(BankCall call) {
        if (!isSelf(call, call.query("customerGuid"))) {
            call.fail(NOT_FOUND, "Account not found", "We couldn't find that credit card account.");
            return;
        }
        Account a = creditAccount(call, call.query("accountGuid"));
        if (a == null) return;
        boolean owing = a.currentBalance.signum() < 0;
        call.ok(obj("IsCloseAllowed", !owing, "WarningMessage", owing ? "This card has a balance of "
                + dollars(a.currentBalance.negate()) + ". Please pay it off before you close the card, or call us on 1300 975 707." : null));
    }

    /** POST account/CreditCardClosure {CustomerGuid, AccountGuid, ClosureReason}: closes a paid-off credit card account. */
    void creditCardClosure(BankCall call) {
        if (!isSelf(call, call.field("CustomerGuid"))) {
            call.fail(NOT_FOUND, "Account not found", "We couldn't find that credit card account.");
            return;
        }
        Account a = creditAccount(call, call.field("AccountGuid"));
        if (a == null) return;
        if (a.currentBalance.signum() < 0) {
            call.fail(NOT_ELIGIBLE, "Balance owing", "Please pay off the balance of " + dollars(a.currentBalance.negate())
                    + " before we close this account, or call us to close it.");
            return;
        }
        a.closed = true;
        for (Card card : cards.values()) {
            if (card.accountGuid.equals(a.guid)) {
                card.status = "Closed";
                for (Token t : card.tokens) t.status = "deleted";
            }
        }
        BankServer.log("credit card account " + a.number + " closed");
        call.ok();
    }

    // ---- travel insurance ----

    /** GET cardinsurance/Eligibility?customerGuid=&accountGuid= */
    void insuranceEligibility(BankCall call) {
        if (!isSelf(call, call.query("customerGuid"))) {
            call.fail(NOT_FOUND, "Not found", "We couldn't check this card.");
            return;
        }
        boolean eligible = false;
        for (Card card : cards(call.customer())) {
            if (card.accountGuid.equalsIgnoreCase(String.valueOf(call.query("accountGuid")))
                    && card.travelInsurance && card.isActive()) {
                eligible = true;
            }
        }
        call.ok(obj("IsEligible", eligible));
    }

    /** GET cardinsurance/policydetail?customerGuid=: the complimentary cover of the customer's credit cards. */
    void insurancePolicy(BankCall call) {
        if (!isSelf(call, call.query("customerGuid"))) {
            call.fail(NOT_FOUND, "Not found", "We couldn't load the policy.");
            return;
        }
        boolean covered = false;
        for (Card card : cards(call.customer())) covered |= card.travelInsurance && card.isActive();
        if (!covered) {
            call.fail(NOT_ELIGIBLE, "No cover", "None of your cards comes with travel insurance.");
            return;
        }
        JSONObject content = obj("Provider", "TravelCover",
                "PDSUrl", "https://travelcover.example/pds",
                "FSGUrl", "https://travelcover.example/fsg",
                "ProductType", "Platinum",
                "PWSUrl", "https://travelcover.example/policy-wording",
                "IsWarningRequired", false,
                "Contacts", new JSONArray()
                        .put(obj("Type", "Phone", "Title", "In Australia call %s", "LinkText", "1800 975 709"))
                        .put(obj("Type", "Phone", "Title", "From overseas call %s", "LinkText", "+61 8 5550 0120")),
                "BaseCover", arr(List.of("Overseas medical expenses", "Cancellation costs", "Luggage and travel documents")),
                "UpgradeOptions", arr(List.of("Snow sports", "Cruise cover")),
                "LegalDisclaimer", obj("TextContent", "Cover is subject to the terms in the policy wording.",
                        "LinkReplacements", new JSONArray().put(obj("LinkText", "policy wording",
                                "Link", "https://travelcover.example/policy-wording"))));
        call.ok(obj("Content", content));
    }

    /** POST cardinsurance/SSO {CustomerGuid, AccountGuid, PolicyAction}: a one-time sign-on address at the insurer. */
    void insuranceSignOn(BankCall call) {
        if (!isSelf(call, call.field("CustomerGuid"))) {
            call.fail(NOT_FOUND, "Not found", "We couldn't open the insurer's site.");
            return;
        }
        String action = call.field("PolicyAction");
        if (!"Claim".equals(action) && !"Change".equals(action) && !"Upgrade".equals(action)) {
            throw new BankCall.BadRequest("PolicyAction must be Claim, Change or Upgrade.");
        }
        Card card = cardOfAccountOrKey(call, call.field("AccountGuid"));
        if (card == null || !card.travelInsurance || !card.isActive()) {
            call.fail(NOT_ELIGIBLE, "No cover", "This card doesn't come with travel insurance.");
            return;
        }
        String token = state.newToken();
        insuranceSignOns.put(token, call.customer().number);
        call.ok(obj("LaunchUrl", "https://travelcover.example/sso?token=" + token + "&action="
                + action.toLowerCase(Locale.ROOT)));
    }

    // ---- card connections (tokens) ----

    JSONObject tokenJson(Token t, Card card) {
        return obj("Name", t.name, "Reference", t.reference, "IsServiceToken", t.service,
                "WalletTypeName", t.walletTypeName, "RequestorId", t.requestorId,
                "StatusSummary", statusSummary(t, card));
    }

    JSONObject statusSummary(Token t, Card card) {
        boolean active = "active".equals(t.status);
        return obj("Status", t.status, "StatusDateTime", zoned(t.statusTime),
                "CanToggleStatus", t.service && !"deleted".equals(t.status) && card.isActive(),
                "IsSuspendInAppEnabled", t.service,
                "StatusMessage", active ? null : "Paused: " + t.name + " can't charge this card until you resume it.",
                "StatusMessageShort", active ? "Active" : "Paused");
    }

    /** GET cardmanagement/Token/List?accessKey=: the tokens of a card. */
    void tokenList(BankCall call) {
        Card card = ownCard(call, call.query("accessKey"));
        if (card == null) return;
        JSONArray tokens = new JSONArray();
        for (Token t : card.tokens) if (!"deleted".equals(t.status)) tokens.put(tokenJson(t, card));
        call.ok(obj("CanAddCardConnection", card.connectionEligible && card.isActive(), "Tokens", tokens));
    }

    /** GET cardmanagement/Token/EligibleRequestors */
    void eligibleRequestors(BankCall call) {
        JSONArray list = new JSONArray();
        for (Requestor r : requestors.values()) {
            list.put(obj("TokenRequestorId", r.id, "LegalName", r.legalName, "ConsumerFacingEntityName", r.name,
                    "ImageAssetId", null, "SupportedPushMethods", arr(r.web ? List.of("web") : List.of("android"))));
        }
        call.ok(obj("TokenRequestors", list));
    }

    /** POST cardmanagement/Token/RequestorDetails {TokenRequestorId}: the enrolment page of one requestor. */
    void requestorDetails(BankCall call) {
        Requestor r = requestors.get(call.field("TokenRequestorId"));
        if (r == null) {
            call.fail(NOT_FOUND, "Not available", "This service isn't available.");
            return;
        }
        call.ok(obj("Details", obj("TokenRequestorId", r.id, "Title", "Connect your card to " + r.name,
                "LegalName", r.legalName, "ConsumerFacingEntityName", r.name,
                "Description", "Pay with " + r.name + " without typing in your card details.",
                "Footer", "You can pause or remove this connection at any time.",
                "InfoUrl", r.infoUrl,
                "DataSharingContent", obj("Title", "What we share", "Description",
                        "We share your card number and expiry with " + r.legalName + ".", "IsOrdered", false,
                        "Items", arr(List.of("Card number", "Expiry date"))),
                "SimpleContentItems", new JSONArray().put(obj("Title", "How it works", "IsOrdered", true,
                        "Items", arr(List.of("Continue to " + r.name, "Sign in and confirm your card"))))),
                "RichContentItems", new JSONArray()));
    }

    /** POST cardmanagement/Token/PushToken {TokenRequestorId, AccessKey}: connects the card; returns the web page to finish at. */
    void pushToken(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        Requestor r = requestors.get(call.field("TokenRequestorId"));
        if (r == null || !r.web) {
            call.fail(NOT_FOUND, "Not available", "This service can't be connected from the app.");
            return;
        }
        if (!card.connectionEligible || !card.isActive()) {
            call.fail(NOT_ELIGIBLE, "Can't connect", "This card can't be connected.");
            return;
        }
        for (Token t : card.tokens) {
            if (r.id.equals(t.requestorId) && !"deleted".equals(t.status)) {
                call.fail(NOT_ELIGIBLE, "Already connected", "This card is already connected to " + r.name + ".");
                return;
            }
        }
        Token t = addToken(card, r);
        BankServer.log("card " + card.accessKey + " connected to " + r.name + " (" + t.reference + ")");
        call.ok(obj("PushMethods", new JSONArray().put(obj("Type", "web",
                "Url", "https://" + r.name.toLowerCase(Locale.ROOT).replace(" ", "") + ".example/enrol?ref=" + t.reference))));
    }

    private Token ownToken(BankCall call, Card card) {
        String ref = call.field("TokenUniqueReference");
        for (Token t : card.tokens) if (t.reference.equals(ref) && !"deleted".equals(t.status)) return t;
        call.fail(NOT_FOUND, "Connection not found", "We couldn't find that card connection.");
        return null;
    }

    /** POST cardmanagement/Token/Suspend {AccessKey, TokenUniqueReference}: pauses a merchant token. */
    void suspendToken(BankCall call) {
        setTokenStatus(call, "suspended");
    }

    /** POST cardmanagement/Token/Unsuspend {AccessKey, TokenUniqueReference}: resumes a paused token. */
    void unsuspendToken(BankCall call) {
        setTokenStatus(call, "active");
    }

    private void setTokenStatus(BankCall call, String status) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        Token t = ownToken(call, card);
        if (t == null) return;
        if (!t.service) {
            call.fail(TOKEN_STATUS, "Can't pause", "Wallet connections can't be paused in the app.");
            return;
        }
        if (status.equals(t.status)) {
            call.fail(TOKEN_STATUS, "Nothing to change", "This connection is already " + status + ".");
            return;
        }
        t.status = status;
        t.statusTime = BankState.now();
        BankServer.log("token " + t.reference + " " + status);
        call.ok(obj("StatusSummary", statusSummary(t, card)));
    }

    /** POST cardmanagement/Token/Transactions {TokenUniqueReference, AccessKey} */
    void tokenTransactions(BankCall call) {
        Card card = ownCard(call, call.field("AccessKey"));
        if (card == null) return;
        Token t = ownToken(call, card);
        if (t != null) call.ok(obj("Transactions", arr(t.transactions)));
    }

    // ---- virtual card, card type switch ----

    /** GET cardmanagement/VirtualCard/EligibleAccounts: the accounts a virtual card can be linked to. */
    void virtualCardAccounts(BankCall call) {
        JSONArray list = new JSONArray();
        for (Account a : state.accounts(call.customer())) {
            boolean transactional = "TRANSACCTS".equals(a.category);
            if (transactional || "CC".equals(a.infoCategory)) {
                list.put(obj("AccountGuid", a.guid, "AccountName", a.nickname != null ? a.nickname : a.name, "IsCredit", "CC".equals(a.infoCategory)));
            }
        }
        call.ok(obj("SubheaderText", "Choose the account your virtual card will use.", "EligibleAccounts", list));
    }

    /** GET cardmanagement/CardSwitch/Status?accountGuid=: whether a credit card may switch type now. */
    void cardSwitchStatus(BankCall call) {
        Account a = creditAccount(call, call.query("accountGuid"));
        if (a == null) return;
        boolean hold = false;
        for (Card card : cards.values()) hold |= card.accountGuid.equals(a.guid) && card.locked && card.isActive();
        call.ok(obj("IsB2kAvailable", true, "IsAchAvailable", true, "HasTransferPending", false,
                "HasTransferredToday", false, "HasCardHold", hold, "IsStaffCard", false));
    }

    // ---- travel notice ----

    /** POST user/zenvedor {Countries, From, To, OverseasEmail, OverseasPhone}: records the customer's trip. */
    void travelNotice(BankCall call) {
        String countries = call.field("Countries"), from = call.field("From"), to = call.field("To");
        String email = call.field("OverseasEmail");
        if (countries == null || countries.trim().isEmpty() || from == null || to == null || email == null
                || !email.contains("@")) {
            call.fail(TRAVEL_DATES, "Details needed", "Please tell us where you're going, when, and your email.");
            return;
        }
        if (from.compareTo(to) > 0) {
            call.fail(TRAVEL_DATES, "Check your dates", "Your return date is before your departure date.");
            return;
        }
        TravelNotice n = new TravelNotice();
        n.customer = call.customer().number;
        n.countries = countries.trim();
        n.from = from;
        n.to = to;
        n.email = email;
        n.phone = call.field("OverseasPhone");
        n.time = BankState.now();
        travelNotices.add(n);
        BankServer.log("travel notice for " + n.customer + ": " + n.countries + " " + from + " to " + to);
        JSONObject reply = BankCall.result(true, null, "Thanks", "We've noted your trip.");
        call.json(obj("Success", true, "Title", "Thanks", "Message", "We've noted your trip.", "Result", reply));
    }

    /** yyyy-MM-dd'T'HH:mm:ssZ (with the zone offset), as the token screens read times. */
    static String zoned(long millis) {
        return BankCall.format("yyyy-MM-dd'T'HH:mm:ssZ", BankCall.ZONE, millis);
    }

    static String dollars(BigDecimal amount) {
        NumberFormat f = NumberFormat.getCurrencyInstance(Locale.forLanguageTag("en-AU"));
        return f.format(amount);
    }
}
