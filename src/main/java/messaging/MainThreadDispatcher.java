/*
 * Implements ChatEventListener by moving each non-legacy callback onto the main thread through
 * App.instance. There a private helper calls the delegate and then sends a matching ChatBroadcasts
 * broadcast with App's context, using the same arguments. The four deprecated legacy callbacks
 * skip both the thread hop and the broadcast and go straight to the delegate. onTaskError, onError
 * and onConversationStarted always post to the main handler, while the rest use runOnMainThread.
 */
package messaging;

import app.chat.events.ChatBroadcasts;
import app.chat.events.ChatEventListener;

import legacy.LegacyEvent;

import agents.AgentDetails;

import models.ConversationInfo;
import models.PermissionInfo;

import core.App;

/**
 * Forwards events to the delegate and broadcasts them, running on the main thread.
 */
public class MainThreadDispatcher implements ChatEventListener {

    /**
     * Starts as a no-op listener until setDelegate replaces it, so every forward has a non-null
     * target.
     */
    private ChatEventListener delegate;

    /**
     * Package-private, so only code in the messaging package can create a dispatcher.
     */
    MainThreadDispatcher() {
        delegate = new ChatEventListener.NoOpChatEventListener();
    }

    /**
     * Replaces the listener that forwarded events reach; it must not be null.
     */
    public void setDelegate(ChatEventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Sends the avatar-tap event. Each helper below pairs its delegate call with one broadcast,
     * delegate first, so follow the delegate call rather than the helper's name.
     */
    private void addSubscription(AgentDetails agentDetails) {
        delegate.onAgentAvatarTapped(agentDetails);
        ChatBroadcasts.broadcastAgentAvatarTapped(App.instance.getContext(), agentDetails);
    }

    private void removeSubscription(AgentDetails agentDetails) {
        delegate.onAgentDetailsChanged(agentDetails);
        ChatBroadcasts.broadcastAgentDetailsChanged(App.instance.getContext(), agentDetails);
    }

    private void setEnabled(boolean enabled) {
        delegate.onConnectionChanged(enabled);
        ChatBroadcasts.broadcastConnectionChanged(App.instance.getContext(), enabled);
    }

    /**
     * Sends onAvailabilityChanged to the delegate, and the agent-typing broadcast with the same
     * flag.
     */
    private void setVisible(boolean visible) {
        delegate.onAvailabilityChanged(visible);
        ChatBroadcasts.broadcastAgentTyping(App.instance.getContext(), visible);
    }

    private void reset() {
        delegate.onCsatLaunched();
        ChatBroadcasts.broadcastCsatLaunched(App.instance.getContext());
    }

    private void start() {
        delegate.onCsatSkipped();
        ChatBroadcasts.broadcastCsatSkipped(App.instance.getContext());
    }

    private void stop() {
        delegate.onCsatDismissed();
        ChatBroadcasts.broadcastCsatDismissed(App.instance.getContext());

    }

    /**
     * Makes three delegate calls in order: legacy stop, the legacy event taken from
     * sessionDetails, then conversation resolved. Only the resolved event is broadcast.
     * sessionDetails must be non-null, since getLegacyEvent is called on it.
     */
    private void startSession(ConversationInfo sessionDetails) {
        delegate.onLegacyStop();
        delegate.onLegacyEvent(sessionDetails.getLegacyEvent());
        delegate.onConversationResolved(sessionDetails);
        ChatBroadcasts.broadcastConversationResolved(App.instance.getContext(), sessionDetails);
    }

    /**
     * The delegate gets legacy start before conversation started, and only the started event is
     * broadcast.
     */
    private void endSession(ConversationInfo sessionDetails) {
        delegate.onLegacyStart();
        delegate.onConversationStarted(sessionDetails);
        ChatBroadcasts.broadcastConversationStarted(App.instance.getContext(), sessionDetails);
    }

    private void pause() {
        delegate.onConversationFragmentClosed();
        ChatBroadcasts.broadcastConversationFragmentClosed(App.instance.getContext());

    }

    private void resume() {
        delegate.onUserUnauthenticatedExpired();
        ChatBroadcasts.broadcastUnauthenticatedExpired(App.instance.getContext());

    }

    private void flush() {
        delegate.onTokenExpired();
        ChatBroadcasts.broadcastTokenExpired(App.instance.getContext());

    }

    /**
     * The delegate sees csatid twice, first as a legacy message and then with the rating as a
     * submitted CSAT. Only the submit is broadcast.
     */
    private void setIdentifier(String csatid, int rating) {
        delegate.onLegacyMessage(csatid);
        delegate.onCsatSubmitted(csatid, rating);
        ChatBroadcasts.broadcastCsatSubmitted(App.instance.getContext(), csatid, rating);

    }

    private void reportEvent(SocketEventType events, String message) {
        delegate.onTaskError(events, message);
        ChatBroadcasts.broadcastTaskError(App.instance.getContext(), events, message);
    }

    private void reportFailure(ConnectionFailureReason errorCode, String errorMessage) {
        delegate.onError(errorCode, errorMessage);
        ChatBroadcasts.broadcastError(App.instance.getContext(), errorCode, errorMessage);
    }

    private void setDebug(boolean isDebug) {
        delegate.onOfflineHoursChanged(isDebug);
        ChatBroadcasts.broadcastOfflineHoursChanged(App.instance.getContext(), isDebug);

    }

    private void setToken(String url) {
        delegate.onLinkClicked(url);
        ChatBroadcasts.broadcastLinkClicked(App.instance.getContext(), url);
    }

    private void clear() {
        delegate.onConversationMarkedNormal();
        ChatBroadcasts.broadcastConversationMarkedNormal(App.instance.getContext());
    }

    private void refresh() {
        delegate.onConversationMarkedUrgent();
        ChatBroadcasts.broadcastConversationMarkedUrgent(App.instance.getContext());
    }

    private void addRecord(PermissionInfo denial) {
        delegate.onPermissionPrevented(denial);
        ChatBroadcasts.broadcastPermissionPrevented(App.instance.getContext(), denial);
    }

    private void updateRecord(PermissionInfo denial, boolean requested) {
        delegate.onPermissionDenied(denial, requested);
        ChatBroadcasts.broadcastPermissionDenied(App.instance.getContext(), denial, requested);
    }

    /**
     * The deprecated legacy callbacks run on the caller's thread, call the delegate directly and
     * send no broadcast.
     */
    @Override
    @Deprecated
    public void onLegacyStart() {
        delegate.onLegacyStart();
    }

    @Override
    @Deprecated
    public void onLegacyMessage(String message) {
        delegate.onLegacyMessage(message);
    }

    @Override
    @Deprecated
    public void onLegacyEvent(LegacyEvent event) {
        delegate.onLegacyEvent(event);
    }

    @Override
    @Deprecated
    public void onLegacyStop() {
        delegate.onLegacyStop();
    }

    @Override
    @Deprecated
    public void onTaskError(SocketEventType events, String message) {
        // post always queues the helper, so it runs on a later turn of the main loop even when
        // called from the main thread.
        App.instance.getMainHandler().post(() -> reportEvent(events, message));
    }

    @Override
    public void onError(ConnectionFailureReason errorCode, String errorMessage) {
        App.instance.getMainHandler().post(() -> reportFailure(errorCode, errorMessage));
    }

    @Override
    public void onAvailabilityChanged(boolean visible) {
        // The delegate is read when the helper runs rather than when it is queued, so a
        // setDelegate call in between decides which listener receives the event.
        App.instance.runOnMainThread(() -> setVisible(visible));
    }

    @Override
    public void onOfflineHoursChanged(boolean isDebug) {
        App.instance.runOnMainThread(() -> setDebug(isDebug));
    }

    @Override
    public void onConnectionChanged(boolean enabled) {
        App.instance.runOnMainThread(() -> setEnabled(enabled));
    }

    @Override
    public void onLinkClicked(String url) {
        App.instance.runOnMainThread(() -> setToken(url));
    }

    @Override
    public void onTokenExpired() {
        App.instance.runOnMainThread(() -> flush());
    }

    @Override
    public void onUserUnauthenticatedExpired() {
        App.instance.runOnMainThread(() -> resume());
    }

    @Override
    public void onConversationFragmentClosed() {
        App.instance.runOnMainThread(() -> pause());
    }

    @Override
    public void onConversationMarkedNormal() {
        App.instance.runOnMainThread(() -> clear());
    }

    @Override
    public void onConversationMarkedUrgent() {
        App.instance.runOnMainThread(() -> refresh());
    }

    @Override
    public void onCsatSubmitted(String csatid, int rating) {
        App.instance.runOnMainThread(() -> setIdentifier(csatid, rating));
    }

    @Override
    public void onCsatDismissed() {
        App.instance.runOnMainThread(() -> stop());
    }

    @Override
    public void onCsatSkipped() {
        App.instance.runOnMainThread(() -> start());
    }

    @Override
    public void onCsatLaunched() {
        App.instance.runOnMainThread(() -> reset());
    }

    @Override
    public void onAgentAvatarTapped(AgentDetails details) {
        App.instance.runOnMainThread(() -> addSubscription(details));
    }

    @Override
    public void onConversationStarted(ConversationInfo sessionInfo) {
        // Queued with post like onError, unlike onConversationResolved below, which goes through
        // runOnMainThread.
        App.instance.getMainHandler().post(() -> endSession(sessionInfo));
    }

    @Override
    public void onConversationResolved(ConversationInfo sessionInfo) {
        App.instance.runOnMainThread(() -> startSession(sessionInfo));

    }

    @Override
    public void onAgentDetailsChanged(AgentDetails details) {
        App.instance.runOnMainThread(() -> removeSubscription(details));
    }

    @Override
    public void onPermissionPrevented(PermissionInfo denial) {
        App.instance.runOnMainThread(() -> addRecord(denial));
    }

    @Override
    public void onPermissionDenied(PermissionInfo denial, boolean requested) {
        App.instance.runOnMainThread(() -> updateRecord(denial, requested));
    }
}
