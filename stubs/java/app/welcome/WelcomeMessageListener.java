/*
 * Stand-in for the chat vendor's SDK (not served by any registry): who hears of a welcome-message
 * broadcast (app.welcome.WelcomeMessageReceiver forwards its action).
 */
package app.welcome;

public interface WelcomeMessageListener {
    void onMessageChanged(String action);
}
