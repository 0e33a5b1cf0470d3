package app.chat.events;

import app.chat.model.AgentDetails;
import conversation.ConversationData;
import conversation.PermissionType;
import legacy.LegacyEvent;
import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

/**
 * Callbacks for chat lifecycle and UI events. There are no default methods, so every implementer
 * must define all of them, deprecated ones included. Extend NoOpChatEventListener to override only
 * the callbacks that are needed.
 */
public interface ChatEventListener {
  void onAvailabilityChanged(boolean available);

  /**
   * Deprecated, but still abstract, so implementers must still supply a body, as they must for the
   * other deprecated callbacks.
   */
  @Deprecated()
  void onLegacyStart();

  @Deprecated()
  void onLegacyStop();

  /**
   * An agent's details have been retrieved.
   */
  void onAgentDetailsChanged(AgentDetails agentDetails);

  /**
   * The messaging service has just connected or disconnected.
   *
   * @param connected true if connected, false otherwise.
   */
  void onConnectionChanged(boolean connected);

  /**
   * Identifies the failing step by SocketEventType. onError reports connection failures by
   * ConnectionFailureReason instead.
   */
  @Deprecated()
  void onTaskError(SocketEventType taskType, String msg);

  /**
   * The token has expired.
   */
  void onTokenExpired();

  /**
   * A conversation has just started.
   *
   * @param conversation conversation details.
   */
  void onConversationStarted(ConversationData conversation);

  /**
   * The link arrives as a plain string, not a parsed Uri.
   */
  void onLinkClicked(String link);

  /**
   * The conversation fragment has just been closed.
   */
  void onConversationFragmentClosed();

  /**
   * The conversation has been marked as normal.
   */
  void onConversationMarkedNormal();

  /**
   * The avatar of the agent has been tapped.
   *
   * @param agentDetails details of the agent whose avatar was tapped.
   */
  void onAgentAvatarTapped(AgentDetails agentDetails);

  /**
   * Offline hours have been turned on or off.
   *
   * @param offlineHoursOn true if offline hours are on, false otherwise.
   */
  void onOfflineHoursChanged(boolean offlineHoursOn);

  /**
   * The conversation has been resolved.
   */
  void onConversationResolved(ConversationData conversation);

  /**
   * The CSAT has been dismissed.
   */
  void onCsatDismissed();

  /**
   * Called when the user denies a permission.
   *
   * @param permissionType which permission has been denied.
   * @param noShowAgainChecked whether "do not show again" was checked.
   */
  void onPermissionDenied(PermissionType permissionType, boolean noShowAgainChecked);

  /**
   * An error has occurred.
   */
  void onError(ConnectionFailureReason type, String errMsg);

  /**
   * The CSAT UI has been launched.
   */
  void onCsatLaunched();

  /**
   * A permission action that you prevented has been requested.
   *
   * @param permissionType which permission is being requested.
   */
  void onPermissionPrevented(PermissionType permissionType);

  @Deprecated
  void onLegacyEvent(LegacyEvent message);

  /**
   * The conversation has been marked as urgent.
   */
  void onConversationMarkedUrgent();

  /**
   * The CSAT survey has been skipped.
   */
  void onCsatSkipped();

  /**
   * The CSAT survey has been submitted.
   */
  void onCsatSubmitted(String conversationId, int starRating);

  /**
   * The unauthenticated user has expired.
   */
  void onUserUnauthenticatedExpired();

  @Deprecated
  void onLegacyMessage(String message);

  /**
   * Every method body is empty. A subclass that overrides a few callbacks silently ignores all the
   * others. It holds no state, so one instance can be shared.
   */
  class NoOpChatEventListener implements ChatEventListener {
    @Override
    public void onAvailabilityChanged(boolean available) {
    }

    @Override
    @Deprecated
    public void onLegacyStart() {
    }

    @Override
    @Deprecated
    public void onLegacyStop() {
    }

    @Override
    public void onAgentDetailsChanged(AgentDetails agentDetails) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onTaskError(SocketEventType taskType, String msg) {
    }

    @Override
    public void onTokenExpired() {
    }

    @Override
    public void onConversationStarted(ConversationData conversation) {
    }

    @Override
    public void onLinkClicked(String link) {
    }

    @Override
    public void onConversationFragmentClosed() {
    }

    @Override
    public void onConversationMarkedNormal() {
    }

    @Override
    public void onAgentAvatarTapped(AgentDetails agentDetails) {
    }

    @Override
    public void onOfflineHoursChanged(boolean offlineHoursOn) {
    }

    @Override
    public void onConversationResolved(ConversationData conversation) {
    }

    @Override
    public void onCsatDismissed() {
    }

    @Override
    public void onPermissionDenied(PermissionType permissionType, boolean noShowAgainChecked) {
    }

    @Override
    public void onError(ConnectionFailureReason type, String errMsg) {
    }

    @Override
    public void onCsatLaunched() {
    }

    @Override
    public void onPermissionPrevented(PermissionType permissionType) {
    }

    @Override
    @Deprecated
    public void onLegacyEvent(LegacyEvent message) {
    }

    @Override
    public void onConversationMarkedUrgent() {
    }

    @Override
    public void onCsatSkipped() {
    }

    @Override
    public void onCsatSubmitted(String conversationId, int starRating) {
    }

    @Override
    public void onUserUnauthenticatedExpired() {
    }

    @Override
    @Deprecated
    public void onLegacyMessage(String message) {
    }
  }
}
