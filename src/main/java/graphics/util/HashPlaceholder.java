/*
 * Declares no state and overrides only hashCode from Object.
 */
package graphics.util;

public final class HashPlaceholder {

    @Override
    public int hashCode() {
        throw null;
    }

}
