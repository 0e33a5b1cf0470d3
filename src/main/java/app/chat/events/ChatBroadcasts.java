/*
 * Posts chat events as local broadcasts. Each broadcast method builds an Intent with a fixed
 * action string, attaches its values as extras, and sends it through the LocalBroadcastHub
 * instance for the application context. A receiver registered with createIntentFilter matches
 * every action these methods send, and the static getters read extras back from a received Intent,
 * so the extra key strings on both sides must stay identical. Enum values travel as ordinals, so
 * sender and receiver depend on the same enum order. No state is kept between calls.
 */
package app.chat.events;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.chat.model.AgentDetails;
import app.broadcast.LocalBroadcastHub;
import conversation.ConversationData;
import conversation.PermissionType;
import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

public class ChatBroadcasts {


  /**
   * Returns a fresh filter on each call listing 21 actions, one per broadcast method below; a new
   * broadcast action has to be added here too, or receivers registered with this filter will never
   * see it.
   */
  public static IntentFilter createIntentFilter() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("LP_ON_ERROR_INTENT_ACTION");
    intentFilter.addAction("LP_ON_ERROR_TYPE_INTENT_ACTION");
    intentFilter.addAction("LP_ON_TOKEN_EXPIRED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONVERSATION_STARTED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONNECTION_CHANGED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_AGENT_TYPING_INTENT_ACTION");
    intentFilter.addAction("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CSAT_LAUNCHED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CSAT_DISMISSED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CSAT_SKIPPED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CSAT_SUBMITTED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION");
    intentFilter.addAction("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION");
    intentFilter.addAction("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION");
    intentFilter.addAction("LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION");
    intentFilter.addAction("LP_ON_USER_DENIED_PERMISSION");
    intentFilter.addAction("LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION");
    intentFilter.addAction("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED");
    intentFilter.addAction("LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION");

    return intentFilter;
  }

  /**
   * Uses the same extra key as broadcastAgentDetailsChanged, so getAgentData reads the agent from
   * either; only the action tells the two events apart.
   */
  public static void broadcastAgentAvatarTapped(Context ctx, AgentDetails agentDetails) {
    Intent intent = new Intent("LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION");
    intent.putExtra("LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA", agentDetails);
    // Every method sends through the hub obtained from the application context rather than the
    // caller's Context; ctx must be non-null or getApplicationContext throws.
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastAgentDetailsChanged(Context ctx, AgentDetails agentDetails) {
    Intent intent = new Intent("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION");
    intent.putExtra("LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA", agentDetails);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * isAgentTyping reads this value back, returning false when the extra is absent.
   */
  public static void broadcastAgentTyping(Context ctx, boolean isTyping) {
    Intent intent = new Intent("LP_ON_AGENT_TYPING_INTENT_ACTION");
    intent.putExtra("LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA", isTyping);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * isConnected reads this back; a missing extra also yields false, so a receiver cannot tell an
   * absent value from a disconnect.
   */
  public static void broadcastConnectionChanged(Context ctx, boolean isConnected) {
    Intent intent = new Intent("LP_ON_CONNECTION_CHANGED_INTENT_ACTION");
    intent.putExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", isConnected);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Carries no extras: the action alone is the event, as in the other parameterless broadcasts.
   */
  public static void broadcastConversationFragmentClosed(Context ctx) {
    Intent intent = new Intent("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastConversationMarkedNormal(Context ctx) {
    Intent intent = new Intent("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastConversationMarkedUrgent(Context ctx) {
    Intent intent = new Intent("LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Resolved and started share the conversation data key; the action decides which event a
   * receiver handles.
   */
  public static void broadcastConversationResolved(Context ctx, ConversationData conversationData) {
    Intent intent = new Intent("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION");
    intent.putExtra("LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA", conversationData);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastConversationStarted(Context ctx, ConversationData conversationData) {
    Intent intent = new Intent("LP_ON_CONVERSATION_STARTED_INTENT_ACTION");
    intent.putExtra("LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA", conversationData);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastCsatDismissed(Context ctx) {
    Intent intent = new Intent("LP_ON_CSAT_DISMISSED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastCsatLaunched(Context ctx) {
    Intent intent = new Intent("LP_ON_CSAT_LAUNCHED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastCsatSkipped(Context ctx) {
    Intent intent = new Intent("LP_ON_CSAT_SKIPPED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * starRating is a boxed Integer, so Java picks the Serializable overload of putExtra rather than
   * the int one; a null rating is stored as null instead of failing on unboxing.
   */
  public static void broadcastCsatSubmitted(Context ctx, String conversationId, Integer starRating) {
    Intent intent = new Intent("LP_ON_CSAT_SUBMITTED_INTENT_ACTION");
    intent.putExtra("LP_CONVERSATION_ID_INTENT_STRING_EXTRA", conversationId);
    intent.putExtra("LP_CSAT_STAR_RATING_INTENT_INT_EXTRA", starRating);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Sends under the error type action with the reason's ordinal, so a receiver rebuilds the reason
   * by indexing the ConnectionFailureReason values; reordering that enum changes what earlier
   * ordinals mean, and a null type throws on ordinal().
   */
  public static void broadcastError(Context ctx, ConnectionFailureReason type, String msg) {
    Intent intent = new Intent("LP_ON_ERROR_TYPE_INTENT_ACTION");
    intent.putExtra("LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA", msg);
    intent.putExtra("LP_ON_ERROR_INTENT_INT_EXTRA", type.ordinal());
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }
  /**
   * Uses a different action and int key from broadcastError but the same message key, so
   * getErrorMessage works for both kinds of error.
   */
  public static void broadcastTaskError(Context ctx, SocketEventType eventType, String msg) {
    Intent intent = new Intent("LP_ON_ERROR_INTENT_ACTION");
    intent.putExtra("LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA", msg);
    intent.putExtra("LP_ON_ERROR_TASK_TYPE_INTENT_INT_EXTRA", eventType.ordinal());
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastOfflineHoursChanged(Context ctx, boolean isOffline) {
    Intent intent = new Intent("LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION");
    intent.putExtra("LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA", isOffline);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }


  /**
   * The link is stored as the String given, without parsing.
   */
  public static void broadcastLinkClicked(final Context ctx, final String url) {
    Intent intent = new Intent("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED");
    intent.putExtra("LP_LINK_URI_EXTRA", url);
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastTokenExpired(Context ctx) {
    Intent intent = new Intent("LP_ON_TOKEN_EXPIRED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Stores the permission as its ordinal under the key that broadcastPermissionDenied also uses,
   * so one read serves both actions; a null permissionType throws.
   */
  public static void broadcastPermissionPrevented(Context ctx, PermissionType permissionType) {
    Intent intent = new Intent("LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION");

    intent.putExtra("LP_PERMISSION_TYPE_EXTRA", permissionType.ordinal());

    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  /**
   * Adds the do-not-show-again flag as a boolean alongside the permission ordinal.
   */
  public static void broadcastPermissionDenied(Context ctx, PermissionType permissionType, boolean noShowAgainChecked) {
    Intent intent = new Intent("LP_ON_USER_DENIED_PERMISSION");
    intent.putExtra("LP_PERMISSION_TYPE_EXTRA", permissionType.ordinal());
    intent.putExtra("LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA", noShowAgainChecked);

    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }

  public static void broadcastUnauthenticatedExpired(Context ctx) {
    Intent intent = new Intent("LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION");
    LocalBroadcastHub.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
  }





  /**
   * Returns null when the Intent has no agent extra, for example one carrying a different action
   * from the filter.
   */
  public static AgentDetails getAgentData(Intent intent) {
    return intent.getParcelableExtra("LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA");
  }

  public static boolean isAgentTyping(Intent intent) {
    return intent.getBooleanExtra("LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA", false);
  }

  public static boolean isConnected(Intent intent) {
    return intent.getBooleanExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", false);
  }
  /**
   * Returns null if no message was attached; broadcastError and broadcastTaskError store a null
   * msg as is.
   */
  public static String getErrorMessage(Intent intent) {
    return intent.getStringExtra("LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA");
  }
}
