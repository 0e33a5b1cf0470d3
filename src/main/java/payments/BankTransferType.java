/*
 * Lists bank transfer kinds, each with a display label; NULL carries an empty label.
 */
package payments;

public enum BankTransferType {

    DIRECT_ENTRY("Direct Entry"),
    FASTER_PAYMENT("Faster Payment"),
    NULL("");

    private final String displayName;

    BankTransferType(String displayName) {
        this.displayName = displayName;
    }

}
