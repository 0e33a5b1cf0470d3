/*
 * Lists the account page states; each label equals its constant's name and is what toString
 * returns.
 */
package accounts;

public enum AccountPage {
    TOPACCOUNTS("TOPACCOUNTS"),
    MORE("MORE"),
    DONE("DONE");
    private final String label;

    AccountPage(final String thelabel) {
        label = thelabel;
    }


    @Override
    public String toString() {
        return label;
    }

}
