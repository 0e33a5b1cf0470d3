/*
 * Defines three service actions whose toString gives a display label, so CLAIM prints as "Claim"
 * while name() stays "CLAIM".
 */
package app.request;

public enum ServiceAction {
    CLAIM("Claim"), CHANGE("Change"), UPGRADE("Upgrade");

    private final String label;

    ServiceAction(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
