/*
 * Stand-in for the bank's server (not the bank's code): the home-loan, goal and statement endpoints of the
 * stand-in bank server. The home-loan, reprice, goal, term-deposit and statement endpoints that
 * these screens call are answered by ProductsHandlers, HomeHandlers and MoreHandlers; this class
 * adds what the e-statement terms screen asks for besides: the customer's details (email and
 * postal address), read from the customer's stored state, which EStatementAccountAdd changes when
 * the customer gives a new email.
 */
package bankserver;

import static bankserver.BankCall.obj;

import bankserver.BankState.Address;
import bankserver.BankState.Customer;

public final class LoansHandlers {

    private LoansHandlers() {
    }

    public static void register(BankServer server) {
        server.get("user/userDetails", LoansHandlers::userDetails);
    }

    /** GET user/userDetails: the email the statements are sent to and the postal address. */
    static void userDetails(BankCall call) {
        Customer c = call.customer();
        Address postal = c.postalAddress != null ? c.postalAddress : c.residentialAddress;
        call.ok(obj("EmailAddress", c.email,
                "PostalAddress", postal == null ? null : obj(
                        "AddressLine1", postal.line1, "AddressLine2", postal.line2,
                        "Suburb", postal.suburb, "StateAbbreviation", postal.state,
                        "PostCode", postal.postcode, "Country", postal.country,
                        "IsAddressInternational", !"Australia".equals(postal.country))));
    }
}
