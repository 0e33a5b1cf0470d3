/*
 * Callbacks for a status string with its HTTP code and for received data responses.
 */
package app.chat.listeners;

import adapters.DataResponse;

public interface EventListener {
  void onStatusChanged(final String status, final int httpCode);

  public void onDataReceived(DataResponse response);

}
