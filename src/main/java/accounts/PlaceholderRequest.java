/*
 * A deprecated Request2 implementation that holds no fields of its own.
 */
package accounts;

@Deprecated
public class PlaceholderRequest implements Request2 {
    @Override
    public String toJson() {
        return null;
    }
}
