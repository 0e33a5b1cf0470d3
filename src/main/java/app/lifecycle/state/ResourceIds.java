/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package app.lifecycle.state;

public final class ResourceIds {
    public static final int resourceId = 2131366280;
}
