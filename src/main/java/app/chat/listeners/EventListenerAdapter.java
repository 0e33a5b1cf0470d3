/*
 * Leaves onStatusChanged empty, so subclasses only need to implement onDataReceived.
 */
package app.chat.listeners;

public abstract class EventListenerAdapter implements EventListener {
  @Override public void onStatusChanged(String status, int httpCode) {
  }
}
