/*
 * Combines the WebCallback and DismissGuard contracts so that one object can implement both.
 */
package app.tracking;

public interface PresentationHost extends WebCallback, DismissGuard {
}
