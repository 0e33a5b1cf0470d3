/*
 * Holds one fixed integer view id constant for the root view.
 */
package resources;

public final class ViewIds {

    public static final int ROOT_VIEW = 2131366278;
}
