/*
 * Two no-argument callbacks: one for dismissal, one for retry.
 */
package app.image;

public interface DialogListener {

    void onDismiss();
    void onRetry();
}
