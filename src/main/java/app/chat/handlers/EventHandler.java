/*
 * Declares seven callbacks, one for each kind of incoming item: start request, session update,
 * feedback step, message, notification, event record and snapshot. The interface gives no
 * defaults, so an implementer must supply all of them.
 */
package app.chat.handlers;

import session.Analytics2;
import session.BaseStepUpFragment;
import session.SessionInfo;

import messages.EventRecord;
import messages.Message;
import messages.Notification;
import messages.Snapshot;

public interface EventHandler {

  public void onStartRequest(final Analytics2 chronus);

  public void onSessionUpdate(final SessionInfo state);

  public void onFeedback(final BaseStepUpFragment baseStep);

  public void onMessage(final Message message);

  public void onNotification(final Notification notification);

  public void onEventRecord(final EventRecord eventRecord);

  public void onSnapshot(final Snapshot snapshot);

}
